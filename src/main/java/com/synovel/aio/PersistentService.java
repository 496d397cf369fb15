/*
 * Keeps a background service scanning for six fixed beacon regions and sends an automatic
 * attendance check when the device enters one. onStartCommand calls restartScanning, which starts
 * a CountDownTimer whose every tick runs scanBeacons; each run rebuilds the beacon manager,
 * reconnects and monitors all six regions. Entering a region whose UUID is in beaconUuids, while a
 * login_l JSON is stored in PrefsStore, starts AttendCheckTask with the user fields from that
 * JSON. A server result of 1 or 2 stops monitoring and cancels both the timer and the restart
 * alarm. onDestroy arms a repeating broadcast to RestartService.
 */
package com.synovel.aio;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.common.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onBind returns null, so the service can only be started, not bound.
 */
public class PersistentService extends Service {


    /**
     * Created by createPollTimer and shared by restartScanning, cancelRestart, onDestroy and
     * AttendCheckTask; it stays null after a successful check until restartScanning builds a new
     * one.
     */
    private CountDownTimer pollTimer;

    /**
     * Holds the same six UUID strings as the regions below. A reported region is matched against
     * this list by region.getProximityUUID().toString().
     */
    List<String> beaconUuids = new ArrayList();

    /**
     * Replaced on every timer tick by scanBeacons and set to null by AttendCheckTask after a
     * result of 1 or 2.
     */
    private com.estimote.coresdk.service.BeaconManager beaconService;
    /**
     * Reassigned in scanBeacons just before the monitoring listener is attached, so
     * onEnteredRegion reads the store created in that same tick.
     */
    private PrefsStore prefStore = null;

    /**
     * The names beacon1 to beacon6 are the strings later passed to beaconService.stopMonitoring(String) in
     * AttendCheckTask.
     */
    final com.estimote.coresdk.observation.region.beacon.BeaconRegion beaconRegion1 = new com.estimote.coresdk.observation.region.beacon.BeaconRegion("beacon1",
            UUID.fromString("fda50693-a4e2-4fb1-afcf-c6eb07647824"), 110, 10011);

    final com.estimote.coresdk.observation.region.beacon.BeaconRegion beaconRegion2 = new com.estimote.coresdk.observation.region.beacon.BeaconRegion("beacon2",
            UUID.fromString("fda50693-a4e2-4fb1-afcf-c6eb07647825"), 10011, 10011);

    final com.estimote.coresdk.observation.region.beacon.BeaconRegion beaconRegion3 = new com.estimote.coresdk.observation.region.beacon.BeaconRegion("beacon3",
            UUID.fromString("fda50693-a4e2-4fb1-afcf-c6eb07647826"), 10011, 10011);

    final com.estimote.coresdk.observation.region.beacon.BeaconRegion beaconRegion4 = new com.estimote.coresdk.observation.region.beacon.BeaconRegion("beacon4",
            UUID.fromString("fda50693-a4e2-4fb1-afcf-c6eb07647827"), 10011, 10011);

    final com.estimote.coresdk.observation.region.beacon.BeaconRegion beaconRegion5 = new com.estimote.coresdk.observation.region.beacon.BeaconRegion("beacon5",
            UUID.fromString("fda50693-a4e2-4fb1-afcf-c6eb07647828"), 10011, 10011);

    final com.estimote.coresdk.observation.region.beacon.BeaconRegion beaconRegion6 = new com.estimote.coresdk.observation.region.beacon.BeaconRegion("beacon6",
            UUID.fromString("fda50693-a4e2-4fb1-afcf-c6eb07647829"), 10011, 10011);

    // Restart alarm interval (1 second)
    private static final long REPEAT_TIME = 1000 * 1;

    /**
     * Resets scanning. If a beacon manager exists, it is disconnected and the timer and restart
     * alarm are cancelled. Any leftover timer is then cancelled, and a fresh one is created and
     * started, whose ticks run scanBeacons every 5 seconds.
     */
    private void restartScanning(){
        if (beaconService != null) {
            beaconService.disconnect();
            pollTimer.cancel();
            cancelRestart();
            pollTimer = null;
        }

        if (pollTimer != null) pollTimer.cancel();
        createPollTimer();
        pollTimer.start();
    }

