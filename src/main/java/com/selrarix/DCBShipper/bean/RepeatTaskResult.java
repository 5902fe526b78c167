/*
 * Reply that loads an existing task for republishing: the status fields plus a
 * ShipperTaskRepeatBean result.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 类描述：重新发布时查询的任务
 */
public class RepeatTaskResult extends CommonResultBean {

    private ShipperTaskRepeatBean result;

    public ShipperTaskRepeatBean getResult() {
        return result;
    }

    public void setResult(ShipperTaskRepeatBean result) {
        this.result = result;
    }
}
