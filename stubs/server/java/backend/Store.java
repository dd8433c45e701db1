// Stand-in for the app's backend (part of it): the in-memory state and seed data behind BackendServer.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * In-memory state of the backend stand-in (accounts, profiles, likes, posts, activities, orders, files) and its
 * seed data. BackendServer holds the lock (synchronized on the Store) while a handler runs.
 */
public class Store {

    public static final String HOST = "http://203.0.113.10:8888";
    public static final String[] SECTIONS = {"personnal", "userWork", "userFamily", "userLoveplan", "details", "userLove"};
    // gift catalogue
    public static final String[] GIFT_TITLES = {"玫瑰", "棒棒糖", "巧克力", "香水", "钻戒", "跑车"};
    public static final int[] GIFT_PRICES = {1, 2, 5, 20, 52, 99};

    public static class User {
        String userId, phone, password;
        int role;
        String nanNan = "", picBase = "";
        Map<String, JsonObject> sections = new LinkedHashMap<String, JsonObject>();
        List<String[]> pics = new ArrayList<String[]>();   // {id, picUrl}

        String name() {
            return str(sections.get("personnal"), "userName");
        }
    }

    public static class Post {
        String id, userId, component, createTime, classfy, status, prize = "";
        boolean ended;
        List<String> pics = new ArrayList<String>();
        List<String[]> comments = new ArrayList<String[]>();   // {userId, text, createTime}
    }

    /** A dated relation a -> b: a like (from, to), a visit (viewer, viewed) or a sign-up (activityId, userId). */
    public static class Rel {
        String a, b, time;

        Rel(String a, String b, String time) {
            this.a = a;
            this.b = b;
            this.time = time;
        }
    }

    public static class Order {
        String id, buyerId, userId, msg, kind, ref, createTime;   // kind "gift" or "activity" (ref = activityId)
        int type;
        boolean paid;
        JsonArray gifts = new JsonArray();   // [{giftId, giftName, num}]
    }

    final Map<String, User> users = new LinkedHashMap<String, User>();
    final List<Post> posts = new ArrayList<Post>();
    final List<Rel> likes = new ArrayList<Rel>();
    final List<Rel> visits = new ArrayList<Rel>();
    final List<Rel> signups = new ArrayList<Rel>();
    final List<Order> orders = new ArrayList<Order>();
    final Map<String, JsonObject> criteria = new HashMap<String, JsonObject>();
    final Set<String> friends = new LinkedHashSet<String>();
    final JsonArray banners = new JsonArray();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final Map<String, String> codes = new HashMap<String, String>();
    int nextUser = 1001, nextPost = 1, nextPic = 1, nextOrder = 1, nextFile = 1;

    Store() {
        seed();
    }

