// Stand-in for the Android support library: android.support.v4.content.b_2 is the obfuscated name of ContextCompat.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** ContextCompat under its obfuscated name, handing each call to the framework. */
public class b_2 {
    /** getDrawable */
    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }

    /** checkSelfPermission */
    public static int b(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
