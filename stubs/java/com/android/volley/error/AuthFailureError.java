/* Stand-in for the project's Volley fork: thrown while a request builds its parameters. */
package com.android.volley.error;

public class AuthFailureError extends VolleyError {
    public AuthFailureError(String message) {
        super(message, 0);
    }
}
