/*
 * Every request goes through one Volley queue, built from the application context on the first
 * getInstance call. getResponse wraps the caller's form parameters and callback in a
 * StringRequest. A callback that fails to parse the body with a JSONException gets that failure
 * back through its own onErrorResponse, so the caller handles bad JSON and network errors in one
 * place.
 */
package com.ellara.crossads.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ellara.selfiecamera.network.VolleyCallback;

import org.json.JSONException;

import java.util.Map;

/**
 * One request queue for the app. Answers come back on the main thread, each to the callback under the
 * key that its request was sent with.
 */
public class MyVolley {

    private static MyVolley instance;
    private final RequestQueue requestQueue;

    private MyVolley(Context context) {
        // The application context keeps the queue from holding on to the activity that first asked
        // for it.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized ensures the queue is created once even with concurrent first calls. Only the
     * first call's context is used; later ones are ignored.
     */
    public static synchronized MyVolley getInstance(Context context) {
        if (instance == null) {
            instance = new MyVolley(context);
        }
        return instance;
    }

    public void getResponse(int method, String url, final Map<String, String> params, final VolleyCallback callback, final String key) {
        Request<String> request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    callback.onSuccessResponse(response, key);
                } catch (JSONException e) {
                    // Parse errors reach the same callback as network errors, carrying the
                    // exception's message, which can be null.
                    callback.onErrorResponse(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf gives the error's toString text, or "null" for a null error.
                callback.onErrorResponse(String.valueOf(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads getParams to build the form body of POST and PUT requests; a GET
                // request sends no body. A null map means no body.
                return params;
            }
        };
        requestQueue.add(request);
    }
}
