package com.synovel.aio.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri a gallery pick returns into a file path the upload can open.
 */
public class FilePathResolver {

    /**
     * A file Uri gives its path. A media document ("image:42") is looked up by id in its
     * MediaStore table, and any other content Uri through its own _data column. Gives "" when no
     * path is found, which the screens treat as no picture.
     */
    public static String getFilePath(Uri uri, Context context) {
        if (uri == null) {
            return "";
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (split.length > 1) {
                Uri table = null;
                if ("image".equals(split[0])) {
                    table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    table = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (table != null) {
                    return dataColumn(context, table, "_id=?", new String[]{split[1]});
                }
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return dataColumn(context, uri, null, null);
        }
        return "";
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                String path = index == -1 ? null : cursor.getString(index);
                return path == null ? "" : path;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }
}
