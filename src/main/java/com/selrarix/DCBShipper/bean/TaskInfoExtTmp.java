/*
 * Holds the extended details of one task, keyed by a Long taskId. These cover up to three
 * intermediate stops, each with a selected province/city/district, a manual address set, a detail
 * line, a contact name and a phone, plus load and volume bounds, compartment dimensions, yes/no
 * service options and cancellation data. The other 44 fields are Strings, and every field has one
 * getter and setter that store the value as given, with no parsing, range check or link between
 * fields. toString concatenates all 45 fields into one line, and Serializable lets an instance be
 * serialized with them.
 */
package com.selrarix.DCBShipper.bean;

import java.io.Serializable;

public class TaskInfoExtTmp implements Serializable {
    /**
     * This is the only field that is not a String. As a Long it can be null, which toString prints
     * as taskId=null, and unboxing a null from getTaskId into a long throws NullPointerException.
     */
    private Long taskId;            //任务Id
    /**
     * Stops live in three fixed numbered slots rather than a list, so a fourth stop has no place
     * and an unused slot is simply left null.
     */
    private String nodeProvince1;   //途径地省1
    private String nodeCity1;       //途径地市1
    private String nodeDistrict1;    //途径县区1
    private String nodeProvince2;   //途径地省2
    private String nodeCity2;       //途径地市2
    private String nodeDistrict2;    //途径县区2
    private String nodeProvince3;   //途径地省3
    private String nodeCity3;       //途径地市3
    private String nodeDistrict3;    //途径县区3
    /**
     * The bounds are kept as text, so nothing checks that minLoad is not above maxLoad or that
     * minVolume is not above maxVolume. Ordering them as strings also misleads, e.g. "10" sorts
     * before "9".
     */
    private String minLoad;         //最小载重
    private String maxLoad;         //最大载重
    private String minVolume;       //最小体积
    private String maxVolume;       //最大体积
    /**
     * Length, width and height are separate strings with no unit here, and boxcarLength is kept
     * apart from carLength, so the two may be set independently and may disagree.
     */
    private String carLength;       //车厢长度
    private String carWidth;        //车厢宽度
    private String carHeight;       //车厢高度
    private String boxcarLength;    //车长
    /**
     * These are yes/no options stored as strings; the bean fixes no encoding, so each holds
     * whatever the caller wrote, null included.
     */
    private String acceptToll;      //是否接受过路费
    private String returnBill;      //是否收货回单
    private String backTracking;    //是否需要返单
    private String stevedore;       //是否需要装卸工人

    /**
     * The cancellation fields have no tie to any status, so they can be set on a task that is not
     * cancelled. toString prints cancelUserId unquoted and cancelReason in quotes.
     */
    private String cancelUserId;    //取消人Id
    private String cancelReason;    //取消原因

    /**
     * Each stop has the selected address set declared above plus this manual set and a contact.
     * Both sets can be filled at once, and nothing here picks one over the other.
     */
    private String nodeDetail1;     //途径地详情1
    private String nodeManualProvince1; //手动途径地省1
    private String nodeManualCity1;     //手动途径地市1
    private String nodeManualDistrict1; //手动途径地区1
    private String nodeManualDetail1;   //手动途径地详情1
    private String nodeLinkMan1;        //手动联系人1
    private String nodeMobilePhone1;    //手动联系电话1

    private String nodeDetail2;     //途径地详情2
    private String nodeManualProvince2; //手动途径地省2
    private String nodeManualCity2;     //手动途径地市2
    private String nodeManualDistrict2; //手动途径地区2
    private String nodeManualDetail2;   //手动途径地详情2
    private String nodeLinkMan2;        //手动联系人2
    private String nodeMobilePhone2;    //手动联系电话2

    private String nodeDetail3;     //途径地详情3
    private String nodeManualProvince3; //手动途径地省3
    private String nodeManualCity3;     //手动途径地市3
    private String nodeManualDistrict3; //手动途径地区3
    private String nodeManualDetail3;   //手动途径地详情3
    private String nodeLinkMan3;        //手动联系人3
    private String nodeMobilePhone3;    //手动联系电话3


