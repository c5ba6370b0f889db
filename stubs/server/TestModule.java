/*
 * Stand-in for the reading platform's REST server, which can't be had here.
 * The reading-test module's calls (cn.edu.pellazo.lcell.test.api: the literacy test and the
 * rhetoric practice; the app reads the raw bodies with fastjson): literacy tests run over the
 * "literacyWords" records (a character and its frequency rank) in bands of nine, rhetoric
 * practice over "rhetoric" kinds, their "rhetoricLevels" and "rhetoricQuestions", with the
 * caller's results, wrong answers and rankings kept as records.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.StubServer.HttpError;
import server.StubServer.Req;

import static server.Routes.by;
import static server.Routes.current;
import static server.Routes.mine;
import static server.Routes.need;
import static server.Routes.view;
import static server.Store.is;
import static server.Store.num;
import static server.Store.str;

final class TestModule {

    private TestModule() {
    }

    /** Words shown per group of the literacy test. */
    private static final int GROUP = 9;

    /** The frequency bands a literacy test walks through: [from, to] ranks. */
    private static final int[][] BANDS = {{1, 1000}, {1001, 2500}, {2501, 3500}};

    private static JsonObject user(Req r, JsonObject u) {
        JsonObject v = view(r, "users", u);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "photo", "nickname", "phone", "username", "grade"}) {
            o.add(k, v.get(k));
        }
        return o;
    }

    /** The caller's open literacy test, or null. */
    private static JsonObject openTest(Req r) {
        return current.store.first("literacyTests", x -> is(x, "userId", r.userId()) && !x.get("finish").getAsBoolean());
    }

    /** The estimate of known characters: per band, the share known times the band's width. */
    private static int estimate(JsonObject test) {
        double total = 0;
        for (int b = 0; b < BANDS.length; b++) {
            int band = b;
            List<JsonObject> answers = current.store.where("literacyAnswers", x -> is(x, "testId", str(test, "id")) && num(x, "group") == band);
            if (answers.isEmpty()) {
                continue;
            }
            int known = 0;
            for (JsonObject a : answers) {
                if (num(a, "score") >= 60) {
                    known++;
                }
            }
            total += (double) known / answers.size() * (BANDS[b][1] - BANDS[b][0] + 1);
        }
        return (int) Math.round(total);
    }

    private static JsonObject kindView(Req r, JsonObject kind) {
        JsonObject o = new JsonObject();
        o.add("id", kind.get("id"));
        o.add("name", kind.get("name"));
        JsonArray levels = new JsonArray();
        int min = 3;
        List<JsonObject> ls = Routes.sorted(current.store.where("rhetoricLevels", by("kindId", str(kind, "id"))), "order", false);
        for (JsonObject l : ls) {
            JsonObject res = current.store.first("rhetoricResults", x -> is(x, "userId", r.userId()) && is(x, "levelId", str(l, "id")));
            int star = res == null ? 0 : (int) num(res, "star");
            min = Math.min(min, star);
            JsonObject lv = new JsonObject();
            lv.add("id", l.get("id"));
            lv.add("title", l.get("title"));
            lv.addProperty("star", star);
            levels.add(lv);
        }
        o.addProperty("star", ls.isEmpty() ? 0 : min);
        o.add("levels", levels);
        return o;
    }

    static void register(StubServer s) {
        // ---- literacy test
        s.on("POST", "yueyeya/words/evaluation", r -> {
            JsonObject test = openTest(r);
            if (test == null) {
                test = new JsonObject();
                test.add("userId", Store.idValue(r.userId()));
                test.addProperty("group", 0);
                test.addProperty("finish", false);
                s.store.insert("literacyTests", test);
            }
            JsonObject o = new JsonObject();
            o.add("id", test.get("id"));
            o.addProperty("enabled", true);
            return o;
        });
        s.on("GET", "yueyeya/words/evaluation/range", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("minCount", GROUP * 2);
            o.addProperty("maxCount", GROUP * BANDS.length);
            return o;
        });
        s.on("GET", "yueyeya/words/evaluation/{id}/data", r -> {
            JsonObject test = need("literacyTests", r.p("id"));
            int group = (int) num(test, "group");
            JsonObject o = new JsonObject();
            o.addProperty("group", group);
            if (group >= BANDS.length || test.get("finish").getAsBoolean()) {
                o.addProperty("finish", true);
                o.add("words", new JsonArray());
                return o;
            }
            o.addProperty("finish", false);
            o.addProperty("leftBorder", BANDS[group][0]);
            o.addProperty("rightBorder", BANDS[group][1]);
            JsonArray words = new JsonArray();
            for (JsonObject w : Routes.sorted(s.store.where("literacyWords", x -> num(x, "rank") >= BANDS[group][0] && num(x, "rank") <= BANDS[group][1]), "rank", false)) {
                if (words.size() < GROUP) {
                    JsonObject v = new JsonObject();
                    v.add("id", w.get("id"));
                    v.add("word", w.get("word"));
                    v.addProperty("isKnow", 0);
                    v.addProperty("score", "0");
                    words.add(v);
                }
            }
            o.add("words", words);
            return o;
        });
        s.on("POST", "yueyeya/words/evaluation/{id}/save", r -> {
            JsonObject test = need("literacyTests", r.p("id"));
            int group = (int) num(test, "group");
            for (JsonElement e : r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray()) {
                JsonObject a = e.getAsJsonObject();
                JsonObject rec = new JsonObject();
                rec.add("testId", test.get("id"));
                rec.add("wordId", a.get("wordId"));
                rec.addProperty("group", group);
                rec.addProperty("score", Routes.parseInt(str(a, "score"), 0));
                s.store.insert("literacyAnswers", rec);
            }
            // the next band only when this one was mostly known
            List<JsonObject> answers = s.store.where("literacyAnswers", x -> is(x, "testId", str(test, "id")) && num(x, "group") == group);
            int known = 0;
            for (JsonObject a : answers) {
                if (num(a, "score") >= 60) {
                    known++;
                }
            }
            boolean goOn = known * 2 > answers.size() && group + 1 < BANDS.length;
            test.addProperty("group", group + 1);
            if (!goOn) {
                test.addProperty("group", BANDS.length);
            }
            return Routes.ok();
        });
        s.on("POST", "yueyeya/words/evaluation/{id}/finish", r -> {
            JsonObject test = need("literacyTests", r.p("id"));
            test.addProperty("finish", true);
            test.addProperty("masteryCount", estimate(test));
            test.addProperty("date", System.currentTimeMillis());
            return report(r);
        });
        s.on("GET", "yueyeya/words/evaluation/report", r -> report(r));
        s.on("GET", "yueyeya/literacy/ranking", r -> {
            List<JsonObject> best = new ArrayList<>();
            for (JsonObject u : s.store.coll("users")) {
                JsonObject top = null;
                for (JsonObject t : s.store.where("literacyTests", x -> is(x, "userId", str(u, "id")) && x.get("finish").getAsBoolean())) {
                    if (top == null || num(t, "masteryCount") > num(top, "masteryCount")) {
                        top = t;
                    }
                }
                if (top != null) {
                    JsonObject row = new JsonObject();
                    row.add("user", user(r, u));
                    row.add("masteryCount", top.get("masteryCount"));
                    row.add("createTime", top.get("date"));
                    row.add("userId", u.get("id"));
                    best.add(row);
                }
            }
            return ranked(r, best, "masteryCount");
        });

        // ---- rhetoric practice
        s.on("GET", "yueyeya/rhetoric", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject kind : Routes.sorted(new ArrayList<>(s.store.coll("rhetoric")), "id", false)) {
                a.add(kindView(r, kind));
            }
            return a;
        });
        s.on("GET", "yueyeya/rhetoric/{levelId}/questions", r -> {
            need("rhetoricLevels", r.p("levelId"));
            JsonArray a = new JsonArray();
            for (JsonObject q : s.store.where("rhetoricQuestions", by("levelId", r.p("levelId")))) {
                JsonObject v = view(r, "rhetoricQuestions", q);
                v.remove("options");
                a.add(v);
            }
            return a;
        });
        s.on("GET", "yueyeya/rhetoric/question/{id}", r -> {
            JsonObject q = need("rhetoricQuestions", r.p("id"));
            return q.has("options") ? q.get("options") : new JsonArray();
        });
        s.on("POST", "yueyeya/rhetoric/{levelId}/questions", r -> {
            JsonObject level = need("rhetoricLevels", r.p("levelId"));
            JsonArray answers = r.body.isJsonArray() ? r.body.getAsJsonArray()
                    : r.obj().has("userAns") ? r.obj().getAsJsonArray("userAns") : new JsonArray();
            int right = 0;
            for (JsonElement e : answers) {
                JsonObject a = e.getAsJsonObject();
                JsonObject q = s.store.find("rhetoricQuestions", str(a, "questionId"));
                if (q == null) {
                    continue;
                }
                boolean ok = a.has("result") && a.get("result").getAsBoolean();
                if (ok) {
                    right++;
                } else {
                    JsonObject wrong = new JsonObject();
                    wrong.add("userId", Store.idValue(r.userId()));
                    wrong.add("levelId", level.get("id"));
                    wrong.add("questionId", q.get("id"));
                    JsonObject question = new JsonObject();
                    question.add("title", q.get("title"));
                    wrong.add("question", question);
                    wrong.addProperty("optionJson", StubServer.GSON.toJson(a.has("optionJson") ? a.get("optionJson") : q.get("options")));
                    wrong.add("answer", a.get("answerId"));
                    s.store.insert("rhetoricWrong", wrong);
                }
            }
            int total = Math.max(1, answers.size());
            int star = right == total ? 3 : right * 3 >= total * 2 ? 2 : right * 3 >= total ? 1 : 0;
            JsonObject res = s.store.first("rhetoricResults", x -> is(x, "userId", r.userId()) && is(x, "levelId", str(level, "id")));
            if (res == null) {
                res = new JsonObject();
                res.add("userId", Store.idValue(r.userId()));
                res.add("levelId", level.get("id"));
                s.store.insert("rhetoricResults", res);
            }
            res.addProperty("star", Math.max(star, (int) num(res, "star")));
            res.addProperty("createTime", System.currentTimeMillis());
            JsonObject o = new JsonObject();
            o.addProperty("star", star);
            o.addProperty("right", right);
            o.addProperty("total", answers.size());
            return o;
        });
        s.on("GET", "yueyeya/rhetoric/wrong/herarchy", r -> {
            Set<String> levels = new HashSet<>();
            for (JsonObject w : mine(r, "rhetoricWrong")) {
                levels.add(str(w, "levelId"));
            }
            JsonArray a = new JsonArray();
            for (JsonObject kind : s.store.coll("rhetoric")) {
                JsonArray rl = new JsonArray();
                for (JsonObject l : s.store.where("rhetoricLevels", x -> is(x, "kindId", str(kind, "id")) && levels.contains(str(x, "id")))) {
                    JsonObject lv = new JsonObject();
                    lv.add("id", l.get("id"));
                    lv.add("title", l.get("title"));
                    rl.add(lv);
                }
                if (rl.size() > 0) {
                    JsonObject k = new JsonObject();
                    k.add("id", kind.get("id"));
                    k.add("name", kind.get("name"));
                    k.add("rLevels", rl);
                    a.add(k);
                }
            }
            return a;
        });
        s.on("GET", "yueyeya/rhetoric/{levelId}/wrong/questions", r -> page(r, s.store.where("rhetoricWrong",
                x -> is(x, "userId", r.userId()) && is(x, "levelId", r.p("levelId")))));
        s.on("POST", "yueyeya/rhetoric/record/{id}", r -> {
            JsonObject w = need("rhetoricWrong", r.p("id"));
            if (!is(w, "userId", r.userId())) {
                throw new HttpError(403, "not your record");
            }
            s.store.remove("rhetoricWrong", r.p("id"));
            return Routes.ok();
        });
        s.on("GET", "yueyeya/rhetoric/ranking", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : s.store.coll("users")) {
                List<JsonObject> results = s.store.where("rhetoricResults", by("userId", str(u, "id")));
                if (results.isEmpty()) {
                    continue;
                }
                int stars = 0;
                JsonObject last = null;
                long time = 0;
                for (JsonObject res : results) {
                    stars += num(res, "star");
                    JsonObject l = s.store.find("rhetoricLevels", str(res, "levelId"));
                    if (l != null && (last == null || num(res, "createTime") >= time)) {
                        last = l;
                        time = num(res, "createTime");
                    }
                }
                JsonObject row = new JsonObject();
                row.add("user", user(r, u));
                row.addProperty("count", stars);
                row.addProperty("createTime", time);
                if (last != null) {
                    JsonObject level = new JsonObject();
                    level.add("title", last.get("title"));
                    JsonObject kind = s.store.find("rhetoric", str(last, "kindId"));
                    JsonObject k = new JsonObject();
                    k.add("name", kind == null ? null : kind.get("name"));
                    level.add("rhetoric", k);
                    row.add("level", level);
                }
                row.add("userId", u.get("id"));
                rows.add(row);
            }
            return ranked(r, rows, "count");
        });
    }

    private static JsonObject report(Req r) {
        JsonObject last = null;
        for (JsonObject t : current.store.where("literacyTests", x -> is(x, "userId", r.userId()) && x.get("finish").getAsBoolean())) {
            if (last == null || num(t, "date") >= num(last, "date")) {
                last = t;
            }
        }
        JsonObject o = new JsonObject();
        if (last != null) {
            o.add("masteryCount", last.get("masteryCount"));
            o.add("date", last.get("date"));
        }
        return o;
    }

    /** A ranking page: rows by the key, and the caller's own row under context.userRank. */
    private static JsonObject ranked(Req r, List<JsonObject> rows, String key) {
        Store.sort(rows, key, true);
        List<JsonElement> items = new ArrayList<>();
        JsonArray userRank = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i);
            row.addProperty("rank", i + 1);
            if (is(row, "userId", r.userId())) {
                userRank.add(row.deepCopy());
            }
            row.remove("userId");
            items.add(row);
        }
        JsonObject page = Routes.pageOf(r, items);
        JsonObject context = new JsonObject();
        context.add("userRank", userRank);
        page.add("context", context);
        return page;
    }

    private static JsonObject page(Req r, List<JsonObject> recs) {
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject x : recs) {
            items.add(view(r, "rhetoricWrong", x));
        }
        return Routes.pageOf(r, items);
    }
}
