// Stand-in for Google Play services sign-in: the signed-in account (obfuscated getters e/c/a).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String displayName;
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String displayName, String email, String idToken) {
        this.displayName = displayName;
        this.email = email;
        this.idToken = idToken;
    }

    /** getDisplayName */
    public String e() {
        return displayName;
    }

    /** getEmail */
    public String c() {
        return email;
    }

    /** getIdToken */
    public String a() {
        return idToken;
    }
}
