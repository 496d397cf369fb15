// Stand-in for the Android support library: ViewPager under its real name, the same view as android.support.v4.h.v.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.h.v;
import android.util.AttributeSet;

/** The ViewPager under its real name, for layouts; every member lives in {@link v}. */
public class ViewPager extends v {
    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
