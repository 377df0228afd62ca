/*
 * Holds one Otto Bus for the whole process, created when the class loads.
 */
package com.telrazo.sijibao.utl;

import com.squareup.otto.Bus;

/**
 * The app-wide event bus.
 */
public class BusProvider {
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
