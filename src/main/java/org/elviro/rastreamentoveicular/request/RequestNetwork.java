/*
 * Wraps a Volley request so that every answer reaches the caller as a raw NetworkResponse. A
 * concrete request builds one with its own Volley listeners and the caller's three listeners, then
 * passes it to sendRequest, which queues it. Volley then calls parseNetworkResponse and
 * deliverResponse for a 2xx answer, or deliverError otherwise. The three caller listeners are
 * invoked without null checks, so each must be supplied.
 */
package org.elviro.rastreamentoveicular.request;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.utils.VolleyUtils;

/**
 * A portal request whose answer is the raw NetworkResponse. The request's own Volley listeners
 * run first (they store the data), then the caller's: a 2xx goes to onSuccess, a 400 to onSuccess
 * too, a 401 to onUnathorized and any other HTTP error to onError with its response. An error
 * without a response reaches onError with a statusCode of 408 (timeout), 10 (no connection could
 * be made), 20 (other network failure), 30 (unreadable answer) or 40 (anything else).
 */
public class RequestNetwork extends Request<NetworkResponse> {

    /**
     * This is the request-side listener, run on a delivered response before successListener. It is
     * never called from deliverError, so nothing it does happens for a 400.
     */
    private final Response.Listener<NetworkResponse> responseListener;
    private final RequestNetworkSuccessListener successListener;
    private final RequestNetworkErrorListener errorListener;
    private final RequestNetworkUnathorizedListener unathorizedListener;

    public RequestNetwork(int method, String url, Response.Listener<NetworkResponse> responseListener, Response.ErrorListener responseErrorListener,
                          RequestNetworkSuccessListener successListener, RequestNetworkErrorListener errorListener, RequestNetworkUnathorizedListener unathorizedListener) {
        // Only the Volley error listener goes to the base class. super.deliverError calls it
        // before any caller listener runs.
        super(method, url, responseErrorListener);
        this.responseListener = responseListener;
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.unathorizedListener = unathorizedListener;
    }

    public static void sendRequest(RequestNetwork requestNetwork) {
        // Every request goes onto the one queue kept by VolleyUtils for the application instance.
        VolleyUtils.getInstance(ApplicationUtils.getInstance()).getRequestQueue().add(requestNetwork);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The body is not decoded here; the bytes reach the listeners untouched. Cache metadata is
        // taken from the response headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // The request's own listener comes first, so anything it stores, such as the session saved
        // by LoginRequest, is already in place when the caller's onSuccess runs.
        responseListener.onResponse(response);
        successListener.onSuccess(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Volley sends every non-2xx answer and every transport failure here.
        super.deliverError(error);
        NetworkResponse response = error.networkResponse;
        // When no HTTP answer exists, a synthetic response is built so that the listeners can
        // always read statusCode.
        if (response == null) {
            int statusCode;
            if (error instanceof TimeoutError) {
                statusCode = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
            } else if (error instanceof NoConnectionError) {
                statusCode = 10;
            } else if (error instanceof NetworkError) {
                statusCode = 20;
            } else if (error instanceof ParseError) {
                statusCode = 30;
            } else {
                statusCode = 40;
            }
            // The synthetic response has an empty body, no headers and a network time of 0.
            // Listeners can rely on its statusCode only.
            errorListener.onError(new NetworkResponse(statusCode, new byte[0], false, 0, new ArrayList<>()));
        } else if (response.statusCode == RequestNetworkConstants.REQUEST_UNAUTHORIZED) {
            // Unauthorized goes only to this listener; errorListener is not called for it.
            unathorizedListener.onUnathorized(response);
        } else if (response.statusCode == RequestNetworkConstants.REQUEST_BAD_REQUEST) {
            // A bad request reaches successListener, but responseListener is skipped, so the
            // request stores nothing. Success handlers must therefore check statusCode:
            // ComandosUtils shows its message only for REQUEST_OK.
            successListener.onSuccess(response);
        } else {
            errorListener.onError(response);
        }
    }

    public interface RequestNetworkSuccessListener {
        void onSuccess(NetworkResponse networkResponse);
    }

    public interface RequestNetworkErrorListener {
        void onError(NetworkResponse networkResponse);
    }

    public interface RequestNetworkUnathorizedListener {
        void onUnathorized(NetworkResponse networkResponse);
    }
}
