// Stand-in for the Kakao SDK v1 session (com.kakao.auth.Session): no network. Opening it signs in the one local
// account named by the system property "aio.sns.account" ("id,name,email"); with no account set the opening
// fails as cancelled. Callbacks are called on the main thread.
package com.kakao.auth;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

public class Session {

    private static Session currentSession;

    private final List<ISessionCallback> callbacks = new ArrayList<>();
    private String accessToken;

    private Session() {
    }

    public static synchronized Session getCurrentSession() {
        if (currentSession == null) {
            currentSession = new Session();
        }
        return currentSession;
    }

    public synchronized void addCallback(ISessionCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    /** Reopens the session when a token is kept; true when it does. */
    public synchronized boolean checkAndImplicitOpen() {
        if (accessToken == null) {
            return false;
        }
        deliver(null);
        return true;
    }

    /** No login screen of the SDK's own is started here, so no activity result is the session's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Opens the session for the local account (what the login button asks for). */
    public synchronized void open() {
        String value = System.getProperty("aio.sns.account", "").trim();
        if (value.isEmpty()) {
            accessToken = null;
            deliver(new com.kakao.util.exception.KakaoException("CANCELED_OPERATION: no account"));
            return;
        }
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        accessToken = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        deliver(null);
    }

    public synchronized boolean isOpened() {
        return accessToken != null;
    }

    /** Closes the session and drops its token (logout). */
    public synchronized void close() {
        accessToken = null;
    }

    private void deliver(final com.kakao.util.exception.KakaoException failure) {
        final List<ISessionCallback> targets = new ArrayList<>(callbacks);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ISessionCallback callback : targets) {
                    if (failure == null) {
                        callback.onSessionOpened();
                    } else {
                        callback.onSessionOpenFailed(failure);
                    }
                }
            }
        });
    }
}
