// Stand-in for zxing-android-embedded's IntentResult under its obfuscated name: a() = getContents.
package com.google.b.e.a;

public class b_2 {

    private final String contents;

    b_2(String contents) {
        this.contents = contents;
    }

    public String a() {
        return contents;
    }
}
