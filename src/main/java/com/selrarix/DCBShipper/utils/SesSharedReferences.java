/*
 * Keeps login session and user profile values in one private SharedPreferences file, through
 * paired static setters and getters. Each getter reads the file via getSharedPreferences, and each
 * setter writes one key via getEditor and commits at once. Getters return null, false or 0 when a
 * key was never written. cleanShare resets the session by calling the setters in turn, so the file
 * itself is the only shared state.
 */
package com.selrarix.DCBShipper.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 说明： 用来保存用户信息等数据,信息保存均用类存储方式<br>
 */

public class SesSharedReferences {
    /**
     * Every getter and setter opens the file under this name, so changing it leaves values already
     * stored under the old name unreadable.
     */
    public static String SHAREPREFERENCE_NAME = "diaochebao";

    /**
     * Each value is stored under one of these key strings, so they must stay distinct: two members
     * with the same string would overwrite each other in the one file.
     */
    public static String IS_LOGIN = "is_login";
    public static String USER_ID = "usr_id";
    public static String USER_NAME = "user_name";
    private static String TOKEN = "token";
    private static String REFRESH_TOKEN = "refresh_token";
    private static String USER_PHONE = "user_phone";
    private static String USER_LOGO = "user_logo";
    private static String IS_VOICE_OPEN = "is_voice_open";
    private static String USER_IS_AUTH = "is_auth";
    private static String USER_RENZHENG = "user_renzhegn";

    /**
     * Returns a new editor on each call; its changes persist only once commit or apply runs, which
     * each setter below does right after its single put.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    /**
     * MODE_PRIVATE limits the file to this app, and Android hands back the same cached instance
     * for one name within a process, so every method here sees the others' committed writes.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SHAREPREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }

    public static void setUsrLoginState(Context context, Boolean isLogin) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(IS_LOGIN, isLogin);
        // commit writes to disk synchronously on the calling thread before it returns.
        editor.commit();
    }

    public static Boolean getUsrLoginState(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        // Defaults to false when the key was never written, so a fresh install reads as logged
        // out.
        return sp.getBoolean(IS_LOGIN, false);
    }

    public static void setUserId(Context context, String userId) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(USER_ID, userId);
        editor.commit();
    }

    public static String getUserId(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        // Returns null when no id is stored, including after cleanShare: putString with null
        // removes the key.
        return sp.getString(USER_ID, null);
    }

    public static String getUserName(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(USER_NAME, null);
    }

    public static void setUserName(Context context, String name) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(USER_NAME, name);
        editor.commit();
    }

    public static String getUserPhone(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(USER_PHONE,null);
    }

    public static void setUserPhone(Context context, String phone) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(USER_PHONE,phone);
        editor.commit();
    }

    public static String getUserLogo(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(USER_LOGO,null);
    }

    public static void setUserLogo(Context context, String logo) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(USER_LOGO,logo);
        editor.commit();
    }


    public static void setToken(Context context, String token) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(TOKEN, token);
        editor.commit();
    }

    public static String getToken(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(TOKEN, null);
    }

    public static void setRefreshToken(Context context, String refreshToken) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(REFRESH_TOKEN, refreshToken);
        editor.commit();
    }

    public static String getRefreshToken(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(REFRESH_TOKEN, null);
    }

    /**
     * The state is an int; only 0 has a fixed meaning here, as both the read default and the value
     * cleanShare writes.
     */
    public static void setIsVoicePlay(Context context, int state){
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(IS_VOICE_OPEN,state);
        editor.commit();
    }

    public static int getIsVoicePlay(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getInt(IS_VOICE_OPEN,0);
    }

    public static String getUserIsAuth(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(USER_IS_AUTH,null);
    }

    public static void setUserIsAuth(Context context, String userIsAuth) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(USER_IS_AUTH,userIsAuth);
        editor.commit();
    }


    public static String getUserRenzheng(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(USER_RENZHENG,null);
    }

    public static void setUserRenzheng(Context context, String userRenzheng) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(USER_RENZHENG,userRenzheng);
        editor.commit();
    }

    /**
     * Resets the stored login data; the phone number is kept.
     */
    public static void cleanShare(Context context) {
        // Each setter commits on its own, so this makes nine separate synchronous writes in this
        // order; if the process stops partway, some fields are reset and others are not.
        setUserId(context, null);
        setUserName(context, null);
        setUsrLoginState(context,false);
        setUserLogo(context,null);
        setToken(context,null);
        setRefreshToken(context,null);
        setIsVoicePlay(context,0);
        setUserIsAuth(context,null);
        setUserRenzheng(context,null);
    }


}
