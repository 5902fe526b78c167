/*
 * Queries the server for vehicles near a longitude/latitude pair and forwards the parsed result to
 * a Handler.
 */
package com.selrarix.DCBShipper.dao;

import android.os.Handler;

import com.selrarix.DCBShipper.bean.NearByBusResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.constants.Urls;
import com.selrarix.DCBShipper.netprotocal.NetWorkRequest;
import com.selrarix.DCBShipper.params.NearByBusParams;
import com.selrarix.DCBShipper.utils.HandlerMessageUtils;
import com.selrarix.DCBShipper.utils.LogUtils;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.google.gson.Gson;

/**
 *描述：附近车辆
 */

public class NearByBusDao  extends NetWorkRequest {
    Gson gson=new Gson();
    /**
     * Created on first use and reused. Each call resets both coordinates before the object is
     * serialized.
     */
    private NearByBusParams params;

    /**
     *  查询指定坐标附近的车辆
     */

    public void  getNearByBus(double lng,double lat, final Handler handler)
    {
    	if(params==null)
    	{
    		params=new NearByBusParams();
    	} 	
    	params.setLng(lng);
        params.setLat(lat);
        postRequestLoadData(Urls.SHIPPER_NEARBY_BUS, gson.toJson(params), new LoadingListener() {
            @Override
            public void onSuccess(String json) {
                LogUtils.e("json:"+json);
                NearByBusResultBean result = gson.fromJson(json,  NearByBusResultBean.class);
                // 判断返回的retCode
                if (result.getRetCode().equals(Constants.retCode_ok)) {
                      // Only an OK retCode produces a message, sent with code 500 and the result
                      // payload. Any other code, a failure or an empty response leaves the Handler
                      // with no message, so callers cannot wait on one.
                      HandlerMessageUtils.sendSucMsg(handler, 500, result.getResult());
                }
            }

            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onEmpty() {

            }
        });
    }
}
