/*
 * Callback type that performs one operation on an activity of type A.
 */
package com.alvizo.cropdemo.util;

import android.app.Activity;

public interface Action<A extends Activity> {

    void run(A activity);
}
