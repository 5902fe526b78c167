/*
 * Carries every field of a shipper's route-task submission as one mutable bean: origin,
 * destination, up to three extra stops, goods, quote terms, vehicle limits, service flags, vehicle
 * function ids and chosen drivers. It holds data only; no method here computes, checks or converts
 * anything. Most values are Strings stored exactly as set, so numeric values and code values (such
 * as 1 or 2) are neither parsed nor range-checked, and any of them may be null. The exceptions are
 * two StringBuffer fields held by reference and one int that defaults to 0. Callers fill the
 * object through the setters and read it back through the getters, in any order, and toString
 * renders the whole current state as one line.
 */
package com.selrarix.DCBShipper.params;

import java.io.Serializable;

/**
 * 货主添加线路提交参数
 */
public class ShipperTaskParams implements Serializable {

    /**
     * 货主ID
     */
    private String shipperId;

    /**
     * 出发地省
     */
    private String fromProvince;

    /**
     * 出发地市
     */
    private String fromCity;

    /**
     * 出发地县
     */
    private String fromDistrict;

    /**
     * 出发地详细地址
     */
    private String fromDetailAddr;

    /**
     * 目的地省
     */
    private String toProvince;

    /**
     * 目的地市
     */
    private String toCity;

    /**
     * 目的地县
     */
    private String toDistrict;

    /**
     * 目的地详细地址
     */
    private String toDetailAddr;

    /**
     * 经度
     */
    private String lng;

    /**
     * 纬度
     */
    private String lat;

    /**
     * 车辆类型ID
     */
    private String carClassifyId;

    /**
     * 公司名称
     */
    private String companyName;

    /**
     * 货主联系人名
     */
    private String linkMan;

    /**
     * 电话
     */
    private String mobilePhone;

    /**
     * 发货方式
     */
    private String acType;

    /**
     * 货物类型 1普货 2大票危险品
     */
    private String goodsType;

    /**
     * 货物重量 吨
     */
    private String goodsWeight;

    /**
     * 货物体积 方
     */
    private String goodsVolume;

    /**
     * 取货联系人
     */
    private String takeMan;

    /**
     * 取货电话
     */
    private String takeMobilePhone;

    /**
     * 报价方式(1 数量报价 2 电话洽谈 3 面议货主 4 面议车主)
     */
    private String offerType;

    /**
     * 报价状态(2 待洽谈 1今日有结果 3招标)
     */
    private String offerState;

    /**
     * 是否优先推送车辆(1：否 2：是)
     */
    private String push;

    /**
     * 单位：吨/元 吨 元 立方米/元 车 元
     */
    private String unit;

    /**
     * 报价 unit+price 元 元/吨 元/车 元/立方米
     */
    private String price;

    /**
     * 货物描述
     */
    private String goodsDesc;

    /**
     * 线路起始ID
     */
    private String fromId;

    /**
     * 预计发货时间
     */
    private String deliveryTime;

    /**
     * 是否是长期任务 1：否 2：是
     */
    private String state;

    /**
     * 是否是正常任务 1预约发货 2正常 3空放 4装货 5分地排队 6专线排队
     */
    private String isNormal;

    /**
     * 停止报价 1停 2正常
     */
    private String stopOffer;


    /**
     * 附加点1省
     */
    private String nodeProvince1;

    /**
     * 附加点1市
     */
    private String nodeCity1;

    /**
     * 附加点1县
     */
    private String nodeDistrict1;

    /**
     * 附加点2省
     */
    private String nodeProvince2;

    /**
     * 附加点2市
     */
    private String nodeCity2;

    /**
     * 附加点2县
     */
    private String nodeDistrict2;

    /**
     * 附加点3省
     */
    private String nodeProvince3;

    /**
     * 附加点3市
     */
    private String nodeCity3;

    /**
     * 附加点3县
     */
    private String nodeDistrict3;

    /**
     * 最小载重
     */
    private String minLoad;

    /**
     * 最大载重
     */
    private String maxLoad;

    /**
     * 最小体积
     */
    private String minVolume;

    /**
     * 最大体积
     */
    private String maxVolume;

    /**
     * 车长
     */
    private String carLength;

    /**
     * 车宽
     */
    private String carWidth;

    /**
     * 车高
     */
    private String carHeight;

    /**
     * 箱长
     */
    private String boxcarLength;

    /**
     * 是否接高速费用 0: 表示不需要 1: 表示需要 2：公路一半重车由车方负担
     */
    private String acceptToll;

