/*
 * Wraps one list of ShipperAddressQuery items in a Serializable holder; the list stays null until
 * setList is called.
 */
package com.selrarix.DCBShipper.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShipperAddressQueryListBean implements Serializable {

    private ArrayList<ShipperAddressQuery> list;

    public ArrayList<ShipperAddressQuery> getList() {
        return list;
    }

    public void setList(ArrayList<ShipperAddressQuery> list) {
        this.list = list;
    }
}
