/*
 * Keeps one process-wide Volley RequestQueue, built from the application context of the first
 * Context passed to getInstance; later contexts are ignored. Until getInstance has run with a
 * non-null context, the static getRequestQueue returns null. prepared reports whether both the
 * context and the queue are set.
 */
package com.VelteVia.DRAMeXchar.utils;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class VolleyUtil {

    private static Context mContext;
    private static RequestQueue mRequestQueue;

    private static VolleyUtil mInstance;

    private VolleyUtil(Context context) {
        mContext = context;
        mRequestQueue = getRequestQueue();
    }

    public static synchronized VolleyUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleyUtil(context);
        }

        return mInstance;
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            if (mContext != null) {
                mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
            }
        }
        return mRequestQueue;
    }

    public <T> void addStringRequestToQueue(StringRequest req) {
        // Each request gets a 10000 ms initial timeout, with Volley's default retry count and
        // backoff multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    public <T> boolean prepared() {
        if (mRequestQueue != null && mContext != null) {
            return true;
        }
        return false;
    }

}
