/* Stand-in for the project's Volley fork: a failed request, with the HTTP status when there was one. */
package com.android.volley.error;

public class VolleyError extends Exception {
    public final int statusCode;

    public VolleyError(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        this.statusCode = 0;
    }
}
