/*
 * Stand-in for the reading platform's REST server, which can't be had here.
 * The library and the reader: books (filtered by type, grade, tag, keyword), their catalogs and
 * sections, categories, micro-lesson videos, notes, excerpts, highlights, reading records, the
 * self-reading plans and their reports.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import server.StubServer.HttpError;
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

final class Library {

    private Library() {
    }

    /** Books by the library's query: type, grade, tag, subject, publish, keyword; "letter" = by title. */
    static List<JsonObject> books(Req r) {
        List<JsonObject> out = filter(r, current.store.coll("books"), "title", "author", "publisher");
        if ("letter".equals(r.p("sort"))) {
            Store.sort(out, "title", false);
        }
        return out;
    }

    /** The catalogs of a book as a tree: top level first, each with its children. */
    static JsonArray catalogs(Req r, String bookId) {
        List<JsonObject> all = current.store.where("catalogs", by("bookId", bookId));
        Store.sort(all, "order", false);
        Set<String> read = new HashSet<>();
        for (JsonObject rec : mine(r, "readRecords")) {
            if (is(rec, "bookId", bookId)) {
                read.add(str(rec, "catalogId"));
                read.add(str(rec, "path"));
            }
        }
        JsonArray top = new JsonArray();
        for (JsonObject c : all) {
            if (str(c, "parentId").isEmpty()) {
                top.add(catalogView(r, c, all, read));
            }
        }
        return top;
    }

    private static JsonObject catalogView(Req r, JsonObject c, List<JsonObject> all, Set<String> read) {
        JsonObject v = view(r, "catalogs", c);
        v.addProperty("alreadyRead", read.contains(str(c, "id")) || read.contains(str(c, "path")));
        JsonArray children = new JsonArray();
        for (JsonObject x : all) {
            if (is(x, "parentId", str(c, "id"))) {
                children.add(catalogView(r, x, all, read));
            }
        }
        v.add("children", children);
        return v;
    }

    static void register(StubServer s) {
        s.on("GET", "yueyeya/books", r -> page(r, "books", books(r)));
        s.on("GET", "yueyeya/books/classic", r -> page(r, "books", books(r)));
        s.on("GET", "yueyeya/books/teaching", r -> page(r, "books", books(r)));
        s.on("GET", "yueyeya/books/grades", r -> list(r, "bookGrades", s.store.coll("bookGrades")));
        s.on("GET", "yueyeya/books/tags", r -> {
            JsonObject o = new JsonObject();
            o.add("content", list(r, "bookTags", s.store.coll("bookTags")));
            return o;
        });
        s.on("GET", "yueyeya/books/multimedia/tags/new", r -> {
            Set<String> tags = new LinkedHashSet<>();
            for (JsonObject v : s.store.coll("resources")) {
                if (is(v, "micro", true) && !str(v, "tag").isEmpty()) {
                    tags.add(str(v, "tag"));
                }
            }
            JsonArray a = new JsonArray();
            tags.forEach(a::add);
            return a;
        });
        s.on("GET", "yueyeya/books/micro/resource/new", r -> {
            // micro-lessons; "type" is the category chip, i.e. the lesson's tag ("全部" = all)
            String tag = r.p("type", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : s.store.where("resources", x -> is(x, "micro", true))) {
                if ((tag.isEmpty() || "全部".equals(tag) || is(v, "tag", tag)) && (!r.has("q") || Store.contains(v, r.p("q"), "name", "title"))) {
                    out.add(v);
                }
            }
            return page(r, "resources", out);
        });
        s.on("GET", "yueyeya/books/{id}", r -> {
            JsonObject book = need("books", r.p("id"));
            JsonObject v = view(r, "books", book);
            // BookDetail: the caller's group parents that read this book
            List<JsonObject> parents = new ArrayList<>();
            for (JsonObject p : Home.myGroupParents(r)) {
                if (s.store.first("groups", g -> is(g, "parentId", str(p, "id")) && is(g, "bookId", str(book, "id"))) != null) {
                    parents.add(p);
                }
            }
            v.add("groupParents", list(r, "groupParents", parents));
            v.addProperty("addBookshelf", s.store.first("bookCase", x -> is(x, "userId", r.userId()) && is(x, "bookId", str(book, "id"))) != null);
            return v;
        });
        s.on("POST", "yueyeya/books/{id}/publish", r -> {
            JsonObject book = need("books", r.p("id"));
            String st = r.p("status", "publish");
            book.addProperty("publish", !("false".equals(st) || "0".equals(st) || st.startsWith("un") || st.startsWith("cancel")));
            return view(r, "books", book);
        });
        s.on("POST", "yueyeya/books/delete", r -> {
            for (String id : r.ps("ids")) {
                s.store.remove("books", id);
            }
            return Routes.ok();
        });
        s.on("GET", "yueyeya/books/{id}/catalogs", r -> {
            need("books", r.p("id"));
            return catalogs(r, r.p("id"));
        });
        s.on("GET", "yueyeya/books/{id}/system/sections", r -> list(r, "sections", s.store.where("sections", x -> is(x, "bookId", r.p("id")) && str(x, "groupId").isEmpty())));
        s.on("GET", "yueyeya/sections/{id}", r -> view(r, "sections", need("sections", r.p("id"))));
        s.on("GET", "yueyeya/books/{id}/catalog/{catalogId}/audio", r -> {
            JsonObject audio = s.store.first("resources", x -> is(x, "catalogId", r.p("catalogId")) && is(x, "type", "audio"));
            if (audio == null) {
                throw new HttpError(404, "no audio for this chapter");
            }
            JsonObject o = new JsonObject();
            o.add("resourceFile", view(r, "resources", audio));
            return o;
        });

        // ---- notes, excerpts, highlights (the reader)
        for (String kind : new String[]{"notes", "excerpts", "feedback"}) {
            String coll = "feedback".equals(kind) ? "notes" : kind;
            s.on("POST", "yueyeya/books/{id}/" + kind, r -> {
                JsonObject book = need("books", r.p("id"));
                JsonObject body = r.obj().deepCopy();
                body.remove("id");
                body.add("bookId", book.get("id"));
                body.add("userId", Store.idValue(r.userId()));
                for (String q : new String[]{"resourceId", "planId", "groupId"}) {
                    if (r.has(q)) {
                        body.add(q, Store.idValue(r.p(q)));
                    }
                }
                if ("feedback".equals(kind)) {
                    body.addProperty("feedback", true);
                }
                // the reader's BookNote / BookExcerpt (com.gallelio.entity) hold "updated" as a Date
                return Routes.isoDates(view(r, coll, s.store.insert(coll, body)), "updated");
            });
        }
        s.on("GET", "yueyeya/books/{id}/excerpts", r -> Routes.isoDates(list(r, "excerpts",
                filter(r, s.store.where("excerpts", x -> is(x, "bookId", r.p("id")) && is(x, "userId", r.userId())))), "updated"));
        StubServer.Handler bookNotes = r -> {
            // my notes, and with groupId the notes the group shares (groupIs) as well
            List<JsonObject> notes = s.store.where("notes", x -> is(x, "bookId", r.p("id"))
                    && (is(x, "userId", r.userId()) || (r.has("groupId") && is(x, "groupId", r.p("groupId")) && "true".equals(r.p("groupIs")))));
            List<JsonObject> out = Routes.sorted(filter(r, notes, "content", "note"), "created", true);
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject n : out) {
                JsonObject v = view(r, "notes", n);
                v.addProperty("thumbupCount", s.store.where("thumbups", by("noteId", str(n, "id"))).size());
                v.addProperty("thumbup", s.store.first("thumbups", x -> is(x, "noteId", str(n, "id")) && is(x, "userId", r.userId())) != null);
                items.add(v);
            }
            return items;
        };
        s.on("GET", "yueyeya/books/{id}/new/allnotes", r -> {
            @SuppressWarnings("unchecked")
            List<JsonElement> items = (List<JsonElement>) bookNotes.handle(r);
            return Routes.isoDates(Routes.pageOf(r, items), "updated");
        });
        s.on("GET", "yueyeya/books/{id}/allnotes", r -> {
            @SuppressWarnings("unchecked")
            List<JsonElement> items = (List<JsonElement>) bookNotes.handle(r);
            JsonArray a = new JsonArray();
            items.forEach(a::add);
            return Routes.isoDates(a, "updated");
        });
        s.on("GET", "yueyeya/books/{id}/notes", r -> {
            List<JsonObject> notes = filter(r, s.store.where("notes", x -> is(x, "bookId", r.p("id")) && is(x, "userId", r.userId())));
            return list(r, "notes", notes);
        });
        s.on("GET", "yueyeya/books/notes", r -> page(r, "notes", filter(r, byBook(r, mine(r, "notes")))));
        s.on("GET", "yueyeya/books/excerpts", r -> page(r, "excerpts", filter(r, byBook(r, mine(r, "excerpts")))));
        s.on("GET", "yueyeya/books/notes/books", r -> booksOf(r, mine(r, "notes")));
        s.on("GET", "yueyeya/books/excerpts/books", r -> booksOf(r, mine(r, "excerpts")));
        s.on("POST", "yueyeya/books/notes/{id}", r -> {
            JsonObject n = need("notes", r.p("id"));
            if (!is(n, "userId", r.userId())) {
                throw new HttpError(403, "not your note");
            }
            s.store.remove("notes", r.p("id"));
            return null;
        });
        s.on("POST", "yueyeya/books/excerpts/{id}", r -> {
            need("excerpts", r.p("id"));
            s.store.remove("excerpts", r.p("id"));
            return null;
        });
        s.on("POST", "yueyeya/books/notes/{id}/thumbup", r -> {
            need("notes", r.p("id"));
            s.store.removeWhere("thumbups", x -> is(x, "noteId", r.p("id")) && is(x, "userId", r.userId()));
            if (!"false".equals(r.p("thumbup"))) {
                JsonObject t = new JsonObject();
                t.add("noteId", Store.idValue(r.p("id")));
                t.add("userId", Store.idValue(r.userId()));
                s.store.insert("thumbups", t);
            }
            return Routes.ok();
        });
        s.on("GET", "yueyeya/books/{id}/highlight", r -> {
            JsonObject h = s.store.first("highlights", x -> is(x, "bookId", r.p("id")) && is(x, "userId", r.userId())
                    && (!r.has("catalogName") || is(x, "catalogName", r.p("catalogName")))
                    && (!r.has("resourceId") || is(x, "resourceId", r.p("resourceId"))));
            return h == null ? new JsonObject() : view(r, "highlights", h);
        });
        s.on("POST", "yueyeya/books/{id}/highlight", r -> {
            JsonObject book = need("books", r.p("id"));
            JsonObject body = r.obj().deepCopy();
            body.remove("id");
            JsonObject h = s.store.first("highlights", x -> is(x, "bookId", r.p("id")) && is(x, "userId", r.userId())
                    && is(x, "catalogName", str(body, "catalogName")) && (!r.has("resourceId") || is(x, "resourceId", r.p("resourceId"))));
            if (h == null) {
                body.add("bookId", book.get("id"));
                body.add("userId", Store.idValue(r.userId()));
                if (r.has("resourceId")) {
                    body.add("resourceId", Store.idValue(r.p("resourceId")));
                }
                h = s.store.insert("highlights", body);
            } else {
                s.store.update(h, body);
            }
            return view(r, "highlights", h);
        });
        // reading progress on a book (time, words, chapter progress)
        s.on("POST", "yueyeya/books/{id}/record", r -> {
            JsonObject book = need("books", r.p("id"));
            JsonObject rec = Routes.paramsObj(r);
            rec.add("bookId", book.get("id"));
            rec.add("userId", Store.idValue(r.userId()));
            rec.addProperty("date", Routes.today());
            s.store.insert("readRecords", rec);
            JsonObject shelf = s.store.first("bookCase", x -> is(x, "userId", r.userId()) && is(x, "bookId", r.p("id")));
            if (shelf != null && r.has("catalogProgress")) {
                try {
                    shelf.addProperty("progress", Double.parseDouble(r.p("catalogProgress")));
                } catch (NumberFormatException ignored) {
                    // progress is kept as it was
                }
            }
            // RecordBean: whether today's reading target is now reached
            JsonObject o = new JsonObject();
            o.add("targetStatus", Home.target(r).get("finish"));
            return o;
        });
        s.on("POST", "yueyeya/words", r -> {
            JsonObject body = r.obj().deepCopy();
            body.remove("id");
            body.add("userId", Store.idValue(r.userId()));
            return view(r, "userWords", s.store.insert("userWords", body));
        });

        // ---- self-directed reading (plans, reports)
        s.on("GET", "yueyeya/autonomousRead/find/{bookId}/plan", r -> {
            JsonObject plan = currentPlan(r, r.p("bookId"));
            if (plan == null) {
                return JsonNull.INSTANCE;
            }
            return planView(r, plan);
        });
        s.on("POST", "yueyeya/autonomousRead/create/{bookId}/plan", r -> {
            JsonObject book = need("books", r.p("bookId"));
            for (JsonObject old : s.store.where("readingPlans", x -> is(x, "bookId", r.p("bookId")) && is(x, "userId", r.userId()) && num(x, "status") == 1)) {
                old.addProperty("status", 3);
            }
            JsonObject plan = new JsonObject();
            plan.add("bookId", book.get("id"));
            plan.add("userId", Store.idValue(r.userId()));
            plan.add("startCatalogId", Store.idValue(r.p("startCatalogId", "")));
            plan.add("endCatalogId", Store.idValue(r.p("endCatalogId", "")));
            plan.addProperty("readTime", Routes.parseInt(r.p("readTime"), 15));
            plan.addProperty("minute", Routes.parseInt(r.p("readTime"), 15));
            plan.addProperty("status", 1);
            plan.addProperty("progress", 0);
            plan.addProperty("targetStatus", false);
            plan.addProperty("createTime", System.currentTimeMillis());
            return planView(r, s.store.insert("readingPlans", plan));
        });
        s.on("POST", "yueyeya/autonomousRead/plan/{planId}/update", r -> {
            JsonObject plan = need("readingPlans", r.p("planId"));
            if (r.has("status")) {
                plan.addProperty("status", Routes.parseInt(r.p("status"), 1));
            }
            if (r.has("interrupt") && "true".equals(r.p("interrupt"))) {
                plan.addProperty("interruptCount", num(plan, "interruptCount") + 1);
            }
            if (r.has("progress")) {
                plan.addProperty("lastProgress", num(plan, "progress"));
                plan.addProperty("progress", (int) Double.parseDouble(r.p("progress")));
            }
            return planView(r, plan);
        });
        s.on("GET", "yueyeya/autonomousRead/read/{bookId}/firstly", r -> {
            boolean first = s.store.first("readingPlans", x -> is(x, "bookId", r.p("bookId")) && is(x, "userId", r.userId())) == null;
            return Routes.stringBody(String.valueOf(first));
        });
        s.on("POST", "yueyeya/autonomousRead/book/{bookId}/user", r -> {
            JsonObject st = bookStatus(r);
            if (r.has("status")) {
                st.addProperty("status", Routes.parseInt(r.p("status"), 0));
            }
            if (r.has("firstly")) {
                st.addProperty("firstly", "true".equals(r.p("firstly")));
            }
            return view(r, "bookStatuses", st);
        });
        s.on("GET", "yueyeya/autonomousRead/book/{bookId}/user/find", r -> view(r, "bookStatuses", bookStatus(r)));
        s.on("GET", "yueyeya/autonomousRead/book/{bookId}/report", r -> {
            List<JsonObject> plans = Routes.sorted(s.store.where("readingPlans", x -> is(x, "bookId", r.p("bookId")) && is(x, "userId", r.userId())), "createTime", true);
            JsonArray a = new JsonArray();
            for (JsonObject p : plans) {
                a.add(planView(r, p));
            }
            return a;
        });
        s.on("GET", "yueyeya/autonomousRead/book/{bookId}/entiretyReport", r -> report(r, r.p("bookId"), null));
        s.on("GET", "yueyeya/autonomousRead/read/{bookId}/report", r -> {
            // without a planId: the caller's latest plan
            JsonObject plan = r.has("planId") ? null : currentPlan(r, r.p("bookId"));
            return report(r, r.p("bookId"), plan != null ? str(plan, "id") : r.p("planId"));
        });
        s.on("GET", "yueyeya/autonomousRead/find/{bookId}/navigation", r -> {
            JsonObject book = need("books", r.p("bookId"));
            JsonObject nav = s.store.first("bookNavigations", by("bookId", str(book, "id")));
            JsonObject o = new JsonObject();
            o.add("points", nav != null && nav.has("points") ? nav.get("points") : new JsonArray());
            o.add("knowledges", nav != null && nav.has("knowledges") ? nav.get("knowledges") : new JsonArray());
            return o;
        });
        s.on("POST", "yueyeya/autonomousRead/evaluation/{planId}/submit", r -> {
            JsonObject plan = need("readingPlans", r.p("planId"));
            plan.add("evaluations", r.body);
            return Routes.stringBody("ok");
        });
        s.on("GET", "yueyeya/autonomousRead/finished", r -> {
            List<JsonObject> books = new ArrayList<>();
            for (JsonObject p : mine(r, "readingPlans")) {
                JsonObject b = s.store.find("books", str(p, "bookId"));
                if (num(p, "status") == 2 && b != null && !books.contains(b)) {
                    books.add(b);
                }
            }
            return list(r, "books", books);
        });
        s.on("GET", "yueyeya/autonomousRead/guess/like", r -> {
            Set<String> tags = new HashSet<>();
            for (JsonObject t : mine(r, "myTags")) {
                JsonObject tag = s.store.find("bookTags", str(t, "tagId"));
                if (tag != null) {
                    tags.add(str(tag, "name"));
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : s.store.where("books", by("type", "classic"))) {
                for (String t : Store.strings(b.get("tag"))) {
                    if (tags.isEmpty() || tags.contains(t)) {
                        if (!out.contains(b)) {
                            out.add(b);
                        }
                    }
                }
            }
            return list(r, "books", out);
        });
        s.on("GET", "yueyeya/autonomousRead/all/reading", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : s.store.coll("readingPlans")) {
                JsonObject b = s.store.find("books", str(p, "bookId"));
                if (b != null && !out.contains(b)) {
                    out.add(b);
                }
            }
            return list(r, "books", out);
        });
        s.on("GET", "yueyeya/autonomousRead/find/myTags", r -> {
            JsonArray a = new JsonArray();
            Set<String> mineTags = new HashSet<>();
            for (JsonObject t : mine(r, "myTags")) {
                mineTags.add(str(t, "tagId"));
            }
            for (JsonObject tag : s.store.coll("bookTags")) {
                JsonObject v = view(r, "bookTags", tag);
                v.add("tagId", tag.get("id"));
                v.addProperty("checked", mineTags.contains(str(tag, "id")));
                a.add(v);
            }
            return a;
        });
        s.on("POST", "yueyeya/autonomousRead/add/myTags", r -> {
            s.store.removeWhere("myTags", by("userId", r.userId()));
            for (String id : Store.strings(r.body.isJsonArray() ? r.body : null)) {
                JsonObject t = new JsonObject();
                t.add("userId", Store.idValue(r.userId()));
                t.add("tagId", Store.idValue(id));
                s.store.insert("myTags", t);
            }
            return Routes.ok();
        });
        s.on("GET", "yueyeya/autonomousRead/recommend/sentences", r -> list(r, "resources", s.store.where("resources", x -> is(x, "type", "sentence"))));

        // ---- reading data of a group
        s.on("GET", "yueyeya/groups/{id}/readData", r -> readData(r));
        s.on("GET", "yueyeya/groups/findPersonReadData/{id}", r -> {
            JsonObject o = new JsonObject();
            List<JsonObject> recs = s.store.where("readRecords", x -> is(x, "userId", r.userId()) && (!r.has("bookId") || is(x, "bookId", r.p("bookId"))));
            fillReadSums(o, recs);
            counts(o, r.userId(), r.p("bookId"));
            o.add("user", view(r, "users", r.user));
            o.add("userId", Store.idValue(r.userId()));
            return o;
        });
        s.on("GET", "yueyeya/groups/findCommonlyReadData/{id}", r -> {
            JsonObject p = GroupRoutes.parentOf(r.p("id"));
            Set<String> users = new HashSet<>();
            for (JsonObject m : s.store.where("members", by("groupParentId", str(p, "id")))) {
                users.add(str(m, "userId"));
            }
            List<JsonObject> recs = s.store.where("readRecords", x -> users.contains(str(x, "userId")) && (!r.has("bookId") || is(x, "bookId", r.p("bookId"))));
            JsonObject o = new JsonObject();
            fillReadSums(o, recs);
            o.addProperty("memberCount", users.size());
            return o;
        });
        s.on("GET", "yueyeya/groups/readComparison/{id}", r -> readData(r));
    }

    private static List<JsonObject> byBook(Req r, List<JsonObject> recs) {
        if (!r.has("id")) {
            return recs;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : recs) {
            if (is(x, "bookId", r.p("id"))) {
                out.add(x);
            }
        }
        return out;
    }

    private static JsonArray booksOf(Req r, List<JsonObject> recs) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject x : recs) {
            JsonObject b = current.store.find("books", str(x, "bookId"));
            if (b != null && !books.contains(b)) {
                books.add(b);
            }
        }
        return list(r, "books", books);
    }

    private static JsonObject currentPlan(Req r, String bookId) {
        JsonObject last = null;
        for (JsonObject p : current.store.where("readingPlans", x -> is(x, "bookId", bookId) && is(x, "userId", r.userId()))) {
            if (last == null || num(p, "createTime") >= num(last, "createTime")) {
                last = p;
            }
        }
        return last;
    }

    static JsonObject planView(Req r, JsonObject plan) {
        JsonObject v = view(r, "readingPlans", plan);
        v.add("startCatalog", view(r, "catalogs", current.store.find("catalogs", str(plan, "startCatalogId"))));
        v.add("endCatalog", view(r, "catalogs", current.store.find("catalogs", str(plan, "endCatalogId"))));
        long seconds = 0;
        JsonObject last = null;
        JsonObject before = null;
        for (JsonObject rec : current.store.where("readRecords", x -> is(x, "planId", str(plan, "id"))
                || (is(x, "bookId", str(plan, "bookId")) && is(x, "userId", str(plan, "userId"))))) {
            seconds += num(rec, "time");
            before = last;
            last = rec;
        }
        v.addProperty("time", (int) (seconds / 60));
        v.add("bookReadProgress", progressOf(r, plan, last));
        v.add("lastBookReadProgress", progressOf(r, plan, before));
        v.addProperty("targetStatus", seconds / 60 >= num(plan, "readTime"));
        JsonObject creator = current.store.find("users", str(plan, "userId"));
        v.addProperty("creator", Routes.userName(creator));
        v.remove("user");
        v.remove("book");
        return v;
    }

    /** BookReadProgress from a reading record: the chapter reached and how far into it. */
    private static JsonObject progressOf(Req r, JsonObject plan, JsonObject rec) {
        if (rec == null) {
            // not read yet: the plan's start catalog, progress 0
            rec = new JsonObject();
            rec.add("userId", plan.get("userId"));
            rec.add("catalogId", plan.get("startCatalogId"));
            rec.addProperty("catalogProgress", "0");
        }
        JsonObject p = new JsonObject();
        p.add("id", rec.get("id"));
        p.add("bookId", plan.get("bookId"));
        p.add("planId", plan.get("id"));
        p.add("userId", rec.get("userId"));
        p.add("catalogId", rec.has("catalogId") ? rec.get("catalogId") : null);
        p.add("bookCatalog", view(r, "catalogs", current.store.find("catalogs", str(rec, "catalogId"))));
        p.addProperty("catalogProgress", (int) (rec.has("catalogProgress") ? Double.parseDouble(str(rec, "catalogProgress")) : num(plan, "progress")));
        p.addProperty("lastProgress", (int) num(plan, "lastProgress"));
        p.addProperty("wordRecord", (int) num(rec, "words"));
        p.add("updated", rec.get("created"));
        return p;
    }

    private static JsonObject bookStatus(Req r) {
        need("books", r.p("bookId"));
        JsonObject st = current.store.first("bookStatuses", x -> is(x, "bookId", r.p("bookId")) && is(x, "userId", r.userId()));
        if (st == null) {
            st = new JsonObject();
            st.add("bookId", Store.idValue(r.p("bookId")));
            st.add("userId", Store.idValue(r.userId()));
            st.addProperty("status", 0);
            st.addProperty("firstly", true);
            current.store.insert("bookStatuses", st);
        }
        return st;
    }

    /** A reading report from the records: time, notes, excerpts, highlights of a book or a plan. */
    private static JsonObject report(Req r, String bookId, String planId) {
        need("books", bookId);
        StubServer s = current;
        List<JsonObject> recs = s.store.where("readRecords", x -> is(x, "bookId", bookId) && is(x, "userId", r.userId())
                && (planId == null || is(x, "planId", planId)));
        long time = 0;
        long words = 0;
        for (JsonObject x : recs) {
            time += num(x, "time");
            words += num(x, "words");
        }
        JsonObject o = new JsonObject();
        o.addProperty("readTime", time);
        o.addProperty("speed", time == 0 ? 0 : words * 60 / Math.max(1, time));
        if (planId != null) {
            o.addProperty("readSpeed", time == 0 ? 0 : words * 60 / Math.max(1, time));
        }
        o.addProperty("noteCount", s.store.where("notes", x -> is(x, "bookId", bookId) && is(x, "userId", r.userId())).size());
        o.addProperty("excerptCount", s.store.where("excerpts", x -> is(x, "bookId", bookId) && is(x, "userId", r.userId())).size());
        o.addProperty("highlightsCount", s.store.where("highlights", x -> is(x, "bookId", bookId) && is(x, "userId", r.userId())).size());
        JsonObject plan = planId == null ? null : s.store.find("readingPlans", planId);
        o.addProperty("interruptCount", plan == null ? 0 : num(plan, "interruptCount"));
        // the self-evaluation posted for the plan: [{itemId: stars}] with the items' praise/encouragement
        JsonArray evaluations = new JsonArray();
        JsonArray eUsers = new JsonArray();
        for (JsonElement e : plan != null && plan.has("evaluations") && plan.get("evaluations").isJsonArray() ? plan.getAsJsonArray("evaluations") : new JsonArray()) {
            if (!e.isJsonObject()) {
                continue;
            }
            for (java.util.Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
                JsonObject item = s.store.find("evaluationItems", kv.getKey());
                JsonObject ev = new JsonObject();
                ev.addProperty("id", Routes.parseInt(kv.getKey(), 0));
                ev.addProperty("score", kv.getValue().getAsInt());
                ev.add("praise", item == null ? null : item.get("praise"));
                ev.add("encourage", item == null ? null : item.get("encourage"));
                evaluations.add(ev);
                JsonObject pe = new JsonObject();
                pe.addProperty("score", kv.getValue().getAsInt());
                pe.add("evaluation", ev);
                eUsers.add(pe);
            }
        }
        o.add("evaluations", evaluations);
        o.add("eUsers", eUsers);
        o.add("planId", plan == null ? null : plan.get("id"));
        o.add("topinteract", new JsonArray());
        Set<String> readers = new HashSet<>();
        java.util.Map<String, Long> times = new java.util.HashMap<>();
        for (JsonObject x : s.store.where("readRecords", by("bookId", bookId))) {
            readers.add(str(x, "userId"));
            times.merge(str(x, "userId"), num(x, "time"), Long::sum);
        }
        // the book report's ranking line (第N): the caller's place among the book's readers by reading time
        int rank = 1;
        for (long t : times.values()) {
            if (t > time) {
                rank++;
            }
        }
        o.addProperty("bookRank", String.valueOf(rank));
        // a fraction (the app shows it ×100 as %): the share of the book's readers the caller is ahead of
        o.addProperty("inbook", readers.isEmpty() ? 0f : (float) (readers.size() - Math.min(rank, readers.size())) / readers.size());
        o.addProperty("level", time > 3600 ? "A" : time > 600 ? "B" : "C");
        if (planId == null) {
            bookRanks(r, bookId, o);
        }
        return o;
    }

    /**
     * The whole-book report's ranks among the book's readers: reading speed (words per minute) and
     * participation in the activities of the book's groups (replies), each as 第N and as the share of
     * readers the caller is ahead of (a fraction, shown ×100 as %).
     */
    private static void bookRanks(Req r, String bookId, JsonObject o) {
        StubServer s = current;
        java.util.Map<String, long[]> reading = new java.util.HashMap<>();
        for (JsonObject x : s.store.where("readRecords", by("bookId", bookId))) {
            long[] tw = reading.computeIfAbsent(str(x, "userId"), k -> new long[2]);
            tw[0] += num(x, "time");
            tw[1] += num(x, "words");
        }
        reading.computeIfAbsent(r.userId(), k -> new long[2]);
        Set<String> acts = new HashSet<>();
        for (JsonObject g : s.store.where("groups", by("bookId", bookId))) {
            for (JsonObject a : s.store.where("activities", by("groupId", str(g, "id")))) {
                acts.add(str(a, "id"));
            }
        }
        java.util.Map<String, Double> speed = new java.util.HashMap<>();
        java.util.Map<String, Double> part = new java.util.HashMap<>();
        reading.forEach((u, tw) -> {
            speed.put(u, tw[0] == 0 ? 0 : tw[1] * 60.0 / tw[0]);
            part.put(u, acts.isEmpty() ? 0 : (double) s.store.where("replies", x -> is(x, "userId", u) && acts.contains(str(x, "activityId"))).size() / acts.size());
        });
        rankInto(o, "readSpeed", speed, r.userId());
        rankInto(o, "actParticipation", part, r.userId());
    }

    private static void rankInto(JsonObject o, String field, java.util.Map<String, Double> values, String userId) {
        double mine = values.get(userId);
        int rank = 1;
        int behind = 0;
        for (double v : values.values()) {
            rank += v > mine ? 1 : 0;
            behind += v < mine ? 1 : 0;
        }
        o.addProperty(field + "Rank", "第" + rank);
        o.addProperty(field, (float) behind / values.size());
    }

    private static void fillReadSums(JsonObject o, List<JsonObject> recs) {
        long time = 0;
        long words = 0;
        Set<String> days = new HashSet<>();
        for (JsonObject x : recs) {
            time += num(x, "time");
            words += num(x, "words");
            days.add(str(x, "date"));
        }
        o.addProperty("readTime", time);
        o.addProperty("readWords", words);
        o.addProperty("readDays", days.size());
        o.addProperty("readSpeed", time == 0 ? 0 : (int) (words * 60 / time));
    }

    /** Notes, excerpts and thumbs-up of a user (on a book), and how far into the book the shelf says. */
    private static void counts(JsonObject o, String uid, String bookId) {
        StubServer s = current;
        o.addProperty("note", s.store.where("notes", x -> is(x, "userId", uid) && (bookId == null || is(x, "bookId", bookId))).size());
        o.addProperty("excerpt", s.store.where("excerpts", x -> is(x, "userId", uid) && (bookId == null || is(x, "bookId", bookId))).size());
        int thumbs = 0;
        for (JsonObject n : s.store.where("notes", by("userId", uid))) {
            thumbs += s.store.where("thumbups", by("noteId", str(n, "id"))).size();
        }
        o.addProperty("thumbUp", thumbs);
        JsonObject shelf = s.store.first("bookCase", x -> is(x, "userId", uid) && (bookId == null || is(x, "bookId", bookId)));
        o.addProperty("readProgress", shelf == null ? 0 : shelf.get("progress").getAsDouble());
    }

    private static JsonArray readData(Req r) {
        StubServer s = current;
        JsonObject p = GroupRoutes.parentOf(r.p("id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : s.store.where("members", x -> is(x, "groupParentId", str(p, "id")) && num(x, "status") == 1)) {
            String uid = str(m, "userId");
            JsonObject row = new JsonObject();
            row.add("user", view(r, "users", s.store.find("users", uid)));
            row.add("userId", Store.idValue(uid));
            fillReadSums(row, s.store.where("readRecords", x -> is(x, "userId", uid) && (!r.has("bookId") || is(x, "bookId", r.p("bookId")))));
            counts(row, uid, r.p("bookId"));
            rows.add(row);
        }
        Store.sort(rows, r.p("sort", "readTime"), !"false".equals(r.p("desc")) && !"asc".equals(r.p("direction")));
        return Store.array(rows);
    }
}
