// Stand-in for the app's server (https://api.example/...), written for local runs and tests.
// All server state, kept in memory and seeded from seed.json: users, sessions, SMS codes, the
// catalogue, enrolments and progress, orders, Q&A, activities, community posts and uploads.
// Also the views (JSON shapes) that several handlers share.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds every piece of data the handlers read or change from seed JSON and keeps it in memory
 * only. Seed strings beginning with /edu/, /img/ or /media/ are first prefixed with origin, and
 * times such as live starts, batch dates and topic ages are worked out from loadedAt. The
 * constructor loads categories, courses, activities, circles, users, topics and Q&A threads in
 * that order, because a user's enrolments and sign-ups look up courses and activity batches that
 * must already exist. Item ids come from the course id, so item 3 of course 12 is 1203 and its
 * first problem is 12031. The other methods build the JSON views the handlers share and change the
 * maps, as enrol, markPaid and expireOrders do.
 */
final class State {
    static final long MINUTE = 60_000L;
    static final long DAY = 24 * 60 * MINUTE;
    private static final SecureRandom RANDOM = new SecureRandom();

    final String origin;
    final long loadedAt = System.currentTimeMillis();
    final JsonObject seed;
    final JsonObject settings;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Sms> smsCodes = new HashMap<>();
    final Map<String, String> lastSmsCode = new HashMap<>();
    /** Phones verified by SMS whose login was handed to WeChat (1002): phone -> until (ms). */
    final Map<String, Long> phonesAwaitingWechat = new HashMap<>();
    final Map<Integer, String> categories = new LinkedHashMap<>();
    final Map<Integer, Course> courses = new LinkedHashMap<>();
    final Map<Integer, Item> items = new HashMap<>();
    final Map<Integer, JsonObject> problems = new HashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, QaThread> threads = new LinkedHashMap<>();
    final Map<Integer, Activity> activities = new LinkedHashMap<>();
    final Map<Integer, Circle> circles = new LinkedHashMap<>();
    final Map<Integer, Topic> topics = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final List<String> pings = new ArrayList<>();

    private int nextUserId = 1001;
    private int nextOrderId = 50001;
    private int nextQaId = 1;
    private int nextMsgId = 1;
    private int nextTopicId = 1;

    // ---------------------------------------------------------------- entities

    static final class User {
        int id;
        String phone = "", openId = "", unionId = "";
        String nickname = "", headimgurl = "", gender = "", birthday = "", initAge = "";
        int isMember, fund, score;
        long createdAt;
        String subscribe = "0", weekMsgFlag = "0", weekOpenId = "", scene = "";
        boolean newUserCouponClaimed;
        final List<Integer> coupons = new ArrayList<>();           // amounts in fen
        final Map<String, String> clientIds = new HashMap<>();     // os_type -> push client id
        final Set<String> devices = new HashSet<>();
        final Map<Integer, Enrol> enrolled = new LinkedHashMap<>(); // course id ->
        final Map<Integer, Learn> learn = new HashMap<>();          // item id ->
        final Map<Integer, Answer> answers = new HashMap<>();       // problem id ->
        final Set<Integer> liveSignIns = new HashSet<>();           // item ids
        final Map<Integer, Integer> signups = new LinkedHashMap<>(); // activity id -> sub_id
        final Set<String> signInDays = new HashSet<>();
    }

    record Sms(String code, long expiresAt) {
    }

    static final class Enrol {
        int courseId;
        String source; // free, order, group, gift
        long at;
    }

    static final class Learn {
        boolean learned;
        String progress = "";
        long at;
    }

    record Answer(String optionId, boolean right, long at) {
    }

    static final class Course {
        int id, type, cls, status, limitNum, joinNum;
        boolean listed;
        JsonObject info;   // seed fields passed through as CourseInfo keys
        JsonObject price;  // CoursePriceInfo keys
        final List<Item> items = new ArrayList<>();
        final List<Integer> skus = new ArrayList<>();
        final List<String> gifts = new ArrayList<>();
        int introImages, noticeImages;

        String name() {
            return Json.str(info, "course_name", "");
        }
    }

    static final class Item {
        int id, courseId, sn, free;
        String name, knowledge, videoId = "";
        Long liveStart; // set for live items
        boolean newly;
    }

