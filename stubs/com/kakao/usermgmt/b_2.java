// Stand-in for the Kakao SDK v1: UserManagement (obfuscated name); a(callback) is requestLogout.
package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.Session;

public class b_2 {

    private static final b_2 instance = new b_2();

    public static b_2 a() {
        return instance;
    }

    /** requestLogout: closes the session, then tells the callback on the main thread. */
    public void a(final com.kakao.usermgmt.b.a_2 callback) {
        Session.getCurrentSession().close();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.d();
            }
        });
    }
}
