/*
 * Reads the area asset line by line into province, city and district tables in two parallel sets,
 * one of 'name?code' entries and one of names only, then passes both sets to the callback with the
 * coded set first. Cities are keyed by province name and districts by city name. Reading runs
 * synchronously on the caller's thread; an IOException is printed, and the callback still receives
 * whatever was parsed before it.
 */
package com.selrarix.DCBShipper.utils;

import android.app.Activity;

import com.selrarix.DCBShipper.interfaces.AreaDataCallBack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 解析 assets/area.txt 的省市区数据，同步回调。
 * 文件格式：“*”开头为省行（编码+名称）；其余每行一个市（编码+名称），后跟空格分隔的区县（编码+名称）。
 * 编码不足六位时：省补“0000”，市补“00”，区县接在市编码前四位之后；否则为完整编码。
 */
public class ParseAreaDataHepler {

    /**
     * @param withId 无用途，保留调用形式
     */
    public void initDatas(Activity context, boolean withId, AreaDataCallBack callBack) {
        List<String> provinces = new ArrayList<>();
        List<String> provincesNoId = new ArrayList<>();
        HashMap<String, String[]> citis = new HashMap<>();
        HashMap<String, String[]> citisNoId = new HashMap<>();
        HashMap<String, String[]> districts = new HashMap<>();
        HashMap<String, String[]> districtsNoId = new HashMap<>();
        // The city lists of the current province; they stay null until the first province line, so
        // a city line before any province line throws NullPointerException.
        List<String> cityList = null, cityNoIdList = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("area.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines and lines starting with # are skipped.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("*")) {
                    String[] p = split(line.substring(1), "0000", null);
                    // Entries join name and full code with '?'; e.g. '*13Hebei' becomes
                    // 'Hebei?130000'.
                    provinces.add(p[0] + "?" + p[1]);
                    provincesNoId.add(p[0]);
                    // New lists for each province, so each province's city array holds only its
                    // own cities.
                    cityList = new ArrayList<>();
                    cityNoIdList = new ArrayList<>();
                    continue;
                }
                // Splits on single spaces; two spaces in a row give an empty item, and split()
                // then throws StringIndexOutOfBoundsException.
                String[] items = line.split(" ");
                String[] c = split(items[0], "00", null);
                cityList.add(c[0] + "?" + c[1]);
                cityNoIdList.add(c[0]);
                // Both arrays are put again after every city line because toArray copies, so the
                // maps hold the province's full list so far.
                citis.put(provincesNoId.get(provincesNoId.size() - 1), cityList.toArray(new String[0]));
                citisNoId.put(provincesNoId.get(provincesNoId.size() - 1), cityNoIdList.toArray(new String[0]));
                String[] ds = new String[items.length - 1];
                String[] dsNoId = new String[items.length - 1];
                for (int i = 1; i < items.length; i++) {
                    // A short district code gets the first four digits of the city code in front;
                    // e.g. city code 110100 and item '05Chaoyang' give code 110105.
                    String[] d = split(items[i], null, c[1].substring(0, 4));
                    ds[i - 1] = d[0] + "?" + d[1];
                    dsNoId[i - 1] = d[0];
                }
                // Keyed by city name, so a city name repeated in another province replaces the
                // earlier districts.
                districts.put(c[0], ds);
                districtsNoId.put(c[0], dsNoId);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // getAreaData receives the coded arrays before getArearDataWithoutId receives the
        // name-only ones.
        callBack.getAreaData(provinces.toArray(new String[0]), citis, districts);
        callBack.getArearDataWithoutId(provincesNoId.toArray(new String[0]), citisNoId, districtsNoId);
    }

    /**
     * 拆出“编码+名称”，返回 {名称, 完整编码}
     */
    private String[] split(String item, String suffix, String prefix) {
        // The leading digits form the code and the rest is the name; an item made only of digits
        // runs past its end and throws.
        int i = 0;
        while (Character.isDigit(item.charAt(i))) {
            i++;
        }
        String code = item.substring(0, i);
        // Codes of six or more digits are kept; a shorter code gets the prefix in front if one is
        // given, otherwise the suffix behind, e.g. '13Hebei' with suffix '0000' gives {Hebei,
        // 130000}.
        if (code.length() < 6) {
            code = prefix != null ? prefix + code : code + suffix;
        }
        return new String[]{item.substring(i), code};
    }
}
