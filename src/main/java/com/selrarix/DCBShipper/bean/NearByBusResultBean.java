/*
 * Nearby-vehicle reply: the inherited status fields plus a settable NearByBusBean result.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 类描述：附近车辆查询结果
 */
public class NearByBusResultBean extends CommonResultBean {

    private NearByBusBean result;

    public NearByBusBean getResult() {
        return result;
    }

    public void setResult(NearByBusBean result) {
        this.result = result;
    }
}
