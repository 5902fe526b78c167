/*
 * Holds app-wide values as static fields: server result codes, the token lifetime and refresh
 * bookkeeping, shared session data such as location and base info, regular expressions for phone
 * numbers, amounts and landlines, and request codes for picture flows. Apart from the token
 * lifetime and the request codes, the fields are non-final, so any code can reassign them.
 */
package com.selrarix.DCBShipper.constants;

import com.selrarix.DCBShipper.bean.TaskBaseInfoBean;
import com.selrarix.DCBShipper.utils.StringUtils;

/**
 * 常量
 */
public class Constants {
    /** 请求成功 */
    public static String retCode_ok = "000000";
    /** 手机号已注册 */
    public static String phone_register = "100001";
    /** 刷新token失效，需重新登录 */
    public static String refreshTokenCode = "100002";
    /** token有效期（毫秒），与后台一致 */
    public static final long TOKEN_LIFE = 2 * 60 * 60 * 1000L;
    /** 刷新token次数 */
    public static int refreshTokenCount = 0;
    /** token获取时间 */
    public static String tokenTime = StringUtils.getNowTime();
    /** 签名公钥 */
    public static String singkey;
    /** 基础数据 */
    public static TaskBaseInfoBean baseInfo;
    /**
     * Latitude and longitude are kept as strings and stay null until some code assigns them.
     */
    public static String lat;
    public static String lng;
    public static String ROOT_DIR;
    public static String JPUSH_REGISTER_ID;
    public static String NET_ERROR = "网络不可用，请检查网络";
    /** 手机号 */
    public static String phoneExpress = "^1[3-9]\\d{9}$";
    /** 金额 */
    public static String moneyExpress = "^\\d+(\\.\\d{1,2})?$";
    /** 固定电话 */
    public static String telAreaDashExpress = "^0\\d{2,3}-\\d{7,8}$";
    /**
     * This is the landline pattern without the dash, for example 01012345678: the leading 0, the
     * area digits 10, then 8 digits.
     */
    public static String telAreaExpress = "^0\\d{2,3}\\d{7,8}$";
    /**
     * This matches a bare local number of 7 or 8 digits with no area code.
     */
    public static String telLocalExpress = "^\\d{7,8}$";
    /** 相册、裁剪、拍照、截图 */
    public static final int TAKE_LOCAL_PICTURE = 1001;
    /**
     * Each request code is distinct, so an activity-result handler can tell the four picture flows
     * apart.
     */
    public static final int TAKE_LOCAL_PICTURE_CROP = 1002;
    public static final int TAKE_PHOTO = 1003;
    public static final int CLIP_CODE = 1004;
}
