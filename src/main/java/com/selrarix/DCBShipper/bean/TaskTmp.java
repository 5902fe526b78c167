/*
 * Carries one task record as a flat set of fields, each read and written only through its own
 * getter and setter, with no validation, defaults or links between fields. It is Serializable with
 * a fixed version id, and toString renders every instance field in declaration order. Most values
 * are kept as text, including fees, price, weight, volume and the min/max coordinate bounds. Only
 * lng and lat are Double and fromId is Long, so any number handling is left to callers.
 */
package com.selrarix.DCBShipper.bean;

import java.io.Serializable;

/**
 * No custom readObject or writeObject is present, so default Java serialization writes every
 * non-static field. All field types here (String, Double, Long) are themselves serializable, so a
 * whole instance can be written out.
 */
public class TaskTmp implements Serializable{

	/**
	 * Fixed at 1, so adding or removing fields keeps older serialized streams readable. On
	 * deserialization, fields absent from the stream are left null and fields no longer declared
	 * are skipped.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id is text while fromId is a Long, so the two cannot be compared or swapped without
	 * converting one of them.
	 */
	private String				id;
    private String              shipperId;
    private String              driverId;
    private String              fromProvince;
    private String              fromCity;
    private String              fromDistrict;
    private String              fromDetailAddr;
    private String              toProvince;
    private String              toCity;
    private String              toDistrict;
    private String              toDetailAddr;
    
    /**
     * Boxed Double, so the value is null until set. Unboxing a null here into a primitive double
     * throws NullPointerException.
     */
    private Double                 lng;
    private Double                 lat;
    private String                 carClassifyId;
    private String              companyName;
    private String              linkMan;
    private String              mobilePhone;
    private String              acType;
    private String              goodsType;
    private String              goodsWeight;
    private String              goodsVolume;
    private String              takeMan;
    private String              takeMobilePhone;
    
    private String              offerType;
    private String              offerState;//投标状态
    private String              push;
    private String              goodsDesc;
    /**
     * Boxed Long that defaults to null, unlike a primitive long, which would default to 0.
     */
    private Long              fromId;
    private String              deliveryTime;
    private String              state;
    /**
     * Fees and price are plain text. No number format is enforced, so callers must parse them, and
     * an empty or non-numeric value is stored unchanged.
     */
    private String              tollFee;
    private String              stevedoreFee;
    private String              returnFee;
    private String              price;
    private String              isNormal;
    private String              unit;
    private String				stopOffer;
    private String				taskNo;
    
    private String              originalRecallFee;// 原召回费用
    private String              originalRecallReason; // 原召回原因
    private String fromManualProvince; //手动定位出发地省级
    private String fromManualCity;  //手动定位出发地市级
    private String fromManualDistrict; //手动定位出发地区县级
    /**
     * The manual origin fields parallel fromProvince through fromDetailAddr but are set
     * independently. Nothing here copies or reconciles one group from the other.
     */
    private String fromManualDetailAddr; 
    /**
     * Same for the destination: the manual to-fields are independent of toProvince through
     * toDetailAddr.
     */
    private String toManualProvince; 
    private String toManualCity; 
    private String toManualDistrict;
    private String toManualDetailAddr;
    private String uploadRoute;
    
