// Stand-in for the Android support library: android.support.v4.a.aa is the obfuscated name of NotificationCompat.
package android.support.v4.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

/** NotificationCompat: its builder builds a framework {@link Notification}. */
public class aa {
    /** NotificationCompat.Builder; on API 26+ the notification goes to the channel given. */
    public static class c_2 {
        private final Notification.Builder builder;

        public c_2(Context context, String channelId) {
            builder = Build.VERSION.SDK_INT >= 26
                    ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        }

        /** setSmallIcon */
        public c_2 a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** setLargeIcon */
        public c_2 a(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        /** setChannelId */
        public c_2 a(String channelId) {
            if (Build.VERSION.SDK_INT >= 26) builder.setChannelId(channelId);
            return this;
        }

        /** setContentTitle */
        public c_2 a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** setContentText */
        public c_2 b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** setStyle */
        public c_2 a(b_2 style) {
            builder.setStyle(style.style);
            return this;
        }

        /** setAutoCancel */
        public c_2 a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** setSound */
        public c_2 a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        /** setLights */
        public c_2 a(int argb, int onMs, int offMs) {
            builder.setLights(argb, onMs, offMs);
            return this;
        }

        /** setContentIntent */
        public c_2 a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** build */
        public Notification a() {
            return builder.build();
        }
    }

    /** NotificationCompat.BigTextStyle */
    public static class b_2 {
        final Notification.BigTextStyle style = new Notification.BigTextStyle();

        /** bigText */
        public b_2 a(CharSequence text) {
            style.bigText(text);
            return this;
        }
    }
}
