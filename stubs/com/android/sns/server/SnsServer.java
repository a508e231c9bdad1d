/*
 * Stand-in for the SDK's server (not the real one): a small HTTP server on this machine. It serves
 * only what the run gives it (a config JSON file and a folder of documents), answers the way
 * NetworkClient reads answers, and decodes, prints and keeps every request it gets (REQUESTS).
 * Routes: see README.md, "The server stand-in".
 * Start from Java: SnsServer.start(port, configFile, docsDir) (port 0 = a free port; returns the
 * port), then set the system property "sns.server" to "http://localhost:<port>/".
 * Start from a shell: java ... com.android.sns.server.SnsServer [port] [configFile] [docsDir].
 */
package com.android.sns.server;

import com.android.sns.sdk.Base642;
import com.android.sns.sdk.Base64Codec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SnsServer {

    private static final String TAG = "SnsServer";

    /**
     * Every request received, in order: "method" and "path", then its decoded parameters (a report's
     * params as RequestParams builds them, e.g. api, ck, cv).
     */
    public static final List<Map<String, String>> REQUESTS = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private static HttpServer server;
    private static File configFile;
    private static File docsDir;

    private SnsServer() {
    }

    /**
     * Serves configFile for "adconf" and the files of docsDir on 127.0.0.1; either may be null. A
     * server already running is stopped first.
     */
    public static synchronized int start(int port, String config, String docs) throws IOException {
        stop();
        configFile = config == null ? null : new File(config);
        docsDir = docs == null ? null : new File(docs);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    handleRequest(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8866,
                args.length > 1 ? args[1] : "example/config.json",
                args.length > 2 ? args[2] : "example/docs");
        System.out.println("[" + TAG + "] listening on http://localhost:" + port + "/");
    }

    private static void handleRequest(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.substring(1).split("/", 2);
        String route = parts[0];
        String rest = parts.length > 1 ? parts[1] : "";
        Map<String, String> request = new LinkedHashMap<>();
        request.put("method", method);
        request.put("path", path);

        if ("POST".equals(method)) {
            // Reports and the config request: a body encoded as RequestParams.encodeQuery does.
            request.putAll(decodeParams(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            log(request);
            if ("adconf".equals(route) && configFile != null && configFile.isFile()) {
                String json = new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8);
                // NetworkClient.decodeResponse reverses this: Base64Codec, then URL decoding.
                String answer = Base64Codec.encode(URLEncoder.encode(json, "UTF-8").getBytes(StandardCharsets.UTF_8));
                send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 204, null);
            }
            return;
        }

        // The GET requests are read as they come (their requests are marked raw-response), so the files
        // are sent as they are.
        String query = exchange.getRequestURI().getRawQuery();
        File file = null;
        if ("law".equals(route)) {
            // law/<company>?doc=<name>
            String doc = query != null && query.startsWith("doc=") ? query.substring(4) : "";
            request.put("company", rest);
            request.put("doc", doc);
            file = docFile(doc + ".txt");
        } else if ("age".equals(route)) {
            // age/<appID>_<companyID>_<av>
            request.put("key", rest);
            file = docFile("age.json");
        } else if ("preconf".equals(route)) {
            request.putAll(decodeParams(query));
            file = docFile("preconf.json");
        } else if ("files".equals(route)) {
            file = docFile(rest);
        }
        log(request);
        if (file != null && file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, null);
        }
    }

    private static File docFile(String name) {
        return docsDir == null || name.length() == 0 ? null : new File(docsDir, name);
    }

    /**
     * "a=1&b=2" after Base642 and URL decoding; an empty text gives no params.
     */
    private static Map<String, String> decodeParams(String encoded) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.trim().length() == 0) {
            return params;
        }
        String query = URLDecoder.decode(Base642.decode(encoded.trim()), "UTF-8");
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    private static void log(Map<String, String> request) {
        REQUESTS.add(request);
        System.out.println("[" + TAG + "] " + request);
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
