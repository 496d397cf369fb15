// Stand-in for the Android support library: the appcompat Toolbar, here the framework's Toolbar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The appcompat Toolbar; title, colours, navigation icon and menu are the framework Toolbar's. */
public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
