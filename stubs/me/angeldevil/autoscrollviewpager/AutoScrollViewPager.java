// Stand-in for the AutoScrollViewPager library (me.angeldevil.autoscrollviewpager, AAR only): a ViewPager (the
// support library's, android.support.v4.view.ViewPager) that moves on to the next page by itself
// and reports a tap on a page. d(int) = startAutoScroll(interval ms): every interval it shows the next page,
// wrapping to the first after the last. A touch holds the auto-scroll until it ends; a touch that ends where it
// began is a tap, reported to the listener d (a(pager, position) = onPageClick) with the page shown.
package me.angeldevil.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class AutoScrollViewPager extends ViewPager {

    public interface d {
        void a(AutoScrollViewPager pager, int position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private d pageClickListener;
    private int interval;
    private boolean autoScroll;
    private float downX, downY;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPageClickListener(d listener) {
        pageClickListener = listener;
    }

    /** How much slower than a swipe the automatic slide runs; the pages here slide at the pager's own speed. */
    public void setScrollFactor(double factor) {
    }

    /** startAutoScroll(interval) */
    public void d(int interval) {
        this.interval = interval;
        autoScroll = true;
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                handler.removeCallbacks(next);
                break;
            case MotionEvent.ACTION_UP:
                if (pageClickListener != null && getAdapter() != null && getAdapter().getCount() > 0
                        && Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    pageClickListener.a(this, getCurrentItem());
                }
                resume();
                break;
            case MotionEvent.ACTION_CANCEL:
                resume();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private void resume() {
        handler.removeCallbacks(next);
        if (autoScroll) {
            handler.postDelayed(next, interval);
        }
    }
}
