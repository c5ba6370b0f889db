/*
 * Stand-in for the reading platform's REST server, which can't be had here.
 * The welcome and home screens and the "me" tab: daily recommendation, banners, the bookshelf,
 * reading records and target, badges, home counters and messages.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import server.StubServer.HttpError;
import server.StubServer.Req;

import static server.Routes.by;
import static server.Routes.current;
import static server.Routes.filter;
import static server.Routes.list;
import static server.Routes.mine;
import static server.Routes.page;
import static server.Routes.view;
import static server.Store.is;
import static server.Store.num;
import static server.Store.str;

final class Home {

    private Home() {
    }

    static void register(StubServer s) {
        // the recommendation of the day: the record dated today, else one picked by the day of year
        s.open("GET", "yueyeya/daily/recommend", r -> {
            List<JsonObject> all = s.store.coll("dailyRecommends");
            if (all.isEmpty()) {
                throw new HttpError(404, "no daily recommendation");
            }
            String today = Routes.today();
            String monthDay = today.substring(5);
            JsonObject pick = s.store.first("dailyRecommends", d -> today.equals(str(d, "date")) || monthDay.equals(str(d, "date")));
            if (pick == null) {
                pick = all.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % all.size());
            }
            JsonObject o = view(r, "dailyRecommends", pick);
            o.addProperty("date", today);
            return o;
        });

        s.on("GET", "yueyeya/books/banner/find", r -> list(r, "banners", s.store.where("banners", b -> !b.has("enabled") || b.get("enabled").getAsBoolean())));

        // ---- bookshelf
        s.on("GET", "yueyeya/bookCase/find", r -> {
            List<JsonObject> shelf = Routes.sorted(mine(r, "bookCase"), "createTime", true);
            if (!shelf.isEmpty()) {
                return page(r, "bookCase", shelf);
            }
            // an empty shelf shows the books marked as recommended, flagged "recommend"
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject book : s.store.where("books", b -> b.has("recommend") && b.get("recommend").getAsBoolean())) {
                JsonObject e = new JsonObject();
                e.add("id", book.get("id"));
                e.add("bookId", book.get("id"));
                e.add("book", view(r, "books", book));
                e.addProperty("recommend", true);
                e.addProperty("createTime", num(book, "created"));
                items.add(e);
            }
            return Routes.pageOf(r, items);
        });
        StubServer.Handler addShelf = r -> {
            String bookId = r.p("bookId");
            Routes.need("books", bookId);
            JsonObject rec = s.store.first("bookCase", x -> is(x, "userId", r.userId()) && is(x, "bookId", bookId));
            if (rec == null) {
                rec = new JsonObject();
                rec.add("userId", Store.idValue(r.userId()));
                rec.add("bookId", Store.idValue(bookId));
                rec.addProperty("createTime", System.currentTimeMillis());
                rec.addProperty("progress", 0.0);
                s.store.insert("bookCase", rec);
            }
            return view(r, "bookCase", rec);
        };
        s.on("POST", "yueyeya/bookCase/add/{bookId}", addShelf);
        s.on("GET", "yueyeya/bookCase/book/{bookId}/find", r ->
                s.store.first("bookCase", x -> is(x, "userId", r.userId()) && is(x, "bookId", r.p("bookId"))) != null);
        s.on("POST", "yueyeya/bookCase/delete", r -> {
            // by bookId (query) or by the shelf entries' ids (JSON array body)
            Set<String> ids = new HashSet<>(r.ps("bookId"));
            Set<String> entryIds = new HashSet<>(Store.strings(r.body.isJsonArray() ? r.body : null));
            int n = s.store.removeWhere("bookCase", x -> is(x, "userId", r.userId())
                    && (ids.contains(str(x, "bookId")) || entryIds.contains(str(x, "id"))));
            return n > 0;
        });

        // ---- reading counters of the me tab
        s.on("GET", "yueyeya/books/record", r -> {
            double words = 0;
            double time = 0;
            Set<String> books = new HashSet<>();
            for (JsonObject rec : mine(r, "readRecords")) {
                words += num(rec, "words");
                time += num(rec, "time");
                if (!str(rec, "bookId").isEmpty()) {
                    books.add(str(rec, "bookId"));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("wordsRecord", words);
            o.addProperty("timeRecord", time);
            o.addProperty("bookReadNum", books.size());
            return o;
        });
        s.on("GET", "yueyeya/groups/counts", r -> {
            String today = Routes.today();
            int finished = 0;
            int all = 0;
            for (JsonObject parent : myGroupParents(r)) {
                for (JsonObject g : s.store.where("groups", by("parentId", str(parent, "id")))) {
                    all++;
                    if (!str(g, "endTime").isEmpty() && str(g, "endTime").replace('.', '-').compareTo(today) < 0) {
                        finished++;
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("finished", finished);
            o.addProperty("all", all);
            return o;
        });
        s.on("GET", "yueyeya/user/read/target", r -> target(r));
        s.on("POST", "yueyeya/user/read/target", r -> {
            JsonObject t = target(r);
            JsonObject rec = s.store.first("readTargets", by("userId", r.userId()));
            rec.addProperty("targetTime", Routes.parseInt(r.p("targetTime"), 15 * 60));
            JsonObject o = new JsonObject();
            o.addProperty("targetTime", num(rec, "targetTime"));
            return o;
        });
        s.on("POST", "yueyeya/user/read/tips", r -> {
            JsonObject t = target(r);
            JsonObject o = new JsonObject();
            o.addProperty("tips", t.get("finish").getAsBoolean());
            o.addProperty("targetTime", num(t, "targetTime"));
            o.addProperty("learnTime", num(t, "learnTime"));
            return o;
        });
        // reading time: one record per session
        s.on("POST", "yueyeya/user/save/record", r -> {
            JsonObject rec = Routes.paramsObj(r);
            rec.add("userId", Store.idValue(r.userId()));
            // start and end as epoch milliseconds (or seconds); the record keeps seconds read
            long start = Routes.parseLong(r.p("startTime"), 0);
            long end = Routes.parseLong(r.p("endTime"), 0);
            rec.addProperty("time", Math.max(0, start > 100000000000L ? (end - start) / 1000 : end - start));
            rec.addProperty("date", Routes.today());
            if ("book".equals(r.p("type")) && r.has("objectId")) {
                rec.add("bookId", Store.idValue(r.p("objectId")));
            }
            s.store.insert("readRecords", rec);
            return null;
        });

        // ---- badges
        s.on("GET", "yueyeya/user/badges", r -> {
            // BadgeMap: the badge categories (name, badges = its groups), each group (name, badges =
            // its badges), every badge lit when the caller has earned it; in the order of the records
            List<JsonObject> got = mine(r, "userBadges");
            java.util.Map<String, java.util.Map<String, JsonArray>> tree = new java.util.LinkedHashMap<>();
            for (JsonObject b : s.store.coll("badges")) {
                String category = b.has("category") ? str(b, "category") : "";
                String group = b.has("group") ? str(b, "group") : "";
                tree.computeIfAbsent(category, k -> new java.util.LinkedHashMap<>())
                        .computeIfAbsent(group, k -> new JsonArray()).add(badge(r, b, got));
            }
            JsonArray badges = new JsonArray();
            for (java.util.Map.Entry<String, java.util.Map<String, JsonArray>> c : tree.entrySet()) {
                JsonArray groups = new JsonArray();
                for (java.util.Map.Entry<String, JsonArray> g : c.getValue().entrySet()) {
                    JsonObject group = new JsonObject();
                    group.addProperty("name", g.getKey());
                    group.add("badges", g.getValue());
                    groups.add(group);
                }
                JsonObject category = new JsonObject();
                category.addProperty("name", c.getKey());
                category.add("badges", groups);
                badges.add(category);
            }
            JsonObject o = new JsonObject();
            o.addProperty("badgeNum", got.size());
            o.add("badges", badges);
            return o;
        });
        s.on("GET", "yueyeya/user/message/badge/find", r -> {
            List<JsonObject> got = mine(r, "userBadges");
            JsonArray a = new JsonArray();
            for (JsonObject g : Routes.sorted(new ArrayList<>(got), "created", true)) {
                JsonObject b = s.store.find("badges", str(g, "badgeId"));
                if (b == null) {
                    continue;
                }
                JsonObject v = new JsonObject();
                v.add("id", g.get("id"));
                v.add("badge", badge(r, b, got));
                v.add("createTime", g.get("created"));
                a.add(v);
            }
            return a;
        });

        // ---- messages
        s.on("GET", "yueyeya/homepage/notice/status/count", r -> messageCount(r));
        s.on("GET", "yueyeya/homepage/notice/status", r -> messageCount(r));
        s.on("GET", "yueyeya/user/message", r -> messagePage(r));
        s.on("GET", "yueyeya/messages", r -> messagePage(r));
        s.on("POST", "yueyeya/clean/message/new", r -> {
            for (JsonObject m : mine(r, "messages")) {
                if (!r.has("type") || is(m, "type", r.p("type"))) {
                    m.addProperty("read", true);
                    m.addProperty("cleared", true);
                }
            }
            return null;
        });
        s.open("GET", "app/version", r -> {
            JsonObject v = s.store.first("versions", x -> !r.has("platform") || is(x, "platform", r.p("platform")));
            if (v == null) {
                throw new HttpError(404, "no version");
            }
            return view(r, "versions", v);
        });
    }

    /** Badge as the app reads it: name, discription, path (image), lit or not, when and what for. */
    private static JsonObject badge(Req r, JsonObject b, List<JsonObject> got) {
        JsonObject v = view(r, "badges", b);
        JsonObject mineRec = null;
        for (JsonObject g : got) {
            if (is(g, "badgeId", str(b, "id"))) {
                mineRec = g;
            }
        }
        v.addProperty("light", mineRec != null);
        if (mineRec != null) {
            v.add("createTime", mineRec.get("created"));
            v.add("userRecord", mineRec.get("content"));
        }
        return v;
    }

    /** NoticeEntity: a message with its sender and the records it is about. */
    static JsonObject message(Req r, JsonObject m) {
        StubServer s = current;
        JsonObject v = view(r, "messages", m);
        v.add("sender", view(r, "users", s.store.find("users", str(m, "senderId"))));
        v.add("createTime", m.get("created"));
        v.add("groupParent", view(r, "groupParents", s.store.find("groupParents", str(m, "groupParentId"))));
        // a notice message is about its announcement (GroupAnnounceActivity opens it by objectId)
        v.add("objectId", m.has("objectId") ? m.get("objectId") : m.has("noticeId") ? m.get("noticeId") : m.get("groupParentId"));
        if (m.has("replyId")) {
            JsonObject rep = s.store.find("replies", str(m, "replyId"));
            if (rep != null) {
                v.add("activityReply", ActivityRoutes.reply(r, rep));
                JsonObject act = s.store.find("activities", str(rep, "activityId"));
                v.add("activity", act == null ? null : ActivityRoutes.activity(r, act));
            }
        }
        if (m.has("noticeId")) {
            v.add("groupNotice", view(r, "notices", s.store.find("notices", str(m, "noticeId"))));
        }
        if (m.has("commentId")) {
            v.add("comment", view(r, "comments", s.store.find("comments", str(m, "commentId"))));
        }
        if (m.has("badgeId")) {
            JsonObject b = s.store.find("badges", str(m, "badgeId"));
            v.add("badge", b == null ? null : badge(r, b, mine(r, "userBadges")));
            v.addProperty("badgeCount", mine(r, "userBadges").size());
        }
        return v;
    }

    private static JsonObject messagePage(Req r) {
        // the tab's type (check / notice / message); "status=open" asks for the list itself
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject m : Routes.sorted(mine(r, "messages"), "created", true)) {
            if (r.has("type") && !is(m, "type", r.p("type"))) {
                continue;
            }
            // a cleared message has left the open list
            if ("open".equals(r.p("status")) && m.has("cleared")) {
                continue;
            }
            items.add(message(r, m));
            m.addProperty("read", true);
        }
        return Routes.pageOf(r, items);
    }

    /** The group parents the caller created or is an approved member of. */
    static List<JsonObject> myGroupParents(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : current.store.coll("groupParents")) {
            if (Routes.membership(r, p) == 1) {
                out.add(p);
            }
        }
        return out;
    }

    static JsonObject target(Req r) {
        JsonObject rec = current.store.first("readTargets", by("userId", r.userId()));
        if (rec == null) {
            rec = new JsonObject();
            rec.add("userId", Store.idValue(r.userId()));
            rec.addProperty("targetTime", 15 * 60); // seconds, as MyFragment and TimeActivity send and read it
            rec.addProperty("createTime", System.currentTimeMillis());
            rec.addProperty("status", true);
            current.store.insert("readTargets", rec);
        }
        String today = Routes.today();
        long seconds = 0;
        for (JsonObject rr : mine(r, "readRecords")) {
            if (today.equals(str(rr, "date"))) {
                seconds += num(rr, "time");
            }
        }
        JsonObject o = rec.deepCopy();
        o.addProperty("learnTime", (int) seconds);
        o.addProperty("finish", seconds >= num(rec, "targetTime"));
        return o;
    }

    private static JsonObject messageCount(Req r) {
        JsonObject o = new JsonObject();
        int unread = 0;
        int checks = 0;
        int notices = 0;
        for (JsonObject m : mine(r, "messages")) {
            if (!m.has("read") || !m.get("read").getAsBoolean()) {
                unread++;
                if (is(m, "type", "check")) {
                    checks++;
                } else {
                    notices++;
                }
            }
        }
        o.addProperty("count", unread);
        o.addProperty("total", unread);
        o.addProperty("checkCount", checks);
        o.addProperty("noticeCount", notices);
        o.addProperty("messageCount", unread);
        return o;
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
