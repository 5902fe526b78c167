/*
 * Callback for parsed area data: a province array plus city and district arrays in maps, delivered
 * through two methods.
 */
package com.selrarix.DCBShipper.interfaces;

import java.util.HashMap;
import java.util.Map;

/**
 * 省市区数据解析回调：带id（名称?id）与不带id两份，顺序一致
 */
public interface AreaDataCallBack {
    void getAreaData(String[] province, HashMap<String, String[]> citis, HashMap<String, String[]> district);

    void getArearDataWithoutId(String[] province, Map<String, String[]> citis, Map<String, String[]> district);
}
