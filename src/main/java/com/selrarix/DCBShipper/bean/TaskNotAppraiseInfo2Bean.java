/*
 * One page of tasks awaiting review: the total count and current page as Strings, plus the
 * TaskNotAppraiseInfoBean rows of that page.
 */
package com.selrarix.DCBShipper.bean;

import java.util.List;

/**
 * 待评价任务分页
 */
public class TaskNotAppraiseInfo2Bean {
    private String count;
    private String currentpage;
    private List<TaskNotAppraiseInfoBean> list;

    public String getCount() {
        return count;
    }

    public String getCurrentpage() {
        return currentpage;
    }

    public List<TaskNotAppraiseInfoBean> getList() {
        return list;
    }
}
