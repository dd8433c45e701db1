/*
 * Carries the WeChat payment parameters returned by the order request; PayHelper.WexPay copies
 * each field into a PayReq.
 */
package com.solvino.mf.wzpayhelper;

//微信下单接口返回的支付参数
public class WEXModel {

    /**
     * Plain holder with one getter and setter per field and no validation; all fields start as
     * null, and a null is passed on to PayReq as it is.
     */
    public static class ReturnDataBean {
        private String appid;
        /**
         * Copied to PayReq.packageValue.
         */
        private String packageX;
        private String noncestr;
        private String partnerid;
        /**
         * Kept as a string and passed through unchanged; nothing here parses it.
         */
        private String timestamp;
        private String sign;
        private String prepayid;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }
    }
}
