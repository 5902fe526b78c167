/*
 * Requests one page of a shipper's tasks awaiting appraisal; the page number and page size are
 * held as strings, not integers.
 */
package com.selrarix.DCBShipper.params;

/**
 * 待评价任务列表参数
 */
public class TaskNotAppraiseParam {
    private String shipperId;
    private String currentPage;
    private String pageCount;

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }
}
