// Stand-in for the app's server (https://api.example/...), written for local runs and tests.
// Plain, minimal web pages the app opens in its WebView (agreement, privacy, ordering a course,
// orders, activity sign-up, shared course, and the URLs this server hands out). They read and change
// the same state, and call the app's JS bridge BYSCHOOL.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

import static stub.backend.Http.esc;

final class WebPages {
    private final State s;

    WebPages(State s) {
        this.s = s;
    }

    void register(Map<String, BackendServer.Route> r) {
        r.put("/edu/mobile/userAgreement.html", q -> info("agreement", ""));
        r.put("/edu/mobile/secret.html", q -> info("privacy", ""));
        r.put("/edu/mobile/info.html", q -> info(q.get("page"), viewer(q)));
        r.put("/edu/mobile/collageCourse.html", this::collageCourse);
        r.put("/edu/mobile/orderDetails.html", this::orderDetails);
        r.put("/edu/mobile/comment.html", this::comment);
        r.put("/edu/mobile/submitComment", this::submitComment);
        r.put("/edu/mobile/giveCourse.html", this::giveCourse);
        r.put("/edu/mobile/receiveGift.html", this::receiveGift);
        r.put("/edu/mobile/assembleDetails.html", this::assembleDetails);
        r.put("/edu/edu/app/detail.html", this::activityDetail);
        r.put("/edu/edu/app/signUp", this::signUp);
        r.put("/edu/main/gotoAppShare", this::appShare);
        r.put("/edu/mobile/wallet.html", this::wallet);
        r.put("/edu/mobile/messages.html", this::messages);
        r.put("/edu/mobile/sign.html", this::sign);
        r.put("/edu/mobile/honor.html", this::honor);
        r.put("/edu/mobile/circles.html", this::circles);
        r.put("/edu/mobile/personal.html", this::personal);
        r.put("/edu/mobile/topic.html", this::topic);
        r.put("/edu/mobile/topicComments.html", this::topicComments);
    }

    // ---------------------------------------------------------------- building blocks

    private static final String SCRIPT = """
            <p id="msg"></p>
            <script>
            function nobridge(m){document.getElementById('msg').textContent='Open this page in the app to use: '+m;}
            function post(path, body){return fetch(path,{method:'POST',headers:{'Content-Type':'application/x-www-form-urlencoded'},body:body}).then(function(r){return r.json();});}
            function loadData(d){location.reload();}
            </script>""";

    private Http.Reply page(String title, String body) {
        return Http.Reply.html("<!DOCTYPE html>\n<!-- Page of the local stand-in for the app's server, written for local runs and tests. -->\n"
                + "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>\n" + body + SCRIPT + "\n</body></html>");
    }

    private static String js(String v) {
        return "'" + String.valueOf(v).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("<", "\\x3c") + "'";
    }

    /** A button that calls BYSCHOOL.method(args...) (string arguments; numbers stay numbers). */
    private static String bridge(String label, String method, Object... args) {
        StringBuilder call = new StringBuilder("BYSCHOOL." + method + "(");
        for (int i = 0; i < args.length; i++) {
            call.append(i > 0 ? "," : "").append(args[i] instanceof Number ? args[i] : js((String) args[i]));
        }
        call.append(")");
        String onclick = "if(window.BYSCHOOL){" + call + "}else{nobridge(" + js(method) + ")}";
        return "<button onclick=\"" + esc(onclick) + "\">" + esc(label) + "</button>\n";
    }

    private Http.Reply notFound(String what) {
        return page("Not found", "<p>" + esc(what) + "</p>\n" + bridge("Close", "onClose"));
    }

    private Http.Reply loginFirst() {
        return page("Please log in", "<p>Log in to continue.</p>\n" + bridge("Log in", "gotoLogin"));
    }

    /** Who the page is for: the signed-in user's name, or a button to sign in. */
    private String viewer(Http.Req q) {
        State.User u = s.user(q.userId());
        return u == null ? "<p>Not signed in.</p>\n" + bridge("Log in", "gotoLogin") : "<p>Signed in as " + esc(s.displayName(u)) + "</p>\n";
    }

