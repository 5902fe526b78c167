/*
 * Holds one saved shipping route as strings. It has a start and an end address, each split into
 * province, city, district and detail, and up to three intermediate stops in the same shape. A
 * parallel manual-entry set covers start, end and two stops, and its stops also carry a contact
 * name and mobile number. One longitude and latitude pair completes it. Every field has a plain
 * getter and setter with no validation, so unset parts stay null, and toString lists every field
 * in declaration order.
 */
package com.selrarix.DCBShipper.bean;

import java.io.Serializable;

/**
 * 常用货主地址信息
 */
public class CommonShipperAddressBean implements Serializable {

    /**
     * The four from fields form the picked start address. No code here ties them together, so a
     * caller may set a city without a province and the bean accepts it.
     */
    private String fromProvince;        //出发地：省
    private String fromCity;            //出发地：市
    private String fromDistrict;        //出发地：县（区）
    private String fromDetailAddr;      //出发地：详细地址

    /**
     * This is stop 1 of up to three, with the same province, city, district and detail parts as
     * the start and end. Stops are numbered fields rather than a list, so a fourth stop would need
     * four new fields, their accessors and new toString entries. Stops never set stay null.
     */
    private String nodeProvince1;
    private String nodeCity1;
    private String nodeDistrict1;
    private String nodeDetail1;
    private String nodeProvince2;
    private String nodeCity2;
    private String nodeDistrict2;
    private String nodeDetail2;
    /**
     * Stop 3 exists only in this picked set. The manual set below ends at two stops, so copying
     * from picked to manual has nowhere to put stop 3.
     */
    private String nodeProvince3;
    private String nodeCity3;
    private String nodeDistrict3;
    private String nodeDetail3;

    private String toProvince;          //目的地：省
    private String toCity;              //目的地：市
    private String toDistrict;          //目的地：县（区）
    private String toDetailAddr;        //目的地：详细地址

    /************ 手动输入地址 ************/

    private String fromManualProvince;        //出发地：省
    /**
     * The manual start address is kept apart from the picked one, so both versions can be present
     * at once. Nothing here says which one wins; that choice is left to the caller.
     */
    private String fromManualCity;            //出发地：市
    private String fromManualDistrict;        //出发地：县（区）
    private String fromManualDetailAddr;      //出发地：详细地址

    private String toManualProvince;          //目的地：省
    private String toManualCity;              //目的地：市
    private String toManualDistrict;          //目的地：县（区）
    private String toManualDetailAddr;        //目的地：详细地址

    /**
     * Manual stop 1 adds a contact name and mobile number to the four address parts. The picked
     * stops have no such fields, so contact data is kept only for manually entered stops.
     */
    private String nodeManualProvince1;
    private String nodeManualCity1;
    private String nodeManualDistrict1;
    private String nodeManualDetail1;
    private String nodeLinkMan1;
    private String nodeMobilePhone1;
    /**
     * Manual stop 2 repeats the six-field layout of stop 1; there are no fields for a manual third
     * stop.
     */
    private String nodeManualProvince2;
    private String nodeManualCity2;
    private String nodeManualDistrict2;
    private String nodeManualDetail2;
    private String nodeLinkMan2;
    private String nodeMobilePhone2;

    /**
     * A single longitude and latitude pair covers the whole bean, stored as text. Nothing ties it
     * to the start, the end or any stop. Any numeric use needs parsing, with a guard for null or
     * malformed values.
     */
    private String lng;
    private String lat;

    /**
     * The stop detail accessors come first here, ahead of the from fields, so accessor order does
     * not follow field order. The toString below is where fields appear in declaration order.
     */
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

    public String getNodeDetail3() {
        return nodeDetail3;
    }

