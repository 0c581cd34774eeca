/*
 * Receives string results through two success methods, one keyed and allowed to throw
 * JSONException, and one error method.
 */
package com.ellara.selfiecamera.network;

import org.json.JSONException;

public interface VolleyCallback {
    void onSuccessResponse(String result, String key) throws JSONException;

    void onSuccessResponse(String result);

    void onErrorResponse(String result);
}
