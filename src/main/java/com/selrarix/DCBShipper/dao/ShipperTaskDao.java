/*
 * Wraps the shipper requests for publishing a task and for listing, adding, deleting and
 * defaulting common routes. Publishing and route changes serialize the given data with Gson and
 * pass the caller's LoadingListener straight to postRequestLoadData. The route list query instead
 * supplies its own listener, which parses the response and reports to a Handler. Three parameter
 * objects are kept as fields, created on first use and refilled on each call.
 */
package com.selrarix.DCBShipper.dao;

import android.os.Handler;

import com.selrarix.DCBShipper.bean.ShipperAddressQueryListResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.constants.Urls;
import com.selrarix.DCBShipper.netprotocal.NetWorkRequest;
import com.selrarix.DCBShipper.params.AddShipperNormalLineParam;
import com.selrarix.DCBShipper.params.DelShipperNormalLineParam;
import com.selrarix.DCBShipper.params.SetDefaultLineParam;
import com.selrarix.DCBShipper.params.ShipperIdCommonParam;
import com.selrarix.DCBShipper.params.ShipperTaskParams;
import com.selrarix.DCBShipper.utils.HandlerMessageUtils;
import com.selrarix.DCBShipper.utils.LogUtils;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.google.gson.Gson;

/**
 *描述：货主发布运单
 */
public class ShipperTaskDao extends NetWorkRequest {
    Gson gson=new Gson();
    /**
     * Each of these param fields belongs to one method (route query, delete, set default). It is
     * overwritten on every call, so its contents reflect only the latest request.
     */
    private ShipperIdCommonParam param;
    private DelShipperNormalLineParam delParam;
    private SetDefaultLineParam defaultLineParam;
    /**
     * 发布任务
     * @param shipperTaskParams
     * @param loadingListener
     * shipperTaskParams是个对象转换为String进行传参。
     */
    public void releaseTask(ShipperTaskParams shipperTaskParams,final LoadingListener loadingListener)
    {
        // The whole ShipperTaskParams object becomes the JSON body, and the outcome is reported
        // only through the given listener.
        postRequestLoadData(Urls.SHIPPER_RELEASE_TASK_URL, gson.toJson(shipperTaskParams), loadingListener);
    }
    /**
     * 查询货主常用路线
     */
    public void getShipperNormalLine(String shipperId, final Handler handler)
    {
        if(param==null)
        {
            param=new ShipperIdCommonParam();
        }
        param.setShipperId(shipperId);
        postRequestLoadData(Urls.SHIPPER_NORMAL_LINE, gson.toJson(param), new LoadingListener() {
            @Override
            public void onSuccess(String json) {
                LogUtils.e("result_json:"+json.toString());
                ShipperAddressQueryListResultBean shipperAddressQueryResult= gson.fromJson(json, ShipperAddressQueryListResultBean.class);
                // A null parse result or a non-OK retCode sends code 502. An OK code sends 500
                // with the result, so each success callback gives the Handler exactly one of these
                // two codes.
                if(shipperAddressQueryResult!=null&&shipperAddressQueryResult.getRetCode().equals(Constants.retCode_ok)){
                    HandlerMessageUtils.sendSucMsg(handler, 500, shipperAddressQueryResult.getResult());
                }else {
                    HandlerMessageUtils.sendSucMsg(handler, 502);
                }
            }
            @Override
            public void onFailure(Exception e) {
                // A network failure is reported with the same code 502 as a rejected response, so
                // the Handler cannot tell the two apart. An empty response sends nothing.
                HandlerMessageUtils.sendSucMsg(handler, 502);
            }

            @Override
            public void onEmpty() {

            }
        });
    }
    /**
     * 新增货主常用路线
     * @param param
     * @param loadingListener
     */
    public void addShipperNormalLine(AddShipperNormalLineParam param,final LoadingListener loadingListener)
    {
        postRequestLoadData(Urls.SHIPPER_LINE_ADD, gson.toJson(param), loadingListener);
    }

    /**
     * 设为默认常用路线
     * @param id
     * @param shipperId
     * @param loadingListener
     */
    public void setDefaultShipperLine(String id,String shipperId,final LoadingListener loadingListener)
    {
        if(defaultLineParam==null)
        {
            defaultLineParam=new SetDefaultLineParam();
        }
        defaultLineParam.setId(id);
        defaultLineParam.setShipperId(shipperId);
        // Both ids are overwritten just before serialization, so the body never mixes values from
        // two calls.
        postRequestLoadData(Urls.SHIPPER_SET_DEFAULT,  gson.toJson(defaultLineParam), loadingListener);
    }

    /**
     * 删除货主常用路线
     * @param id
     * @param shipperId
     * @param loadingListener
     */
    public void delShipperNormalLine(String id,String shipperId,final LoadingListener loadingListener)
    {
        if(delParam==null)
        {
            delParam=new DelShipperNormalLineParam();
        }
        delParam.setId(id);
        delParam.setShipperId(shipperId);
        // The same id-plus-shipper body shape as the set-default call, but held in its own
        // parameter object and sent to the delete endpoint.
        postRequestLoadData(Urls.SHIPPER_LINE_DEL, gson.toJson(delParam), loadingListener);
    }

}
