package com.synovel.aio.common;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 앱헬퍼: keeps a reference to the screen that made it without keeping a finished screen alive.
 */
public class ActivityRef {

    private final WeakReference<Activity> activity;

    public ActivityRef(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }
}
