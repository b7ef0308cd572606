/*
 * Wraps the server's textdata resource. Get, create, update and delete each wrap their callback in
 * a Reply that turns a successful body into that callback's result type, then hand it to request,
 * which does the HTTP call. request builds a fresh client per call, sends the entry's JSON when
 * there is one, and passes on either a 2xx body or an Error; parse and I/O failures become an
 * Error with code 0. Nothing orders concurrent calls.
 */
package com.ralnevan.android.social.jp;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.text.TextUtils;

import com.ralnevan.android.Error;
import com.ralnevan.android.ServerConfig;
import com.ralnevan.android.lang.SDKException;

/**
 * Text data entries kept on the platform server under a namespace. Each call makes one request on a
 * thread of its own and calls back on that thread.
 */
public final class Textdata {

    /**
     * An entry; its fields, the server-given "key" among them, are kept as one JSON object.
     */
    public static class TextdataEntry {
        /**
         * Starts as an empty object, so a new entry sends {} until setFromJson replaces it.
         */
        private JSONObject json = new JSONObject();

        public TextdataEntry() {
        }

        public void setFromJson(JSONObject json) {
            // Keeps the given object itself, so later changes to that object show in the entry.
            this.json = json;
        }

        public JSONObject toJsonObject() {
            return json;
        }
    }

    public static interface OnGetEntriesComplete {
        public void onSuccess(ArrayList<TextdataEntry> results);

        public void onError(Error error);
    }

    public static interface OnCreateEntryComplete {
        public void onSuccess(TextdataEntry entry);

        public void onError(Error error);
    }

    public static interface OnUpdateEntryComplete {
        public void onSuccess();

        public void onError(Error error);
    }

    /** What a request does with a 2xx answer's body, or with its failure. */
    private static interface Reply {
        /**
         * May throw JSONException on a body it cannot parse; request turns that into an Error with
         * code 0.
         */
        void onBody(String body) throws JSONException;

        void onError(Error error);
    }

    public static void getEntries(String namespace, ArrayList<String> keys, final OnGetEntriesComplete o) {
        // Keys join into one comma-separated query: keys a and b in namespace profile request
        // profile?keys=a,b, and an empty list sends keys with no value.
        request("GET", namespace + "?keys=" + TextUtils.join(",", keys), null, new Reply() {
            @Override
            public void onBody(String body) throws JSONException {
                JSONArray array = new JSONArray(body);
                ArrayList<TextdataEntry> results = new ArrayList<TextdataEntry>();
                // The body must be a JSON array of objects; results keep the server's order.
                for (int i = 0; i < array.length(); i++) {
                    TextdataEntry entry = new TextdataEntry();
                    entry.setFromJson(array.getJSONObject(i));
                    results.add(entry);
                }
                o.onSuccess(results);
            }

            @Override
            public void onError(Error error) {
                o.onError(error);
            }
        });
    }

    public static void createEntry(String namespace, TextdataEntry entry, final OnCreateEntryComplete o) {
        request("POST", namespace, entry, new Reply() {
            @Override
            public void onBody(String body) throws JSONException {
                // The server's answer, not the sent entry, becomes the result, so it carries the
                // key the server assigned.
                TextdataEntry created = new TextdataEntry();
                created.setFromJson(new JSONObject(body));
                o.onSuccess(created);
            }

            @Override
            public void onError(Error error) {
                o.onError(error);
            }
        });
    }

    public static void updateEntry(String namespace, String key, TextdataEntry entry, OnUpdateEntryComplete o) {
        request("PUT", namespace + "/" + key, entry, done(o));
    }

    public static void deleteEntry(String namespace, String key, OnUpdateEntryComplete o) {
        request("DELETE", namespace + "/" + key, null, done(o));
    }

    /**
     * Update and delete ignore the body and report only success or the Error.
     */
    private static Reply done(final OnUpdateEntryComplete o) {
        return new Reply() {
            @Override
            public void onBody(String body) {
                o.onSuccess();
            }

            @Override
            public void onError(Error error) {
                o.onError(error);
            }
        };
    }

    /**
     * Sends {@code method} to {server}/textdata/{path}, with the entry's JSON as the body when given.
     */
    private static void request(final String method, final String path, final TextdataEntry entry,
        final Reply reply) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                try {
                    // The URL is built at send time, so a call made before initialization ends in
                    // an Error with code 0 through the SDKException catch.
                    RequestBuilder builder = RequestBuilder.create(method)
                        .setUri(ServerConfig.getInstance().getBaseUrl() + "/textdata/" + path);
                    if (entry != null) {
                        builder.setEntity(new StringEntity(entry.toJsonObject().toString(),
                            ContentType.APPLICATION_JSON));
                    }
                    HttpResponse response = httpclient.execute(builder.build());
                    int status = response.getStatusLine().getStatusCode();
                    // A response without an entity counts as an empty body.
                    String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity());
                    // Integer division accepts every status from 200 to 299, e.g. 204 / 100 == 2,
                    // while 404 goes to onError with the body as description.
                    if (status / 100 == 2) {
                        reply.onBody(body);
                    } else {
                        reply.onError(new Error(status, body));
                    }
                } catch (SDKException e) {
                    reply.onError(new Error(0, e.getMessage()));
                } catch (IOException | JSONException e) {
                    // onBody runs inside the try, so a body it cannot parse reaches the caller as
                    // onError instead of onSuccess.
                    reply.onError(new Error(0, e.toString()));
                } finally {
                    // Runs on every path, so the client's connections are released whether the
                    // request succeeded or failed.
                    httpclient.getConnectionManager().shutdown();
                }
            }
        }).start();
    }
}
