// Stand-in for the Android support library: AppCompatActivity, under its real member names.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

/** A fragment activity with a support action bar over the framework one. */
public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportActionBar;

    /**
     * Makes the toolbar the activity's action bar. When the window already has its own action
     * bar (the theme asks for one), that bar stays in use and the toolbar stays a plain view.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        try {
            setActionBar(toolbar);
        } catch (IllegalStateException windowHasActionBar) {
            // the window decor supplies the action bar
        }
    }

    public ActionBar getSupportActionBar() {
        if (supportActionBar == null) supportActionBar = new ActionBar(this);
        return supportActionBar;
    }
}
