// Stand-in for the Android support library: android.support.v4.a.a_2 is the obfuscated name of ActivityCompat.
package android.support.v4.a;

import android.app.Activity;

/** ActivityCompat under its obfuscated name, handing each call to the framework. */
public class a_2 {
    /** requestPermissions */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
