/*
 * Builds shared waybill fixtures on the stub backend for the task tests. confirmed publishes a
 * fixed route and cargo form through TaskApi and books a driver. deliver pushes a booked waybill
 * through its three driver steps. bean turns a stub JSON reply into an app bean. deliver needs a
 * task id that confirmed has already booked.
 */
package com.selrarix.DCBShipper.task;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrarix.stub.TaskApi;

/** 运单测试公用：在替身中摆出已定车的运单，代司机送达 */
class Tasks {

    /** 已发布并定下司机的运单（天津河西 → 北京朝阳，厢式车，到付 800 元） */
    static String confirmed(String shipperId, String driverId, String offerType) {
        JsonObject f = JsonParser.parseString("{fromProvince:'天津市',fromCity:'天津市',fromDistrict:'河西区',fromDetailAddr:'友谊路1号',"
                + "toProvince:'北京市',toCity:'北京市',toDistrict:'朝阳区',toDetailAddr:'建国路8号',carClassifyId:'2',carFuncIds:'21,22',"
                + "boxcarLength:'6.8',goodsType:'2',goodsWeight:'3',goodsDesc:'冷冻食品',companyName:'津货物流',linkMan:'赵经理',"
                + "mobilePhone:'13900000001',takeMan:'钱先生',takeMobilePhone:'13900000002',acType:'2',price:'800',returnBill:'1',"
                + "stevedore:'1',deliveryTime:'2030-05-01 09:30:00'}").getAsJsonObject();
        // offerType is the only field that callers vary, and it is added to the parsed form before
        // publishing.
        f.addProperty("offerType", offerType);
        // The publish reply must carry taskId, and confirm then books driverId on that id.
        String id = TaskApi.publish(shipperId, f).get("taskId").getAsString();
        TaskApi.confirm(id, driverId);
        return id;
    }

    /** 代司机装货、启运、送达；delivery 为送达时的上报（回单） */
    static void deliver(String taskId, String delivery) {
        // Each driverMove advances one step; only the third carries the delivery report.
        TaskApi.driverMove(taskId, new JsonObject());
        TaskApi.driverMove(taskId, new JsonObject());
        TaskApi.driverMove(taskId, JsonParser.parseString(delivery).getAsJsonObject());
    }

    /**
     * Maps stub JSON onto the bean by field name with Gson, so it can go into an intent extra the
     * way the screens receive it.
     */
    static <T> T bean(JsonObject json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
