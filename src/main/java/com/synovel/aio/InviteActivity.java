/*
 * Displays the invitation screen by inflating its layout, with no behavior beyond that.
 */
package com.synovel.aio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 초대 화면
 */
public class InviteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
    }
}
