/*
 * Stand-in for the app's server (which cannot be had): a small HTTP server on 127.0.0.1 built on
 * the JDK's com.sun.net.httpserver. It answers only the endpoints that parts register, from the
 * data it holds in its Store and changes as requests arrive. It is not a library stand-in; the app
 * reaches it because the app's own server-address setting is pointed at url().
 *
 * Extending it: each part adds ONE class of its own in package appserver.parts that implements
 * ServerPart; start() finds every such class on the class path and calls register(server), where
 * the part maps its paths with server.handle(path, handler). No shared file is edited.
 */
package appserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class AppServer {
    private static AppServer instance;

    private final HttpServer http;
    private final Store store = new Store();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    /** Answers one request; see Exchange for reading it and writing the answer. */
    public interface Handler {
        void handle(Exchange exchange, Store store) throws Exception;
    }

    private AppServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", exchange -> {
            Exchange ex = new Exchange(exchange);
            try {
                Handler handler = handlers.get(ex.path());
                if (handler == null) {
                    ex.status(404, "no endpoint " + ex.path());
                } else {
                    handler.handle(ex, store);
                }
            } catch (Exception e) {
                ex.status(500, String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
        http.start();
    }

    /**
     * Starts the server once (later calls return the running one) with every part registered and
     * the store filled from seed ({"table": [rows...], ...}; null for none).
     */
    public static synchronized AppServer start(String seed) throws Exception {
        if (instance == null) {
            instance = new AppServer();
            instance.registerParts();
        }
        if (seed != null) {
            instance.store.seed(new JSONObject(seed));
        }
        return instance;
    }

    /** The address to give the app's server setting, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** Maps a path (exact, with leading "/", no query) to its handler. */
    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    private void registerParts() throws Exception {
        Enumeration<URL> dirs = AppServer.class.getClassLoader().getResources("appserver/parts");
        while (dirs.hasMoreElements()) {
            URL dir = dirs.nextElement();
            if (!"file".equals(dir.getProtocol())) {
                continue;
            }
            File[] files = new File(URLDecoder.decode(dir.getPath(), "UTF-8")).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                String name = file.getName();
                if (!name.endsWith(".class") || name.contains("$")) {
                    continue;
                }
                Class<?> cls = Class.forName("appserver.parts." + name.substring(0, name.length() - 6), true,
                        AppServer.class.getClassLoader());
                if (ServerPart.class.isAssignableFrom(cls)) {
                    ((ServerPart) cls.getDeclaredConstructor().newInstance()).register(this);
                }
            }
        }
    }
}