    private static String statusText(State.Order o) {
        return switch (o.status) {
            case 0 -> "awaiting payment";
            case 1 -> "cancelled";
            case 2 -> o.type == 2 ? "group forming" : o.type == 4 ? "waiting to be received" : "completed";
            case 3 -> "refunding";
            case 4 -> "refunded";
            case 5 -> "failed";
            case 6 -> "timed out";
            case 7 -> "group succeeded";
            case 8 -> "received";
            default -> "unknown";
        };
    }

    /** The user's own order, or null. */
    private State.Order ownOrder(Http.Req q) {
        s.expireOrders();
        State.Order o = s.orders.get(q.getInt("order_id", 0));
        return o != null && o.userId == q.userId() ? o : null;
    }

    /** Script that gets pay parameters for order id `oid` and hands them to BYSCHOOL.orderPayment. */
    private String payScript() {
        return "<script>\nvar ORIGIN=" + js(s.origin) + ";\n" + """
                function pay(oid, payType, uid){
                  post(ORIGIN+'/edu/main/getPayCode','order_id='+oid+'&pay_type='+payType+'&plat_from=app&open_id=').then(function(j){
                    if(j.return_code!==0){document.getElementById('msg').textContent=j.err_msg;return;}
                    var result=ORIGIN+'/edu/mobile/orderDetails.html?user_id='+uid+'&order_id='+oid+'&plat_from=app&from=pay';
                    if(window.BYSCHOOL){BYSCHOOL.orderPayment(String(payType),String(oid),JSON.stringify(j.data.pay_params),result);}
                    else{nobridge('orderPayment');}
                  });
                }
                </script>
                """;
    }

    // ---------------------------------------------------------------- agreement, privacy and seed pages

    private Http.Reply info(String key, String top) {
        JsonObject pages = s.seed.getAsJsonObject("pages");
        JsonObject p = pages == null || !pages.has(key) ? null : pages.getAsJsonObject(key);
        if (p == null) {
            return notFound("No page named " + key);
        }
        StringBuilder b = new StringBuilder(top + "<p>" + esc(Json.str(p, "text", "")) + "</p>\n");
        // The seed page's own buttons: [label, method, args...] for BYSCHOOL.method(args...).
        for (JsonElement e : p.has("bridge") ? p.getAsJsonArray("bridge") : new JsonArray()) {
            JsonArray a = e.getAsJsonArray();
            Object[] args = new Object[a.size() - 2];
            for (int i = 2; i < a.size(); i++) {
                JsonPrimitive v = a.get(i).getAsJsonPrimitive();
                args[i - 2] = v.isNumber() ? (Object) v.getAsInt() : v.getAsString();
            }
            b.append(bridge(a.get(0).getAsString(), a.get(1).getAsString(), args));
        }
        return page(Json.str(p, "title", key), b + bridge("Close", "onClose"));
    }

    // ---------------------------------------------------------------- order a course

    /** Creates the order through cmtOrder, then pays through getPayCode + BYSCHOOL.orderPayment. */
    private Http.Reply collageCourse(Http.Req q) {
        State.User u = s.user(q.userId());
        if (u == null) {
            return loginFirst();
        }
        State.Course c = s.courses.get(q.getInt("course_id", 0));
        if (c == null) {
            return notFound("Course not found");
        }
        int type = q.getInt("order_type", 1);
        int amount = OrderHandler.expectedAmount(c, type);
        if (amount < 0) {
            return notFound("This course is not sold as order type " + type);
        }
        int best = 0; // the largest coupon that fits lowers the price (cmtOrder uses it up)
        for (int off : u.coupons) {
            best = off < amount ? Math.max(best, off) : best;
        }
        amount -= best;
        String kind = type == 2 ? "Group buy" : type == 4 ? "Gift" : "Buy";
        JsonObject info = Json.obj("amount", String.valueOf(amount), "order_type", String.valueOf(type),
                "user_id", String.valueOf(u.id), "course_id", String.valueOf(c.id),
                "group_order_id", String.valueOf(Math.max(0, q.getInt("group_order_id", 0))));
        String body = "<p>" + esc(kind) + ": " + esc(c.name()) + "</p>\n<p>Price: " + State.yuan(amount)
                + (best > 0 ? " (with a coupon of " + State.yuan(best) + ")" : "") + "</p>\n"
                + (type == 2 ? "<p>A group needs " + Json.num(c.price, "group_cnt", 1) + " buyers.</p>\n" : "")
                + (amount == 0
                ? "<button onclick=\"order(0)\">Claim for free</button>\n"
                : "<button onclick=\"order(1)\">Pay with WeChat</button>\n<button onclick=\"order(2)\">Pay with Alipay</button>\n")
                + bridge("My orders", "gotoOrders", "0")
                + payScript()
                + "<script>\nvar INFO=" + js(Json.GSON.toJson(info)) + ";\n" + """
                function order(payType){
                  post(ORIGIN+'/edu/main/cmtOrder','order_info='+encodeURIComponent(INFO)).then(function(j){
                    if(j.return_code!==0){document.getElementById('msg').textContent=j.err_msg;return;}
                    if(payType===0){document.getElementById('msg').textContent='Added to your courses.';return;}
                    pay(j.data.order_id, payType, JSON.parse(INFO).user_id);
                  });
                }
                </script>
                """;
        return page(kind + " " + c.name(), body);
    }

