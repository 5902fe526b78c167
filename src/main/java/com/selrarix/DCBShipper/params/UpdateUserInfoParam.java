/*
 * Carries the profile fields that complete a shipper's user info (sex, age and logo), keyed by
 * shipper id; age is kept as a string, not a number.
 */
package com.selrarix.DCBShipper.params;

/**
 * 完善用户信息
 */
public class UpdateUserInfoParam {
    private String shipperId;
    private String sex;
    private String age;
    private String logo;

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
