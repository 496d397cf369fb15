// Stand-in for the Kakao SDK v1: Logger; e(Throwable) logs an error.
package com.kakao.util.helper.log;

import android.util.Log;

public class Logger {

    public static int e(Throwable throwable) {
        return Log.e("KakaoSDK", String.valueOf(throwable.getMessage()), throwable);
    }
}
