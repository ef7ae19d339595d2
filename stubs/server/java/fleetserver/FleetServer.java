// Stand-in for the fleet server (the real one can't be had here): answers the app's calls from the data in
// stubs/server/world.json, HTTP on port 80 and HTTPS on 443 of the address service-one.example resolves to (key store
// target/tls/server.p12, or -Dfleetserver.keystore=..., password changeit). Plain sockets, not com.sun.net.httpserver:
// the app sends raw spaces in request targets, which that server cuts at the first space; here the target
// is everything between the first space and the last " HTTP/1.". One request per connection, always answered 200 (404
// for an unknown path), no compression.
package fleetserver;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FleetServer {
    /** The licence answered to every customer (S4); only test code changes it. */
    public static volatile String plan = "EXPIRED";
    static FleetServer running;

    public final World world;
    final Map<String, Route> routes = new HashMap<>();
    final List<ServerSocket> sockets = new ArrayList<>();

    FleetServer() throws Exception {
        world = new World(new String(Files.readAllBytes(Paths.get("stubs/server/world.json")), StandardCharsets.UTF_8));
        Services.register(this);
        Reports.register(this);
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("fleetserver.keystore", "target/tls/server.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        InetAddress at = InetAddress.getByName("service-one.example");
        listen(new ServerSocket(80, 50, at));
        listen(tls.getServerSocketFactory().createServerSocket(443, 50, at));
    }

    public static synchronized FleetServer start() {
        if (running == null)
            try {
                running = new FleetServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        return running;
    }

    public void stop() {
        synchronized (FleetServer.class) {
            for (ServerSocket s : sockets)
                try {
                    s.close();
                } catch (Exception e) {
                }
            running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("fleet server stand-in on " + InetAddress.getByName("service-one.example") + " ports 80, 443");
        Thread.currentThread().join();
    }

    /** Registers a path (any case, trailing slash ignored). */
    public void route(String path, Route r) {
        routes.put(key(path), r);
    }

    /** The route registered for a path, so that a test can put it back after answering it otherwise. */
    public Route route(String path) {
        return routes.get(key(path));
    }

    static String key(String path) {
        path = path.toLowerCase(Locale.US);
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    void listen(ServerSocket ss) {
        sockets.add(ss);
        Thread t = new Thread(() -> {
            while (!ss.isClosed())
                try {
                    Socket s = ss.accept();
                    new Thread(() -> serve(s)).start();
                } catch (Exception e) {
                }
        });
        t.setDaemon(true);
        t.start();
    }

    void serve(Socket s) {
        try (Socket c = s) {
            InputStream in = c.getInputStream();
            String line = line(in), host = "";
            for (String h = line(in); !h.isEmpty(); h = line(in))
                if (h.regionMatches(true, 0, "Host:", 0, 5)) host = h.substring(5).trim().replaceAll(":\\d+$", "");
            Req q = new Req(host, line.substring(line.indexOf(' ') + 1, line.lastIndexOf(" HTTP/1.")));
            Route r = routes.get(key(q.path()));
            String answer;
            synchronized (world) {
                answer = r == null ? null : r.answer(q);
            }
            byte[] body = (answer == null ? "Not Found" : answer).getBytes(StandardCharsets.ISO_8859_1);
            OutputStream out = c.getOutputStream();
            out.write(("HTTP/1.1 " + (answer == null ? "404 Not Found" : "200 OK") + "\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String line(InputStream in) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read())
            if (c != '\r') b.append((char) c);
        return b.toString();
    }
}
