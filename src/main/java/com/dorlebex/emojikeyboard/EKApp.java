package com.dorlebex.emojikeyboard;

import android.app.Application;

import com.dorlebex.emojikeyboard.util.AppLog;

/**
 * The application; screens reach it through getInstance() to log their events.
 */
public class EKApp extends Application {

    private static EKApp instance;

    /**
     * Set only in onCreate, so getInstance() returns null until the application has been created.
     */
    public static EKApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void logEvent(String event) {
        AppLog.log("event: " + event);
    }
}