    /**
     * 是否需要回单 0: 表示不需要 1: 表示需要
     */
    private String returnBill;

    /**
     * 是否需要跟踪 0: 表示不需要 1: 表示需要
     */
    private String backTracking;

    /**
     * 是否需要装卸 0: 表示不需要 1: 表示需要
     */
    private String stevedore;

    /**
     * Vehicle function ids are held in a StringBuffer, not a String. The setter keeps the caller's
     * buffer object itself, so any later append by that caller, or by anyone holding the getter's
     * result, changes what this object reports, including in toString. The layout of the ids
     * inside the buffer is not defined or checked here.
     */
    private StringBuffer carFuncIds;
    /**
     * Manually entered origin address parts. They sit beside fromProvince through fromDetailAddr
     * rather than replacing them, and nothing in this class chooses between the two sets or copies
     * one into the other. Both can be filled, empty or null independently.
     */
    private String fromManualProvince;
    private String fromManualCity;
    private String fromManualDistrict;
    private String fromManualDetailAddr;
    /**
     * Manually entered destination address parts. They mirror the four origin fields above and are
     * likewise independent of toProvince through toDetailAddr.
     */
    private String toManualProvince;
    private String toManualCity;
    private String toManualDistrict;
    private String toManualDetailAddr;

    /**
     * 0表示自动上传路线：终点半径-起点半径
     * 1路线手动上传：终点半径-起点半径-手动地点
     */
    private String uploadRoute;

    /**
     * Start of the block for extra stop 1. That stop's data is split between nodeProvince1,
     * nodeCity1 and nodeDistrict1 declared earlier and the seven fields from nodeDetail1 through
     * nodeMobilePhone1 here. Stops 2 and 3 repeat the same ten-field pattern with suffix 2 or 3.
     * An unused stop simply leaves its fields null.
     */
    private String nodeDetail1;

    /**
     * 附加点的手动填写地址
     */
    private String nodeManualProvince1;
    private String nodeManualCity1;
    private String nodeManualDistrict1;
    private String nodeManualDetail1;
    /**
     * Contact name and phone for extra stop 1, kept separate from linkMan/mobilePhone and
     * takeMan/takeMobilePhone, which belong to the task as a whole.
     */
    private String nodeLinkMan1;
    private String nodeMobilePhone1;
    /**
     * Extra stop 2 block, the same seven-field layout as stop 1.
     */
    private String nodeDetail2;
    private String nodeManualProvince2;
    private String nodeManualCity2;
    private String nodeManualDistrict2;
    private String nodeManualDetail2;
    private String nodeLinkMan2;
    private String nodeMobilePhone2;
    /**
     * Extra stop 3 block. This is the last slot, so the class can describe at most three extra
     * stops; adding a fourth means new fields, accessors and toString entries.
     */
    private String nodeDetail3;
    private String nodeManualProvince3;
    private String nodeManualCity3;
    private String nodeManualDistrict3;
    private String nodeManualDetail3;
    private String nodeLinkMan3;
    private String nodeMobilePhone3;
    /**
     * Selected driver ids, held by reference in a StringBuffer just like carFuncIds. The caller's
     * buffer is shared, not copied, and its internal format is not defined here.
     */
    private StringBuffer driverIds;
    /**
     * The only primitive field. When never set it reads as 0 rather than null, so callers cannot
     * tell "unset" apart from an explicit 0.
     */
    private int repeak; // 是否回程拼车