    static final class Order {
        int id, userId, courseId, type, status, amount, groupId, receiverId;
        boolean reviewed;
        long createdAt;
        String payType = "", prepayId = "", giftCode = "", review = "";
    }

    static final class QaThread {
        int id, userId, courseId, itemId;
        boolean unseenAnswer;
        final List<JsonObject> messages = new ArrayList<>();
    }

    static final class Activity {
        int id, limitNum;
        boolean ended;
        JsonObject info;
        final List<JsonObject> batches = new ArrayList<>();
    }

    static final class Circle {
        int id, joinNum;
        String name;
        final Set<Integer> members = new HashSet<>();
    }

    static final class Topic {
        int id, userId, categoryId, type;
        String title = "", content = "", videoId = "";
        List<String> images = new ArrayList<>();
        int likeNum, replyNum;
        long createdAt;
        final Set<Integer> likedBy = new HashSet<>();
        final List<JsonObject> comments = new ArrayList<>();
    }

    static final class Upload {
        String id, kind, fileName;
        int userId;
        long issuedAt;
    }

    // ---------------------------------------------------------------- seed loading

    State(String origin, String seedText) {
        this.origin = origin;
        this.seed = absolutize(JsonParser.parseString(seedText)).getAsJsonObject();
        this.settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        for (JsonElement e : Json.array(seed, "categories")) {
            JsonObject c = e.getAsJsonObject();
            categories.put(Json.num(c, "id", 0), Json.str(c, "name", ""));
        }
        for (JsonElement e : Json.array(seed, "courses")) {
            loadCourse(e.getAsJsonObject());
        }
        for (JsonElement e : Json.array(seed, "activities")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            Activity act = new Activity();
            act.id = Json.num(a, "activity_id", 0);
            act.limitNum = Json.num(a, "limit_num", 0);
            act.ended = Json.bool(a, "ended");
            for (JsonElement b : Json.array(a, "batches")) {
                JsonObject batch = b.getAsJsonObject();
                batch.addProperty("start_time", day(loadedAt + Json.num(batch, "start_in_days", 0) * DAY));
                act.batches.add(batch);
            }
            a.remove("batches");
            a.remove("ended");
            act.info = a;
            activities.put(act.id, act);
        }
        for (JsonElement e : Json.array(seed, "circles")) {
            JsonObject c = e.getAsJsonObject();
            Circle circle = new Circle();
            circle.id = Json.num(c, "id", 0);
            circle.name = Json.str(c, "name", "");
            circle.joinNum = Json.num(c, "join_num", 0);
            circles.put(circle.id, circle);
        }
        for (JsonElement e : Json.array(seed, "users")) {
            loadUser(e.getAsJsonObject());
        }
        for (JsonElement e : Json.array(seed, "topics")) {
            JsonObject t = e.getAsJsonObject();
            Topic topic = new Topic();
            topic.id = nextTopicId++;
            topic.userId = Json.num(t, "user_id", 0);
            topic.categoryId = Json.num(t, "category_id", 0);
            topic.type = Json.num(t, "type", 2);
            topic.content = Json.str(t, "content", "");
            topic.likeNum = Json.num(t, "like_num", 0);
            topic.createdAt = loadedAt - (10 - topic.id) * DAY / 2;
            for (int i = 1; i <= Json.num(t, "images", 0); i++) {
                topic.images.add(url("/img/topic-" + topic.id + "-" + i + ".png"));
            }
            if (topic.type == 1) {
                topic.videoId = "tv" + topic.id;
            }
            topics.put(topic.id, topic);
            Circle circle = circles.get(topic.categoryId);
            if (circle != null) {
                circle.members.add(topic.userId);
            }
        }
        for (JsonElement e : Json.array(seed, "questions")) {
            JsonObject q = e.getAsJsonObject();
            QaThread t = newThread(Json.num(q, "user_id", 0), Json.num(q, "course_id", 0), Json.num(q, "item_id", 0));
            User u = users.get(t.userId);
            for (JsonElement m : Json.array(q, "messages")) {
                JsonObject msg = m.getAsJsonObject();
                int type = Json.num(msg, "type", 1);
                addMessage(t, type, Json.str(msg, "content", ""),
                        type == 1 && u != null ? displayName(u) : Json.str(msg, "user_name", "Teacher"),
                        type == 1 && u != null ? avatar(u) : url("/img/teacher.png"));
            }
            t.unseenAnswer = Json.bool(q, "unread");
        }
    }

