/*
 * Price adjustment request holding the shipper, the record id, several fee amounts and a reason,
 * all set through setters only.
 */
package com.selrarix.DCBShipper.params;

/**
 * 调价参数
 */
public class AdjustPriceParam {
    private String shipperId;
    private String id;
    /**
     * The fee amounts are plain strings; nothing in this class checks their number format or
     * range.
     */
    private String tollFee;
    private String stevedoreFee;
    private String returnFee;
    /**
     * The recall fee travels together with the originalRecallReason text below.
     */
    private String originalRecallFee;
    private String originalRecallReason;

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTollFee(String tollFee) {
        this.tollFee = tollFee;
    }

    public void setStevedoreFee(String stevedoreFee) {
        this.stevedoreFee = stevedoreFee;
    }

    public void setReturnFee(String returnFee) {
        this.returnFee = returnFee;
    }

    public void setOriginalRecallFee(String originalRecallFee) {
        this.originalRecallFee = originalRecallFee;
    }

    public void setOriginalRecallReason(String originalRecallReason) {
        this.originalRecallReason = originalRecallReason;
    }
}
