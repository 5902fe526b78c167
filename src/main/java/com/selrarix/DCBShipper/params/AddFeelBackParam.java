/*
 * Feedback request holding the shipper id, a title and the content text. It has setters only and
 * no getters.
 */
package com.selrarix.DCBShipper.params;

/**
 * 意见反馈
 */
public class AddFeelBackParam {
    private String shipperId;
    private String title;
    private String content;

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
