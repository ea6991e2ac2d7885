/*
 * Holds the process-wide Application instance and runs ad SDK and folder setup at startup.
 */
package com.mellenor.snakemerge;

import android.app.Application;

import com.mellenor.snakemerge.advertise.ADImpl;
import com.mellenor.snakemerge.util.did.FileConfig;

public class SMApplication extends Application {

    private static SMApplication instance;

    public static SMApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK init so getInstance works there; it returns null before
        // onCreate.
        instance = this;
        ADImpl.getInstance().initSDK(this);
        FileConfig.initFolder();
    }
}
