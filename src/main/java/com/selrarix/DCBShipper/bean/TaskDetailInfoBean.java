/*
 * Holds every detail of one shipper task as a flat set of string fields, reached only through
 * getter and setter pairs that store and return values unchanged. Addresses appear several times:
 * a structured from address and to address, two numbered nodes, and a separate Manual set for each
 * of these, all independent of one another. Coded flags, fees, sizes and times are all kept as
 * text, so callers compare codes with equals and parse numbers themselves. The class is
 * Serializable, and every field is null until its setter runs.
 */
package com.selrarix.DCBShipper.bean;

import java.io.Serializable;

/**
 * 类描述：查看任务详情
 */

public class TaskDetailInfoBean implements Serializable {
    
    /**
     * taskId and taskNo are two separate identifiers; this class neither links them nor derives
     * one from the other, so each must be set on its own.
     */
    private String taskId;            //货主任务ID
    private String taskNo;            //任务编号
    /**
     * The flag is held as raw text, and this class defines no allowed values for it; callers
     * decide what each value means.
     */
    private String acType;            //调车费类型(是否上门提货司机自付)
    private String shipperId;         //货主ID
    /**
     * The from address is split into province, city, district and detail parts. Any caller that
     * builds one display string must join the parts itself and skip those that are null.
     */
    private String fromCity;          //发货市
    private String fromProvince;      //发货省  
    private String fromDistrict;      //发货区
    private String fromDetailAddr;   //发货详细地址
    /**
     * The to address mirrors the from address field for field. The accessors for both sets are
     * scattered through the class rather than grouped, but each still reads or writes only its own
     * field.
     */
    private String toDetailAddr;     //到货详细地址
    private String toCity;            //到货市
    private String toProvince;        //到货省
    private String toDistrict;        //到货区
    private String driverId;          //司机ID
    /**
     * Compare this value as text; for example, "2".equals(getReturnBill()) is true for a task that
     * needs a return bill. A null or any other value matches neither documented code.
     */
    private String returnBill;        //是否需要返单(1-不需要，2-需要)
    private String goodsType;         //货物分类(字典表--货物类型)
    /**
     * The volume is kept as text with no parsing or unit check, so any comparison with carVolume
     * needs both values parsed first.
     */
    private String goodsVolume;       //货物体积(方)
    private String goodsDesc;         //货物描述--由多个货物描述形成
    /**
     * The car type id and name are stored separately, and nothing here checks that the name
     * belongs to the id.
     */
    private String carClassifyId;
    private String carClassifyName;
    /**
     * Length, width and height are independent strings; this class neither parses them nor checks
     * that they are consistent.
     */
    private String carLength;         //公里
    private String carWidth;
    private String carHeight;
    /**
     * boxcarLength, carLoad and carVolume are text as well; a caller comparing them against
     * goodsVolume or goodsWeight must convert them first.
     */
    private String boxcarLength;      //车长(车头运力)
    private String carLoad;           //装载量(车挂运力)
    private String carVolume;         //车容积
    /**
     * Test the value with equals against "1" or "2"; a null value matches neither, so code that
     * branches on it needs a default case.
     */
    private String offerType;         //发货选车方式(1-指定承运,2- 系统摘牌)
    /**
     * The minute count is text. Integer.parseInt throws NumberFormatException on null or non-digit
     * input, so guard this value before converting it.
     */
    private String releasemins;       //摘牌需要的分钟数
    /**
     * The amount is stored as given. Parsing it into BigDecimal keeps a value such as 0.10 exact,
     * which double does not.
     */
    private String price;             //发货金额
    /**
     * No date format is enforced, so whoever parses this value must know the format it was written
     * in.
     */
    private String deliveryTime;      //发货时间
    /**
     * Several function IDs share one string here. This class fixes no separator, so any splitting
     * must follow whatever produced the value.
     */
    private String extFunc;           //任务功能ID--由多个功能ID形成(字典表)
    /**
     * linkMan and mobilePhone form one contact pair. takeMan and takeMobilePhone, further down,
     * are a separate pair, and neither pair fills in the other.
     */
    private String linkMan;           //收货联系人
    private String mobilePhone;       //收货联系电话
    private String companyName;       //货主公司名称
    /**
     * The fee and its reason are set independently, so either one can be present without the
     * other.
     */
    private String originalRecallFee; //原召回费
    private String originalRecallReason;
    /**
     * returnFee and tollFee are unrelated strings. Neither is derived from price or stevedoreFee,
     * and no total is computed here.
     */
    private String returnFee;         //退货费
    private String tollFee;           //是否支持超公里数费用标准
    /**
     * Compare stevedore as text against "1" or "2". stevedoreFee is stored separately and is not
     * checked against the chosen mode.
     */
    private String stevedore;         //装卸货类型(1-司机自装自卸，2-货主自装自卸)
    private String stevedoreFee;      //装卸货费用(总费用)
    /**
     * Node 1 has its own province, city, district, contact, phone and detail fields; none of them
     * falls back to the from address when empty.
     */
    private String nodeProvince1;     //装货点省
    private String nodeCity1;         //装货点市
    private String nodeDistrict1;     //装货点区
    private String nodeLinkMan1;      //装货点联系人
    private String nodeMobilePhone1;  //装货点电话
    private String nodeDetail1;       //装货点详细地址
    /**
     * Node 2 fields are declared in province, district, city order, but each has its own accessor
     * pair, so the declaration order has no effect.
     */
    private String nodeProvince2;     //卸货点省
    private String nodeDistrict2;     //卸货点区
    private String nodeCity2;         //卸货点市
    private String nodeLinkMan2;      //卸货点联系人
    private String nodeMobilePhone2;  //卸货点电话
    private String nodeDetail2;       //卸货点详细地址
    /**
     * The status is raw text; this class defines no states or transitions, so any status check
     * belongs to the caller.
     */
    private String taskStatus;        //任务状态
    /**
     * This second from-address set is kept apart from fromProvince through fromDetailAddr. Setting
     * one set never updates the other, so display code must choose which set to read.
     */
    private String fromManualProvince;
    private String fromManualCity;
    private String fromManualDistrict;
    private String fromManualDetailAddr;
    /**
     * The manual to-address set is likewise independent of toProvince through toDetailAddr.
     */
    private String toManualProvince;
    private String toManualCity;
    private String toManualDistrict;
    private String toManualDetailAddr;
    /**
     * The manual fields for node 1 and node 2 are set and read independently of the plain node
     * fields above them.
     */
    private String nodeManualProvince1;
    private String nodeManualCity1;
    private String nodeManualDistrict1;
    private String nodeManualDetail1;
    private String nodeManualProvince2;
    private String nodeManualCity2;
    private String nodeManualDistrict2;
    private String nodeManualDetail2;
    /**
     * Compare isNormal and stopOffer with "1".equals(...); a null value counts as neither 0 nor 1.
     */
    private String isNormal;           //是否可以撤单(0:不能,1:可以)
    private String stopOffer;          //是否需要停工依赖(0:不能,1:可以)
    private String goodsName;          //货品名称
    /**
     * The countdown is text and this class does not state its unit, so it must be parsed before
     * any timer uses it.
     */
    private String remainingTime;      //转远程任务倒计时
    private String takeMan;
    private String takeMobilePhone;
    /**
     * updatePrice, backTracking and acceptToll hold raw text, and this class defines no allowed
     * values for them. acceptToll is separate from tollFee.
     */
    private String updatePrice;
    private String backTracking;
    private String acceptToll;

