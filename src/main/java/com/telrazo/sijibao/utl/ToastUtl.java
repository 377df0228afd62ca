/*
 * Shows a toast with the given text and duration in a single call.
 */
package com.telrazo.sijibao.utl;

import android.content.Context;
import android.widget.Toast;

public class ToastUtl {
    public static void showToast(String text, Context context, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
