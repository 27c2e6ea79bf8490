// Stand-in for the game box's API server: answers every call of NetWork and GetDataImpl from
// stubs/server/data.json, keeping its changes in memory.
package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class GameBoxServer {
    static final int PAGE = 5;
    static final Gson GSON = new Gson();

    static class Data {
        Map<String, String> version, splash;
        String agreement;
        List<Game> games;
        Map<String, List<Map<String, String>>> slides;
        Map<String, List<String>> recommend;
        Map<String, User> users;
        List<Post> questions, answers;
    }

    static class Game {
        String id, gamename, pic1, excerpt, downloadnum, edition, newdate;
        int hot;
    }

    static class User {
        String full_name, avatar;
        List<String> played;
        boolean signed;
        Map<String, Object> auth;
        List<Task> tasks;
    }

    static class Task {
        String id, type, tid, title, excerpt, gameid, finished;
    }

    /** A question (gid) or an answer (qid). */
    static class Post {
        String id, gid, qid, uid, content, createtime;
    }

    /** A refusal: answered as a="0" with the message in b. */
    static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private final HttpServer server;
    private final Data d;
    private final Map<String, Map<String, String>> pushIds = new HashMap<>();

    private GameBoxServer(int port) throws IOException {
        d = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8), Data.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static GameBoxServer start(int port) throws IOException {
        return new GameBoxServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8765).baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] out;
        String type = "application/json; charset=utf-8";
        int code = 200;
        if (path.startsWith("img/")) {
            out = png(path);
            type = "image/png";
        } else if (path.equals("agreement")) {
            out = ("<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body>" + d.agreement + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            Object o;
            try {
                o = answer(path, params(ex));
            } catch (Refused r) {
                o = m("a", "0", "b", r.getMessage());
            }
            if (o == null) {
                code = 404;
                o = m("a", "0", "b", "接口不存在");
            }
            if (o instanceof String) type = "text/plain; charset=utf-8";
            out = (o instanceof String ? (String) o : GSON.toJson(o)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Query and form-body parameters together. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        String body = new String(readAll(ex), StandardCharsets.UTF_8);
        Map<String, String> p = new HashMap<>();
        for (String kv : ((q == null ? "" : q) + "&" + body).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
        return p;
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static String dec(String s) throws IOException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private Object answer(String path, Map<String, String> p) {
        String edition = p.getOrDefault("edition", "0");
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        switch (path) {
            case "update":
                return m("a", "1", "b", "发现新版本", "c", m("version", d.version.get("version"),
                        "text", d.version.get("text"), "download_url", url(d.version.get("download_url"))));
            case "slide":
                return d.slides.getOrDefault(edition, Collections.emptyList()).stream()
                        .map(s -> m("slide_pic", img(s.get("slide_pic")), "gid", s.get("gid"))).collect(Collectors.toList());
            case "recommend":
                return page(d.recommend.getOrDefault(edition, Collections.emptyList()), page).stream()
                        .map(this::game).map(g -> m("id", g.id, "gamename", g.gamename, "pic1", img(g.pic1)))
                        .collect(Collectors.toList());
            case "newgame":
                return m("lists", games(edition, page, g -> !g.newdate.isEmpty(),
                        Comparator.comparing((Game g) -> g.newdate).reversed(),
                        g -> m("id", g.id, "gamename", g.gamename, "pic1", img(g.pic1), "excerpt", g.excerpt)));
            case "hotgame":
                return m("lists", games(edition, page, g -> true, Comparator.comparingInt((Game g) -> g.hot),
                        g -> m("id", g.id, "gid", g.id, "gamename", g.gamename, "pic1", img(g.pic1), "excerpt", g.excerpt)));
            case "asklist": {
                List<Post> qs = d.questions.stream().filter(q -> q.gid.equals(p.get("gid"))).collect(Collectors.toList());
                Collections.reverse(qs); // newest first
                return m("a", "1", "b", "", "c", m("lists", posts(page(qs, page)), "now_page", page,
                        "total_page", Math.max(1, (qs.size() + PAGE - 1) / PAGE)));
            }
            case "answers": {
                Post q = question(p.get("qid"));
                List<Post> as = d.answers.stream().filter(a -> a.qid.equals(q.id)).collect(Collectors.toList());
                return m("a", "1", "b", "", "c", m("lists", posts(as), "now_page", 1, "total_page", 1,
                        "isgame", user(p).played.contains(q.gid) ? 1 : 0));
            }
            case "ask":
                d.questions.add(post(p, "gid", "提问", d.questions.size()));
                return m("a", "1", "b", "提问成功");
            case "answer":
                if (!user(p).played.contains(question(p.get("qid")).gid)) throw new Refused("这个游戏你还没玩过，暂时无法回答");
                d.answers.add(post(p, "qid", "回答", d.answers.size()));
                return m("a", "1", "b", "回答成功");
            case "splash":
                return m("a", "1", "b", img(d.splash.get("img")), "c", d.splash.get("gid"));
            case "jpush":
                pushIds.put(p.get("registration_id"), p);
                return "ok";
            case "newrecord":
                return check(allDone(user(p), "2"), "新手任务未完成");
            case "checkdaily":
                return check(allDone(user(p), "1"), "每日任务未完成");
            case "checksign":
                return check(user(p).signed, "今日还未签到");
            case "tasks":
                return m("a", "1", "c", user(p).tasks.stream().filter(t -> t.type.equals(p.get("type")))
                        .map(t -> m("id", t.id, "tid", t.tid, "title", t.title, "excerpt", t.excerpt,
                                "gameid", t.gameid, "finished", t.finished)).collect(Collectors.toList()));
            case "achieve": {
                Task t = user(p).tasks.stream().filter(x -> x.id.equals(p.get("id")) && x.tid.equals(p.get("tid")))
                        .findFirst().orElseThrow(() -> new Refused("任务不存在"));
                if (t.finished.equals("-1")) throw new Refused("任务还未完成");
                if (t.finished.equals("1")) throw new Refused("请不要重复领取任务奖励");
                t.finished = "1";
                return m("a", "1", "b", "领取成功");
            }
            case "auth": {
                User u = user(p);
                if (u.auth == null) throw new Refused("您还未实名认证");
                return m("a", "1", "b", "已实名认证", "c", u.auth);
            }
            case "setauth": {
                User u = user(p);
                if (u.auth != null) throw new Refused("您已经实名认证过了");
                u.auth = m("realname", p.get("realname"), "id_card", p.get("id_card"));
                return m("a", "1", "b", "实名认证成功", "c", u.auth);
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> check(boolean done, String message) {
        return done ? m("a", "1", "b", "已完成") : m("a", "0", "b", message);
    }

    /** Done means finished "0" (unclaimed) or "1" (claimed). */
    private static boolean allDone(User u, String type) {
        return u.tasks.stream().filter(t -> t.type.equals(type)).noneMatch(t -> t.finished.equals("-1"));
    }

    private User user(Map<String, String> p) {
        User u = d.users.get(p.get("uid"));
        if (u == null) throw new Refused("用户不存在");
        return u;
    }

    private Game game(String id) {
        return d.games.stream().filter(g -> g.id.equals(id)).findFirst().get();
    }

    private Post question(String id) {
        return d.questions.stream().filter(q -> q.id.equals(id)).findFirst().orElseThrow(() -> new Refused("问题不存在"));
    }

    /** A new question (key "gid") or answer (key "qid") from the request. */
    private Post post(Map<String, String> p, String key, String what, int count) {
        user(p);
        if (p.getOrDefault("content", "").trim().isEmpty()) throw new Refused(what + "内容不能为空");
        Post n = new Post();
        n.id = String.valueOf(count + 1);
        n.uid = p.get("uid");
        n.content = p.get("content");
        n.createtime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        if (key.equals("gid")) n.gid = p.get("gid"); else n.qid = p.get("qid");
        return n;
    }

    private List<Map<String, Object>> posts(List<Post> list) {
        return list.stream().map(x -> {
            User u = d.users.get(x.uid);
            long replies = x.gid == null ? 0 : d.answers.stream().filter(a -> a.qid.equals(x.id)).count(); // answers have none
            return m("id", x.id, "number_reply", String.valueOf(replies),
                    "full_name", u.full_name, "content", x.content, "createtime", x.createtime, "avatar", img(u.avatar));
        }).collect(Collectors.toList());
    }

    private List<Map<String, Object>> games(String edition, int page, Predicate<Game> keep,
                                            Comparator<Game> order, Function<Game, Map<String, Object>> row) {
        return page(d.games.stream().filter(g -> g.edition.equals(edition)).filter(keep).sorted(order)
                .collect(Collectors.toList()), page).stream().map(row).collect(Collectors.toList());
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private String url(String path) {
        return baseUrl() + path;
    }

    private String img(String name) {
        return url("img/" + name);
    }

    /** A small PNG whose colour follows the image name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 120, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }
}
