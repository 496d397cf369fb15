// Stand-in for the Android support library: LocalBroadcastManager, in-process broadcasts.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Broadcasts inside the app: an intent sent here reaches, on the main thread, every receiver
 * registered here with a filter that matches it. One instance serves the whole app.
 */
public class LocalBroadcastManager {
    private static LocalBroadcastManager instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<BroadcastReceiver> receivers = new ArrayList<>();
    private final ArrayList<IntentFilter> filters = new ArrayList<>();

    LocalBroadcastManager(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) instance = new LocalBroadcastManager(context.getApplicationContext());
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        for (int k = receivers.size() - 1; k >= 0; k--) {
            if (receivers.get(k) == receiver) {
                receivers.remove(k);
                filters.remove(k);
            }
        }
    }

    /** Sends the intent to the receivers whose filter matches; returns whether there was any. */
    public synchronized boolean sendBroadcast(final Intent intent) {
        final ArrayList<BroadcastReceiver> matched = new ArrayList<>();
        for (int k = 0; k < receivers.size(); k++) {
            if (filters.get(k).match(intent.getAction(), intent.resolveTypeIfNeeded(appContext.getContentResolver()),
                    intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
                matched.add(receivers.get(k));
            }
        }
        if (matched.isEmpty()) return false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : matched) {
                    synchronized (LocalBroadcastManager.this) {
                        if (!receivers.contains(receiver)) continue;
                    }
                    receiver.onReceive(appContext, intent);
                }
            }
        });
        return true;
    }
}
