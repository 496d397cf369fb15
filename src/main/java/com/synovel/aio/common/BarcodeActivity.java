package com.synovel.aio.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.synovel.aio.R;

/**
 * QR 스캔 화면: the capture screen handed to the QR integrator by the home menus and the device
 * registration. The first code the scanner view reads goes back as the scan result (RESULT_OK with
 * the code in the extra SCAN_RESULT). "직접 입력" closes with RESULT_MANUAL, which the callers take
 * as "type the serial by hand". Back closes with no result, a cancelled scan.
 */
public class BarcodeActivity extends Activity implements View.OnClickListener {

    /** result code for "enter the code by hand" */
    public static final int RESULT_MANUAL = 30000;
    /** extra holding the scanned text, as the integrator reads it */
    public static final String EXTRA_RESULT = "SCAN_RESULT";

    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode);

        barcodeView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                Intent data = new Intent();
                data.putExtra(EXTRA_RESULT, result.getText());
                setResult(RESULT_OK, data);
                finish();
            }
        });

        Button manualButton = (Button) findViewById(R.id.barcode_manual_bt);
        manualButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.barcode_manual_bt) {
            setResult(RESULT_MANUAL);
            finish();
        }
    }
}
