// Stand-in for the Facebook SDK's LoginManager: no network. A login signs in the one local account named by the
// system property "aio.sns.account" ("id,name,email") with a token made on this device; with no account set it
// ends as cancelled. The callback is called on the main thread.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.Base64;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private AccessToken currentAccessToken;

    /** getInstance */
    public static LoginManager a() {
        return instance;
    }

    /** logOut: drops the token of the last login. */
    public synchronized void b() {
        currentAccessToken = null;
    }

    /** Logs the local account in (what the login button asks for). */
    public synchronized void logIn(Collection<String> permissions, final FacebookCallback<LoginResult> callback) {
        String value = System.getProperty("aio.sns.account", "").trim();
        if (value.isEmpty()) {
            currentAccessToken = null;
        } else {
            byte[] bytes = new byte[24];
            new SecureRandom().nextBytes(bytes);
            currentAccessToken = new AccessToken(Base64.getUrlEncoder().withoutPadding().encodeToString(bytes),
                    value.split(",", 3)[0], permissions);
        }
        final AccessToken token = currentAccessToken;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (token != null) {
                    callback.onSuccess(new LoginResult(token));
                } else {
                    callback.onCancel();
                }
            }
        });
    }
}
