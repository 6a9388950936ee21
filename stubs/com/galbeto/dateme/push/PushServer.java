package com.galbeto.dateme.push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the push server's legacy HTTP send endpoint, which cannot be reached here. It
 * listens on 127.0.0.1, takes the POST that WorkSpace.sendMessage makes, answers with a message
 * id and keeps each message's "data" for its topic, so that a run can read what was pushed to a
 * user. Point the app at it with the system property dateme.pushUrl set to url().
 */
public class PushServer {
    private final HttpServer server;
    private final Map<String, List<JSONObject>> pushed = new HashMap<>();

    public PushServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fcm/send", this::send);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/fcm/send";
    }

    /** The "data" of each message pushed to a topic, such as "/topics/" + userKey, oldest first. */
    public synchronized List<JSONObject> pushedTo(String topic) {
        return new ArrayList<>(pushed.getOrDefault(topic, new ArrayList<>()));
    }

    public void stop() {
        server.stop(0);
    }

    private void send(HttpExchange exchange) throws IOException {
        int status;
        String answer;
        try {
            if (!"POST".equals(exchange.getRequestMethod()) || exchange.getRequestHeaders().getFirst("Authorization") == null) {
                throw new IllegalArgumentException("a POST with an Authorization header is wanted");
            }
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                List<JSONObject> messages = pushed.computeIfAbsent(body.getString("to"), topic -> new ArrayList<>());
                messages.add(body.getJSONObject("data"));
                status = 200;
                answer = new JSONObject().put("message_id", messages.size()).toString();
            }
        } catch (Exception e) {
            status = 400;
            answer = String.valueOf(e.getMessage());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
