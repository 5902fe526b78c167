/*
 * Reply listing the user's bank cards, with its own status code and message instead of those from
 * CommonResultBean.
 */
package com.selrarix.DCBShipper.bean;

import java.util.List;

/**
 * 银行卡列表
 */
public class UserBankCardsReultBean {

    private String retCode;
    private String message;
    private List<UserBankCardBean> result;

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public List<UserBankCardBean> getResult() {
        return result;
    }
}
