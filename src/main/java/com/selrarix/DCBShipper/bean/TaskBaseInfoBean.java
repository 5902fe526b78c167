/*
 * Carries two lookup lists, one of BusTypeBean car types and one of GoodsTypeBean goods types,
 * through plain accessors. Both lists are null until set, and the getters return the stored lists
 * themselves rather than copies.
 */
package com.selrarix.DCBShipper.bean;

import java.util.ArrayList;

/**
 * 类描述：发货过程中的信息
 */

public class TaskBaseInfoBean {
    
    private ArrayList<BusTypeBean> carClassifyList;   //车型
    private ArrayList<GoodsTypeBean> goodsClassifyList; //货物类型


    public ArrayList<BusTypeBean> getCarClassifyList() {
        return carClassifyList;
    }

    public void setCarClassifyList(ArrayList<BusTypeBean> carClassifyList) {
        this.carClassifyList = carClassifyList;
    }

    public ArrayList<GoodsTypeBean> getGoodsClassifyList() {
        return goodsClassifyList;
    }

    public void setGoodsClassifyList(ArrayList<GoodsTypeBean> goodsClassifyList) {
        this.goodsClassifyList = goodsClassifyList;
    }
}
