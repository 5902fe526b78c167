/*
 * Holds receipt details as six independent strings: three picture slots, an abnormal type and
 * description, and a customer number. Each is read and written only through its own getter and
 * setter, with no validation, defaults or links between fields.
 */
package com.selrarix.DCBShipper.bean;

public class TaskReceiptInfoBean {
    /**
     * The three picture slots are separate fields, so a fourth picture would need a new field and
     * accessor pair. Slots that are never set stay null.
     */
    private String receiptPic1;
    private String receiptPic2;
    private String receiptPic3;
    private String abnormalType;
    private String abnormalDesc;
    private String customerNumber;

    public String getReceiptPic1() {
        return receiptPic1;
    }

    public void setReceiptPic1(String receiptPic1) {
        this.receiptPic1 = receiptPic1;
    }

    public String getReceiptPic2() {
        return receiptPic2;
    }

    public void setReceiptPic2(String receiptPic2) {
        this.receiptPic2 = receiptPic2;
    }

    public String getReceiptPic3() {
        return receiptPic3;
    }

    public void setReceiptPic3(String receiptPic3) {
        this.receiptPic3 = receiptPic3;
    }

    public String getAbnormalType() {
        return abnormalType;
    }

    public void setAbnormalType(String abnormalType) {
        this.abnormalType = abnormalType;
    }

    public String getAbnormalDesc() {
        return abnormalDesc;
    }

    public void setAbnormalDesc(String abnormalDesc) {
        this.abnormalDesc = abnormalDesc;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }
}
