package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the app's server (apps.airport-operator.example) and the weather feed
 * (weather.yahooapis.com), neither of which can be reached here. It answers GET and POST alike on
 * 127.0.0.1:80 (stubs/hosts points both host names there) and computes every answer from the
 * tab-separated data files beside this one.
 */
public class StubServer {
    private static final String NAMES = "/mobi/json/havenvaart/btj";
    private static final String HOTELS = "/mobi/json/reisgids/009/21";

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", StubServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        if (path.equals("/forecastrss")) {
            body = forecast(exchange.getRequestURI().getQuery().replaceAll(".*\\bw=([^&]*).*", "$1"));
        } else if (path.equals(NAMES) || path.startsWith(NAMES + "/")) {
            String q = rest(path, NAMES).toLowerCase();
            body = json(rows("names.txt").filter(r -> r[0].toLowerCase().contains(q)), "NAME");
        } else if (path.startsWith(HOTELS + "/")) {
            String id = rest(path, HOTELS);
            body = json(rows("hotels.tsv").filter(r -> r[0].equals(id)), "ID", "NAME", "ADDRESS");
        } else if (path.equals(HOTELS)) {
            body = json(rows("hotels.tsv"), "ID", "NAME");
        } else if (path.equals("/mobi/json/reisgids/009/22")) {
            body = json(rows("shopdine.txt"), "NAME");
        } else if (path.equals("/mobi/json/vluchten/btj")) {
            body = json(rows("flights.txt"), "NAME");
        } else if (path.equals("/mobi/json/weer/btj")) {
            body = json(rows("cities.tsv"), "AIRPORT_CODE", "CITY_NAME", "WOEID", "TIME_ZONE");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The RSS channel for WOEID w, with a yweather:condition only when weather.tsv knows w. */
    private static String forecast(String w) throws IOException {
        String condition = rows("weather.tsv").filter(r -> r[0].equals(w))
                .map(r -> "<yweather:condition text=\"" + r[1] + "\" temp=\"" + r[2] + "\" code=\"" + r[3] + "\"/>")
                .findFirst().orElse("");
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\">"
                + "<channel><title>Weather for " + w + "</title>" + condition + "</channel></rss>";
    }

    /** What follows base + "/" in path, or "" when path is base itself. */
    private static String rest(String path, String base) {
        return path.length() > base.length() ? path.substring(base.length() + 1) : "";
    }

    private static Stream<String[]> rows(String file) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs", file), StandardCharsets.UTF_8);
        return lines.stream().filter(l -> !l.isEmpty()).map(l -> l.split("\t"));
    }

    /** A JSON array with one object a row, its keys taken from the row's first columns in order. */
    private static String json(Stream<String[]> rows, String... keys) {
        return rows.map(r -> {
            StringBuilder o = new StringBuilder();
            for (int i = 0; i < keys.length; i++) {
                o.append(i == 0 ? "{" : ",").append(quote(keys[i])).append(':').append(quote(r[i]));
            }
            return o.append('}').toString();
        }).collect(Collectors.joining(",", "[", "]"));
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
