// Stand-in for the game's server (leaderboard and install link): players kept in memory, ranked by
// level then rubies. Start: java stubs/gameserver/GameServer.java [port (8089)] [install link]
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class GameServer {

    public static final String DEFAULT_LINK = "market://details?id=com.example.otherwordgame";

    record Player(String id, String name, int score, int level) {}

    private final HttpServer server;
    private final String link;
    private final Map<String, Player> players = new LinkedHashMap<>();

    private GameServer(int port, String link) throws IOException {
        this.link = link;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on localhost:port answering link as the install link; stop() ends it. */
    public static GameServer start(int port, String link) throws IOException {
        GameServer s = new GameServer(port, link);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String out;
        switch (ex.getRequestURI().getPath()) {
            case "/getAllLink":
                out = "{\"thanhcong\":1,\"linkwhattheword4pics1word\":" + q(link) + "}";
                break;
            case "/checkUser":
                Map<String, String> f = new HashMap<>();
                for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] kv = pair.split("=", 2);
                    f.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
                players.put(f.get("id"), new Player(f.get("id"), f.get("name"),
                        Integer.parseInt(f.get("score")), Integer.parseInt(f.get("level"))));
                out = "{\"thanhcong\":1}";
                break;
            case "/getAllProducts":
                out = "{\"thanhcong\":1,\"sanpham\":[" + players.values().stream()
                        .sorted(Comparator.comparingInt(Player::level).thenComparingInt(Player::score).reversed())
                        .map(p -> "{\"id\":" + q(p.id()) + ",\"name\":" + q(p.name())
                                + ",\"score\":" + p.score() + ",\"level\":" + p.level() + "}")
                        .collect(Collectors.joining(",")) + "]}";
                break;
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String link = args.length > 1 ? args[1] : DEFAULT_LINK;
        start(port, link);
        System.out.println("GameServer listening on http://localhost:" + port + "/ with link " + link);
    }
}
