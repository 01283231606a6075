// Stand-in for the error-report server behind https://www.quizapp.example/X/send.php, which can't
// be had here. It records each report's t value, one a line, in a file, and answers with what it
// recorded. Run: java stubs/report/ReportServer.java <keystore.p12> <password> <reports file> [port]
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReportServer {
    public static void main(String[] args) throws Exception {
        char[] password = args[1].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            keys.load(in, password);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        int port = args.length > 3 ? Integer.parseInt(args[3]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/X/send.php", exchange -> {
            String report = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("t=")) {
                    report = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
                }
            }
            byte[] reply;
            if (report == null || report.isEmpty()) {
                reply = "no report: t is missing".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(400, reply.length);
            } else {
                Files.write(Paths.get(args[2]), (report + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                reply = ("تم استلام البلاغ: " + report).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, reply.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.out.println("report stand-in on https://127.0.0.1:" + port + "/X/send.php");
    }
}
