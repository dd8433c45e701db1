// Stand-in for the app's backend (the server at 203.0.113.10:8888 / 203.0.113.1:8888): serves every path the app
// calls from in-memory state with seed data. Requests reach it through the JVM's HTTP proxy settings, so it
// answers by path whatever host the request names.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** One parsed request: query + form fields in p, a JSON body in json, uploaded files in files. */
    static class Req {
        String path;
        Map<String, String> p = new HashMap<String, String>();
        JsonElement json;
        List<byte[]> files = new ArrayList<byte[]>();

        String p(String key) {
            String v = p.get(key);
            if (v == null && json != null && json.isJsonObject()) {
                v = Store.str(json.getAsJsonObject(), key);
            }
            return v == null ? "" : v;
        }

        JsonObject obj() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        JsonArray arr() {
            return json != null && json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
        }
    }

    private final Store store = new Store();
    private final Random random = new Random();
    private HttpServer server;
    private ExecutorService executor;

    public static BackendServer start(int port) {
        BackendServer b = new BackendServer();
        try {
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        b.executor = Executors.newFixedThreadPool(4);
        b.server.setExecutor(b.executor);
        b.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                b.handle(ex);
            }
        });
        b.server.start();
        return b;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String lastCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** Whether the backend holds the two users (userIds or phones) as friends. */
    public boolean friends(String a, String b) {
        synchronized (store) {
            Store.User x = store.user(a), y = store.user(b);
            String i = x == null ? a : x.userId, j = y == null ? b : y.userId;
            return store.friends.contains(i.compareTo(j) < 0 ? i + "|" + j : j + "|" + i);
        }
    }

    /** The orders the user placed, oldest first, one line each: kind, pay type, receiver, paid, gifts and message. */
    public List<String> orders(String buyerId) {
        synchronized (store) {
            List<String> list = new ArrayList<String>();
            for (Store.Order o : store.orders) {
                if (o.buyerId.equals(buyerId)) {
                    list.add(o.kind + " type=" + o.type + " to=" + o.userId + " paid=" + o.paid + " " + o.gifts + " " + o.msg);
                }
            }
            return list;
        }
    }

    /** Adds a free official activity, still running, as the user manager's console would; returns its id. */
    public String addActivity(String text) {
        synchronized (store) {
            return store.addPost("1003", text, Store.now(), "1", "1").id;
        }
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "18888"));
        start(port);
        System.out.println("backend stand-in on port " + port);
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            while (path.endsWith("%20") || path.endsWith(" ")) {
                path = path.endsWith(" ") ? path.substring(0, path.length() - 1) : path.substring(0, path.length() - 3);
            }
            if (path.startsWith("/files/")) {
                byte[] bytes;
                synchronized (store) {
                    bytes = store.files.get(path.substring(7));
                }
                if (bytes == null) {
                    send(ex, 404, fail("not found"));
                } else {
                    ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                    ex.sendResponseHeaders(200, bytes.length);
                    ex.getResponseBody().write(bytes);
                    ex.close();
                }
                return;
            }
            Req r = parse(ex, path, uri.getRawQuery());
            JsonObject res;
            synchronized (store) {
                res = route(r);
            }
            send(ex, res == null ? 404 : 200, res == null ? fail("not found") : res);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, fail("服务器错误"));
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Req parse(HttpExchange ex, String path, String query) throws IOException {
        Req r = new Req();
        r.path = path;
        form(query, r.p);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
            multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
            return r;
        }
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (!s.startsWith("{") && !s.startsWith("[") && s.contains("\\u")) {
            s = unescape(s);
        }
        if (s.startsWith("{") || s.startsWith("[")) {
            r.json = JsonParser.parseString(s);
        } else {
            form(s, r.p);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            into.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String unescape(String s) {
        Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Splits a multipart body on its boundary; parts with a filename go to r.files, others to r.p. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;   // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int end = next - 2;   // CRLF before the next boundary
                byte[] content = new byte[Math.max(0, end - headEnd - 4)];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (head.contains("filename=")) {
                    r.files.add(content);
                } else if (name.find()) {
                    r.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- envelope helpers ----

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject ok(String msg) {
        return ok(msg, null);
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", msg);
        return o;
    }

    static int num(String s) {
        Matcher m = Pattern.compile("\\d+").matcher(s == null ? "" : s);
        return m.find() ? Integer.parseInt(m.group()) : -1;
    }

    /** {total, <key>: the requested 1-based page of all}. */
    static JsonObject page(List<JsonObject> all, Req r, String key) {
        int pageNum = Math.max(1, num(r.p("pageNum"))), size = num(r.p("pageSize"));
        if (size <= 0) {
            size = 20;
        }
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * size; i < Math.min(all.size(), pageNum * size); i++) {
            list.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add(key, list);
        return o;
    }

    private static void newestFirst(List<JsonObject> list, final String timeKey) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(b, timeKey).compareTo(Store.str(a, timeKey));
            }
        });
    }

    // ---- routing ----

    private JsonObject route(Req r) throws Exception {
        switch (r.path) {
            case "/user/basic/sendMessage": return sendMessage(r);
            case "/user/basic/Create": return create(r);
            case "/user/basic/login": return login(r);
            case "/user/basic/loginByPhone": return resetPassword(r);
            case "/user/basic/findUserId": return findUserId(r);
            case "/user/basic/changeNanNan": return changeBasic(r, "NanNan");
            case "/user/basic/changePic": return changeBasic(r, "pic");
            case "/manage/user/findOne": return profile(r.p("userId"), null);
            case "/manage/user/findOneOrFriend": return profile(r.p("friendId"), r.p("userId"));
            case "/User/Update": return updateProfile(r);
            case "/file/uploadImgs": return upload(r);
            case "/user/pic/add": return addPics(r);
            case "/user/pic/delete": return deletePics(r);
            case "/manage/guanggao/searchFy": return ok("ok", store.banners.deepCopy());
            case "/manage/guanggao/findOne": return banner(r);
            case "/user/neihan/findFriends": return feed(r);
            case "/user/neihan/findByFY": return postsOf(r);
            case "/user/neihan/findActivity": return myActivities(r);
            case "/user/neihan/findOne": return comments(r);
            case "/user/neihan/add": return addPost(r);
            case "/user/neihan/delete": return deletePost(r);
            case "/user/component/add": return addComment(r);
            case "/user/activity/isJoin": return isJoin(r);
            case "/user/activity/BaoMing": return signUp(r);
            case "/selectStatus": return fail("未支付");
            case "/user/pipei/three":
            case "/user/pipei/next": return matches(r);
            case "/user/pipei/findOne": return criteria(r.p("id"));
            case "/user/pipei/update": return saveCriteria(r);
            case "/user/collection/addToLikeOrNot": return like(r);
            case "/user/collection/Ilike":
            case "/user/collection/likeMe":
            case "/user/collection/eachlike":
            case "/user/collection/seeMe": return likeList(r);
            case "/user/gift/findAllGift": return giftCatalogue();
            case "/user/gift/addOrder": return giftOrder(r);
            case "/user/gift/findGifts": return receivedGifts(r);
            case "/user/friend/trueFriend": return friend(r, r.p("friendphone"), true);
            case "/user/friend/delete": return friend(r, r.p("friendPhone"), false);
            default: return null;
        }
    }

    // ---- accounts ----

    private JsonObject sendMessage(Req r) {
        String phone = r.p("phone");
        String code = String.format("%06d", random.nextInt(1000000));
        store.codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return ok("验证码已发送");
    }

    private boolean codeOk(Req r) {
        String code = r.p("code");
        return !code.isEmpty() && code.equals(store.codes.get(r.p("phone")));
    }

    private JsonObject create(Req r) {
        String phone = r.p("phone");
        if (!codeOk(r)) {
            return fail("验证码错误");
        }
        for (Store.User x : store.users.values()) {
            if (phone.equals(x.phone)) {
                return fail("该手机号已注册");
            }
        }
        Store.User u = store.newUser(phone, r.p("password"), 1);
        u.sections.put("personnal", Store.obj("userName", "用户" + u.userId, "sex", r.p("sex"), "isBenren", r.p("isbenren")));
        return ok("注册成功");
    }

    private JsonObject login(Req r) {
        Store.User u = store.user(r.p("phone"));
        if (u == null || !u.password.equals(r.p("password"))) {
            return fail("账号或密码错误");
        }
        JsonObject d = new JsonObject();
        d.addProperty("status", u.role);
        d.addProperty("phone", u.phone);
        d.addProperty("sig", "sig-" + u.userId);
        d.addProperty("userId", u.userId);
        return ok("登录成功", d);
    }

    private JsonObject resetPassword(Req r) {
        if (!codeOk(r)) {
            return fail("验证码错误");
        }
        Store.User u = store.user(r.p("phone"));
        if (u == null) {
            return fail("用户不存在");
        }
        u.password = r.p("password");
        return ok("修改成功");
    }

    private JsonObject findUserId(Req r) {
        Store.User u = store.user(r.p("phone"));
        return u == null ? fail("用户不存在") : ok("ok", new com.google.gson.JsonPrimitive(u.userId));
    }

    private JsonObject changeBasic(Req r, String key) {
        Store.User u = store.user(r.p("userId"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (key.equals("pic")) {
            u.picBase = r.p("pic");
        } else {
            u.nanNan = r.p("NanNan");
        }
        return ok("修改成功");
    }

    // ---- profiles ----

    /** findOne (viewer null) / findOneOrFriend (viewer = the user looking, records a visit). */
    private JsonObject profile(String userId, String viewer) {
        Store.User u = store.user(userId);
        if (u == null) {
            return fail("用户不存在");
        }
        JsonObject basic = Store.obj("userId", u.userId, "userName", u.name(), "nanNan", u.nanNan, "picBase", u.picBase,
                "isbenren", Store.str(u.sections.get("personnal"), "isBenren"),
                "hot", String.valueOf(store.hot(u.userId)), "giftNum", String.valueOf(store.giftNum(u.userId)));
        JsonObject d = new JsonObject();
        d.add("basic", basic);
        JsonArray pics = new JsonArray();
        for (String[] p : u.pics) {
            pics.add(Store.obj("id", p[0], "picUrl", p[1]));
        }
        d.add("userPics", pics);
        for (String s : Store.SECTIONS) {
            if (u.sections.containsKey(s)) {
                d.add(s, u.sections.get(s).deepCopy());
            }
        }
        if (viewer != null) {
            d.addProperty("isLike", store.likes(viewer, u.userId) ? "0" : "1");
            if (!viewer.equals(u.userId) && store.user(viewer) != null) {
                Store.Rel v = store.find(store.visits, viewer, u.userId);
                if (v == null) {
                    store.visits.add(new Store.Rel(viewer, u.userId, Store.now()));
                } else {
                    v.time = Store.now();
                }
            }
        }
        return ok("ok", d);
    }

    private JsonObject updateProfile(Req r) {
        String[][] keys = {{"userPersonnal", "personnal"}, {"userDetails", "details"}, {"userLove", "userLove"},
                {"userWork", "userWork"}, {"userFamily", "userFamily"}, {"userLoveplan", "userLoveplan"}};
        JsonObject body = r.obj();
        boolean done = false;
        for (String[] k : keys) {
            if (body.has(k[0]) && body.get(k[0]).isJsonObject()) {
                JsonObject section = body.getAsJsonObject(k[0]).deepCopy();
                Store.User u = store.user(section.has("userId") ? Store.str(section, "userId") : r.p("userId"));
                if (u == null) {
                    return fail("用户不存在");
                }
                section.remove("userId");
                u.sections.put(k[1], section);
                done = true;
            }
        }
        return done ? ok("修改成功") : fail("修改失败");
    }

    private JsonObject upload(Req r) {
        if (r.files.isEmpty()) {
            return fail("没有文件");
        }
        JsonArray data = new JsonArray();
        for (byte[] f : r.files) {
            data.add(Store.obj("picUrl", store.storeFile(f)));
        }
        return ok("上传成功", data);
    }

    private JsonObject addPics(Req r) {
        JsonArray items = r.arr();
        for (JsonElement e : items) {
            Store.User u = store.user(Store.str(e.getAsJsonObject(), "userId"));
            if (u == null) {
                return fail("用户不存在");
            }
            store.addPic(u, Store.str(e.getAsJsonObject(), "picUrl"));
        }
        return ok("添加成功");
    }

    private JsonObject deletePics(Req r) {
        for (JsonElement e : r.arr()) {
            String id = Store.str(e.getAsJsonObject(), "id");
            for (Store.User u : store.users.values()) {
                for (Iterator<String[]> it = u.pics.iterator(); it.hasNext(); ) {
                    if (it.next()[0].equals(id)) {
                        it.remove();
                    }
                }
            }
        }
        return ok("删除成功");
    }

    private JsonObject banner(Req r) {
        for (JsonElement b : store.banners) {
            if (Store.str(b.getAsJsonObject(), "id").equals(r.p("id"))) {
                return ok("ok", b.deepCopy());
            }
        }
        return fail("广告不存在");
    }

    // ---- posts and activities ----

    private JsonObject postItem(Store.Post p) {
        Store.User u = store.user(p.userId);
        JsonObject base = Store.obj("id", p.id, "userId", p.userId, "userName", u == null ? "" : u.name(),
                "component", p.component, "createTime", p.createTime, "classfy", p.classfy, "status", p.status,
                "prize", p.prize, "picBase", u == null ? "" : u.picBase);
        JsonArray pics = new JsonArray();
        for (String s : p.pics) {
            pics.add(Store.obj("picUrl", s));
        }
        JsonObject o = new JsonObject();
        o.add("userConnotationbase", base);
        o.add("pics", pics);
        return o;
    }

    private JsonObject postPage(List<Store.Post> posts, Req r) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (Store.Post p : posts) {
            JsonObject item = postItem(p);
            item.addProperty("sortTime", p.createTime);
            items.add(item);
        }
        return sortedPage(items, r);
    }

    /** Items carrying a "sortTime", newest first, that key removed, as one page. */
    private JsonObject sortedPage(List<JsonObject> items, Req r) {
        newestFirst(items, "sortTime");
        for (JsonObject item : items) {
            item.remove("sortTime");
        }
        return ok("ok", page(items, r, "list"));
    }

    private JsonObject feed(Req r) {
        List<Store.Post> list = new ArrayList<Store.Post>();
        for (Store.Post p : store.posts) {
            if (!p.classfy.equals("0") || p.status.equals("1")) {
                list.add(p);
            }
        }
        return postPage(list, r);
    }

    private JsonObject postsOf(Req r) {
        boolean mine = r.p("type").equals("1");
        List<Store.Post> list = new ArrayList<Store.Post>();
        for (Store.Post p : store.posts) {
            if (p.userId.equals(r.p("userId")) && p.classfy.equals("0") && (mine || p.status.equals("1"))) {
                list.add(p);
            }
        }
        return postPage(list, r);
    }

    private JsonObject myActivities(Req r) {
        boolean ended = r.p("status").equals("0");
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (Store.Rel s : store.signups) {
            Store.Post p = store.post(s.a);
            if (p != null && s.b.equals(r.p("userId")) && p.ended == ended) {
                JsonObject item = postItem(p);
                item.addProperty("sortTime", s.time);
                items.add(item);
            }
        }
        return sortedPage(items, r);
    }

    private JsonObject comments(Req r) {
        Store.Post p = store.post(r.p("id"));
        if (p == null) {
            return fail("动态不存在");
        }
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (String[] c : p.comments) {
            Store.User u = store.user(c[0]);
            items.add(Store.obj("userId", c[0], "userName", u == null ? "" : u.name(), "component", c[1],
                    "createTime", c[2], "userPic", u == null ? "" : u.picBase));
        }
        return ok("ok", page(items, r, "components"));
    }

    private JsonObject addPost(Req r) {
        JsonObject base = r.obj().has("userConnotationbase") ? r.obj().getAsJsonObject("userConnotationbase") : new JsonObject();
        if (store.user(Store.str(base, "userId")) == null) {
            return fail("用户不存在");
        }
        Store.Post p = store.addPost(Store.str(base, "userId"), Store.str(base, "component"), Store.now(), "0", "0");
        if (r.obj().has("pics") && r.obj().get("pics").isJsonArray()) {
            for (JsonElement e : r.obj().getAsJsonArray("pics")) {
                String url = Store.str(e.getAsJsonObject(), "picUrl");
                if (!url.isEmpty()) {
                    p.pics.add(url);
                }
            }
        }
        return ok("发布成功，请等待审核");
    }

    private JsonObject deletePost(Req r) {
        Store.Post p = store.post(r.p("id"));
        if (p == null) {
            return fail("动态不存在");
        }
        store.posts.remove(p);
        return ok("删除成功");
    }

    private JsonObject addComment(Req r) {
        Store.Post p = store.post(r.p("artcleId"));
        if (p == null || store.user(r.p("userId")) == null) {
            return fail("动态不存在");
        }
        p.comments.add(new String[]{store.user(r.p("userId")).userId, r.p("component"), Store.now()});
        return ok("评论成功");
    }

    private JsonObject isJoin(Req r) {
        return ok("ok", new com.google.gson.JsonPrimitive(
                store.find(store.signups, r.p("activityId"), r.p("userId")) != null ? "1" : "0"));
    }

    private JsonObject signUp(Req r) throws Exception {
        Store.Post p = store.post(r.p("activityId"));
        String userId = r.p("userId");
        if (p == null || p.classfy.equals("0") || store.user(userId) == null) {
            return fail("活动不存在");
        }
        if (store.find(store.signups, p.id, userId) != null) {
            return fail("您已报名");
        }
        String type = r.p("type");
        if (type.equals("-1")) {
            store.signups.add(new Store.Rel(p.id, userId, Store.now()));
            return ok("报名成功");
        }
        if (!type.equals("1") && !type.equals("2")) {
            return fail("支付方式错误");
        }
        // paid sign-up: recorded only once the order is paid, which never happens in this stand-in
        Store.Order o = newOrder(userId, "activity", Integer.parseInt(type));
        o.ref = p.id;
        return ok("ok", payload(o, num(p.prize) < 0 ? "0" : p.prize));
    }

    private Store.Order newOrder(String buyer, String kind, int type) {
        Store.Order o = new Store.Order();
        o.id = "ORD" + (store.nextOrder++);
        o.buyerId = buyer;
        o.kind = kind;
        o.type = type;
        o.createTime = Store.now();
        store.orders.add(o);
        return o;
    }

    /** Pay payload: WeChat fields for type 1, {"data": order string} for type 2. */
    private JsonObject payload(Store.Order o, String amount) throws Exception {
        if (o.type == 2) {
            // The order string carries out_trade_no, total_amount and subject as top-level fields
            // and has no sign, sign_type, timestamp, version or biz_content. Alipay's app-pay
            // order string instead puts the trade fields inside a JSON biz_content and must carry
            // a signature over the parameters.
            return Store.obj("data", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no="
                    + o.id + "&total_amount=" + amount + "&subject=" + o.kind);
        }
        String nonce = Long.toHexString(random.nextLong());
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        // The sign is an uppercase MD5 of the order id, nonce, timestamp and amount joined
        // together. WeChat Pay instead signs the sorted key=value pay parameters with the merchant
        // key appended.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((o.id + nonce + ts + amount).getBytes(StandardCharsets.UTF_8));
        StringBuilder sign = new StringBuilder();
        for (byte b : md5) {
            sign.append(String.format("%02X", b));
        }
        return Store.obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepay_id", o.id,
                "package", "Sign=WXPay", "nonce_str", nonce, "timestamp", ts, "sign", sign.toString());
    }

    // ---- matching ----

    private static boolean set(String s) {
        return s != null && !s.isEmpty() && !s.equals("不限");
    }

    private static boolean inRange(String v, String min, String max) {
        if (!set(min) && !set(max)) {
            return true;
        }
        int x = num(v);
        return x >= 0 && (!set(min) || x >= num(min)) && (!set(max) || x <= num(max));
    }

    private static boolean fits(Store.User u, JsonObject c) {
        if (c == null) {
            return true;
        }
        JsonObject pe = u.sections.get("personnal");
        if (!inRange(Store.str(pe, "age"), Store.str(c, "ageMin"), Store.str(c, "ageMax"))
                || !inRange(Store.str(pe, "height"), Store.str(c, "heightMin"), Store.str(c, "heightMax"))) {
            return false;
        }
        String[][] eq = {{"studyLevel", "studyLevel"}, {"stayArea", "stayArea"}, {"isMarriaged", "isMerrariged"},
                {"xingzuo", "xingZuo"}, {"national", "national"}, {"houseStatus", "house"}, {"child", "child"},
                {"hukou", "hukou"}, {"isBenren", "isBenren"}};
        for (String[] k : eq) {
            String want = Store.str(c, k[0]), have = Store.str(pe, k[1]);
            if (set(want) && !have.equals(want) && !have.startsWith(want + "-")) {
                return false;
            }
        }
        String sMin = Store.str(c, "salaryMin"), sMax = Store.str(c, "salaryMax");
        if (set(sMin) || set(sMax)) {
            String[] range = Store.str(pe, "salary").split("-");
            int lo = num(range[0]), hi = range.length > 1 ? num(range[1]) : lo;
            if (lo < 0 || (set(sMin) && hi < num(sMin)) || (set(sMax) && lo > num(sMax))) {
                return false;
            }
        }
        return true;
    }

    private JsonObject matches(Req r) {
        String me = r.p("userId");
        Store.User self = store.user(me);
        if (self == null) {
            return fail("用户不存在");
        }
        JsonObject c = store.criteria.get(self.userId);
        List<JsonObject> cards = new ArrayList<JsonObject>();
        for (Store.User u : store.users.values()) {
            if ((u.role == 1 || u.role == 2) && !u.userId.equals(self.userId) && fits(u, c)) {
                JsonObject pe = u.sections.get("personnal");
                JsonObject card = Store.obj("userId", u.userId, "picbase", u.picBase, "username", u.name(),
                        "age", Store.str(pe, "age"), "height", Store.str(pe, "height"), "salary", Store.str(pe, "salary"),
                        "nanNan", u.nanNan);
                card.addProperty("islike", store.likes(self.userId, u.userId));
                cards.add(card);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : page(cards, r, "list").getAsJsonArray("list")) {
            data.add(e);
        }
        return ok("ok", data);
    }

    private JsonObject criteria(String userId) {
        String[] keys = {"studyLevel", "xingzuo", "national", "houseStatus", "isMarriaged", "child", "isBenren", "hukou",
                "stayArea", "salaryMin", "salaryMax", "ageMin", "ageMax", "heightMin", "heightMax"};
        Store.User u = store.user(userId);
        if (u == null) {
            return fail("用户不存在");
        }
        JsonObject c = store.criteria.get(u.userId);
        JsonObject d = new JsonObject();
        for (String k : keys) {
            d.addProperty(k, Store.str(c, k));
        }
        return ok("ok", d);
    }

    private JsonObject saveCriteria(Req r) {
        Store.User u = store.user(r.p("userId"));
        if (u == null) {
            return fail("用户不存在");
        }
        JsonObject c = r.obj().deepCopy();
        c.remove("userId");
        store.criteria.put(u.userId, c);
        return ok("保存成功");
    }

    // ---- likes and visitors ----

    private JsonObject like(Req r) {
        Store.User me = store.user(r.p("userId")), other = store.user(r.p("friendId"));
        if (me == null || other == null) {
            return fail("用户不存在");
        }
        Store.Rel l = store.find(store.likes, me.userId, other.userId);
        if (r.p("status").equals("0")) {
            if (l == null) {
                store.likes.add(new Store.Rel(me.userId, other.userId, Store.now()));
            }
            return ok("已添加喜欢");
        }
        store.likes.remove(l);
        return ok("已取消喜欢");
    }

    private JsonObject likeList(Req r) {
        String kind = r.path.substring(r.path.lastIndexOf('/') + 1);
        String me = r.p("userId");
        Map<String, String> people = new HashMap<String, String>();   // userId -> createTime
        if (kind.equals("seeMe")) {
            for (Store.Rel v : store.visits) {
                if (v.b.equals(me)) {
                    people.put(v.a, v.time);
                }
            }
        } else {
            for (Store.Rel l : store.likes) {
                if (kind.equals("Ilike") && l.a.equals(me)) {
                    people.put(l.b, l.time);
                } else if (kind.equals("likeMe") && l.b.equals(me)) {
                    people.put(l.a, l.time);
                } else if (kind.equals("eachlike") && l.a.equals(me)) {
                    Store.Rel back = store.find(store.likes, l.b, me);
                    if (back != null) {
                        people.put(l.b, back.time.compareTo(l.time) > 0 ? back.time : l.time);
                    }
                }
            }
        }
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (Map.Entry<String, String> e : people.entrySet()) {
            Store.User u = store.user(e.getKey());
            if (u != null) {
                items.add(Store.obj("createTime", e.getValue(), "userId", u.userId, "userName", u.name(), "picBase", u.picBase));
            }
        }
        newestFirst(items, "createTime");
        return ok("ok", page(items, r, "list"));
    }

    // ---- gifts ----

    private JsonObject giftCatalogue() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < Store.GIFT_TITLES.length; i++) {
            JsonObject g = Store.obj("id", String.valueOf(i + 1), "title", Store.GIFT_TITLES[i]);
            g.addProperty("price", Store.GIFT_PRICES[i]);
            list.add(g);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", list.size());
        d.add("list", list);
        return ok("ok", d);
    }

    private JsonObject giftOrder(Req r) throws Exception {
        JsonObject body = r.obj();
        Store.User buyer = store.user(Store.str(body, "buyerId")), receiver = store.user(Store.str(body, "userId"));
        if (buyer == null || receiver == null) {
            return fail("用户不存在");
        }
        int type = num(Store.str(body, "type"));
        if (type != 1 && type != 2) {
            return fail("支付方式错误");
        }
        JsonArray gifts = new JsonArray();
        int amount = 0;
        if (body.has("orderGiftList") && body.get("orderGiftList").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("orderGiftList")) {
                int id = num(Store.str(e.getAsJsonObject(), "giftId")), n = num(Store.str(e.getAsJsonObject(), "num"));
                if (id >= 1 && id <= Store.GIFT_TITLES.length && n > 0) {
                    JsonObject g = Store.obj("giftId", String.valueOf(id), "giftName", Store.GIFT_TITLES[id - 1]);
                    g.addProperty("num", n);
                    gifts.add(g);
                    amount += n * Store.GIFT_PRICES[id - 1];
                }
            }
        }
        if (gifts.size() == 0) {
            return fail("请选择礼物");
        }
        Store.Order o = newOrder(buyer.userId, "gift", type);
        o.userId = receiver.userId;
        o.msg = Store.str(body, "msg");
        o.gifts = gifts;
        return ok("ok", payload(o, String.valueOf(amount)));
    }

    private JsonObject receivedGifts(Req r) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (Store.Order o : store.orders) {
            if (o.paid && "gift".equals(o.kind) && o.userId.equals(r.p("userId"))) {
                Store.User b = store.user(o.buyerId);
                JsonObject item = Store.obj("createTime", o.createTime, "buyerId", o.buyerId,
                        "buyerName", b == null ? "" : b.name(), "buyerpic", b == null ? "" : b.picBase, "msg", o.msg);
                item.add("orderGiftList", o.gifts.deepCopy());
                items.add(item);
            }
        }
        newestFirst(items, "createTime");
        return ok("ok", page(items, r, "list"));
    }

    // ---- friends (mirror of the IM friend list) ----

    private JsonObject friend(Req r, String other, boolean add) {
        Store.User a = store.user(r.p("userPhone")), b = store.user(other);
        String x = a == null ? r.p("userPhone") : a.userId, y = b == null ? other : b.userId;
        String key = x.compareTo(y) < 0 ? x + "|" + y : y + "|" + x;
        if (add) {
            store.friends.add(key);
        } else {
            store.friends.remove(key);
        }
        return ok("ok");
    }
}
