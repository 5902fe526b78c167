/*
 * Login reply: the inherited status fields plus LoginInfo, which holds the user's id, nickname,
 * phone number, access token and refresh token. The class has getters only, so whoever keeps the
 * session copies these values out, and both tokens are plain Strings.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 类描述：登录结果
 */
public class LoginResultBean extends CommonResultBean {

    private LoginInfo result;

    public LoginInfo getResult() {
        return result;
    }

    public static class LoginInfo {
        private String userId;
        private String nickName;
        private String mobilePhone;
        private String token;
        private String refreshToken;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getToken() {
            return token;
        }

        public String getRefreshToken() {
            return refreshToken;
        }
    }
}
