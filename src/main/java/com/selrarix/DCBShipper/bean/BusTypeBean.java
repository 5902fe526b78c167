/*
 * One vehicle type from the base data: its id, its name, its length as text and the add-on
 * functions the type allows. FuncTypeBean compares by id, so a chosen function can be found in
 * funcList with contains or indexOf.
 */
package com.selrarix.DCBShipper.bean;

import java.util.ArrayList;

/**
 * 类描述：车型
 */
public class BusTypeBean {
    private String id;
    private String classifyName;
    private String carLength;   //车长/米
    private ArrayList<FuncTypeBean> funcList; //该车型可选的附加功能

    public String getId() {
        return id;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getCarLength() {
        return carLength;
    }

    public ArrayList<FuncTypeBean> getFuncList() {
        return funcList;
    }
}