    private void loadCourse(JsonObject c) {
        Course course = new Course();
        course.id = Json.num(c, "course_id", 0);
        course.type = Json.num(c, "course_type", 2);
        course.cls = Json.num(c, "course_class", 0);
        course.status = Json.num(c, "status", 2);
        course.limitNum = Json.num(c, "limit_num", 0);
        course.joinNum = Json.num(c, "join_num", 0);
        course.listed = !c.has("listed") || Json.bool(c, "listed");
        course.introImages = Json.num(c, "intro_images", 2);
        course.noticeImages = Json.num(c, "notice_images", 1);
        course.price = c.has("price") ? c.getAsJsonObject("price").deepCopy() : new JsonObject();
        course.price.addProperty("course_id", course.id);
        for (String k : new String[]{"price_type", "ori_price", "sale_price", "group_ori_price", "group_sale_price", "group_cnt"}) {
            if (!course.price.has(k)) {
                course.price.addProperty(k, "price_type".equals(k) ? 1 : 0);
            }
        }
        for (JsonElement g : Json.array(c, "gifts")) {
            course.gifts.add(g.getAsString());
        }
        for (JsonElement s : Json.array(c, "skus")) {
            course.skus.add(s.getAsInt());
        }
        JsonArray seedItems = Json.array(c, "items");
        int lastReleased = -1;
        for (int i = 0; i < seedItems.size(); i++) {
            JsonObject si = seedItems.get(i).getAsJsonObject();
            Item it = new Item();
            it.courseId = course.id;
            it.sn = i + 1;
            it.id = course.id * 100 + it.sn;
            it.name = Json.str(si, "item_name", "Lesson " + it.sn);
            it.knowledge = Json.str(si, "knowledge", "");
            it.free = Json.num(si, "free_flag", 0);
            if (si.has("live_offset_min")) {
                it.liveStart = loadedAt + Json.num(si, "live_offset_min", 0) * MINUTE;
            }
            if (Json.bool(si, "video")) {
                it.videoId = "v" + it.id;
                lastReleased = i;
            }
            JsonArray ps = Json.array(si, "problems");
            for (int p = 0; p < ps.size(); p++) {
                JsonObject prob = ps.get(p).getAsJsonObject();
                prob.addProperty("problem_id", it.id * 10 + p + 1);
                prob.addProperty("item_id", it.id);
                problems.put(it.id * 10 + p + 1, prob);
            }
            course.items.add(it);
            items.put(it.id, it);
        }
        if (lastReleased >= 0) {
            course.items.get(lastReleased).newly = true;
        }
        JsonObject info = c.deepCopy();
        for (String k : new String[]{"price", "items", "gifts", "skus", "intro_images", "notice_images", "listed", "join_num", "limit_num"}) {
            info.remove(k);
        }
        course.info = info;
        courses.put(course.id, course);
    }

    private void loadUser(JsonObject j) {
        User u = new User();
        u.id = Json.num(j, "user_id", 0);
        u.phone = Json.str(j, "m_phone_num", "");
        u.nickname = Json.str(j, "nickname", "");
        u.gender = Json.str(j, "gender", "");
        u.birthday = Json.str(j, "birthday", "");
        u.initAge = Json.str(j, "init_age", "");
        u.headimgurl = Json.str(j, "headimgurl", url("/img/avatar-" + u.id + ".png"));
        u.isMember = Json.num(j, "is_member", 0);
        u.fund = Json.num(j, "fund_amount", 0);
        u.score = Json.num(j, "score", 0);
        u.subscribe = Json.str(j, "subscribe", "0");
        u.weekMsgFlag = Json.str(j, "week_msg_flag", "0");
        u.openId = Json.str(j, "open_id", "");
        u.createdAt = loadedAt - 30 * DAY;
        users.put(u.id, u);
        nextUserId = Math.max(nextUserId, u.id + 1);
        for (JsonElement e : Json.array(j, "enrolled")) {
            Course c = courses.get(e.getAsInt());
            if (c != null) {
                enrol(u, c, "order");
            }
        }
        for (JsonElement e : Json.array(j, "learned")) {
            Learn l = new Learn();
            l.learned = true;
            l.progress = "100";
            l.at = loadedAt - DAY;
            u.learn.put(e.getAsInt(), l);
        }
        for (JsonElement e : Json.array(j, "signed_up")) {
            int subId = e.getAsInt();
            for (Activity a : activities.values()) {
                for (JsonObject b : a.batches) {
                    if (Json.num(b, "sub_id", 0) == subId) {
                        u.signups.put(a.id, subId);
                    }
                }
            }
        }
    }

