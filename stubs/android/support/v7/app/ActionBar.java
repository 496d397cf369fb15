// Stand-in for the Android support library: the appcompat ActionBar, over the framework ActionBar.
package android.support.v7.app;

import android.app.Activity;

/**
 * The support action bar of an {@link AppCompatActivity}: it works on the activity's framework
 * action bar, which is the toolbar given to setSupportActionBar or else the window's own bar.
 */
public class ActionBar {
    private final Activity activity;

    ActionBar(Activity activity) {
        this.activity = activity;
    }

    /** The app writes its own title view into the toolbar. */
    public void setDisplayShowTitleEnabled(boolean showTitle) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) bar.setDisplayShowTitleEnabled(showTitle);
    }

    public void show() {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) bar.show();
    }

    public void hide() {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) bar.hide();
    }
}
