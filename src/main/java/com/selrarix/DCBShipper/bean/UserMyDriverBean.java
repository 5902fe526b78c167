/*
 * One driver in the user's followed or blocked list, read through getters only. Every value is a
 * String: auditState and relateState are compared as text codes, while starLevel, taskCount and
 * boxcarLength must be parsed before any numeric use. carFunc is a single String, not a list of
 * FuncTypeBean.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 我的司机（关注 / 屏蔽）
 */
public class UserMyDriverBean {
    private String id;              //司机ID
    private String logo;            //头像
    private String nickName;        //名称
    private String starLevel;       //星级
    private String taskCount;       //历史成交单数
    private String carFunc;         //车辆附加功能
    private String carclassifyId;   //车型ID
    private String boxcarLength;    //货箱长度
    private String auditState;      //车辆审核状态 "3"已认证
    private String relateState;     //关联状态 1关注 2屏蔽

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public String getCarFunc() {
        return carFunc;
    }

    public String getCarclassifyId() {
        return carclassifyId;
    }

    public String getBoxcarLength() {
        return boxcarLength;
    }

    public String getAuditState() {
        return auditState;
    }

    public String getRelateState() {
        return relateState;
    }
}
