package com.fentadex.nutrifi.util;

/**
 * Receives the answer of a request made through VolleyRequester, on the main thread.
 */
public interface TaskListner {

    /**
     * @param url       the path the request was made with
     * @param response  the body of the answer; for a failed request the error body, or "" when
     *                  there is none
     * @param errorCode 0 on success, else the HTTP status code, or -1 when no answer came
     */
    void onTaskFinished(String url, String response, int errorCode);
}
