/*
 * Holds one exception record for a task as plain strings: a record id, the task id, three picture
 * slots, and numbered description and date slots. Each value is read and written through its own
 * getter and setter, with no check or conversion, so null, empty or malformed text passes through
 * unchanged. The fields are independent and may be set in any order. Implementing Serializable
 * lets an instance be serialized together with its String fields.
 */
package com.selrarix.DCBShipper.bean;

import java.io.Serializable;

/**异常信息bean
 */

public class TaskExcptionInfoBean implements Serializable
{
    /**
     * Kept as text like taskId below, so no numeric range or format is enforced here.
     */
    private String id;      //主键Id
    private String taskId;
    /**
     * The three picture slots are unrelated fields, so pic3 can be filled while pic1 stays null.
     */
    private String situationPic1;
    private String situationPic2;
    /**
     * abnormalDesc has no date partner, while abnormalDesc1 to abnormalDesc3 pair by number with
     * createDate1 to createDate3.
     */
    private String abnormalDesc;
    private String situationPic3;
    private String abnormalDesc1;
    private String createDate1;
    private String abnormalDesc2;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSituationPic1() {
        return situationPic1;
    }

    public void setSituationPic1(String situationPic1) {
        this.situationPic1 = situationPic1;
    }

    public String getSituationPic2() {
        return situationPic2;
    }

    public void setSituationPic2(String situationPic2) {
        this.situationPic2 = situationPic2;
    }

    public String getAbnormalDesc() {
        return abnormalDesc;
    }

    public void setAbnormalDesc(String abnormalDesc) {
        this.abnormalDesc = abnormalDesc;
    }

    public String getSituationPic3() {
        return situationPic3;
    }

    public void setSituationPic3(String situationPic3) {
        this.situationPic3 = situationPic3;
    }

    public String getAbnormalDesc1() {
        return abnormalDesc1;
    }

    public void setAbnormalDesc1(String abnormalDesc1) {
        this.abnormalDesc1 = abnormalDesc1;
    }

    public String getCreateDate1() {
        return createDate1;
    }

    public void setCreateDate1(String createDate1) {
        this.createDate1 = createDate1;
    }

    public String getAbnormalDesc2() {
        return abnormalDesc2;
    }

    public void setAbnormalDesc2(String abnormalDesc2) {
        this.abnormalDesc2 = abnormalDesc2;
    }

    public String getCreateDate2() {
        return createDate2;
    }

    public void setCreateDate2(String createDate2) {
        this.createDate2 = createDate2;
    }

    public String getAbnormalDesc3() {
        return abnormalDesc3;
    }

    public void setAbnormalDesc3(String abnormalDesc3) {
        this.abnormalDesc3 = abnormalDesc3;
    }

    public String getCreateDate3() {
        return createDate3;
    }

    public void setCreateDate3(String createDate3) {
        this.createDate3 = createDate3;
    }

    /**
     * These fields are declared after the methods that use them, which Java allows, and their
     * position has no effect on the accessors above.
     */
    private String createDate2;
    private String abnormalDesc3;
    private String createDate3;
}
