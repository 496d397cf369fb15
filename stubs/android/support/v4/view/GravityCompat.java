// Stand-in for the Android support library: GravityCompat.
package android.support.v4.view;

import android.view.Gravity;

/** Relative gravity constants; the framework has them since API 17. */
public final class GravityCompat {
    public static final int START = Gravity.START;

    private GravityCompat() {
    }
}
