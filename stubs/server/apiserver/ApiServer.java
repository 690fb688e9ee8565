/*
 * Stand-in for the app's API server, which can't be had: it answers the app's video and category
 * requests from its own data file (stubs/server/api-data.txt) on a local port.
 * Run: java stubs/server/apiserver/ApiServer.java PORT [DATA_FILE]
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    public static final String DATA_FILE = "stubs/server/api-data.txt";
    static final int PAGE_SIZE = 10;
    static final String ALL = "129";

    private final List<String[]> categories = new ArrayList<>();
    private final List<String[]> videos = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : DATA_FILE);
        System.out.println("API server on 127.0.0.1:" + args[0]);
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        ApiServer api = new ApiServer();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] row = line.split("\t");
            if (row[0].equals("C")) api.categories.add(row);
            else if (row[0].equals("V")) api.videos.add(row);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/APIs/videos", exchange -> api.answer(exchange, true));
        server.createContext("/APIs/categories", exchange -> api.answer(exchange, false));
        server.start();
        return server;
    }

    private void answer(HttpExchange exchange, boolean isVideos) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (exchange.getRequestURI().getRawQuery() != null) form += "&" + exchange.getRequestURI().getRawQuery();
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        byte[] body = (isVideos ? videos(fields) : "{\"status\":\"Success\",\"Categories\":" + categories("-") + "}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Page cpage of the videos of category cid (129: all, a parent: its own and its subs'). */
    private String videos(Map<String, String> fields) {
        String cid = fields.getOrDefault("cid", ALL);
        if (categories.stream().noneMatch(c -> c[1].equals(cid))) {
            return "{\"status\":\"Failure\",\"msg\":" + quote("No category found for id " + cid) + "}";
        }
        String keyword = fields.getOrDefault("filter_keyword", "").toLowerCase();
        List<String[]> found = new ArrayList<>();
        for (String[] v : videos) {
            boolean inCategory = cid.equals(ALL) || v[2].equals(cid) || cid.equals(parentOf(v[2]));
            if (inCategory && v[4].toLowerCase().contains(keyword)) found.add(v);
        }
        int from = (Integer.parseInt(fields.getOrDefault("cpage", "1")) - 1) * PAGE_SIZE;
        StringBuilder json = new StringBuilder("{\"status\":\"Success\",\"totalrecs\":\"" + found.size() + "\",\"Videos\":[");
        for (int i = from; i < Math.min(from + PAGE_SIZE, found.size()); i++) {
            String[] v = found.get(i);
            json.append(i > from ? "," : "").append("{\"id\":").append(quote(v[1])).append(",\"title\":").append(quote(v[4]))
                    .append(",\"path\":").append(quote(v[3]))
                    .append(",\"image\":").append(quote("http://img.youtube.com/vi/" + v[3] + "/0.jpg"))
                    .append(",\"description\":").append(quote(v[6])).append(",\"short_desc\":").append(quote(v[5])).append('}');
        }
        return json.append("]}").toString();
    }

    private String parentOf(String categoryId) {
        for (String[] c : categories) {
            if (c[1].equals(categoryId)) return c[2];
        }
        return null;
    }

    /** The categories under parent, each with its own "sub" list. */
    private String categories(String parent) {
        StringBuilder json = new StringBuilder("[");
        for (String[] c : categories) {
            if (!c[2].equals(parent)) continue;
            if (json.length() > 1) json.append(',');
            json.append("{\"id\":").append(quote(c[1])).append(",\"title\":").append(quote(c[3]))
                    .append(",\"sub\":").append(categories(c[1])).append('}');
        }
        return json.append(']').toString();
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') out.append('\\').append(ch);
            else if (ch < 0x20) out.append(String.format("\\u%04x", (int) ch));
            else out.append(ch);
        }
        return out.append('"').toString();
    }
}
