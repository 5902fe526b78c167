/*
 * OrmLite entity for the local message table. Each row holds one received push message, with its
 * content, a formatted receive time and a read flag.
 */
package com.selrarix.DCBShipper.message.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 推送消息（本地数据库）
 */
@DatabaseTable(tableName = "message")
public class MessageBean implements Serializable {

    /**
     * The database assigns this on insert, and getId unboxes it, so call getId only on beans that
     * were saved to or read from the table.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String msg_content;
    /** yyyy-MM-dd HH:mm:ss */
    @DatabaseField
    private String msg_date;
    /**
     * A primitive boolean defaults to false, so a new message starts unread.
     */
    @DatabaseField
    private boolean is_read;

    public int getId() {
        return id;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public String getMsg_date() {
        return msg_date;
    }

    public void setMsg_date(String msg_date) {
        this.msg_date = msg_date;
    }

    public boolean is_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }
}
