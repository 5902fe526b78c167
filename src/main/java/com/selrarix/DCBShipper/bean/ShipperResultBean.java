/*
 * Shipper detail reply with its own status code and message, plus a ShipperInfo that holds the
 * avatar, certification flag, company name, sex and age. Both the reply and ShipperInfo are
 * Serializable, so the whole object can be passed between screens. ShipperInfo must stay
 * Serializable, or serializing the outer object fails with NotSerializableException.
 */
package com.selrarix.DCBShipper.bean;

import java.io.Serializable;

/**
 * 货主详情（个人、企业信息）
 */
public class ShipperResultBean implements Serializable {

    private String retCode;
    private String message;
    private ShipperInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public ShipperInfo getResult() {
        return result;
    }

    public static class ShipperInfo implements Serializable {
        private String logo;        //头像
        private String isAuth;      //是否认证
        private String carCompany;  //公司名称
        private String sex;         //1男 0女
        private String age;

        public String getLogo() {
            return logo;
        }

        public String getIsAuth() {
            return isAuth;
        }

        public String getCarCompany() {
            return carCompany;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }
    }
}
