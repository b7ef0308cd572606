// Stand-in for the game platform's server, which is not part of this project: a small in-memory
// HTTP server on 127.0.0.1 that takes the SDK's order logs and keeps its text data entries, for the
// tests and the start example.
package com.ralnevan.android.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class PlatformServer implements HttpHandler {
    /** The port that RalnevanServerUrl names in AndroidManifest.xml. */
    public static final int PORT = 18080;

    private final HttpServer server;
    private final List<JSONObject> logs = new ArrayList<JSONObject>();
    private final Map<String, Map<String, JSONObject>> namespaces = new HashMap<String, Map<String, JSONObject>>();
    private int lastKey = 0;

    private PlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this);
    }

    public static PlatformServer start() throws IOException {
        PlatformServer platformServer = new PlatformServer();
        platformServer.server.start();
        return platformServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** The order logs received, oldest first. */
    public synchronized List<JSONObject> getLogs() {
        return new ArrayList<JSONObject>(logs);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().split("/");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String answer = "{}";
        try {
            if (path.length == 2 && path[1].equals("_api_currency_tr") && method.equals("POST")) {
                logs.add(new JSONObject(body));
            } else if ((path.length == 3 || path.length == 4) && path[1].equals("textdata")) {
                Map<String, JSONObject> entries = namespaces.get(path[2]);
                if (entries == null) {
                    entries = new LinkedHashMap<String, JSONObject>();
                    namespaces.put(path[2], entries);
                }
                String key = path.length == 4 ? path[3] : null;
                if (key == null && method.equals("GET")) {
                    String query = exchange.getRequestURI().getQuery();
                    JSONArray found = new JSONArray();
                    for (String k : (query == null ? "" : query.replaceFirst("^keys=", "")).split(",")) {
                        if (entries.containsKey(k)) {
                            found.put(entries.get(k));
                        }
                    }
                    answer = found.toString();
                } else if (key == null && method.equals("POST")) {
                    JSONObject entry = new JSONObject(body).put("key", String.valueOf(++lastKey));
                    entries.put(entry.getString("key"), entry);
                    answer = entry.toString();
                } else if (key != null && !entries.containsKey(key)) {
                    status = 404;
                    answer = "{\"error\":\"no entry " + key + "\"}";
                } else if (key != null && method.equals("PUT")) {
                    entries.put(key, new JSONObject(body).put("key", key));
                } else if (key != null && method.equals("DELETE")) {
                    entries.remove(key);
                } else {
                    status = 405;
                }
            } else {
                status = 404;
            }
        } catch (JSONException e) {
            status = 400;
            answer = JSONObject.quote(e.getMessage());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
