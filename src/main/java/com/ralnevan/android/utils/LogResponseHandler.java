package com.ralnevan.android.utils;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Removes the sent log from the head of the queue once the server accepted it.
 */
final class LogResponseHandler implements ResponseHandler<String> {
    private final ConcurrentLinkedQueue<JSONObject> queue;

    LogResponseHandler(ConcurrentLinkedQueue<JSONObject> queue) {
        this.queue = queue;
    }

    /**
     * @return The response body, or null on a non-2xx status, which leaves the log queued.
     */
    @Override
    public String handleResponse(HttpResponse response) throws IOException {
        int status = response.getStatusLine().getStatusCode();
        // Returning null rather than throwing leaves the log at the head for the next send.
        if (status < 200 || status >= 300) {
            return null;
        }
        // Removes whatever is at the head, which must be the log just sent; on an empty queue poll
        // returns null and removes nothing.
        queue.poll();
        HttpEntity entity = response.getEntity();
        return entity == null ? "" : EntityUtils.toString(entity);
    }
}
