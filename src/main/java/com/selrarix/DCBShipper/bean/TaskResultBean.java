/*
 * Waybill list reply: the inherited status fields plus TaskListBean, which holds a total count and
 * a list of TaskInfoBean rows.
 */
package com.selrarix.DCBShipper.bean;

import java.util.List;

/**
 * 类描述：运单列表查询结果
 */
public class TaskResultBean extends CommonResultBean {

    private TaskListBean result;

    public TaskListBean getResult() {
        return result;
    }

    public void setResult(TaskListBean result) {
        this.result = result;
    }

    public static class TaskListBean {
        /**
         * The count is a String kept apart from the list, so list.size() gives the rows actually
         * held, and the count must be parsed before the server's total can be used.
         */
        private String count;
        private List<TaskInfoBean> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<TaskInfoBean> getList() {
            return list;
        }

        public void setList(List<TaskInfoBean> list) {
            this.list = list;
        }
    }
}
