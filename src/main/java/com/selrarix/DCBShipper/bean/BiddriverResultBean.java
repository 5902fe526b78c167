/*
 * Result of the bidding-driver query: the status code and message from CommonResultBean, plus a
 * nested page that holds a total count and the BiddriverInfoBean rows.
 */
package com.selrarix.DCBShipper.bean;

import java.util.List;

/**
 * 类描述：报价司机列表查询结果
 */
public class BiddriverResultBean extends CommonResultBean {

    private BiddriverListBean result;

    public BiddriverListBean getResult() {
        return result;
    }

    public void setResult(BiddriverListBean result) {
        this.result = result;
    }

    public static class BiddriverListBean {
        /**
         * The total is kept as a String, so callers parse it before any arithmetic or any
         * comparison with the list size.
         */
        private String allCount;
        private List<BiddriverInfoBean> list;

        public String getAllCount() {
            return allCount;
        }

        public void setAllCount(String allCount) {
            this.allCount = allCount;
        }

        public List<BiddriverInfoBean> getList() {
            return list;
        }

        public void setList(List<BiddriverInfoBean> list) {
            this.list = list;
        }
    }
}
