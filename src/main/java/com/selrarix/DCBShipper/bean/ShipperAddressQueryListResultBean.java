/*
 * Reply listing the shipper's saved routes as ShipperAddressQuery items, on top of the inherited
 * status fields.
 */
package com.selrarix.DCBShipper.bean;

import java.util.ArrayList;

/**
 * 货主常用路线列表结果
 */
public class ShipperAddressQueryListResultBean extends CommonResultBean {
    private ArrayList<ShipperAddressQuery> result;

    public ArrayList<ShipperAddressQuery> getResult() {
        return result;
    }
}
