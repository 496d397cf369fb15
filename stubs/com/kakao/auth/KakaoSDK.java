// Stand-in for the Kakao SDK v1 entry point (com.kakao.auth.KakaoSDK): keeps the adapter the app hands it.
package com.kakao.auth;

public class KakaoSDK {

    private static KakaoAdapter adapter;

    public static void init(KakaoAdapter kakaoAdapter) {
        adapter = kakaoAdapter;
    }

    public static KakaoAdapter getAdapter() {
        return adapter;
    }
}