    /**
     * Lists every field in declaration order as name=value pairs inside "ShipperTaskParams{...}".
     * String fields are wrapped in single quotes, so shipperId "S1" renders as shipperId='S1', an
     * empty string as '' and a null as 'null'. The two StringBuffer fields and repeak are not
     * quoted, so a buffer holding 3,5 prints carFuncIds=3,5 and a null buffer prints
     * carFuncIds=null.
     */
    @Override
    public String toString() {
        // The text is rebuilt by concatenation on every call and nothing is cached, so it always
        // shows the current values, including later changes made through shared StringBuffer
        // objects.
        return "ShipperTaskParams{" +
                "shipperId='" + shipperId + '\'' +
                ", fromProvince='" + fromProvince + '\'' +
                ", fromCity='" + fromCity + '\'' +
                ", fromDistrict='" + fromDistrict + '\'' +
                ", fromDetailAddr='" + fromDetailAddr + '\'' +
                ", toProvince='" + toProvince + '\'' +
                ", toCity='" + toCity + '\'' +
                ", toDistrict='" + toDistrict + '\'' +
                ", toDetailAddr='" + toDetailAddr + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", carClassifyId='" + carClassifyId + '\'' +
                ", companyName='" + companyName + '\'' +
                ", linkMan='" + linkMan + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", acType='" + acType + '\'' +
                ", goodsType='" + goodsType + '\'' +
                ", goodsWeight='" + goodsWeight + '\'' +
                ", goodsVolume='" + goodsVolume + '\'' +
                ", takeMan='" + takeMan + '\'' +
                ", takeMobilePhone='" + takeMobilePhone + '\'' +
                ", offerType='" + offerType + '\'' +
                ", offerState='" + offerState + '\'' +
                ", push='" + push + '\'' +
                ", unit='" + unit + '\'' +
                ", price='" + price + '\'' +
                ", goodsDesc='" + goodsDesc + '\'' +
                ", fromId='" + fromId + '\'' +
                ", deliveryTime='" + deliveryTime + '\'' +
                ", state='" + state + '\'' +
                ", isNormal='" + isNormal + '\'' +
                ", stopOffer='" + stopOffer + '\'' +
                ", nodeProvince1='" + nodeProvince1 + '\'' +
                ", nodeCity1='" + nodeCity1 + '\'' +
                ", nodeDistrict1='" + nodeDistrict1 + '\'' +
                ", nodeProvince2='" + nodeProvince2 + '\'' +
                ", nodeCity2='" + nodeCity2 + '\'' +
                ", nodeDistrict2='" + nodeDistrict2 + '\'' +
                ", nodeProvince3='" + nodeProvince3 + '\'' +
                ", nodeCity3='" + nodeCity3 + '\'' +
                ", nodeDistrict3='" + nodeDistrict3 + '\'' +
                ", minLoad='" + minLoad + '\'' +
                ", maxLoad='" + maxLoad + '\'' +
                ", minVolume='" + minVolume + '\'' +
                ", maxVolume='" + maxVolume + '\'' +
                ", carLength='" + carLength + '\'' +
                ", carWidth='" + carWidth + '\'' +
                ", carHeight='" + carHeight + '\'' +
                ", boxcarLength='" + boxcarLength + '\'' +
                ", acceptToll='" + acceptToll + '\'' +
                ", returnBill='" + returnBill + '\'' +
                ", backTracking='" + backTracking + '\'' +
                ", stevedore='" + stevedore + '\'' +
                ", carFuncIds=" + carFuncIds +
                ", fromManualProvince='" + fromManualProvince + '\'' +
                ", fromManualCity='" + fromManualCity + '\'' +
                ", fromManualDistrict='" + fromManualDistrict + '\'' +
                ", fromManualDetailAddr='" + fromManualDetailAddr + '\'' +
                ", toManualProvince='" + toManualProvince + '\'' +
                ", toManualCity='" + toManualCity + '\'' +
                ", toManualDistrict='" + toManualDistrict + '\'' +
                ", toManualDetailAddr='" + toManualDetailAddr + '\'' +
                ", uploadRoute='" + uploadRoute + '\'' +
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
                ", driverIds=" + driverIds +
                ", repeak=" + repeak +
                '}';
    }

    /**
     * Accessor pattern used by every pair below: the setter stores its argument as given, with no
     * trimming, validation or null check, and the getter returns the stored reference unchanged.
     */
    public String getShipperId() {
        return shipperId;
    }

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public String getFromProvince() {
        return fromProvince;
    }

