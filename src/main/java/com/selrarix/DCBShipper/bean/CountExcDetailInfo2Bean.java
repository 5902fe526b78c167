/*
 * One page of exception statistic details: the total count and current page as Strings, plus the
 * CountExcDetailInfoBean rows of that page.
 */
package com.selrarix.DCBShipper.bean;

import java.util.List;

/**
 * 异常统计明细分页
 */
public class CountExcDetailInfo2Bean {
    private String count;
    private String currentpage;
    private List<CountExcDetailInfoBean> list;

    public String getCount() {
        return count;
    }

    public String getCurrentpage() {
        return currentpage;
    }

    public List<CountExcDetailInfoBean> getList() {
        return list;
    }
}