    // ---------------------------------------------------------------- order pages

    private Http.Reply orderDetails(Http.Req q) {
        State.Order o = ownOrder(q);
        if (o == null) {
            return notFound("Order not found");
        }
        State.Course c = s.courses.get(o.courseId);
        StringBuilder b = new StringBuilder();
        b.append("<p>Order ").append(o.id).append(": ").append(esc(c.name())).append("</p>\n<p>Amount: ")
                .append(State.yuan(o.amount)).append("</p>\n<p>Status: <span id=\"status\">").append(statusText(o)).append("</span></p>\n");
        if (o.status == 0) {
            b.append("<button onclick=\"pay(").append(o.id).append(",1,").append(o.userId).append(")\">Pay with WeChat</button>\n")
                    .append("<button onclick=\"pay(").append(o.id).append(",2,").append(o.userId).append(")\">Pay with Alipay</button>\n")
                    .append(payScript());
        }
        if (s.enrolledIn(s.user(o.userId), c)) {
            b.append(bridge("Start learning", "gotoStudyCourseDetail", String.valueOf(c.id)));
            State.Item live = s.currentLiveItem(c);
            if (live != null) {
                b.append(bridge(s.itemStatus(live) == 2 ? "Join the live class" : "Next live class",
                        "gotoLivePlay", String.valueOf(c.id), String.valueOf(live.id)));
            }
        } else {
            b.append(bridge("View course", "gotoCourseDetail", String.valueOf(c.id)));
        }
        b.append(bridge("My orders", "gotoOrders", o.type == 2 ? "1" : "0"));
        return page("Order details", b.toString());
    }

    private Http.Reply comment(Http.Req q) {
        State.Order o = ownOrder(q);
        if (o == null || !((o.type == 1 && o.status == 2) || o.status == 7)) {
            return notFound("No completed order to review");
        }
        if (o.reviewed) {
            return page("Review", "<p>Thanks, you reviewed this course: " + esc(o.review) + "</p>\n" + bridge("Close", "onClose"));
        }
        return page("Review " + s.courses.get(o.courseId).name(),
                "<form method=\"post\" action=\"" + esc(s.url("/edu/mobile/submitComment")) + "\">\n"
                        + "<input type=\"hidden\" name=\"order_id\" value=\"" + o.id + "\">\n"
                        + "<input type=\"hidden\" name=\"user_id\" value=\"" + o.userId + "\">\n"
                        + "<label>Stars (1-5) <input name=\"rating\" value=\"5\"></label>\n"
                        + "<textarea name=\"text\"></textarea>\n<button type=\"submit\">Send</button>\n</form>\n");
    }

    private Http.Reply submitComment(Http.Req q) {
        State.Order o = ownOrder(q);
        int rating = q.getInt("rating", 0);
        if (o == null || !((o.type == 1 && o.status == 2) || o.status == 7) || o.reviewed) {
            return notFound("No order waiting for a review");
        }
        if (rating < 1 || rating > 5) {
            return page("Review", "<p>Give 1 to 5 stars.</p>\n" + bridge("Close", "onClose"));
        }
        o.reviewed = true;
        o.review = rating + " stars. " + q.get("text");
        return page("Thank you", "<p>Your review was saved.</p>\n" + bridge("Close", "onClose"));
    }

