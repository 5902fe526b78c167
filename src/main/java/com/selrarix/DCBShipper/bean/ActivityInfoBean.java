/*
 * One activity entry with an id, a title and an image, read through getters only; nothing in the
 * class sets the fields.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 活动
 */
public class ActivityInfoBean {

    private String id;
    private String title;
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
