// Stand-in for the Android support library: ViewPager, a view that shows a PagerAdapter's pages one at a time.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Shows one page of its adapter at a time, full size, and moves to the next or previous page on a
 * horizontal swipe or on setCurrentItem. Pages within the off-screen limit of the current one are
 * kept; the others are given back to the adapter.
 */
public class ViewPager extends ViewGroup {
    /**
     * Only onPageSelected exists here, and it is the only callback ever made; the support
     * library's listener also gets onPageScrolled and onPageScrollStateChanged during drags and
     * scrolls.
     */
    public static class SimpleOnPageChangeListener {
        public void onPageSelected(int position) {
        }
    }

    private PagerAdapter adapter;
    private final ArrayList<SimpleOnPageChangeListener> listeners = new ArrayList<>();
    private final SparseArray<Object> pages = new SparseArray<>();
    private int current;
    private int offscreenLimit = 1;
    private final int touchSlop;
    private float downX;
    private float dragOffset;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            for (int k = 0; k < pages.size(); k++) {
                this.adapter.destroyItem(this, pages.keyAt(k), pages.valueAt(k));
            }
        }
        pages.clear();
        this.adapter = adapter;
        current = 0;
        populate();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(SimpleOnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        populate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored here, so the page jumps at once; the support library animates the
     * move when it is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        dragOffset = 0;
        populate();
        if (changed) {
            for (SimpleOnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    /**
     * Unlike the support library's ViewPager, this never calls the adapter's startUpdate,
     * setPrimaryItem or finishUpdate around instantiateItem and destroyItem.
     */
    private void populate() {
        if (adapter == null) return;
        int count = adapter.getCount();
        int first = Math.max(0, current - offscreenLimit);
        int last = Math.min(count - 1, current + offscreenLimit);
        for (int k = pages.size() - 1; k >= 0; k--) {
            int position = pages.keyAt(k);
            if (position < first || position > last) {
                adapter.destroyItem(this, position, pages.valueAt(k));
                pages.removeAt(k);
            }
        }
        for (int position = first; position <= last; position++) {
            if (pages.get(position) == null) pages.put(position, adapter.instantiateItem(this, position));
        }
        requestLayout();
    }

    private int positionOf(View child) {
        for (int k = 0; k < pages.size(); k++) {
            if (adapter.isViewFromObject(child, pages.valueAt(k))) return pages.keyAt(k);
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int k = 0; k < getChildCount(); k++) {
            getChildAt(k).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            int position = adapter == null ? -1 : positionOf(child);
            int left = position < 0 ? width : (position - current) * width + (int) dragOffset;
            child.layout(left, 0, left + width, b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getCount() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getX() - downX;
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = event.getX() - downX;
                dragging = false;
                int target = current;
                // Only a drag past a quarter of the width turns the page; the support library also
                // turns the page on a fast fling.
                if (Math.abs(moved) > getWidth() / 4f) target = moved < 0 ? current + 1 : current - 1;
                dragOffset = 0;
                setCurrentItem(target, true);
                requestLayout();
                return true;
        }
        return false;
    }
}
