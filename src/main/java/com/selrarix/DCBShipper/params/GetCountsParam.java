/*
 * Statistics query for one user over one period, both given as strings.
 */
package com.selrarix.DCBShipper.params;

/**
 * 统计查询参数
 */
public class GetCountsParam {
    private String period;
    private String userId;

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
