/*
 * Paged "my drivers" reply; the rows sit one level down in UserMyDriverList, so callers read
 * getResult().getList().
 */
package com.selrarix.DCBShipper.bean;

import java.util.List;

/**
 * 我的司机分页列表结果
 */
public class UserMyDriverResultBean extends CommonResultBean {
    private UserMyDriverList result;

    public UserMyDriverList getResult() {
        return result;
    }

    public static class UserMyDriverList {
        private List<UserMyDriverBean> list;

        public List<UserMyDriverBean> getList() {
            return list;
        }
    }
}
