// Stand-in for the Android support library: DrawerLayout, under its real member names.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The first child is the content; a child with layout_gravity start (or end) is a drawer, hidden
 * until opened. An open drawer lies over the content behind a dim scrim, and a touch on the scrim
 * closes it.
 */
public class DrawerLayout extends FrameLayout {
    /** Told when a drawer has opened or closed. */
    public interface DrawerListener {
        /**
         * This listener has only these two methods; the support library's DrawerListener also has
         * onDrawerSlide and onDrawerStateChanged.
         */
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private final ArrayList<DrawerListener> listeners = new ArrayList<>();

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) child.setVisibility(GONE);
    }

    private int edge(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawer(View child) {
        int edge = edge(child);
        return edge == Gravity.LEFT || edge == Gravity.RIGHT;
    }

    private View findDrawer(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            if (isDrawer(child) && edge(child) == wanted) return child;
        }
        return null;
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /**
     * Opening is instant here, and onDrawerOpened is called at once; the support library slides
     * the drawer in and reports it opened only once it settles.
     */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        if (drawer.getVisibility() == VISIBLE) return;
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
        invalidate();
        for (DrawerListener listener : new ArrayList<>(listeners)) listener.onDrawerOpened(drawer);
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        close(drawer);
    }

    /** Closes every open drawer. */
    public void closeDrawers() {
        for (int k = 0; k < getChildCount(); k++) {
            if (isDrawer(getChildAt(k))) close(getChildAt(k));
        }
    }

    private void close(View drawer) {
        if (drawer.getVisibility() != VISIBLE) return;
        drawer.setVisibility(GONE);
        invalidate();
        for (DrawerListener listener : new ArrayList<>(listeners)) listener.onDrawerClosed(drawer);
    }

    private View openDrawer() {
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            if (isDrawer(child) && child.getVisibility() == VISIBLE) return child;
        }
        return null;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (isDrawer(child) && child.getVisibility() == VISIBLE) canvas.drawColor(0x99000000);
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Drawers cannot be dragged open from the edge or dragged shut here; a tap outside the open
     * drawer is the only way to close it by touch, unlike the support library.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View drawer = openDrawer();
        if (drawer != null && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (event.getX() < drawer.getLeft() || event.getX() >= drawer.getRight())) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (openDrawer() != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) closeDrawers();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
