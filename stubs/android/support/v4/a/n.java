// Stand-in for the Android support library: android.support.v4.a.n is the obfuscated name of FragmentManager.
package android.support.v4.a;

import android.support.v4.app.FragmentManager;

/** The FragmentManager under its obfuscated name; every member lives in {@link FragmentManager}. */
public class n extends FragmentManager {
    public n(j activity) {
        super(activity);
    }
}
