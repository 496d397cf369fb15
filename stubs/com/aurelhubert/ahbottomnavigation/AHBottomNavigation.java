// Stand-in for the AHBottomNavigation library's bottom bar (com.aurelhubert.ahbottomnavigation, AAR only).
// A row of equal tabs, one per added item: icon, title (hidden with TitleState.ALWAYS_HIDE) and a notification
// badge. The current tab's icon is tinted with the accent colour and the others with the inactive colour (when
// tinting is forced). Tapping a tab, or setCurrentItem(int), asks the OnTabSelectedListener (position, and
// whether it was already the current tab); a false answer keeps the current tab. In coloured mode the bar takes
// the current item's colour, else the default background colour. The bar never translates (no
// CoordinatorLayout behaviour here), so the position listener is never told of a change.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AHBottomNavigation extends FrameLayout {

    public enum TitleState {
        ALWAYS_SHOW,
        ALWAYS_HIDE
    }

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    public interface OnNavigationPositionListener {
        void onPositionChange(int y);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<AHBottomNavigationItem>();
    private final Map<Integer, String> notifications = new HashMap<Integer, String>();
    private final LinearLayout bar;
    private final List<ImageView> icons = new ArrayList<ImageView>();
    private final List<TextView> titles = new ArrayList<TextView>();
    private final List<TextView> badges = new ArrayList<TextView>();

    private int currentItem = 0;
    private boolean colored = false;
    private boolean forceTint = false;
    private int defaultBackgroundColor = 0xFFFFFFFF;
    private int accentColor = 0xFF000000;
    private int inactiveColor = 0xFF747474;
    private int notificationBackgroundColor = 0xFFF63D2B;
    private TitleState titleState = TitleState.ALWAYS_SHOW;
    private OnTabSelectedListener tabSelectedListener;

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setMinimumHeight(dp(56));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(defaultBackgroundColor);
    }

    public void addItem(AHBottomNavigationItem item) {
        items.add(item);
        final int position = items.size() - 1;

        FrameLayout tab = new FrameLayout(getContext());
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position);
            }
        });
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.drawableRes);
        column.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(getContext());
        title.setText(item.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        column.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tab.addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView badge = new TextView(getContext());
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setTextColor(0xFFFFFFFF);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.topMargin = dp(6);
        badgeParams.leftMargin = dp(20);
        tab.addView(badge, badgeParams);
        bar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));

        icons.add(icon);
        titles.add(title);
        badges.add(badge);
        refresh();
    }

    public void setCurrentItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        boolean wasSelected = position == currentItem;
        if (tabSelectedListener != null && !tabSelectedListener.onTabSelected(position, wasSelected)) {
            return;
        }
        currentItem = position;
        refresh();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    /** Told when the bar moves up or down; it never moves here. */
    public void setOnNavigationPositionListener(OnNavigationPositionListener listener) {
    }

    public void setColored(boolean colored) {
        this.colored = colored;
        refresh();
        if (!colored) {
            setBackgroundColor(defaultBackgroundColor);
        }
    }

    public void setDefaultBackgroundColor(int color) {
        defaultBackgroundColor = color;
        if (!colored) {
            setBackgroundColor(color);
        }
    }

    public void setAccentColor(int color) {
        accentColor = color;
        refresh();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        refresh();
    }

    public void setForceTint(boolean forceTint) {
        this.forceTint = forceTint;
        refresh();
    }

    /** Whether the bar hides on scroll inside a CoordinatorLayout; there is none here. */
    public void setBehaviorTranslationEnabled(boolean enabled) {
    }

    /** Whether the bar leaves room for a translucent system navigation bar; there is none here. */
    public void setTranslucentNavigationEnabled(boolean enabled) {
    }

    public void setTitleState(TitleState state) {
        titleState = state;
        refresh();
    }

    public void setNotificationBackgroundColor(int color) {
        notificationBackgroundColor = color;
        refresh();
    }

    /** The badge text of the item at position; an empty or null text hides it. */
    public void setNotification(String title, int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        notifications.put(position, title);
        refresh();
    }

    private void refresh() {
        for (int index = 0; index < items.size(); index++) {
            int color = index == currentItem ? accentColor : inactiveColor;
            if (forceTint) {
                icons.get(index).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else {
                icons.get(index).clearColorFilter();
            }
            titles.get(index).setTextColor(color);
            titles.get(index).setVisibility(titleState == TitleState.ALWAYS_HIDE ? GONE : VISIBLE);

            String text = notifications.get(index);
            TextView badge = badges.get(index);
            badge.setText(text);
            badge.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(notificationBackgroundColor);
            shape.setCornerRadius(dp(8));
            badge.setBackground(shape);
        }
        if (colored && currentItem < items.size() && items.get(currentItem).colorRes != 0) {
            setBackgroundColor(getContext().getColor(items.get(currentItem).colorRes));
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
