/*
 * Turns an image Uri into a file-system path. A file Uri gives its path directly; any other Uri is
 * queried for the media DATA column, and a media-provider document Uri is first rewritten into a
 * Uri for the matching row of the external images table.
 */
package com.selrarix.DCBShipper.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 公共工具
 */
public class CommonUtils {

    /**
     * 由图片Uri（file:// 或 content://）得到文件路径
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // 文档Uri：id 形如 "image:123"
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            // The part after the colon is parsed as the row id; an id that is not a number throws
            // NumberFormatException, and an id without a colon fails at the index [1].
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
        }
        // Stays null when the resolver returns no cursor, or a cursor with no rows.
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
