/* Stand-in for the project's Volley fork: how long a request may take and how often it is retried. */
package com.android.volley;

public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();
}