    public void setFromProvince(String fromProvince) {
        this.fromProvince = fromProvince;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getFromDistrict() {
        return fromDistrict;
    }

    public void setFromDistrict(String fromDistrict) {
        this.fromDistrict = fromDistrict;
    }

    public String getFromDetailAddr() {
        return fromDetailAddr;
    }

    public void setFromDetailAddr(String fromDetailAddr) {
        this.fromDetailAddr = fromDetailAddr;
    }

    public String getToProvince() {
        return toProvince;
    }

    public void setToProvince(String toProvince) {
        this.toProvince = toProvince;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getToDistrict() {
        return toDistrict;
    }

    public void setToDistrict(String toDistrict) {
        this.toDistrict = toDistrict;
    }

    public String getToDetailAddr() {
        return toDetailAddr;
    }

    public void setToDetailAddr(String toDetailAddr) {
        this.toDetailAddr = toDetailAddr;
    }

    /**
     * Longitude and latitude stay as text; a malformed coordinate passes through unchanged and
     * must be parsed by whoever reads it. The class holds only one lng/lat pair.
     */
    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getCarClassifyId() {
        return carClassifyId;
    }

    public void setCarClassifyId(String carClassifyId) {
        this.carClassifyId = carClassifyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getAcType() {
        return acType;
    }

    public void setAcType(String acType) {
        this.acType = acType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * Weight and volume are kept as strings; a value such as "12.5" comes back exactly as stored,
     * and any arithmetic needs a parse by the caller.
     */
    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public String getGoodsVolume() {
        return goodsVolume;
    }

    public void setGoodsVolume(String goodsVolume) {
        this.goodsVolume = goodsVolume;
    }

    public String getTakeMan() {
        return takeMan;
    }

    public void setTakeMan(String takeMan) {
        this.takeMan = takeMan;
    }

    public String getTakeMobilePhone() {
        return takeMobilePhone;
    }

    public void setTakeMobilePhone(String takeMobilePhone) {
        this.takeMobilePhone = takeMobilePhone;
    }

    /**
     * offerType and offerState are independent code strings. Nothing here ties a given offer type
     * to a particular offer state, or rejects a code outside the listed values.
     */
    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public String getOfferState() {
        return offerState;
    }

    public void setOfferState(String offerState) {
        this.offerState = offerState;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    /**
     * unit and price are separate fields that this class never combines. For example, price "300"
     * stored with a per-ton unit is kept as two strings, and building the combined quote text is
     * up to the reader.
     */
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    /**
     * The long-term flag uses 1 for no and 2 for yes, not 0 and 1, and nothing converts between
     * the two schemes.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * isNormal holds one of several status codes as a string; its values are not checked against
     * the listed range.
     */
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

    /**
     * Region parts for extra stops 1 to 3; see the stop block for their detail, manual-address and
     * contact fields.
     */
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
     * Minimum and maximum load are independent strings; nothing checks that the minimum does not
     * exceed the maximum, or that either is numeric.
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

    /**
     * Volume bounds follow the same rule as the load bounds: they are unrelated strings with no
     * ordering check.
     */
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

    /**
     * Vehicle and box dimensions are free text with no unit fixed by this class.
     */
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

    /**
     * acceptToll has three documented codes (0, 1, 2), while returnBill, backTracking and
     * stevedore below use only 0 and 1. The setter accepts any string for all four.
     */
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

    /**
     * Returns the stored buffer itself, not a copy; appending to the result changes this object
     * and its toString output.
     */
    public StringBuffer getCarFuncIds() {
        return carFuncIds;
    }

    /**
     * Keeps the given buffer by reference. A null argument is stored as is and later prints as
     * null in toString.
     */
    public void setCarFuncIds(StringBuffer carFuncIds) {
        this.carFuncIds = carFuncIds;
    }

    /**
     * Accessors for the manual origin address; setting these does not touch fromProvince and the
     * other automatic origin fields.
     */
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

    /**
     * Accessors for the manual destination address, independent of the toProvince group.
     */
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

    /**
     * Route upload mode code. Per its field comment, 0 or 1 decides whether the manual locations
     * belong in the route, but this class stores the code without acting on it.
     */
    public String getUploadRoute() {
        return uploadRoute;
    }

    public void setUploadRoute(String uploadRoute) {
        this.uploadRoute = uploadRoute;
    }

    /**
     * Accessors for extra stop 1; stops 2 and 3 follow with identical pairs.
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

    /**
     * Stop 1 contact accessors, separate from the task-level contacts.
     */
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

    /**
     * Accessors for extra stop 2.
     */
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

    /**
     * Accessors for extra stop 3, the last stop slot.
     */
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
     * Returns the shared driver-id buffer itself; changes made through it are visible to every
     * holder of this object.
     */
    public StringBuffer getDriverIds() {
        return driverIds;
    }

    /**
     * Stores the caller's buffer by reference, so any later edit the caller makes to that buffer
     * shows up here.
     */
    public void setDriverIds(StringBuffer driverIds) {
        this.driverIds = driverIds;
    }

    /**
     * Returns 0 when setRepeak was never called.
     */
    public int getRepeak() {
        return repeak;
    }

    /**
     * Accepts any int; no range is enforced.
     */
    public void setRepeak(int repeak) {
        this.repeak = repeak;
    }
}