    // ---- helpers ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    User user(String idOrPhone) {
        if (idOrPhone == null) {
            return null;
        }
        User u = users.get(idOrPhone);
        if (u != null) {
            return u;
        }
        for (User x : users.values()) {
            if (idOrPhone.equals(x.phone)) {
                return x;
            }
        }
        return null;
    }

    Post post(String id) {
        for (Post p : posts) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    Rel find(List<Rel> list, String a, String b) {
        for (Rel r : list) {
            if (r.a.equals(a) && r.b.equals(b)) {
                return r;
            }
        }
        return null;
    }

    boolean likes(String from, String to) {
        return find(likes, from, to) != null;
    }

    int hot(String userId) {
        int n = 0;
        for (Rel r : likes) {
            if (r.b.equals(userId)) {
                n++;
            }
        }
        return n;
    }

    int giftNum(String userId) {
        int n = 0;
        for (Order o : orders) {
            if (o.paid && "gift".equals(o.kind) && userId.equals(o.userId)) {
                for (JsonElement g : o.gifts) {
                    n += g.getAsJsonObject().get("num").getAsInt();
                }
            }
        }
        return n;
    }

    User newUser(String phone, String password, int role) {
        User u = new User();
        u.userId = String.valueOf(nextUser++);
        u.phone = phone;
        u.password = password;
        u.role = role;
        u.sections.put("personnal", new JsonObject());
        users.put(u.userId, u);
        return u;
    }

    String addPic(User u, String url) {
        String id = String.valueOf(nextPic++);
        u.pics.add(new String[]{id, url});
        return id;
    }

    Post addPost(String userId, String text, String time, String classfy, String status, String... pics) {
        Post p = new Post();
        p.id = String.valueOf(nextPost++);
        p.userId = userId;
        p.component = text;
        p.createTime = time;
        p.classfy = classfy;
        p.status = status;
        for (String s : pics) {
            p.pics.add(s);
        }
        posts.add(p);
        return p;
    }

    String storeFile(byte[] bytes) {
        String name = (nextFile++) + ".jpg";
        files.put(name, bytes);
        return HOST + "/files/" + name;
    }

    /** A small generated JPEG (one colour with a lighter square) served as /files/seed<n>.jpg. */
    String seedImage(int n) {
        String name = "seed" + n + ".jpg";
        if (!files.containsKey(name)) {
            BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            Color c = Color.getHSBColor((n * 0.137f) % 1f, 0.5f, 0.85f);
            g.setColor(c);
            g.fillRect(0, 0, 120, 120);
            g.setColor(c.brighter());
            g.fillRect(30, 30, 60, 60);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "jpg", out);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            files.put(name, out.toByteArray());
        }
        return HOST + "/files/" + name;
    }

    // ---- seed data ----

    private User person(String phone, int role, int img, String name, String sex, String age, String height,
                        String weight, String birthday, String study, String zod, String star, String salary,
                        String married, String area, String hukou, String nanNan, String isBenren) {
        User u = newUser(phone, "123456", role);
        u.nanNan = nanNan;
        u.picBase = seedImage(img);
        addPic(u, seedImage(img + 1));
        addPic(u, seedImage(img + 2));
        u.sections.put("personnal", obj("userName", name, "sex", sex, "age", age, "height", height, "weight", weight,
                "birthday", birthday, "studyLevel", study, "shengXiao", zod, "xingZuo", star, "blood", "A型",
                "bodyType", "匀称", "national", "汉族", "salary", salary, "isMerrariged", married, "stayArea", area,
                "hukou", hukou, "child", "没有", "house", "租房", "car", "未购车", "habbit", "旅游,阅读",
                "isBenren", isBenren));
        u.sections.put("userWork", obj("school", "", "major", "计算机类", "work", "计算机/互联网", "companyType", "计算机/网络",
                "companyXz", "私营企业", "workStatus", "早九晚五", "language", "英文"));
        u.sections.put("userFamily", obj("familyRank", "独生子女", "parentStatus", "父母健在", "fatherWork", "以后告诉你",
                "matherWork", "以后告诉你", "parentMoney", "以后告诉你", "parentYibao", "以后告诉你"));
        u.sections.put("userLoveplan", obj("whenMarriage", "一年以内", "dateType", "一起做饭", "marriageType", "简单就好，无所谓",
                "stayParent", "愿意", "child", "想", "cookStatu", "能做几样可口的小菜", "homeClassfy", "一起分工合作"));
        u.sections.put("details", obj("homeTown", hukou.contains("-") ? hukou.substring(hukou.indexOf('-') + 1) : hukou,
                "believe", "无神论", "faceGrade", "7分", "isSmoking", "不吸，很反感", "lifeRegular", "早睡早起"));
        u.sections.put("userLove", obj("child", "没有", "isMerrariged", "未婚", "stayArea", area, "studyLevel", "本科",
                "heightMin", sex.equals("女") ? "170" : "155", "heightMax", sex.equals("女") ? "185" : "170",
                "requireAgeMin", "22", "requireAgeMax", "35", "salaryMin", "5001", "salaryMax", "10000"));
        return u;
    }

    private void seed() {
        person("13800000001", 1, 10, "小美", "女", "25", "165", "50", "1999-05-06", "本科", "兔", "金牛座", "5001-10000",
                "未婚", "广东-深圳", "湖南-长沙", "喜欢旅行和读书，希望遇到温柔的你。", "1");
        person("13800000002", 2, 20, "大伟", "男", "28", "178", "70", "1996-03-12", "硕士", "鼠", "双鱼座", "10001-20000",
                "未婚", "广东-深圳", "湖北-武汉", "程序员一枚，爱运动爱做饭。", "1");
        person("13800000003", 3, 30, "红娘", "女", "35", "162", "52", "1989-08-20", "本科", "蛇", "狮子座", "5001-10000",
                "已婚", "广东-深圳", "广东-深圳", "平台红娘，有问题请找我。", "1");
        person("13800000004", -1, 40, "阿强", "男", "31", "172", "68", "1993-01-02", "大专", "鸡", "摩羯座", "2001-5000",
                "未婚", "广东-广州", "广东-广州", "", "1");
        person("13800000005", 1, 50, "小雪", "女", "27", "162", "48", "1997-12-01", "本科", "牛", "射手座", "5001-10000",
                "未婚", "广东-深圳", "江西-南昌", "爱笑的女孩运气不会太差。", "1");
        person("13800000006", 1, 60, "阿杰", "男", "30", "175", "72", "1994-07-15", "硕士", "狗", "巨蟹座", "20001-50000",
                "未婚", "广东-广州", "广东-梅州", "工作稳定，想找个一起过日子的人。", "0");
        person("13800000007", 1, 70, "小琳", "女", "23", "160", "45", "2001-04-22", "大专", "蛇", "金牛座", "2001-5000",
                "未婚", "湖南-长沙", "湖南-长沙", "", "1");
        person("13800000008", 2, 80, "志强", "男", "33", "180", "75", "1991-10-09", "本科", "羊", "天秤座", "10001-20000",
                "离异", "广东-深圳", "四川-成都", "离异无孩，真诚交友。", "1");

        // likes (from, to) and visits (viewer, viewed)
        likes.add(new Rel("1002", "1001", "2024-05-02 09:30:00"));
        likes.add(new Rel("1005", "1002", "2024-05-03 12:00:00"));
        likes.add(new Rel("1006", "1001", "2024-05-03 20:15:00"));
        likes.add(new Rel("1001", "1006", "2024-05-04 08:00:00"));
        likes.add(new Rel("1008", "1005", "2024-05-04 18:40:00"));
        visits.add(new Rel("1002", "1001", "2024-05-02 09:29:00"));
        visits.add(new Rel("1006", "1001", "2024-05-03 20:14:00"));
        visits.add(new Rel("1001", "1002", "2024-05-05 10:00:00"));

        // approved user posts
        addPost("1001", "周末去爬了梧桐山，风景太美了！", "2024-05-01 10:00:00", "0", "1", seedImage(201), seedImage(202));
        addPost("1002", "今天学会了做红烧肉，有人想尝尝吗？", "2024-05-02 19:20:00", "0", "1", seedImage(203));
        addPost("1005", "新买的书到了，一起读书吧。", "2024-05-03 21:05:00", "0", "1");
        addPost("1006", "跑完了人生第一个半马。", "2024-05-04 07:45:00", "0", "1", seedImage(204));
        addPost("1008", "周末有一起打羽毛球的吗？", "2024-05-05 16:30:00", "0", "1");
        addPost("1002", "这是一条还在审核中的动态。", "2024-05-06 11:00:00", "0", "0");
        posts.get(0).comments.add(new String[]{"1002", "好美的风景！", "2024-05-01 12:00:00"});
        posts.get(0).comments.add(new String[]{"1005", "下次带上我～", "2024-05-01 13:30:00"});

        // official activities (classfy "1", by the user manager): status "1" = free, other = paid at prize
        Post free = addPost("1003", "【官方活动】周六相亲茶话会，免费报名，名额有限！", "2024-05-07 09:00:00", "1", "1", seedImage(205));
        free.ended = false;
        Post paid = addPost("1003", "【官方活动】海边单身派对，报名费99元。", "2024-05-07 10:00:00", "1", "0", seedImage(206));
        paid.prize = "99";
        paid.ended = false;
        Post past = addPost("1003", "【官方活动】春季户外踏青（已结束）。", "2024-03-20 09:00:00", "1", "1", seedImage(207));
        past.ended = true;
        // past sign-ups for the ended activity, so "已结束" in 我的活动 has data
        signups.add(new Rel(past.id, "1001", "2024-03-21 10:00:00"));
        signups.add(new Rel(past.id, "1002", "2024-03-21 11:00:00"));

        // banners
        banners.add(obj("id", "3", "pic", seedImage(101), "title", "五月相亲大会",
                "details", "<p>五月相亲大会火热报名中，欢迎单身朋友参加。</p>"));
        banners.add(obj("id", "4", "pic", seedImage(102), "title", "安全交友提示",
                "details", "<p>请勿轻信陌生人的转账要求，谨防诈骗。</p>"));

        // Received gifts: findGifts only lists PAID orders, and no order is ever paid through this stand-in
        // (selectStatus always answers unpaid), so a few already-paid orders are seeded for the gift screens.
        seedGiftOrder("1002", "1001", "送你一朵玫瑰", "2024-05-02 10:00:00", 0, 3);
        seedGiftOrder("1006", "1001", "周末一起喝咖啡吧", "2024-05-04 09:00:00", 2, 1);
        seedGiftOrder("1001", "1002", "谢谢你的红烧肉", "2024-05-05 20:00:00", 1, 2);
    }

    private void seedGiftOrder(String buyer, String receiver, String msg, String time, int gift, int num) {
        Order o = new Order();
        o.id = "ORD" + (nextOrder++);
        o.buyerId = buyer;
        o.userId = receiver;
        o.msg = msg;
        o.kind = "gift";
        o.type = 1;
        o.paid = true;
        o.createTime = time;
        JsonObject g = obj("giftId", String.valueOf(gift + 1), "giftName", GIFT_TITLES[gift]);
        g.addProperty("num", num);
        o.gifts.add(g);
        orders.add(o);
    }
}
