/*
 * Stand-in for the liveness service behind LivenessTestConfig's serviceBaseUrl: the backend that
 * opens sessions, issues temporary credentials and returns verdicts. It serves on this machine only.
 *
 *   java stubs/service/com/melsalio/service/LivenessService.java PORT VERDICT_FILE
 *
 * Each session request gets a new session id; each token request fresh random temporary
 * credentials that expire an hour ahead; a result request for a session it issued gets the verdict
 * file's text (the tester's input), an unknown session 404. A request without a Bearer
 * Authorization header or an X-Domain-ID header gets 401.
 */
package com.melsalio.service;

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
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LivenessService {
    private static final String RESULT_PATH = "/liveness-v2/liveness_result/";

    private final HttpServer server;
    private final Path verdictFile;
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    public LivenessService(int port, Path verdictFile) throws IOException {
        this.verdictFile = verdictFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/liveness-v2/", this::handle);
        server.start();
    }

    public int getPort() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")
                || exchange.getRequestHeaders().getFirst("X-Domain-ID") == null) {
            send(exchange, 401, "{\"message\":\"Unauthorized\"}");
        } else if (path.equals("/liveness-v2/liveness_session")) {
            String sessionId = UUID.randomUUID().toString();
            sessions.add(sessionId);
            send(exchange, 200, "{\"SessionId\":\"" + sessionId + "\"}");
        } else if (path.equals("/liveness-v2/get_session_token")) {
            send(exchange, 200, "{\"SessionId\":{\"AccessKeyId\":\"ASIA" + randomText(8)
                    + "\",\"SecretAccessKey\":\"" + randomText(20)
                    + "\",\"SessionToken\":\"" + randomText(48)
                    + "\",\"Expiration\":\"" + Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS) + "\"}}");
        } else if (path.startsWith(RESULT_PATH) && sessions.contains(path.substring(RESULT_PATH.length()))) {
            send(exchange, 200, Files.readString(verdictFile));
        } else {
            send(exchange, 404, "{\"message\":\"Not Found\"}");
        }
    }

    private String randomText(int bytes) {
        byte[] buffer = new byte[bytes];
        random.nextBytes(buffer);
        StringBuilder text = new StringBuilder();
        for (byte b : buffer) {
            text.append(String.format("%02X", b));
        }
        return text.toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        LivenessService service = new LivenessService(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Liveness service stand-in on http://127.0.0.1:" + service.getPort() + ", verdicts from " + args[1]);
    }
}
