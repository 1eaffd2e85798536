/*
 * Part of the stand-in for the app's server (see AppServer): one request as a handler sees it, and
 * the ways to answer it. ok/fail write the envelope the app's clients read:
 * {"success":true,"errorCode":0,"data":...} or {"success":false,"errorCode":n,"error":"..."}.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class Exchange {
    private final HttpExchange exchange;
    private String body;
    private byte[] raw;

    Exchange(HttpExchange exchange) {
        this.exchange = exchange;
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    public String path() {
        return exchange.getRequestURI().getPath();
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** A query parameter, or for a form body a form field; null when absent. */
    public String param(String name) throws IOException {
        String value = decode(exchange.getRequestURI().getRawQuery()).get(name);
        String type = header("Content-Type");
        if (value == null && type != null && type.startsWith("application/x-www-form-urlencoded")) {
            value = decode(body()).get(name);
        }
        return value;
    }

    public String body() throws IOException {
        if (body == null) {
            body = new String(bytes(), StandardCharsets.UTF_8);
        }
        return body;
    }

    /** The body as sent (e.g. a multipart upload). */
    public byte[] bytes() throws IOException {
        if (raw == null) {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            raw = out.toByteArray();
        }
        return raw;
    }

    /** The parts of a multipart body by name, each as sent. */
    public Map<String, byte[]> parts() throws IOException {
        String type = header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(bytes(), StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        for (int at = text.indexOf(boundary), next; at >= 0 && (next = text.indexOf(boundary, at + 1)) >= 0; at = next) {
            int name = text.indexOf("name=\"", at) + 6;
            parts.put(text.substring(name, text.indexOf('"', name)), Arrays.copyOfRange(raw, text.indexOf("\r\n\r\n", at) + 4, next - 2));
        }
        return parts;
    }

    /** The JSON body ({} when empty). */
    public JSONObject json() throws Exception {
        String text = body();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    public void ok(Object data) throws Exception {
        JSONObject envelope = new JSONObject().put("success", true).put("errorCode", 0);
        envelope.put("data", data == null ? JSONObject.NULL : data);
        send(200, "application/json; charset=utf-8", envelope.toString());
    }

    public void fail(int errorCode, String error) throws Exception {
        send(200, "application/json; charset=utf-8",
                new JSONObject().put("success", false).put("errorCode", errorCode).put("error", error).toString());
    }

    /** A failure whose data tells the caller more (a refused login: the account to activate). */
    public void fail(int errorCode, String error, Object data) throws Exception {
        send(200, "application/json; charset=utf-8", new JSONObject().put("success", false).put("errorCode", errorCode)
                .put("error", error).put("data", data).toString());
    }

    /** An HTTP error status with a plain-text reason. */
    public void status(int code, String reason) throws IOException {
        send(code, "text/plain; charset=utf-8", reason);
    }

    public void send(int code, String contentType, String text) throws IOException {
        sendBytes(code, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    /** A binary answer (e.g. a file to download). */
    public void sendBytes(int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> decode(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }
}
