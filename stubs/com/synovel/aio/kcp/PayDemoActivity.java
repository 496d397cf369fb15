// Stand-in for the KCP payment screen (a billing service): it takes no payment and always answers unpaid, as a
// payment the user cancelled (RESULT_CANCELED). Only a test's own call may set the answer otherwise, through
// the static fields below; the callers read RESULT_OK with extra "ActivityResult" ("0000" = paid) and
// "ActivityResult2" (the payment's cr_idx).
package com.synovel.aio.kcp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayDemoActivity extends Activity {

    /** Set by tests only. */
    public static int testResultCode = RESULT_CANCELED;
    /** Set by tests only: extra "ActivityResult" of a RESULT_OK answer. */
    public static String testActivityResult;
    /** Set by tests only: extra "ActivityResult2" of a RESULT_OK answer. */
    public static String testActivityResult2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (testResultCode == RESULT_OK) {
            Intent data = new Intent();
            data.putExtra("ActivityResult", testActivityResult);
            data.putExtra("ActivityResult2", testActivityResult2);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
