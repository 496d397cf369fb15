// Stand-in for the FButton library (info.hoang8f.widget.FButton, AAR only): a flat button. The app uses it as a
// Button; when a layout gives it a buttonColor, it draws a flat rounded background of that colour, darker while
// pressed, as the library does.
package info.hoang8f.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class FButton extends Button {

    public FButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int index = 0; attrs != null && index < attrs.getAttributeCount(); index++) {
            if ("buttonColor".equals(attrs.getAttributeName(index))) {
                int res = attrs.getAttributeResourceValue(index, 0);
                int color = res != 0 ? context.getColor(res) : Color.parseColor(attrs.getAttributeValue(index));
                setFlatColor(color);
            }
        }
    }

    private void setFlatColor(int color) {
        float radius = 4 * getResources().getDisplayMetrics().density;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, rounded(Color.HSVToColor(Color.alpha(color), hsv), radius));
        background.addState(new int[0], rounded(color, radius));
        setBackground(background);
    }

    private static GradientDrawable rounded(int color, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }
}
