// Stand-in for Glide's RequestManager under an obfuscated name (the app never names this type):
// a(String) = load(String).
package com.a.a;

public class j_2 {

    public b_2<String> a(String url) {
        return new b_2<String>(url);
    }
}