    /**
     * These bounds are Strings while lng and lat are Double. Testing a point against them requires
     * the caller to parse these values first.
     */
    private String minLng;
    private String maxLng;
    private String minLat;
    private String maxLat;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getShipperId() {
		return shipperId;
	}
	public void setShipperId(String shipperId) {
		this.shipperId = shipperId;
	}
	public String getDriverId() {
		return driverId;
	}
	public void setDriverId(String driverId) {
		this.driverId = driverId;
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
	public Double getLng() {
		return lng;
	}
	/**
	 * Accepts null, which toString later prints as lng='null'.
	 */
	public void setLng(Double lng) {
		this.lng = lng;
	}
	public Double getLat() {
		return lat;
	}
	public void setLat(Double lat) {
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
	public String getGoodsDesc() {
		return goodsDesc;
	}
	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}
	/**
	 * Returns null until setFromId has been given a value, because the field is a boxed Long.
	 */
	public Long getFromId() {
		return fromId;
	}
	public void setFromId(Long fromId) {
		this.fromId = fromId;
	}
	public String getDeliveryTime() {
		return deliveryTime;
	}
	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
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
	public String getReturnFee() {
		return returnFee;
	}
	public void setReturnFee(String returnFee) {
		this.returnFee = returnFee;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getIsNormal() {
		return isNormal;
	}
	public void setIsNormal(String isNormal) {
		this.isNormal = isNormal;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getStopOffer() {
		return stopOffer;
	}
	public void setStopOffer(String stopOffer) {
		this.stopOffer = stopOffer;
	}
	public String getTaskNo() {
		return taskNo;
	}
	public void setTaskNo(String taskNo) {
		this.taskNo = taskNo;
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
	public String getUploadRoute() {
		return uploadRoute;
	}
	public void setUploadRoute(String uploadRoute) {
		this.uploadRoute = uploadRoute;
	}
	public String getMinLng() {
		return minLng;
	}
	/**
	 * Stored as given, with no check that it parses as a number or that it is not above maxLng.
	 */
	public void setMinLng(String minLng) {
		this.minLng = minLng;
	}
	public String getMaxLng() {
		return maxLng;
	}
	public void setMaxLng(String maxLng) {
		this.maxLng = maxLng;
	}
	public String getMinLat() {
		return minLat;
	}
	public void setMinLat(String minLat) {
		this.minLat = minLat;
	}
	public String getMaxLat() {
		return maxLat;
	}
	public void setMaxLat(String maxLat) {
		this.maxLat = maxLat;
	}
	/**
	 * Static accessor that returns the fixed constant 1, independent of any instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	/**
	 * Built by string concatenation, so a null field appears as the word null rather than
	 * throwing. For example, id "7" with fromCity null gives TaskTmp{id=7, ..., fromCity='null',
	 * ...}.
	 */
	@Override
	public String toString() {
		// serialVersionUID is static and is not included. The order here follows the field
		// declarations, so a new field should be appended at the matching position. Quoting
		// varies: goodsWeight, price and the fees print bare, while lng and lat are quoted
		// although they are Double, so 12.5 prints as lng='12.5'.
		return "TaskTmp{" +
				"id=" + id +
				", shipperId=" + shipperId +
				", driverId=" + driverId +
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
				", carClassifyId=" + carClassifyId +
				", companyName='" + companyName + '\'' +
				", linkMan='" + linkMan + '\'' +
				", mobilePhone='" + mobilePhone + '\'' +
				", acType='" + acType + '\'' +
				", goodsType='" + goodsType + '\'' +
				", goodsWeight=" + goodsWeight +
				", goodsVolume=" + goodsVolume +
				", takeMan='" + takeMan + '\'' +
				", takeMobilePhone='" + takeMobilePhone + '\'' +
				", offerType='" + offerType + '\'' +
				", offerState='" + offerState + '\'' +
				", push='" + push + '\'' +
				", goodsDesc='" + goodsDesc + '\'' +
				", fromId=" + fromId +
				", deliveryTime='" + deliveryTime + '\'' +
				", state='" + state + '\'' +
				", tollFee=" + tollFee +
				", stevedoreFee=" + stevedoreFee +
				", returnFee=" + returnFee +
				", price=" + price +
				", isNormal=" + isNormal +
				", unit='" + unit + '\'' +
				", stopOffer=" + stopOffer +
				", taskNo='" + taskNo + '\'' +
				", originalRecallFee=" + originalRecallFee +
				", originalRecallReason='" + originalRecallReason + '\'' +
				", fromManualProvince='" + fromManualProvince + '\'' +
				", fromManualCity='" + fromManualCity + '\'' +
				", fromManualDistrict='" + fromManualDistrict + '\'' +
				", fromManualDetailAddr='" + fromManualDetailAddr + '\'' +
				", toManualProvince='" + toManualProvince + '\'' +
				", toManualCity='" + toManualCity + '\'' +
				", toManualDistrict='" + toManualDistrict + '\'' +
				", toManualDetailAddr='" + toManualDetailAddr + '\'' +
				", uploadRoute=" + uploadRoute +
				", minLng='" + minLng + '\'' +
				", maxLng='" + maxLng + '\'' +
				", minLat='" + minLat + '\'' +
				", maxLat='" + maxLat + '\'' +
				'}';
	}
}
