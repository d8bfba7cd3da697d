package com.garbevia.cashless.webservices;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Helper class for Volley functionality.
 */
public class VolleyHelper {

    /**
     * Read only by init, so changing either value afterwards does not affect the policies already
     * built.
     */
    public static int MAX_RETRIES = 3;
    /**
     * 120000 ms is two minutes for the first attempt.
     */
    public static int TIMEOUT_MS = 120000;
    // RequestQueue for handling all network requests.
    private static RequestQueue mRequestQueue;
    private static RetryPolicy mPolicy;
    private static RetryPolicy mSingleTryPolicy;
    // Application context needed for RequestQueue initialization.
    private static Context mContext;

    /**
     * Disable the default constructor.
     */
    private VolleyHelper() {

    }

    /**
     * Initialize the RequestQueue.
     *
     * @param context an Application context.
     */
    public static void init(Context context) {
        mContext = context;
        mRequestQueue = Volley.newRequestQueue(context, new HurlStack() {
            // Only a request with a body is streamed chunked: the JDK's HttpURLConnection (the
            // Robolectric host's) refuses a streaming mode on a request that sends no body.
            @Override
            protected OutputStream createOutputStream(Request<?> request, HttpURLConnection connection, int length) throws IOException {
                // A chunk length of 0 lets HttpURLConnection choose its default chunk size, so the
                // body length is never sent up front.
                connection.setChunkedStreamingMode(0);
                return super.createOutputStream(request, connection, length);
            }
        });

        // With Volley's default backoff multiplier of 1, the timeout doubles on each retry: 120 s,
        // 240 s, 480 s and 960 s across up to four attempts.
        mPolicy = new DefaultRetryPolicy(
                TIMEOUT_MS,
                MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        // Zero retries means exactly one attempt, bounded by TIMEOUT_MS.
        mSingleTryPolicy = new DefaultRetryPolicy(
                TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    /**
     * Add the provided request to the RequestQueue. It must be initialized first or this will fail.
     *
     * @param request the request.
     */
    public static void addRequest(Request<?> request) {
        request.setRetryPolicy(mPolicy);
        mRequestQueue.add(request);
    }

    /**
     * Same as addRequest, but a timeout or network error reaches the error listener after the
     * first attempt.
     */
    public static void addSingleTryRequest(Request<?> request) {
        request.setRetryPolicy(mSingleTryPolicy);
        mRequestQueue.add(request);
    }

    /**
     * Cancels all pending requests by filter such that nothing will ever be delivered for the sequence.
     */
    public static void cancelAll() {
        // The filter accepts every request, so untagged requests are cancelled too, unlike
        // cancelAll(tag).
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * Cancels all requests in this queue for the given tag.
     *
     * @param tag the tag to cancel requests by.
     */
    public static void cancelAll(Object tag) {
        // Volley rejects a null tag with IllegalArgumentException.
        mRequestQueue.cancelAll(tag);
    }

    /**
     * @return the context provided to the RequestQueue
     */
    public static Context getContext() {
        // Null until init runs, and every VolleyManager request except the two full-URL ones calls
        // getString on it.
        return mContext;
    }

}
