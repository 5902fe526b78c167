/*
 * Paged query for exception statistics detail. The period and user id select the data, and
 * currentPage and pageCount select the page; all values are strings.
 */
package com.selrarix.DCBShipper.params;

/**
 * 异常统计明细参数
 */
public class GetCountsExcDetailParam {
    private String period;
    private String userId;
    private String currentPage;
    private String pageCount;

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }
}
