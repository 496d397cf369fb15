package com.synovel.aio.board;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;

import com.synovel.aio.AppDriver;
import com.synovel.aio.R;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.List;

/** Taps and look-ups shared by the board, news, event and after-sales tests (more in AppDriver). */
final class BoardUi {

    private BoardUi() {
    }

    /**
     * Robolectric's own TabHost shadow never shows a tab's content; these two let the real TabHost
     * run, as on a device (used with @Config(shadows = ...)).
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Taps the indicator of the TabHost's tab. */
    static void tabHostTab(Activity home, int index) {
        ((TabHost) home.findViewById(R.id.tabHost)).getTabWidget().getChildTabViewAt(index).performClick();
        AppDriver.idle();
    }

    static void tapRow(Activity activity, int listId, int rows, int row) {
        tapRow(activity.getWindow().getDecorView(), listId, rows, row);
    }

    /** Waits until the list (in the activity or a shown dialog) has this many rows, then taps row. */
    static void tapRow(View root, int listId, int rows, int row) {
        AdapterView<?> list = (AdapterView<?>) root.findViewById(listId);
        AppDriver.waitFor(() -> list.getCount() >= rows);
        list.performItemClick(null, row, row);
        AppDriver.idle();
    }

    /** Whether a shown text holds this part (an HTML body ends in line breaks). */
    static boolean showsPart(Activity activity, String part) {
        for (String text : AppDriver.visibleTexts(activity)) if (text.contains(part)) return true;
        return false;
    }

    /** The shown dialog (newest first) that holds the view id. */
    static Dialog dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int k = dialogs.size() - 1; k >= 0; k--) {
            if (dialogs.get(k).isShowing() && dialogs.get(k).findViewById(id) != null) return dialogs.get(k);
        }
        return null;
    }

    /** Whether a progress dialog was shown (and closed again) after the first n dialogs. */
    static boolean progressShownSince(int n) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int k = n; k < dialogs.size(); k++) {
            if (dialogs.get(k) instanceof android.app.ProgressDialog && !dialogs.get(k).isShowing()) return true;
        }
        return false;
    }

    /** Waits for a shown alert with this message. */
    static Dialog waitAlert(String message) {
        AppDriver.waitFor(() -> alert(message) != null);
        return alert(message);
    }

    static Dialog alert(String message) {
        Dialog d = dialogWith(android.R.id.message);
        if (d == null) return null;
        CharSequence text = ((android.widget.TextView) d.findViewById(android.R.id.message)).getText();
        return text != null && text.toString().equals(message) ? d : null;
    }
}
