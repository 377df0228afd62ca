/*
 * Stand-in for the document-camera SDK's factory (the SDK and its native imaging engine can't be
 * had here): it only keeps the application the acquirer hands it, and creates no engine.
 */
package com.alvizo.cropdemo.camera;

import android.app.Application;

public class AppSdkFactory {
    private final Application application;

    public AppSdkFactory(Application application) {
        this.application = application;
    }
}
