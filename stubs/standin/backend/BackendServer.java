// A stand-in for the SDK's backend: one local server that answers every backend host the SDK calls.
package standin.backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Listens on 127.0.0.1:${stub.port} as the HTTP proxy that the JVM is pointed at (https.proxyHost /
 * https.proxyPort): it accepts {@code CONNECT host:443}, ends TLS itself with the certificate from
 * ${stub.keystore} (made by the build, signed by a local CA that the JVM trusts), and then answers
 * the plain HTTP/1.1 requests inside, dispatched by host and path to the handlers that
 * {@link Endpoints} registers. Plain {@code http://} proxy requests are answered the same way.
 *
 * <p>What the handlers serve and what they receive lives in one store for the whole JVM (so a
 * Robolectric sandbox that loads these classes again sees the same data): {@link #put} holds a
 * file, {@link #received} reads back what a handler recorded.
 */
public final class BackendServer {
    private static final String STATE = "standin.backend.state";
    private static final String DEFAULT_PORT = "18443";

    private final SSLContext sslContext;
    private final List<Route> routes = new ArrayList<>();

    private static final class Route {
        final String method;
        final String host;
        final String path;
        final Handler handler;

        Route(String method, String host, String path, Handler handler) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.handler = handler;
        }

        /** A path that ends with "/" matches everything under it; "*" matches any method or host. */
        boolean matches(Request request) {
            return (method.equals("*") || method.equals(request.method))
                    && (host.equals("*") || host.equalsIgnoreCase(request.host))
                    && (path.endsWith("/") ? request.path.startsWith(path) : path.equals(request.path));
        }
    }

    private BackendServer(SSLContext sslContext) {
        this.sslContext = sslContext;
    }

    /** Registers one endpoint; see {@link Endpoints}. */
    void add(String method, String host, String path, Handler handler) {
        routes.add(new Route(method, host, path, handler));
    }

    /**
     * Starts the server once per JVM and returns its port; later calls (from any class loader) only
     * return the port. Its threads are daemons.
     */
    public static synchronized int start() {
        Map<String, Object> state = state();
        synchronized (state) {
            Integer running = (Integer) state.get("port");
            if (running != null) return running;
            int port = Integer.parseInt(System.getProperty("stub.port", DEFAULT_PORT));
            try {
                BackendServer server = new BackendServer(sslContext());
                Endpoints.register(server);
                ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
                daemon("standin-backend-accept", () -> server.accept(serverSocket));
                state.put("port", port);
                return port;
            } catch (Exception e) {
                throw new IllegalStateException("The stand-in backend cannot start on 127.0.0.1:" + port, e);
            }
        }
    }

    // ---- the store -------------------------------------------------------------------------------

    /** Holds a file that handlers serve, under a path such as "saypromo/app/placement/creative.zip". */
    public static void put(String path, byte[] data) {
        files().put(path, data);
    }

    /**
     * The file held under path, or the file of that relative path under the directory named by the
     * system property stub.data; null when neither has it.
     */
    public static byte[] file(String path) {
        byte[] held = files().get(path);
        if (held != null) return held;
        String dir = System.getProperty("stub.data");
        File file = dir == null ? null : new File(dir, path);
        try {
            return file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Keeps what a handler received, under a kind such as "saypromo.click". */
    public static void record(String kind, Request request) {
        List<Object[]> list = received().computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>());
        list.add(new Object[]{request.method, request.host, request.path, request.query, new LinkedHashMap<>(request.headers), request.body});
    }

    /** What handlers recorded under kind, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Request> received(String kind) {
        List<Request> requests = new ArrayList<>();
        for (Object[] r : received().getOrDefault(kind, new ArrayList<>())) {
            requests.add(new Request((String) r[0], (String) r[1], (String) r[2], (String) r[3], (Map<String, String>) r[4], (byte[]) r[5]));
        }
        return requests;
    }

    /** Forgets every held file and every recorded request. */
    public static void reset() {
        files().clear();
        received().clear();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        // System properties are shared by every class loader of the JVM; only JDK types go in.
        synchronized (System.getProperties()) {
            Object state = System.getProperties().get(STATE);
            if (state == null) {
                state = new ConcurrentHashMap<String, Object>();
                ((Map<String, Object>) state).put("files", new ConcurrentHashMap<String, byte[]>());
                ((Map<String, Object>) state).put("received", new ConcurrentHashMap<String, List<Object[]>>());
                System.getProperties().put(STATE, state);
            }
            return (Map<String, Object>) state;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, byte[]> files() {
        return (Map<String, byte[]>) state().get("files");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<Object[]>> received() {
        return (Map<String, List<Object[]>>) state().get("received");
    }

    // ---- the server ------------------------------------------------------------------------------

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stub.keystore", "target/stub-tls/server.p12");
        char[] password = System.getProperty("stub.keystore.password", "changeit").toCharArray();
        // The first provider's TLS: under Robolectric that is Conscrypt, and the JDK's own TLS no
        // longer works once Conscrypt sits before it.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private static void daemon(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }

    private void accept(ServerSocket serverSocket) {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                daemon("standin-backend-connection", () -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            InputStream in = plain.getInputStream();
            String first = readLine(in);
            if (first == null) return;
            String[] parts = first.split(" ");
            if (parts.length == 3 && parts[0].equals("CONNECT")) {
                readHeaders(in);
                String host = hostOf(parts[1]);
                OutputStream out = plain.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                try (SSLSocket tls = (SSLSocket) sslContext.getSocketFactory().createSocket(plain, host, plain.getPort(), true)) {
                    tls.setUseClientMode(false);
                    tls.startHandshake();
                    exchange(new BufferedInputStream(tls.getInputStream()), tls.getOutputStream(), host, null);
                }
            } else {
                exchange(new BufferedInputStream(in), plain.getOutputStream(), null, first);
            }
        } catch (IOException e) {
            // The client went away or gave up on TLS; nothing to answer.
        }
    }

    /** Answers requests on one connection until the client closes it. */
    private void exchange(InputStream in, OutputStream out, String tunnelHost, String firstLine) throws IOException {
        String line = firstLine;
        while (true) {
            if (line == null) line = readLine(in);
            if (line == null || line.isEmpty()) return;
            String[] parts = line.split(" ");
            line = null;
            if (parts.length != 3) return;
            Map<String, String> headers = readHeaders(in);
            String target = parts[1];
            String host = tunnelHost;
            if (target.startsWith("http://") || target.startsWith("https://")) {
                int start = target.indexOf("//") + 2;
                int slash = target.indexOf('/', start);
                host = hostOf(slash < 0 ? target.substring(start) : target.substring(start, slash));
                target = slash < 0 ? "/" : target.substring(slash);
            } else if (host == null && headers.containsKey("host")) {
                host = hostOf(headers.get("host"));
            }
            int q = target.indexOf('?');
            Request request = new Request(parts[0], host, q < 0 ? target : target.substring(0, q),
                    q < 0 ? null : target.substring(q + 1), headers, readBody(in, headers));
            write(out, dispatch(request));
            if ("close".equalsIgnoreCase(headers.get("connection"))) return;
        }
    }

    private Response dispatch(Request request) {
        for (Route route : routes) {
            if (route.matches(request)) {
                try {
                    return route.handler.handle(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    return Response.text(500, e.toString());
                }
            }
        }
        return Response.text(404, "The stand-in backend has no endpoint for " + request);
    }

    private static void write(OutputStream out, Response response) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(response.status).append(' ')
                .append(response.status < 300 ? "OK" : "Error").append("\r\n");
        if (response.contentType != null) head.append("Content-Type: ").append(response.contentType).append("\r\n");
        head.append("Content-Length: ").append(response.body.length).append("\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.US_ASCII));
        out.write(response.body);
        out.flush();
    }

    private static String hostOf(String authority) {
        if (authority.startsWith("[")) return authority.substring(1, authority.indexOf(']'));
        int colon = authority.lastIndexOf(':');
        return colon < 0 ? authority : authority.substring(0, colon);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        byte[] body;
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            while (true) {
                String sizeLine = readLine(in);
                if (sizeLine == null) throw new EOFException();
                int size = Integer.parseInt(sizeLine.split(";")[0].trim(), 16);
                if (size == 0) {
                    readHeaders(in);
                    break;
                }
                buffer.write(readFully(in, size));
                readLine(in);
            }
            body = buffer.toByteArray();
        } else {
            String length = headers.get("content-length");
            body = readFully(in, length == null ? 0 : Integer.parseInt(length));
        }
        if ("gzip".equalsIgnoreCase(headers.get("content-encoding"))) {
            try (InputStream gzip = new GZIPInputStream(new ByteArrayInputStream(body))) {
                body = gzip.readAllBytes();
            }
        }
        return body;
    }

    private static byte[] readFully(InputStream in, int size) throws IOException {
        byte[] bytes = in.readNBytes(size);
        if (bytes.length != size) throw new EOFException();
        return bytes;
    }

    /** One line without its CRLF, read byte by byte so nothing past it is consumed; null at the end. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') break;
            if (b != '\r') line.write(b);
        }
        if (b == -1 && line.size() == 0) return null;
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
