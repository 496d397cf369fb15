package com.synovel.aio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Drives the app as a user does, under Robolectric: starts the backend stand-in, launches IntroActivity,
 * follows the activities the app starts, types and taps, and waits for the app's background calls.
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

    /** Logs in from the start through LoginActivity as the user does; returns the screen it lands on. */
    public static Activity login(String id, String password) {
        Activity chooser = start();
        tap(chooser, R.id.login_main);
        Activity login = next(chooser);
        type(login, R.id.mem_id, id);
        type(login, R.id.mem_pw, password);
        tap(login, R.id.login_main_login);
        waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** Builds and shows the activity that {@code from} started last. */
    public static Activity next(Activity from) {
        idle();
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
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

    /** The texts a user sees on the screen. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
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
