// Stand-in for Glide's Glide class under its obfuscated name: a(Fragment) = with(Fragment), b(Context) = with(Context).
package com.a.a;

import android.content.Context;
import android.support.v4.a.i;

public class e_2 {

    public static j_2 a(i fragment) {
        return new j_2();
    }

    public static j_2 b(Context context) {
        return new j_2();
    }
}
