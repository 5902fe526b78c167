/*
 * Broadcast receiver that turns JPush custom messages and notifications into MessageBean rows. It
 * takes the message text or the alert text, stamps it with the current local time and saves it
 * through MessageDao.
 */
package com.selrarix.DCBShipper.message.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrarix.DCBShipper.message.bean.MessageBean;
import com.selrarix.DCBShipper.message.dao.MessageDao;
import com.selrarix.DCBShipper.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收极光推送的自定义消息和通知，存入消息列表
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = null;
        // Any other action leaves content null, and nothing is stored.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            content = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            content = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
        }
        // Empty payloads are skipped, so no blank entries reach the message list.
        if (!StringUtils.isEmpty(content)) {
            MessageBean bean = new MessageBean();
            bean.setMsg_content(content);
            // Uses the same pattern as noted on msg_date, formatted in the device's default time
            // zone.
            bean.setMsg_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            new MessageDao(context).add(bean);
        }
    }
}
