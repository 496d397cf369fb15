// Stand-in for the Android support library: the design library's NavigationView, under its real member names.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A drawer panel: header views on top, then one row for each visible item of its menu; a tap on
 * a row is handed to the item-selected listener. The layout names the menu and the header with
 * the attributes {@code menu} and {@code headerLayout} (read by name, in any namespace), or puts
 * the header views inside it.
 * A change made to the menu through getMenu() shows once the main thread is idle again.
 */
public class NavigationView extends FrameLayout {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private final LinearLayout headers;
    private final LinearLayout rows;
    private OnNavigationItemSelectedListener listener;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            showItems();
        }
    };

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PopupMenu holder = new PopupMenu(context, this);
        menu = holder.getMenu();
        ScrollView scroll = new ScrollView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headers = new LinearLayout(context);
        headers.setOrientation(LinearLayout.VERTICAL);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        column.addView(headers);
        column.addView(rows);
        scroll.addView(column);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (attrs != null) {
            for (int k = 0; k < attrs.getAttributeCount(); k++) {
                String name = attrs.getAttributeName(k);
                int res = attrs.getAttributeResourceValue(k, 0);
                if (res == 0) continue;
                if ("menu".equals(name)) {
                    holder.getMenuInflater().inflate(res, menu);
                } else if ("headerLayout".equals(name)) {
                    LayoutInflater.from(context).inflate(res, headers, true);
                }
            }
        }
        showItems();
    }

    /** Views the layout puts inside the NavigationView are header views too. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        while (getChildCount() > 1) {
            View child = getChildAt(1);
            removeViewAt(1);
            headers.addView(child);
        }
    }

    public Menu getMenu() {
        removeCallbacks(refresh);
        post(refresh);
        return menu;
    }

    public View getHeaderView(int index) {
        return headers.getChildAt(index);
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    private void showItems() {
        rows.removeAllViews();
        for (int k = 0; k < menu.size(); k++) {
            final MenuItem item = menu.getItem(k);
            if (!item.isVisible()) continue;
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            row.setCompoundDrawablePadding(pad);
            row.setPadding(pad, pad, pad, pad);
            row.setEnabled(item.isEnabled());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && listener.onNavigationItemSelected(item) && item.isCheckable()) {
                        item.setChecked(true);
                    }
                }
            });
            rows.addView(row);
        }
    }
}
