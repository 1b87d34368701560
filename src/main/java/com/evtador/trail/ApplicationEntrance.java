package com.evtador.trail;

import android.app.Application;

/**
 * The application: keeps its instance for code that has no Context at hand.
 */
public class ApplicationEntrance extends Application {

    private static ApplicationEntrance sInstance;

    public static ApplicationEntrance getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
