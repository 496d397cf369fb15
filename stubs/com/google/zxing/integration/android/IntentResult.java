// Stand-in for zxing-android-embedded's IntentResult (com.google.zxing.integration.android): getContents.
package com.google.zxing.integration.android;

/**
 * Unlike the library's result, only the scanned contents are kept.
 */
public class IntentResult {

    private final String contents;

    IntentResult(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
