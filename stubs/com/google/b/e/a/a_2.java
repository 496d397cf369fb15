// Stand-in for zxing-android-embedded's IntentIntegrator (com.google.zxing.integration.android) under its
// obfuscated name: new a_2(Activity), static a(Fragment) = forSupportFragment, a(boolean) = setOrientationLocked,
// a(Class) = setCaptureActivity, c() = initiateScan, static a(int, int, Intent) = parseActivityResult.
// The scan starts the named capture activity for request code 0xC0DE; that activity answers RESULT_OK with the
// code in the extra "SCAN_RESULT", as the library's capture activity does.
package com.google.b.e.a;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.a.i;

public class a_2 {

    private static final int REQUEST_CODE = 0xC0DE;
    private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    private static final String EXTRA_RESULT = "SCAN_RESULT";
    private static final String EXTRA_ORIENTATION_LOCKED = "SCAN_ORIENTATION_LOCKED";

    private final Activity activity;
    private i fragment;
    private Class<?> captureActivity;
    private Boolean orientationLocked;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public static a_2 a(i fragment) {
        a_2 integrator = new a_2(fragment.p());
        integrator.fragment = fragment;
        return integrator;
    }

    public a_2 a(boolean orientationLocked) {
        this.orientationLocked = orientationLocked;
        return this;
    }

    public a_2 a(Class<?> captureActivity) {
        this.captureActivity = captureActivity;
        return this;
    }

    public void c() {
        Intent intent = new Intent(activity, captureActivity);
        intent.setAction(ACTION_SCAN);
        if (orientationLocked != null) {
            intent.putExtra(EXTRA_ORIENTATION_LOCKED, orientationLocked.booleanValue());
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } else {
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /** The scan's result, or null for another request code. A cancelled scan has no contents. */
    public static b_2 a(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return new b_2(intent.getStringExtra(EXTRA_RESULT));
        }
        return new b_2(null);
    }
}
