/*
 * Chooses the message by the error's cause first, then by status code: a timeout, a connect or
 * host-lookup failure, a code of 500 or above, or else a generic text.
 */
package com.telrazo.sijibao.ordertool.utils;

import android.content.Context;

import com.android.volley.error.VolleyError;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * The text shown for a failed request.
 */
public class VolleyErrorHelper {
    public static String getMessage(VolleyError error, Context context) {
        Throwable cause = error.getCause();
        if (cause instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        if (cause instanceof ConnectException || cause instanceof UnknownHostException) {
            return "网络连接失败，请检查网络";
        }
        if (error.statusCode >= 500) {
            return "服务器繁忙，请稍后重试";
        }
        return "网络请求失败";
    }
}
