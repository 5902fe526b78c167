/*
 * Read-only model of an activity detail reply: a return code and a message wrapping one
 * ActivityDetail, which holds a title, publish date, HTML content and image.
 */
package com.selrarix.DCBShipper.params;

/**
 * 活动详情
 */
public class ActivityDetailResultBean {

    private String retCode;
    private String message;
    private ActivityDetail result;

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public ActivityDetail getResult() {
        return result;
    }

    /**
     * A nested type that the reply's result object maps onto; every field is kept as a String.
     */
    public static class ActivityDetail {
        private String title;
        private String publishDate;
        private String content;     //html
        private String image;

        public String getTitle() {
            return title;
        }

        public String getPublishDate() {
            return publishDate;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }
    }
}
