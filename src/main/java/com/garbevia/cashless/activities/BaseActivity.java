package com.garbevia.cashless.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.garbevia.cashless.R;
import com.garbevia.cashless.enums.ServerStatus;
import com.garbevia.cashless.utils.Constants;

/**
 * Base of the app's screens: sets the layout, builds the screen and shows the last heartbeat
 * (the server's status, or no internet) in the action bar while the screen is shown.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Last heartbeat results, written by HeartbeatService.
     */
    private static boolean internetConnected;
    /**
     * Null until a status is set; the subtitle then reads not responding.
     */
    private static ServerStatus serverStatus;

    private final BroadcastReceiver heartbeatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showHeartbeat();
        }
    };

    public static void setInternetConnected(boolean connected) {
        internetConnected = connected;
    }

    public static void setServerStatus(ServerStatus status) {
        serverStatus = status;
    }

    /**
     * Initialise UI components once the layout is set.
     */
    protected abstract void buildScreen();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        buildScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while the screen is in front, paired with the unregister in onPause; not
        // exported, so only this app's broadcasts reach it.
        ContextCompat.registerReceiver(this, heartbeatReceiver, new IntentFilter(Constants.BROADCAST_HEARTBEAT),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // Shown at once as well, since any heartbeat sent while the screen was paused was missed.
        showHeartbeat();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the register in onResume; unregistering a receiver that isn't
        // registered throws.
        unregisterReceiver(heartbeatReceiver);
    }

    private void showHeartbeat() {
        // Screens without an action bar skip the status.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(!internetConnected ? getString(R.string.status_no_internet)
                    : getString(R.string.status_server, serverStatus == null ? getString(R.string.status_not_responding) : serverStatus.toString()));
        }
    }
}