    public void setNodeDetail3(String nodeDetail3) {
        this.nodeDetail3 = nodeDetail3;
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


    public String getToDetailAddr() {
        return toDetailAddr;
    }

    public void setToDetailAddr(String toDetailAddr) {
        this.toDetailAddr = toDetailAddr;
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

    /**
     * The manual to accessors come before the manual from ones, again out of field order. Renaming
     * a field means updating its getter, its setter and the matching toString label by hand, since
     * nothing ties them together.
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
     * The contact name for manual stop 1 is a plain string like the rest. It is neither checked
     * nor masked, and toString prints it in full.
     */
    public String getNodeLinkMan1() {
        return nodeLinkMan1;
    }

    public void setNodeLinkMan1(String nodeLinkMan1) {
        this.nodeLinkMan1 = nodeLinkMan1;
    }

    /**
     * The mobile number is held as text, so leading zeros and a plus sign are kept, but its format
     * is not checked.
     */
    public String getNodeMobilePhone1() {
        return nodeMobilePhone1;
    }

    public void setNodeMobilePhone1(String nodeMobilePhone1) {
        this.nodeMobilePhone1 = nodeMobilePhone1;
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
     * Longitude is returned exactly as set, so callers converting it should expect null when no
     * position was stored.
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

    /**
     * Builds a single-line dump of all forty-two fields as name='value' pairs in declaration
     * order. String concatenation turns null into the text null, so an unset field cannot be told
     * apart from the literal string "null". Quotes inside values are not escaped. The
     * detail-address labels read fromDetailaddr and toDetailaddr, so log searches must use that
     * spelling rather than the field names. Contact names and phone numbers also appear in the
     * output.
     */
    @Override
    public String toString() {
        return "CommonShipperAddressBean{" +
                "fromProvince='" + fromProvince + '\'' +
                ", fromCity='" + fromCity + '\'' +
                ", fromDistrict='" + fromDistrict + '\'' +
                ", fromDetailaddr='" + fromDetailAddr + '\'' +
                ", nodeProvince1='" + nodeProvince1 + '\'' +
                ", nodeCity1='" + nodeCity1 + '\'' +
                ", nodeDistrict1='" + nodeDistrict1 + '\'' +
                ", nodeDetail1='" + nodeDetail1 + '\'' +
                ", nodeProvince2='" + nodeProvince2 + '\'' +
                ", nodeCity2='" + nodeCity2 + '\'' +
                ", nodeDistrict2='" + nodeDistrict2 + '\'' +
                ", nodeDetail2='" + nodeDetail2 + '\'' +
                ", nodeProvince3='" + nodeProvince3 + '\'' +
                ", nodeCity3='" + nodeCity3 + '\'' +
                ", nodeDistrict3='" + nodeDistrict3 + '\'' +
                ", nodeDetail3='" + nodeDetail3 + '\'' +
                ", toProvince='" + toProvince + '\'' +
                ", toCity='" + toCity + '\'' +
                ", toDistrict='" + toDistrict + '\'' +
                ", toDetailaddr='" + toDetailAddr + '\'' +
                ", fromManualProvince='" + fromManualProvince + '\'' +
                ", fromManualCity='" + fromManualCity + '\'' +
                ", fromManualDistrict='" + fromManualDistrict + '\'' +
                ", fromManualDetailAddr='" + fromManualDetailAddr + '\'' +
                ", toManualProvince='" + toManualProvince + '\'' +
                ", toManualCity='" + toManualCity + '\'' +
                ", toManualDistrict='" + toManualDistrict + '\'' +
                ", toManualDetailAddr='" + toManualDetailAddr + '\'' +
                ", nodeManualProvince1='" + nodeManualProvince1 + '\'' +
                ", nodeManualCity1='" + nodeManualCity1 + '\'' +
                ", nodeManualDistrict1='" + nodeManualDistrict1 + '\'' +
                ", nodeManualDetail1='" + nodeManualDetail1 + '\'' +
                ", nodeLinkMan1='" + nodeLinkMan1 + '\'' +
                ", nodeMobilePhone1='" + nodeMobilePhone1 + '\'' +
                ", nodeManualProvince2='" + nodeManualProvince2 + '\'' +
                ", nodeManualCity2='" + nodeManualCity2 + '\'' +
                ", nodeManualDistrict2='" + nodeManualDistrict2 + '\'' +
                ", nodeManualDetail2='" + nodeManualDetail2 + '\'' +
                ", nodeLinkMan2='" + nodeLinkMan2 + '\'' +
                ", nodeMobilePhone2='" + nodeMobilePhone2 + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                '}';
    }
}
