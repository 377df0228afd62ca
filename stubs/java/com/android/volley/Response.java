/* Stand-in for the project's Volley fork: the two callback types. */
package com.android.volley;

import com.android.volley.error.VolleyError;

public class Response {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
