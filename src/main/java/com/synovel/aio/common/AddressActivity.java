package com.synovel.aio.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.synovel.aio.R;

/**
 * 우편번호 검색: the address screen opened for a result by the sign-up, coupon, after-sales,
 * smart-care and cloud forms. There is no address service to search, so the user types the zip
 * code and the address and confirms. The result is RESULT_OK with the extra "data" =
 * "zipcode,address"; callers split it at the first comma. Back closes the screen with no result.
 */
public class AddressActivity extends Activity implements View.OnClickListener {

    protected EditText zipcodeEdit;
    protected EditText addressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        zipcodeEdit = (EditText) findViewById(R.id.addr_zipcode);
        addressEdit = (EditText) findViewById(R.id.addr_text);
        Button okButton = (Button) findViewById(R.id.addr_ok_bt);
        okButton.setOnClickListener(this);

        // 위도/경도 입력은 AddressLatActivity 에서만 보인다
        findViewById(R.id.addr_latlng_lay).setVisibility(withLatLng() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.addr_ok_bt) {
            return;
        }
        String data = resultData();
        if (data == null) {
            Toast.makeText(this, "주소를 입력해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The extras the screen was opened with go back with the result.
        Intent result = new Intent();
        if (getIntent().getExtras() != null) {
            result.putExtras(getIntent().getExtras());
        }
        result.putExtra("data", data);
        setResult(RESULT_OK, result);
        finish();
        overridePendingTransition(0, 0);
    }

    /** Whether the latitude and longitude fields are shown. */
    protected boolean withLatLng() {
        return false;
    }

    /** "zipcode,address", or null while a field is empty. */
    protected String resultData() {
        String zipcode = zipcodeEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        if (zipcode.equals("") || address.equals("")) {
            return null;
        }
        return zipcode + "," + address;
    }
}
