/*
 * Stand-in for the app's backend (the guide and the update offer), run as
 * `java stubs/StubServer.java [port]` from the project's root, on localhost, port 8080 by default.
 * It answers from its data files: the guide from stubs/epg.txt (a line a programme: channel|HH:mm|name),
 * the update offer from stubs/update.json and the APK from stubs/tv.apk.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.List;
import java.util.stream.Collectors;

public class StubServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/apps/epg/live_proxy_epg.php", StubServer::epg);
        server.createContext("/apps/update.php", exchange -> send(exchange, 200, Files.readAllBytes(Path.of("stubs/update.json"))));
        server.createContext("/apps/tv.apk", exchange -> send(exchange, 200, Files.readAllBytes(Path.of("stubs/tv.apk"))));
        server.start();
        System.out.println("StubServer on http://localhost:" + port);
    }

    // Current is the channel's last programme that starts at or before now, next the one after it,
    // wrapping to the first of the day.
    static void epg(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String channel = query != null && query.startsWith("id=") ? query.substring(3) : "";
        List<String[]> programmes = Files.readAllLines(Path.of("stubs/epg.txt"), StandardCharsets.UTF_8).stream()
                .map(line -> line.split("\\|", 3)).filter(parts -> parts.length == 3 && parts[0].equals(channel))
                .collect(Collectors.toList());
        if (programmes.isEmpty()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        LocalTime now = LocalTime.now();
        int current = programmes.size() - 1;
        for (int i = 0; i < programmes.size(); i++) {
            if (!LocalTime.parse(programmes.get(i)[1]).isAfter(now)) current = i;
        }
        String[] next = programmes.get((current + 1) % programmes.size());
        String json = "{\"current\":" + programme(programmes.get(current)) + ",\"next\":" + programme(next) + "}";
        send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    static String programme(String[] parts) {
        return "{\"name\":\"" + parts[2].replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"time\":\"" + parts[1] + "\"}";
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
