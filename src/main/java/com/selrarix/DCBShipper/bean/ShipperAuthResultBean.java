/*
 * Shipper certification reply: the inherited status fields plus ShipperAuthBean. It holds the
 * review status, company name and address, contact person, mobile and landline numbers, and the
 * road transport permit and business licence values. All of these are Strings with getters only.
 * The status is a code this class does not interpret, so screens decide what each value shows.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 类描述：货主认证信息
 */
public class ShipperAuthResultBean extends CommonResultBean {

    private ShipperAuthBean result;

    public ShipperAuthBean getResult() {
        return result;
    }

    public static class ShipperAuthBean {
        private String status;          //认证状态
        private String companyName;
        private String companyAddr;
        private String linkMan;
        private String mobilePhone;
        private String telephone;
        private String transportPermit; //道路运输许可证
        private String bizLic;          //营业执照

        public String getStatus() {
            return status;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyAddr() {
            return companyAddr;
        }

        public String getLinkMan() {
            return linkMan;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getTransportPermit() {
            return transportPermit;
        }

        public String getBizLic() {
            return bizLic;
        }
    }
}
