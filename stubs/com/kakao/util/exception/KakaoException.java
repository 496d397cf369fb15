// Stand-in for the Kakao SDK v1: KakaoException, the reason a session failed to open.
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {

    public KakaoException(String message) {
        super(message);
    }
}
