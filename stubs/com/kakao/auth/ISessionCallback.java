// Stand-in for the Kakao SDK v1: the session's open/failed callback.
package com.kakao.auth;

public interface ISessionCallback {

    void onSessionOpened();

    void onSessionOpenFailed(com.kakao.util.exception.KakaoException exception);
}
