/*
 * Stand-in for the reading platform's REST server, which can't be had here.
 * Groups: the top-level groups ("groupParents", with a join command), the book co-reading
 * groups in them ("groups", parentId + bookId), memberships ("members": status 1 member,
 * 0 applied), announcements ("notices"), rankings and recommendations.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.StubServer.HttpError;
import server.StubServer.Req;

import static server.Routes.by;
import static server.Routes.current;
import static server.Routes.filter;
import static server.Routes.list;
import static server.Routes.need;
import static server.Routes.page;
import static server.Routes.view;
import static server.Store.is;
import static server.Store.num;
import static server.Store.str;

final class GroupRoutes {

    private GroupRoutes() {
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The group parent an id names: a group parent itself, or the parent of a book group. */
    static JsonObject parentOf(String id) {
        JsonObject p = current.store.find("groupParents", id);
        if (p == null) {
            JsonObject g = current.store.find("groups", id);
            if (g != null) {
                p = current.store.find("groupParents", str(g, "parentId"));
            }
        }
        if (p == null) {
            throw new HttpError(404, "group " + id + " not found");
        }
        return p;
    }

    static JsonObject member(String parentId, String userId) {
        return current.store.first("members", m -> is(m, "groupParentId", parentId) && is(m, "userId", userId));
    }

    static JsonObject addMember(String parentId, String userId, int status) {
        JsonObject m = member(parentId, userId);
        if (m == null) {
            m = new JsonObject();
            m.add("groupParentId", Store.idValue(parentId));
            m.add("userId", Store.idValue(userId));
            m.addProperty("joinTime", System.currentTimeMillis());
            m.addProperty("lastUseTime", System.currentTimeMillis());
            m.addProperty("status", status);
            current.store.insert("members", m);
        } else if (status == 1) {
            m.addProperty("status", 1);
            m.addProperty("joinTime", System.currentTimeMillis());
        }
        return m;
    }

    private static void mustCreate(Req r, JsonObject rec) {
        if (!is(rec, "creatorId", r.userId())) {
            throw new HttpError(403, "只有创建者可以操作");
        }
    }

    private static String newCommand() {
        String c;
        do {
            c = String.format("%06d", RANDOM.nextInt(1000000));
        } while (current.store.first("groupParents", by("command", c)) != null);
        return c;
    }

    /** The book groups of the caller's group parents. */
    private static List<JsonObject> myBookGroups(Req r) {
        Set<String> parents = new HashSet<>();
        for (JsonObject p : Home.myGroupParents(r)) {
            parents.add(str(p, "id"));
        }
        return current.store.where("groups", g -> parents.contains(str(g, "parentId")));
    }

    static void register(StubServer s) {
        // ---- lists of groups
        s.on("GET", "yueyeya/user/groups/list", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject m : s.store.where("members", x -> is(x, "userId", r.userId()) && num(x, "status") == 1)) {
                JsonObject p = s.store.find("groupParents", str(m, "groupParentId"));
                if (p != null && (!r.has("q") || Store.contains(p, r.p("q"), "name", "command"))) {
                    mine.add(m);
                }
            }
            Store.sort(mine, r.p("sort", "lastUseTime"), true);
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject m : mine) {
                JsonObject v = view(r, "members", m);
                JsonObject p = s.store.find("groupParents", str(m, "groupParentId"));
                v.add("creatorId", p.get("creatorId"));
                v.add("name", p.get("name"));
                items.add(v);
            }
            return Routes.pageOf(r, items);
        });
        s.on("GET", "yueyeya/user/mine/groups/book", r -> page(r, "groups", filter(r, myBookGroups(r))));
        s.on("GET", "yueyeya/other/groups/book", r -> {
            Set<String> mine = new HashSet<>();
            for (JsonObject g : myBookGroups(r)) {
                mine.add(str(g, "id"));
            }
            String creator = r.p("creatorId");
            return page(r, "groups", Routes.sorted(s.store.where("groups", g -> !mine.contains(str(g, "id"))
                    && (creator == null || !is(g, "creatorId", creator)) && (!r.has("type") || is(g, "type", r.p("type")))), "created", true));
        });
        s.on("GET", "yueyeya/groups/recommend/list", r -> {
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject p : filter(r, s.store.coll("groupParents"), "name", "command")) {
                if (Routes.membership(r, p) != 1) {
                    others.add(p);
                }
            }
            return page(r, "groupParents", others);
        });
        s.on("GET", "yueyeya/groups/list", r -> {
            boolean mine = "true".equals(r.p("mine"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : filter(r, s.store.coll("groupParents"), "name", "command")) {
                if (!mine || Routes.membership(r, p) == 1) {
                    out.add(p);
                }
            }
            return page(r, "groupParents", out);
        });
        s.on("GET", "yueyeya/groups/book/name", r -> {
            String name = r.p("name", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : s.store.coll("groupParents")) {
                for (JsonObject g : s.store.where("groups", by("parentId", str(p, "id")))) {
                    JsonObject book = s.store.find("books", str(g, "bookId"));
                    if (book != null && Store.contains(book, name, "title") && !out.contains(p)) {
                        out.add(p);
                    }
                }
            }
            return page(r, "groupParents", out);
        });
        // "other" groups: the callers (other-groups screen, a book's recruiting groups) send their own
        // id as creatorId, so the groups that user created are left out; status = the caller's membership
        s.on("GET", "yueyeya/groups", r -> {
            String creator = r.p("creatorId");
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject g : s.store.coll("groups")) {
                if ((creator != null && is(g, "creatorId", creator)) || (r.has("bookId") && !is(g, "bookId", r.p("bookId")))
                        || (r.has("type") && !is(g, "type", r.p("type"))) || (r.has("q") && !Store.contains(g, r.p("q"), "name"))) {
                    continue;
                }
                JsonObject v = view(r, "groups", g);
                JsonObject p = s.store.find("groupParents", str(g, "parentId"));
                v.addProperty("status", p == null ? 2 : Routes.membership(r, p));
                v.addProperty("faqiren", Routes.userName(s.store.find("users", str(g, "creatorId"))));
                JsonObject book = s.store.find("books", str(g, "bookId"));
                v.addProperty("bookName", book == null ? "" : str(book, "title"));
                items.add(v);
            }
            return Routes.pageOf(r, items);
        });
        // the caller's joined groups (of a book): LibDetail content [{group, faqiren}]
        s.on("GET", "yueyeya/user/groups", r -> {
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject g : s.store.coll("groups")) {
                JsonObject p = s.store.find("groupParents", str(g, "parentId"));
                if (p == null || Routes.membership(r, p) != 1 || (r.has("bookId") && !is(g, "bookId", r.p("bookId")))
                        || (r.has("type") && !is(g, "type", r.p("type")))) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.add("group", view(r, "groups", g));
                item.addProperty("faqiren", Routes.userName(s.store.find("users", str(g, "creatorId"))));
                item.add("id", g.get("id"));
                items.add(item);
            }
            return Routes.pageOf(r, items);
        });
        s.on("GET", "yueyeya/book/{bookId}/my/groups", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : Home.myGroupParents(r)) {
                if (s.store.first("groups", g -> is(g, "parentId", str(p, "id")) && is(g, "bookId", r.p("bookId"))) != null) {
                    out.add(p);
                }
            }
            return page(r, "groupParents", out);
        });

        // ---- group parents
        s.on("GET", "yueyeya/groups/command", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("command", newCommand());
            return o;
        });
        s.on("GET", "yueyeya/groups/command/{command}", r -> {
            JsonObject p = s.store.first("groupParents", by("command", r.p("command")));
            if (p == null) {
                throw new HttpError(404, "口令不存在");
            }
            // the join screen reads this answer as a Group: its first book group's book, count and dates
            JsonObject o = view(r, "groupParents", p);
            JsonObject g = s.store.first("groups", by("parentId", str(p, "id")));
            if (g != null) {
                JsonObject gv = view(r, "groups", g);
                for (String k : new String[] {"book", "count", "startTime", "endTime", "created"}) {
                    o.add(k, gv.get(k));
                }
            }
            return o;
        });
        s.on("POST", "yueyeya/groupParent/create", r -> {
            JsonObject body = r.obj().deepCopy();
            body.remove("id");
            if (str(body, "name").isEmpty()) {
                throw new HttpError(400, "群组名称不能为空");
            }
            if (str(body, "command").isEmpty() || s.store.first("groupParents", by("command", str(body, "command"))) != null) {
                body.addProperty("command", newCommand());
            }
            body.add("creatorId", Store.idValue(r.userId()));
            body.addProperty("createTime", System.currentTimeMillis());
            body.addProperty("enabled", true);
            JsonObject p = s.store.insert("groupParents", body);
            addMember(str(p, "id"), r.userId(), 1);
            return view(r, "groupParents", p);
        });
        s.on("GET", "yueyeya/groups/parent/{id}", r -> {
            JsonObject p = need("groupParents", r.p("id"));
            JsonObject m = member(str(p, "id"), r.userId());
            if (m != null) {
                m.addProperty("lastUseTime", System.currentTimeMillis());
            }
            return view(r, "groupParents", p);
        });
        s.on("POST", "yueyeya/groups/parent/{id}", r -> {
            JsonObject p = need("groupParents", r.p("id"));
            mustCreate(r, p);
            JsonObject changes = r.obj().deepCopy();
            changes.remove("creatorId");
            changes.remove("creator");
            changes.remove("groups");
            return view(r, "groupParents", s.store.update(p, changes));
        });
        s.on("POST", "yueyeya/groups/parent/{id}/delete", r -> {
            JsonObject p = need("groupParents", r.p("id"));
            mustCreate(r, p);
            String id = str(p, "id");
            s.store.remove("groupParents", id);
            s.store.removeWhere("groups", by("parentId", id));
            s.store.removeWhere("members", by("groupParentId", id));
            return Routes.ok();
        });
        s.on("POST", "yueyeya/groups/{id}/exit", r -> {
            JsonObject p = parentOf(r.p("id"));
            s.store.removeWhere("members", x -> is(x, "groupParentId", str(p, "id")) && is(x, "userId", r.userId()));
            return Routes.ok();
        });
        s.on("GET", "yueyeya/groups/getGroupInstantFeedback", r -> {
            JsonObject p = parentOf(r.p("groupParentId"));
            return p.has("instantFeedback") && p.get("instantFeedback").getAsBoolean();
        });
        s.on("POST", "yueyeya/groups/{id}/instantFeedback", r -> {
            JsonObject p = parentOf(r.p("id"));
            p.addProperty("instantFeedback", "true".equals(r.p("status")));
            JsonObject o = new JsonObject();
            o.addProperty("status", "true".equals(r.p("status")));
            o.add("groupParentId", p.get("id"));
            return o;
        });

        // ---- members
        s.on("POST", "yueyeya/groups/{id}/members", r -> {
            JsonObject p = parentOf(r.p("id"));
            String pid = str(p, "id");
            JsonObject m;
            if (r.obj().size() > 0 && !r.obj().has("command")) {
                // the reader posts its catalog progress on its own membership
                m = addMember(pid, r.userId(), Routes.membership(r, p) == 1 ? 1 : 0);
                s.store.update(m, r.obj());
            } else {
                // the right command joins at once (status 1); none or a wrong one files an
                // application (status 0), which the join screen reports as 口令有误
                String command = r.has("command") ? r.p("command") : str(r.obj(), "command");
                boolean joins = !command.isEmpty() && command.equals(str(p, "command"));
                boolean existed = member(pid, r.userId()) != null;
                m = addMember(pid, r.userId(), joins ? 1 : 0);
                if (!existed && num(m, "status") == 0) {
                    // a join application is a "notice" with operation "apply" (ApplyMessageFragment's 同意/拒绝)
                    message(str(p, "creatorId"), "notice", "apply",
                            Routes.userName(r.user) + " 申请加入 " + str(p, "name"), pid, r.userId());
                }
            }
            return view(r, "members", m);
        });
        s.on("GET", "yueyeya/groups/{id}/members", r -> {
            JsonObject p = parentOf(r.p("id"));
            List<JsonObject> ms = s.store.where("members", by("groupParentId", str(p, "id")));
            if (r.has("name")) {
                List<JsonObject> named = new ArrayList<>();
                for (JsonObject m : ms) {
                    JsonObject u = s.store.find("users", str(m, "userId"));
                    if (u != null && Store.contains(u, r.p("name"), "realname", "nickname", "username", "phone")) {
                        named.add(m);
                    }
                }
                // a name search lists the found members' users alone (SentenceMemberActivity shows the context users)
                JsonObject found = page(r, "members", named);
                JsonArray users = new JsonArray();
                for (JsonElement u : found.getAsJsonObject("context").getAsJsonArray("users")) {
                    if (named.stream().anyMatch(m -> is(m, "userId", str(u.getAsJsonObject(), "id")))) {
                        users.add(u);
                    }
                }
                found.getAsJsonObject("context").add("users", users);
                return found;
            }
            return page(r, "members", filter(r, ms, "userId"));
        });
        s.on("GET", "yueyeya/groupParents/members/applyToJoin", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : s.store.where("groupParents", by("creatorId", r.userId()))) {
                out.addAll(s.store.where("members", m -> is(m, "groupParentId", str(p, "id")) && num(m, "status") == 0));
            }
            return page(r, "members", out);
        });
        StubServer.Handler approve = r -> {
            JsonObject p = parentOf(r.p("id"));
            mustCreate(r, p);
            List<String> ids = new ArrayList<>(r.ps("memberIds"));
            ids.addAll(Store.strings(r.body.isJsonArray() ? r.body : r.obj().get("memberIds")));
            for (String id : ids) {
                JsonObject m = s.store.find("members", id);
                if (m != null && is(m, "groupParentId", str(p, "id"))) {
                    m.addProperty("status", 1);
                    settle(str(p, "id"), str(m, "userId"), 1);
                } else if (s.store.find("users", id) != null) {
                    addMember(str(p, "id"), id, 1);
                    settle(str(p, "id"), id, 1);
                }
            }
            return Routes.ok();
        };
        s.on("POST", "yueyeya/groups/{id}/members/batch", approve);
        s.on("POST", "yueyeya/groups/{id}/members/batch/delete", r -> {
            JsonObject p = parentOf(r.p("id"));
            mustCreate(r, p);
            Set<String> ids = new HashSet<>(r.ps("memberIds"));
            s.store.removeWhere("members", m -> is(m, "groupParentId", str(p, "id"))
                    && (ids.contains(str(m, "id")) || ids.contains(str(m, "userId"))) && !is(m, "userId", r.userId()));
            return Routes.ok();
        });
        s.on("POST", "yueyeya/groups/{id}/batch/delete", r -> {
            JsonObject p = parentOf(r.p("id"));
            Set<String> ids = new HashSet<>(r.ps("senderId"));
            for (String id : ids) {
                settle(str(p, "id"), id, 2);
            }
            s.store.removeWhere("members", m -> is(m, "groupParentId", str(p, "id")) && num(m, "status") == 0
                    && (ids.contains(str(m, "userId")) || ids.contains(str(m, "id"))));
            return Routes.ok();
        });
        s.on("GET", "yueyeya/users", r -> {
            List<JsonObject> users = filter(r, s.store.coll("users"), "realname", "nickname", "username", "phone");
            if (r.has("groupId")) {
                JsonObject p = parentOf(r.p("groupId"));
                List<JsonObject> outside = new ArrayList<>();
                for (JsonObject u : users) {
                    if (member(str(p, "id"), str(u, "id")) == null) {
                        outside.add(u);
                    }
                }
                users = outside;
            }
            return page(r, "users", users);
        });
        for (String kind : new String[]{"badges", "replies", "thumbs", "comments"}) {
            s.on("GET", "yueyeya/groups/{id}/activity/" + kind, r -> rank(r, kind));
        }

        // ---- book groups
        StubServer.Handler newGroup = r -> {
            JsonObject book = need("books", r.p("bookId"));
            JsonObject body = r.obj().deepCopy();
            body.remove("id");
            body.remove("book");
            body.add("bookId", book.get("id"));
            body.add("creatorId", Store.idValue(r.userId()));
            if (r.has("parentId")) {
                JsonObject p = need("groupParents", r.p("parentId"));
                body.add("parentId", p.get("id"));
            } else if (str(body, "parentId").isEmpty()) {
                // a group made from a book alone gets its own group parent
                JsonObject p = new JsonObject();
                p.addProperty("name", str(body, "name").isEmpty() ? str(book, "title") : str(body, "name"));
                p.add("creatorId", Store.idValue(r.userId()));
                p.addProperty("command", newCommand());
                p.addProperty("createTime", System.currentTimeMillis());
                s.store.insert("groupParents", p);
                addMember(str(p, "id"), r.userId(), 1);
                body.add("parentId", p.get("id"));
            }
            if (str(body, "name").isEmpty()) {
                body.addProperty("name", str(book, "title"));
            }
            if (!body.has("status")) {
                body.addProperty("status", 1);
            }
            JsonElement plan = body.remove("sections");
            JsonObject group = s.store.insert("groups", body);
            addSections(r, group, plan != null && plan.isJsonArray() ? plan.getAsJsonArray() : new JsonArray());
            return view(r, "groups", group);
        };
        s.on("POST", "yueyeya/books/{bookId}/groups", newGroup);
        s.on("POST", "yueyeya/books/{bookId}/groups/{parentId}", newGroup);
        s.on("GET", "yueyeya/groups/{id}", r -> {
            JsonObject g = s.store.find("groups", r.p("id"));
            if (g == null) {
                return view(r, "groupParents", need("groupParents", r.p("id")));
            }
            return view(r, "groups", g);
        });
        s.on("POST", "yueyeya/groups/{id}", r -> {
            JsonObject g = need("groups", r.p("id"));
            JsonObject changes = r.obj().deepCopy();
            JsonElement plan = changes.remove("sections");
            for (String k : new String[]{"book", "creator", "groupParent", "catalogs", "creatorId"}) {
                changes.remove(k);
            }
            s.store.update(g, changes);
            if (plan != null && plan.isJsonArray()) {
                // an edited plan: known sections are updated, new ones added after them
                JsonArray added = new JsonArray();
                for (JsonElement e : plan.getAsJsonArray()) {
                    JsonObject sec = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                    JsonObject old = s.store.find("sections", str(sec, "id"));
                    if (old != null && is(old, "groupId", str(g, "id"))) {
                        JsonObject c = sec.deepCopy();
                        c.remove("steps");
                        s.store.update(old, c);
                        old.addProperty("endTime", num(old, "startTime") + num(old, "time"));
                    } else if (old == null) {
                        added.add(sec);
                    }
                }
                addSections(r, g, added);
            }
            return view(r, "groups", g);
        });
        s.on("POST", "yueyeya/groups/{id}/delete", r -> {
            JsonObject g = need("groups", r.p("id"));
            mustCreate(r, g);
            s.store.remove("groups", r.p("id"));
            return Routes.ok();
        });
        s.on("GET", "yueyeya/groups/{id}/notes", r -> {
            JsonObject g = need("groups", r.p("id"));
            g.addProperty("noteStatus", Routes.parseInt(r.p("status"), 0));
            return null;
        });

        // ---- announcements
        s.on("GET", "yueyeya/groups/{id}/notices", r -> {
            String pid = str(parentOf(r.p("id")), "id");
            return page(r, "notices", Routes.sorted(s.store.where("notices", by("groupId", pid)), "created", true));
        });
        s.on("POST", "yueyeya/groups/{id}/notices", r -> {
            JsonObject p = parentOf(r.p("id"));
            JsonObject body = r.obj().deepCopy();
            body.remove("id");
            body.add("groupId", p.get("id"));
            body.add("creatorId", Store.idValue(r.userId()));
            JsonObject n = s.store.insert("notices", body);
            for (JsonObject m : s.store.where("members", x -> is(x, "groupParentId", str(p, "id")) && num(x, "status") == 1)) {
                if (!is(m, "userId", r.userId())) {
                    message(str(m, "userId"), "notice", "notice", str(n, "content"), str(p, "id"), r.userId()).add("noticeId", n.get("id"));
                }
            }
            return view(r, "notices", n);
        });
        s.on("GET", "yueyeya/notices/{id}", r -> view(r, "notices", need("notices", r.p("id"))));
        s.on("POST", "yueyeya/notices/{id}", r -> view(r, "notices", s.store.update(need("notices", r.p("id")), r.obj())));
        s.on("POST", "yueyeya/notices/{id}/delete", r -> {
            need("notices", r.p("id"));
            s.store.remove("notices", r.p("id"));
            return Routes.ok();
        });
        s.on("GET", "yueyeya/groups/{id}/unread/notice", r -> {
            String pid = str(parentOf(r.p("id")), "id");
            JsonObject last = null;
            for (JsonObject n : s.store.where("notices", by("groupId", pid))) {
                if (!Store.strings(n.get("readBy")).contains(r.userId()) && (last == null || num(n, "created") >= num(last, "created"))) {
                    last = n;
                }
            }
            if (last == null) {
                return new JsonObject();
            }
            JsonArray readBy = last.has("readBy") ? last.getAsJsonArray("readBy") : new JsonArray();
            readBy.add(r.userId());
            last.add("readBy", readBy);
            JsonObject v = view(r, "notices", last);
            v.remove("readBy");
            return v;
        });

        // the chosen micro-lessons join a recommended book of the group
        s.on("POST", "yueyeya/groups/{id}/import/micro/lessons", r -> {
            JsonObject rec = need("groupRecommends", r.p("id"));
            JsonArray ids = rec.has("resourceIds") ? rec.getAsJsonArray("resourceIds") : new JsonArray();
            Set<String> have = new HashSet<>(Store.strings(ids));
            for (String id : r.ps("ids")) {
                need("resources", id);
                if (have.add(id)) {
                    ids.add(Store.idValue(id));
                }
            }
            rec.add("resourceIds", ids);
            return Routes.ok();
        });

        // ---- recommended reading of a group parent
        s.on("GET", "yueyeya/groups/{id}/recommend", r -> {
            String pid = str(parentOf(r.p("id")), "id");
            JsonArray out = new JsonArray();
            for (JsonObject rec : filter(r, s.store.where("groupRecommends", by("groupParentId", pid)), "name")) {
                JsonObject v = view(r, "groupRecommends", rec);
                v.add("book", view(r, "books", s.store.find("books", str(rec, "bookId"))));
                v.add("catalogs", Library.catalogs(r, str(rec, "bookId")));
                // a classic book's upload goes to a section: those of the group reading it here, else its default plan
                JsonObject g = s.store.first("groups", x -> is(x, "parentId", pid) && is(x, "bookId", str(rec, "bookId")));
                String gid = g == null ? "" : str(g, "id");
                v.add("sections", list(r, "sections", Routes.sorted(s.store.where("sections",
                        x -> is(x, "bookId", str(rec, "bookId")) && str(x, "groupId").equals(gid)), "order", false)));
                JsonArray res = new JsonArray();
                for (String id : Store.strings(rec.get("resourceIds"))) {
                    JsonObject f = s.store.find("resources", id);
                    if (f != null) {
                        JsonObject ra = new JsonObject();
                        ra.add("id", f.get("id"));
                        // the app knows an imported micro-lesson by this type (it plays it, and the picker keeps it)
                        ra.addProperty("type", is(f, "micro", true) ? "引入微课" : str(f, "type"));
                        ra.add("resFile", view(r, "resources", f));
                        res.add(ra);
                    }
                }
                // the files uploaded to this recommended book: their "resource" activities
                for (JsonObject a : s.store.where("activities", a -> is(a, "groupId", str(rec, "id")) && is(a, "type", "resource"))) {
                    JsonObject f = s.store.find("resources", str(a, "resourceId"));
                    if (f != null) {
                        JsonObject ra = new JsonObject();
                        ra.add("id", a.get("id"));
                        ra.add("type", f.get("type"));
                        ra.add("resFile", view(r, "resources", f));
                        res.add(ra);
                    }
                }
                v.add("resourceActivities", res);
                out.add(v);
            }
            return out;
        });
    }

    /**
     * The reading plan sent with a new group: one section record per section (one after the other
     * from the group's start, each lasting its "time"), and an activity per step of a section.
     */
    private static void addSections(Req r, JsonObject group, JsonArray plan) {
        long start = num(group, "startTime");
        long offset = 0;
        int order = 0;
        for (JsonElement e : plan) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject sec = e.getAsJsonObject().deepCopy();
            JsonElement steps = sec.remove("steps");
            sec.remove("id");
            long time = num(sec, "time");
            if (num(sec, "startTime") == 0) {
                sec.addProperty("startTime", start + offset);
            }
            sec.addProperty("endTime", num(sec, "startTime") + time);
            sec.add("groupId", group.get("id"));
            sec.add("bookId", group.get("bookId"));
            sec.addProperty("order", ++order);
            sec.addProperty("ranking", order);
            current.store.insert("sections", sec);
            int rank = 0;
            for (JsonElement st : steps != null && steps.isJsonArray() ? steps.getAsJsonArray() : new JsonArray()) {
                if (!st.isJsonObject()) {
                    continue;
                }
                JsonObject step = st.getAsJsonObject();
                JsonObject a = new JsonObject();
                a.add("groupId", group.get("id"));
                a.add("sectionId", sec.get("id"));
                a.add("type", step.get("type"));
                a.add("title", step.get("name"));
                a.add("name", step.get("name"));
                a.add("resourceId", step.get("resourceId"));
                a.add("creatorId", Store.idValue(r.userId()));
                a.addProperty("status", 1);
                a.addProperty("ranking", ++rank);
                current.store.insert("activities", a);
            }
            offset += time;
        }
    }

    /** Members of a group ranked by badges, replies, thumbs-up received or comments received. */
    private static Object rank(Req r, String kind) {
        StubServer s = current;
        JsonObject p = parentOf(r.p("id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : s.store.where("members", x -> is(x, "groupParentId", str(p, "id")) && num(x, "status") == 1)) {
            String uid = str(m, "userId");
            JsonObject row = view(r, "members", m);
            List<JsonObject> replies = s.store.where("replies", by("userId", uid));
            int thumbs = 0;
            int comments = 0;
            for (JsonObject rep : replies) {
                thumbs += s.store.where("thumbups", by("replyId", str(rep, "id"))).size();
                comments += s.store.where("comments", by("objectId", str(rep, "id"))).size();
            }
            row.addProperty("badgeNum", s.store.where("userBadges", by("userId", uid)).size());
            row.addProperty("repliyNum", replies.size());
            row.addProperty("replyNum", replies.size());
            row.addProperty("thumbNum", thumbs);
            row.addProperty("commentNum", comments);
            rows.add(row);
        }
        String key = "badges".equals(kind) ? "badgeNum" : "replies".equals(kind) ? "repliyNum" : "thumbs".equals(kind) ? "thumbNum" : "commentNum";
        Store.sort(rows, key, true);
        return Store.array(rows);
    }

    /**
     * Leaves a message for a user: type check / notice / message (the tabs), operation what it is
     * about (apply, applyToWall, notice, badge, comment, thumbUp), result 0 = open, 1 = agreed, 2 = refused.
     */
    static JsonObject message(String toUserId, String type, String operation, String content, String groupParentId, String senderId) {
        JsonObject m = new JsonObject();
        m.add("userId", Store.idValue(toUserId));
        m.add("senderId", Store.idValue(senderId));
        m.addProperty("type", type);

        m.addProperty("content", content);
        m.add("groupParentId", Store.idValue(groupParentId));
        m.addProperty("operation", operation);
        m.addProperty("result", 0);
        m.addProperty("read", false);
        return current.store.insert("messages", m);
    }

    /** Closes the open check messages about a user's application to a group: 1 agreed, 2 refused. */
    static void settle(String groupParentId, String senderId, int result) {
        for (JsonObject m : current.store.where("messages", x -> is(x, "operation", "apply") && is(x, "groupParentId", groupParentId)
                && is(x, "senderId", senderId) && num(x, "result") == 0)) {
            m.addProperty("result", result);
        }
    }
}
