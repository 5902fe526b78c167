/*
 * Builds the request bodies for the account calls (login, registration, phone check, sending and
 * checking a verification code, password reset, logout and an app log) and posts each through the
 * inherited postRequestLoadData, so replies reach the caller's Handler instead of being returned.
 * Each call lazily creates one parameter object per request type, keeps it in a field and
 * overwrites its values before Gson serialises it, so concurrent calls on one instance share those
 * objects.
 */
package com.selrarix.DCBShipper.dao;

import android.os.Handler;

import com.selrarix.DCBShipper.constants.Urls;
import com.selrarix.DCBShipper.netprotocal.NetWorkRequest;
import com.selrarix.DCBShipper.params.ChckPhoneParam;
import com.selrarix.DCBShipper.params.CheckValidatecodeParam;
import com.selrarix.DCBShipper.params.LoginOutParam;
import com.selrarix.DCBShipper.params.LoginParams;
import com.selrarix.DCBShipper.params.RegisterParams;
import com.selrarix.DCBShipper.params.ResetPasswdParam;
import com.selrarix.DCBShipper.params.SendValidatecodeParam;
import com.selrarix.DCBShipper.params.pushDevice;
import com.selrarix.DCBShipper.utils.Base64Utils;
import com.selrarix.DCBShipper.utils.RSAUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.google.gson.Gson;

/**
 * 描述：登陆，注册，点击获取验证码，检查验证码是否正确接口
 */
public class LoginRegisteDao extends NetWorkRequest {
    /**
     * One Gson instance serialises every parameter object sent by this class.
     */
    Gson gson = new Gson();
    private LoginParams loginParams;
    private RegisterParams registerParams;
    private SendValidatecodeParam sendValidatecodeParam;
    private CheckValidatecodeParam checkValidatecodeParam;
    private ChckPhoneParam chckPhoneParam;
    private LoginOutParam loginOutParam;
    private ResetPasswdParam resetPasswdParam;

