// Stand-in for the two servers that the app talks to and that can't be had here:
// - the account server https://app-server.example/forapp.php (Store.postDataUsingVolley posts the form
//   fields type "1" status, "2" register, "3" log in, login, email, pass; Store.onResponse reads "e");
// - the statistics endpoint .../wol/mstt.php on stats-host.example and wol-app.example (MSTT's GET).
// It answers unpaid: it never answers e = 1, the only answer on which Store sets NA9 (no ads) to true.
// Accounts live in memory. HTTPS on this machine's port 443; the host names reach it through the JVM's
// -Djdk.net.hosts.file, and its key is the build's self-signed keystore named by
// -Djavax.net.ssl.trustStore / -Djavax.net.ssl.trustStorePassword (see pom.xml).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    private static HttpsServer server;

    // login -> password
    private static final Map<String, String> accounts = new ConcurrentHashMap<>();

    // Host and request URI of each statistics request, in order
    private static final List<String> hits = Collections.synchronizedList(new ArrayList<>());

    // Starts the stand-in with no accounts and no recorded hits.
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        accounts.clear();
        hits.clear();

        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext("/forapp.php", StandInServer::account);
        s.createContext("/wol/mstt.php", StandInServer::stats);
        s.start();
        server = s;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // The statistics requests received so far, each as host + request URI,
    // e.g. "stats-host.example/wol/mstt.php?key=...&type=8&sdk=35".
    public static List<String> statsHits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    private static void stats(HttpExchange ex) throws IOException {
        hits.add(ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI());
        ex.sendResponseHeaders(200, -1);
        ex.close();
    }

    // e answered:  2 wrong login or password (status or log in);  3 status of a known account: no purchase;
    // 4 register: the login exists;  5 register: registered;  6 log in with the right password: no purchase.
    private static void account(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String type = p.getOrDefault("type", "");
        String login = p.getOrDefault("login", "");
        String pass = p.getOrDefault("pass", "");

        int e;
        if (type.equals("2")) {
            e = accounts.putIfAbsent(login, pass) == null ? 5 : 4;
        } else if (pass.equals(accounts.get(login))) {
            e = type.equals("3") ? 6 : 3;
        } else {
            e = 2;
        }

        byte[] out = ("{\"e\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // Runs the stand-in until the process ends.
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server on port 443 (app-server.example, stats-host.example, wol-app.example)");
    }
}
