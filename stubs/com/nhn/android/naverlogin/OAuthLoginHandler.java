// Stand-in for the Naver ID login SDK: the handler told on the main thread whether the login succeeded.
package com.nhn.android.naverlogin;

public abstract class OAuthLoginHandler {

    public abstract void run(boolean success);
}
