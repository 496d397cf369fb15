// Stand-in for Google Play services sign-in: no network. The sign-in screen's result stands for the one local
// account named by the system property "aio.sns.account" ("id,name,email"); with no account set, or no result
// intent, the sign-in failed.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

public class GoogleSignInApi {

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String value = System.getProperty("aio.sns.account", "").trim();
        if (data == null || value.isEmpty()) {
            return new GoogleSignInResult(null);
        }
        String[] user = Arrays.copyOf(value.split(",", 3), 3);
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        String idToken = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        return new GoogleSignInResult(new GoogleSignInAccount(user[1], user[2], idToken));
    }
}
