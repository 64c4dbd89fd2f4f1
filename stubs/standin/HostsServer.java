package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the hosts-list servers, on this machine: serves the hosts files it is given by name. */
public final class HostsServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, String> files = new ConcurrentHashMap<>();

    public HostsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String body = files.get(ex.getRequestURI().getPath());
            if (body == null) {
                BackendServer.send(ex, 404, "text/plain", "Not found");
            } else {
                BackendServer.send(ex, 200, "text/plain", body);
            }
        });
        server.start();
    }

    /** Serves the hosts file at /name and returns its URL. */
    public String serve(String name, String hostsFile) {
        files.put("/" + name, hostsFile);
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