    /**
     * 登录操作
     *
     * @param mobilePhone
     * @param password
     * @param handler
     * @param pushDevice
     */
    public void Login(String mobilePhone, String password, String key, pushDevice pushDevice, Handler handler) {

        // Any exception in the steps below, such as a NullPointerException from a null
        // mobilePhone, password or key, is caught and only printed, so no request is posted and
        // the handler gets nothing from this call.
        try {
            if (loginParams == null) {
                loginParams = new LoginParams();
            }
            // The phone number, the Md5Encode output of the password and the key go through the
            // same steps. Their bytes in the platform default charset are passed with the embedded
            // key string to RSAUtils.encryptByPublicKey, and the returned bytes are turned into
            // text by Base64Utils.encode.
            byte[] encodedData_name = RSAUtils.encryptByPublicKey(mobilePhone.getBytes(),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3EglHeNipFr+oUUYh8QunFyQiPGatrtycnIWp9a70h7+5oKIWGU8N2wZpeYbvLiIrIUM5M9vBpGyVE72vE1xYkxbHjatLRc3RS7s1TgDQHtmBkFB/qAw+MGZXtGN/qDjyL+i4B3XPtxoQjN1Nt7oBUOodHe5WPEeH+KQtTWIKTQIDAQAB");
            String name = Base64Utils.encode(encodedData_name);

            // The value encrypted here is the same Md5Encode output that Register and forgetPasswd
            // send without encryption.
            String pwdStr=Utils.Md5Encode(password);
            byte[] encodedData_pwd = RSAUtils.encryptByPublicKey(pwdStr.getBytes(),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3EglHeNipFr+oUUYh8QunFyQiPGatrtycnIWp9a70h7+5oKIWGU8N2wZpeYbvLiIrIUM5M9vBpGyVE72vE1xYkxbHjatLRc3RS7s1TgDQHtmBkFB/qAw+MGZXtGN/qDjyL+i4B3XPtxoQjN1Nt7oBUOodHe5WPEeH+KQtTWIKTQIDAQAB");
            String pwd = Base64Utils.encode(encodedData_pwd);

            byte[] encodedData_key = RSAUtils.encryptByPublicKey(key.getBytes(),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3EglHeNipFr+oUUYh8QunFyQiPGatrtycnIWp9a70h7+5oKIWGU8N2wZpeYbvLiIrIUM5M9vBpGyVE72vE1xYkxbHjatLRc3RS7s1TgDQHtmBkFB/qAw+MGZXtGN/qDjyL+i4B3XPtxoQjN1Nt7oBUOodHe5WPEeH+KQtTWIKTQIDAQAB");
            String key_value = Base64Utils.encode(encodedData_key);

            loginParams.setPassword(pwd);
            loginParams.setMobilePhone(name);
            loginParams.setKey(key_value);
            // pushDevice is stored as given, not encrypted, and Gson nests it in the JSON body.
            loginParams.setPushDevice(pushDevice);

            postRequestLoadData(Urls.LOGIN_URL, gson.toJson(loginParams), handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册操作
     *
     * @param mobilePhone
     * @param nickName
     * @param carCompany
     */
    public void Register(String mobilePhone, String password, String nickName, String carCompany, String referrer,
                         Handler handler) {
        // Unlike Login, the phone number goes out as plain text and only the password is
        // transformed, through Md5Encode.
        if (registerParams == null) {
            registerParams = new RegisterParams();
        }
        registerParams.setMobilePhone(mobilePhone);
        registerParams.setPassword(Utils.Md5Encode(password));
        registerParams.setCarCompany(carCompany);
        registerParams.setReferrer(referrer);
        registerParams.setNickName(nickName);
        // regFrom is fixed at "1" for every registration sent from here.
        registerParams.setRegFrom("1");
        postRequestLoadData(Urls.REGISTER_URL, gson.toJson(registerParams), handler);
    }

    /**
     * 验证手机号是否注册
     */
    public void checkPhone(String mobilePhone, Handler handler) {
        if (null == chckPhoneParam)
            chckPhoneParam = new ChckPhoneParam();
        chckPhoneParam.setMobilePhone(mobilePhone);
        postRequestLoadData(Urls.CHECK_PHONE_URL, gson.toJson(chckPhoneParam), handler);
    }

    /**
     * 点击获取验证码
     *
     * @param mobilePhone
     * @param codeType
     */
    public void sendValidatecode(String mobilePhone, String codeType, Handler handler) {
        if (sendValidatecodeParam == null) {
            sendValidatecodeParam = new SendValidatecodeParam();
        }
        sendValidatecodeParam.setMobilePhone(mobilePhone);
        sendValidatecodeParam.setCodeType(codeType);
        postRequestLoadData(Urls.VILDATACODE_SEND_URL, gson.toJson(sendValidatecodeParam), handler);
    }

    /**
     * 检查验证码是否正确
     *
     * @param mobilePhone
     * @param code
     * @param validFlag   1：注册流程 2：忘记密码流程
     */
    public void checkValidatecode(String mobilePhone, String code, String validFlag, Handler handler) {
        if (checkValidatecodeParam == null) {
            checkValidatecodeParam = new CheckValidatecodeParam();
        }
        checkValidatecodeParam.setMobilePhone(mobilePhone);
        checkValidatecodeParam.setCode(code);
        // validFlag is not checked here, so any value the caller passes reaches the server
        // unchanged.
        checkValidatecodeParam.setValidFlag(validFlag);

        postRequestLoadData(Urls.VILDATACODE_CHECK_URL, gson.toJson(checkValidatecodeParam), handler);
    }

    /**
     * 忘记密码
     *
     * @param mobilePhone
     * @param password
     * @param handler
     */
    public void forgetPasswd(String mobilePhone, String password, Handler handler) {
        if (resetPasswdParam == null) {
            resetPasswdParam = new ResetPasswdParam();
        }

        resetPasswdParam.setMobilePhone(mobilePhone);
        resetPasswdParam.setPassword(Utils.Md5Encode(password));

        postRequestLoadData(Urls.RESET_PWD_URL, gson.toJson(resetPasswdParam), handler);
    }

    /**
     * 退出登陆
     *
     * @param userId
     * @param handler
     */
    public void loginOut(String userId, Handler handler) {
        if (loginOutParam == null) {
            loginOutParam = new LoginOutParam();
        }
        loginOutParam.setUserId(userId);
        // Gson is given the declared type here. The output matches the other calls because the
        // field always holds an object created as a LoginOutParam.
        postRequestLoadData(Urls.LOGINOUT_URL, gson.toJson(loginOutParam, LoginOutParam.class), handler);
    }

    /**
     * APP日志
     *
     * @param userId
     * @param handler
     */
    public void loginLog(String userId, Handler handler) {
        // userId is appended as a path segment without encoding, and the body is an empty string.
        // For example, userId "42" posts to Urls.APP_LOG + "/42", and a null userId yields the
        // segment "null".
        postRequestLoadData(Urls.APP_LOG + "/" + userId, "", handler);
    }

}
