// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId): no network. The token is made
// at random on first use and kept in this device's SharedPreferences ("firebase_instance_id").
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseInstanceId {

    private static final String PREFS_NAME = "firebase_instance_id";
    private static final String KEY_TOKEN = "token";

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** getInstance */
    public static FirebaseInstanceId a() {
        return getInstance();
    }

    /** getToken: the token of this app on this device. */
    public synchronized String d() {
        // Firebase gets the application from its start-up provider; here it is taken from the running app.
        SharedPreferences prefs = ActivityThread.currentApplication()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            byte[] bytes = new byte[96];
            new SecureRandom().nextBytes(bytes);
            token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
