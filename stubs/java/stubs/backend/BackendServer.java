// Stand-in for the app's backend (which can't be had): serves /miami/api/... on 127.0.0.1, keeping users, practice state and mock exams in memory and computing each reply from the request and backend-seed.json.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class BackendServer {
    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();
    private static final long CODE_TTL = 5 * 60_000L, OSS_TTL = 60 * 60_000L, RECENT = 7 * 24 * 3600_000L;
    private static final String OK = "000000", FAIL = "200001", EXPIRED = "100001";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Seed seed = Seed.load();
    private final Random random = new Random();
    private final File dbDir;
    private final Map<String, User> usersByMobile = new HashMap<>(), usersByToken = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Oss> ossKeys = new HashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    static class User {
        String openId, mobile, token;
        final Map<String, Mark> wrong = new LinkedHashMap<>(), collect = new LinkedHashMap<>();
        final List<Log> logs = new ArrayList<>();
        final List<Paper> papers = new ArrayList<>();
        final Map<String, List<String>> sessions = new HashMap<>();
        final List<JsonObject> feedback = new ArrayList<>();
    }

    static class Mark {
        final String layer;
        final long time;
        Mark(String layer, long time) { this.layer = layer; this.time = time; }
    }

    static class Log {
        String subject, exercise, layer;
        boolean result;
        long time;
    }

    static class Paper {
        String openId, subjectOpenId;
        long created, submitted, duration, remainder;
        int passScore, totalScore, passNum;
        double gotScore;
        final List<String> ids = new ArrayList<>();
        final Map<String, Integer> scores = new HashMap<>();
        final Map<String, String> answers = new HashMap<>();
    }

    static class Code {
        final String code;
        final long expires;
        Code(String code, long expires) { this.code = code; this.expires = expires; }
    }

    static class Oss {
        String secret, token;
        long expires;
    }

    static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String message) { super(message); this.code = code; }
    }

    private BackendServer(int port) throws IOException {
        dbDir = Files.createTempDirectory("backend-db").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        File[] files = dbDir.listFiles();
        if (files != null) for (File f : files) f.delete();
        dbDir.delete();
    }

    public static String lastCode(String phone) {
        return LAST_CODES.get(phone);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in listening on " + s.base());
    }

    private String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/miami/api/")) api(ex, path.substring("/miami/api/".length()));
            else if (path.startsWith("/oss/upload/") && "PUT".equals(ex.getRequestMethod())) upload(ex, path.substring("/oss/upload/".length()));
            else if (path.startsWith("/oss/files/")) {
                byte[] file = uploads.get(path.substring("/oss/files/".length()));
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(path), file);
            } else if (path.startsWith("/files/")) file(ex, path.substring("/files/".length()));
            else if (path.startsWith("/pages/")) page(ex, path.substring("/pages/".length()));
            else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String route) throws IOException {
        Map<String, String> q = query(ex);
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement parsed = text.isBlank() ? null : JsonParser.parseString(text);
        JsonObject body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        Object content;
        synchronized (this) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            User user = auth != null && auth.startsWith("Bearer ") ? usersByToken.get(auth.substring(7).trim()) : null;
            try {
                if (route.startsWith("private/") && user == null) throw new Fail(EXPIRED, "登录已失效，请重新登录");
                content = route(route, q, body, user, ex.getRequestHeaders().getFirst("x-c-version"));
            } catch (Fail f) {
                envelope(ex, f.code, f.getMessage(), null);
                return;
            }
        }
        if (content == NOT_FOUND) send(ex, 404, "application/json; charset=utf-8", GSON.toJson(map("code", "404", "message", "接口不存在", "metadata", map("polaris", false))).getBytes(StandardCharsets.UTF_8));
        else envelope(ex, OK, "success", content);
    }

    private Object route(String route, Map<String, String> q, JsonObject b, User user, String clientVersion) {
        long now = System.currentTimeMillis();
        switch (route) {
            case "public/discipline/list": {
                List<Object> out = new ArrayList<>();
                for (Seed.Discipline d : seed.disciplines) out.add(map("disciplineOpenId", d.openId, "disciplineName", d.name));
                return out;
            }
            case "public/subject/list": {
                List<Object> out = new ArrayList<>();
                for (Seed.Subject s : need(seed.discipline(q.get("disciplineOpenId")), "学科不存在").subjects)
                    out.add(map("subjectOpenId", s.openId, "subjectName", s.name));
                return out;
            }
            case "public/config/update": {
                boolean can = !isBlank(clientVersion) && compareVersions(clientVersion, seed.app.latestVersion) < 0;
                return map("isAppCanUpdate", can, "appCanUpdateVersion", seed.app.latestVersion, "appCanUpdateContent", seed.app.updateContent,
                        "isAppNeedUpdate", can && compareVersions(clientVersion, seed.app.minVersion) < 0,
                        "appUpdateUrl", can ? base() + "files/apk/" + apkName() : "", "appUniversalLink", "");
            }
            case "public/config/share":
                return map("title", seed.app.shareTitle, "content", seed.app.shareContent, "url", base() + "pages/share");
            case "public/banner/list": {
                List<Object> out = new ArrayList<>();
                for (Seed.Banner bn : seed.banners)
                    if (bn.disciplineOpenId.equals(q.get("disciplineOpenId")) && bn.placement.equals(q.getOrDefault("bannerPlacement", "HOME_PAGE")))
                        out.add(map("openId", bn.openId, "bannerTitle", bn.title, "bannerIntro", bn.intro, "pictureUrl", base() + "files/banner/" + bn.openId + ".png",
                                "linkType", "H5", "linkUrl", base() + "pages/banner/" + bn.openId, "needLogin", bn.needLogin));
                return out;
            }
            case "public/layers/get": {
                Seed.Subject s = need(seed.subject(q.get("subjectOpenId")), "科目不存在");
                String type = q.getOrDefault("type", "KNOWLEDGE");
                List<Object> out = new ArrayList<>();
                for (Seed.Layer l : s.layers) if (l.type.equals(type)) out.add(layer(l, user));
                return out;
            }
            case "public/information/type": {
                List<Object> out = new ArrayList<>();
                for (Seed.InfoType t : seed.informationTypes)
                    for (Seed.Article a : seed.articles)
                        if (a.type.equals(t.type) && a.disciplineOpenId.equals(q.get("disciplineOpenId"))) {
                            out.add(map("type", t.type, "name", t.name));
                            break;
                        }
                return out;
            }
            case "public/information/list": {
                List<Seed.Article> found = new ArrayList<>();
                for (Seed.Article a : seed.articles)
                    if (a.disciplineOpenId.equals(q.get("disciplineOpenId")) && a.type.equals(q.get("type"))) found.add(a);
                found.sort((x, y) -> y.createTime.compareTo(x.createTime));
                List<Object> out = new ArrayList<>();
                for (Seed.Article a : page(found, q.get("pageNumber"), q.get("pageSize")))
                    out.add(map("openId", a.openId, "title", a.title, "createTime", a.createTime, "numberOfViews", String.valueOf(a.views),
                            "linkType", "H5_ONLINE", "linkUrl", base() + "pages/article/" + a.openId));
                return out;
            }
            case "public/information/detail": {
                Seed.Article a = need(article(q.get("openId")), "资讯不存在");
                a.views++;
                return map("pageTitle", typeName(a.type), "title", a.title, "statement", a.statement, "content", String.join("\n", a.paragraphs),
                        "createTime", a.createTime, "shareTitle", a.title, "shareSubTitle", a.statement, "sharePic", "");
            }
            case "public/download/database": {
                Seed.Discipline d = need(seed.discipline(q.get("disciplineOpenId")), "学科不存在");
                return map("subjectOpenId", d.openId, "dbDownloadPath", base() + "files/db/" + dbName(d), "version", QuestionBank.version(bank(d)));
            }
            case "public/oss/getToken": {
                Oss o = new Oss();
                String keyId = "STS." + id().substring(0, 16);
                o.secret = id();
                o.token = id() + id();
                o.expires = now + OSS_TTL;
                ossKeys.put(keyId, o);
                return map("accessKeyId", keyId, "accessKeySecret", o.secret, "token", o.token, "expiration", Instant.ofEpochMilli(o.expires).toString());
            }
            case "public/login/verificationCode": {
                String mobile = mobile(b);
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(mobile, new Code(code, now + CODE_TTL));
                LAST_CODES.put(mobile, code);
                System.out.println("[backend] SMS code for " + mobile + ": " + code);
                return null;
            }
            case "public/login/mobile": {
                String mobile = mobile(b);
                Code c = codes.get(mobile);
                if (c == null || c.expires < now || !c.code.equals(str(b, "authenticationCode"))) throw new Fail(FAIL, "验证码错误或已过期");
                codes.remove(mobile);
                User u = usersByMobile.get(mobile);
                boolean register = u == null;
                if (register) {
                    u = new User();
                    u.openId = "u" + id().substring(0, 12);
                    u.mobile = mobile;
                    usersByMobile.put(mobile, u);
                }
                if (u.token != null) usersByToken.remove(u.token);
                u.token = id();
                usersByToken.put(u.token, u);
                return map("openId", u.openId, "mobile", u.mobile, "token", u.token, "isRegisterAccount", register, "isEvaluate", false);
            }
            case "private/login/logout":
                usersByToken.remove(user.token);
                user.token = null;
                return null;
            case "private/written/off":
                usersByToken.remove(user.token);
                usersByMobile.remove(user.mobile);
                return null;
            case "private/user/card/info":
                own(user, q);
                return map("open", false, "time", "", "price", seed.app.cardPrice);
            case "private/user/open/card/url":
                own(user, q);
                return map("url", base() + "pages/card/open", "userCardUrl", base() + "pages/card/bag", "hideOpenCard", false);
            case "private/user/card/pages/url":
                return map("url", base() + "pages/card/open", "userCardUrl", base() + "pages/card/bag");
            case "private/exercise/get/frame": {
                List<String> ids = selection(user, str(b, "entrance"), str(b, "subjectOpenId"), str(b, "layersOpenId"), now);
                user.sessions.put(str(b, "entrance") + "|" + str(b, "subjectOpenId") + "|" + str(b, "layersOpenId"), ids);
                List<Object> out = new ArrayList<>();
                for (String id : ids) {
                    Seed.Question qq = seed.question(id);
                    out.add(map("openId", id, "type", qq.type, "typeDisplay", qq.typeDisplay, "collect", String.valueOf(user.collect.containsKey(id))));
                }
                return out;
            }
            case "private/exercise/get/content": {
                List<String> ids = user.sessions.get(str(b, "entrance") + "|" + str(b, "subjectOpenId") + "|" + str(b, "layersOpenId"));
                if (ids == null) ids = selection(user, str(b, "entrance"), str(b, "subjectOpenId"), str(b, "layersOpenId"), now);
                List<Object> out = new ArrayList<>();
                for (String id : page(ids, str(b, "pageNumber"), str(b, "pageSize"))) {
                    Seed.Question qq = seed.question(id);
                    out.add(map("openId", id, "question", qq.question, "optionA", option(qq, 0), "optionB", option(qq, 1), "optionC", option(qq, 2),
                            "optionD", option(qq, 3), "optionE", option(qq, 4), "answer", qq.answer, "analysis", qq.analysis));
                }
                return out;
            }
            case "private/wrong/operate":
            case "private/collect/operate": {
                Seed.Question qq = need(seed.question(str(b, "openId")), "试题不存在");
                Map<String, Mark> marks = route.contains("wrong") ? user.wrong : user.collect;
                String layer = str(b, "layersOpenId");
                if (Boolean.parseBoolean(str(b, "operateType"))) marks.put(qq.openId, new Mark(qq.layers.contains(layer) ? layer : qq.layers.get(0), now));
                else marks.remove(qq.openId);
                return null;
            }
            case "private/wrong/batchRemove":
                if (b.has("openIds") && b.get("openIds").isJsonArray())
                    for (JsonElement e : b.getAsJsonArray("openIds")) user.wrong.remove(e.getAsString());
                return null;
            case "private/wrong/feedBack":
                need(seed.question(str(b, "openId")), "试题不存在");
                if (str(b, "feedbackType").isEmpty()) throw new Fail(FAIL, "请选择反馈类型");
                b.addProperty("time", now);
                user.feedback.add(b);
                return null;
            case "private/opinion/feedBack":
                if (str(b, "content").isBlank()) throw new Fail(FAIL, "请输入反馈内容");
                b.addProperty("time", now);
                user.feedback.add(b);
                return null;
            case "private/user/actionLog": {
                Log log = new Log();
                log.exercise = need(seed.question(q.get("exercise")), "试题不存在").openId;
                log.subject = q.get("subjectOpenId");
                log.layer = q.get("layerOpenId");
                log.result = Boolean.parseBoolean(q.get("result"));
                log.time = now;
                user.logs.add(log);
                return null;
            }
            case "private/collect/view/get":
                return view(user.collect, q.get("subjectOpenId"), "collect", now);
            case "private/wrong/view/get":
                return view(user.wrong, q.get("subjectOpenId"), "wrong", now);
            case "private/mock/prepare": {
                Seed.Subject s = need(seed.subject(str(b, "subjectOpenId")), "科目不存在");
                int num = 0, score = 0;
                for (Seed.Part p : s.mock.parts) {
                    int n = Math.min(p.count, ofType(s, p.type).size());
                    num += n;
                    score += n * p.score;
                }
                return map("name", s.mock.name, "incompleteMock", incomplete(user, s.openId) != null, "duration", s.mock.minutes * 60_000L,
                        "score", score, "num", num, "explain", s.mock.explain);
            }
            case "private/mock/get": {
                Seed.Subject s = need(seed.subject(str(b, "subjectOpenId")), "科目不存在");
                Paper p = incomplete(user, s.openId);
                if (p == null || "NEW_MOCK".equals(str(b, "type"))) {
                    if (p != null) user.papers.remove(p);
                    p = newPaper(s, now);
                    user.papers.add(p);
                }
                List<Object> items = new ArrayList<>();
                for (String id : p.ids) {
                    Seed.Question qq = seed.question(id);
                    items.add(map("openId", id, "type", qq.type, "typeDisplay", qq.typeDisplay, "question", qq.question,
                            "optionA", nz(option(qq, 0)), "optionB", nz(option(qq, 1)), "optionC", nz(option(qq, 2)), "optionD", nz(option(qq, 3)),
                            "optionE", nz(option(qq, 4)), "submitAnswer", p.answers.getOrDefault(id, ""), "analysis", qq.analysis,
                            "collect", String.valueOf(user.collect.containsKey(id))));
                }
                return map("mockOpenId", p.openId, "duration", p.duration, "remainderTime", p.remainder, "mock", items);
            }
            case "private/mock/submit": {
                Paper p = need(paper(user, str(b, "openId")), "试卷不存在");
                if (p.submitted > 0) throw new Fail(FAIL, "试卷已提交");
                if (b.has("submitAnswer") && b.get("submitAnswer").isJsonArray())
                    for (JsonElement e : b.getAsJsonArray("submitAnswer")) {
                        JsonObject a = e.getAsJsonObject();
                        if (p.scores.containsKey(str(a, "openId"))) p.answers.put(str(a, "openId"), str(a, "submitAnswer"));
                    }
                try {
                    p.remainder = Long.parseLong(str(b, "remainder"));
                } catch (NumberFormatException ignored) {
                }
                if ("SUSPEND".equals(str(b, "type"))) return null;
                p.gotScore = 0;
                p.passNum = 0;
                for (String id : p.ids)
                    if (correct(seed.question(id), p.answers.get(id))) {
                        p.gotScore += p.scores.get(id);
                        p.passNum++;
                    }
                p.submitted = now;
                return map("pass", p.gotScore >= p.passScore, "gotScore", p.gotScore, "totalScore", p.totalScore, "totalNum", p.ids.size(), "passNum", p.passNum);
            }
            case "private/mock/review": {
                Paper p = need(paper(user, q.get("mockOpenId")), "试卷不存在");
                List<Object> out = new ArrayList<>();
                for (String id : p.ids) {
                    Seed.Question qq = seed.question(id);
                    out.add(map("openId", id, "type", qq.type, "typeDisplay", qq.typeDisplay, "question", qq.question,
                            "optionA", nz(option(qq, 0)), "optionB", nz(option(qq, 1)), "optionC", nz(option(qq, 2)), "optionD", nz(option(qq, 3)),
                            "optionE", nz(option(qq, 4)), "submitAnswer", p.answers.get(id), "answer", qq.answer, "analysis", qq.analysis,
                            "collect", String.valueOf(user.collect.containsKey(id))));
                }
                return out;
            }
            case "private/mock/list": {
                List<Paper> done = new ArrayList<>();
                for (Paper p : user.papers)
                    if (p.submitted > 0 && (isBlank(q.get("subjectOpenId")) || p.subjectOpenId.equals(q.get("subjectOpenId")))) done.add(p);
                done.sort((x, y) -> Long.compare(y.submitted, x.submitted));
                List<Object> out = new ArrayList<>();
                for (Paper p : page(done, q.get("pageNumber"), q.get("pageSize")))
                    out.add(map("mockOpenId", p.openId, "subjectName", seed.subject(p.subjectOpenId).name,
                            "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(p.created)),
                            "gotScore", (int) Math.round(p.gotScore), "passScore", p.passScore, "gotScoreFloat", (float) p.gotScore));
                return out;
            }
            default:
                return NOT_FOUND;
        }
    }

    private static final Object NOT_FOUND = new Object();

    private List<String> selection(User user, String entrance, String subject, String layer, long now) {
        switch (entrance) {
            case "KNOWLEDGE_ENTER":
            case "EXAM_ENTER": {
                need(seed.layer(layer), "知识点不存在");
                List<String> ids = new ArrayList<>();
                for (Seed.Question qq : seed.questionsOfLayer(layer)) ids.add(qq.openId);
                return ids;
            }
            case "WRONG_ENTER": return marked(user.wrong, subject, layer, false, now);
            case "WRONG_NUMBER_ENTER": return marked(user.wrong, subject, "", false, now);
            case "WRONG_NUMBER_RECENT_ENTER": return marked(user.wrong, subject, "", true, now);
            case "COLLECT_ENTER": return marked(user.collect, subject, layer, false, now);
            case "COLLECT_NUMBER_ENTER": return marked(user.collect, subject, "", false, now);
            case "COLLECT_NUMBER_RECENT_ENTER": return marked(user.collect, subject, "", true, now);
            default: throw new Fail(FAIL, "不支持的入口：" + entrance);
        }
    }

    private List<String> marked(Map<String, Mark> marks, String subject, String layer, boolean recent, long now) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Mark> e : marks.entrySet()) {
            if (!isBlank(subject) && !seed.question(e.getKey()).subjectOpenId.equals(subject)) continue;
            if (!isBlank(layer) && !layer.equals(e.getValue().layer)) continue;
            if (recent && now - e.getValue().time > RECENT) continue;
            ids.add(e.getKey());
        }
        return ids;
    }

    private Map<String, Object> view(Map<String, Mark> marks, String subject, String prefix, long now) {
        int recent = 0, total = 0;
        Map<String, Integer> perLayer = new LinkedHashMap<>();
        for (Map.Entry<String, Mark> e : marks.entrySet()) {
            if (!isBlank(subject) && !seed.question(e.getKey()).subjectOpenId.equals(subject)) continue;
            total++;
            if (now - e.getValue().time <= RECENT) recent++;
            perLayer.merge(e.getValue().layer, 1, Integer::sum);
        }
        String countKey = "layers" + Character.toUpperCase(prefix.charAt(0)) + prefix.substring(1) + "Num";
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : perLayer.entrySet())
            list.add(map("layersOpenId", e.getKey(), "layersName", seed.layer(e.getKey()).name, countKey, e.getValue()));
        return map(prefix + "RecentNum", recent, prefix + "Num", total, "list", list);
    }

    private Map<String, Object> layer(Seed.Layer l, User user) {
        List<Seed.Question> questions = seed.questionsOfLayer(l.openId);
        int done = 0;
        if (user != null)
            for (Seed.Question qq : questions)
                for (Log log : user.logs)
                    if (log.exercise.equals(qq.openId)) {
                        done++;
                        break;
                    }
        List<Object> children = null;
        if (l.children != null) {
            children = new ArrayList<>();
            for (Seed.Layer c : l.children) children.add(layer(c, user));
        }
        return map("layersOpenId", l.openId, "layersName", l.name, "layersNum", questions.size(), "childLayers", children, "numOfDone", done);
    }

    private Paper newPaper(Seed.Subject s, long now) {
        Paper p = new Paper();
        p.openId = "mock_" + id().substring(0, 16);
        p.subjectOpenId = s.openId;
        p.created = now;
        p.duration = p.remainder = s.mock.minutes * 60_000L;
        p.passScore = s.mock.passScore;
        for (Seed.Part part : s.mock.parts) {
            List<Seed.Question> pool = ofType(s, part.type);
            Collections.shuffle(pool, random);
            for (Seed.Question qq : pool.subList(0, Math.min(part.count, pool.size()))) {
                p.ids.add(qq.openId);
                p.scores.put(qq.openId, part.score);
                p.totalScore += part.score;
            }
        }
        return p;
    }

    private List<Seed.Question> ofType(Seed.Subject s, String type) {
        List<Seed.Question> out = new ArrayList<>();
        for (Seed.Question qq : seed.questionsOf(s.openId)) if (qq.type.equals(type)) out.add(qq);
        return out;
    }

    private Paper incomplete(User user, String subject) {
        for (Paper p : user.papers) if (p.submitted == 0 && p.subjectOpenId.equals(subject)) return p;
        return null;
    }

    private Paper paper(User user, String openId) {
        for (Paper p : user.papers) if (p.openId.equals(openId)) return p;
        return null;
    }

    static boolean correct(Seed.Question q, String given) {
        if (given == null) return false;
        if (q.type.equals("FILL")) return given.trim().replaceAll("\\s+", " ").equalsIgnoreCase(q.answer.trim().replaceAll("\\s+", " "));
        return letters(given).equals(letters(q.answer));
    }

    private static String letters(String answer) {
        char[] c = answer.toUpperCase().replaceAll("[^A-E]", "").toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    private String mobile(JsonObject b) {
        String mobile = str(b, "mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail(FAIL, "请输入正确的手机号");
        return mobile;
    }

    private void own(User user, Map<String, String> q) {
        if (!isBlank(q.get("userOpenId")) && !q.get("userOpenId").equals(user.openId)) throw new Fail(FAIL, "用户不匹配");
    }

    private List<Seed.Question> bank(Seed.Discipline d) {
        List<Seed.Question> out = new ArrayList<>();
        for (Seed.Subject s : d.subjects) out.addAll(seed.questionsOf(s.openId));
        return out;
    }

    private String dbName(Seed.Discipline d) {
        return "exercise_" + d.openId + "_" + QuestionBank.version(bank(d)) + ".db";
    }

    private String apkName() {
        return "englishab-" + seed.app.latestVersion + ".apk";
    }

    private Seed.Article article(String openId) {
        for (Seed.Article a : seed.articles) if (a.openId.equals(openId)) return a;
        return null;
    }

    private String typeName(String type) {
        for (Seed.InfoType t : seed.informationTypes) if (t.type.equals(type)) return t.name;
        return type;
    }

    private void upload(HttpExchange ex, String fileName) throws IOException {
        Oss o;
        synchronized (this) {
            o = ossKeys.get(ex.getRequestHeaders().getFirst("x-oss-access-key-id"));
        }
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        // Only the key id, the security token and the expiry are checked. OSS also requires a
        // request signature made with the access key secret.
        if (o == null || o.expires < System.currentTimeMillis() || !o.token.equals(token)) {
            send(ex, 403, "text/plain", "access denied".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // OSS stores the object under the exact key in the path and answers a PUT with an empty
        // body. Here the name gets a random eight-character prefix, and the reply is JSON giving
        // the URL to fetch it from.
        String name = id().substring(0, 8) + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, ex.getRequestBody().readAllBytes());
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(map("url", base() + "oss/files/" + name)).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex, String name) throws Exception {
        byte[] bytes = null;
        String type = "application/octet-stream";
        if (name.startsWith("db/")) {
            for (Seed.Discipline d : seed.disciplines)
                if (name.equals("db/" + dbName(d))) {
                    File f = new File(dbDir, dbName(d));
                    synchronized (this) {
                        if (!f.exists()) QuestionBank.build(f, bank(d));
                    }
                    bytes = Files.readAllBytes(f.toPath());
                }
        } else if (name.equals("apk/" + apkName())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                // The archive holds only this one entry, with no AndroidManifest.xml or signature.
                // Android's package installer cannot install it, as it could a real APK.
                zip.putNextEntry(new ZipEntry("assets/version.txt"));
                zip.write(seed.app.latestVersion.getBytes(StandardCharsets.UTF_8));
            }
            bytes = out.toByteArray();
            type = "application/vnd.android.package-archive";
        } else if (name.startsWith("banner/") && name.endsWith(".png")) {
            for (Seed.Banner bn : seed.banners)
                if (name.equals("banner/" + bn.openId + ".png")) {
                    BufferedImage image = new BufferedImage(690, 280, BufferedImage.TYPE_INT_RGB);
                    int rgb = Color.decode(bn.color).getRGB();
                    for (int y = 0; y < image.getHeight(); y++) for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(image, "png", out);
                    bytes = out.toByteArray();
                    type = "image/png";
                }
        }
        if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, bytes);
    }

    private void page(HttpExchange ex, String name) throws IOException {
        String title = null;
        List<String> lines = new ArrayList<>();
        if (name.startsWith("banner/")) {
            for (Seed.Banner bn : seed.banners)
                if (name.equals("banner/" + bn.openId)) {
                    title = bn.title;
                    lines.add(bn.intro);
                }
        } else if (name.startsWith("article/")) {
            synchronized (this) {
                Seed.Article a = article(name.substring("article/".length()));
                if (a != null) {
                    a.views++;
                    title = a.title;
                    lines.add(a.createTime + " · " + typeName(a.type) + " · " + a.views + "次浏览");
                    lines.addAll(a.paragraphs);
                }
            }
        } else if (name.equals("card/open")) {
            title = "开通会员卡";
            lines.add("会员卡 ¥" + seed.app.cardPrice + "，开通后可免广告练习全部题目。");
            lines.add("本服务不提供支付，当前账号未开通会员。");
        } else if (name.equals("card/bag")) {
            title = "我的卡包";
            lines.add("暂无会员卡。");
        } else if (name.equals("share")) {
            title = seed.app.shareTitle;
            lines.add(seed.app.shareContent);
        }
        if (title == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(escape(title)).append("</title></head><body><h2>").append(escape(title)).append("</h2>");
        for (String line : lines) html.append("<p>").append(escape(line)).append("</p>");
        send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void envelope(HttpExchange ex, String code, String message, Object content) throws IOException {
        Map<String, Object> env = map("code", code, "message", message, "metadata", map("polaris", false), "content", content);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        return q;
    }

    private static <T> List<T> page(List<T> all, String pageNumber, String pageSize) {
        if (isBlank(pageNumber)) return all;
        int size = isBlank(pageSize) ? 10 : Integer.parseInt(pageSize.trim());
        int from = Math.max(0, (Integer.parseInt(pageNumber.trim()) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static String option(Seed.Question q, int i) {
        return i < q.options.size() ? q.options.get(i) : null;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean isBlank(String s) {
        return s == null || s.isBlank();
    }

    private static <T> T need(T value, String message) {
        if (value == null) throw new Fail(FAIL, message);
        return value;
    }

    private static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
