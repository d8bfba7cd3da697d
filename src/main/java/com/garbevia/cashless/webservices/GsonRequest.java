/*
 * Volley request that sends a body object as JSON and turns the answer's bytes back into an
 * instance of the given class, using the Gson instance passed in. Volley calls getBody when
 * sending and parseNetworkResponse once the answer arrives. It then calls deliverResponse with the
 * parsed value, which goes to the listener. Malformed JSON goes to the error listener as a
 * ParseError instead.
 */
package com.garbevia.cashless.webservices;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Volley request that sends its body object as JSON and parses the answer into the given class.
 *
 * @param <T> the class of the answer.
 */
public class GsonRequest<T> extends Request<T> {

    private final Class<T> clazz;
    private final Object body;
    private final Response.Listener<T> listener;
    private final Gson gson;

    public GsonRequest(int method, String url, Class<T> clazz, Object body, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, Gson gson) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.body = body;
        this.listener = listener;
        this.gson = gson;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null body sends no body at all. Otherwise the JSON is encoded in UTF-8 to match the
        // content type declared above.
        return body == null ? null : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the answer's Content-Type header, with UTF-8 when the header
            // names none.
            String json = new String(response.data,
                    Charset.forName(HttpHeaderParser.parseCharset(response.headers, "utf-8")));
            // Cache headers are parsed from the answer, so Volley caches it as the server's
            // headers say.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            // Only malformed JSON is caught here, and it reaches the error listener rather than
            // the listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
