// Stand-in for the in-house ad and config server (http://stats.example, http://config.example,
// https://ads.example): one local server on 127.0.0.1 ports 80 and 443 answering each endpoint
// ("<name>.php") with the file start/adserver/<name>.json, and other paths with the file of that
// name (the promo image). The JVM reaches it through -Djdk.net.hosts.file=start/hosts and trusts
// its certificate through -Djavax.net.ssl.trustStore=start/adserver/keystore.p12.
package videoplayer.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Holds only static members; the private constructor prevents instances.
 */
public final class AdServerStandIn {
    /**
     * Unlocks both the key store and the key stored in it.
     */
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final File ANSWERS = new File("start/adserver");
    /**
     * Slots of the shared state array.
     */
    private static final int SERVERS = 0, LOG = 1;

    /** {running servers or null, request log}, kept in the system properties so that every
     * Robolectric sandbox (each loads its own copy of this class) shares one server. */
    private static Object[] state() {
        // The property key is the class name, so every copy of the class gets the same array. Only
        // JDK types are stored, so the casts work across class loaders.
        return (Object[]) System.getProperties().computeIfAbsent(AdServerStandIn.class.getName(),
                k -> new Object[]{null, Collections.synchronizedList(new ArrayList<String>())});
    }

    @SuppressWarnings("unchecked")
    private static List<String> log() {
        return (List<String>) state()[LOG];
    }

    private AdServerStandIn() {
    }

    /** Starts the server over start/adserver (if not running) and forgets earlier requests. */
    public static void start() throws Exception {
        Object[] state = state();
        // Locking on the shared array, not the class, makes copies in different sandboxes exclude
        // one another.
        synchronized (state) {
            // The log is cleared even when the server is already running, so requests() reports
            // only traffic since this start.
            log().clear();
            if (state[SERVERS] == null) {
                state[SERVERS] = serve();
            }
        }
    }

    private static HttpServer[] serve() throws Exception {
        // Binds to the loopback interface only.
        InetAddress local = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(ANSWERS, "keystore.p12"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and random source select the defaults; the server presents the
        // certificate from the key store.
        tls.init(kmf.getKeyManagers(), null, null);
        // Another run on this machine may hold the ports for a while: wait for them.
        HttpServer http = null;
        HttpsServer https;
        // Retries every 500 ms. The BindException is rethrown after the 121st failure, about 60 s.
        // If port 80 was bound but 443 was not, the HTTP server is stopped so the next try can
        // bind 80 again.
        for (int tries = 0; ; tries++) {
            try {
                http = HttpServer.create(new InetSocketAddress(local, 80), 0);
                https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
                break;
            } catch (BindException e) {
                if (http != null) {
                    http.stop(0);
                    http = null;
                }
                if (tries == 120) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", AdServerStandIn::answer);
            // Daemon threads keep a server that is left running from holding the JVM open; each
            // server gets its own cached pool.
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "ad-server-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        return new HttpServer[]{http, https};
    }

    public static void stop() {
        Object[] state = state();
        synchronized (state) {
            if (state[SERVERS] != null) {
                for (HttpServer server : (HttpServer[]) state[SERVERS]) {
                    // stop(0) closes at once, without waiting for open exchanges.
                    server.stop(0);
                }
                state[SERVERS] = null;
            }
        }
    }

    /** The requests answered since start(), each "<host><path> <body>", e.g.
     * "ads.example/adservice/updateclickcount_native.php packagename=com.example.promo.first". */
    public static List<String> requests() {
        // The copy is made under the list's own lock, which iterating a synchronizedList requires.
        synchronized (log()) {
            return new ArrayList<>(log());
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // Drops a trailing port from the Host header; a missing header becomes the text "null".
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        // Only the last path segment counts, so any directory maps to the same answer file; a path
        // ending in "/" gives an empty name and a 404.
        String name = path.substring(path.lastIndexOf('/') + 1);
        File file = new File(ANSWERS, name.endsWith(".php") ? name.replaceFirst("\\.php$", ".json") : name);
        // The key store file is never served, and a missing file yields a 404.
        byte[] reply = file.isFile() && !name.isEmpty() && !name.endsWith(".p12")
                ? Files.readAllBytes(file.toPath()) : null;
        // Every request is logged, including ones answered 404.
        log().add(host + path + " " + body);
        exchange.getResponseHeaders().set("Content-Type",
                name.endsWith(".png") ? "image/png" : "application/json");
        if (reply == null) {
            // A length of -1 sends no body.
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        }
        exchange.close();
    }
}
