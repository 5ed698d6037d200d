// Stand-in servers for running the app under Robolectric: starts the app server (https 8848), the image-recognition
// and WeChat web APIs and the encyclopedia pictures (https 443) and the rubbish-sorting lookup (http 80) once per JVM, and holds their shared
// helpers (settings files, form/query parsing, JSON and XML replies, plain colour images).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class Stubs {
    /** A request handler that may throw; the caller answers 500 then. */
    interface Handler {
        void handle(HttpExchange x) throws Exception;
    }

    private Stubs() {
    }

    /**
     * Starts every stand-in server once per JVM (a system property guards it, so class loaders share it).
     * They are started from a daemon thread and run on daemon threads, so they end with the JVM.
     */
    public static void start() {
        if (System.getProperties().putIfAbsent("stubs.started", "true") != null) {
            return;
        }
        Exception[] error = new Exception[1];
        Thread starter = new Thread(() -> {
            try {
                String store = System.getProperty("javax.net.ssl.trustStore");
                char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "stubpass").toCharArray();
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(KeyStore.getInstance(new File(store), password), password);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(keys.getKeyManagers(), null, null);
                serve(HttpsServer.create(new InetSocketAddress(8848), 0), ssl, Map.of("/", AppServer::handle, "/images/", Stubs::image));
                serve(HttpsServer.create(new InetSocketAddress(443), 0), ssl, Map.of("/oauth/", AipServer::handle,
                        "/rest/", AipServer::handle, "/img/", Stubs::image, "/sns/", WeChatServer::handle, "/pay/", WeChatServer::handle, "/pic/", Stubs::image));
                serve(HttpServer.create(new InetSocketAddress(80), 0), null, Map.of("/txapi/", RubbishServer::handle));
            } catch (Exception e) {
                error[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (error[0] != null) {
            throw new IllegalStateException("stand-in servers did not start", error[0]);
        }
    }

    /** Binds each path prefix to its handler and starts the server. */
    private static void serve(HttpServer server, SSLContext ssl, Map<String, Handler> routes) {
        if (ssl != null) {
            ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(ssl));
        }
        routes.forEach((prefix, handler) -> server.createContext(prefix, x -> {
            try {
                handler.handle(x);
            } catch (Exception e) {
                e.printStackTrace();
                send(x, 500, "text/plain", "server error: " + e);
            } finally {
                x.close();
            }
        }));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** The settings/data file {@code stubs.dir}/data/{@code name}. */
    static JSONObject settings(String name) throws Exception {
        return new JSONObject(Files.readString(Path.of(System.getProperty("stubs.dir"), "data", name)));
    }

    static String body(HttpExchange x) throws Exception {
        return new String(x.getRequestBody().readAllBytes(), UTF_8);
    }

    /** Query string and url-encoded form body as one map (the query wins). */
    static Map<String, String> params(HttpExchange x, String body) {
        Map<String, String> map = new HashMap<>();
        String query = x.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int i = part.indexOf('=');
            if (i > 0) {
                map.putIfAbsent(decode(part.substring(0, i)), decode(part.substring(i + 1)));
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static void send(HttpExchange x, int status, String type, String text) throws java.io.IOException {
        send(x, status, type + ";charset=utf-8", text.getBytes(UTF_8));
    }

    static void send(HttpExchange x, int status, String type, byte[] body) throws java.io.IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        x.getResponseBody().write(body);
    }

    /** Answers JSON with every non-ASCII character escaped, so any client charset reads it right. */
    static void json(HttpExchange x, int status, Object json) throws Exception {
        send(x, status, "application/json", ascii(json.toString(), "\\u%04x"));
    }

    static String ascii(String s, String format) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            b.append(c < 128 ? String.valueOf(c) : String.format(format, (int) c));
        }
        return b.toString();
    }

    /** Hex digest of {@code text} (UTF-8), e.g. hash("MD5", …). */
    static String hash(String algorithm, String text) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte v : MessageDigest.getInstance(algorithm).digest(text.getBytes(UTF_8))) {
            b.append(String.format("%02x", v));
        }
        return b.toString();
    }

    /** A 64x64 PNG of one colour: the file name's rrggbb, or else a colour taken from the path. */
    static void image(HttpExchange x) throws Exception {
        String path = x.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\..*", "");
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, Integer.parseInt(name.matches("[0-9a-fA-F]{6}") ? name : hash("MD5", path).substring(0, 6), 16));
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        send(x, 200, "image/png", out.toByteArray());
    }
}
