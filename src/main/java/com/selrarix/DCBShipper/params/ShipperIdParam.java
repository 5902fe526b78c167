/*
 * Holds one id string for looking up a record by id.
 */
package com.selrarix.DCBShipper.params;

/**
 * 按id查询
 */
public class ShipperIdParam {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
