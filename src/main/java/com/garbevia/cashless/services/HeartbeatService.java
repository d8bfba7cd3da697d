package com.garbevia.cashless.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Request;
import com.garbevia.cashless.R;
import com.garbevia.cashless.activities.BaseActivity;
import com.garbevia.cashless.utils.Constants;
import com.garbevia.cashless.webservices.VolleyManager;
import com.garbevia.cashless.webservices.responses.ServerHealthResponse;

import java.util.Calendar;

/**
 * Periodically checks network, server health and general internet reach, stores the result in
 * BaseActivity, then broadcasts BROADCAST_HEARTBEAT and stops itself. It restarts itself through
 * an alarm set in onDestroy.
 */
public class HeartbeatService extends Service {

    private static final String TAG = HeartbeatService.class.getName();

    /**
     * Guards against overlapping checks when onStartCommand is delivered again before the previous
     * requests answered. Every ending path must reset it to false.
     */
    private boolean running;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "ON CREATE");
        // Cancels any restart alarm still pending so that a start from elsewhere does not lead to
        // a second run when the alarm fires.
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.cancel(getPendingIntent());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        executeChecks();
        // Sticky, so the system recreates the service if it kills the process while a check is in
        // flight.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {

        // Schedules the next run 60 seconds after this one ends, which keeps the heartbeat going
        // without a repeating alarm. RTC does not wake a sleeping device, so runs can be delayed
        // until it wakes.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, 60);

        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), getPendingIntent());
        }

        super.onDestroy();
    }

    /**
     * Check if the app can reach the internet and if it can, check server's heath
     */
    private void executeChecks() {
        // Any start that arrives while a check is still pending is ignored rather than queued.
        if (running) {
            return;
        }

        running = true;
        Log.i(TAG, "Heart Beat Service started");

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean networkAvailable = networkInfo != null && networkInfo.isConnectedOrConnecting();

            //if a network is connected, check if server is up
            if (networkAvailable) {
                String url = getString(R.string.server_url) + Constants.API_PATH_SERVER_HEALTH;
                // A single try only, so one failed request is enough to go straight to the plain
                // internet probe.
                VolleyManager.executeSingleTryGsonRequest(Request.Method.GET, url, ServerHealthResponse.class, response -> {
                    //if internet is accessible, save server status to BaseActivity
                    BaseActivity.setInternetConnected(true);
                    BaseActivity.setServerStatus(response.status);
                    sendBroadcast(new Intent(Constants.BROADCAST_HEARTBEAT));
                    HeartbeatService.this.stopSelf();
                    running = false;
                }, error -> {
                    //if the network is up but server is down, check if internet is working

                    //clear server status to know it is not responding
                    BaseActivity.setServerStatus(null);
                    // The server failed, so it still has to be decided whether the internet as a
                    // whole is reachable. Stopping and resetting running is left to that probe.
                    checkInternetConnection();
                });
            }
            // if no network is connected
            else {
                //if no network is available, disable internet and server
                BaseActivity.setInternetConnected(false);
                BaseActivity.setServerStatus(null);
                sendBroadcast(new Intent(Constants.BROADCAST_HEARTBEAT));
                HeartbeatService.this.stopSelf();
                running = false;

            }
        }
        // if there is no connectivity manager, then nothing can work right now
        else {
            BaseActivity.setInternetConnected(false);
            BaseActivity.setServerStatus(null);
            sendBroadcast(new Intent(Constants.BROADCAST_HEARTBEAT));
            HeartbeatService.this.stopSelf();
            running = false;
        }

    }

    /**
     * Get a special pending intent that will start the service
     *
     * @return pending intent
     */
    private PendingIntent getPendingIntent() {
        // Request code 0 and the same explicit intent, so that the cancel in onCreate matches the
        // alarm set in onDestroy.
        return PendingIntent.getService(this, 0, new Intent(this, HeartbeatService.class), 0);
    }

    /**
     * Check if internet connection is available by probing the address of the internet_check_url
     * setting
     */
    private void checkInternetConnection() {

        // Any successful response with a Server header other than "cloudflare", such as a captive
        // portal, counts as no internet.
        String url = getString(R.string.internet_check_url);

        VolleyManager.executeHeadRequest(url, response -> {

            boolean connected = response != null && response.get("Server") != null && response.get("Server").equals("cloudflare");

            BaseActivity.setInternetConnected(connected);
            sendBroadcast(new Intent(Constants.BROADCAST_HEARTBEAT));
            HeartbeatService.this.stopSelf();
            running = false;
        }, error -> {
            BaseActivity.setInternetConnected(false);
            sendBroadcast(new Intent(Constants.BROADCAST_HEARTBEAT));
            HeartbeatService.this.stopSelf();
            running = false;
        });
    }
}
