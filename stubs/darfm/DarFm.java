// Stands in for the dar.fm API server, for trying the library here: answers playlist.php from a file of stations,
// asked directly or as the HTTP proxy.
import com.sun.net.httpserver.HttpServer;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class DarFm {
    static final List<String> FIELDS = List.of("station_id", "callsign", "genre", "artist", "title");

    public static void main(String[] args) throws Exception {
        List<String[]> stations = Files.readAllLines(Path.of(args[0])).stream()
                .filter(line -> !line.isBlank()).map(line -> line.split("\t")).toList();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[1])), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            if (!exchange.getRequestURI().getPath().equals("/playlist.php") || query == null || !query.startsWith("q=")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String q = URLDecoder.decode(query.substring(2).split("&")[0], StandardCharsets.UTF_8).toLowerCase();
            StringBuilder xml = new StringBuilder("<playlist>");
            for (String[] station : stations) {
                if (!matches(station, q)) continue;
                xml.append("<station>");
                for (int i = 0; i < FIELDS.size(); i++) {
                    String text = station[i].replace("&", "&amp;").replace("<", "&lt;");
                    xml.append("<" + FIELDS.get(i) + ">" + text + "</" + FIELDS.get(i) + ">");
                }
                xml.append("</station>");
            }
            byte[] body = xml.append("</playlist>").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    // "@field= value" parts: each named field holds its value; else each word is in the artist or the title.
    static boolean matches(String[] station, String q) {
        if (!q.contains("@")) {
            String song = (station[3] + " " + station[4]).toLowerCase();
            return Arrays.stream(q.trim().split("\\s+")).allMatch(song::contains);
        }
        for (String part : q.split("@")) {
            if (part.isBlank()) continue;
            int field = FIELDS.indexOf(part.split("=")[0].trim());
            if (field < 0 || !station[field].toLowerCase().contains(part.substring(part.indexOf('=') + 1).trim())) return false;
        }
        return true;
    }
}
