// Stand-in for zxing-android-embedded's DecoratedBarcodeView (com.journeyapps.barcodescanner, AAR only). There is
// no camera: the view holds a one-line field where the user types the code; pressing "done" on the keyboard
// yields it. The host may also hand a code with submit(String), or a picture with decode(Bitmap), which zxing core
// (com.google.zxing:core) decodes. decodeSingle(callback) waits for one code and tells the callback on the main
// thread. TorchListener is the library's listener for the torch turning on (onTorchOn) and off (onTorchOff).
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class DecoratedBarcodeView extends FrameLayout {

    public interface TorchListener {
        void onTorchOn();

        void onTorchOff();
    }

    private final EditText input;
    private BarcodeCallback callback;

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setOnEditorActionListener((v, actionId, event) -> {
            submit(v.getText().toString());
            return true;
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Waits for one code; the callback is told once and then forgotten. */
    public void decodeSingle(BarcodeCallback callback) {
        this.callback = callback;
    }

    /** Yields a code the user supplied. An empty code is no code. */
    public void submit(String code) {
        if (code == null || code.isEmpty() || callback == null) {
            return;
        }
        final BarcodeCallback target = callback;
        callback = null;
        final BarcodeResult result = new BarcodeResult(code);
        post(() -> target.barcodeResult(result));
    }

    /** Takes codes again once the host is in front. */
    public void resume() {
        input.setEnabled(true);
    }

    /** Takes no code while the host is not in front. */
    public void pause() {
        input.setEnabled(false);
    }

    /** Decodes a code from a picture; false when the picture holds none. */
    public boolean decode(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            String text = new MultiFormatReader()
                    .decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))))
                    .getText();
            submit(text);
            return true;
        } catch (NotFoundException e) {
            return false;
        }
    }
}
