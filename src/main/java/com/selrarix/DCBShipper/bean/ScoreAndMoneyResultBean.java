/*
 * Reply with the user's points and coin balance in ScoreAndMoney, beside its own status code and
 * message. Both amounts are Strings, so they can be displayed directly, but any sum or comparison
 * needs them parsed first.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 积分和调车宝币
 */
public class ScoreAndMoneyResultBean {

    private String retCode;
    private String message;
    private ScoreAndMoney result;

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public ScoreAndMoney getResult() {
        return result;
    }

    public static class ScoreAndMoney {
        private String dcbb;    //调车宝币（余额）
        private String score;   //积分

        public String getDcbb() {
            return dcbb;
        }

        public String getScore() {
            return score;
        }
    }
}