    private Http.Reply giveCourse(Http.Req q) {
        State.Order o = ownOrder(q);
        if (o == null || o.type != 4) {
            return notFound("Gift order not found");
        }
        State.Course c = s.courses.get(o.courseId);
        if (o.status != 2) {
            return page("Gift", "<p>" + esc(c.name()) + ": " + statusText(o) + "</p>\n" + bridge("Close", "onClose"));
        }
        String link = s.url("/edu/mobile/receiveGift.html?order_id=" + o.id + "&code=" + o.giftCode);
        return page("Give " + c.name(), "<p>Send this link to the person you give the course to:</p>\n<p>"
                + esc(link) + "</p>\n" + bridge("Share to WeChat", "shareWeChat", link, "A course for you: " + c.name(),
                s.coursePic(c), "A gift for you"));
    }

    /** The receiving end of a gift: GET shows it, POST receives it (enrols the receiver). */
    private Http.Reply receiveGift(Http.Req q) {
        State.Order o = s.orders.get(q.getInt("order_id", 0));
        if (o == null || o.type != 4 || o.giftCode.isEmpty() || !o.giftCode.equals(q.get("code"))) {
            return notFound("Gift not found");
        }
        State.Course c = s.courses.get(o.courseId);
        if (o.status != 2) {
            return page("Gift", "<p>This gift was already " + statusText(o) + ".</p>");
        }
        State.User u = s.user(q.userId());
        if (u == null) {
            return loginFirst();
        }
        if (u.id == o.userId) {
            return page("Gift", "<p>Send this gift to someone else.</p>\n" + bridge("Close", "onClose"));
        }
        if ("POST".equals(q.method)) {
            s.enrol(u, c, "gift");
            o.status = 8;
            o.receiverId = u.id;
            return page("Gift received", "<p>" + esc(c.name()) + " is now in your courses.</p>\n"
                    + bridge("Start learning", "gotoStudyCourseDetail", String.valueOf(c.id)));
        }
        return page("A gift for you", "<p>" + esc(c.name()) + "</p>\n<form method=\"post\">\n"
                + "<input type=\"hidden\" name=\"user_id\" value=\"" + u.id + "\">\n<button type=\"submit\">Receive</button>\n</form>\n");
    }

    private Http.Reply assembleDetails(Http.Req q) {
        State.Order o = ownOrder(q);
        if (o == null || o.type != 2) {
            return notFound("Group order not found");
        }
        State.Course c = s.courses.get(o.courseId);
        int paid = 0;
        for (State.Order g : s.orders.values()) {
            if (g.groupId == o.groupId && (g.status == 2 || g.status == 7)) {
                paid++;
            }
        }
        int need = Json.num(c.price, "group_cnt", 1);
        String link = s.url("/edu/mobile/collageCourse.html?course_id=" + c.id + "&order_type=2&group_order_id=" + o.groupId + "&plat_from=app");
        return page("Group buy: " + c.name(), "<p>Status: " + statusText(o) + "</p>\n<p>" + paid + " of " + need
                + " buyers have paid.</p>\n"
                + (o.status == 2 ? bridge("Invite friends", "shareWeChat", link, "Join my group for " + c.name(), s.coursePic(c), "Group buy") : "")
                + bridge("My orders", "gotoOrders", "1"));
    }

    // ---------------------------------------------------------------- activity sign-up

    private Http.Reply activityDetail(Http.Req q) {
        State.Activity a = s.activities.get(q.getInt("id", 0));
        if (a == null) {
            return notFound("Activity not found");
        }
        State.User u = s.user(q.userId());
        int status = s.activityStatus(a);
        StringBuilder b = new StringBuilder("<p>" + esc(Json.str(a.info, "activity_title", "")) + "</p>\n<p>From "
                + esc(Json.str(a.info, "start_site", "")) + " to " + esc(Json.str(a.info, "dest_desc", "")) + ", "
                + esc(Json.str(a.info, "travel_time", "")) + ". " + esc(Json.str(a.info, "price_desc", "")) + "</p>\n");
        if (u != null && u.signups.containsKey(a.id)) {
            b.append("<p>You are signed up (batch ").append(u.signups.get(a.id)).append(").</p>\n");
        } else if (status != 1) {
            b.append("<p>").append(status == 2 ? "This activity is full." : "This activity has ended.").append("</p>\n");
        } else if (u == null) {
            b.append(bridge("Log in to sign up", "gotoLogin"));
        } else {
            b.append("<form method=\"post\" action=\"").append(esc(s.url("/edu/edu/app/signUp"))).append("\">\n")
                    .append("<input type=\"hidden\" name=\"id\" value=\"").append(a.id).append("\">\n")
                    .append("<input type=\"hidden\" name=\"user_id\" value=\"").append(u.id).append("\">\n<select name=\"sub_id\">\n");
            for (JsonObject batch : a.batches) {
                b.append("<option value=\"").append(Json.num(batch, "sub_id", 0)).append("\">")
                        .append(esc(Json.str(batch, "start_time", ""))).append("</option>\n");
            }
            b.append("</select>\n<button type=\"submit\">Sign up</button>\n</form>\n");
        }
        b.append(bridge("Call us", "call", Json.str(s.settings, "service_phone", "")));
        return page(Json.str(a.info, "activity_name", "Activity"), b.toString());
    }

