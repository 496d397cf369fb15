package com.synovel.aio;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.synovel.aio.common.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 인트로 액티비티
 */
public class IntroActivity extends Activity {
	private RestartService restartReceiver;

	@Override
	public void onBackPressed() {
		// 뒤로 가기 버튼 막음
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.intro);

		PrefsStore shObj = new PrefsStore(this);
		// 값을 가져옴.
		String login_l = shObj.getValue("login_l");
		// An empty login_l means no stored login, so the service start is skipped and only
		// MainActivity opens.
		if (!login_l.equals("")) {
			// 로그인 상태일때 넘어왔을 시

			try {
				JSONObject jo = new JSONObject(login_l);

				// 서비스 사용 여부.
				if (jo.getString("serv_idx").indexOf("1") != -1) {
					try {
						// use_bc 사용 상태 && wk_auto 가 on 이거나 미설정일 경우 실행
						if (jo.has("use_bc")
								&& jo.getString("use_bc").equals("1")
								&& (shObj.getValue("wk_auto").equals("on") || shObj
										.getValue("wk_auto").equals(""))) {

							// 리시버 객체화 및 필터 세팅
							restartReceiver = new RestartService();
							Intent filter = new Intent(this,
									PersistentService.class);
							// The receiver is registered before the service starts, and the
							// reference is kept so onDestroy can unregister it.
							IntentFilter mainFilter = new IntentFilter(
									"com.synovel.aio.PersistentService");
							registerReceiver(restartReceiver, mainFilter);

							// 서비스 시작
							startService(filter);
						}
					}
					// 알수 없는 오류..
					catch (Exception e) {

					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		// This runs whether or not the login record parsed. finish() keeps the intro off the back
		// stack, and overridePendingTransition(0, 0) drops the animation.
		startActivity(new Intent(IntroActivity.this, MainActivity.class));
		finish();
		overridePendingTransition(0, 0);
	}

	// 등록한 리시버 해제
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 리시버 어차피 쓰는 1개니까 일단 등록해제
		if (restartReceiver != null) {
			unregisterReceiver(restartReceiver);
		}
	}

}
