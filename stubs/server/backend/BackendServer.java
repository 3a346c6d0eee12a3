// Backend replacement for the app's web backend: a stand-in server for tests and the start command.
// BackendServer: the HTTP plumbing (JDK com.sun.net.httpserver), parameter parsing (form body,
// query string, multipart/form-data) and the routing table. Routes match on the
// path only, whatever the host name the app wrote in its URL.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** One endpoint: answers a Map (sent as JSON) or a {@link Resp} (HTML, image, file). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON answer. */
    public static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp bytes(String type, byte[] body) {
            return new Resp(200, type, body);
        }

        /** A small HTML page with a title and an HTML body. */
        static Resp html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title)
                    + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
            return new Resp(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A file part of a multipart request. */
    public static final class Upload {
        public final String name, filename, type;
        public final byte[] data;

        Upload(String name, String filename, String type, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.type = type;
            this.data = data;
        }
    }

    /** One request: its parameters, uploaded files and the account it acts for. */
    public static final class Req {
        public final Store st;
        public final String method, path, base;
        public final Map<String, String> p;
        public final Map<String, Upload> files;
        /** The establishment (account) named by eid, or by the device session when eid is 0. */
        public Store.Est est;
        /** The user acting: the device session's user, else the establishment's administrator. */
        public Store.User user;
        /** The device session of (im, iid), if any. */
        public Store.Session ses;

        Req(Store st, String method, String path, String base, Map<String, String> p, Map<String, Upload> files) {
            this.st = st;
            this.method = method;
            this.path = path;
            this.base = base;
            this.p = p;
            this.files = files;
            ses = st.sessions.get(Store.sessionKey(s("im"), s("iid")));
            int eid = i("eid");
            if (eid == 0 && ses != null && ses.active) eid = ses.eid;
            est = st.ests.get(eid);
            if (est != null) {
                if (ses != null && ses.active && ses.eid == est.id) user = st.users.get(ses.uid);
                if (user == null) user = st.admin(est);
            }
        }

        /** The parameter as sent, "" when absent. */
        public String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        /** The parameter as an int: leading sign and digits, 0 when absent or not numeric. */
        public int i(String k) {
            return Store.toInt(s(k));
        }

        /** A switch value: "1", "true", "on", "si" are on. */
        public boolean on(String k) {
            return Store.on(s(k));
        }

        /** A switch value normalised to "1" or "0". */
        public String flag(String k) {
            return on(k) ? "1" : "0";
        }

        /** A search text the app percent-encodes itself (Uri.encode) before sending. */
        public String decoded(String k) {
            String v = s(k);
            if (!v.contains("%")) return v;
            try {
                return URLDecoder.decode(v.replace("+", "%2B"), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return v;
            }
        }

        /** True when the acting user holds permission switch n (1 agenda, 2 configuration, 3 patients, 4 cash). */
        public boolean perm(int n) {
            return user != null && user.perm(n);
        }
    }

    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer server;
    private ExecutorService pool;
    private volatile boolean log;

    private BackendServer() {
        AccountApi.register(routes);
        AgendaApi.register(routes);
        TurnoApi.register(routes);
        PatientApi.register(routes);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        BackendServer b = new BackendServer();
        try {
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot listen on 127.0.0.1:" + port, e);
        }
        b.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.pool);
        b.server.createContext("/", b::serve);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The data kept in memory, for tests to inspect. */
    public Store store() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        BackendServer b = start(port);
        b.log = true;
        System.out.println("Backend replacement listening on " + b.url());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ request handling

    private void serve(HttpExchange x) throws IOException {
        try (x) {
            String path = x.getRequestURI().getRawPath();
            try {
                path = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                send(x, 400, "application/json; charset=utf-8", Json.write(Json.o("error", "Ruta inválida")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            Map<String, Upload> files = new LinkedHashMap<>();
            byte[] body = readAll(x.getRequestBody());
            String ctype = x.getRequestHeaders().getFirst("Content-Type");
            if (ctype != null && ctype.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                parseMultipart(body, ctype, p, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            if (x.getRequestURI().getRawQuery() != null) parseForm(x.getRequestURI().getRawQuery(), p);
            String host = x.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port() : host);
            Object out;
            int status = 200;
            synchronized (store) {
                Req r = new Req(store, x.getRequestMethod(), path, base, p, files);
                Handler h = routes.get(path);
                if (h == null) h = fallback(path);
                if (h == null) {
                    status = 404;
                    out = Json.o("error", "No encontrado", "path", path);
                } else {
                    try {
                        out = h.handle(r);
                    } catch (Exception e) {
                        e.printStackTrace();
                        status = 500;
                        out = Json.o("error", String.valueOf(e));
                    }
                }
            }
            if (log) System.out.println(x.getRequestMethod() + " " + path + " " + p.keySet() + " -> " + status);
            if (out instanceof Resp rs) {
                send(x, rs.status, rs.type, rs.body);
            } else {
                send(x, status, "application/json; charset=utf-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** Paths outside the routing table: uploaded files, the PDF icon, the home page, public sites. */
    private Handler fallback(String path) {
        if (path.startsWith("/files/")) return r -> {
            Store.Blob b = r.st.blobs.get(path.substring(7));
            return b == null ? new Resp(404, "text/plain; charset=utf-8", "No encontrado".getBytes(StandardCharsets.UTF_8))
                    : Resp.bytes(b.type, b.data);
        };
        if (path.endsWith("/imagenes/pdf.jpg")) return r -> Resp.bytes("image/jpeg", Store.pdfIcon());
        if (path.equals("/") || path.isEmpty()) return AccountApi::home;
        if (path.indexOf('/', 1) < 0 && !path.endsWith(".php")) {
            Store.Est e = store.estBySlug(path.substring(1));
            if (e != null) return r -> AccountApi.publicSite(r, e);
        }
        return null;
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.getResponseHeaders().set("Cache-Control", "no-store");
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = x.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        in.transferTo(bo);
        return bo.toByteArray();
    }

    /** application/x-www-form-urlencoded (and query strings), UTF-8. Earlier values win. */
    static void parseForm(String s, Map<String, String> p) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                p.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                p.putIfAbsent(k, v);
            }
        }
    }

    /** multipart/form-data: text parts become parameters, parts with a filename become uploads. */
    static void parseMultipart(byte[] body, String ctype, Map<String, String> p, Map<String, Upload> files) {
        String boundary = null;
        for (String part : ctype.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            String name = null, filename = null, type = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                String low = line.toLowerCase(Locale.ROOT);
                if (low.startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    filename = headerParam(line, "filename");
                } else if (low.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (filename != null) files.put(name, new Upload(name, filename, type, data));
                else p.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String headerParam(String line, String key) {
        for (String part : line.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith(key + "=")) {
                String v = part.substring(key.length() + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** HTML-escapes text for the pages. */
    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