    private Http.Reply signUp(Http.Req q) {
        State.Activity a = s.activities.get(q.getInt("id", 0));
        State.User u = s.user(q.userId());
        if (u == null) {
            return loginFirst();
        }
        if (a == null || s.batch(a.id, q.getInt("sub_id", 0)) == null) {
            return notFound("Activity not found");
        }
        if (!u.signups.containsKey(a.id)) {
            if (s.activityStatus(a) != 1) {
                return page("Sign-up closed", "<p>This activity is not open.</p>\n" + bridge("Close", "onClose"));
            }
            u.signups.put(a.id, q.getInt("sub_id", 0));
        }
        return page("Signed up", "<p>You are signed up for " + esc(Json.str(a.info, "activity_name", "")) + ".</p>\n"
                + bridge("Back to the app", "gotoHome"));
    }

    // ---------------------------------------------------------------- shared course

    private Http.Reply appShare(Http.Req q) {
        State.Course c = s.courses.get(q.getInt("share_id", 0));
        if (c == null) {
            return notFound("Course not found");
        }
        String who = q.get("user_name").isEmpty() ? "A friend" : q.get("user_name");
        int sale = s.salePrice(c);
        return page(c.name(), "<p>" + esc(who) + " shared this course with you.</p>\n<img src=\"" + esc(s.coursePic(c))
                + "\" alt=\"\">\n<p>" + esc(Json.str(c.info, "course_desc", "")) + "</p>\n<p>"
                + (sale == 0 ? "Free" : "Price: " + State.yuan(sale)) + ". Find it in the app under course " + c.id + ".</p>\n");
    }

    // ---------------------------------------------------------------- pages behind menu URLs

    private Http.Reply wallet(Http.Req q) {
        State.User u = s.user(q.userId());
        if (u == null) {
            return loginFirst();
        }
        StringBuilder b = new StringBuilder("<ul>\n");
        String kind = q.get("kind");
        switch (kind) {
            case "coupon" -> u.coupons.forEach(a -> b.append("<li>Coupon: ").append(State.yuan(a)).append(" off</li>\n"));
            case "fund" -> b.append("<li>Cash back: ").append(State.yuan(u.fund)).append("</li>\n");
            case "card" -> s.orders.values().stream().filter(o -> o.userId == u.id && o.type == 4 && o.status == 2)
                    .forEach(o -> b.append("<li>").append(esc(s.courses.get(o.courseId).name()))
                            .append(bridge("Give", "gotoOrders", "0")).append("</li>\n"));
            default -> {
                return notFound("Unknown wallet " + kind);
            }
        }
        return page("My " + kind + "s", b.append("</ul>\n").toString());
    }

    private Http.Reply messages(Http.Req q) {
        State.User u = s.user(q.userId());
        if (u == null) {
            return loginFirst();
        }
        StringBuilder b = new StringBuilder("<ul>\n");
        for (State.QaThread t : s.threads.values()) {
            if (t.userId == u.id && t.messages.stream().anyMatch(m -> Json.num(m, "type", 1) == 2)) {
                b.append("<li>").append(t.unseenAnswer ? "New: " : "").append("a teacher answered \"")
                        .append(esc(Json.str(t.messages.get(0), "content", ""))).append("\"</li>\n");
            }
        }
        return page("Messages", b.append("</ul>\n").append(bridge("My questions", "gotoQuestionList")).toString());
    }