    /**
     * Arms a repeating wake-up alarm that broadcasts ACTION.RESTART.PersistentService to
     * RestartService on the elapsed-realtime clock. Example: if elapsedRealtime is 50000, the
     * broadcasts come at 51000, 52000 and so on, every REPEAT_TIME.
     */
    private void scheduleRestart() {

        Intent alarm = new Intent(PersistentService.this, RestartService.class);
        alarm.setAction("ACTION.RESTART.PersistentService");
        PendingIntent restartService = PendingIntent.getBroadcast(PersistentService.this, 0,
                alarm, 0);
        long firstTime = SystemClock.elapsedRealtime();
        firstTime += 1000; // Set first to 1 seconds

        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, REPEAT_TIME, restartService);
    }

    /**
     * Builds a PendingIntent with the same target class, action and request code 0 as
     * scheduleRestart, so it matches that alarm and AlarmManager.cancel removes it; it then also
     * cancels pollTimer.
     */
    private void cancelRestart()
    {
        Intent alarm = new Intent(PersistentService.this, RestartService.class);
        alarm.setAction("ACTION.RESTART.PersistentService");
        PendingIntent restartService = PendingIntent.getBroadcast(PersistentService.this, 0,
                alarm, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(restartService);
        pollTimer.cancel();

    }

    /**
     * Runs on every timer tick. It rebuilds the UUID list and PrefsStore, disconnects the previous
     * beaconService and creates a new one in its place.
     */
    public void scanBeacons(){


        // Clearing before re-adding keeps the list at exactly six entries however many ticks run.
        beaconUuids.clear();

        beaconUuids.add("fda50693-a4e2-4fb1-afcf-c6eb07647824");
        beaconUuids.add("fda50693-a4e2-4fb1-afcf-c6eb07647825");
        beaconUuids.add("fda50693-a4e2-4fb1-afcf-c6eb07647826");
        beaconUuids.add("fda50693-a4e2-4fb1-afcf-c6eb07647827");
        beaconUuids.add("fda50693-a4e2-4fb1-afcf-c6eb07647828");
        beaconUuids.add("fda50693-a4e2-4fb1-afcf-c6eb07647829");

        prefStore = new PrefsStore(this.getApplicationContext());

        // The previous tick's manager is disconnected before being replaced, so only the newest
        // one keeps the connection.
        if (beaconService != null) beaconService.disconnect();
        beaconService = new com.estimote.coresdk.service.BeaconManager(this.getApplicationContext());
        // Both background and foreground scanning use a 1000 ms scan period with zero wait between
        // scans.
        beaconService.setBackgroundScanPeriod(1000, 0);
        beaconService.setForegroundScanPeriod(1000, 0);

        // Monitoring can start only after the connect callback reports the service ready, so all
        // six startMonitoring calls are made inside that callback.
        beaconService.connect(new com.estimote.coresdk.service.BeaconManager.ServiceReadyCallback() {
            @Override
            public void onServiceReady() {
                beaconService.startMonitoring(beaconRegion1);
                beaconService.startMonitoring(beaconRegion2);
                beaconService.startMonitoring(beaconRegion3);
                beaconService.startMonitoring(beaconRegion4);
                beaconService.startMonitoring(beaconRegion5);
                beaconService.startMonitoring(beaconRegion6);
            }
        });


        beaconService.setMonitoringListener(new com.estimote.coresdk.service.BeaconManager.BeaconMonitoringListener(){
            @Override
            public void onExitedRegion(com.estimote.coresdk.observation.region.beacon.BeaconRegion region) {

            }

            @Override
            public void onEnteredRegion(com.estimote.coresdk.observation.region.beacon.BeaconRegion region, List<com.estimote.coresdk.recognition.packets.Beacon> list) {

                // The loop runs once per UUID string, but only the index whose string equals the
                // region's proximity UUID sends a request. Since the six strings differ, one entry
                // event starts at most one AttendCheckTask.
                for(int i =0; i < beaconUuids.size(); i++) {
                    // Nothing is sent while login_l is empty. The stored JSON must hold mem_idx,
                    // mem_id, mem_nm, com_idx and dp_idx, or getString throws and the entry is
                    // only logged.
                    if (!prefStore.getValue("login_l").equals("")) {
                        try{
                            JSONObject login_info = new JSONObject(prefStore.getValue("login_l"));
                            if (region.getProximityUUID().toString().equals(beaconUuids.get(i))) {
                                try {
                                    PrefsStore prefStore = new PrefsStore(getApplicationContext());
                                    HashMap<String, String> params = new HashMap<>();
                                    //사용자 및 기기정보 세팅
                                    params.put("mem_idx", login_info.getString("mem_idx"));
                                    params.put("mem_id", login_info.getString("mem_id"));
                                    params.put("mem_nm", login_info.getString("mem_nm"));
                                    params.put("com_idx", login_info.getString("com_idx"));
                                    params.put("dp_idx", login_info.getString("dp_idx"));
                                    // beacon_nm carries the matched UUID string, not a region name
                                    // such as beacon1.
                                    params.put("beacon_nm", beaconUuids.get(i));

                                    new AttendCheckTask(1, params).execute();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * The timer ticks every 5000 ms for 1000000 ms, which gives about 200 calls to scanBeacons,
     * each rebuilding the manager. onFinish does nothing, so ticking ends after that span unless
     * restartScanning runs again.
     */
    public void createPollTimer(){
        pollTimer = new CountDownTimer(1000000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("tick", "tick");
                scanBeacons();
            }

            public void onFinish() {
            }
        };

    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // The timer is stopped and the manager disconnected first, then the repeating restart
        // alarm is armed so RestartService keeps receiving broadcasts after the service is gone.
        super.onDestroy();
        if (pollTimer != null) pollTimer.cancel();
        if (beaconService != null) beaconService.disconnect();

        scheduleRestart();

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // startForeground is called with id 1 and an empty Notification before any other work in
        // this call.
        startForeground(1, new Notification());

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Notification notification = null;

        // Notification.Builder needs API 11. Older devices build the notification through
        // NotificationCompat.Builder instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            Notification.Builder builder = new Notification.Builder(getApplicationContext());
            builder.setContentTitle("");
            builder.setContentText("");
            builder.setSmallIcon(R.mipmap.icon_xhdpi2);
            notification = builder.build();


        } else {
            notification = new Notification(0, "", System.currentTimeMillis());

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "")
                    .setSmallIcon(R.mipmap.icon_xhdpi2)
                    .setChannelId("")
                    .setContentText("")
                    .setAutoCancel(true)
                    .setSound(soundUri) //This sets the sound to play
                    .setLights(173, 500, 2000);

            notification = mBuilder.build();

        }

        // The notification is posted under startId and cancelled on the next line, so it is
        // removed right after it is posted.
        notificationManager.notify(startId, notification);

        notificationManager.cancel(startId);


        // Every start command resets scanning from scratch, whether or not a timer is already
        // running.
        restartScanning();



        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sends the attendance request built in onEnteredRegion off the main thread, then on the main
     * thread stops all scanning when the server answers 1 or 2.
     */
    private class AttendCheckTask extends AsyncTask<Void, Void, Void> {
        private String response;
        private String url;

        private HashMap<String, String> params = new HashMap<String, String>();

        /**
         * Only mode 1 sets url; any other value leaves it null.
         */
        int mode = 0;



        AttendCheckTask(int mode, HashMap<String, String> params){
            this.mode = mode;
            this.params = params;

            switch (mode){
                case 1:
                    this.url = UrlBuilder.aioUrl("/m/present/attend_chk_in_auto_b.work");
                    break;

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient httpClient = new HttpClient();
            response = httpClient.request(this.url, 2, this.params);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                JSONObject jsonObject = new JSONObject(response);

                Log.e("asd1", "" + jsonObject.getInt("result"));

                switch(mode) {

                    case 1:
                        // A result of 1 or 2 ends scanning: each of the six regions is stopped by
                        // its identifier, the manager is disconnected and nulled, and the timer
                        // and restart alarm are cancelled. Any other result leaves scanning
                        // running, so later ticks keep monitoring and a new entry can send again.
                        if(jsonObject.getInt("result")==1 || jsonObject.getInt("result")==2){

                            beaconService.stopMonitoring("beacon1");
                            beaconService.stopMonitoring("beacon2");
                            beaconService.stopMonitoring("beacon3");
                            beaconService.stopMonitoring("beacon4");
                            beaconService.stopMonitoring("beacon5");
                            beaconService.stopMonitoring("beacon6");

                            beaconService.disconnect();
                            beaconService = null;

                            pollTimer.cancel();
                            cancelRestart();
                            pollTimer = null;
                        }



                        break;


                    default:


                        break;
                }



            } catch (Exception e) {
                // Reached on an unparseable or null response, a missing result key, or an
                // exception while stopping scanning; only the stack trace is logged.
                e.printStackTrace();

               Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 0);



            }
        }
    }

}