    /**
     * The accessors below follow no field order. Each pair only reads or writes one field, with no
     * null check or trimming.
     */
    public String getFromDistrict() {
        return fromDistrict;
    }

    public void setFromDistrict(String fromDistrict) {
        this.fromDistrict = fromDistrict;
    }

    public String getToDetailAddr() {
        return toDetailAddr;
    }

    public void setToDetailAddr(String toDetailAddr) {
        this.toDetailAddr = toDetailAddr;
    }

    public String getTakeMobilePhone() {
        return takeMobilePhone;
    }

    public void setTakeMobilePhone(String takeMobilePhone) {
        this.takeMobilePhone = takeMobilePhone;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getToDistrict() {
        return toDistrict;
    }

    public void setToDistrict(String toDistrict) {
        this.toDistrict = toDistrict;
    }

    public String getAcType() {
        return acType;
    }

    public void setAcType(String acType) {
        this.acType = acType;
    }

    public String getStevedore() {
        return stevedore;
    }

    public void setStevedore(String stevedore) {
        this.stevedore = stevedore;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getShipperId() {
        return shipperId;
    }

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getReturnBill() {
        return returnBill;
    }

    public void setReturnBill(String returnBill) {
        this.returnBill = returnBill;
    }

    public String getGoodsVolume() {
        return goodsVolume;
    }

    public void setGoodsVolume(String goodsVolume) {
        this.goodsVolume = goodsVolume;
    }

    public String getFromProvince() {
        return fromProvince;
    }

    public void setFromProvince(String fromProvince) {
        this.fromProvince = fromProvince;
    }

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public String getBoxcarLength() {
        return boxcarLength;
    }

    public void setBoxcarLength(String boxcarLength) {
        this.boxcarLength = boxcarLength;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public String getReleasemins() {
        return releasemins;
    }

    public void setReleasemins(String releasemins) {
        this.releasemins = releasemins;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getToProvince() {
        return toProvince;
    }

    public void setToProvince(String toProvince) {
        this.toProvince = toProvince;
    }

    public String getCarClassifyId() {
        return carClassifyId;
    }

    public void setCarClassifyId(String carClassifyId) {
        this.carClassifyId = carClassifyId;
    }

    public String getExtFunc() {
        return extFunc;
    }

    public void setExtFunc(String extFunc) {
        this.extFunc = extFunc;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getCarWidth() {
        return carWidth;
    }

    public void setCarWidth(String carWidth) {
        this.carWidth = carWidth;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getCarHeight() {
        return carHeight;
    }

    public void setCarHeight(String carHeight) {
        this.carHeight = carHeight;
    }

    public String getFromDetailAddr() {
        return fromDetailAddr;
    }

    public void setFromDetailAddr(String fromDetailAddr) {
        this.fromDetailAddr = fromDetailAddr;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getCarClassifyName() {
        return carClassifyName;
    }

    public void setCarClassifyName(String carClassifyName) {
        this.carClassifyName = carClassifyName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getOriginalRecallFee() {
        return originalRecallFee;
    }

    public void setOriginalRecallFee(String originalRecallFee) {
        this.originalRecallFee = originalRecallFee;
    }

    public String getOriginalRecallReason() {
        return originalRecallReason;
    }

    public void setOriginalRecallReason(String originalRecallReason) {
        this.originalRecallReason = originalRecallReason;
    }

    public String getReturnFee() {
        return returnFee;
    }

    public void setReturnFee(String returnFee) {
        this.returnFee = returnFee;
    }

    public String getTollFee() {
        return tollFee;
    }

    public void setTollFee(String tollFee) {
        this.tollFee = tollFee;
    }

    public String getStevedoreFee() {
        return stevedoreFee;
    }

    public void setStevedoreFee(String stevedoreFee) {
        this.stevedoreFee = stevedoreFee;
    }

    public String getNodeLinkMan1() {
        return nodeLinkMan1;
    }

    public void setNodeLinkMan1(String nodeLinkMan1) {
        this.nodeLinkMan1 = nodeLinkMan1;
    }

    public String getNodeLinkMan2() {
        return nodeLinkMan2;
    }

    public void setNodeLinkMan2(String nodeLinkMan2) {
        this.nodeLinkMan2 = nodeLinkMan2;
    }

    public String getNodeMobilePhone1() {
        return nodeMobilePhone1;
    }

    public void setNodeMobilePhone1(String nodeMobilePhone1) {
        this.nodeMobilePhone1 = nodeMobilePhone1;
    }

    public String getNodeMobilePhone2() {
        return nodeMobilePhone2;
    }

    public void setNodeMobilePhone2(String nodeMobilePhone2) {
        this.nodeMobilePhone2 = nodeMobilePhone2;
    }

    public String getNodeProvince1() {
        return nodeProvince1;
    }

    public void setNodeProvince1(String nodeProvince1) {
        this.nodeProvince1 = nodeProvince1;
    }

    public String getNodeProvince2() {
        return nodeProvince2;
    }

    public void setNodeProvince2(String nodeProvince2) {
        this.nodeProvince2 = nodeProvince2;
    }

    public String getNodeDistrict1() {
        return nodeDistrict1;
    }

    public void setNodeDistrict1(String nodeDistrict1) {
        this.nodeDistrict1 = nodeDistrict1;
    }

    public String getNodeDistrict2() {
        return nodeDistrict2;
    }

    public void setNodeDistrict2(String nodeDistrict2) {
        this.nodeDistrict2 = nodeDistrict2;
    }

    public String getNodeCity1() {
        return nodeCity1;
    }

    public void setNodeCity1(String nodeCity1) {
        this.nodeCity1 = nodeCity1;
    }

    public String getNodeCity2() {
        return nodeCity2;
    }

    public void setNodeCity2(String nodeCity2) {
        this.nodeCity2 = nodeCity2;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getFromManualProvince() {
        return fromManualProvince;
    }

    public void setFromManualProvince(String fromManualProvince) {
        this.fromManualProvince = fromManualProvince;
    }

    public String getFromManualCity() {
        return fromManualCity;
    }

    public void setFromManualCity(String fromManualCity) {
        this.fromManualCity = fromManualCity;
    }

    public String getFromManualDistrict() {
        return fromManualDistrict;
    }

    public void setFromManualDistrict(String fromManualDistrict) {
        this.fromManualDistrict = fromManualDistrict;
    }

    public String getFromManualDetailAddr() {
        return fromManualDetailAddr;
    }

    public void setFromManualDetailAddr(String fromManualDetailAddr) {
        this.fromManualDetailAddr = fromManualDetailAddr;
    }

    public String getToManualProvince() {
        return toManualProvince;
    }

    public void setToManualProvince(String toManualProvince) {
        this.toManualProvince = toManualProvince;
    }

    public String getToManualCity() {
        return toManualCity;
    }

    public void setToManualCity(String toManualCity) {
        this.toManualCity = toManualCity;
    }

    public String getToManualDistrict() {
        return toManualDistrict;
    }

    public void setToManualDistrict(String toManualDistrict) {
        this.toManualDistrict = toManualDistrict;
    }

    public String getToManualDetailAddr() {
        return toManualDetailAddr;
    }

    public void setToManualDetailAddr(String toManualDetailAddr) {
        this.toManualDetailAddr = toManualDetailAddr;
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

    public String getIsNormal() {
        return isNormal;
    }

    public void setIsNormal(String isNormal) {
        this.isNormal = isNormal;
    }

    public String getStopOffer() {
        return stopOffer;
    }

    public void setStopOffer(String stopOffer) {
        this.stopOffer = stopOffer;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getNodeDetail1() {
        return nodeDetail1;
    }

    public void setNodeDetail1(String nodeDetail1) {
        this.nodeDetail1 = nodeDetail1;
    }

    public String getNodeDetail2() {
        return nodeDetail2;
    }

    public void setNodeDetail2(String nodeDetail2) {
        this.nodeDetail2 = nodeDetail2;
    }

    public String getNodeManualDetail1() {
        return nodeManualDetail1;
    }

    public void setNodeManualDetail1(String nodeManualDetail1) {
        this.nodeManualDetail1 = nodeManualDetail1;
    }

    public String getNodeManualDetail2() {
        return nodeManualDetail2;
    }

    public void setNodeManualDetail2(String nodeManualDetail2) {
        this.nodeManualDetail2 = nodeManualDetail2;
    }

    /**
     * These accessors appear before the goodsWeight declaration. Java makes fields visible
     * throughout the class, so their position has no effect.
     */
    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    /**
     * The weight is declared among the accessors rather than with the other fields, but it behaves
     * like them: null until setGoodsWeight runs, and stored as text.
     */
    private String goodsWeight;      //货重

    public String getCarVolume() {
        return carVolume;
    }

    public void setCarVolume(String carVolume) {
        this.carVolume = carVolume;
    }

    /**
     * carLoad is returned as stored. Converting it to a number for a capacity check against
     * goodsWeight is left to the caller.
     */
    public String getCarLoad() {
        return carLoad;
    }

    public void setCarLoad(String carLoad) {
        this.carLoad = carLoad;
    }

    public String getTakeMan() {
        return takeMan;
    }

    public void setTakeMan(String takeMan) {
        this.takeMan = takeMan;
    }

    public String getUpdatePrice() {
        return updatePrice;
    }

    public void setUpdatePrice(String updatePrice) {
        this.updatePrice = updatePrice;
    }

    public String getBackTracking() {
        return backTracking;
    }

    public void setBackTracking(String backTracking) {
        this.backTracking = backTracking;
    }

    /**
     * getAcceptToll and getTollFee read different fields, and neither value is derived from the
     * other.
     */
    public String getAcceptToll() {
        return acceptToll;
    }

    public void setAcceptToll(String acceptToll) {
        this.acceptToll = acceptToll;
    }

}