    /**
     * The boxed Long passes through unchanged, null included.
     */
    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getNodeProvince1() {
        return nodeProvince1;
    }

    public void setNodeProvince1(String nodeProvince1) {
        this.nodeProvince1 = nodeProvince1;
    }

    public String getNodeCity1() {
        return nodeCity1;
    }

    public void setNodeCity1(String nodeCity1) {
        this.nodeCity1 = nodeCity1;
    }

    public String getNodeDistrict1() {
        return nodeDistrict1;
    }

    public void setNodeDistrict1(String nodeDistrict1) {
        this.nodeDistrict1 = nodeDistrict1;
    }

    public String getNodeProvince2() {
        return nodeProvince2;
    }

    public void setNodeProvince2(String nodeProvince2) {
        this.nodeProvince2 = nodeProvince2;
    }

    public String getNodeCity2() {
        return nodeCity2;
    }

    public void setNodeCity2(String nodeCity2) {
        this.nodeCity2 = nodeCity2;
    }

    public String getNodeDistrict2() {
        return nodeDistrict2;
    }

    public void setNodeDistrict2(String nodeDistrict2) {
        this.nodeDistrict2 = nodeDistrict2;
    }

    public String getNodeProvince3() {
        return nodeProvince3;
    }

    public void setNodeProvince3(String nodeProvince3) {
        this.nodeProvince3 = nodeProvince3;
    }

    public String getNodeCity3() {
        return nodeCity3;
    }

    public void setNodeCity3(String nodeCity3) {
        this.nodeCity3 = nodeCity3;
    }

    public String getNodeDistrict3() {
        return nodeDistrict3;
    }

    public void setNodeDistrict3(String nodeDistrict3) {
        this.nodeDistrict3 = nodeDistrict3;
    }

    /**
     * Returned exactly as stored. A caller needing a number must parse it and handle null, empty
     * or non-numeric text, e.g. Double.parseDouble("") throws NumberFormatException.
     */
    public String getMinLoad() {
        return minLoad;
    }

    public void setMinLoad(String minLoad) {
        this.minLoad = minLoad;
    }

    public String getMaxLoad() {
        return maxLoad;
    }

    public void setMaxLoad(String maxLoad) {
        this.maxLoad = maxLoad;
    }

    public String getMinVolume() {
        return minVolume;
    }

    public void setMinVolume(String minVolume) {
        this.minVolume = minVolume;
    }

    public String getMaxVolume() {
        return maxVolume;
    }

    public void setMaxVolume(String maxVolume) {
        this.maxVolume = maxVolume;
    }

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public String getCarWidth() {
        return carWidth;
    }

    public void setCarWidth(String carWidth) {
        this.carWidth = carWidth;
    }

    public String getCarHeight() {
        return carHeight;
    }

    public void setCarHeight(String carHeight) {
        this.carHeight = carHeight;
    }

    public String getBoxcarLength() {
        return boxcarLength;
    }

    public void setBoxcarLength(String boxcarLength) {
        this.boxcarLength = boxcarLength;
    }

    public String getAcceptToll() {
        return acceptToll;
    }

    public void setAcceptToll(String acceptToll) {
        this.acceptToll = acceptToll;
    }

    public String getReturnBill() {
        return returnBill;
    }

    public void setReturnBill(String returnBill) {
        this.returnBill = returnBill;
    }

    public String getBackTracking() {
        return backTracking;
    }

    public void setBackTracking(String backTracking) {
        this.backTracking = backTracking;
    }

    public String getStevedore() {
        return stevedore;
    }

    public void setStevedore(String stevedore) {
        this.stevedore = stevedore;
    }

    public String getCancelUserId() {
        return cancelUserId;
    }

