package com.synovel.aio.board;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;

import com.synovel.aio.AppDriver;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;

import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.List;

/** Taps and look-ups shared by the board, news, event and after-sales tests. */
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

    /** Taps the bottom bar's tab (0 home, 1 news, 2 notices, 3 settings). */
    static void bottomTab(Activity home, int position) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) home.findViewById(R.id.navigation)).getChildAt(0);
        bar.getChildAt(position).performClick();
        AppDriver.idle();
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

    static boolean shows(Activity activity, String text) {
        return AppDriver.visibleTexts(activity).contains(text);
    }

    /** Whether a shown text holds this part (an HTML body ends in line breaks). */
    static boolean showsPart(Activity activity, String part) {
        for (String text : AppDriver.visibleTexts(activity)) if (text.contains(part)) return true;
        return false;
    }

    static void waitShown(Activity activity, String text) {
        AppDriver.waitFor(() -> shows(activity, text));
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

    /** The user fills in the address screen the host started, confirms, and the host gets the result. */
    static void pickAddress(Activity host, String zipcode, String address) {
        Intent request = Shadows.shadowOf(host).peekNextStartedActivity();
        Activity screen = AppDriver.next(host);
        AppDriver.type(screen, R.id.addr_zipcode, zipcode);
        AppDriver.type(screen, R.id.addr_text, address);
        AppDriver.tap(screen, R.id.addr_ok_bt);
        Shadows.shadowOf(host).receiveResult(request, Shadows.shadowOf(screen).getResultCode(),
                Shadows.shadowOf(screen).getResultIntent());
        AppDriver.idle();
    }

    /** Reads the server's state as the app would: a form POST to the path, the JSON answer. */
    static JSONObject server(String path, String... keyValues) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        for (int k = 0; k < keyValues.length; k += 2) params.put(keyValues[k], keyValues[k + 1]);
        return new JSONObject(new HttpClient().request(UrlBuilder.aioUrl(path), 2, params));
    }
}
