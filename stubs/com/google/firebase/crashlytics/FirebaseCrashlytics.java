package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for the Crashlytics crash reporting service, which no registry here serves: a recorded
 * exception goes to the log instead of a reporting server.
 */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /**
     * Works without an initialized FirebaseApp, which Firebase's own getInstance requires.
     */
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "Recorded exception", throwable);
    }
}
