package com.garbevia.cashless;

import android.app.Application;
import android.content.Intent;

import com.garbevia.cashless.services.HeartbeatService;
import com.garbevia.cashless.webservices.VolleyHelper;
import com.garbevia.tools.devices.FCSDeviceManager;

/**
 * Sets up the request queue and the device manager and starts the heartbeat when the app starts.
 */
public class CashlessApplication extends Application {

    /**
     * Both helpers are set up here, so they exist before any screen or the heartbeat service is
     * created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        VolleyHelper.init(this);
        FCSDeviceManager.init(this);
        startService(new Intent(this, HeartbeatService.class));
    }
}
