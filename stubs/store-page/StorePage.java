/*
 * Stand-in for the app store's details page (https://play.google.com/store/apps/details?id=...),
 * which can't be had here; stubs/hosts points that address at this machine. It answers from a
 * data file of package, version and publish date, in the markup MarketVersionChecker reads, over
 * HTTPS with the certificate the build makes (target/stand-in.p12, which the tests trust).
 *
 * Run from the project root: java stubs/store-page/StorePage.java [port] [versions file] [keystore]
 */
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StorePage {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        List<String> versions = Files.readAllLines(Path.of(args.length > 1 ? args[1] : "stubs/store-page/versions.tsv"));
        char[] password = "stand-in".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args.length > 2 ? args[2] : "target/stand-in.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/store/apps/details", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String id = query != null && query.startsWith("id=") ? query.substring(3) : "";
            String page = null;
            for (String line : versions) {
                String[] app = line.split("\t");
                if (!line.startsWith("#") && app.length == 3 && app[0].equals(id)) {
                    page = "<html><body>\n<h1>" + app[0] + "</h1>\n"
                            + "<div itemprop=\"softwareVersion\">" + app[1] + "</div>\n"
                            + "<div itemprop=\"datePublished\">" + app[2] + "</div>\n"
                            + "<footer>Stand-in store page: this listing is read from the stand-in's data file.</footer>\n"
                            + "</body></html>\n";
                }
            }
            byte[] body = (page != null ? page : "<html><body>Not found</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(page != null ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("store page stand-in on 127.0.0.1:" + port);
    }
}
