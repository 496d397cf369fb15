// Stand-in for zxing-android-embedded's BarcodeCallback (com.journeyapps.barcodescanner): told of a decoded code.
package com.journeyapps.barcodescanner;

public interface BarcodeCallback {

    void barcodeResult(BarcodeResult result);
}
