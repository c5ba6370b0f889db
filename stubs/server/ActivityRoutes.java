/*
 * Stand-in for the reading platform's REST server, which can't be had here.
 * Reading activities of a group (discussions, maps, writing, reading aloud, challenges): the
 * "activities" records (a step of a section or a chapter), the "replies" to them with their
 * files, thumbs-up, comments, scores, the wall of works (apply / pass / reject), favourites,
 * the resource files of the data city and the challenge quizzes ("exercises").
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import server.StubServer.HttpError;
import server.StubServer.Raw;
import server.StubServer.Req;

import static server.Routes.by;
import static server.Routes.current;
import static server.Routes.filter;
import static server.Routes.list;
import static server.Routes.mine;
import static server.Routes.need;
import static server.Routes.page;
import static server.Routes.view;
import static server.Store.is;
import static server.Store.num;
import static server.Store.str;

final class ActivityRoutes {

    private ActivityRoutes() {
    }

    /** A reply's status is its place on the wall of works: 0 none, 1 applied, 2 on the wall, 3 refused. */
    private static final int APPLIED = 1;
    private static final int PASSED = 2;
    private static final int REJECTED = 3;

    /** Activity types the reader's side menu counts (ReadActivityNew). */
    private static final String[] MENU_TYPES = {"bbs", "evidence", "structure", "concept", "writer", "reading", "exercise"};

    static JsonObject activity(Req r, JsonObject a) {
        JsonObject v = view(r, "activities", a);
        if (!v.has("title") && v.has("name")) {
            v.add("title", v.get("name"));
        }
        if (!v.has("name") && v.has("title")) {
            v.add("name", v.get("title"));
        }
        int members = 0;
        JsonObject g = current.store.find("groups", str(a, "groupId"));
        v.add("group", view(r, "groups", g));
        v.add("gParent", g == null ? null : view(r, "groupParents", current.store.find("groupParents", str(g, "parentId"))));
        v.add("catalog", view(r, "catalogs", current.store.find("catalogs", str(a, "catalogId"))));
        if (!v.has("replys")) { // the entity's scoring weights: an empty list when none were set
            v.add("replys", new JsonArray());
        }
        if (g != null) {
            members = current.store.where("members", m -> is(m, "groupParentId", str(g, "parentId")) && num(m, "status") == 1).size();
        }
        int finished = (int) num(v, "finishCount");
        v.addProperty("unfinishCount", Math.max(0, members - finished));
        v.addProperty("applyCount", current.store.where("replies", x -> is(x, "activityId", str(a, "id")) && num(x, "status") == APPLIED).size());
        JsonObject myReply = current.store.first("replies", x -> is(x, "activityId", str(a, "id")) && is(x, "userId", r.userId()));
        v.addProperty("done", myReply != null);
        return v;
    }

    private static JsonArray activities(Req r, List<JsonObject> recs) {
        JsonArray arr = new JsonArray();
        for (JsonObject a : recs) {
            arr.add(activity(r, a));
        }
        return arr;
    }

    private static JsonObject activityPage(Req r, List<JsonObject> recs) {
        List<JsonElement> items = new ArrayList<>();
        activities(r, Routes.sorted(filter(r, recs, "title", "name", "content"), r.p("sort", "created"), !"true".equals(r.p("asc"))))
                .forEach(items::add);
        return Routes.pageOf(r, items);
    }

    static JsonObject reply(Req r, JsonObject rep) {
        JsonObject v = view(r, "replies", rep);
        v.add("files", list(r, "replyFiles", current.store.where("replyFiles", by("replyId", str(rep, "id")))));
        v.add("activityReplyFiles", v.get("files"));
        v.addProperty("favorite", current.store.first("favorites", x -> is(x, "resId", str(rep, "id")) && is(x, "userId", r.userId())) != null);
        // last edit time: the works wall reads modify, the collections modified; unedited = created
        JsonElement edited = v.has("modified") ? v.get("modified") : v.has("modify") ? v.get("modify") : v.get("created");
        if (edited != null) {
            if (!v.has("modified")) {
                v.add("modified", edited);
            }
            if (!v.has("modify")) {
                v.add("modify", edited);
            }
        }
        JsonObject act = current.store.find("activities", str(rep, "activityId"));
        if (act != null && !v.has("title")) {
            v.add("title", act.get("title"));
        }
        if (act != null && is(rep, "type", "writer") && !v.has("questions")) {
            v.add("questions", writerQuestions(act));
        }
        if (rep.has("unitId")) {
            Learning.unitReply(r, v, rep);
        }
        return v;
    }

    /** The marking criteria of a writing activity, each weighted (theScore, %) by the activity's replys. */
    private static JsonArray writerQuestions(JsonObject act) {
        JsonArray out = new JsonArray();
        for (JsonObject q : current.store.coll("writerQuestions")) {
            JsonObject c = q.deepCopy();
            c.addProperty("theScore", 0);
            for (JsonElement e : act.has("replys") ? act.getAsJsonArray("replys") : new JsonArray()) {
                if (is(e.getAsJsonObject(), "questionId", str(q, "id"))) {
                    c.add("theScore", e.getAsJsonObject().get("scale"));
                }
            }
            out.add(c);
        }
        return out;
    }

    /** The field by which replies point to {@code id}: activityId, or unitId for a unit-writing task. */
    private static String replyKey(String id) {
        return current.store.find("activities", id) == null && current.store.find("unitWrites", id) != null ? "unitId" : "activityId";
    }

    private static JsonObject replyPage(Req r, List<JsonObject> recs) {
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject rep : Routes.sorted(filter(r, recs, "content", "title"), "created", true)) {
            items.add(reply(r, rep));
        }
        return Routes.pageOf(r, items);
    }

    private static JsonObject createActivity(Req r, String groupId, String catalogId, String sectionId, String resourceId) {
        JsonObject body = r.obj().deepCopy();
        body.remove("id");
        body.remove("creator");
        body.remove("group");
        if (r.has("quoteActId")) {
            JsonObject quoted = need("activities", r.p("quoteActId"));
            for (String k : new String[]{"title", "name", "content", "type", "question"}) {
                if (!body.has(k) && quoted.has(k)) {
                    body.add(k, quoted.get(k));
                }
            }
            body.add("quoteActId", quoted.get("id"));
        }
        body.add("creatorId", Store.idValue(r.userId()));
        if (groupId != null) {
            body.add("groupId", Store.idValue(groupId));
        }
        if (catalogId != null) {
            body.add("catalogId", Store.idValue(catalogId));
        }
        if (sectionId != null) {
            body.add("sectionId", Store.idValue(sectionId));
        }
        if (resourceId != null) {
            body.add("resourceId", Store.idValue(resourceId));
        }
        if (!body.has("status")) {
            body.addProperty("status", 1);
        }
        keepScores(body);
        return activity(r, current.store.insert("activities", body));
    }

    /** The scoring weights the app posts as replyScores {questionId: scale} are the activity's replys. */
    private static void keepScores(JsonObject body) {
        if (body.has("replyScores") && body.get("replyScores").isJsonObject()) {
            JsonArray replys = new JsonArray();
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("replyScores").entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("questionId", e.getKey());
                item.add("scale", e.getValue());
                replys.add(item);
            }
            body.add("replys", replys);
        }
    }

    /** 0 = no activity of the type here, 1 = all answered by the caller, 2 = some not yet. */
    private static JsonObject menu(Req r, List<JsonObject> acts) {
        JsonObject o = new JsonObject();
        for (String t : MENU_TYPES) {
            int state = 0;
            for (JsonObject a : acts) {
                if (is(a, "type", t)) {
                    boolean answered = current.store.first("replies", x -> is(x, "activityId", str(a, "id")) && is(x, "userId", r.userId())) != null;
                    state = Math.max(state, answered ? 1 : 2);
                }
            }
            o.addProperty(t, state);
        }
        return o;
    }

    private static JsonObject fileRecord(Req r, String dir, Object... kv) {
        String url = Routes.keep(r, dir);
        if (url.isEmpty()) {
            throw new HttpError(400, "no file");
        }
        String name = r.partNames.isEmpty() ? url.substring(url.lastIndexOf('/') + 1) : r.partNames.values().iterator().next();
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("url", url);
        f.addProperty("size", current.files.get(url.substring(1)).length);
        f.addProperty("type", r.p("type", typeOf(name)));
        f.addProperty("contentType", typeOf(name));
        JsonObject upload = new JsonObject();
        upload.addProperty("name", name);
        upload.addProperty("path", url.substring(1));
        upload.addProperty("url", url);
        f.add("uploadFile", upload);
        f.add("creatorId", Store.idValue(r.userId()));
        return Routes.withFields(f, kv);
    }

    private static String typeOf(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".mp3") || n.endsWith(".amr") || n.endsWith(".wav") || n.endsWith(".m4a")) {
            return "audio";
        }
        if (n.endsWith(".mp4") || n.endsWith(".3gp") || n.endsWith(".mov")) {
            return "video";
        }
        if (n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".gif")) {
            return "image";
        }
        return "file";
    }

    private static Object download(StubServer s, String url) {
        byte[] data = url.startsWith("/files/") ? s.files.get(url.substring(1)) : null;
        if (data == null && url.startsWith("/files/")) {
            data = Routes.seededFile(s, url.substring(1));
        }
        if (data == null) {
            throw new HttpError(404, "file not found");
        }
        return new Raw(200, "application/octet-stream", data);
    }

    /** ResourceActivity: a resource file wrapped as the app's data-city item. */
    private static JsonObject resourceItem(Req r, JsonObject res) {
        JsonObject o = new JsonObject();
        o.add("id", res.get("id"));
        o.add("type", res.get("type"));
        o.addProperty("hotSign", num(res, "downloads") > 5);
        JsonObject file = view(r, "resources", res);
        if (!file.has("uploadFile")) {
            // the file as an upload names it (DataCityChildAdapter shows uploadFile.name)
            JsonObject upload = new JsonObject();
            upload.addProperty("name", str(res, "name"));
            upload.addProperty("path", str(res, "url").replaceFirst("^/", ""));
            upload.add("url", file.get("url"));
            file.add("uploadFile", upload);
        }
        o.add("resFile", file);
        JsonObject act = current.store.first("activities", by("resourceId", str(res, "id")));
        if (act != null) {
            o.add("activity", activity(r, act));
        } else {
            // a seeded resource that no activity carries yet: its own resource activity, in its group if it has one
            JsonObject a = new JsonObject();
            a.add("id", res.get("id"));
            a.addProperty("type", "resource");
            a.add("title", res.get("name"));
            a.addProperty("propel", res.has("propel") && res.get("propel").getAsBoolean());
            JsonObject g = current.store.find("groups", str(res, "groupId"));
            if (g != null) {
                a.add("group", view(r, "groups", g));
            }
            o.add("activity", a);
        }
        return o;
    }

    private static JsonObject resourcePage(Req r, List<JsonObject> recs) {
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject res : filter(r, recs, "name", "title")) {
            items.add(resourceItem(r, res));
        }
        return Routes.pageOf(r, items);
    }

    private static boolean underWay(JsonObject section) {
        return section != null && num(section, "startTime") <= System.currentTimeMillis() && System.currentTimeMillis() <= num(section, "endTime");
    }

    private static JsonObject tagContents(Req r, List<JsonObject> recs) {
        Map<String, JsonArray> byTag = new LinkedHashMap<>();
        for (JsonObject res : recs) {
            String tag = str(res, "tag").isEmpty() ? "其他" : str(res, "tag");
            byTag.computeIfAbsent(tag, k -> new JsonArray()).add(resourceItem(r, res));
        }
        JsonObject o = new JsonObject();
        byTag.forEach(o::add);
        return o;
    }

    private static void thumb(Req r, String replyId, boolean on) {
        need("replies", replyId);
        current.store.removeWhere("thumbups", x -> is(x, "replyId", replyId) && is(x, "userId", r.userId()));
        if (on) {
            JsonObject t = new JsonObject();
            t.add("replyId", Store.idValue(replyId));
            t.add("userId", Store.idValue(r.userId()));
            current.store.insert("thumbups", t);
        }
    }

    /**
     * Grades one answer by the question type, in the forms the app writes them: DanXuan the choice
     * index ("1"), DuoXuan the indices with commas in any order ("2,0," against "0,2"), PanDuan
     * "true"/"false", PaiXu the choice positions in the order given ("102").
     */
    private static boolean right(String type, String given, String answer) {
        if (given == null || answer == null) {
            return false;
        }
        switch (type == null ? "" : type) {
            case "DuoXuan":
                Set<String> a = new java.util.TreeSet<>();
                Set<String> b = new java.util.TreeSet<>();
                for (String x : given.split(",")) {
                    if (!x.trim().isEmpty()) {
                        a.add(x.trim());
                    }
                }
                for (String x : answer.split(",")) {
                    if (!x.trim().isEmpty()) {
                        b.add(x.trim());
                    }
                }
                return !b.isEmpty() && a.equals(b);
            case "PaiXu":
                String g = given.replace(",", "").trim();
                return !g.isEmpty() && g.equals(answer.replace(",", "").trim());
            default:
                return !given.trim().isEmpty() && given.trim().equalsIgnoreCase(answer.trim());
        }
    }

    private static JsonObject exercise(Req r, JsonObject ex) {
        JsonObject v = view(r, "exercises", ex);
        String id = str(ex, "id");
        v.add("book", view(r, "books", current.store.find("books", str(ex, "bookId"))));
        JsonObject place = current.store.find("sections", str(ex, "sectionId"));
        v.add("bookCatalog", place != null ? view(r, "sections", place) : view(r, "catalogs", current.store.find("catalogs", str(ex, "catalogId"))));
        v.add("group", view(r, "groups", current.store.find("groups", str(ex, "groupId"))));
        JsonArray questions = ex.has("exerciseQuestions") ? ex.getAsJsonArray("exerciseQuestions") : new JsonArray();
        v.addProperty("questionCount", questions.size());
        v.add("publishedTime", ex.has("publishedTime") ? ex.get("publishedTime") : ex.get("created"));
        String who = r.p("respondentId", r.userId());
        JsonArray mineSheets = new JsonArray();
        JsonObject scores = new JsonObject();
        Set<String> respondents = new java.util.LinkedHashSet<>();
        for (JsonObject sh : current.store.where("answerSheets", by("exerciseId", id))) {
            String uid = str(sh, "respondentId");
            respondents.add(uid);
            scores.addProperty(uid, (scores.has(uid) ? scores.get(uid).getAsDouble() : 0) + num(sh, "score"));
            if (uid.equals(who)) {
                JsonObject sv = view(r, "answerSheets", sh);
                sv.add("respondent", view(r, "users", current.store.find("users", uid)));
                for (JsonElement q : questions) {
                    JsonObject question = q.getAsJsonObject().getAsJsonObject("question");
                    if (question != null && is(question, "id", str(sh, "questionId"))) {
                        sv.add("question", question);
                    }
                }
                mineSheets.add(sv);
            }
        }
        v.add("myAnswerSheets", mineSheets);
        v.add("respondentedScoreMap", scores);
        JsonArray done = new JsonArray();
        JsonArray notDone = new JsonArray();
        JsonArray users = new JsonArray();
        // respondented / noRespondented hold user ids, resolved through users (ChallengeResultActivity)
        // or the page's context users (ReportStudentFragmet)
        for (String uid : respondents) {
            JsonObject u = current.store.find("users", uid);
            done.add(Store.idValue(uid));
            users.add(view(r, "users", u));
        }
        JsonObject g = current.store.find("groups", str(ex, "groupId"));
        if (g != null) {
            for (JsonObject m : current.store.where("members", m -> is(m, "groupParentId", str(g, "parentId")) && num(m, "status") == 1)) {
                JsonObject u = current.store.find("users", str(m, "userId"));
                if (u != null && !respondents.contains(str(u, "id")) && !is(u, "id", str(ex, "creatorId"))) {
                    notDone.add(u.get("id"));
                    users.add(view(r, "users", u));
                }
            }
        }
        v.add("respondented", done);
        v.add("noRespondented", notDone);
        v.add("users", users);
        return v;
    }

    /** ExerciseActivity: the group's published quiz. */
    private static JsonObject exerciseActivity(Req r, JsonObject ex) {
        JsonObject o = new JsonObject();
        o.add("id", ex.get("id"));
        o.add("created", ex.get("created"));
        o.addProperty("finished", ex.has("finished") && ex.get("finished").getAsBoolean());
        o.add("exercise", exercise(r, ex));
        // the reading activity of the quiz (creator, group, done by the caller): the group's
        // "exercise" activity naming this quiz, or one made from the quiz's own record
        JsonObject act = current.store.first("activities", x -> is(x, "type", "exercise") && is(x, "exerciseId", str(ex, "id")));
        if (act == null) {
            act = new JsonObject();
            for (String k : new String[]{"id", "groupId", "title", "creatorId", "created", "sectionId", "catalogId"}) {
                if (ex.has(k)) {
                    act.add(k, ex.get(k));
                }
            }
            act.addProperty("type", "exercise");
        }
        JsonObject av = activity(r, act);
        av.addProperty("done", !current.store.where("answerSheets", x -> is(x, "exerciseId", str(ex, "id")) && is(x, "respondentId", r.userId())).isEmpty());
        o.add("activity", av);
        return o;
    }

    static void register(StubServer s) {
        // ---- activities
        s.on("GET", "yueyeya/groups/{groupId}/activities/list", r -> {
            List<JsonObject> acts = s.store.where("activities", a -> is(a, "groupId", r.p("groupId"))
                    && (!r.has("sectionId") || is(a, "sectionId", r.p("sectionId")))
                    && (!r.has("catalogId") || is(a, "catalogId", r.p("catalogId"))));
            return menu(r, acts);
        });
        s.on("GET", "yueyeya/groups/{groupId}/catalogs/{catalogId}/activities", r -> activityPage(r,
                s.store.where("activities", a -> is(a, "groupId", r.p("groupId")) && is(a, "catalogId", r.p("catalogId")))));
        s.on("GET", "yueyeya/groups/{groupId}/sections/{sectionId}/activities", r -> activityPage(r,
                s.store.where("activities", a -> is(a, "groupId", r.p("groupId")) && is(a, "sectionId", r.p("sectionId")))));
        s.on("GET", "yueyeya/resources/{resourceId}/activities", r -> activityPage(r, s.store.where("activities", by("resourceId", r.p("resourceId")))));
        s.on("GET", "yueyeya/groups/{groupId}/activities", r -> activityPage(r, s.store.where("activities", by("groupId", r.p("groupId")))));
        s.on("GET", "yueyeya/groups/{groupId}/catalogs/activities", r -> {
            JsonObject o = new JsonObject();
            for (JsonObject a : s.store.where("activities", by("groupId", r.p("groupId")))) {
                String key = str(a, "catalogId").isEmpty() ? str(a, "sectionId") : str(a, "catalogId");
                if (!o.has(key)) {
                    o.add(key, new JsonArray());
                }
                o.getAsJsonArray(key).add(activity(r, a));
            }
            return o;
        });
        s.on("POST", "yueyeya/groups/{groupId}/catalogs/{catalogId}/activities", r -> createActivity(r, r.p("groupId"), r.p("catalogId"), null, null));
        s.on("POST", "yueyeya/groups/{groupId}/sections/{sectionId}/activities", r -> createActivity(r, r.p("groupId"), null, r.p("sectionId"), null));
        s.on("POST", "yueyeya/resources/{resourceId}/activities", r -> createActivity(r, null, null, null, r.p("resourceId")));
        s.on("GET", "yueyeya/activities/{id}", r -> {
            JsonObject a = need("activities", r.p("id"));
            JsonObject v = activity(r, a);
            // CountUsers: the group's members who answered, and those who have not yet
            JsonArray finish = new JsonArray();
            Set<String> done = new HashSet<>();
            for (JsonObject rep : s.store.where("replies", by("activityId", str(a, "id")))) {
                if (done.add(str(rep, "userId"))) {
                    finish.add(view(r, "users", s.store.find("users", str(rep, "userId"))));
                }
            }
            JsonArray unfinish = new JsonArray();
            JsonObject g = s.store.find("groups", str(a, "groupId"));
            if (g != null) {
                for (JsonObject m : s.store.where("members", x -> is(x, "groupParentId", str(g, "parentId")) && num(x, "status") == 1)) {
                    JsonObject u = s.store.find("users", str(m, "userId"));
                    if (u != null && !done.contains(str(u, "id")) && !is(u, "id", str(g, "creatorId"))) {
                        unfinish.add(view(r, "users", u));
                    }
                }
            }
            JsonObject count = new JsonObject();
            count.add("finish", finish);
            count.add("unfinish", unfinish);
            v.add("countUsers", count);
            return v;
        });
        s.on("POST", "yueyeya/activities/{id}", r -> {
            JsonObject changes = r.obj().deepCopy();
            for (String k : new String[]{"creator", "group", "replys", "user", "countUsers"}) {
                changes.remove(k);
            }
            keepScores(changes);
            return activity(r, s.store.update(need("activities", r.p("id")), changes));
        });
        s.on("POST", "yueyeya/activities/{id}/delete", r -> {
            need("activities", r.p("id"));
            s.store.remove("activities", r.p("id"));
            s.store.removeWhere("replies", by("activityId", r.p("id")));
            return Routes.ok();
        });
        s.on("POST", "yueyeya/activities/batchdel", r -> {
            for (String id : r.ps("ids")) {
                s.store.remove("activities", id);
                s.store.removeWhere("replies", by("activityId", id));
                // a micro-lesson of a recommended book is listed by its resource id
                for (JsonObject rec : s.store.coll("groupRecommends")) {
                    JsonArray kept = new JsonArray();
                    for (String rid : Store.strings(rec.get("resourceIds"))) {
                        if (!rid.equals(id)) {
                            kept.add(Store.idValue(rid));
                        }
                    }
                    rec.add("resourceIds", kept);
                }
            }
            return Routes.ok();
        });
        s.on("POST", "yueyeya/activities/{id}/finish", r -> {
            if ("unitId".equals(replyKey(r.p("id")))) {
                // a unit-writing task ends with status 0 (UnitWriteDetailActivity)
                need("unitWrites", r.p("id")).addProperty("status", 0);
                return Routes.ok();
            }
            JsonObject a = need("activities", r.p("id"));
            a.addProperty("state", 2);
            a.addProperty("finished", true);
            return Routes.ok();
        });
        s.on("GET", "yueyeya/activity/library", r -> activities(r, filter(r, s.store.where("activities", a -> a.has("library") && a.get("library").getAsBoolean()))));
        s.on("POST", "yueyeya/activities/propel/batch", r -> {
            // the ids are the activities' (a seeded resource without one goes by its own id, as its row shows it)
            for (String id : r.ps("ids")) {
                JsonObject act = s.store.find("activities", id);
                JsonObject res = act != null ? act : s.store.find("resources", id);
                if (res != null) {
                    res.addProperty("propel", true);
                }
            }
            return null;
        });
        s.on("GET", "yueyeya/activity/share/status", r -> shareStatus(r));
        s.on("POST", "yueyeya/activity/share/status", r -> {
            r.user.addProperty("shareOpen", "true".equals(r.p("open")));
            return shareStatus(r);
        });

        // ---- replies
        s.on("GET", "yueyeya/activities/{id}/replies", r -> {
            String key = replyKey(r.p("id"));
            if ("activityId".equals(key)) {
                need("activities", r.p("id"));
            }
            return replyPage(r, s.store.where("replies", by(key, r.p("id"))));
        });
        s.on("POST", "yueyeya/activities/{id}/replies", r -> {
            JsonObject a = need("activities", r.p("id"));
            JsonObject body = r.obj().deepCopy();
            for (String k : new String[]{"id", "user", "activity", "files", "group", "groupParent", "created"}) {
                body.remove(k);
            }
            body.add("activityId", a.get("id"));
            body.add("userId", Store.idValue(r.userId()));
            body.add("creatorId", Store.idValue(r.userId()));
            if (a.has("groupId")) {
                body.add("groupId", a.get("groupId"));
            }
            body.add("type", a.get("type"));
            body.addProperty("status", 0);
            body.addProperty("modified", System.currentTimeMillis());
            JsonObject rep = s.store.insert("replies", body);
            a.addProperty("finishCount", s.store.where("replies", by("activityId", str(a, "id"))).size());
            return reply(r, rep);
        });
        s.on("GET", "yueyeya/activities/{id}/reply", r -> {
            JsonObject rep = s.store.first("replies", x -> is(x, replyKey(r.p("id")), r.p("id")) && is(x, "userId", r.userId()));
            if (rep == null) {
                throw new HttpError(404, "no reply yet");
            }
            return reply(r, rep);
        });
        s.on("GET", "yueyeya/replies/{id}", r -> reply(r, need("replies", r.p("id"))));
        s.on("POST", "yueyeya/replies/{id}", r -> {
            JsonObject rep = need("replies", r.p("id"));
            if (r.obj().size() == 0) {
                // no body: the recording reply is taken back
                s.store.remove("replies", r.p("id"));
                return null;
            }
            JsonObject changes = r.obj().deepCopy();
            for (String k : new String[]{"id", "user", "activity", "files", "userId", "group", "groupParent"}) {
                changes.remove(k);
            }
            changes.addProperty("modified", System.currentTimeMillis());
            return reply(r, s.store.update(rep, changes));
        });
        s.on("POST", "yueyeya/replies/{id}/delete", r -> {
            JsonObject rep = need("replies", r.p("id"));
            s.store.remove("replies", r.p("id"));
            s.store.removeWhere("replyFiles", by("replyId", r.p("id")));
            JsonObject a = s.store.find("activities", str(rep, "activityId"));
            if (a != null) {
                a.addProperty("finishCount", s.store.where("replies", by("activityId", str(a, "id"))).size());
            }
            return null;
        });
        s.on("POST", "yueyeya/replies/{id}/files", r -> {
            JsonObject rep = need("replies", r.p("id"));
            JsonObject f = fileRecord(r, "replies", "replyId", str(rep, "id"));
            if (r.has("resId")) {
                f.add("resId", Store.idValue(r.p("resId")));
            }
            JsonObject res = new JsonObject();
            res.add("name", f.get("name"));
            res.add("url", f.get("url"));
            res.add("type", f.get("type"));
            f.add("resourceFile", res);
            s.store.insert("replyFiles", f);
            return reply(r, rep);
        });
        s.on("GET", "yueyeya/replies/{id}/files", r -> list(r, "replyFiles", s.store.where("replyFiles", by("replyId", r.p("id")))));
        s.on("GET", "yueyeya/replies/files/{id}", r -> download(s, str(need("replyFiles", r.p("id")), "url")));
        s.on("POST", "yueyeya/replies/files/{id}/delete", r -> {
            need("replyFiles", r.p("id"));
            s.store.remove("replyFiles", r.p("id"));
            return Routes.ok();
        });
        s.on("POST", "yueyeya/replies/{id}/thumbup", r -> {
            thumb(r, r.p("id"), true);
            JsonObject rep = need("replies", r.p("id"));
            if (!is(rep, "userId", r.userId())) {
                GroupRoutes.message(str(rep, "userId"), "message", "thumbUp", Routes.userName(r.user) + " 赞了你的作品", str(rep, "groupId"), r.userId())
                        .add("replyId", rep.get("id"));
            }
            return Routes.ok();
        });
        s.on("POST", "yueyeya/replies/{id}/thumbup/cancel", r -> {
            thumb(r, r.p("id"), false);
            return Routes.ok();
        });
        s.on("GET", "yueyeya/replies/{id}/thumbup/user", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject t : s.store.where("thumbups", by("replyId", r.p("id")))) {
                a.add(view(r, "users", s.store.find("users", str(t, "userId"))));
            }
            return a;
        });
        s.on("POST", "yueyeya/replies/{id}/score/new", r -> {
            JsonObject rep = need("replies", r.p("id"));
            JsonElement result = r.body;
            double total = 0;
            if (result.isJsonArray()) {
                rep.add("result", result);
                for (JsonElement e : result.getAsJsonArray()) {
                    if (e.isJsonObject() && e.getAsJsonObject().has("score")) {
                        total += e.getAsJsonObject().get("score").getAsDouble();
                    }
                }
            } else if (result.isJsonObject()) {
                // the marked reply as the app sends it: its totalScore, comments and criteria
                JsonObject marked = result.getAsJsonObject().deepCopy();
                for (String k : new String[]{"id", "user", "activity", "files", "activityReplyFiles", "userId", "group", "groupParent"}) {
                    marked.remove(k);
                }
                s.store.update(rep, marked);
                total = marked.has("totalScore") ? marked.get("totalScore").getAsDouble() : 0;
            }
            rep.addProperty("totalScore", total);
            rep.addProperty("scoreStatus", 1);
            JsonObject a = s.store.find("activities", str(rep, "activityId"));
            if (a != null) {
                a.addProperty("scoreStatus", 1);
            }
            return a == null ? new JsonObject() : activity(r, a);
        });
        s.on("GET", "yueyeya/replies/info", r -> list(r, "scoreQuestions", s.store.coll("scoreQuestions")));
        s.on("GET", "yueyeya/activities/replies", r -> replyPage(r, mine(r, "replies")));

        // ---- wall of works: a reply is applied for, passed or rejected
        s.on("POST", "yueyeya/replies/{id}/apply", r -> {
            JsonObject rep = need("replies", r.p("id"));
            rep.addProperty("status", APPLIED);
            JsonObject a = s.store.find("activities", str(rep, "activityId"));
            if (a != null) {
                GroupRoutes.message(str(a, "creatorId"), "check", "applyToWall", Routes.userName(r.user) + " 申请作品上墙", str(a, "groupId"), r.userId())
                        .add("replyId", rep.get("id"));
            }
            return Routes.ok();
        });
        s.on("POST", "yueyeya/replies/{id}/pass", r -> wall(r, r.p("id"), "pass"));
        s.on("POST", "yueyeya/replies/{id}/reject", r -> wall(r, r.p("id"), "reject"));
        s.on("POST", "yueyeya/replies/pass", r -> {
            String st = r.p("status", "pass");
            for (String id : r.ps("ids")) {
                wall(r, id, "true".equals(st) || "1".equals(st) || "pass".equals(st) ? "pass" : "reject");
            }
            return Routes.ok();
        });
        s.on("GET", "yueyeya/replies/pass", r -> replyPage(r, wallReplies(r, null)));
        s.on("GET", "yueyeya/{groupId}/replies/pass", r -> replyPage(r, wallReplies(r, r.p("groupId"))));
        s.on("GET", "yueyeya/{groupId}/replies/apply", r -> replyPage(r, s.store.where("replies", x -> inGroup(x, r.p("groupId")) && num(x, "status") == APPLIED)));
        s.on("GET", "yueyeya/activities/replies/apply", r -> activityPage(r, appliedActivities(r, null)));
        s.on("GET", "yueyeya/{groupId}/activities/apply", r -> activityPage(r, appliedActivities(r, r.p("groupId"))));
        s.on("GET", "yueyeya/activities/{id}/replies/apply", r -> replyPage(r, s.store.where("replies", x -> is(x, "activityId", r.p("id")) && num(x, "status") == APPLIED)));
        s.on("GET", "yueyeya/activities/{id}/replies/apply/new", r -> replyPage(r, s.store.where("replies", x -> is(x, "activityId", r.p("id")) && num(x, "status") == APPLIED)));

        // ---- comments on works (object = a reply or any record)
        s.on("GET", "object/{id}/comments", r -> {
            List<JsonObject> top = Routes.sorted(s.store.where("comments", x -> is(x, "objectId", r.p("id")) && str(x, "parentId").isEmpty()), "created", true);
            return page(r, "comments", top);
        });
        s.on("POST", "object/{id}/comments", r -> comment(r, r.p("id"), null));
        s.on("POST", "object/{id}/comments/{commentId}/replies", r -> comment(r, r.p("id"), need("comments", r.p("commentId"))));
        s.on("POST", "object/{id}/comments/{commentId}/delete", r -> {
            need("comments", r.p("commentId"));
            s.store.remove("comments", r.p("commentId"));
            s.store.removeWhere("comments", by("parentId", r.p("commentId")));
            return Routes.ok();
        });

        // ---- favourites (works and resources)
        s.on("POST", "yueyeya/favorite/resource/{resId}", r -> {
            s.store.removeWhere("favorites", x -> is(x, "resId", r.p("resId")) && is(x, "userId", r.userId()));
            boolean on = !"false".equals(r.p("status")) && !"0".equals(r.p("status"));
            if (on) {
                JsonObject f = new JsonObject();
                f.add("resId", Store.idValue(r.p("resId")));
                f.add("userId", Store.idValue(r.userId()));
                f.addProperty("module", r.p("module", s.store.find("replies", r.p("resId")) != null ? "work" : "resource"));
                s.store.insert("favorites", f);
            }
            return on;
        });
        s.on("GET", "yueyeya/resource/{resId}/favorite", r -> s.store.first("favorites", x -> is(x, "resId", r.p("resId")) && is(x, "userId", r.userId())) != null);
        s.on("GET", "yueyeya/favorite", r -> {
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject f : mine(r, "favorites")) {
                JsonObject rep = s.store.find("replies", str(f, "resId"));
                if (rep == null || (r.has("actType") && !is(rep, "type", r.p("actType")))
                        || (r.has("q") && !Store.contains(rep, r.p("q"), "content", "title"))) {
                    continue;
                }
                JsonObject v = new JsonObject();
                v.add("id", f.get("id"));
                v.add("reply", reply(r, rep));
                items.add(v);
            }
            return Routes.pageOf(r, items);
        });
        s.on("GET", "yueyeya/favorite/find", r -> {
            List<JsonObject> res = new ArrayList<>();
            for (JsonObject f : mine(r, "favorites")) {
                JsonObject x = s.store.find("resources", str(f, "resId"));
                if (x != null) {
                    res.add(x);
                }
            }
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject x : filter(r, res, "name", "title")) {
                JsonObject v = view(r, "resources", x);
                v.addProperty("favorite", true);
                if (!v.has("enabled")) {
                    v.addProperty("enabled", true); // still there, so not 已失效
                }
                if (!v.has("uploadFile")) {
                    // a seeded resource names its file as an upload does (ResourcesCollectAdapter shows uploadFile.name)
                    JsonObject upload = new JsonObject();
                    upload.addProperty("name", str(x, "name"));
                    upload.addProperty("path", str(x, "url").replaceFirst("^/", ""));
                    v.add("uploadFile", upload);
                }
                items.add(v);
            }
            return Routes.pageOf(r, items);
        });
        s.on("POST", "yueyeya/favorite/delete", r -> {
            Set<String> ids = new HashSet<>(r.ps("resIds"));
            s.store.removeWhere("favorites", x -> is(x, "userId", r.userId()) && ids.contains(str(x, "resId")));
            return Routes.ok();
        });

        // ---- Aliyun OSS upload (NetWorkTask.post_file, OSSUtils): where a file goes, and the signature of the SDK's
        // PUT /<bucket>/<key>; the bucket "files" keeps it under /files/ (Routes.file)
        s.on("GET", "resources/files/oss/upload", r -> {
            String id = String.valueOf(s.store.newId());
            String name = id + "." + r.p("type", "bin");
            String key = r.p("module", "upload") + "/" + name;
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", name);
            o.addProperty("bucket", "files");
            o.addProperty("key", key);
            o.addProperty("url", r.base + "files/" + key);
            return o;
        });
        s.on("GET", "resources/files/oss/token", r -> {
            String content = String.join("\n", r.p("method", ""), r.p("md5", ""), r.p("type", ""), r.p("date", ""), r.p("resource", ""));
            JsonObject o = new JsonObject();
            try {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(s.keyPair.getPrivate().getEncoded(), "HmacSHA1"));
                o.addProperty("token", "OSS stub:" + Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8))));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            return o;
        });

        // ---- resource files (data city)
        s.on("GET", "yueyeya/resources/files/find", r -> {
            List<JsonObject> res = s.store.where("resources", x -> (!r.has("group") || is(x, "groupId", r.p("group")))
                    // the reader sends its catalog, its section and the chapter name: a file kept under either place
                    && (!r.has("catalog") && !r.has("section") || is(x, "catalogId", r.p("catalog")) || is(x, "sectionId", r.p("section")))
                    && (r.has("catalog") || r.has("section") || !r.has("catalogName") || is(x, "catalogName", r.p("catalogName")))
                    && (!r.has("type") || is(x, "type", r.p("type")))
                    && (!"true".equals(r.p("system")) || x.has("system") && x.get("system").getAsBoolean()));
            return page(r, "resources", res);
        });
        s.on("GET", "yueyeya/groups/{groupId}/catalogs/{catalogId}/files", r -> resourcePage(r,
                s.store.where("resources", x -> (is(x, "groupId", r.p("groupId")) || str(x, "groupId").isEmpty()) && is(x, "catalogId", r.p("catalogId")))));
        s.on("GET", "yueyeya/groups/{groupId}/sections/{sectionId}/files", r -> resourcePage(r,
                s.store.where("resources", x -> is(x, "groupId", r.p("groupId")) && is(x, "sectionId", r.p("sectionId")))));
        s.on("POST", "yueyeya/groups/{groupId}/catalogs/{catalogId}/files", r -> uploadResource(r, "catalogId", r.p("catalogId")));
        s.on("POST", "yueyeya/groups/{groupId}/sections/{sectionId}/files", r -> uploadResource(r, "sectionId", r.p("sectionId")));
        s.on("GET", "yueyeya/resources/{resourceId}/files", r -> resourcePage(r, s.store.where("resources", by("parentId", r.p("resourceId")))));
        s.on("POST", "yueyeya/resources/{resourceId}/files", r -> {
            JsonObject parent = need("resources", r.p("resourceId"));
            JsonObject f = fileRecord(r, "resources", "parentId", str(parent, "id"), "groupId", str(parent, "groupId"));
            JsonObject res = s.store.insert("resources", f);
            return createActivityFor(r, res);
        });
        StubServer.Handler deleteRes = r -> {
            List<String> ids = new ArrayList<>(r.ps("resourceId"));
            if (r.vars.containsKey("resourceId")) {
                ids.add(r.vars.get("resourceId"));
            }
            for (String id : ids) {
                s.store.remove("resources", id);
                s.store.removeWhere("resources", by("parentId", id));
            }
            return Routes.ok();
        };
        s.on("POST", "yueyeya/resources/delete", deleteRes);
        s.on("POST", "yueyeya/resources/delete/new", deleteRes);
        s.on("POST", "yueyeya/resources/{resourceId}/delete", deleteRes);
        StubServer.Handler downloadRes = r -> {
            JsonObject res = need("resources", r.p("resourceId"));
            res.addProperty("downloads", num(res, "downloads") + 1);
            return download(s, str(res, "url"));
        };
        s.on("GET", "yueyeya/resources/files/{resourceId}", downloadRes);
        s.on("GET", "yueyeya/resources/files/{resourceId}/new", downloadRes);
        s.on("GET", "resources/files/count/{resourceId}/download", r -> {
            JsonObject res = need("resources", r.p("resourceId"));
            res.addProperty("downloads", num(res, "downloads") + 1);
            return Routes.ok();
        });
        s.on("GET", "yueyeya/groups/sections/{stepId}/resource", r -> {
            JsonObject step = need("activities", r.p("stepId"));
            JsonObject res = s.store.find("resources", str(step, "resourceId"));
            if (res == null) {
                throw new HttpError(404, "no resource for this step");
            }
            return resourceItem(r, res);
        });
        s.on("GET", "yueyeya/tags", r -> page(r, "resourceTags", s.store.coll("resourceTags")));
        s.on("GET", "yueyeya/groups/{groupId}/catalogs/{catalogId}/tags/contents", r -> tagContents(r,
                s.store.where("resources", x -> (is(x, "groupId", r.p("groupId")) || str(x, "groupId").isEmpty()) && is(x, "catalogId", r.p("catalogId")))));
        // a stage group's reader names no section here: a file kept under the group's stage under way counts too, as in files/find
        s.on("GET", "yueyeya/books/{bookId}/catalogs/{catalogId}/tags/contents", r -> tagContents(r,
                s.store.where("resources", x -> (is(x, "catalogId", r.p("catalogId")) || is(x, "groupId", r.p("groupId")) && underWay(s.store.find("sections", str(x, "sectionId"))))
                        && (!r.has("groupId") || str(x, "groupId").isEmpty() || is(x, "groupId", r.p("groupId"))))));
        s.on("GET", "yueyeya/groups/{groupId}/sections/{sectionId}/tags/contents", r -> tagContents(r,
                s.store.where("resources", x -> is(x, "groupId", r.p("groupId")) && is(x, "sectionId", r.p("sectionId")))));

        // ---- challenge quizzes
        s.on("GET", "yueyeya/books/{id}/exercise", r -> {
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject ex : filter(r, s.store.where("exercises", by("bookId", r.p("id"))), "title")) {
                items.add(exercise(r, ex));
            }
            return Routes.pageOf(r, items);
        });
        s.on("GET", "yueyeya/books/{id}/exercise/{exerciseId}", r -> exercise(r, need("exercises", r.p("exerciseId"))));
        s.on("POST", "yueyeya/books/{id}/exercise/{exerciseId}", r -> {
            // the answers: ExerciseQuestions id -> the answer given; one answer sheet per question
            JsonObject ex = need("exercises", r.p("exerciseId"));
            JsonObject answers = r.obj();
            s.store.removeWhere("answerSheets", x -> is(x, "exerciseId", str(ex, "id")) && is(x, "respondentId", r.userId()));
            double total = 0;
            JsonArray questions = ex.has("exerciseQuestions") ? ex.getAsJsonArray("exerciseQuestions") : new JsonArray();
            List<JsonObject> sheets = new ArrayList<>();
            for (JsonElement q : questions) {
                JsonObject qo = q.getAsJsonObject();
                JsonObject question = qo.has("question") ? qo.getAsJsonObject("question") : qo;
                String given = answers.has(str(qo, "id")) ? str(answers, str(qo, "id")) : "";
                double score = right(str(question, "type"), given, str(question, "answer")) ? num(qo, "value") : 0;
                total += score;
                JsonObject sheet = new JsonObject();
                sheet.add("exerciseId", ex.get("id"));
                sheet.add("userId", Store.idValue(r.userId()));
                sheet.add("respondentId", Store.idValue(r.userId()));
                // ExerciseAnswerAdapter finds a question's sheet by the id of the question itself
                sheet.add("questionId", question.has("id") ? question.get("id") : qo.get("id"));
                sheet.addProperty("respondence", given);
                sheet.addProperty("score", score);
                sheet.addProperty("submitTime", System.currentTimeMillis());
                sheets.add(sheet);
            }
            for (JsonObject sheet : sheets) {
                sheet.addProperty("totalScore", total);
                s.store.insert("answerSheets", sheet);
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalScore", total);
            o.addProperty("questionCount", questions.size());
            return o;
        });
        s.on("GET", "yueyeya/groups/{groupId}/exercise", r -> {
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject ex : s.store.where("exercises", by("groupId", r.p("groupId")))) {
                items.add(exercise(r, ex));
            }
            return Routes.pageOf(r, items);
        });
        s.on("GET", "yueyeya/exercise/me", r -> {
            List<JsonElement> items = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (JsonObject sh : s.store.where("answerSheets", by("respondentId", r.userId()))) {
                JsonObject ex = s.store.find("exercises", str(sh, "exerciseId"));
                if (ex != null && seen.add(str(ex, "id"))) {
                    items.add(exercise(r, ex));
                }
            }
            return Routes.pageOf(r, items);
        });
        s.on("GET", "yueyeya/groups/{groupId}/catalogs/{catalogId}/exercises", r -> exercisePage(r, "catalogId", r.p("catalogId")));
        s.on("GET", "yueyeya/groups/{groupId}/sections/{sectionId}/exercises", r -> exercisePage(r, "sectionId", r.p("sectionId")));
        s.on("POST", "yueyeya/groups/{groupId}/catalogs/{catalogId}/exercises", r -> newExercise(r, "catalogId", r.p("catalogId")));
        s.on("POST", "yueyeya/groups/{groupId}/sections/{sectionId}/exercises", r -> newExercise(r, "sectionId", r.p("sectionId")));
        s.on("POST", "yueyeya/exercise/{id}", r -> {
            JsonObject ex = need("exercises", r.p("id"));
            JsonObject changes = r.obj().deepCopy();
            if (changes.has("exercise") && changes.get("exercise").isJsonObject()) {
                changes = changes.getAsJsonObject("exercise");
            }
            for (String k : new String[]{"id", "book", "group", "bookCatalog", "users", "myAnswerSheets"}) {
                changes.remove(k);
            }
            numberQuestions(changes);
            return exerciseActivity(r, s.store.update(ex, changes));
        });
        // deleteExercise and fabuExercise share this path and carry nothing else: a draft is
        // published, a published quiz is deleted
        s.on("POST", "yueyeya/exercises/{id}", r -> {
            JsonObject ex = need("exercises", r.p("id"));
            if (ex.has("published") && ex.get("published").getAsBoolean()) {
                s.store.remove("exercises", r.p("id"));
            } else {
                ex.addProperty("published", true);
                ex.addProperty("publishedTime", System.currentTimeMillis());
            }
            return Routes.ok();
        });
        s.on("POST", "yueyeya/exercises/{id}/finished", r -> {
            need("exercises", r.p("id")).addProperty("finished", true);
            return Routes.ok();
        });

        // ---- essay auto-correction from the records of common slips
        s.on("POST", "yueyeya/writer/auto/correction", r -> {
            // the platform checks the request body as it came, {"text":"…"}: the text it answers and the
            // offsets are those of the wrapped text
            String text = "{\"text\":\"" + (r.obj().has("text") ? str(r.obj(), "text") : str(r.obj(), "content")) + "\"}";
            String fixed = text;
            JsonArray detail = new JsonArray();
            for (JsonObject c : s.store.coll("corrections")) {
                String wrong = str(c, "wrong");
                int at = wrong.isEmpty() ? -1 : fixed.indexOf(wrong);
                while (at >= 0) {
                    JsonArray d = new JsonArray();
                    d.add(wrong);
                    d.add(str(c, "right"));
                    d.add(String.valueOf(at));
                    d.add(String.valueOf(at + wrong.length()));
                    detail.add(d);
                    fixed = fixed.substring(0, at) + str(c, "right") + fixed.substring(at + wrong.length());
                    at = fixed.indexOf(wrong, at + str(c, "right").length());
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("text", text);
            o.addProperty("pred_sentence", fixed);
            o.add("pred_detail", detail);
            return o;
        });
    }

    private static JsonObject shareStatus(Req r) {
        JsonObject o = new JsonObject();
        boolean open = !r.user.has("shareOpen") || r.user.get("shareOpen").getAsBoolean();
        o.addProperty("result", open);
        o.addProperty("isFlag", open);
        o.addProperty("selection", open ? 1 : 0);
        o.addProperty("tag", open ? 1 : 0);
        return o;
    }

    private static Object wall(Req r, String replyId, String state) {
        JsonObject rep = need("replies", replyId);
        rep.addProperty("status", "pass".equals(state) ? PASSED : REJECTED);
        int result = "pass".equals(state) ? 1 : 2;
        for (JsonObject m : current.store.where("messages", x -> is(x, "operation", "applyToWall") && is(x, "replyId", replyId) && num(x, "result") == 0)) {
            m.addProperty("result", result);
        }
        JsonObject m = GroupRoutes.message(str(rep, "userId"), "message", "applyToWall", "pass".equals(state) ? "你的作品已通过上墙审核" : "你的作品未通过上墙审核",
                str(rep, "groupId"), r.userId());
        m.add("replyId", rep.get("id"));
        m.addProperty("result", result);
        return Routes.ok();
    }

    private static boolean inGroup(JsonObject rep, String groupId) {
        if (is(rep, "groupId", groupId)) {
            return true;
        }
        JsonObject g = current.store.find("groups", str(rep, "groupId"));
        return g != null && is(g, "parentId", groupId);
    }

    private static List<JsonObject> wallReplies(Req r, String groupId) {
        r.params.remove("status");
        String type = r.p("type", "all");
        return current.store.where("replies", x -> num(x, "status") == PASSED && (groupId == null || inGroup(x, groupId))
                && ("all".equals(type) || is(x, "type", type)));
    }

    private static List<JsonObject> appliedActivities(Req r, String groupId) {
        Set<String> ids = new HashSet<>();
        for (JsonObject rep : current.store.where("replies", x -> num(x, "status") == APPLIED && (groupId == null || inGroup(x, groupId)))) {
            ids.add(str(rep, "activityId"));
        }
        return current.store.where("activities", a -> ids.contains(str(a, "id")) && (groupId != null || is(a, "creatorId", r.userId())));
    }

    private static JsonObject comment(Req r, String objectId, JsonObject parent) {
        JsonObject body = r.obj().deepCopy();
        body.remove("id");
        body.remove("creator");
        body.remove("user");
        body.remove("replies");
        body.add("objectId", Store.idValue(objectId));
        body.add("creatorId", Store.idValue(r.userId()));
        body.add("userId", Store.idValue(r.userId()));
        if (!body.has("content") && body.has("comment")) {
            body.add("content", body.get("comment"));
        }
        if (!body.has("comment") && body.has("content")) {
            body.add("comment", body.get("content"));
        }
        if (parent != null) {
            body.add("parentId", parent.get("id"));
            if (!body.has("toId")) {
                body.add("toId", parent.get("creatorId"));
            }
            body.add("to", view(r, "users", current.store.find("users", str(body, "toId"))));
        }
        JsonObject c = current.store.insert("comments", body);
        JsonObject rep = current.store.find("replies", objectId);
        if (rep != null && !is(rep, "userId", r.userId())) {
            JsonObject m = GroupRoutes.message(str(rep, "userId"), "message", "comment", Routes.userName(r.user) + " 评论了你的作品：" + str(c, "content"),
                    str(rep, "groupId"), r.userId());
            m.add("replyId", rep.get("id"));
            m.add("commentId", c.get("id"));
        }
        return view(r, "comments", c);
    }

    private static Object uploadResource(Req r, String key, String value) {
        JsonObject f = fileRecord(r, "resources", "groupId", r.p("groupId"), key, value);
        // "type" here is the label picked in the data city's upload list (a tag, or 多媒体文件); the media
        // lists (resources/files/find?type=image|audio|video) go by the file's own kind
        f.addProperty("tag", r.p("type", ""));
        f.addProperty("type", typeOf(str(f, "name")));
        if (r.has("recommend")) {
            f.addProperty("recommend", "true".equals(r.p("recommend")));
        }
        if (r.has("resId")) {
            f.add("resId", Store.idValue(r.p("resId")));
        }
        JsonObject res = current.store.insert("resources", f);
        return createActivityFor(r, res);
    }

    /** The "resource" activity the data city lists for an uploaded file. */
    private static JsonObject createActivityFor(Req r, JsonObject res) {
        JsonObject a = new JsonObject();
        a.addProperty("type", "resource");
        a.add("title", res.get("name"));
        a.add("name", res.get("name"));
        a.add("resourceId", res.get("id"));
        for (String k : new String[]{"groupId", "catalogId", "sectionId"}) {
            if (res.has(k)) {
                a.add(k, res.get(k));
            }
        }
        a.add("creatorId", Store.idValue(r.userId()));
        JsonObject v = activity(r, current.store.insert("activities", a));
        v.add("resFile", view(r, "resources", res));
        return v;
    }

    private static JsonObject exercisePage(Req r, String key, String value) {
        List<JsonElement> items = new ArrayList<>();
        boolean onlyPublished = "true".equals(r.p("published")) || "1".equals(r.p("published"));
        for (JsonObject ex : current.store.where("exercises", x -> is(x, "groupId", r.p("groupId")) && is(x, key, value))) {
            if (!onlyPublished || (ex.has("published") && ex.get("published").getAsBoolean())) {
                items.add(exerciseActivity(r, ex));
            }
        }
        return Routes.pageOf(r, items);
    }

    /**
     * A quiz the app writes carries its questions without ids: numbers each ExerciseQuestions
     * ("1", "2", …, the key of the submitted answers) and its question ("q1", …, the key of the
     * answer sheets).
     */
    private static void numberQuestions(JsonObject ex) {
        if (!ex.has("exerciseQuestions") || !ex.get("exerciseQuestions").isJsonArray()) {
            return;
        }
        int n = 0;
        for (JsonElement e : ex.getAsJsonArray("exerciseQuestions")) {
            n++;
            JsonObject qo = e.getAsJsonObject();
            if (!qo.has("id") || qo.get("id").isJsonNull()) {
                qo.addProperty("id", String.valueOf(n));
            }
            JsonObject question = qo.has("question") && qo.get("question").isJsonObject() ? qo.getAsJsonObject("question") : null;
            if (question != null && (!question.has("id") || question.get("id").isJsonNull())) {
                question.addProperty("id", "q" + str(qo, "id"));
            }
        }
    }

    private static JsonObject newExercise(Req r, String key, String value) {
        JsonObject body = r.obj().deepCopy();
        if (body.has("exercise") && body.get("exercise").isJsonObject()) {
            body = body.getAsJsonObject("exercise").deepCopy();
        }
        body.remove("id");
        body.add("groupId", Store.idValue(r.p("groupId")));
        body.add(key, Store.idValue(value));
        JsonObject g = current.store.find("groups", r.p("groupId"));
        if (g != null && !body.has("bookId")) {
            body.add("bookId", g.get("bookId"));
        }
        body.add("creatorId", Store.idValue(r.userId()));
        if (!body.has("published")) {
            body.addProperty("published", false);
        }
        numberQuestions(body);
        return exerciseActivity(r, current.store.insert("exercises", body));
    }
}
