package com.synovel.aio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts PersistentService again. IntroActivity registers it for "com.synovel.aio.PersistentService",
 * and PersistentService's repeating alarm sends it "ACTION.RESTART.PersistentService" once the
 * service has been destroyed.
 */
public class RestartService extends BroadcastReceiver {

    private static final String ACTION_SERVICE = "com.synovel.aio.PersistentService";
    private static final String ACTION_RESTART = "ACTION.RESTART.PersistentService";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 서비스 재시작
        if (ACTION_SERVICE.equals(action) || ACTION_RESTART.equals(action)) {
            context.startService(new Intent(context, PersistentService.class));
        }
    }
}
