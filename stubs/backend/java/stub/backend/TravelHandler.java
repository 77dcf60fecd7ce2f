// Stand-in for the app's server (https://api.example/...), written for local runs and tests.
// The Travel tab: activity categories, banners, activities (a bare JSON array),
// and the photo albums of the activity batches a user signed up for.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TravelHandler {
    private final State s;

    TravelHandler(State s) {
        this.s = s;
    }

    void register(Map<String, BackendServer.Route> r) {
        r.put("/edu/wx2/getActivityClass", q -> Json.ok(Json.array(s.seed, "activity_classes")));
        r.put("/edu/wx2/getActivityAD", q -> Json.ok(Json.array(s.seed, "activity_ads")));
        r.put("/edu/wx2/getActivityList", this::activityList);
        r.put("/edu/wx2/getClassPhotoList", this::photoList);
        r.put("/edu/wx2/getPhotoByActivityId", this::photos);
    }

    /** ActivityBean; status follows sign-ups (full) and the seed's ended flag. */
    JsonObject activityView(State.Activity a) {
        JsonObject o = a.info.deepCopy();
        o.addProperty("status", s.activityStatus(a));
        o.addProperty("limit_num", a.limitNum);
        o.addProperty("poster", s.url("/img/activity-" + a.id + ".png"));
        o.addProperty("poster_for_list", s.url("/img/activity-" + a.id + "-list.png"));
        if (!a.batches.isEmpty()) {
            o.addProperty("start_time", Json.str(a.batches.get(0), "start_time", ""));
        }
        return o;
    }

    /** A bare JSON array (the client parses a list), filtered by activity_class and paged. */
    private Http.Reply activityList(Http.Req q) {
        String cls = q.get("activity_class");
        List<State.Activity> found = new ArrayList<>();
        for (State.Activity a : s.activities.values()) {
            if (cls.isEmpty() || cls.equals(Json.str(a.info, "activity_class", ""))) {
                found.add(a);
            }
        }
        int size = q.pageSize(10), from = (q.page() - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            list.add(activityView(found.get(i)));
        }
        return Http.Reply.json(200, Json.GSON.toJson(list));
    }

    /** One album per batch the user signed up for that has media. */
    private Http.Reply photoList(Http.Req q) {
        State.User u = s.user(q.userId());
        if (u == null) {
            return Json.fail(1020, "please log in");
        }
        List<JsonObject> albums = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : u.signups.entrySet()) {
            State.Activity a = s.activities.get(e.getKey());
            JsonObject b = s.batch(e.getKey(), e.getValue());
            if (a == null || b == null || Json.num(b, "photos", 0) + Json.num(b, "videos", 0) == 0) {
                continue;
            }
            String base = "/img/album-" + e.getValue() + "-";
            boolean video = Json.num(b, "photos", 0) == 0;
            albums.add(Json.obj("sub_id", String.valueOf(e.getValue()), "activity_id", String.valueOf(a.id),
                    "activity_name", Json.str(a.info, "activity_name", ""), "start_time", Json.str(b, "start_time", ""),
                    "photo_type", video ? 2 : 1, "cover1", s.url(base + "1.png"), "cover2", s.url(base + "2.png"),
                    "cover3", s.url(base + "3.png"),
                    "video", video ? s.url("/media/album-" + e.getValue() + "-1.mp4") : ""));
        }
        int size = q.pageSize(10), from = (q.page() - 1) * size;
        List<JsonObject> page = albums.subList(Math.min(from, albums.size()), Math.min(albums.size(), from + size));
        return Json.ok(Json.arr(page), albums.size());
    }

    /** The media of one album, paged; total = all media in the album. */
    private Http.Reply photos(Http.Req q) {
        int subId = q.getInt("sub_id", 0);
        JsonObject b = s.batch(q.getInt("activity_id", 0), subId);
        if (b == null) {
            return Json.fail(6001, "album not found");
        }
        int photos = Json.num(b, "photos", 0), total = photos + Json.num(b, "videos", 0);
        int size = q.pageSize(18), from = (q.page() - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(total, from + size); i++) {
            boolean video = i >= photos;
            String name = "album-" + subId + "-" + (i + 1);
            list.add(Json.obj("mime_type", video ? "video/mp4" : "image/jpeg",
                    "small_image", s.url("/img/" + name + "-small.png"),
                    "file_url", video ? s.url("/media/" + name + ".mp4") : s.url("/img/" + name + ".png"),
                    "file_name", name + (video ? ".mp4" : ".png")));
        }
        return Json.ok(list, total);
    }
}
