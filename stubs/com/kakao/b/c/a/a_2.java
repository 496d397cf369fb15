// Stand-in for the Kakao SDK v1: Logger (obfuscated name); b(Throwable) logs an error.
package com.kakao.b.c.a;

import android.util.Log;

public class a_2 {

    public static int b(Throwable throwable) {
        return Log.e("KakaoSDK", String.valueOf(throwable.getMessage()), throwable);
    }
}
