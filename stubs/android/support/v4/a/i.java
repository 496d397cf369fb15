// Stand-in for the Android support library: android.support.v4.a.i is the obfuscated name of Fragment.
package android.support.v4.a;

import android.support.v4.app.Fragment;

/** The Fragment under its obfuscated name; every member lives in {@link Fragment}. */
public class i extends Fragment {
}
