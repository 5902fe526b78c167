/*
 * Fetches the shared base data with the inherited getRequestLoadData and reports the outcome to a
 * Handler by message code. It sends 500 with the raw JSON on success, 502 on failure or a non-OK
 * reply, and 501 when the response is empty. A successful reply's result is stored in the static
 * Constants.baseInfo before the 500 message is sent, so the receiver of that message can read it.
 */
package com.selrarix.DCBShipper.dao;

import android.os.Handler;

import com.selrarix.DCBShipper.bean.TaskBaseResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.constants.Urls;
import com.selrarix.DCBShipper.netprotocal.NetWorkRequest;
import com.selrarix.DCBShipper.utils.HandlerMessageUtils;
import com.selrarix.DCBShipper.utils.LogUtils;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.google.gson.Gson;

import java.io.IOException;

/**
 *描述：基础数据
 */

public class TaskBaseInfoDao extends NetWorkRequest {

    public void getTaskBaseInfo(final Handler handler)
    {
        try {
            getRequestLoadData(Urls.GET_BASE_INFO, new LoadingListener() {
                @Override
                public void onSuccess(String json) {
                    LogUtils.e("基础数据json："+json);
                    parserData(json, handler);
                }

                @Override
                public void onFailure(Exception e) {
                    // A request failure and a non-OK reply both send 502, so the receiver cannot
                    // tell them apart by code. Only the parserData path attaches a message.
                    HandlerMessageUtils.sendSucMsg(handler, 502);
                }

                @Override
                public void onEmpty() {
                    HandlerMessageUtils.sendSucMsg(handler, 501);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void parserData(String json,Handler handler)
    {
        TaskBaseResultBean bean = new Gson().fromJson(json, TaskBaseResultBean.class);
        // A null bean, which Gson returns for empty input, gives a null retCode. Calling equals on
        // the constant keeps that from throwing and routes it to the 502 branch with a null
        // message.
        String retCode = bean == null ? null : bean.getRetCode();
        if (Constants.retCode_ok.equals(retCode)) {
            Constants.baseInfo = bean.getResult();
            HandlerMessageUtils.sendSucMsg(handler, 500,json);
        } else {
            HandlerMessageUtils.sendSucMsg(handler, 502, bean == null ? null : bean.getMessage());
        }
    }
}
