package com.synovel.aio.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

/**
 * 카카오톡 로그인: opened by LoginActivity for a result (request 3000) once the Kakao session is
 * open. It asks Kakao for the signed-in user and returns its id for the login request. The result
 * always carries a data Intent, since LoginActivity reads it without a null check: RESULT_OK with
 * the id, or RESULT_CANCELED without it when Kakao gives no user.
 */
public class KakaoLoginupActivity extends Activity {

    /** the extra LoginActivity reads the Kakao id from (its key is blank in the source) */
    private static final String EXTRA_KAKAO_ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestMe();
    }

    /** 사용자 정보 요청 */
    protected void requestMe() {
        com.kakao.usermgmt.UserManagement.getInstance().requestMe(new MeResponseCallback() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                closeWithoutUser();
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                closeWithoutUser();
            }

            @Override
            public void onNotSignedUp() {
                closeWithoutUser();
            }

            @Override
            public void onSuccess(UserProfile userProfile) {
                Intent data = new Intent();
                data.putExtra(EXTRA_KAKAO_ID, String.valueOf(userProfile.getId()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void closeWithoutUser() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
