package com.fentadex.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's backend at https://api.nutrition.example/webservices, which can't be
 * reached here: a small HTTP server on 127.0.0.1 that keeps what it is sent and answers from what
 * it holds. It serves the calls the app makes, under /webservices:
 * POST saveGCMInfo (keeps the push registration of each userProfileId and answers it back),
 * GET firebaseTopics/getFirebaseTopicsList (the topics it was started with, as [{id, topicName}]) and
 * POST FirebaseSubscribedTopics/save (keeps the subscription and answers it back).
 */
public class BackendServer {

    public final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<String, Map<String, String>>();
    public final List<Map<String, String>> subscriptions = new CopyOnWriteArrayList<Map<String, String>>();
    /** "METHOD path" of each request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<String>();

    private final List<Map<String, Object>> topics = new ArrayList<Map<String, Object>>();
    private final HttpServer server;

    public BackendServer(String... topicNames) throws IOException {
        for (String topicName : topicNames) {
            Map<String, Object> topic = new LinkedHashMap<String, Object>();
            topic.put("id", topics.size() + 1);
            topic.put("topicName", topicName);
            topics.add(topic);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/webservices/", this::handle);
        server.start();
    }

    /** The address to point the app's "baseUrl" setting at. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/webservices";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String request = exchange.getRequestMethod() + " "
                + exchange.getRequestURI().getPath().substring("/webservices".length());
        requests.add(request);
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        int status = 200;
        Object answer;
        switch (request) {
            case "POST /saveGCMInfo":
                registrations.put(params.get("userProfileId"), params);
                answer = params;
                break;
            case "GET /firebaseTopics/getFirebaseTopicsList":
                answer = topics;
                break;
            case "POST /FirebaseSubscribedTopics/save":
                subscriptions.add(params);
                answer = params;
                break;
            default:
                status = 404;
                answer = Collections.singletonMap("message", "No such call: " + request);
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}
