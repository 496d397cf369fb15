/*
 * Handles Firebase data messages for an attendance app. The "type" entry of each message selects
 * what happens: a notification, a not-checked-in alert, or an automatic check-in attempt. Most
 * types build a NotificationCompat notification whose tap opens MainHomeActivity when the app is
 * in the foreground and MainActivity otherwise. From Android O they use a per-notification
 * channel, and below O they take a timed wake lock. The auto_check type keeps state across
 * callbacks. onMessageReceived stores the company point, job points, SSIDs and tm_gap in fields.
 * locationListener tests the first fix against them, and scanResultsReceiver matches nearby Wi-Fi
 * before AttendanceRequestTask posts the check-in request.
 */
package com.synovel.aio;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.synovel.aio.alarm.AlarmStore;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.common.UrlBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service instance keeps the automatic check-in state in its fields between callbacks. A later
 * auto_check message can overwrite the targets an earlier one set while that earlier location or
 * scan step is still pending.
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Assigned in onMessageReceived only when a message carries com_lat. locationListener is
     * registered only through this manager, so its removeUpdates calls find the field already set.
     */
    private LocationManager locationManager;
    /**
     * Company coordinates, kept as the raw strings from com_lat and com_lon. They are parsed with
     * Double.parseDouble on every location fix, so a null or non-numeric value throws there and
     * lands in the listener's catch block.
     */
    private String companyLat, companyLon;

    /**
     * Converts degrees to radians as deg × π / 180. For example, 180 gives π and 90 gives about
     * 1.5708.
     */
    private static double  toRadians(double deg){
        return (deg * Math.PI / 180.0);
    }

    /**
     * Converts radians back to degrees as rad × 180 / π. For example, π gives 180 and 1 gives
     * about 57.2958.
     */
    private static double toDegrees(double rad){
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Great-circle distance by the spherical law of cosines. The central angle is turned into
     * degrees, multiplied by 60 nautical miles per degree, then by 1.1515 to get statute miles,
     * and finally scaled to the unit. Example: two points 0.001° of latitude apart on one meridian
     * give 0.06 nautical miles, about 0.0691 miles, about 111.2 meters. A unit other than the two
     * matched strings returns miles.
     */
    private static double distance(double lat1, double lon1, double lat2, double lon2, String unit){
        double theta = lon1 - lon2;
        // Cosine of the central angle: sin φ1·sin φ2 + cos φ1·cos φ2·cos Δλ. For identical points
        // this is 1, so the angle and the distance come out as 0.
        double dist = Math.sin(toRadians(lat1)) * Math.sin(toRadians(lat2)) + Math.cos(toRadians(lat1)) * Math.cos(toRadians(lat2)) * Math.cos(toRadians(theta));
        // acos turns the cosine back into the central angle in radians, somewhere from 0 to π.
        dist = Math.acos(dist);
        dist = toDegrees(dist);
        // One degree of arc is 60 nautical miles, and one nautical mile is 1.1515 statute miles.
        // So dist is now in miles: an angle of 1 degree gives about 69.09 miles.
        dist = dist * 60 * 1.1515;

        // Converts miles to the requested unit at 1.609344 kilometers or 1609.344 meters per mile.
        // For example, 0.0691 miles becomes about 111.2 meters, which is the scale of the
        // 300-meter radius used by locationListener.
        if(unit == "kilometer"){
            dist = dist * 1.609344;
        }else if (unit == "meter"){
            dist = dist * 1609.344;
        }

        return (dist);
    }

    /**
     * SSIDs from the comma-separated ssid entry of the latest auto_check message that had one.
     * scanResultsReceiver compares scan results against them after removing double quotes. The
     * field stays null until such a message arrives, and while it is null no scan result can
     * match.
     */
    private String[] allowedSsids;
    /**
     * Job-site coordinates from ji_lat and ji_lon, paired by index, so jobLongitudes needs at
     * least as many entries as jobLatitudes. The listener parses every pair on each fix. Null or
     * empty arrays mean only the company point is tested.
     */
    private String[] jobLatitudes=null,jobLongitudes=null;
    /**
     * Set by locationListener right before Wi-Fi is switched on and a scan started. setWifiEnabled
     * and scanResultsReceiver both read it, so both rely on that step having run first.
     */
    WifiManager wifiManager = null;
    /**
     * tm_gap of the latest auto_check message, as a string. onMessageReceived shows the reminder
     * when it parses to 0 through 10. When no SSID matched, scanResultsReceiver shuts Wi-Fi off
     * and stops listening only when it parses to -9 through -1.
     */
    private String timeGap = "";
    /**
     * Returns false when this package belongs to a foreground process (API 21 and later) or owns
     * the top activity of the most recent task (older releases). Otherwise it returns true. Every
     * notification path calls it to choose between MainHomeActivity and MainActivity as the tap
     * target.
     */
    private boolean isAppInBackground(final Context context) {
        boolean flag = true;
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        // KITKAT_WATCH is API 20, so this branch covers API 21 and later, where the process list
        // is read instead of the task list.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH){
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            // Every process is scanned, and any foreground process whose pkgList contains this
            // package clears the flag. The loop keeps going after a hit, which changes nothing
            // about the result.
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            flag = false;
                        }
                    }
                }
            }

        }else{
            // On API 20 and below, only the single most recent task is requested. The app counts
            // as foreground when its package owns that task's top activity.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Posts the check-in reminder used by the auto_check flow. The company name comes from the
     * stored login_l JSON and stays empty if that JSON is unparsable or lacks com_nm, so the text
     * then starts with "[]". The tap target depends on isAppInBackground and the sound on the
     * push_sound setting.
     */
    private void showCheckInReminder(){
        PrefsStore store = new PrefsStore(getApplicationContext());
        String com_nm = "";
        try {
            // login_l is the stored JSON of the signed-in user. Every failure here, including a
            // parse error, is swallowed so the reminder is still posted.
            JSONObject jObject = new JSONObject(store.getValue("login_l"));
            if(jObject.has("com_nm")){
                com_nm = jObject.getString("com_nm");
            }
        } catch (Exception e) {
        }

        // The millisecond clock cast to int serves at once as the notification id, the channel id
        // and the PendingIntent request code. The cast keeps the low 32 bits, so 5,000,000,000 ms
        // becomes 705,032,704. Two notifications built in the same millisecond share an id, and
        // the later notify replaces the earlier one.
        int notifyId = (int)System.currentTimeMillis();


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = null;
        // The large icon is decoded from the mipmap on each call and shared by the O and pre-O
        // builders below.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3);
        // A custom sound addressed by a numeric resource id inside this app's package. Both
        // branches use it only when push_sound is on or empty.
        Uri uri = Uri.parse("android.resource://com.synovel.aio/2131230721");
        AudioAttributes attributes = null;

        // From Android O on, sound and vibration belong to the channel, so they are set on a new
        // channel here. The pre-O branch puts the sound on the builder instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = notificationManager.getNotificationChannel(notifyId+"");
            attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
            // The platform ignores sound changes made to an existing channel id. A fresh id per
            // notification lets each one carry the sound chosen below.
            mChannel = new NotificationChannel(notifyId+"", "근태관리", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableVibration(true);
            // Vibration pattern in milliseconds, alternating wait and vibrate and starting with a
            // 100 ms wait. The nine entries span 2,800 ms in total.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            // push_sound counts as on when it equals "on" or the empty string. Any other value
            // leaves the channel without the custom sound, so the channel's default sound applies.
            if(store.getValue("push_sound").equals("on")||store.getValue("push_sound").equals("")){
                mChannel.setSound(uri,attributes);
            }

            notificationManager.createNotificationChannel(mChannel);
            // setChannelId(notifyId) below replaces the channel id passed here, so the
            // notification posts to the channel just created.
            builder = new NotificationCompat.Builder(this,"근태관리");

            Intent intent;
            // In the foreground, MainHomeActivity gets menu=home and page=empl. In the background,
            // MainActivity gets the same extras plus FLAG_ACTIVITY_CLEAR_TOP, which clears the
            // task back to an existing MainActivity instead of stacking a new copy.
            if(!isAppInBackground(getApplicationContext())) {
                intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                intent.putExtra("menu", "home");
                intent.putExtra("page","empl");
            }else{
                intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                intent.putExtra("menu", "home");
                intent.putExtra("page","empl");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // PendingIntents are matched by target and request code, not by extras, so each
            // notification uses its notifyId as the request code and keeps its own extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The big-text style shows the full two-line message when expanded. setLights asks for
            // the LED in the fixed color value, 500 ms on and 2000 ms off. Auto-cancel removes the
            // notification once it is tapped.
            builder.setSmallIcon(R.mipmap.icon_xhdpi2)
                    .setLargeIcon(bitmap)
                    .setChannelId(notifyId+"")
                    .setContentTitle((CharSequence) "근태관리")
                    .setContentText("[" + com_nm+"] 출근처리를 진행해주세요.\n공유기 또는 블루투스를 활성화 해주세요.")
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText("[" + com_nm+"] 출근처리를 진행해주세요.\n공유기 또는 블루투스를 활성화 해주세요."))
                    .setAutoCancel(true)
                    .setLights(173, 500, 2000)
                    .setContentIntent(pendingIntent);
        }else {
            // Below O there are no channels. The builder gets an empty channel id, the sound goes
            // on the builder, and a wake lock turns the screen on.
            Intent intent;
            if(!isAppInBackground(getApplicationContext())) {
                intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                intent.putExtra("menu", "home");
                intent.putExtra("page","empl");
            }else{
                intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                intent.putExtra("menu", "home");
                intent.putExtra("page","empl");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // When push_sound is on or empty, the custom sound URI plays. Otherwise
            // RingtoneManager's default notification sound is used. Both builders differ only in
            // that sound.
            if(store.getValue("push_sound").equals("on")||store.getValue("push_sound").equals("")){
                builder = new NotificationCompat.Builder(this, "");
                builder.setSmallIcon(R.mipmap.icon_xhdpi2)
                        .setLargeIcon(bitmap)
                        .setContentTitle((CharSequence) "근태관리")
                        .setContentText("[" + com_nm+"] 출근처리를 진행해주세요.\n공유기 또는 블루투스를 활성화 해주세요.")
                        .setAutoCancel(true)
                        .setSound(uri)
                        .setLights(173, 500, 2000)
                        .setContentIntent(pendingIntent);
            }else{
                builder = new NotificationCompat.Builder(this, "");
                builder.setSmallIcon(R.mipmap.icon_xhdpi2)
                        .setLargeIcon(bitmap)
                        .setContentTitle((CharSequence) "근태관리")
                        .setContentText("[" + com_nm+"] 출근처리를 진행해주세요.\n공유기 또는 블루투스를 활성화 해주세요.")
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setLights(173, 500, 2000)
                        .setContentIntent(pendingIntent);
            }

            PowerManager.WakeLock wl = null;
            PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);


            // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is taken.
            // acquire(5000) lets the lock expire by itself after 5 seconds, so no release call
            // follows.
            wl = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
            wl.acquire(5000);
        }
        // Both branches assign builder, so build() here always has a configured builder. The
        // notification is posted under notifyId.
        notificationManager.notify(notifyId, builder.build());
    }

    /**
     * Tells this user that the member in mem_nm has not checked in yet; a tap opens the home menu
     * with page=work. Unlike showCheckInReminder, it never reads push_sound and always relies on
     * the default notification sound.
     */
    private void showNotCheckedInNotice(String mem_nm){
        int notifyId = (int)System.currentTimeMillis();


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = null;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = notificationManager.getNotificationChannel(notifyId + "");
            // The channel is created only when the manager has no channel with this id. Its
            // settings match the reminder's except that no custom sound is set.
            if (mChannel == null) {
                mChannel = new NotificationChannel(notifyId+"", "근태관리", NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(mChannel);
            }
            // As in the reminder, setChannelId below redirects the builder to the per-notification
            // channel.
            builder = new NotificationCompat.Builder(this,"근태관리");

            Intent intent;
            if(!isAppInBackground(getApplicationContext())) {
                intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                intent.putExtra("menu", "home");
                intent.putExtra("page","work");
            }else{
                intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                intent.putExtra("menu", "home");
                intent.putExtra("page","work");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // On O and later the channel's sound governs, so the builder's sound matters only in
            // the pre-O path. Here the channel keeps its default sound.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentTitle((CharSequence) "근태관리")
                    .setSmallIcon(R.mipmap.icon_xhdpi2)
                    .setLargeIcon(bitmap)
                    .setChannelId(notifyId+"")
                    .setContentText("[" + mem_nm+"] 님이 아직 미출근 상태입니다.")
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText("[" + mem_nm+"] 님이 아직 미출근 상태입니다."))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setLights(173, 500, 2000)
                    .setContentIntent(pendingIntent);

        }else {
            // The pre-O path repeats the intent choice and always uses the default sound, then
            // wakes the screen.
            Intent intent;
            if(!isAppInBackground(getApplicationContext())) {
                intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                intent.putExtra("menu", "home");
                intent.putExtra("page","work");
            }else{
                intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                intent.putExtra("menu", "home");
                intent.putExtra("page","work");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder = new NotificationCompat.Builder(this, "");
            builder.setSmallIcon(R.mipmap.icon_xhdpi2)
                    .setLargeIcon(bitmap)
                    .setContentTitle((CharSequence) "근태관리")
                    .setContentText("[" + mem_nm+"] 님이 아직 미출근 상태입니다.")
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setLights(173, 500, 2000)
                    .setContentIntent(pendingIntent);


            PowerManager.WakeLock wl = null;
            PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);


            // Wakes the screen for at most 5 seconds, only on releases before O. The timeout frees
            // the lock without an explicit release.
            wl = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
            wl.acquire(5000);
        }
        notificationManager.notify(notifyId, builder.build());
    }

    /**
     * Runs on each SCAN_RESULTS_AVAILABLE_ACTION broadcast once locationListener has registered
     * it. A match against allowedSsids sends the automatic check-in request and unregisters. With
     * no match it keeps listening for later scans, unless timeGap falls in the -9 to -1 window.
     */
    private BroadcastReceiver scanResultsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the scan results the system currently holds, through the wifiManager that
            // locationListener set.
            List<ScanResult> wifiList = wifiManager.getScanResults();
            HashMap<String, String> params = new HashMap<>();
            String ssid = "",mac="";
            int check = 0;

            // Every scan result is compared with every allowed SSID, and hits do not stop the
            // loops. When several match, the last matching pair in scan order supplies ssid and
            // mac. With a null list, check stays 0.
            for (int i = 0; i < wifiList.size(); i++) {
                if(allowedSsids!=null) {
                    for (int x = 0; x < allowedSsids.length; x++) {
                        // Double quotes are stripped from both sides before the comparison, so
                        // "AP1" with quotes equals AP1 without. The match is exact and
                        // case-sensitive.
                        if (wifiList.get(i).SSID.toString().replaceAll("\"", "").equals(allowedSsids[x].replaceAll("\"", "")) == true) {
                            check = 1;
                            ssid = allowedSsids[x];
                            // BSSID is the access point's MAC address; it is sent to the server as
                            // mac_addr.
                            mac = wifiList.get(i).BSSID;
                        }
                    }
                }
            }
            if(check == 1) {
                PrefsStore store = new PrefsStore(getApplicationContext());
                try {
                    // All five login_l keys must exist. A missing one throws JSONException, so the
                    // request is skipped, but the finally block still turns Wi-Fi off when needed
                    // and unregisters.
                    JSONObject jObject = new JSONObject(store.getValue("login_l"));
                    params.put("mem_idx", jObject.getString("mem_idx"));
                    params.put("mem_id", jObject.getString("mem_id"));
                    params.put("mem_nm", jObject.getString("mem_nm"));
                    params.put("com_idx", jObject.getString("com_idx"));
                    params.put("dp_idx", jObject.getString("dp_idx"));
                    // The matched SSID is sent without its double quotes, whatever form it had in
                    // the configured list.
                    params.put("ssid", ssid.replaceAll("\"",""));
                    params.put("mac_addr",mac);
                    // Type 1 selects the automatic check-in URL in AttendanceRequestTask. execute
                    // runs the HTTP call on a background thread, so this receiver returns at once.
                    new AttendanceRequestTask(1, params).execute();
                } catch (JSONException e) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 0);
                } finally {
                    // Runs after both success and JSON failure. Wi-Fi is turned off only if
                    // setWifiEnabled switched it on earlier in this service instance. Removing the
                    // receiver makes the next scans go unheard.
                    if(wifiEnabledByApp == 1) setWifiEnabled(false);
                    unregisterReceiver(scanResultsReceiver);
                }
            }else{
                // Outside this time window the receiver stays registered
                if(Integer.parseInt(timeGap) < 0 && Integer.parseInt(timeGap) > -10){
                    // Example: timeGap "-3" turns Wi-Fi off and stops listening. "-10", "0" and
                    // "5" all keep the receiver registered for the next scan results.
                    setWifiEnabled(false);
                    unregisterReceiver(scanResultsReceiver);
                }
            }
        }
    };
    /**
     * Becomes 1 when setWifiEnabled(true) actually switches Wi-Fi on. The class sets it only to 1,
     * so it stays 1 for the rest of this service instance.
     */
    private int wifiEnabledByApp = 0;
    /**
     * Changes Wi-Fi only when the requested state differs from the current one, so enabling while
     * Wi-Fi is already on leaves wifiEnabledByApp at its old value. It uses wifiManager, so
     * locationListener must have set that field first.
     */
    public void setWifiEnabled(boolean enabled) {
        if (enabled && !wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
            wifiEnabledByApp = 1;
        } else if (!enabled && wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    /**
     * Receives fixes from both the GPS and the network provider. The first fix that parses decides
     * the outcome. Within 300 m of the company or a job site, updates stop and a Wi-Fi scan
     * starts. Farther away, updates stop without a scan. A fix whose coordinates fail to parse
     * leaves updates running, so a later fix is tried again.
     */
    private final LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            try{
                double longitude = location.getLongitude();    //경도
                double latitude = location.getLatitude();    //위도
                double altitude = location.getAltitude();    //고도
                float accuracy = location.getAccuracy();        //정확도
                String provider = location.getProvider();

                // Distance in meters to the company point. A null or non-numeric companyLat or
                // companyLon throws here and goes to the catch below.
                double dist = distance(latitude,longitude,Double.parseDouble(companyLat),Double.parseDouble(companyLon),"meter");
                // jobLocationNear starts at 1000 m and cjjdbfls at 301 m, one meter over the
                // limit. So only a job site closer than 301 m replaces them. If none is,
                // jobLocationNear stays 1000 and fails the test.
                double jobLocationNear = 1000;
                double cjjdbfls = 301;
                double tempDist = 0;
                // Example: job sites at 280 m and 500 m. The first sets cjjdbfls and
                // jobLocationNear to 280. The second is not below 280, so 280 stands and passes
                // the 300 m test even when the company is 450 m away.
                if(jobLatitudes!=null && jobLatitudes.length!=0) {
                    for (int i = 0; i < jobLatitudes.length; i++) {
                        tempDist = distance(latitude, longitude, Double.parseDouble(jobLatitudes[i]), Double.parseDouble(jobLongitudes[i]), "meter");
                        if (cjjdbfls > tempDist) {
                            cjjdbfls = distance(latitude, longitude, Double.parseDouble(jobLatitudes[i]), Double.parseDouble(jobLongitudes[i]), "meter");
                            jobLocationNear = distance(latitude, longitude, Double.parseDouble(jobLatitudes[i]), Double.parseDouble(jobLongitudes[i]), "meter");
                        }
                    }
                }else{
                    // With no job sites, jobLocationNear takes 301, which fails the 300 m test, so
                    // only the company distance can start the scan.
                    jobLocationNear = cjjdbfls;
                }
                // The radius is inclusive: 300.0 m passes and 300.5 m does not. Either the company
                // or the nearest job site alone is enough.
                if(dist <= 300 || jobLocationNear <= 300) {
                    //Automati Check
                    locationManager.removeUpdates(locationListener);
                    // wifiManager comes from the application context. It must be assigned before
                    // setWifiEnabled and the receiver use it.
                    wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    // Asks for Wi-Fi to be turned on if it is off and records that this service
                    // did so, so the receiver can switch it back off later.
                    setWifiEnabled(true);
                    // Registration and the scan run only when the state reads WIFI_STATE_ENABLED
                    // at this moment. Any other state skips both.
                    if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                        // The receiver is registered before startScan, so the results broadcast of
                        // this scan cannot arrive before anyone listens for it.
                        registerReceiver(scanResultsReceiver, filter);

                        wifiManager.startScan();
                    }
                }else{
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 0);
                    // Out of range: updates stop after this one fix. Nothing retries until another
                    // auto_check message with com_lat registers the listener again.
                    locationManager.removeUpdates(locationListener);
                }
            }catch(Exception ex){
                // Covers parse failures and any other exception in this fix. Only a stack trace is
                // printed, and the registration stays as it was.
                ex.printStackTrace();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 0);
            }
        }

        // Changes in provider state are only logged. They have no effect on the check-in flow.
        public void onProviderDisabled(String provider) {
            Log.d("test", "onProviderDisabled, provider:" + provider);
        }

        public void onProviderEnabled(String provider) {
            Log.d("test", "onProviderEnabled, provider:" + provider);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("test", "onStatusChanged, provider:" + provider + ", status:" + status + " ,Bundle:" + extras);
        }
    };

    /**
     * Entry point for each incoming push. It dispatches on the "type" entry of the map from
     * remoteMessage.getData(). Any exception thrown here, such as a missing key or a tm_gap that is
     * not a number, is swallowed by the outer catch, and that message then shows nothing.
     */
    @Override
    public void onMessageReceived(com.google.firebase.messaging.RemoteMessage remoteMessage) {
        try {
            PrefsStore store = new PrefsStore(getApplicationContext());
            // The push setting is checked before anything else, so "off" silences every type,
            // including the automatic check-in.
            if(store.getValue("push").equals("off")) {
                return;
            }
            // A message without a data payload does nothing in this method.
            if(remoteMessage.getData().size() > 0) {
                // auto_check does three independent things in order. It shows a reminder inside
                // the tm_gap window, may start PersistentService, and starts the location-based
                // automatic check-in when com_lat is present.
                if (remoteMessage.getData().get("type").equals("auto_check")) {
                    timeGap = remoteMessage.getData().get("tm_gap");
                    // The reminder appears for tm_gap 0 through 10 inclusive. "0" and "10" show
                    // it; "-1" and "11" do not.
                    if (Integer.parseInt(timeGap) > -1 && Integer.parseInt(timeGap) < 11) {
                        showCheckInReminder();
                    }

                    try {
                        JSONObject jObject = new JSONObject(store.getValue("login_l"));
                        try {
                            // PersistentService starts only when login_l has use_bc equal to "1"
                            // and wk_auto is "on" or empty. Failures in this check are swallowed,
                            // so the location step below still runs.
                            if (jObject.has("use_bc") && jObject.getString("use_bc").equals("1") == true) {
                                if (store.getValue("wk_auto").equals("on") || store.getValue("wk_auto").equals("")) {
                                    // Called on each qualifying auto_check message. For a service
                                    // that is already running, startService delivers another start
                                    // request rather than creating a second instance.
                                    startService(new Intent(getBaseContext(), PersistentService.class));
                                }
                            }
                        }catch(Exception ex){

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //Check Automatic Target
                    if (remoteMessage.getData().get("ssid") != null) {
                        // allowedSsids is replaced only when the entry is present; otherwise the
                        // list from an earlier message stays in effect. Example: "AP1,AP2" gives
                        // two entries, and spaces after commas are kept as part of the names.
                        allowedSsids = remoteMessage.getData().get("ssid").split("\\,");
                    }
                    // An absent or empty ji_lat keeps the previous job arrays. When ji_lat is
                    // present, ji_lon must be present as well, because split is called on it
                    // directly.
                    if(remoteMessage.getData().get("ji_lat") != null && remoteMessage.getData().get("ji_lat").equals("") == false) {
                        jobLatitudes = remoteMessage.getData().get("ji_lat").split("\\,");
                        jobLongitudes = remoteMessage.getData().get("ji_lon").split("\\,");
                    }
                    //Automati Check
                    try{
                        // Only messages with com_lat start the location step. com_lon is read
                        // alongside it and parsed later in the listener.
                        if(remoteMessage.getData().get("com_lat") != null) {
                            companyLat = remoteMessage.getData().get("com_lat");
                            companyLon = remoteMessage.getData().get("com_lon");
                            try{
                                // If the service context cannot supply the location manager, the
                                // application context is asked instead, and the finally block runs
                                // in both cases.
                                locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                            }catch(Exception ex){
                                ex.printStackTrace();
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                }, 0);
                                locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                            } finally{
                                // requestLocationUpdates without a Looper argument delivers
                                // callbacks on the calling thread's Looper. onMessageReceived runs
                                // on a worker thread, so registration is posted to the main
                                // thread, and locationListener then runs there.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            // Both providers feed the same listener with a 100 ms
                                            // minimum interval and a 1 m minimum distance.
                                            // Whichever fix decides first calls
                                            // removeUpdates(locationListener), which drops both
                                            // registrations together.
                                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,100,1,locationListener);
                                            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,100,1,locationListener);
                                        }catch(Exception ex){
                                            ex.printStackTrace();
                                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                }
                                            }, 0);
                                        }
                                    }
                                }, 0);
                            }
                        }
                    }catch(SecurityException ex){
                        ex.printStackTrace();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 0);
                    }
                } else if(remoteMessage.getData().get("type").equals("delay_check")){
                    // delay_check shows the notice only to other members. When mem_idx in the
                    // message equals the stored user's mem_idx, nothing is shown.
                    PrefsStore store1 = new PrefsStore(getApplicationContext());
                    JSONObject jObject = new JSONObject(store1.getValue("login_l"));
                    // Example: a message with mem_idx "7" shows nothing when the stored mem_idx is
                    // "7" and shows the notice when it is "9".
                    if(!remoteMessage.getData().get("mem_idx").equals(jObject.getString("mem_idx"))){
                        showNotCheckedInNotice(remoteMessage.getData().get("mem_nm"));
                    }
                }else if(!remoteMessage.getData().get("type").equals("notice")) {

                    // Handles every type except notice. Each listed type builds and posts its own
                    // notification; any other type returns without showing anything.
                    Bitmap bitmap;
                    NotificationManager notificationManager;
                    // chkout shows the server's content text with the default sound and opens
                    // page=work.
                    if(remoteMessage.getData().get("type").equals("chkout")){
                        int notifyId = (int) System.currentTimeMillis();

                        Uri defaultSoundUri;

                        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationCompat.Builder builder;

                        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            NotificationChannel mChannel = notificationManager.getNotificationChannel(notifyId + "");
                            // A new channel per notifyId, with the shared vibration pattern and no
                            // custom sound, so the default sound plays on O and later.
                            mChannel = new NotificationChannel(notifyId+"", "근태관리", NotificationManager.IMPORTANCE_DEFAULT);
                            mChannel.enableVibration(true);
                            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                            notificationManager.createNotificationChannel(mChannel);
                            builder = new NotificationCompat.Builder(this,"근태관리");

                            Intent intent;
                            if(!isAppInBackground(getApplicationContext())) {
                                intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                                intent.putExtra("menu", "home");
                                intent.putExtra("page","work");
                            }else{
                                intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                                intent.putExtra("menu", "home");
                                intent.putExtra("page","work");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                            defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            builder.setContentTitle((CharSequence) "근태관리")
                                    .setSmallIcon(R.mipmap.icon_xhdpi2)
                                    .setLargeIcon(bitmap)
                                    .setChannelId(notifyId+"")
                                    .setContentText(remoteMessage.getData().get("content"))
                                    .setStyle(new NotificationCompat.BigTextStyle()
                                            .bigText(remoteMessage.getData().get("content")))
                                    .setAutoCancel(true)
                                    .setSound(defaultSoundUri)
                                    .setLights(173, 500, 2000)
                                    .setContentIntent(pendingIntent);
                        } else {
                            // Pre-O path for chkout: same extras, default sound on the builder,
                            // then the 5-second screen wake.
                            Intent intent;
                            if(!isAppInBackground(getApplicationContext())) {
                                intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                                intent.putExtra("menu", "home");
                                intent.putExtra("page","work");
                            }else{
                                intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                                intent.putExtra("menu", "home");
                                intent.putExtra("page","work");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                            PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            builder = new NotificationCompat.Builder(this, "");
                            builder.setSmallIcon(R.mipmap.icon_xhdpi2)
                                    .setLargeIcon(bitmap)
                                    .setContentTitle((CharSequence) "근태관리")
                                    .setContentText(remoteMessage.getData().get("content"))
                                    .setAutoCancel(true)
                                    .setSound(defaultSoundUri)
                                    .setLights(173, 500, 2000)
                                    .setContentIntent(pendingIntent);


                            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            PowerManager.WakeLock wl = null;
                            PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);


                            wl = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
                            // Same pre-O screen wake as the other types; it expires by itself
                            // after 5 seconds.
                            wl.acquire(5000);
                        }

                        // Posts the chkout notification built by whichever branch ran.
                        notificationManager.notify(notifyId, builder.build());
                    }else {
                        // chkin chooses its sound from the content text. One custom sound plays
                        // when the text contains "출근 처리" and another when it contains "퇴근 처리". The
                        // page extra is work when the text contains "님이 출근" and empl otherwise.
                        if (remoteMessage.getData().get("type").equals("chkin")) {
                            int notifyId = (int) System.currentTimeMillis();
                            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            // Two custom sounds addressed by numeric resource ids in this app's
                            // package; the content text decides which one plays.
                            Uri uri = Uri.parse("android.resource://com.synovel.aio/2131230720");
                            Uri uri1 = Uri.parse("android.resource://com.synovel.aio/2131230722");
                            NotificationCompat.Builder builder = null;
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                NotificationChannel mChannel = notificationManager.getNotificationChannel(notifyId + "");
                                AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                                mChannel = new NotificationChannel(notifyId + "", "근태관리", NotificationManager.IMPORTANCE_DEFAULT);
                                mChannel.enableVibration(true);
                                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                // On O and later, content with neither phrase, or push_sound set
                                // to something else, leaves the channel with its default sound.
                                if (store.getValue("push_sound").equals("on") || store.getValue("push_sound").equals("")) {
                                    if(remoteMessage.getData().get("content").indexOf("출근 처리") != -1)mChannel.setSound(uri, attributes);
                                    else if(remoteMessage.getData().get("content").indexOf("퇴근 처리") != -1)mChannel.setSound(uri1, attributes);

                                }
                                notificationManager.createNotificationChannel(mChannel);
                                builder = new NotificationCompat.Builder(this, "근태관리");

                                Intent intent;
                                if (!isAppInBackground(getApplicationContext())) {
                                    intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                                    intent.putExtra("menu", "home");
                                    // Example: content containing "님이 출근" opens page=work; any
                                    // other content opens page=empl.
                                    intent.putExtra("page", remoteMessage.getData().get("content").indexOf("님이 출근") != -1 ? "work" : "empl");
                                } else {
                                    intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page", remoteMessage.getData().get("content").indexOf("님이 출근") != -1 ? "work" : "empl");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                builder.setContentTitle((CharSequence) "근태관리")
                                        .setSmallIcon(R.mipmap.icon_xhdpi2)
                                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3))
                                        .setChannelId(notifyId + "")
                                        .setContentText(remoteMessage.getData().get("content"))
                                        .setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText(remoteMessage.getData().get("content")))
                                        .setAutoCancel(true)
                                        .setLights(173, 500, 2000)
                                        .setContentIntent(pendingIntent);
                            } else {
                                Intent intent;
                                if (!isAppInBackground(getApplicationContext())) {
                                    intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page", remoteMessage.getData().get("content").indexOf("님이 출근") != -1 ? "work" : "empl");
                                } else {
                                    intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page", remoteMessage.getData().get("content").indexOf("님이 출근") != -1 ? "work" : "empl");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                // Below O with push_sound on or empty, the content must contain
                                // one of the two phrases. Otherwise builder stays null, and
                                // build() at the notify call throws before anything is posted.
                                if (store.getValue("push_sound").equals("on") || store.getValue("push_sound").equals("")) {
                                    if (remoteMessage.getData().get("content").indexOf("출근 처리") != -1) {
                                        builder = new NotificationCompat.Builder(this, "");
                                        builder.setSmallIcon(R.mipmap.icon_xhdpi2)
                                                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3))
                                                .setContentTitle((CharSequence) "근태관리")
                                                .setContentText(remoteMessage.getData().get("content"))
                                                .setAutoCancel(true)
                                                .setSound(uri)
                                                .setLights(173, 500, 2000)
                                                .setContentIntent(pendingIntent);
                                    } else if (remoteMessage.getData().get("content").indexOf("퇴근 처리") != -1) {
                                        builder = new NotificationCompat.Builder(this, "");
                                        builder.setSmallIcon(R.mipmap.icon_xhdpi2)
                                                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3))
                                                .setContentTitle((CharSequence) "근태관리")
                                                .setContentText(remoteMessage.getData().get("content"))
                                                .setAutoCancel(true)
                                                .setSound(uri1)
                                                .setLights(173, 500, 2000)
                                                .setContentIntent(pendingIntent);
                                    }
                                } else {
                                    // With push_sound set to something else, the default sound is
                                    // used whatever the content says.
                                    builder = new NotificationCompat.Builder(this, "");
                                    builder.setSmallIcon(R.mipmap.icon_xhdpi2)
                                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3))
                                            .setContentTitle((CharSequence) "근태관리")
                                            .setContentText(remoteMessage.getData().get("content"))
                                            .setAutoCancel(true)
                                            .setSound(defaultSoundUri)
                                            .setLights(173, 500, 2000)
                                            .setContentIntent(pendingIntent);
                                }
                            }
                            // Posts the chkin notification under notifyId; the builder must be
                            // non-null here.
                            notificationManager.notify(notifyId, builder.build());
                        } else if (remoteMessage.getData().get("type").equals("chkin_mem")) {

                        } else if(remoteMessage.getData().get("type").equals("auto_end_check")){
                            // auto_end_check reminds the user to check out. It uses its own custom
                            // sound, subject to push_sound, and opens page=empl.
                            int notifyId = (int)System.currentTimeMillis();
                            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            // Custom sound for this type, addressed by a numeric resource id in
                            // this app's package.
                            Uri uri = Uri.parse("android.resource://com.synovel.aio/2131230723");

                            // Same company-name lookup as in showCheckInReminder: any failure
                            // leaves com_nm empty.
                            String com_nm = "";
                            try {
                                JSONObject jObject = new JSONObject(store.getValue("login_l"));
                                if(jObject.has("com_nm")){
                                    com_nm = jObject.getString("com_nm");
                                }
                            } catch (Exception e) {
                            }

                            NotificationCompat.Builder builder = null;
                            // On O and later the body is the server's content text. Below O it is
                            // the fixed phrase built from com_nm, so the two releases can show
                            // different wording.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                NotificationChannel mChannel = notificationManager.getNotificationChannel(notifyId + "");
                                AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                                mChannel = new NotificationChannel(notifyId+"", "근태관리", NotificationManager.IMPORTANCE_DEFAULT);
                                mChannel.enableVibration(true);
                                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                if(store.getValue("push_sound").equals("on")||store.getValue("push_sound").equals("")){
                                    mChannel.setSound(uri, attributes);
                                }

                                notificationManager.createNotificationChannel(mChannel);
                                builder = new NotificationCompat.Builder(this,"근태관리");

                                Intent intent;
                                if(!isAppInBackground(getApplicationContext())) {
                                    intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","empl");
                                }else {
                                    intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","empl");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                builder.setContentTitle((CharSequence) "근태관리")
                                        .setSmallIcon(R.mipmap.icon_xhdpi2)
                                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3))
                                        .setChannelId(notifyId+"")
                                        .setContentText(remoteMessage.getData().get("content"))
                                        .setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText(remoteMessage.getData().get("content")))
                                        .setAutoCancel(true)
                                        .setLights(173, 500, 2000)
                                        .setContentIntent(pendingIntent);
                            } else {
                                Intent intent;
                                if(!isAppInBackground(getApplicationContext())) {
                                    intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","empl");
                                }else{
                                    intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","empl");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                // Below O, the custom sound plays when push_sound is on or empty;
                                // otherwise the default sound is used.
                                if(store.getValue("push_sound").equals("on")||store.getValue("push_sound").equals("")){
                                    builder = new NotificationCompat.Builder(this, "");
                                    builder.setSmallIcon(R.mipmap.icon_xhdpi2)
                                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3))
                                            .setContentTitle((CharSequence) "근태관리")
                                            .setContentText("["+com_nm+"] 퇴근 처리를 진행해주세요.")
                                            .setAutoCancel(true)
                                            .setSound(uri)
                                            .setLights(173, 500, 2000)
                                            .setContentIntent(pendingIntent);
                                }else{
                                    builder = new NotificationCompat.Builder(this, "");
                                    builder.setSmallIcon(R.mipmap.icon_xhdpi2)
                                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3))
                                            .setContentTitle((CharSequence) "근태관리")
                                            .setContentText("["+com_nm+"] 퇴근 처리를 진행해주세요.")
                                            .setAutoCancel(true)
                                            .setSound(defaultSoundUri)
                                            .setLights(173, 500, 2000)
                                            .setContentIntent(pendingIntent);
                                }
                            }
                            notificationManager.notify(notifyId, builder.build());
                        }else if(remoteMessage.getData().get("type").equals("auto_end_check_end")){
                            // auto_end_check_end shows a fixed sentence built from com_nm on every
                            // release. When push_sound allows it, it uses the same custom sound as
                            // the "퇴근 처리" case of chkin.
                            Uri uri = Uri.parse("android.resource://com.synovel.aio/2131230722");
                            int notifyId = (int) System.currentTimeMillis();
                            String com_nm = "";
                            try {
                                JSONObject jObject = new JSONObject(store.getValue("login_l"));
                                if(jObject.has("com_nm")){
                                    com_nm = jObject.getString("com_nm");
                                }
                            } catch (Exception e) {
                            }

                            NotificationCompat.Builder builder = null;
                            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                NotificationChannel mChannel = notificationManager.getNotificationChannel(notifyId + "");
                                AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

                                Log.e("mChannel", "null");
                                mChannel = new NotificationChannel(notifyId+"", "근태관리", NotificationManager.IMPORTANCE_DEFAULT);
                                mChannel.enableVibration(true);
                                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                                if(store.getValue("push_sound").equals("on")||store.getValue("push_sound").equals("")){
                                    mChannel.setSound(uri, attributes);
                                }

                                // The channel is registered with or without the custom sound,
                                // depending on push_sound, before the builder is made.
                                notificationManager.createNotificationChannel(mChannel);


                                builder = new NotificationCompat.Builder(this,"근태관리");

                                Intent intent;
                                if(!isAppInBackground(getApplicationContext())) {
                                    intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","empl");
                                }else{
                                    intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","empl");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                builder.setContentTitle((CharSequence) "근태관리")
                                        .setSmallIcon(R.mipmap.icon_xhdpi2)
                                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3))
                                        .setChannelId(notifyId+"")
                                        .setContentText("["+com_nm+"] 퇴근처리 되었습니다.")
                                        .setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText("["+com_nm+"] 퇴근처리 되었습니다."))
                                        .setAutoCancel(true)
                                        .setLights(173, 500, 2000)
                                        .setContentIntent(pendingIntent);
                            } else {
                                Intent intent;
                                if(!isAppInBackground(getApplicationContext())) {
                                    intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","empl");
                                }else{
                                    intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","empl");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                // Pre-O sound choice for this type, the same rule as in
                                // auto_end_check.
                                if(store.getValue("push_sound").equals("on")||store.getValue("push_sound").equals("")){
                                    builder = new NotificationCompat.Builder(this, "");
                                    builder.setSmallIcon(R.mipmap.icon_xhdpi2)
                                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3))
                                            .setContentTitle((CharSequence) "근태관리")
                                            .setContentText("["+com_nm+"] 퇴근처리 되었습니다.")
                                            .setAutoCancel(true)
                                            .setSound(uri)
                                            .setLights(173, 500, 2000)
                                            .setContentIntent(pendingIntent);
                                }else{
                                    builder = new NotificationCompat.Builder(this, "");
                                    builder.setSmallIcon(R.mipmap.icon_xhdpi2)
                                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3))
                                            .setContentTitle((CharSequence) "근태관리")
                                            .setContentText("["+com_nm+"] 퇴근처리 되었습니다.")
                                            .setAutoCancel(true)
                                            .setSound(defaultSoundUri)
                                            .setLights(173, 500, 2000)
                                            .setContentIntent(pendingIntent);
                                }
                            }
                            notificationManager.notify(notifyId, builder.build());
                        }else if(remoteMessage.getData().get("type").equals("auto_end_check_end_admin")){
                            // auto_end_check_end_admin shows a fixed sentence naming the member in
                            // mem_nm, with the default sound, and opens page=work.
                            int notifyId = (int) System.currentTimeMillis();
                            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationCompat.Builder builder = null;
                            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3);
                            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                NotificationChannel mChannel = notificationManager.getNotificationChannel(notifyId + "");
                                mChannel = new NotificationChannel(notifyId+"", "근태관리", NotificationManager.IMPORTANCE_DEFAULT);
                                mChannel.enableVibration(true);
                                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                notificationManager.createNotificationChannel(mChannel);
                                builder = new NotificationCompat.Builder(this,"근태관리");

                                Intent intent;
                                if(!isAppInBackground(getApplicationContext())) {
                                    intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","work");
                                }else{
                                    intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","work");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                builder.setContentTitle((CharSequence) "근태관리")
                                        .setSmallIcon(R.mipmap.icon_xhdpi2)
                                        .setLargeIcon(bitmap)
                                        .setChannelId(notifyId+"")
                                        .setContentText("["+remoteMessage.getData().get("mem_nm")+"] 님이 퇴근하였습니다.")
                                        .setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText("["+remoteMessage.getData().get("mem_nm")+"] 님이 퇴근하였습니다."))
                                        .setAutoCancel(true)
                                        .setSound(defaultSoundUri)
                                        .setLights(173, 500, 2000)
                                        .setContentIntent(pendingIntent);
                            } else {
                                Intent intent;
                                if(!isAppInBackground(getApplicationContext())) {
                                    intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","work");
                                }else{
                                    intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","work");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                builder = new NotificationCompat.Builder(this, "");
                                builder.setSmallIcon(R.mipmap.icon_xhdpi2)
                                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3))
                                        .setContentTitle((CharSequence) "근태관리")
                                        .setContentText("["+remoteMessage.getData().get("mem_nm")+"] 님이 퇴근하였습니다.")
                                        .setAutoCancel(true)
                                        .setSound(defaultSoundUri)
                                        .setLights(173, 500, 2000)
                                        .setContentIntent(pendingIntent);
                            }
                            notificationManager.notify(notifyId, builder.build());
                        } else if(remoteMessage.getData().get("type").equals("share")
                                ||remoteMessage.getData().get("type").equals("share_out")){
                            // share and share_out show the server's content under a different
                            // fixed title. They open the home menu without a page extra.
                            int notifyId = (int) System.currentTimeMillis();
                            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationCompat.Builder builder = null;
                            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3);
                            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                NotificationChannel mChannel = notificationManager.getNotificationChannel(notifyId + "");
                                if(mChannel == null) {
                                    Log.e("mChannel", "null");
                                    // This channel gets a different display name from the other
                                    // channels. The builder's constructor id is again replaced by
                                    // setChannelId(notifyId).
                                    mChannel = new NotificationChannel(notifyId+"", "예시컴퍼니", NotificationManager.IMPORTANCE_DEFAULT);
                                    mChannel.enableVibration(true);
                                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                    notificationManager.createNotificationChannel(mChannel);
                                }
                                builder = new NotificationCompat.Builder(this,"라이브존");

                                Intent intent;
                                if(!isAppInBackground(getApplicationContext())) {
                                    intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                                    intent.putExtra("menu", "home");
                                }else{
                                    intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                builder.setContentTitle((CharSequence) "예시컴퍼니")
                                        .setSmallIcon(R.mipmap.icon_xhdpi2)
                                        .setLargeIcon(bitmap)
                                        .setChannelId(notifyId+"")
                                        .setContentText(remoteMessage.getData().get("content"))
                                        .setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText(remoteMessage.getData().get("content")))
                                        .setAutoCancel(true)
                                        .setSound(defaultSoundUri)
                                        .setLights(173, 500, 2000)
                                        .setContentIntent(pendingIntent);
                            } else {
                                Intent intent;
                                if(!isAppInBackground(getApplicationContext())) {
                                    intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                                    intent.putExtra("menu", "home");
                                }else{
                                    intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                builder = new NotificationCompat.Builder(this, "");
                                builder.setSmallIcon(R.mipmap.icon_xhdpi2)
                                        .setLargeIcon(bitmap)
                                        .setContentTitle((CharSequence) "예시컴퍼니")
                                        .setContentText(remoteMessage.getData().get("content"))
                                        .setAutoCancel(true)
                                        .setSound(defaultSoundUri)
                                        .setLights(173, 500, 2000)
                                        .setContentIntent(pendingIntent);
                            }
                            notificationManager.notify(notifyId, builder.build());
                        } else if(remoteMessage.getData().get("type").equals("overin")
                                ||remoteMessage.getData().get("type").equals("overupdate")){
                            // overin and overupdate open page=over and pass the message's key as
                            // the key extra. A missing key makes toString throw before the
                            // notification is built.
                            int notifyId = (int) System.currentTimeMillis();
                            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationCompat.Builder builder = null;
                            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3);
                            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                NotificationChannel mChannel = notificationManager.getNotificationChannel(notifyId + "");
                                if(mChannel == null) {
                                    Log.e("mChannel", "null");
                                    mChannel = new NotificationChannel(notifyId+"", "근태관리", NotificationManager.IMPORTANCE_DEFAULT);
                                    mChannel.enableVibration(true);
                                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                    notificationManager.createNotificationChannel(mChannel);
                                }
                                builder = new NotificationCompat.Builder(this,"근태관리");

                                Intent intent;
                                if(!isAppInBackground(getApplicationContext())) {
                                    intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","over");
                                    intent.putExtra("key",remoteMessage.getData().get("key").toString());
                                    // In the foreground, the intent also clears the task, so a tap
                                    // relaunches MainHomeActivity as the root of a fresh task
                                    // instead of returning to the current screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                }else{
                                    intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","over");
                                    intent.putExtra("key",remoteMessage.getData().get("key").toString());
                                    // In the background, MainActivity receives the same page and
                                    // key with only FLAG_ACTIVITY_CLEAR_TOP, the same as the other
                                    // types.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the
                                // same target and request code; notifyId keeps that to this one
                                // notification.
                                PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                builder.setContentTitle((CharSequence) "근태관리")
                                        .setSmallIcon(R.mipmap.icon_xhdpi2)
                                        .setLargeIcon(bitmap)
                                        .setChannelId(notifyId+"")
                                        .setContentText(remoteMessage.getData().get("content"))
                                        .setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText(remoteMessage.getData().get("content")))
                                        .setAutoCancel(true)
                                        .setSound(defaultSoundUri)
                                        .setLights(173, 500, 2000)
                                        .setContentIntent(pendingIntent);
                            } else {
                                Intent intent;
                                if(!isAppInBackground(getApplicationContext())) {
                                    intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","over");
                                    intent.putExtra("key",remoteMessage.getData().get("key").toString());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                }else{
                                    intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","over");
                                    intent.putExtra("key",remoteMessage.getData().get("key").toString());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                builder = new NotificationCompat.Builder(this, "");
                                builder.setSmallIcon(R.mipmap.icon_xhdpi2)
                                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3))
                                        .setContentTitle((CharSequence) "근태관리")
                                        .setContentText(remoteMessage.getData().get("content"))
                                        .setAutoCancel(true)
                                        .setSound(defaultSoundUri)
                                        .setLights(173, 500, 2000)
                                        .setContentIntent(pendingIntent);
                            }
                            notificationManager.notify(notifyId, builder.build());
                        } else if(remoteMessage.getData().get("type").equals("vacin")
                                ||remoteMessage.getData().get("type").equals("vacupdate")){
                            // vacin and vacupdate work like overin and overupdate, except that
                            // page is vac.
                            int notifyId = (int) System.currentTimeMillis();
                            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationCompat.Builder builder = null;
                            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3);
                            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                NotificationChannel mChannel = notificationManager.getNotificationChannel(notifyId + "");
                                if(mChannel == null) {
                                    Log.e("mChannel", "null");
                                    mChannel = new NotificationChannel(notifyId+"", "근태관리", NotificationManager.IMPORTANCE_DEFAULT);
                                    mChannel.enableVibration(true);
                                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                    notificationManager.createNotificationChannel(mChannel);
                                }
                                builder = new NotificationCompat.Builder(this,"근태관리");

                                Intent intent;
                                if(!isAppInBackground(getApplicationContext())) {
                                    intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","vac");
                                    intent.putExtra("key",remoteMessage.getData().get("key").toString());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                }else{
                                    intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","vac");
                                    intent.putExtra("key",remoteMessage.getData().get("key").toString());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                builder.setContentTitle((CharSequence) "근태관리")
                                        .setSmallIcon(R.mipmap.icon_xhdpi2)
                                        .setLargeIcon(bitmap)
                                        .setChannelId(notifyId+"")
                                        .setContentText(remoteMessage.getData().get("content"))
                                        .setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText(remoteMessage.getData().get("content")))
                                        .setAutoCancel(true)
                                        .setSound(defaultSoundUri)
                                        .setLights(173, 500, 2000)
                                        .setContentIntent(pendingIntent);
                            } else {
                                Intent intent;
                                if(!isAppInBackground(getApplicationContext())) {
                                    intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","vac");
                                    intent.putExtra("key",remoteMessage.getData().get("key").toString());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                }else{
                                    intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                                    intent.putExtra("menu", "home");
                                    intent.putExtra("page","vac");
                                    intent.putExtra("key",remoteMessage.getData().get("key").toString());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                builder = new NotificationCompat.Builder(this, "");
                                builder.setSmallIcon(R.mipmap.icon_xhdpi2)
                                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3))
                                        .setContentTitle((CharSequence) "근태관리")
                                        .setContentText(remoteMessage.getData().get("content"))
                                        .setAutoCancel(true)
                                        .setSound(defaultSoundUri)
                                        .setLights(173, 500, 2000)
                                        .setContentIntent(pendingIntent);
                            }
                            notificationManager.notify(notifyId, builder.build());
                        } else if(remoteMessage.getData().get("type").equals("aio_notice")){
                            // aio_notice opens menu=new with key passed as ps_idx. It shows the
                            // title entry as the body text under the different fixed title.
                            int notifyId = (int) System.currentTimeMillis();
                            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationCompat.Builder builder = null;
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                NotificationChannel mChannel = notificationManager.getNotificationChannel(notifyId + "");
                                if(mChannel==null){
                                    Log.e("mChannel", "null");
                                    mChannel = new NotificationChannel(notifyId+"", "예시컴퍼니", NotificationManager.IMPORTANCE_DEFAULT);
                                    mChannel.enableVibration(true);
                                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                    notificationManager.createNotificationChannel(mChannel);
                                }
                                builder = new NotificationCompat.Builder(this,"라이브존");

                                Intent intent;
                                if(!isAppInBackground(getApplicationContext())) {
                                    intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                                    // This type sets no page extra; ps_idx carries the message's
                                    // key instead.
                                    intent.putExtra("menu", "new");
                                    intent.putExtra("ps_idx",remoteMessage.getData().get("key").toString());
                                }else {
                                    intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                                    intent.putExtra("menu", "new");
                                    intent.putExtra("ps_idx", remoteMessage.getData().get("key").toString());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                builder.setContentTitle((CharSequence) "예시컴퍼니")
                                        .setSmallIcon(R.mipmap.icon_xhdpi2)
                                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3))
                                        .setChannelId(notifyId+"")
                                        .setContentText(remoteMessage.getData().get("title"))
                                        .setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText(remoteMessage.getData().get("title")))
                                        .setAutoCancel(true)
                                        .setSound(defaultSoundUri)
                                        .setLights(173, 500, 2000)
                                        .setContentIntent(pendingIntent);
                            } else {
                                Intent intent;
                                if(!isAppInBackground(getApplicationContext())) {
                                    intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                                    intent.putExtra("menu", "new");
                                    intent.putExtra("ps_idx",remoteMessage.getData().get("key").toString());
                                }else{
                                    intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                                    intent.putExtra("menu", "new");
                                    intent.putExtra("ps_idx",remoteMessage.getData().get("key").toString());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                builder = new NotificationCompat.Builder(this, "");
                                builder.setSmallIcon(R.mipmap.icon_xhdpi2)
                                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3))
                                        .setContentTitle((CharSequence) "예시컴퍼니")
                                        .setContentText(remoteMessage.getData().get("title"))
                                        .setAutoCancel(true)
                                        .setSound(defaultSoundUri)
                                        .setLights(173, 500, 2000)
                                        .setContentIntent(pendingIntent);

                            }
                            notificationManager.notify(notifyId, builder.build());
                        }else{
                            // Types not matched above end here without a notification. chkin_mem
                            // also posts nothing, because its branch is empty.
                            return;
                        }
                    }
                }else{
                    // Reached only when type is notice, so the alarm-store write below always runs
                    // before the notification is built.
                    Map data = remoteMessage.getData();
                    int notifyId = (int) System.currentTimeMillis();
                    Uri defaultSoundUri;

                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder builder = null;

                    // The notice is saved locally with its key, type, title, content and dt
                    // entries, opening the store before the insert and closing it afterwards. A
                    // missing entry makes toString throw before the insert, so neither the record
                    // nor the notification is produced.
                    if(((String)data.get("type")).equals("notice")){
                        AlarmStore store1 = new AlarmStore(this.getApplication());
                        store1.open();
                        store1.insertAlarm((String)data.get("key").toString(),(String)data.get("type").toString(),(String)data.get("title").toString(),(String)data.get("content").toString(),(String)data.get("dt").toString());
                        store1.close();
                    }
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        NotificationChannel mChannel = notificationManager.getNotificationChannel(notifyId + "");
                        if(mChannel == null) {
                            mChannel = new NotificationChannel(notifyId+"", "근태관리", NotificationManager.IMPORTANCE_DEFAULT);
                            mChannel.enableVibration(true);
                            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                            notificationManager.createNotificationChannel(mChannel);
                        }
                        builder = new NotificationCompat.Builder(this,"근태관리");

                        Intent intent;
                        if(!isAppInBackground(getApplicationContext())) {
                            intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                            // Notices carry type and br_idx extras instead of menu and page, with
                            // the message's key as br_idx.
                            intent.putExtra("type", data.get("type").toString());
                            intent.putExtra("br_idx",data.get("key").toString());
                        }else{
                            intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                            intent.putExtra("type", data.get("type").toString());
                            intent.putExtra("br_idx",data.get("key").toString());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // Title and body both come from the message itself rather than from a
                        // fixed title string.
                        builder.setContentTitle((CharSequence) data.get("title").toString())
                                .setSmallIcon(R.mipmap.icon_xhdpi2)
                                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3))
                                .setChannelId(notifyId+"")
                                .setContentText(data.get("content").toString())
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(data.get("content").toString()))
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setLights(173, 500, 2000)
                                .setContentIntent(pendingIntent);
                    } else {
                        Intent intent;
                        if(!isAppInBackground(getApplicationContext())) {
                            intent = new Intent(FirebaseMessagingService.this, MainHomeActivity.class);
                            intent.putExtra("type", data.get("type").toString());
                            intent.putExtra("br_idx",data.get("key").toString());
                        }else{
                            intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                            intent.putExtra("type", data.get("type").toString());
                            intent.putExtra("br_idx",data.get("key").toString());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        builder = new NotificationCompat.Builder(this, "");
                        builder.setSmallIcon(R.mipmap.icon_xhdpi2)
                                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xhdpi3))
                                .setContentTitle((CharSequence) data.get("title").toString())
                                .setContentText(data.get("content").toString())
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setLights(173, 500, 2000)
                                .setContentIntent(pendingIntent);


                        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        PowerManager.WakeLock wl = null;
                        PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);


                        // Same pre-O screen wake as the other types, released by its 5-second
                        // timeout.
                        wl = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
                        wl.acquire(5000);
                    }

                    // Posts the notice notification under notifyId after the record has been
                    // stored.
                    notificationManager.notify(notifyId, builder.build());

                }
            }
        }catch(Exception ex){
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 0);

        }
    }

    @Override
    public void onCreate() {
        // Fetches the LocalBroadcastManager singleton for this process into the field below when
        // the service is created.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    /**
     * Assigned in onCreate.
     */
    private LocalBroadcastManager localBroadcastManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //Automatic Check Task
    private class AttendanceRequestTask extends AsyncTask<Void, Void, Void> {
        /**
         * url stays null unless the constructor receives type 1. response holds the raw reply from
         * doInBackground for onPostExecute to parse.
         */
        private String url;
        private HashMap<String,String> params = new HashMap<>();
        private String response;
        /**
         * Records the request type; only type 1 gets a URL.
         */
        int mode = 0;

        /**
         * Keeps the caller's map itself rather than a copy. scanResultsReceiver builds a fresh map
         * for every request, so no two tasks share one.
         */
        AttendanceRequestTask(int type, HashMap<String, String> params) {
            this.mode = type;
            this.params = params;
            if(type == 1) {
                url= UrlBuilder.aioUrl("/m/present/attend_chk_in_auto.work");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a background thread, so the blocking HTTP call stays off the main thread.
            // The reply string is stored for onPostExecute.
            response = new HttpClient().request(url, 2, params);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try{
                // The reply is parsed only to see whether it is JSON, and the parsed object is
                // never read. An unparsable reply just prints a stack trace.
                JSONObject jsonObject = new JSONObject(response);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 0);

            }
        }
    }
}
