/*
 * Stand-in, not the operator's code: starts, inside this JVM, small replacements for the operator's servers that
 * the app calls under fixed host names (com/zenrorio/util/AppConfig, app/config2/AppConfig, Phoenix's Constant,
 * and the URLs that the content server's client configuration hands out): the content server (MDS), the
 * personal-account server (LK), the config manager and the statistics receivers (HTTP and gRPC); and the stand-ins
 * for what is not rebuilt: Shield sign-in and the licence server on the DRM host, billing (unpaid) and ads (none).
 *
 * The servers listen on ports 443 (HTTPS) and 80 (HTTP) of a loopback address picked at random for each JVM, so
 * that runs on one machine don't meet. The run reaches them through its own settings, not through the app's URLs:
 * a hosts file for -Djdk.net.hosts.file maps the app's host names to that address, and a trust store (also set as
 * javax.net.ssl.trustStore and as the default SSLContext) trusts the self-signed certificate that names them.
 */
package standins;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StandInServers {
    /** The content server: MDS_URL, Phoenix's MDS_URL and the Phoenix interactor's own base. */
    static final List<String> CONTENT_HOSTS = List.of("cs1.ott.operator.example", "cs1.ott.example", "mds-api.example");
    /** The registration and personal-account server (REGISTRATION_URL) and the ESB host of the client configuration. */
    static final List<String> ACCOUNT_HOSTS = List.of("extservice.operator.example", "esb.ott.operator.example");
    /** CONFIG_MANAGER_URL and app/config2's cmHost. */
    static final List<String> CONFIG_MANAGER_HOSTS = List.of("cm.ott.operator.example", "cm.goodsvendor.example");
    /** The internet checks (INTERNET_CHECKING_HOST, app/config2's baseUrl) and the audience counter's heartbeat host. */
    static final List<String> PLAIN_HOSTS = List.of("www.yandex.ru", "www.ya.ru", "tns-counter.operator.example");
    /** The ads and mobile-api hosts of the client configuration, and the DRM stand-in's server (Shield, licences). */
    static final List<String> OTHER_HOSTS = List.of("ads.ott.operator.example", "mobile-api.ott.operator.example", "drm.ott.operator.example");
    /** The gRPC EventServer's hosts (AppConfig's PROVIDENCE_*, app/config2's metricsHost/providenceHost, proto/di). */
    static final List<String> EVENT_HOSTS = List.of("metrics.operator.example", "providence.test.vendor.example",
            "metrics.skyline.example", "providence.test.devstudio.example", "stats.service.example", "events-test.service.example");

    static final String PASSWORD = "stand-ins";
    static StandInServers running;
    /**
     * One set of servers for the JVM: each Robolectric sandbox loads these classes anew and makes its own stand-ins, but
     * the hosts file and the JVM's name cache are one. So the first stand-ins' addresses (this System property) serve
     * every sandbox, and their connections go to the stand-ins of the sandbox whose start() came last, through handlers
     * of JDK types, which all sandboxes share (the properties HTTP, ESB_HOST and DRM_HOST).
     */
    private static final String ADDRESSES = "standins.addresses", HTTP = "standins.http";

    /** The loopback address that the web hosts map to, and the one of the gRPC event hosts. */
    public final String address;
    public final String eventAddress;
    /** The own addresses of the ESB host and the DRM host, whose websockets need sockets of their own (SocketHost). */
    public final String esbAddress;
    public final String drmAddress;
    public final Path hostsFile;
    public final Path trustStore;
    public final String trustStorePassword = PASSWORD;
    public final SSLContext sslContext;
    public final Data data;

    /** The ad server's requests so far (path and query), each answered with no ad. */
    public final List<String> adRequests = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * The audience counter's heartbeats so far (the values of their queries). One list for the JVM, as the gRPC events':
     * the JVM's name cache may send a sandbox's app to another sandbox's stand-ins.
     */
    @SuppressWarnings("unchecked")
    public final List<Map<String, String>> counterRequests = (List<Map<String, String>>) System.getProperties()
            .computeIfAbsent("standins.counter-requests", name -> new java.util.concurrent.CopyOnWriteArrayList<Map<String, String>>());

    private final List<HttpServer> servers = new ArrayList<>();
    private EventReceiver events;
    private final Map<String, Object> handlers = new LinkedHashMap<>();
    private final List<SocketHost> socketHosts = new ArrayList<>();
    static final String ESB_HOST = "esb.ott.operator.example";
    static final String DRM_HOST = "drm.ott.operator.example";

    /** Starts the stand-ins once per sandbox and returns them, the ones that the JVM's servers now serve; later calls return the running ones. */
    public static synchronized StandInServers start() throws Exception {
        if (running == null) running = new StandInServers();
        System.getProperties().putAll(running.handlers);
        return running;
    }

    private StandInServers() throws Exception {
        Path dir = Path.of(System.getProperty("standins.dir", Files.isDirectory(Path.of("target")) ? "target/stand-ins" : System.getProperty("java.io.tmpdir") + "/stand-ins"));
        Files.createDirectories(dir);
        List<String> names = new ArrayList<>();
        for (List<String> hosts : List.of(CONTENT_HOSTS, ACCOUNT_HOSTS, CONFIG_MANAGER_HOSTS, PLAIN_HOSTS, OTHER_HOSTS, EVENT_HOSTS)) names.addAll(hosts);
        KeyStore keys = Certificates.keyStore(dir, names);
        trustStore = Certificates.trustStore(dir, keys);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // Before any server starts: gRPC's platform takes SSLContext.getDefault()'s provider as it loads (the event
        // receiver loads it), and the JDK's "Default" context, which the app's gRPC channel asks that provider for, makes
        // its trust managers once per JVM: made here, they read this trust store with the JDK's own trust manager.
        System.setProperty("javax.net.ssl.trustStore", trustStore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.getInstance("Default");
        SSLContext.setDefault(sslContext);

        data = new Data();
        Map<String, Service> services = new LinkedHashMap<>();
        ContentServer content = new ContentServer(data);
        AccountServer account = new AccountServer(data);
        ConfigManager configManager = new ConfigManager(data);
        for (String host : CONTENT_HOSTS) services.put(host, content);
        PaymentServer payment = new PaymentServer(data);
        Service accountAndBilling = request -> {
            Reply reply = account.handle(request);
            return reply != null ? reply : payment.handle(request);
        };
        for (String host : ACCOUNT_HOSTS) services.put(host, accountAndBilling);
        // The app asks the mobile API host for the LK's offers and registration too (RegistrationService).
        services.put("mobile-api.ott.operator.example", accountAndBilling);
        ShieldServer shield = new ShieldServer(data);
        services.put(DRM_HOST, shield);
        // The ad server (rle.cgi, xmerle.cgi, and any Vitrine or Tvis URL on it) answers no ad, so content plays on.
        services.put("ads.ott.operator.example", request -> {
            adRequests.add(request.path() + (request.query().isEmpty() ? "" : "?" + request.query()));
            return new Reply(200, "application/xml; charset=utf-8",
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\"/>".getBytes(StandardCharsets.UTF_8));
        });
        for (String host : CONFIG_MANAGER_HOSTS) services.put(host, configManager);
        for (String host : PLAIN_HOSTS) services.put(host, request -> {
            log("statistics/check " + request.host() + " " + request.method() + " " + request.path() + " " + request.query());
            if (request.host().equals("tns-counter.operator.example")) counterRequests.add(request.query());
            return Reply.text(200, "OK");
        });

        handlers.put(HTTP, (HttpHandler) exchange -> dispatch(exchange, services));
        handlers.put(ESB_HOST, (Consumer<Socket>) client -> SocketHost.serve(client, accountAndBilling, path -> path.endsWith("/websocket") ? new PaymentSocket() : null));
        handlers.put(DRM_HOST, (Consumer<Socket>) client -> SocketHost.serve(client, shield, path -> path.equals("/api/v1/ws/connect") ? new ShieldServer.CodeSocket() : null));
        String[] bound = (String[]) System.getProperties().get(ADDRESSES);
        if (bound == null) {
            bound = listen(keyManagers);
            System.getProperties().put(ADDRESSES, bound);
        }
        address = bound[0];
        eventAddress = bound[1];
        esbAddress = bound[2];
        drmAddress = bound[3];

        StringBuilder hosts = new StringBuilder("127.0.0.1 localhost\n");
        for (String name : names) hosts.append(EVENT_HOSTS.contains(name) ? eventAddress : ESB_HOST.equals(name) ? esbAddress : DRM_HOST.equals(name) ? drmAddress : address).append(' ').append(name).append('\n');
        String hostsProperty = System.getProperty("jdk.net.hosts.file");
        hostsFile = Path.of(hostsProperty != null ? hostsProperty : dir.resolve("hosts").toString()).toAbsolutePath();
        Files.createDirectories(hostsFile.getParent());
        Files.writeString(hostsFile, hosts);
        // Takes effect only where name lookups have not begun yet: a run sets -Djdk.net.hosts.file itself.
        if (hostsProperty == null) System.setProperty("jdk.net.hosts.file", hostsFile.toString());
        log("started on " + address + " (HTTPS 443, HTTP 80), events on " + eventAddress + ":443, the ESB on " + esbAddress + ":443, the DRM host on " + drmAddress + ":443; hosts file " + hostsFile + ", trust store " + trustStore);
    }

    /** Starts the servers on free loopback addresses and returns them: the web hosts', the event hosts', the ESB's, the DRM host's. */
    private String[] listen(KeyManagerFactory keyManagers) throws IOException {
        SecureRandom random = new SecureRandom();
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in server");
            thread.setDaemon(true);
            return thread;
        });
        String bound = null;
        while (bound == null) {
            String candidate = "127." + (1 + random.nextInt(254)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(254));
            try {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(candidate, 443), 64);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
                HttpServer http = HttpServer.create(new InetSocketAddress(candidate, 80), 64);
                for (HttpServer server : List.of(https, http)) {
                    server.createContext("/", exchange -> ((HttpHandler) System.getProperties().get(HTTP)).handle(exchange));
                    server.setExecutor(executor);
                    server.start();
                    servers.add(server);
                }
                bound = candidate;
            } catch (BindException taken) {
                stopServers();
            }
        }
        String eventBound = null;
        EventReceiver receiver = null;
        while (receiver == null) {
            eventBound = "127." + (1 + random.nextInt(254)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(254));
            receiver = EventReceiver.start(eventBound, keyManagers);
        }
        events = receiver;
        return new String[] {bound, eventBound, socketHost(random, ESB_HOST), socketHost(random, DRM_HOST)};
    }

    /** Starts a SocketHost for the host's connections on a free loopback address and returns that address. */
    @SuppressWarnings("unchecked")
    private String socketHost(SecureRandom random, String name) throws IOException {
        while (true) {
            String candidate = "127." + (1 + random.nextInt(254)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(254));
            SocketHost host = SocketHost.start(candidate, sslContext, client -> ((Consumer<Socket>) System.getProperties().get(name)).accept(client));
            if (host != null) {
                socketHosts.add(host);
                return candidate;
            }
        }
    }

    /** Sets the data back to the data file's, so that one test's writes (a credited balance, a favourite) don't reach the next. */
    public void resetRun() throws Exception {
        data.resetRun();
    }

    /** Where each channel's schedule starts in the guide (computed when the stand-ins started, maybe the day before). */
    public Instant guideFrom() {
        return data.guideFrom;
    }

    /** The full method names of the gRPC calls that the event receiver has taken so far. */
    public List<String> receivedEvents() {
        return EventReceiver.received();
    }

    public synchronized void stop() {
        stopServers();
        if (events != null) {
            events.stop();
            System.getProperties().remove(ADDRESSES);
        }
        for (SocketHost host : socketHosts) host.stop();
        synchronized (StandInServers.class) {
            if (running == this) running = null;
        }
    }

    private void stopServers() {
        for (HttpServer server : servers) server.stop(0);
        servers.clear();
    }

    /** Runs the stand-ins by hand until the process is stopped; prints what a run needs to reach them. */
    public static void main(String[] args) throws Exception {
        StandInServers servers = start();
        System.out.println("-Djdk.net.hosts.file=" + servers.hostsFile + " -Djavax.net.ssl.trustStore=" + servers.trustStore
                + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12");
        Thread.currentThread().join();
    }

    static void log(String line) {
        System.out.println("[stand-ins] " + line);
    }

    private static void dispatch(HttpExchange exchange, Map<String, Service> services) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
        Request request;
        try (InputStream in = exchange.getRequestBody()) {
            request = new Request(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath(),
                    query(exchange.getRequestURI().getRawQuery()), headers(exchange), new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        Service service = services.get(host);
        Reply reply;
        try {
            reply = service == null ? null : service.handle(request);
        } catch (Exception e) {
            log("failed " + request.method() + " " + host + request.path() + ": " + e);
            reply = Reply.error(500, "Internal error", String.valueOf(e));
        }
        if (reply == null) reply = Reply.error(404, "Not found", request.method() + " " + request.path());
        log(request.method() + " " + host + request.path() + (request.query().isEmpty() ? "" : " " + request.query()) + " -> " + reply.status());
        exchange.getResponseHeaders().set("Content-Type", reply.contentType());
        byte[] body = reply.body();
        exchange.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> headers(HttpExchange exchange) {
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
        return headers;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    interface Service {
        Reply handle(Request request) throws Exception;
    }

    record Request(String method, String host, String path, Map<String, String> query, Map<String, String> headers, String body) {
        JsonObject json() {
            JsonElement parsed = body.isBlank() ? null : JsonParser.parseString(body);
            return parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }

        String q(String name) {
            return query.get(name);
        }

        int q(String name, int fallback) {
            String value = query.get(name);
            return value == null || !value.matches("\\d+") ? fallback : Integer.parseInt(value);
        }
    }

    record Reply(int status, String contentType, byte[] body) {
        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/vnd.api+json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply ok(JsonElement json) {
            return json(200, json);
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        /** A JSON:API error document. */
        static Reply error(int status, String title, String detail) {
            JsonObject error = new JsonObject();
            error.addProperty("status", String.valueOf(status));
            error.addProperty("code", String.valueOf(status));
            error.addProperty("title", title);
            error.addProperty("detail", detail);
            com.google.gson.JsonArray errors = new com.google.gson.JsonArray();
            errors.add(error);
            JsonObject document = new JsonObject();
            document.add("errors", errors);
            return json(status, document);
        }
    }
}
