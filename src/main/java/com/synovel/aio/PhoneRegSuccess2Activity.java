/*
 * Shows the final screen after PhoneAuth2Activity gets a successful register reply; its single
 * button opens LoginActivity and closes this screen.
 */
package com.synovel.aio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class PhoneRegSuccess2Activity extends Activity implements View.OnClickListener{

    private Button regButton;


    //버튼 클릭시 이벤트 처리
    @Override
    public void onClick(View v) {

        // Only the button registers this listener, so a single case is enough.
        switch (v.getId()){
            case R.id.reg_bt:        //버튼 클릭시 로그인 페이지 창으로 이동
                startActivity(new Intent(this,LoginActivity.class));
                // Finishing removes this screen so going back from login does not return here.
                finish();
                break;
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_reg_success2);

        regButton = (Button)findViewById(R.id.reg_bt);

        regButton.setOnClickListener(this);   //버튼 클릭시 로그인 페이지 창으로 이동
    }
}
