// Stand-in for the Kakao SDK v1: KakaoException (obfuscated name), the reason a session failed to open.
package com.kakao.b.b;

public class a_2 extends RuntimeException {

    public a_2(String message) {
        super(message);
    }
}
