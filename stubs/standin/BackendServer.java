package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the app's backend, on this machine. The licence part always refuses: no trial
 * access, no valid licence, no verified payment; its checkout page /pay answers unpaid by leading
 * to adblock://payment-cancelled. The update part serves the update info computed from the release
 * it is given (an APK file and its version) and the APK's bytes.
 */
public final class BackendServer implements AutoCloseable {
    private final HttpServer server;
    private volatile Release release;

    /** A release to offer: the APK, its version code and name, notes, and whether it is forced. */
    public static final class Release {
        final File apk;
        final int versionCode;
        final String versionName;
        final String notes;
        final boolean force;

        public Release(File apk, int versionCode, String versionName, String notes, boolean force) {
            this.apk = apk;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.notes = notes;
            this.force = force;
        }
    }

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/verify-payment", ex -> json(ex, "{\"success\":false,\"message\":\"Payment not verified\"}"));
        server.createContext("/api/trial-status", ex -> json(ex, "{\"valid\":false,\"has_access\":false,\"message\":\"Trial has ended\"}"));
        server.createContext("/api/heartbeat", ex -> json(ex, "{\"valid\":false,\"message\":\"License is not valid\"}"));
        server.createContext("/api/restore-license", ex -> json(ex, "{\"valid\":false,\"message\":\"Invalid or expired license key\"}"));
        server.createContext("/pay", this::pay);
        server.createContext("/api/app-update", this::appUpdate);
        server.createContext("/api/download/latest-apk", this::download);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setRelease(Release release) {
        this.release = release;
    }

    private void pay(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String target = "adblock://payment-cancelled" + (query != null ? "?" + query : "");
        send(ex, 200, "text/html", "<html><body><p>Payment not completed.</p><a id=\"back\" href=\"" + target
                + "\">Return to AdBlocker</a><script>location.href='" + target + "';</script></body></html>");
    }

    private void appUpdate(HttpExchange ex) throws IOException {
        Release current = release;
        int installed = Integer.parseInt(queryParam(ex.getRequestURI(), "version_code", "0"));
        if (current == null) {
            json(ex, "{\"update_available\":false,\"latest_version_code\":" + installed + "}");
            return;
        }
        boolean newer = current.versionCode > installed;
        json(ex, "{\"update_available\":" + newer
                + ",\"latest_version_code\":" + current.versionCode
                + ",\"latest_version_name\":\"" + current.versionName + "\""
                + ",\"apk_url\":\"/api/download/latest-apk\""
                + ",\"apk_size_bytes\":" + current.apk.length()
                + (current.notes != null ? ",\"release_notes\":\"" + current.notes.replace("\"", "\\\"") + "\"" : "")
                + ",\"force_update\":" + (newer && current.force)
                + ",\"landing_page_url\":\"" + baseUrl() + "/download\"}");
    }

    private void download(HttpExchange ex) throws IOException {
        Release current = release;
        if (current == null) {
            send(ex, 404, "text/plain", "No release");
            return;
        }
        byte[] bytes = Files.readAllBytes(current.apk.toPath());
        ex.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String queryParam(URI uri, String name, String fallback) {
        String query = uri.getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return pair.substring(eq + 1);
                }
            }
        }
        return fallback;
    }

    private static void json(HttpExchange ex, String body) throws IOException {
        ex.getRequestBody().readAllBytes();
        send(ex, 200, "application/json", body);
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
