package com.synovel.aio.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;
import com.synovel.aio.MainAgreeActivity;

/**
 * 카카오톡 회원가입: opened by MainActivity once the Kakao session is open. It asks Kakao for the
 * signed-in user and continues the sign-up like the Naver and Facebook ones: MainAgreeActivity
 * with join_type "3", the Kakao id, the email ("@" when Kakao gives none) and the nickname as name.
 * It has no screen of its own and closes once the request ends.
 */
public class KakaoSignupActivity extends Activity {

    /** 가입타입 [0:자체, 1:네이버, 2:페이스북, 3:카카오톡] */
    private static final String JOIN_TYPE_KAKAO = "3";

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
                closeWithMessage("카카오톡 정보를 가져오지 못했습니다.");
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                closeWithMessage("카카오톡 로그인이 종료되었습니다.");
            }

            @Override
            public void onNotSignedUp() {
                closeWithMessage("카카오톡 가입 정보가 없습니다.");
            }

            @Override
            public void onSuccess(UserProfile userProfile) {
                String email = userProfile.getEmail();
                String name = userProfile.getNickname();

                //회원가입페이지로 이동[이메일, 아이디, 이름, 회원가입타입]
                Intent intent = new Intent(KakaoSignupActivity.this, MainAgreeActivity.class);
                intent.putExtra("join_type", JOIN_TYPE_KAKAO);
                intent.putExtra("id", String.valueOf(userProfile.getId()));
                intent.putExtra("email", email == null || email.equals("") ? "@" : email);
                intent.putExtra("name", name == null ? "" : name);
                startActivity(intent);
                finish();
            }
        });
    }

    private void closeWithMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }
}
