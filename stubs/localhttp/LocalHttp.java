/*
 * Part of the server stand-ins (game server, ad server, guard server): their HTTP servers on this
 * machine's loopback, and the JSON-in, JSON-out handling the ad and guard server share.
 */
package localhttp;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class LocalHttp {

    /** The answer to one request body. */
    public interface JsonAnswer {
        String answer(String body) throws JSONException;
    }

    private LocalHttp() {
    }

    /** A started server on the loopback port that hands every path to the handler. */
    public static HttpServer serve(int port, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    /** Answers each JSON request body with the answer's JSON; a body that isn't JSON gets 400. */
    public static HttpHandler json(JsonAnswer answer) {
        return exchange -> {
            byte[] out;
            int status = 200;
            try {
                out = answer.answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                status = 400;
                out = e.getMessage().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(out);
            }
        };
    }
}
