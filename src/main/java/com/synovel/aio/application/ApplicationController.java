package com.synovel.aio.application;

import android.app.Application;

import com.kakao.auth.KakaoSDK;
import com.synovel.aio.adapter.KakaoConfigProvider;

/**
 * The app's Application (android:name in the manifest). It keeps the running instance for the
 * Kakao adapter, which hands it to the SDK as the application context, and starts the Kakao SDK
 * with that adapter before any screen opens a Kakao session.
 */
public class ApplicationController extends Application {

    private static volatile ApplicationController instance = null;

    public static ApplicationController getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ApplicationController is not running; the manifest must name it");
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // 카카오 SDK 초기화
        KakaoSDK.init(new KakaoConfigProvider());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        instance = null;
    }
}
