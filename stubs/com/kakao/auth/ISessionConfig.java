// Stand-in for the Kakao SDK v1: the session settings an adapter hands the SDK.
package com.kakao.auth;

public interface ISessionConfig {

    AuthType[] getAuthTypes();

    boolean isUsingWebviewTimer();

    boolean isSecureMode();

    ApprovalType getApprovalType();

    boolean isSaveFormData();
}
