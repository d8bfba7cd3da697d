package com.garbevia.cashless.webservices;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.garbevia.cashless.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

/**
 * FCS-tailored Volley manager with methods for easily executing well-known request types.
 */
public class VolleyManager {

    private static final String TAG = VolleyManager.class.getName();
    private static final String HEADER_AUTHENTICATION_KEY = "Authorization";

    /**
     * The parameters go both to GsonRequest and into the headers, and the request is retried under
     * the default policy.
     */
    public static <T> GsonRequest<T> executeAuthenticationRequest(final int method,
                                                                  final String path,
                                                                  final Class<T> clazz,
                                                                  final Map<String, String> parameters,
                                                                  final Response.Listener<T> listener,
                                                                  final Response.ErrorListener errorListener){
        // The path is appended as is, with no separator added, so the two strings must join into a
        // valid URL.
        final String baseUrl = VolleyHelper.getContext().getString(R.string.server_url);
        GsonRequest<T> request = new GsonRequest<T>(method, baseUrl + path, clazz, parameters, listener, errorListener, new Gson()) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = getFCSHeaders();
                // Parameters are merged after the FCS headers, so a parameter named Authorization
                // replaces the FCS value. A null map throws NullPointerException when Volley asks
                // for the headers.
                headers.putAll(parameters);
                return headers;
            }
        };

        VolleyHelper.addRequest(request);
        return request;
    }
    /**
     * Executes a Gson request with default parameters.
     *
     * @param clazz the class to parse into.
     * @param path  the path to the resource.
     * @param <T>   The class of the response.
     * @return a reference to the new request.
     */
    public static <T> GsonRequest<T> executeNewGsonRequest(final int method,
                                                           final String path,
                                                           final Class<T> clazz,
                                                           final Response.Listener<T> listener,
                                                           final Response.ErrorListener errorListener) {
        // Passes an empty String as the body argument, not null.
        return executeNewGsonRequest(method, path, clazz, "", listener, errorListener);
    }

    /**
     * Executes a Gson request with the FCS headers.
     *
     * @param method        The GET/POST/PUT request.
     * @param path          The path to the resource.
     * @param clazz         The class to deserialize into.
     * @param parameters    The request body.
     * @param listener      Results listener.
     * @param errorListener Error listener.
     * @param <T>           The data type of the class.
     * @return A new GsonRequest.
     */
    public static <T> GsonRequest<T> executeNewGsonRequest(final int method,
                                                           final String path,
                                                           final Class<T> clazz,
                                                           final Object parameters,
                                                           final Response.Listener<T> listener,
                                                           final Response.ErrorListener errorListener) {
        // Create the request.
        final String baseUrl = VolleyHelper.getContext().getString(R.string.server_url);
        // Headers are rebuilt on every getHeaders call, so each attempt gets a fresh map.
        GsonRequest<T> request = new GsonRequest<T>(method, baseUrl + path, clazz, parameters, listener, errorListener, new Gson()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getFCSHeaders();
            }
        };

        VolleyHelper.addRequest(request);
        return request;
    }

    /**
     * Gets the headers needed to communicate with FCS server.
     *
     * @return the headers needed to communicate with FCS server.
     */
    private static Map<String, String> getFCSHeaders() {
        // A new map per call lets a caller such as executeAuthenticationRequest add entries
        // without affecting other requests.
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_AUTHENTICATION_KEY, VolleyHelper.getContext().getString(R.string.api_authentication));
        return headers;
    }

    /**
     * Same as the FCS-header overload of executeNewGsonRequest, but queued with no retries, so the
     * first failure is final.
     */
    public static <T> GsonRequest<T> executeSingleTryGsonRequest(final int method,
                                                           final String path,
                                                           final Class<T> clazz,
                                                           final Object parameters,
                                                           final Response.Listener<T> listener,
                                                           final Response.ErrorListener errorListener) {
        // Create the request.
        final String baseUrl = VolleyHelper.getContext().getString(R.string.server_url);
        GsonRequest<T> request = new GsonRequest<T>(method, baseUrl + path, clazz, parameters, listener, errorListener, new Gson()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getFCSHeaders();
            }
        };

        VolleyHelper.addSingleTryRequest(request);
        return request;
    }

    /**
     * Executes a request to the full path that is tried only once, without the FCS headers.
     */
    public static <T> GsonRequest<T> executeSingleTryGsonRequest(final int method,
                                                                 final String fullPath,
                                                                 final Class<T> clazz,
                                                                 final Response.Listener<T> listener,
                                                                 final Response.ErrorListener errorListener) {
        // Create the request.
        GsonRequest<T> request = new GsonRequest<>(method, fullPath, clazz, null, listener, errorListener, new Gson());

        // Takes a full URL rather than a server-relative path, and sends a null body and no FCS
        // headers.
        VolleyHelper.addSingleTryRequest(request);
        return request;
    }

    /**
     * Executes a HEAD request that delivers the response headers.
     */
    public static JsonRequest<Map<String, String>> executeHeadRequest(final String fullPath,
                                                            final Response.Listener<Map<String, String>> listener,
                                                            final Response.ErrorListener errorListener) {
        // Create the request.
        JsonRequest<Map<String, String>> request = new JsonRequest<Map<String, String>>(Request.Method.HEAD, fullPath, null, listener, errorListener) {
            // A HEAD response has no body, so nothing is parsed, and the listener receives the raw
            // response headers.
            @Override
            protected Response<Map<String, String>> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The cache entry is derived from those same headers.
                    return Response.success(response.headers, HttpHeaderParser.parseCacheHeaders(response));
                } catch (JsonSyntaxException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };

        // HEAD probes are never retried.
        VolleyHelper.addSingleTryRequest(request);
        return request;
    }
}
