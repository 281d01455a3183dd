package org.elviro.rastreamentoveicular.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue the portal requests and images go through. When the system property
 * "portal.url" is set (for example http://127.0.0.1:8089), every request goes to that scheme, host
 * and port instead of the one in its URL.
 */
public class VolleyUtils {

    private static VolleyUtils instance;
    private final RequestQueue requestQueue;

    private VolleyUtils(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                String portalUrl = System.getProperty("portal.url");
                if (portalUrl == null || portalUrl.isEmpty()) {
                    return originalUrl;
                }
                // Keeps the path and query: "https://host.example/a/b" becomes "<portal.url>/a/b".
                return originalUrl.replaceFirst("^[a-zA-Z]+://[^/]+", portalUrl);
            }
        }));
    }

    public static synchronized VolleyUtils getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyUtils(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
