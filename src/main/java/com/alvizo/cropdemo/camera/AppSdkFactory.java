package com.alvizo.cropdemo.camera;

import android.app.Application;

import com.alvizo.cropdemo.SdkFactory;

/** The app's routines: the build carries no document-processing engine, so their sdk is null. */
public class AppSdkFactory implements SdkFactory {

    public AppSdkFactory(Application application) {
    }

    @Override
    public Routine createRoutine() {
        return new Routine(null);
    }
}
