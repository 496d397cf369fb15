// Stand-in for the Android support library: ActionBarDrawerToggle, under its real member names.
package android.support.v7.app;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Puts a drawer indicator (three bars) on the toolbar's navigation button; a tap on it opens the
 * start drawer, or closes it when open. With the indicator off, the toolbar keeps the navigation
 * icon it had and the tap does nothing.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawer;
    private final Toolbar toolbar;
    private final int openDescription;
    private final int closeDescription;
    private final Drawable toolbarIcon;
    private final Drawable indicator;
    private boolean indicatorEnabled = true;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.drawer = drawer;
        this.toolbar = toolbar;
        this.openDescription = openDrawerContentDescRes;
        this.closeDescription = closeDrawerContentDescRes;
        this.toolbarIcon = toolbar.getNavigationIcon();
        // The indicator here is always the same white bars; the support library uses a
        // DrawerArrowDrawable, coloured by the theme, that turns into an arrow as the drawer
        // slides.
        this.indicator = new Bars(activity.getResources().getDisplayMetrics().density);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the indicator off, the tap is dropped here; the support library passes it
                // to the listener set with setToolbarNavigationClickListener, which this class
                // does not have.
                if (!indicatorEnabled) return;
                if (ActionBarDrawerToggle.this.drawer.isDrawerOpen(GravityCompat.START)) {
                    ActionBarDrawerToggle.this.drawer.closeDrawer(GravityCompat.START);
                } else {
                    ActionBarDrawerToggle.this.drawer.openDrawer(GravityCompat.START);
                }
            }
        });
    }

    /** Shows the indicator and the description for the drawer's present state. */
    public void syncState() {
        if (!indicatorEnabled) return;
        toolbar.setNavigationIcon(indicator);
        toolbar.setNavigationContentDescription(
                drawer.isDrawerOpen(GravityCompat.START) ? closeDescription : openDescription);
    }

    public void setDrawerIndicatorEnabled(boolean enabled) {
        if (enabled == indicatorEnabled) return;
        indicatorEnabled = enabled;
        if (enabled) {
            syncState();
        } else {
            toolbar.setNavigationIcon(toolbarIcon);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if (indicatorEnabled) toolbar.setNavigationContentDescription(closeDescription);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (indicatorEnabled) toolbar.setNavigationContentDescription(openDescription);
    }

    /** The drawer indicator: three white bars on a 24dp square. */
    private static final class Bars extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        Bars(float density) {
            size = Math.round(24 * density);
            paint.setColor(Color.WHITE);
        }

        @Override
        public void draw(Canvas canvas) {
            float unit = getBounds().height() / 24f;
            float left = getBounds().left + 3 * unit;
            float right = getBounds().right - 3 * unit;
            for (int bar = 0; bar < 3; bar++) {
                float top = getBounds().top + (6 + 5 * bar) * unit;
                canvas.drawRect(left, top, right, top + 2 * unit, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
