package com.ralnevan.android.utils;

import com.ralnevan.android.ServerConfig;
import com.ralnevan.android.lang.SDKException;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Background job that drains the RemoteLogger queue over HTTP.
 */
final class SendTask implements Runnable {
    final RemoteLogger logger;

    SendTask(RemoteLogger logger) {
        this.logger = logger;
    }

    @Override
    public void run() {
        // Cleared only after sending ends, so a new log can start the next sender. A log queued
        // after the queue was found empty, but before the flag is cleared, goes with this sender.
        while (sendPendingLogs(logger.pendingLogs)) {
            synchronized (logger) {
                if (logger.pendingLogs.isEmpty()) { logger.sending = false; return; }
            }
        }
        logger.sending = false;
    }

    // Posts the head of the queue until it is empty (true) or a post fails or the response
    // handler returns null (false).
    private static boolean sendPendingLogs(ConcurrentLinkedQueue<JSONObject> queue) {
        String baseUrl = null;
        try {
            baseUrl = ServerConfig.getInstance().getBaseUrl();
        } catch (SDKException e) {
            SdkLog.e("RemoteLogger", "Ralnevan system is not ready.", e);
            return false;
        }
        // All logs are posted to this path under the server base URL.
        String url = baseUrl + "/_api_currency_tr";

        DefaultHttpClient httpclient = new DefaultHttpClient();
        try {
            while (true) {
                // peek, not poll, keeps the item queued; whether it is removed depends on
                // LogResponseHandler, which gets the queue.
                JSONObject item = queue.peek();
                if (item == null) { return true; }

                HttpPost httppost = new HttpPost(url);

                httppost.setHeader("Content-Type", "application/json");

                httppost.setEntity(new StringEntity(item.toString()));

                String responseBody = httpclient
                        .execute(httppost, new LogResponseHandler(
                                queue));

                // A null response body ends this run and leaves remaining items for the next
                // sender.
                if (responseBody == null) { return false; }
            }
        } catch (ClientProtocolException e) {
            SdkLog.e("RemoteLogger", "Could not log:", e);
        } catch (IOException e) {
            SdkLog.e("RemoteLogger", "Could not log:", e);
        } finally {
            // Shut down in finally so connections are released after success, an I/O error or an
            // early return.
            httpclient.getConnectionManager().shutdown();
        }
        return false;
    }
}