    /** Seed strings that start with a server path become absolute URLs on this server. */
    private JsonElement absolutize(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(absolutize(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolutize(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/edu/") || s.startsWith("/img/") || s.startsWith("/media/")) {
                return new JsonPrimitive(url(s));
            }
        }
        return e;
    }

    // ---------------------------------------------------------------- helpers

    String url(String path) {
        return origin + path;
    }

    static String random(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            b.append(RANDOM.nextInt(10));
        }
        return b.toString();
    }

    static String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            b.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return b.toString();
    }

    static String format(long ms, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(ms));
    }

    static String day(long ms) {
        return format(ms, "yyyy-MM-dd");
    }

    static String time(long ms) {
        return format(ms, "yyyy-MM-dd HH:mm:ss");
    }

    static String yuan(int fen) {
        return String.format("%d.%02d", fen / 100, Math.abs(fen % 100));
    }

    int setting(String key, int fallback) {
        return Json.num(settings, key, fallback);
    }

    User user(int id) {
        return users.get(id);
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (!phone.isEmpty() && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User userByOpenId(String openId) {
        for (User u : users.values()) {
            if (!openId.isEmpty() && (openId.equals(u.openId) || openId.equals(u.weekOpenId))) {
                return u;
            }
        }
        return null;
    }

    User newUser() {
        User u = new User();
        u.id = nextUserId++;
        u.createdAt = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    String issueToken(User u) {
        String token = hex(16);
        tokens.put(token, u.id);
        return token;
    }

    String displayName(User u) {
        return u.nickname.isEmpty() ? "Parent " + u.id : u.nickname;
    }

    String avatar(User u) {
        return u.headimgurl.isEmpty() ? url("/img/avatar-" + u.id + ".png") : u.headimgurl;
    }

    // ---------------------------------------------------------------- account views

    /** LoginUserInfo. is_bind_wx is 1 once the account's phone binding is complete. */
    JsonObject userInfo(User u) {
        return Json.obj("user_id", u.id, "user_name", displayName(u), "m_phone_num", u.phone,
                "is_member", u.isMember, "open_id", u.openId, "unionid", u.unionId,
                "subscribe", Integer.parseInt(u.subscribe), "wx_code", "", "headimgurl", avatar(u),
                "nickname", u.nickname, "fund_amount", u.fund, "score", u.score,
                "score_level", u.score / 100, "create_date", time(u.createdAt), "sms_code", "",
                "auth_flag", u.phone.isEmpty() ? 0 : 1, "email", "", "kf_name", "", "remark", "",
                "is_bind_wx", u.phone.isEmpty() ? 0 : 1);
    }

    /** MyUserInfo: the child's profile; an empty birthday means "profile not completed". */
    JsonObject privateInfo(User u) {
        return Json.obj("user_id", u.id, "nickname", u.nickname, "headimgurl", u.headimgurl,
                "birthday", u.birthday, "gender", u.gender, "init_age", u.initAge);
    }

    /** RefreshLoginBean with a fresh token. */
    JsonObject loginBean(User u, String deviceId) {
        if (!deviceId.isEmpty()) {
            u.devices.add(deviceId);
        }
        return Json.obj("return_code", 0, "token", issueToken(u), "user_info", userInfo(u), "private_info", privateInfo(u));
    }

    JsonObject vipInfo(User u) {
        boolean member = u != null && u.isMember > 0;
        return Json.obj("vip_type", member ? "1" : "0",
                "vip_poster", url(member ? "/img/vip-card.png" : "/img/vip-offer.png"),
                "vip_poster_pad", url(member ? "/img/vip-card-pad.png" : "/img/vip-offer-pad.png"),
                "vip_poster_url", url("/edu/mobile/info.html?page=vip"),
                "vip_poster_msg", member ? "Member" : "Become a member");
    }

    // ---------------------------------------------------------------- catalogue and progress

    /** 1 not started, 2 live now, 3 ended / not released, 4 replay or video available. */
    int itemStatus(Item it) {
        long now = System.currentTimeMillis();
        if (it.liveStart != null) {
            if (now < it.liveStart) {
                return 1;
            }
            if (now < it.liveStart + setting("live_minutes", 60) * MINUTE) {
                return 2;
            }
        }
        return it.videoId.isEmpty() ? 3 : 4;
    }

    boolean enrolledIn(User u, Course c) {
        return u != null && u.enrolled.containsKey(c.id);
    }

    boolean entitled(User u, Item it) {
        return it.free == 1 || enrolledIn(u, courses.get(it.courseId));
    }

    void enrol(User u, Course c, String source) {
        if (u.enrolled.containsKey(c.id)) {
            return;
        }
        Enrol e = new Enrol();
        e.courseId = c.id;
        e.source = source;
        e.at = System.currentTimeMillis();
        u.enrolled.put(c.id, e);
        c.joinNum++;
    }

    int finished(User u, Course c) {
        int n = 0;
        for (Item it : c.items) {
            Learn l = u == null ? null : u.learn.get(it.id);
            if (l != null && l.learned) {
                n++;
            }
        }
        return n;
    }

    long lastLearnAt(User u, Course c) {
        long at = 0;
        for (Item it : c.items) {
            Learn l = u.learn.get(it.id);
            if (l != null) {
                at = Math.max(at, l.at);
            }
        }
        return at;
    }

    /** The live item to show for a live course: the one live now, else the next upcoming one. */
    Item currentLiveItem(Course c) {
        Item best = null;
        for (Item it : c.items) {
            int st = itemStatus(it);
            if (it.liveStart != null && (st == 1 || st == 2) && (best == null || it.liveStart < best.liveStart)) {
                best = it;
            }
        }
        return best;
    }

    String coursePic(Course c) {
        return url("/img/course-" + c.id + ".png");
    }

    private String imageList(String prefix, int n) {
        JsonArray a = new JsonArray();
        for (int i = 1; i <= n; i++) {
            a.add(url(prefix + i + ".png"));
        }
        return a.toString();
    }

    JsonObject priceInfo(Course c) {
        return c.price.deepCopy();
    }

    int salePrice(Course c) {
        return Json.num(c.price, "sale_price", 0);
    }

    /** CourseOutLine for one item, with the user's learn state. */
    JsonObject outline(Item it, User u) {
        Learn l = u == null ? null : u.learn.get(it.id);
        int status = itemStatus(it);
        JsonObject o = Json.obj("course_id", it.courseId, "item_id", it.id, "item_name", it.name,
                "item_sn", it.sn, "item_pic", url("/img/item-" + it.id + ".png"), "item_status", status,
                "knowledge", it.knowledge, "video_id", it.videoId,
                "video_url", it.videoId.isEmpty() ? "" : url("/media/video/" + it.videoId + ".mp4"),
                "learn_status", l != null && l.learned ? 1 : 0, "free_flag", it.free, "newly", it.newly,
                "start_time", it.liveStart == null ? "" : time(it.liveStart),
                "room_id", it.liveStart == null ? "" : "room-" + it.id);
        return o;
    }

    /** CourseInfo. full adds the outline, SKUs and gifts. */
    JsonObject courseInfo(Course c, User u, boolean full) {
        JsonObject o = c.info.deepCopy();
        o.addProperty("course_id", c.id);
        o.addProperty("course_pic", coursePic(c));
        o.addProperty("course_cover", url("/img/course-" + c.id + "-cover.png"));
        o.addProperty("sub_pic", url("/img/course-" + c.id + "-sub.png"));
        o.addProperty("join_num", c.joinNum);
        o.addProperty("status", c.status);
        o.addProperty("limit_num", c.limitNum);
        o.addProperty("course_cnt", c.items.size());
        o.addProperty("teacher_id", c.id);
        o.addProperty("course_intro", imageList("/img/course-" + c.id + "-intro-", c.introImages));
        o.addProperty("buy_info", imageList("/img/course-" + c.id + "-notice-", c.noticeImages));
        if (Json.num(o, "detail_cover_type", 1) == 2) {
            o.addProperty("detail_cover", url("/media/video/intro-" + c.id + ".mp4"));
        } else {
            o.addProperty("detail_cover_type", 1);
            o.addProperty("detail_cover", imageList("/img/course-" + c.id + "-banner-", 2));
        }
        int priceType = Json.num(c.price, "price_type", 1);
        o.addProperty("group_discount", priceType == 2 || priceType == 3);
        if (!o.has("give_other")) {
            o.addProperty("give_other", salePrice(c) > 0);
        }
        if (!o.has("package_url")) {
            o.addProperty("package_url", c.type == 3 ? url("/edu/mobile/info.html?page=package-" + c.id) : "");
        }
        if (!c.items.isEmpty()) {
            Item first = c.items.get(0), last = c.items.get(c.items.size() - 1);
            o.addProperty("begin_date", day(first.liveStart != null ? first.liveStart : loadedAt - 60 * DAY));
            o.addProperty("end_date", day(last.liveStart != null ? last.liveStart : loadedAt + 300 * DAY));
        }
        Item live = currentLiveItem(c);
        if (live != null) {
            o.addProperty("item_id", live.id);
            o.addProperty("item_status", itemStatus(live));
            o.addProperty("item_start_time", time(live.liveStart));
            o.addProperty("item_name", live.name);
            o.addProperty("begin_time", format(live.liveStart, "HH:mm"));
            o.addProperty("end_time", format(live.liveStart + setting("live_minutes", 60) * MINUTE, "HH:mm"));
        }
        if (full) {
            JsonArray outline = new JsonArray();
            for (Item it : c.items) {
                outline.add(outline(it, u));
            }
            o.add("course_list", outline);
            JsonArray skus = new JsonArray();
            for (int id : c.skus) {
                Course sku = courses.get(id);
                if (sku != null) {
                    JsonObject s = courseInfo(sku, u, false);
                    s.add("course_price_info", priceInfo(sku));
                    s.add("ext_description", gifts(sku));
                    skus.add(s);
                }
            }
            o.add("list", skus);
            o.add("ext_description", gifts(c));
        }
        return o;
    }

    JsonArray gifts(Course c) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < c.gifts.size(); i++) {
            a.add(Json.obj("post_icon", url("/img/gift-" + c.id + "-" + (i + 1) + ".png"), "post_desc", c.gifts.get(i)));
        }
        return a;
    }

    // ---------------------------------------------------------------- orders

    /** Unpaid orders older than the timeout count as timed out (status 6). */
    void expireOrders() {
        long limit = setting("order_timeout_minutes", 30) * MINUTE;
        long now = System.currentTimeMillis();
        for (Order o : orders.values()) {
            if (o.status == 0 && now - o.createdAt > limit) {
                o.status = 6;
            }
        }
    }

    Order newOrder(User u, Course c, int type, int amount, int groupId) {
        Order o = new Order();
        o.id = nextOrderId++;
        o.userId = u.id;
        o.courseId = c.id;
        o.type = type;
        o.amount = amount;
        o.groupId = type == 2 ? (groupId > 0 ? groupId : o.id) : 0;
        o.createdAt = System.currentTimeMillis();
        orders.put(o.id, o);
        return o;
    }

    /**
     * Marks an unpaid order paid, the way a payment notice would: a normal order completes and
     * enrols; a gift waits to be received; a group order waits until the group is full, then all
     * its paid orders succeed and enrol.
     */
    boolean markPaid(Order o) {
        if (o.status != 0) {
            return false;
        }
        Course c = courses.get(o.courseId);
        o.status = 2;
        if (o.type == 1) {
            enrol(users.get(o.userId), c, "order");
        } else if (o.type == 4) {
            o.giftCode = hex(6);
        } else if (o.type == 2) {
            List<Order> group = new ArrayList<>();
            for (Order g : orders.values()) {
                if (g.groupId == o.groupId && g.status == 2 && g.type == 2) {
                    group.add(g);
                }
            }
            if (group.size() >= Math.max(1, Json.num(c.price, "group_cnt", 1))) {
                for (Order g : group) {
                    g.status = 7;
                    enrol(users.get(g.userId), c, "group");
                }
            }
        }
        return true;
    }

    /** OrderInfo. */
    JsonObject orderInfo(Order o) {
        Course c = courses.get(o.courseId);
        boolean done = (o.type == 1 && o.status == 2) || o.status == 7;
        return Json.obj("order_id", o.id, "order_type", o.type, "order_status", o.status,
                "course_id", o.courseId, "course_pic", coursePic(c), "course_name", c.name(),
                "course_desc", Json.str(c.info, "course_desc", ""), "amount", o.amount,
                "is_evaluate", done && !o.reviewed, "group_order_id", o.groupId,
                "create_time", time(o.createdAt));
    }

    // ---------------------------------------------------------------- Q&A

    QaThread newThread(int userId, int courseId, int itemId) {
        QaThread t = new QaThread();
        t.id = nextQaId++;
        t.userId = userId;
        t.courseId = courseId;
        t.itemId = itemId;
        threads.put(t.id, t);
        return t;
    }

    /** MyAnswerInfo: type 1 question or follow-up, 2 teacher's answer. */
    JsonObject addMessage(QaThread t, int type, String content, String userName, String head) {
        JsonObject m = Json.obj("id", nextMsgId++, "qa_id", t.id, "type", type, "content", content,
                "course_id", t.courseId, "item_id", t.itemId, "user_name", userName,
                "headimgurl", head, "create_time", time(System.currentTimeMillis()));
        t.messages.add(m);
        return m;
    }

    /** MyAnswerItem: the thread's first question, its answers (newest first) and the unseen flag. */
    JsonObject threadItem(QaThread t) {
        JsonArray answers = new JsonArray();
        for (int i = t.messages.size() - 1; i >= 0; i--) {
            if (Json.num(t.messages.get(i), "type", 1) == 2) {
                answers.add(t.messages.get(i));
            }
        }
        JsonObject first = t.messages.isEmpty() ? new JsonObject() : t.messages.get(0);
        return Json.obj("qa_id", t.id, "content", Json.str(first, "content", ""),
                "user_name", Json.str(first, "user_name", ""), "headimgurl", Json.str(first, "headimgurl", ""),
                "notify_flag", t.unseenAnswer, "answer_list", answers);
    }

    // ---------------------------------------------------------------- community

    Topic newTopic(int userId) {
        Topic t = new Topic();
        t.id = nextTopicId++;
        t.userId = userId;
        t.createdAt = System.currentTimeMillis();
        topics.put(t.id, t);
        return t;
    }

    /** LittleTopicListBean, with already_like for the viewer. */
    JsonObject topicView(Topic t, int viewerId) {
        User author = users.get(t.userId);
        Circle circle = circles.get(t.categoryId);
        return Json.obj("id", t.id, "user_id", t.userId,
                "nickname", author == null ? "" : displayName(author),
                "headimgurl", author == null ? url("/img/avatar-0.png") : avatar(author),
                "title", t.title, "content", t.content, "type", t.type, "category_id", t.categoryId,
                "category_name", circle == null ? "" : circle.name,
                "like_num", t.likeNum, "reply_num", t.replyNum, "already_like", t.likedBy.contains(viewerId),
                "images", t.images, "resource", t.images.isEmpty() ? "" : Json.GSON.toJson(t.images),
                "video_id", t.videoId,
                "video_url", t.videoId.isEmpty() ? "" : url("/media/video/" + t.videoId + ".mp4"),
                "video_cover", t.videoId.isEmpty()
                        ? (t.images.isEmpty() ? "" : t.images.get(0))
                        : url("/img/video-" + t.videoId + ".png"),
                "share_url", url("/edu/mobile/topic.html?id=" + t.id),
                "comment_url", url("/edu/mobile/topicComments.html?topic_id=" + t.id),
                "create_time", time(t.createdAt));
    }

    // ---------------------------------------------------------------- activities

    /** 1 open, 2 full, 3 ended. */
    int activityStatus(Activity a) {
        if (a.ended) {
            return 3;
        }
        int joined = 0;
        for (User u : users.values()) {
            if (u.signups.containsKey(a.id)) {
                joined++;
            }
        }
        return a.limitNum > 0 && joined >= a.limitNum ? 2 : 1;
    }

    JsonObject batch(int activityId, int subId) {
        Activity a = activities.get(activityId);
        if (a != null) {
            for (JsonObject b : a.batches) {
                if (Json.num(b, "sub_id", 0) == subId) {
                    return b;
                }
            }
        }
        return null;
    }
}
