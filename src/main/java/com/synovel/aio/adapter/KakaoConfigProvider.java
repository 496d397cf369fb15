/*
 * Supplies the Kakao SDK with its configuration. The application context comes from the
 * ApplicationController singleton, and the session settings are fixed values returned by an
 * anonymous ISessionConfig.
 */
package com.synovel.aio.adapter;

import android.content.Context;

import com.kakao.auth.ApprovalType;
import com.kakao.auth.AuthType;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.ISessionConfig;
import com.kakao.auth.KakaoAdapter;
import com.synovel.aio.application.ApplicationController;

public class KakaoConfigProvider extends KakaoAdapter {

    @Override
    public IApplicationConfig getApplicationConfig() {
        return new IApplicationConfig() {
            @Override
            public Context getApplicationContext() {
                return ApplicationController.getInstance();
            }
        };
    }

    @Override
    public ISessionConfig getSessionConfig() {
        return new ISessionConfig() {
            @Override
            public AuthType[] getAuthTypes() {
                // Only one auth type, KAKAO_LOGIN_ALL, is offered; the settings below turn off the
                // webview timer and secure mode, use individual approval and save form data.
                return new AuthType[]{AuthType.KAKAO_LOGIN_ALL};
            }

            @Override
            public boolean isUsingWebviewTimer() {
                return false;
            }

            @Override
            public boolean isSecureMode() {
                return false;
            }

            @Override
            public ApprovalType getApprovalType() {
                return ApprovalType.INDIVIDUAL;
            }

            @Override
            public boolean isSaveFormData() {
                return true;
            }
        };
    }
}
