// Stand-in for the Android support library: ActivityCompat, handing each call to the framework.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

/** ActivityCompat (with ContextCompat's members); the framework has each of these since API 23. */
public class ActivityCompat extends ContextCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
