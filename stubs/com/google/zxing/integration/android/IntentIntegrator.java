// Stand-in for zxing-android-embedded's IntentIntegrator (com.google.zxing.integration.android; served only as
// an AAR): new IntentIntegrator(Activity), forSupportFragment, setOrientationLocked, setCaptureActivity,
// initiateScan, parseActivityResult.
// The scan starts the named capture activity for request code 0xC0DE; that activity answers RESULT_OK with the
// code in the extra "SCAN_RESULT", as the library's capture activity does.
package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class IntentIntegrator {

    public static final int REQUEST_CODE = 0xC0DE;
    private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    private static final String EXTRA_RESULT = "SCAN_RESULT";
    private static final String EXTRA_ORIENTATION_LOCKED = "SCAN_ORIENTATION_LOCKED";

    private final Activity activity;
    private Fragment fragment;
    private Class<?> captureActivity;
    private Boolean orientationLocked;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    public static IntentIntegrator forSupportFragment(Fragment fragment) {
        IntentIntegrator integrator = new IntentIntegrator(fragment.getActivity());
        integrator.fragment = fragment;
        return integrator;
    }

    public IntentIntegrator setOrientationLocked(boolean orientationLocked) {
        this.orientationLocked = orientationLocked;
        return this;
    }

    public IntentIntegrator setCaptureActivity(Class<?> captureActivity) {
        this.captureActivity = captureActivity;
        return this;
    }

    public void initiateScan() {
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
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return new IntentResult(intent.getStringExtra(EXTRA_RESULT));
        }
        return new IntentResult(null);
    }
}
