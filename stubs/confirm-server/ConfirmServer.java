/*
 * Stand-in for the head-office confirmation server, which can't be had here. It serves the
 * address the app posts to (http://confirm.example/app/moms_Confirm_new.asp, pointed at this
 * machine by stubs/hosts) and answers from a data file of head offices: RETURN1 "OK" with that
 * office's values when CONFIRM1 names a listed code (case ignored), RETURN1 "NO" with a message
 * otherwise.
 *
 * Run from the project root: java stubs/confirm-server/ConfirmServer.java [port] [offices file]
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        List<String> offices = Files.readAllLines(Path.of(args.length > 1 ? args[1] : "stubs/confirm-server/offices.tsv"));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/moms_Confirm_new.asp", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            String code = form.getOrDefault("CONFIRM1", "").trim();
            String reply = "{\"RETURN1\":\"NO\",\"RETURN2\":\"등록되지 않은 본사코드입니다.\"}";
            for (String line : offices) {
                String[] office = line.split("\t");
                if (!line.startsWith("#") && office.length == 5 && office[0].equalsIgnoreCase(code)) {
                    reply = "{\"RETURN1\":\"OK\",\"RETURN3\":\"" + office[1] + "\",\"RETURN4\":\"" + office[2]
                            + "\",\"RETURN5\":\"" + office[3] + "\",\"RETURN6\":\"" + office[4] + "\"}";
                }
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("confirmation stand-in on 127.0.0.1:" + port);
    }
}
