/*
 * Wraps an ORMLite Dao for MessageBean with Integer ids, obtained from the DatabaseHelper that
 * OpenHelperManager holds. Each write catches SQLException and only prints its stack trace, so
 * callers get no result or error back. If getting the Dao fails, dao stays null and every later
 * call throws NullPointerException.
 */
package com.selrarix.DCBShipper.message.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.selrarix.DCBShipper.message.bean.MessageBean;

import java.sql.SQLException;

/**
 * 消息的增删改查
 */
public class MessageDao {

    private Dao<MessageBean, Integer> dao;

    public MessageDao(Context context) {
        try {
            dao = OpenHelperManager.getHelper(context.getApplicationContext(), DatabaseHelper.class).getDao(MessageBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public QueryBuilder<MessageBean, Integer> queryBuilder() {
        return dao.queryBuilder();
    }

    public void add(MessageBean bean) {
        try {
            dao.create(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(MessageBean bean) {
        try {
            dao.update(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void del(int id) {
        try {
            dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
