/*
 * Requests the signing public key with an empty POST body and stores the returned result in the
 * static field Constants.singkey.
 */
package com.selrarix.DCBShipper.dao;

import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.constants.Urls;
import com.selrarix.DCBShipper.netprotocal.NetWorkRequest;
import com.selrarix.DCBShipper.view.LoadingListener;

import org.json.JSONObject;

/**
 * 获取签名公钥，存入 Constants.singkey
 */
public class GetSignKeyDao extends NetWorkRequest {

    public void getSignKey() {
        postRequestLoadData(Urls.GETSIGNKEY_URL, "", new LoadingListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    // Only a reply whose retCode matches Constants.retCode_ok replaces the key;
                    // any other code leaves the previous value in place.
                    if (Constants.retCode_ok.equals(obj.getString("retCode"))) {
                        Constants.singkey = obj.getString("result");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failed and empty replies do nothing, so Constants.singkey keeps whatever value it
            // held before.
            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onEmpty() {
            }
        });
    }
}
