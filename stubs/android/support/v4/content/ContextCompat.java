// Stand-in for the Android support library: ContextCompat, handing each call to the framework.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** ContextCompat; the framework has each of these since API 23. */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
