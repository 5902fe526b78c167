/*
 * OrmLite SQLite helper for the message database. On first open it creates the message table from
 * MessageBean; upgrades do nothing.
 */
package com.selrarix.DCBShipper.message.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.selrarix.DCBShipper.message.bean.MessageBean;

import java.sql.SQLException;

/**
 * 消息数据库
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "dcb_message.db";
    /**
     * Raising this number makes onUpgrade run. That method is empty, so the existing table is kept
     * exactly as it is.
     */
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, MessageBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
