// Stand-in for the Android support library: android.support.v4.a.s is the obfuscated name of FragmentTransaction.
package android.support.v4.a;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/** The FragmentTransaction under its obfuscated name; every member lives in {@link FragmentTransaction}. */
public class s extends FragmentTransaction {
    public s(FragmentManager manager) {
        super(manager);
    }
}
