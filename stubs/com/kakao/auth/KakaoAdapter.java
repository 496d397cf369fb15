// Stand-in for the Kakao SDK v1: the adapter an app gives the SDK for its context and session settings.
package com.kakao.auth;

public abstract class KakaoAdapter {

    public abstract IApplicationConfig getApplicationConfig();

    public abstract ISessionConfig getSessionConfig();
}
