/*
 * Builds a Volley string request from the base URL plus a path, puts it on the shared queue, and
 * routes success or failure to the context. The context must implement TaskListner or the
 * constructor throws ClassCastException. The callback gets the path rather than the full URL, so a
 * listener can tell its requests apart by path.
 */
package com.fentadex.nutrifi.util;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a request to a path of the backend and hands the answer to the caller, which is the
 * TaskListner, with the same path.
 */
public class VolleyRequester {

    private final Context context;
    private final TaskListner listener;

    public VolleyRequester(Context context) {
        this.context = context;
        this.listener = (TaskListner) context;
    }

    /**
     * GET sends params in the query, other methods as a form. requestCode and showProgress are
     * taken in the callers' form and not used.
     */
    public void StringRequester(final String path, int method, final Map<String, String> params,
                                final Map<String, String> headers, int requestCode, boolean showProgress) {
        // Base and path are joined as plain strings; no separator is added between them.
        Uri.Builder url = Uri.parse(AppUtil.getBaseUrl(context) + path).buildUpon();
        // For GET the params go into the query string, URL-encoded by Uri.Builder; getParams still
        // returns them, but Volley sends a body only for methods such as POST and PUT.
        if (method == Request.Method.GET && params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        StringRequest request = new StringRequest(method, url.build().toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onTaskFinished(path, response, 0);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("VolleyRequester", path + " failed : " + error);
                        // networkResponse is null when no HTTP answer arrived, as on a timeout or
                        // with no connection, and that is reported as -1 with an empty body.
                        // Otherwise the error body is decoded with the platform default charset.
                        if (error.networkResponse == null) {
                            listener.onTaskFinished(path, "", -1);
                        } else {
                            listener.onTaskFinished(path, new String(error.networkResponse.data),
                                    error.networkResponse.statusCode);
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers != null ? headers : new HashMap<String, String>();
            }
        };
        AppVolley.getRequestQueue().add(request);
    }
}
