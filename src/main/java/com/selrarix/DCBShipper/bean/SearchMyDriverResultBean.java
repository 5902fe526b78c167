/*
 * Driver search reply: the status fields plus a flat list of UserMyDriverBean matches, with no
 * paging wrapper.
 */
package com.selrarix.DCBShipper.bean;

import java.util.List;

/**
 * 搜索我的司机结果
 */
public class SearchMyDriverResultBean extends CommonResultBean {
    private List<UserMyDriverBean> result;

    public List<UserMyDriverBean> getResult() {
        return result;
    }
}
