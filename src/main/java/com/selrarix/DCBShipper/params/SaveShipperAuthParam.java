/*
 * Shipper certification request for the given shipper id. It carries the company name and address,
 * the contact person, mobile and landline numbers, and the transport permit and business licence
 * values.
 */
package com.selrarix.DCBShipper.params;

/**
 * 保存认证信息
 */
public class SaveShipperAuthParam {
    private String shipperId;
    private String companyName;
    private String companyAddr;
    private String linkMan;
    private String mobilePhone;
    /**
     * Kept separate from mobilePhone, so the two numbers are carried independently.
     */
    private String telephone;
    /**
     * Both document values are plain strings here, and this class does not check what they hold.
     */
    private String transportPermit;
    private String bizLic;

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyAddr(String companyAddr) {
        this.companyAddr = companyAddr;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTransportPermit(String transportPermit) {
        this.transportPermit = transportPermit;
    }

    public void setBizLic(String bizLic) {
        this.bizLic = bizLic;
    }
}
