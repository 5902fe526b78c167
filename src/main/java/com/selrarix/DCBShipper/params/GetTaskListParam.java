/*
 * Paged task list query. The shipper id and type select the tasks, and currentPage and pageCount
 * select the page.
 */
package com.selrarix.DCBShipper.params;

/**
 * 任务列表参数
 */
public class GetTaskListParam {
    private String shipperId;
    private String type;
    private String currentPage;
    private String pageCount;

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Page values are strings, so they are passed on in whatever number format the caller gives.
     */
    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }
}
