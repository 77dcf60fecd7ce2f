// Stand-in for the app's server (https://api.example/...), written for local runs and tests.
// Accounts: SMS codes, phone and WeChat login, phone binding, session refresh,
// the child's profile (with an avatar sent as a picture) and push client ids; the recommended
// courses a user receives after login.
package stub.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class AccountHandler {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern DATE = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}$");
    private final State s;
    /** Avatars sent as pictures (initUserInfo): id -> image bytes, served by /edu/main/avatar. */
    private final Map<String, byte[]> avatars = new HashMap<>();

    AccountHandler(State s) {
        this.s = s;
    }

    void register(Map<String, BackendServer.Route> r) {
        r.put("/edu/main/getSmsCode", this::getSmsCode);
        r.put("/edu/main/phoneLogin", this::phoneLogin);
        r.put("/edu/main/applogin", this::appLogin);
        r.put("/edu/main/bindPhone", this::bindPhone);
        r.put("/edu/main/refreshUserInfo", this::refreshUserInfo);
        r.put("/edu/main/initUserInfo", this::initUserInfo);
        r.put("/edu/main/getUserInfo", this::getUserInfo);
        r.put("/edu/main/saveClientId", this::saveClientId);
        r.put("/edu/main/avatar", this::avatar);
        r.put("/edu/main/receiveCourses", this::receiveCourses);
    }

    /** Issues a 6-digit code for the phone, valid for sms_code_ttl_seconds, and logs it. */
    private Http.Reply getSmsCode(Http.Req q) {
        String phone = q.get("phone_num");
        if (!PHONE.matcher(phone).matches()) {
            return Json.fail(1001, "invalid phone number");
        }
        int ttl = s.setting("sms_code_ttl_seconds", 300);
        String code = State.random(6);
        s.smsCodes.put(phone, new State.Sms(code, System.currentTimeMillis() + ttl * 1000L));
        s.lastSmsCode.put(phone, code);
        System.out.println("[backend] sms code for " + phone + ": " + code);
        return Json.ok(Json.obj("phone_num", phone, "expires_in", ttl));
    }

    /** Checks and consumes the code; null when it is right, else the failure to send. */
    private Http.Reply checkCode(String phone, String code) {
        if (!PHONE.matcher(phone).matches()) {
            return Json.fail(1001, "invalid phone number");
        }
        State.Sms sms = s.smsCodes.get(phone);
        if (sms == null) {
            return Json.fail(1004, "request a verification code first");
        }
        if (System.currentTimeMillis() > sms.expiresAt()) {
            s.smsCodes.remove(phone);
            return Json.fail(1005, "verification code expired, request a new one");
        }
        if (!sms.code().equals(code)) {
            return Json.fail(1006, "wrong verification code");
        }
        s.smsCodes.remove(phone);
        return null;
    }

    /**
     * A right code logs the phone's user in. An unknown phone gets a new account when the seed
     * allows phone sign-up; otherwise 1002 hands over to WeChat login, which may then attach this
     * (now verified) phone.
     */
    private Http.Reply phoneLogin(Http.Req q) {
        String phone = q.get("phone_num");
        Http.Reply bad = checkCode(phone, q.get("check_code"));
        if (bad != null) {
            return bad;
        }
        State.User u = s.userByPhone(phone);
        if (u == null) {
            if (!Json.bool(s.settings, "phone_signup")) {
                s.phonesAwaitingWechat.put(phone, System.currentTimeMillis() + 30 * State.MINUTE);
                return Json.fail(1002, "this phone has no account yet: sign in with WeChat to register it");
            }
            u = s.newUser();
            u.phone = phone;
        }
        return Json.ok(s.loginBean(u, q.get("device_id")));
    }

    /**
     * The WeChat code stands for one WeChat account (open_id derived from it). The account is
     * found or created; phone_num is attached only when it was verified by SMS just before (1002).
     */
    private Http.Reply appLogin(Http.Req q) {
        String code = q.get("third_code");
        if (code.isEmpty()) {
            return Json.fail(1010, "missing WeChat authorisation code");
        }
        String openId = "o" + digest("open:" + code);
        State.User u = s.userByOpenId(openId);
        if (u == null) {
            u = s.newUser();
            u.openId = openId;
            u.unionId = "u" + digest("union:" + code);
            u.nickname = "WeChat parent " + u.id;
        }
        String phone = q.get("phone_num");
        Long until = s.phonesAwaitingWechat.get(phone);
        if (u.phone.isEmpty() && until != null && until > System.currentTimeMillis() && s.userByPhone(phone) == null) {
            u.phone = phone;
            s.phonesAwaitingWechat.remove(phone);
        }
        return Json.ok(s.loginBean(u, q.get("device_id")));
    }

    /** Binds or replaces the user's phone after an SMS check. data is itself an envelope. */
    private Http.Reply bindPhone(Http.Req q) {
        State.User u = s.user(q.getInt("user_id", 0));
        if (u == null) {
            return Json.fail(1020, "unknown user, please log in");
        }
        String phone = q.get("phone_num");
        State.User holder = s.userByPhone(phone);
        if (holder != null && holder != u) {
            return Json.fail(1012, "this phone is bound to another account");
        }
        Http.Reply bad = checkCode(phone, q.get("check_code"));
        if (bad != null) {
            return bad;
        }
        u.phone = phone;
        return Json.ok(Json.obj("return_code", 0, "err_msg", "", "m_phone_num", phone));
    }

    /** A new session for a known user; user_id 0 or unknown fails. */
    private Http.Reply refreshUserInfo(Http.Req q) {
        State.User u = s.user(q.getInt("user_id", 0));
        if (u == null) {
            return Json.fail(1020, "not logged in");
        }
        return Json.ok(s.loginBean(u, q.get("device_id")));
    }

    /**
     * Saves the child's profile and returns it. headimgurl is a URL, or the picture itself
     * (base64), which is kept here and served under a URL of its own.
     */
    private Http.Reply initUserInfo(Http.Req q) {
        State.User u = s.user(q.getInt("user_id", 0));
        if (u == null) {
            return Json.fail(1020, "unknown user, please log in");
        }
        String birthday = q.get("birthday");
        if (!birthday.isEmpty() && !DATE.matcher(birthday).matches()) {
            return Json.fail(1030, "birthday must be yyyy-MM-dd");
        }
        String gender = q.get("gender");
        if (!gender.isEmpty() && !gender.equals("1") && !gender.equals("2")) {
            return Json.fail(1031, "gender must be 1 or 2");
        }
        String head = q.get("headimgurl");
        if (!head.isEmpty() && !head.startsWith("http")) {
            byte[] image = Base64.getMimeDecoder().decode(head);
            if (image.length == 0) {
                return Json.fail(1032, "headimgurl must be a URL or a base64 picture");
            }
            String id = u.id + "-" + State.hex(4);
            avatars.put(id, image);
            head = s.url("/edu/main/avatar?id=" + id);
        }
        if (!birthday.isEmpty()) {
            u.birthday = birthday;
        }
        if (!gender.isEmpty()) {
            u.gender = gender;
        }
        if (!q.get("nickname").isEmpty()) {
            u.nickname = q.get("nickname");
        }
        if (!head.isEmpty()) {
            u.headimgurl = head;
        }
        String age = q.get("age");
        if (!age.isEmpty() && !age.equals("0")) {
            u.initAge = age;
        } else if (!u.birthday.isEmpty()) {
            u.initAge = String.valueOf(java.time.Period.between(java.time.LocalDate.parse(u.birthday), java.time.LocalDate.now()).getYears());
        }
        return Json.ok(Json.obj("private_info", s.privateInfo(u)));
    }

    /** The user's profile (private_info). */
    private Http.Reply getUserInfo(Http.Req q) {
        State.User u = s.user(q.getInt("user_id", 0));
        if (u == null) {
            return Json.fail(1020, "unknown user, please log in");
        }
        return Json.ok(Json.obj("private_info", s.privateInfo(u)));
    }

    /** Stores the push client id per user and OS. */
    private Http.Reply saveClientId(Http.Req q) {
        State.User u = s.user(q.getInt("user_id", 0));
        if (u == null) {
            return Json.fail(1020, "unknown user, please log in");
        }
        if (q.get("client_id").isEmpty()) {
            return Json.fail(1040, "missing client_id");
        }
        u.clientIds.put(q.get("os_type"), q.get("client_id"));
        return Json.ok(Json.obj("os_type", q.get("os_type"), "client_id", q.get("client_id")));
    }

    /** An avatar kept by initUserInfo. */
    private Http.Reply avatar(Http.Req q) {
        byte[] image = avatars.get(q.get("id"));
        if (image == null) {
            return Json.httpError(404, "no such avatar");
        }
        return new Http.Reply(200, "image/jpeg", image);
    }

    /** The recommended courses picked after login (course_ids joined with "-"): the user is enrolled in each. */
    private Http.Reply receiveCourses(Http.Req q) {
        State.User u = s.user(q.getInt("user_id", 0));
        if (u == null) {
            return Json.fail(1020, "unknown user, please log in");
        }
        List<State.Course> picked = new ArrayList<>();
        for (String id : q.get("course_ids").split("-")) {
            State.Course c = id.matches("\\d{1,9}") ? s.courses.get(Integer.parseInt(id)) : null;
            if (c == null) {
                return Json.fail(1050, "unknown course: " + id);
            }
            picked.add(c);
        }
        for (State.Course c : picked) {
            s.enrol(u, c, "recommend");
        }
        return Json.ok(Json.obj("course_ids", q.get("course_ids")));
    }

    private static String digest(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(d, 0, 12);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
