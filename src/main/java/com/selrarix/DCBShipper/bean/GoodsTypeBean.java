/*
 * Goods category from the base data: an id plus its display name, read through getters only.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 类描述：货物类型
 */
public class GoodsTypeBean {
    private String id;
    private String classifyName;

    public String getId() {
        return id;
    }

    public String getClassifyName() {
        return classifyName;
    }
}
