package com.selnevia.reelvideo.storysaver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves pages and files on 127.0.0.1 for the tests and records each request's path and cookies.
 */
public class TestServer implements AutoCloseable {
    public final HttpServer server;
    /**
     * These are thread-safe collections because the handler runs on server threads while the test
     * thread fills files and reads the logs.
     */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<String> cookies = new CopyOnWriteArrayList<>();

    public TestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            // A missing header is stored as an empty string, so cookies stays the same length as
            // requests and index i in one matches index i in the other.
            cookies.add(cookie == null ? "" : cookie);
            byte[] body = files.get(path);
            // A length of -1 tells the server that the 404 has no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    /**
     * The port is whatever the system assigned when the server was created on port 0.
     */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void put(String path, String text) {
        files.put(path, text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
