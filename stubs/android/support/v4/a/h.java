// Stand-in for the Android support library: android.support.v4.a.h is the obfuscated name of DialogFragment.
package android.support.v4.a;

import android.support.v4.app.DialogFragment;

/** The DialogFragment under its obfuscated name; every member lives in {@link DialogFragment}. */
public class h extends DialogFragment {
}