    private Http.Reply sign(Http.Req q) {
        State.User u = s.user(q.userId());
        if (u == null) {
            return loginFirst();
        }
        String today = State.day(System.currentTimeMillis());
        if ("POST".equals(q.method) && u.signInDays.add(today)) {
            u.score += 2;
        }
        String body = "<p>Points: " + u.score + ". Days signed in: " + u.signInDays.size() + ".</p>\n"
                + (u.signInDays.contains(today) ? "<p>Signed in today.</p>\n"
                : "<form method=\"post\"><input type=\"hidden\" name=\"user_id\" value=\"" + u.id
                + "\"><button type=\"submit\">Sign in today</button></form>\n");
        return page("Daily sign-in", body + bridge("Close", "onClose"));
    }

    private Http.Reply honor(Http.Req q) {
        State.User u = s.user(q.userId());
        if (u == null) {
            return loginFirst();
        }
        long learned = u.learn.values().stream().filter(l -> l.learned).count();
        StringBuilder b = new StringBuilder("<p>Lessons learned: " + learned + "</p>\n<ul>\n");
        int[] steps = {1, 5, 10};
        String[] names = {"First lesson", "Five lessons", "Ten lessons"};
        for (int i = 0; i < steps.length; i++) {
            b.append("<li>").append(names[i]).append(learned >= steps[i] ? ": earned" : ": not yet").append("</li>\n");
        }
        return page("Medals", b.append("</ul>\n").toString());
    }

    private Http.Reply circles(Http.Req q) {
        StringBuilder b = new StringBuilder(viewer(q) + "<ul>\n");
        for (State.Circle c : s.circles.values()) {
            b.append("<li>").append(esc(c.name)).append(" (").append(c.joinNum).append(" members)\n")
                    .append(bridge("See posts", "gotoShortVideo", "0", String.valueOf(c.id), "0"))
                    .append(bridge("Post here", "gotoPublishDynamic", String.valueOf(c.id), c.name)).append("</li>\n");
        }
        return page("Circles", b.append("</ul>\n").toString());
    }

    private Http.Reply personal(Http.Req q) {
        State.User author = s.user(q.getInt("user_id", 0));
        if (author == null) {
            return notFound("User not found");
        }
        StringBuilder b = new StringBuilder("<ul>\n");
        for (State.Topic t : s.topics.values()) {
            if (t.userId == author.id) {
                b.append("<li>").append(esc(t.content)).append(" (").append(t.likeNum).append(" likes)\n")
                        .append(bridge("Open", "gotoShortVideo", String.valueOf(t.id), "0", String.valueOf(author.id))).append("</li>\n");
            }
        }
        return page(s.displayName(author), b.append("</ul>\n").toString());
    }

    private Http.Reply topic(Http.Req q) {
        State.Topic t = s.topics.get(q.getInt("id", 0));
        if (t == null) {
            return notFound("Post not found");
        }
        StringBuilder b = new StringBuilder("<p>" + esc(t.content) + "</p>\n");
        t.images.forEach(img -> b.append("<img src=\"").append(esc(img)).append("\" alt=\"\">\n"));
        return page("A post by " + s.displayName(s.user(t.userId)), b.append("<p>").append(t.likeNum).append(" likes</p>\n").toString());
    }

    /** Comments on a post: GET lists them, POST adds one (reply_num goes up). */
    private Http.Reply topicComments(Http.Req q) {
        State.Topic t = s.topics.get(q.getInt("topic_id", 0));
        if (t == null) {
            return notFound("Post not found");
        }
        State.User u = s.user(q.getInt("cur_user_id", 0));
        if ("POST".equals(q.method) && u != null && !q.get("text").isEmpty()) {
            t.comments.add(Json.obj("user", s.displayName(u), "text", q.get("text"), "time", State.time(System.currentTimeMillis())));
            t.replyNum++;
        }
        StringBuilder b = new StringBuilder("<ul>\n");
        for (JsonObject c : t.comments) {
            b.append("<li>").append(esc(Json.str(c, "user", ""))).append(": ").append(esc(Json.str(c, "text", ""))).append("</li>\n");
        }
        b.append("</ul>\n");
        if (u == null) {
            b.append(bridge("Log in to comment", "gotoLogin"));
        } else {
            b.append("<form method=\"post\"><input type=\"hidden\" name=\"cur_user_id\" value=\"").append(u.id)
                    .append("\"><input name=\"text\"><button type=\"submit\">Comment</button></form>\n");
        }
        return page("Comments", b.toString());
    }
}
