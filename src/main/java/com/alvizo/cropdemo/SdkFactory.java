package com.alvizo.cropdemo;

import android.graphics.Point;

/**
 * Gives the image processing routines; a routine's sdk is null when no processing engine is
 * available, and images are then used at their decoded size.
 */
public interface SdkFactory {

    Routine createRoutine();

    interface Sdk {
        /** The largest size, not above the given one, that the engine processes. */
        Point supportImageSize(Point size);
    }

    class Routine implements AutoCloseable {
        public final Sdk sdk;

        public Routine(Sdk sdk) {
            this.sdk = sdk;
        }

        @Override
        public void close() {
        }
    }
}
