package com.synovel.aio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Drives the app as a user does, under Robolectric: starts the backend stand-in, launches IntroActivity,
 * follows the activities the app starts, types and taps, waits for the app's background calls, and reads
 * what the screen shows and what the server stored. Shared by the tests; a helper only one test uses stays there.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the backend stand-in on a fresh seeded state (each test starts and stops its own). */
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    public static void stopServer() {
        BackendServer.stop();
    }

    /** The server around each test of a class: {@code @Rule public final TestRule server = AppDriver.server();}. */
    public static TestRule server() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                startServer();
            }

            @Override
            protected void after() {
                stopServer();
            }
        };
    }

    /** Restarts the server on the seed with one setting changed (no call of the app changes it). */
    public static void reseed(String from, String to) throws Exception {
        String seed;
        try (InputStream in = AppDriver.class.getResourceAsStream("/server/seed.json")) {
            seed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (!seed.contains(from)) {
            throw new AssertionError("the seed has no " + from);
        }
        Path file = Files.createTempFile("seed", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, seed.replace(from, to).getBytes(StandardCharsets.UTF_8));
        stopServer();
        System.setProperty("aio.server.seed", file.toString());
        try {
            startServer();
        } finally {
            System.clearProperty("aio.server.seed");
        }
    }

    /** Asks the server as the app does (a form POST through its HttpClient): to set up or read back state. */
    public static JSONObject post(String path, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        try {
            return new JSONObject(new HttpClient().request(UrlBuilder.aioUrl(path), 2, params));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The start: IntroActivity, then the screen it opens (MainActivity, the chooser). */
    public static Activity start() {
        signPackage();
        Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        return next(intro);
    }

    /** An installed app is signed; Robolectric's package has no signature, which MainActivity reads. */
    private static void signPackage() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo info = Shadows.shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("0123456789abcdef")};
    }

    /** The start, then the chooser's login button: LoginActivity. */
    public static Activity loginScreen() {
        Activity chooser = start();
        tap(chooser, R.id.login_main);
        return next(chooser);
    }

    /** Logs in from the start through LoginActivity as the user does; returns the screen it lands on. */
    public static Activity login(String id, String password) {
        Activity login = loginScreen();
        type(login, R.id.mem_id, id);
        type(login, R.id.mem_pw, password);
        tap(login, R.id.login_main_login);
        return started(login);
    }

    /** Waits until {@code from} starts an activity (after its background call), then builds and shows it. */
    public static Activity started(Activity from) {
        waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Builds and shows the activity that {@code from} started last. */
    public static Activity next(Activity from) {
        idle();
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return show(intent);
    }

    /** Builds and shows the activity the intent starts. */
    public static Activity show(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        idle();
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (up to 10 s) for the app's background work, running the main looper meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Waits until no "please wait" (progress) dialog is showing. */
    public static void settle() {
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Runs the main looper until no background call of the app is left (idle on three checks in a row). */
    public static void quiet() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] calm = {0};
        waitFor(() -> (calm[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? calm[0] + 1 : 0) >= 3);
    }

    /** Taps the home shell's bottom tab (0 home, 1 news, 2 notices, 3 settings) and waits for its calls. */
    public static void tab(Activity home, int position) {
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.navigation)).getChildAt(0)).getChildAt(position).performClick();
        quiet();
    }

    /** Taps the home menu's work tile (id 10001) and waits for the attendance screen. */
    public static void workTile(Activity home) {
        waitFor(() -> home.findViewById(10001) != null);
        home.findViewById(10001).performClick();
        waitFor(() -> home.findViewById(R.id.wk_in) != null);
    }

    /** Opens the drawer, taps one of its icons (it must be shown) and waits for the screen's calls. */
    public static void drawerIcon(Activity home, int icon) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        if (!home.findViewById(icon).isShown()) {
            throw new AssertionError("drawer icon not shown: " + home.getResources().getResourceEntryName(icon));
        }
        home.findViewById(icon).performClick();
        settle();
    }

    /** The fragments the home shell holds (the stand-in FragmentManager's {@code added}), oldest first. */
    public static List<?> fragments(Activity home) {
        return ReflectionHelpers.getField(((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager(), "added");
    }

    /** The fragment last put into the shell's content frame. */
    public static Object shown(Activity home) {
        List<?> fragments = fragments(home);
        return fragments.get(fragments.size() - 1);
    }

    /** The view {@code id} of the list's shown row, or null while the list has no such row. */
    public static View row(Activity activity, int listId, int position, int id) {
        ViewGroup list = (ViewGroup) activity.findViewById(listId);
        return list.getChildCount() <= position ? null : list.getChildAt(position).findViewById(id);
    }

    /** The user fills in the address screen the host started, confirms, and the host gets the result. */
    public static void pickAddress(Activity host, String zipcode, String address) {
        Intent request = Shadows.shadowOf(host).peekNextStartedActivity();
        Activity screen = next(host);
        type(screen, R.id.addr_zipcode, zipcode);
        type(screen, R.id.addr_text, address);
        tap(screen, R.id.addr_ok_bt);
        Shadows.shadowOf(host).receiveResult(request, Shadows.shadowOf(screen).getResultCode(),
                Shadows.shadowOf(screen).getResultIntent());
        idle();
    }

    /** The message of the alert showing now, or null. */
    public static String alertMessage() {
        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return shown == null || !shown.isShowing() ? null : String.valueOf(Shadows.shadowOf(shown).getMessage());
    }

    /** The text of the TextView {@code id} on the screen. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the TextView {@code id} in the view (e.g. a dialog's window). */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether the screen shows this text. */
    public static boolean shows(Activity activity, String text) {
        return visibleTexts(activity).contains(text);
    }

    /** Waits until the screen shows this text. */
    public static void waitShown(Activity activity, String text) {
        waitFor(() -> shows(activity, text));
    }

    /** The texts a user sees on the screen, in one string (for a check and its failure message). */
    public static String screenText(Activity activity) {
        return String.join(" / ", visibleTexts(activity));
    }

    /** The texts a user sees on the screen. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts a user sees in the view (e.g. a dialog's window). */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, String path) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
