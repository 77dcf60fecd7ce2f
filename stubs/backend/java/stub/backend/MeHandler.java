// Stand-in for the app's server (https://api.example/...), written for local runs and tests.
// The Me tab: questions to teachers, the Me and settings menus, member/wallet counters,
// the WeChat weekly-report flags and share posters.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MeHandler {
    private final State s;

    MeHandler(State s) {
        this.s = s;
    }

    void register(Map<String, BackendServer.Route> r) {
        r.put("/edu/main/getMyQuestion", this::myQuestions);
        r.put("/edu/main/getQuestionDetail", this::questionDetail);
        r.put("/edu/main/cmtQuestion", this::cmtQuestion);
        r.put("/edu/main/getSettingMenu", this::settingMenu);
        r.put("/edu/main/getMineInfo", this::mineInfo);
        r.put("/edu/main/checkWeekMsg", this::checkWeekMsg);
        r.put("/edu/main/changeWeekMsg", this::changeWeekMsg);
        r.put("/edu/main/subscribeMsg", this::subscribeMsg);
        r.put("/edu/main/getSharePicByTag", this::sharePic);
    }

    // ---------------------------------------------------------------- questions

    /** The user's threads, newest first; notify_flag = an answer not yet seen. */
    private Http.Reply myQuestions(Http.Req q) {
        State.User u = s.user(q.userId());
        if (u == null) {
            return Json.fail(1020, "please log in");
        }
        List<JsonObject> list = new ArrayList<>();
        for (State.QaThread t : s.threads.values()) {
            if (t.userId == u.id) {
                list.add(0, s.threadItem(t));
            }
        }
        return Json.ok(Json.obj("question_list", list), list.size());
    }

    /** One of the user's threads with its course and lesson; reading it clears notify_flag. */
    private Http.Reply questionDetail(Http.Req q) {
        State.QaThread t = s.threads.get(q.getInt("question_id", 0));
        if (t == null || t.userId != q.userId()) {
            return Json.fail(4010, "question not found");
        }
        t.unseenAnswer = false;
        State.User u = s.user(t.userId);
        State.Course c = s.courses.get(t.courseId);
        State.Item it = s.items.get(t.itemId);
        return Json.ok(Json.obj("course_info", c == null ? null : s.courseInfo(c, u, false),
                "item_info", it == null ? null : s.outline(it, u), "question_detail", t.messages));
    }

    /**
     * A question (type 1). With question_id of one of the user's threads it is a follow-up;
     * with none (empty or 0) it starts a new thread on the lesson. Answers come from teachers
     * (BackendServer.answerQuestion is a test's own call).
     */
    private Http.Reply cmtQuestion(Http.Req q) {
        State.User u = s.user(q.userId());
        if (u == null) {
            return Json.fail(1020, "please log in");
        }
        String content = q.get("content");
        if (content.isEmpty()) {
            return Json.fail(4011, "write your question first");
        }
        int threadId = q.getInt("question_id", 0);
        State.QaThread t;
        if (threadId > 0) {
            t = s.threads.get(threadId);
            if (t == null || t.userId != u.id) {
                return Json.fail(4010, "question not found");
            }
        } else {
            State.Item it = s.items.get(q.getInt("item_id", 0));
            if (it == null || it.courseId != q.getInt("course_id", 0)) {
                return Json.fail(2002, "lesson not found");
            }
            t = s.newThread(u.id, it.courseId, it.id);
        }
        String name = q.get("user_name").isEmpty() ? s.displayName(u) : q.get("user_name");
        String head = q.get("headimgurl").isEmpty() ? s.avatar(u) : q.get("headimgurl");
        return Json.ok(Json.obj("qa_item", s.addMessage(t, 1, content, name, head)));
    }

    // ---------------------------------------------------------------- menus and counters

    private String walletUrl(String kind) {
        return s.url("/edu/mobile/wallet.html?kind=" + kind);
    }

    private int unusedGiftCards(State.User u) {
        int n = 0;
        for (State.Order o : s.orders.values()) {
            if (o.userId == u.id && o.type == 4 && o.status == 2) {
                n++;
            }
        }
        return n;
    }

    /** Sets the counters shared by the Me menu and the member counters. */
    private void counters(JsonObject o, State.User u) {
        o.addProperty("coupon_amount", String.valueOf(u == null ? 0 : u.coupons.size()));
        o.addProperty("coupon_url", walletUrl("coupon"));
        o.addProperty("fund_amount", State.yuan(u == null ? 0 : u.fund));
        o.addProperty("fund_url", walletUrl("fund"));
        o.addProperty("card_count", String.valueOf(u == null ? 0 : unusedGiftCards(u)));
        o.addProperty("card_url", walletUrl("card"));
    }

    /**
     * The seed's menus; SYS_MSSAGE's show_tip = an unseen teacher answer; the phone row
     * shows the bound phone (masked).
     */
    private Http.Reply settingMenu(Http.Req q) {
        State.User u = s.user(q.userId());
        JsonObject me = s.seed.getAsJsonObject("me");
        boolean unseen = u != null && s.threads.values().stream().anyMatch(t -> t.userId == u.id && t.unseenAnswer);
        JsonArray icons = new JsonArray();
        for (JsonElement e : Json.array(me, "icon_menu")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if ("SYS_MSSAGE".equals(Json.str(m, "menu_name", ""))) {
                m.addProperty("show_tip", unseen);
            }
            for (JsonElement sub : Json.array(m, "sub_list")) {
                JsonObject so = sub.getAsJsonObject();
                String key = Json.str(so, "action_value", "");
                if ("CHANGE_TELEPHONE".equals(key) && u != null && u.phone.length() == 11) {
                    so.addProperty("rightTitle", u.phone.substring(0, 3) + "****" + u.phone.substring(7));
                }
            }
            icons.add(m);
        }
        JsonObject out = Json.obj("menu", Json.array(me, "menu"), "icon_menu", icons);
        counters(out, u);
        return Json.ok(out);
    }

    /** Member status and wallet counters. */
    private Http.Reply mineInfo(Http.Req q) {
        State.User u = s.user(q.userId());
        JsonObject out = Json.obj("vip_info", s.vipInfo(u));
        counters(out, u);
        return Json.ok(out);
    }

    // ---------------------------------------------------------------- weekly report

    /** The user's WeChat subscription and weekly report flags. */
    private Http.Reply checkWeekMsg(Http.Req q) {
        State.User u = s.user(q.userId());
        if (u == null) {
            return Json.fail(1020, "please log in");
        }
        return Json.ok(Json.obj("subscribe", u.subscribe, "week_msg_flag", u.weekMsgFlag));
    }

    /** Switching on needs the WeChat message authorisation (subscribe = 1) first. */
    private Http.Reply changeWeekMsg(Http.Req q) {
        State.User u = s.user(q.userId());
        if (u == null) {
            return Json.fail(1020, "please log in");
        }
        String flag = q.get("week_msg_flag");
        if (!flag.equals("0") && !flag.equals("1")) {
            return Json.fail(4001, "week_msg_flag must be 0 or 1");
        }
        if (flag.equals("1") && !"1".equals(u.subscribe)) {
            return Json.fail(4002, "allow WeChat messages first");
        }
        u.weekMsgFlag = flag;
        if (!q.get("open_id").isEmpty()) {
            u.weekOpenId = q.get("open_id");
        }
        return Json.ok(Json.obj("subscribe", u.subscribe, "week_msg_flag", u.weekMsgFlag));
    }

    /**
     * WeChat says the user allowed messages. The user is the one holding open_id, else the
     * token's user. The user switched the report on to get here, so the flag goes on too.
     */
    private Http.Reply subscribeMsg(Http.Req q) {
        String openId = q.get("open_id");
        State.User u = s.userByOpenId(openId);
        if (u == null) {
            Integer owner = s.tokens.get(q.header("token"));
            u = owner == null ? null : s.user(owner);
        }
        if (u == null) {
            return Json.fail(4003, "unknown open_id");
        }
        if (!openId.isEmpty()) {
            u.weekOpenId = openId;
        }
        u.subscribe = "1";
        u.weekMsgFlag = "1";
        u.scene = q.get("scene");
        return Json.ok(Json.obj("subscribe", u.subscribe, "week_msg_flag", u.weekMsgFlag, "scene", u.scene));
    }

    /** A poster image for the share (generated by this server from the request). */
    private Http.Reply sharePic(Http.Req q) {
        String name = (q.get("share_type") + "-" + q.get("tag") + "-" + q.get("order_id") + "-" + q.userId())
                .replaceAll("[^A-Za-z0-9_-]", "_");
        return Json.ok(Json.obj("image_url", s.url("/img/poster-" + name + ".png")));
    }
}
