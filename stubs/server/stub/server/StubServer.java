// Stand-in for the servers the app talks to: its backend (encryption/AppClientInterface.ashx), the
// question service, file storage and the web pages it opens. They can't be had, so this one small
// HTTP server on 127.0.0.1 replaces them. It is compiled with the tests; tools/start.sh and the tests
// that need it call StubServer.start() before the app starts.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The stand-in server. {@link #start()} runs it once per class loader (each Robolectric sandbox) on a
 * free port and points the app's host setting ({@code ApiUrls.host}) at it: the system property
 * app.host becomes http://127.0.0.1:PORT (every URL the code names keeps its path), app.storage a
 * storage connection string whose blob endpoint is http://127.0.0.1:PORT/blob. The same answers come
 * over https on a second port ({@link #secureUrl()}, for the downloads the printer SDK makes through
 * HttpsURLConnection), with a key made for the run that the app's https connections trust. State is kept in
 * memory ({@link Store}), seeded from stub/server/seed.txt; operations run one at a time. As every
 * host lands here with its path, a route is chosen by path: the question service's /source/,
 * /question/ and /photosearch/, the printer SDK's server /User/ and /Home/, the Wi-Fi printer /sys/.
 *
 * <p>How to add operations: one class per area, and one line in a list.
 * <ol>
 * <li>Write stubs/server/stub/server/XxxOps.java implementing {@link Area}; its register(server) calls
 *   <ul>
 *   <li>{@code server.on("Datatype", (in, store) -> ...)} for a backend operation: {@code in} is the
 *     decrypted request (the InputParameter's JSON fields), the answer is the DecryptionData as JSON
 *     ({@link #reply(int, String)} starts one: code and result, then the fields the app reads). The
 *     frame decrypts and encrypts through the app's own DataCipher.</li>
 *   <li>{@code server.plain("datatype", call -> ...)} for the same endpoint called without
 *     encryption (datatype as a form or query field): answers any Reply.</li>
 *   <li>{@code server.route("/path/", call -> ...)} for any other path (question service, printer,
 *     files): the longest registered prefix gets the call first; null passes it on.</li>
 *   </ul>
 *   The same datatype or path registered twice stops the start, so areas don't silently collide.</li>
 * <li>Add the class name as one line to stubs/server/META-INF/services/stub.server.Area.</li>
 * <li>Seed data: lines "table {JSON}" in stubs/server/stub/server/seed.txt, fields named as the app's
 *   entity names them; {@link Store} reads, adds (giving out ids), removes and pages them.</li>
 * </ol>
 * Both lists merge by union (.gitattributes). Nothing else answers: an unknown datatype gets HTTP
 * 501, an unknown path 404 (so the printer SDK's key check is refused), and both are logged.
 */
public final class StubServer {

    /** A backend operation: the decrypted request and the state in, the DecryptionData out. */
    public interface Op {
        JsonObject answer(JsonObject in, Store store) throws Exception;
    }

    /** A plain HTTP answer; null when the call is not this route's. */
    public interface Route {
        Reply answer(Call call) throws Exception;
    }

    private static StubServer running;

    private final Store store = new Store();
    private final Map<String, Op> ops = new HashMap<>();
    private final Map<String, Route> plainOps = new HashMap<>();
    private final TreeMap<String, Route> routes = new TreeMap<>();
    private final HttpServer http;
    private final HttpsServer https;
    private final SSLContext tls;

    /** Starts the server once (later calls return it); each call points app.host, app.storage and the https trust at it. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        // each Robolectric sandbox (its own class loader) has its own server: point the hosts at this one
        System.setProperty("app.host", running.url());
        System.setProperty("app.storage", "DefaultEndpointsProtocol=http;AccountName=stub;"
                + "AccountKey=c3R1Yg==;BlobEndpoint=" + running.url() + "/blob");
        HttpsURLConnection.setDefaultSSLSocketFactory(running.tls.getSocketFactory());
        return running;
    }

    private StubServer() throws Exception {
        try (InputStream seed = StubServer.class.getResourceAsStream("seed.txt")) {
            store.seed(seed);
        }
        for (Area area : ServiceLoader.load(Area.class, StubServer.class.getClassLoader())) {
            area.register(this);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        ExecutorService one = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(one);
        tls = tls();
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.setExecutor(one);
        // started from a daemon thread, so the server's own thread doesn't keep the JVM alive
        Thread starter = new Thread(() -> {
            http.start();
            https.start();
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** https://127.0.0.1:PORT2 */
    public String secureUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    // a key and certificate for 127.0.0.1 made by the JDK's keytool, both served and trusted
    private static SSLContext tls() throws Exception {
        File keys = File.createTempFile("stub-server", ".p12");
        keys.delete();
        keys.deleteOnExit();
        char[] pass = "stub-server".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
                keys.getPath(), "-storepass", new String(pass), "-alias", "stub", "-keyalg", "RSA", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1").inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore store = KeyStore.getInstance(keys, pass);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(store, pass);
        TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        trust.init(store);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        return tls;
    }

    public Store store() {
        return store;
    }

    public void on(String datatype, Op op) {
        if (ops.put(datatype, op) != null) throw new IllegalStateException("datatype twice: " + datatype);
    }

    public void plain(String datatype, Route route) {
        if (plainOps.put(datatype, route) != null) throw new IllegalStateException("datatype twice: " + datatype);
    }

    public void route(String pathPrefix, Route route) {
        if (routes.put(pathPrefix, route) != null) throw new IllegalStateException("route twice: " + pathPrefix);
    }

    /** The start of a DecryptionData answer. */
    public static JsonObject reply(int code, String result) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("result", result);
        return out;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            reply = answer(call);
            if (reply == null) {
                System.err.println("stand-in server: nothing answers " + call.method + " " + call.path);
                reply = Reply.status(404, "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        reply.send(exchange);
    }

    private Reply answer(Call call) throws Exception {
        if (call.path.equalsIgnoreCase("/encryption/AppClientInterface.ashx")) {
            if (call.param("msg") != null) {
                return backend(call.param("msg"));
            }
            Route route = plainOps.get(call.param("datatype"));
            if (route != null) return route.answer(call);
            System.err.println("stand-in server: no plain datatype " + call.param("datatype"));
            return Reply.status(501, "no stand-in operation");
        }
        for (Map.Entry<String, Route> e : routes.descendingMap().entrySet()) {
            if (call.path.startsWith(e.getKey())) {
                Reply reply = e.getValue().answer(call);
                if (reply != null) return reply;
            }
        }
        return null;
    }

    // msg is {"parameter": DES text (or the JSON itself, as sendpaperBySmartGuid sends it), "sysDate"};
    // the answer is {"data": DES text, "sysDate"}. The app's encryptData writes '-' for Base64's '+',
    // and its decryptData reads plain Base64.
    private Reply backend(String msg) throws Exception {
        JsonObject wrapper = JsonParser.parseString(msg).getAsJsonObject();
        JsonElement parameter = wrapper.get("parameter");
        JsonObject in = parameter.isJsonObject() ? parameter.getAsJsonObject()
                : JsonParser.parseString(cipher("desDecrypt", parameter.getAsString().replace('-', '+'),
                wrapper.get("sysDate").getAsString())).getAsJsonObject();
        String datatype = Store.str(in, "datatype");
        Op op = ops.get(datatype);
        if (op == null) {
            System.err.println("stand-in server: no datatype " + datatype);
            return Reply.status(501, "no stand-in operation");
        }
        JsonObject out = op.answer(in, store);
        String now = cipher("getCurrentTime");
        JsonObject answer = new JsonObject();
        answer.addProperty("data", cipher("desEncrypt", out.toString(), now).replace('-', '+'));
        answer.addProperty("sysDate", now);
        return Reply.json(answer);
    }

    // A static String method of the app's DataCipher. Called by name until DataCipher is in the
    // build (it lands with the whole tree); then these calls become plain DataCipher calls.
    static String cipher(String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        return (String) Class.forName("cn.quavero.XGWangYi.utils.DataCipher").getMethod(method, types)
                .invoke(null, (Object[]) args);
    }

    /** One request: method, path, parameters (query, form and multipart text), files (multipart), body. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final byte[] body;
        private final HttpExchange exchange;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            }
            body = bytes.toByteArray();
            form(exchange.getRequestURI().getRawQuery());
            String type = String.valueOf(header("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/form-data")) {
                multipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        private void form(String text) throws IOException {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        // parts are cut at "--boundary"; a part with a filename is a file, the others are parameters
        private void multipart(String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=")) {
                    files.put(name.group(1), data);
                } else {
                    params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
        }
    }

    /** An HTTP answer. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        private Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(JsonElement json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String type, byte[] body) {
            return new Reply(200, type, body);
        }

        public static Reply status(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        void send(HttpExchange exchange) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            for (Map.Entry<String, String> h : headers.entrySet()) exchange.getResponseHeaders().set(h.getKey(), h.getValue());
            boolean head = exchange.getRequestMethod().equals("HEAD");
            // a HEAD answer gives the length its GET sends (okdownload reads a file's length so)
            if (head) exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) out.write(body);
            }
        }
    }
}
