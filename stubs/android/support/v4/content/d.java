// Stand-in for the Android support library: android.support.v4.content.d is the obfuscated name of LocalBroadcastManager.
package android.support.v4.content;

import android.content.Context;

/** LocalBroadcastManager under its obfuscated name; the one instance is of this class. */
public class d extends LocalBroadcastManager {
    d(Context appContext) {
        super(appContext);
    }

    /** getInstance */
    public static d a(Context context) {
        return (d) getInstance(context);
    }
}
