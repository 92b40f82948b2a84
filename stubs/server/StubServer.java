/*
 * Stand-in for the app's backend, which can't be had here: answers the two requests of
 * NetworkConnectionsUtils for the accounts in accounts.txt beside this file, one a line:
 * token|role|companyName|mobile|avatar file in this folder (empty: no avatar).
 * Start it from the project's folder: java stubs/server/StubServer.java [port, 8765 by default]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    static final Path DIR = Paths.get("stubs", "server");

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    public static HttpServer start(int port) throws IOException {
        Map<String, String[]> accounts = new HashMap<>();
        for (String line : Files.readAllLines(DIR.resolve("accounts.txt"), StandardCharsets.UTF_8)) {
            String[] account = line.split("\\|", -1);
            accounts.put(account[0], account);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/me", exchange -> {
            String[] a = accounts.get(exchange.getRequestHeaders().getFirst("Authorization"));
            String json = a == null ? "{\"code\":999,\"msg\":\"登录已失效，请重新登录\"}"
                    : String.format("{\"code\":0,\"msg\":\"ok\",\"data\":{\"role\":%s,\"companyName\":\"%s\",\"mobile\":\"%s\"}}",
                    a[1], a[2], a[3]);
            send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/huoqutouxiang", exchange -> {
            String[] a = accounts.get(exchange.getRequestHeaders().getFirst("Authorization"));
            if (a == null || a[4].isEmpty()) {
                send(exchange, 404, "no avatar".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, Files.readAllBytes(DIR.resolve(a[4])));
            }
        });
        server.start();
        return server;
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