    public void setCancelUserId(String cancelUserId) {
        this.cancelUserId = cancelUserId;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    /**
     * Each stop's detail, manual address, contact and phone accessors repeat this shape for stops
     * 2 and 3, with no cross-check between a stop's fields.
     */
    public String getNodeDetail1() {
        return nodeDetail1;
    }

    public void setNodeDetail1(String nodeDetail1) {
        this.nodeDetail1 = nodeDetail1;
    }

    public String getNodeManualProvince1() {
        return nodeManualProvince1;
    }

    public void setNodeManualProvince1(String nodeManualProvince1) {
        this.nodeManualProvince1 = nodeManualProvince1;
    }

    public String getNodeManualCity1() {
        return nodeManualCity1;
    }

    public void setNodeManualCity1(String nodeManualCity1) {
        this.nodeManualCity1 = nodeManualCity1;
    }

    public String getNodeManualDistrict1() {
        return nodeManualDistrict1;
    }

    public void setNodeManualDistrict1(String nodeManualDistrict1) {
        this.nodeManualDistrict1 = nodeManualDistrict1;
    }

    public String getNodeManualDetail1() {
        return nodeManualDetail1;
    }

    public void setNodeManualDetail1(String nodeManualDetail1) {
        this.nodeManualDetail1 = nodeManualDetail1;
    }

    public String getNodeLinkMan1() {
        return nodeLinkMan1;
    }

    public void setNodeLinkMan1(String nodeLinkMan1) {
        this.nodeLinkMan1 = nodeLinkMan1;
    }

    public String getNodeMobilePhone1() {
        return nodeMobilePhone1;
    }

    public void setNodeMobilePhone1(String nodeMobilePhone1) {
        this.nodeMobilePhone1 = nodeMobilePhone1;
    }

    public String getNodeDetail2() {
        return nodeDetail2;
    }

    public void setNodeDetail2(String nodeDetail2) {
        this.nodeDetail2 = nodeDetail2;
    }

    public String getNodeManualProvince2() {
        return nodeManualProvince2;
    }

    public void setNodeManualProvince2(String nodeManualProvince2) {
        this.nodeManualProvince2 = nodeManualProvince2;
    }

    public String getNodeManualCity2() {
        return nodeManualCity2;
    }

    public void setNodeManualCity2(String nodeManualCity2) {
        this.nodeManualCity2 = nodeManualCity2;
    }

    public String getNodeManualDistrict2() {
        return nodeManualDistrict2;
    }

    public void setNodeManualDistrict2(String nodeManualDistrict2) {
        this.nodeManualDistrict2 = nodeManualDistrict2;
    }

    public String getNodeManualDetail2() {
        return nodeManualDetail2;
    }

    public void setNodeManualDetail2(String nodeManualDetail2) {
        this.nodeManualDetail2 = nodeManualDetail2;
    }

    public String getNodeLinkMan2() {
        return nodeLinkMan2;
    }

    public void setNodeLinkMan2(String nodeLinkMan2) {
        this.nodeLinkMan2 = nodeLinkMan2;
    }

    public String getNodeMobilePhone2() {
        return nodeMobilePhone2;
    }

    public void setNodeMobilePhone2(String nodeMobilePhone2) {
        this.nodeMobilePhone2 = nodeMobilePhone2;
    }

    public String getNodeDetail3() {
        return nodeDetail3;
    }

    public void setNodeDetail3(String nodeDetail3) {
        this.nodeDetail3 = nodeDetail3;
    }

    public String getNodeManualProvince3() {
        return nodeManualProvince3;
    }

    public void setNodeManualProvince3(String nodeManualProvince3) {
        this.nodeManualProvince3 = nodeManualProvince3;
    }

    public String getNodeManualCity3() {
        return nodeManualCity3;
    }

    public void setNodeManualCity3(String nodeManualCity3) {
        this.nodeManualCity3 = nodeManualCity3;
    }

    public String getNodeManualDistrict3() {
        return nodeManualDistrict3;
    }

    public void setNodeManualDistrict3(String nodeManualDistrict3) {
        this.nodeManualDistrict3 = nodeManualDistrict3;
    }

    public String getNodeManualDetail3() {
        return nodeManualDetail3;
    }

    public void setNodeManualDetail3(String nodeManualDetail3) {
        this.nodeManualDetail3 = nodeManualDetail3;
    }

    public String getNodeLinkMan3() {
        return nodeLinkMan3;
    }

    public void setNodeLinkMan3(String nodeLinkMan3) {
        this.nodeLinkMan3 = nodeLinkMan3;
    }

    public String getNodeMobilePhone3() {
        return nodeMobilePhone3;
    }

    public void setNodeMobilePhone3(String nodeMobilePhone3) {
        this.nodeMobilePhone3 = nodeMobilePhone3;
    }

    /**
     * Builds the text by string concatenation, so a null field prints as null without throwing.
     * Text fields are wrapped in single quotes, while taskId, the load, volume, dimension and
     * option fields and cancelUserId are not. For example, taskId 12 and nodeProvince1 "A" give
     * TaskInfoExtTmp{taskId=12, nodeProvince1='A', ...}.
     */
    @Override
    public String toString() {
        // Fields appear in declaration order, and all 45 are included, contact names and phone
        // numbers too, so any printed form carries them. A field added to the class shows up here
        // only if it is added to this expression by hand.
        return "TaskInfoExtTmp{" +
                "taskId=" + taskId +
                ", nodeProvince1='" + nodeProvince1 + '\'' +
                ", nodeCity1='" + nodeCity1 + '\'' +
                ", nodeDistrict1='" + nodeDistrict1 + '\'' +
                ", nodeProvince2='" + nodeProvince2 + '\'' +
                ", nodeCity2='" + nodeCity2 + '\'' +
                ", nodeDistrict2='" + nodeDistrict2 + '\'' +
                ", nodeProvince3='" + nodeProvince3 + '\'' +
                ", nodeCity3='" + nodeCity3 + '\'' +
                ", nodeDistrict3='" + nodeDistrict3 + '\'' +
                ", minLoad=" + minLoad +
                ", maxLoad=" + maxLoad +
                ", minVolume=" + minVolume +
                ", maxVolume=" + maxVolume +
                ", carLength=" + carLength +
                ", carWidth=" + carWidth +
                ", carHeight=" + carHeight +
                ", boxcarLength=" + boxcarLength +
                ", acceptToll=" + acceptToll +
                ", returnBill=" + returnBill +
                ", backTracking=" + backTracking +
                ", stevedore=" + stevedore +
                ", cancelUserId=" + cancelUserId +
                ", cancelReason='" + cancelReason + '\'' +
                ", nodeDetail1='" + nodeDetail1 + '\'' +
                ", nodeManualProvince1='" + nodeManualProvince1 + '\'' +
                ", nodeManualCity1='" + nodeManualCity1 + '\'' +
                ", nodeManualDistrict1='" + nodeManualDistrict1 + '\'' +
                ", nodeManualDetail1='" + nodeManualDetail1 + '\'' +
                ", nodeLinkMan1='" + nodeLinkMan1 + '\'' +
                ", nodeMobilePhone1='" + nodeMobilePhone1 + '\'' +
                ", nodeDetail2='" + nodeDetail2 + '\'' +
                ", nodeManualProvince2='" + nodeManualProvince2 + '\'' +
                ", nodeManualCity2='" + nodeManualCity2 + '\'' +
                ", nodeManualDistrict2='" + nodeManualDistrict2 + '\'' +
                ", nodeManualDetail2='" + nodeManualDetail2 + '\'' +
                ", nodeLinkMan2='" + nodeLinkMan2 + '\'' +
                ", nodeMobilePhone2='" + nodeMobilePhone2 + '\'' +
                ", nodeDetail3='" + nodeDetail3 + '\'' +
                ", nodeManualProvince3='" + nodeManualProvince3 + '\'' +
                ", nodeManualCity3='" + nodeManualCity3 + '\'' +
                ", nodeManualDistrict3='" + nodeManualDistrict3 + '\'' +
                ", nodeManualDetail3='" + nodeManualDetail3 + '\'' +
                ", nodeLinkMan3='" + nodeLinkMan3 + '\'' +
                ", nodeMobilePhone3='" + nodeMobilePhone3 + '\'' +
                '}';
    }
}
