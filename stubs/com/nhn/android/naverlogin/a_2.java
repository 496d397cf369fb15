// Stand-in for the Naver ID login SDK: the obfuscated name of OAuthLogin; a() gives the same module.
package com.nhn.android.naverlogin;

public class a_2 extends OAuthLogin {

    a_2() {
    }

    public static a_2 a() {
        return (a_2) OAuthLogin.getInstance();
    }
}
