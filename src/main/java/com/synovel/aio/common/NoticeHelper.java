package com.synovel.aio.common;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Clears the news notifications once the news tab is opened.
 */
public class NoticeHelper {

    /**
     * Removes the app's notifications from the status bar. Each push gets its own id and channel,
     * so they are cleared all at once.
     */
    public static void clearNotices(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
