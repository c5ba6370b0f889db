/*
 * Stand-in for the reading platform's REST server, which can't be had here.
 * Reference data and the learning modules: areas, schools, grades and periods; the reading map;
 * the character wall ("words" + the caller's "wordStatus"); vocabulary terms ("terms" +
 * "termStatus"); sentences ("sentences" + "sentenceStatus" + "sentenceQuestions"); ancient-poem
 * levels ("poemLevels" + "poemResults"); rhetoric mastery; unit writing ("unitWrites", scored on the points of "unitRemarkPoints").
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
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

final class Learning {

    private Learning() {
    }

    /** id -> name map of the areas of a level under a parent (the app reads Map<String, String>). */
    private static JsonObject areas(String level, String parentId) {
        JsonObject o = new JsonObject();
        for (JsonObject a : current.store.where("areas", x -> is(x, "level", level) && (parentId == null || is(x, "parentId", parentId)))) {
            o.addProperty(str(a, "id"), str(a, "name"));
        }
        return o;
    }

    /** The caller's status value of an item (0 = not learnt) from a status collection. */
    private static int status(Req r, String coll, String key, String id) {
        JsonObject st = current.store.first(coll, x -> is(x, "userId", r.userId()) && is(x, key, id));
        return st == null ? 0 : (int) num(st, "status");
    }

    private static void setStatus(Req r, String coll, String key, String id, int value) {
        JsonObject st = current.store.first(coll, x -> is(x, "userId", r.userId()) && is(x, key, id));
        if (st == null) {
            st = new JsonObject();
            st.add("userId", Store.idValue(r.userId()));
            st.add(key, Store.idValue(id));
            current.store.insert(coll, st);
        }
        st.addProperty("status", value);
    }

    private static JsonObject word(Req r, JsonObject w) {
        JsonObject v = view(r, "words", w);
        v.addProperty("value", status(r, "wordStatus", "wordId", str(w, "id")));
        JsonObject c = current.store.find("catalogs", str(w, "catalogId"));
        v.addProperty("catalogName", c == null ? "" : str(c, "name"));
        v.add("catalog", c == null ? null : view(r, "catalogs", c));
        return v;
    }

    /** The character wall of the caller: all words, learnt counts, books and catalogs they come from. */
    private static JsonObject wall(Req r, List<JsonObject> words) {
        StubServer s = current;
        JsonObject o = new JsonObject();
        JsonArray arr = new JsonArray();
        JsonArray learnt = new JsonArray();
        JsonArray learning = new JsonArray();
        JsonObject books = new JsonObject();
        JsonObject catalogs = new JsonObject();
        int grasped = 0;
        for (JsonObject w : words) {
            JsonObject v = word(r, w);
            arr.add(v);
            if (num(v, "value") == 1) {
                grasped++;
                learnt.add(v);
            } else if (num(v, "value") == 2) {
                learning.add(v);
            }
            JsonObject b = s.store.find("books", str(w, "bookId"));
            if (b != null) {
                books.add(str(b, "id"), view(r, "books", b));
            }
            JsonObject c = s.store.find("catalogs", str(w, "catalogId"));
            if (c != null) {
                catalogs.add(str(c, "id"), view(r, "catalogs", c));
            }
        }
        learnt = semesterWords(r, learnt);
        learning = semesterWords(r, learning);
        JsonObject semesters = new JsonObject();
        for (JsonObject sem : s.store.coll("semesters")) {
            semesters.add(str(sem, "id"), view(r, "semesters", sem));
        }
        o.addProperty("allWord", s.store.coll("words").size());
        o.addProperty("graspedNum", grasped);
        o.add("words", arr);
        o.add("learnWords", learnt);
        o.add("learningWords", learning);
        o.add("books", books);
        o.add("catalogs", catalogs);
        o.add("semesters", semesters);
        o.addProperty("updateTime", Routes.today());
        return o;
    }

    /** Words grouped as the wall lists them: [{semesterId, semesterName, catalogWords:[{catalogId, catalogName, words}]}]. */
    private static JsonArray semesterWords(Req r, JsonArray words) {
        JsonArray out = new JsonArray();
        for (JsonObject sem : current.store.coll("semesters")) {
            JsonArray catalogWords = new JsonArray();
            for (JsonObject c : current.store.where("catalogs", by("semesterId", str(sem, "id")))) {
                JsonArray ws = new JsonArray();
                for (JsonElement w : words) {
                    if (is(w.getAsJsonObject(), "catalogId", str(c, "id"))) {
                        ws.add(w);
                    }
                }
                if (ws.size() > 0) {
                    JsonObject cw = new JsonObject();
                    cw.add("catalogId", c.get("id"));
                    cw.add("catalogName", c.get("name"));
                    cw.add("semesterName", sem.get("name"));
                    cw.add("catalog", view(r, "catalogs", c));
                    cw.add("book", view(r, "books", current.store.find("books", str(c, "bookId"))));
                    cw.add("words", ws);
                    catalogWords.add(cw);
                }
            }
            if (catalogWords.size() > 0) {
                JsonObject o = new JsonObject();
                o.add("semesterId", sem.get("id"));
                o.add("semesterName", sem.get("name"));
                o.add("catalogWords", catalogWords);
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject gradeCount(Req r, JsonObject grade) {
        List<JsonObject> terms = current.store.where("terms", by("gradeId", str(grade, "id")));
        int mastered = 0;
        for (JsonObject t : terms) {
            if (status(r, "termStatus", "termId", str(t, "id")) == 1) {
                mastered++;
            }
        }
        JsonObject o = new JsonObject();
        o.add("id", grade.get("id"));
        o.add("name", grade.get("name"));
        o.addProperty("wordsCount", terms.size());
        o.addProperty("allTermsCount", terms.size());
        o.addProperty("masteryCount", mastered);
        o.addProperty("mastery", terms.isEmpty() ? 0 : mastered * 100 / terms.size());
        return o;
    }

    /** The app's levels of a term: 0 重点学 (emphasis), 1 待巩固 (steady), 2 已掌握 (mastery). */
    private static final List<String> TERM_TYPES = java.util.Arrays.asList("emphasis", "steady", "mastery");

    /** The caller's level of a term in the app's codes; stored statuses are 1 mastered, 2 to consolidate. */
    private static int termLevel(Req r, JsonObject t) {
        int st = status(r, "termStatus", "termId", str(t, "id"));
        return st == 1 ? 2 : st == 2 ? 1 : 0;
    }

    private static JsonObject term(Req r, JsonObject t) {
        JsonObject v = view(r, "terms", t);
        // the share mastered, as the app reads it: under 0.6 重点学, under 0.8 待巩固, else 已掌握
        v.addProperty("score", new double[]{0, 0.6, 1}[termLevel(r, t)]);
        return v;
    }

    /** SentenceContent: a sentence with the caller's mastery, its chapter (as the resource of the text) and tips. */
    private static JsonObject sentence(Req r, JsonObject sn) {
        JsonObject v = view(r, "sentences", sn);
        int st = status(r, "sentenceStatus", "sentenceId", str(sn, "id"));
        v.addProperty("masterSituation", st);
        v.addProperty("percent", st == 1 ? "1" : st == 2 ? "0.5" : "0");
        JsonArray chapter = new JsonArray();
        JsonObject ch = new JsonObject();
        JsonObject resAct = new JsonObject();
        JsonObject file = new JsonObject();
        file.add("name", sn.get("chapterName"));
        file.add("title", sn.get("chapterName"));
        // SentenceTuijianAdapter shows the file as an upload names it (uploadFile.name)
        JsonObject upload = new JsonObject();
        upload.add("name", sn.get("chapterName"));
        file.add("uploadFile", upload);
        resAct.add("resFile", file);
        ch.add("resAct", resAct);
        chapter.add(ch);
        v.add("chapter", chapter);
        return v;
    }

    /**
     * Sentences grouped by type, then by item: [{type, sentences:[{id, name, sUser:{score}, contents:[…]}]}];
     * both types always, 复句 (complex) first and 单句 (single) second, as the app reads them.
     */
    private static JsonArray sentenceGroups(Req r, List<JsonObject> sentences) {
        JsonArray out = new JsonArray();
        for (String t : new String[]{"复句", "单句"}) {
            JsonObject g = new JsonObject();
            g.addProperty("type", t);
            JsonArray items = new JsonArray();
            List<String> itemIds = new ArrayList<>();
            for (JsonObject sn : sentences) {
                if (is(sn, "type", t) && !itemIds.contains(str(sn, "itemId"))) {
                    itemIds.add(str(sn, "itemId"));
                }
            }
            for (String itemId : itemIds) {
                JsonObject item = new JsonObject();
                JsonArray contents = new JsonArray();
                int mastered = 0;
                for (JsonObject sn : sentences) {
                    if (is(sn, "type", t) && is(sn, "itemId", itemId)) {
                        item.add("name", sn.get("item"));
                        JsonObject c = sentence(r, sn);
                        if (num(c, "masterSituation") == 1) {
                            mastered++;
                        }
                        contents.add(c);
                    }
                }
                item.add("id", Store.idValue(itemId));
                JsonObject su = new JsonObject();
                su.addProperty("score", contents.size() == 0 ? "0" : String.valueOf((double) mastered / contents.size()));
                item.add("sUser", su);
                item.add("contents", contents);
                items.add(item);
            }
            g.add("sentences", items);
            out.add(g);
        }
        return out;
    }

    /** {masteryCount, toConsolidateCount, unMasteredCount, allCount} of a module for the caller. */
    private static JsonObject mastery(Req r, String module, String coll, String statusColl, String key) {
        List<JsonObject> all = current.store.coll(coll);
        int m = 0;
        int c = 0;
        for (JsonObject x : all) {
            int st = status(r, statusColl, key, str(x, "id"));
            if (st == 1) {
                m++;
            } else if (st == 2) {
                c++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("module", module);
        o.addProperty("masteryCount", m);
        o.addProperty("toConsolidateCount", c);
        o.addProperty("unMasteredCount", all.size() - m - c);
        o.addProperty("allCount", all.size());
        o.addProperty("grade", str(r.user, "grade"));
        return o;
    }

    private static JsonObject poemLevelView(Req r, JsonObject level, int star) {
        JsonObject v = view(r, "poemLevels", level);
        v.addProperty("star", star);
        v.remove("questions");
        return v;
    }

    /** A poem type's checkpoints in their order. */
    static List<JsonObject> typeLevels(String typeId) {
        return Routes.sorted(current.store.where("poemLevels", by("typeId", typeId)), "order", false);
    }

    /**
     * A checkpoint's 13 DanXuan questions, built from its poem ("lines", "name", "author") and the
     * other poems of its type, which give the wrong choices; the answer is the right choice's index.
     */
    static JsonArray poemQuestions(JsonObject level) {
        List<JsonObject> poems = typeLevels(str(level, "typeId"));
        int at = 0;
        for (int i = 0; i < poems.size(); i++) {
            if (is(poems.get(i), "id", str(level, "id"))) {
                at = i;
            }
        }
        String title = "《" + str(level, "name") + "》";
        String[] lines = poemLines(level);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            text.append(lines[i]).append(i % 2 == 0 ? "，" : "。");
        }
        JsonArray out = new JsonArray();
        for (int k = 0; k < 13; k++) {
            String content;
            if (k < 3) {
                content = lines[k] + "，下一句是？";
            } else if (k < 6) {
                content = lines[k - 2] + "，上一句是？";
            } else if (k < 10) {
                content = "“" + lines[k - 6] + "”出自哪首诗？";
            } else {
                content = title + (k == 10 ? "的作者是？" : k == 11 ? "的第一句是？" : "的最后一句是？");
            }
            int answer = (k + 1) % 3;
            JsonArray choices = new JsonArray();
            for (int c = 0, other = 1; c < 3; c++) {
                JsonObject poem = c == answer ? level : poems.get((at + other++) % poems.size());
                String[] l = poemLines(poem);
                String v = k < 3 ? l[k + 1] : k < 6 ? l[k - 3] : k < 10 ? "《" + str(poem, "name") + "》"
                        : k == 10 ? str(poem, "author") : k == 11 ? l[0] : l[l.length - 1];
                JsonObject choice = new JsonObject();
                choice.addProperty("content", (char) ('A' + c) + ". " + v);
                choices.add(choice);
            }
            JsonObject q = new JsonObject();
            q.addProperty("id", str(level, "id") + "-" + (k + 1));
            q.addProperty("exerciseQuestionsId", str(level, "id") + "-" + (k + 1));
            q.addProperty("type", "DanXuan");
            q.addProperty("content", content);
            q.add("choices", choices);
            q.addProperty("answer", String.valueOf(answer));
            q.addProperty("analysis", "出自" + str(level, "author") + title + "：" + text);
            out.add(q);
        }
        return out;
    }

    private static String[] poemLines(JsonObject poem) {
        JsonArray a = poem.getAsJsonArray("lines");
        String[] lines = new String[a.size()];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = a.get(i).getAsString();
        }
        return lines;
    }

    static void register(StubServer s) {
        // ---- areas, schools, grades, periods
        s.open("GET", "area/provinces", r -> areas("province", null));
        s.open("GET", "area/provinces/{id}/cities", r -> areas("city", r.p("id")));
        s.open("GET", "area/cities/{id}/counties", r -> areas("county", r.p("id")));
        s.open("GET", "schools", r -> list(r, "schools", s.store.where("schools", x -> (!r.has("province") || is(x, "provinceId", r.p("province")))
                && (!r.has("city") || is(x, "cityId", r.p("city"))) && (!r.has("county") || is(x, "countyId", r.p("county"))))));
        s.open("GET", "schools/{id}/grades", r -> {
            need("schools", r.p("id"));
            return list(r, "schoolGrades", s.store.coll("schoolGrades"));
        });
        s.open("GET", "outlines/codes/periods", r -> list(r, "periods", s.store.coll("periods")));
        s.open("GET", "outlines/codes/grades", r -> list(r, "schoolGrades", s.store.coll("schoolGrades")));
        s.open("GET", "outlines/codes/periods/{period}/grades", r -> list(r, "schoolGrades", s.store.where("schoolGrades", by("periodId", r.p("period")))));
        s.open("GET", "outlines/codes/periods/{period}/enrollmentYear", r -> {
            // the grade a class that enrolled in "year" is in now (school years start in September)
            java.util.Calendar now = java.util.Calendar.getInstance();
            int schoolYear = now.get(java.util.Calendar.YEAR) - (now.get(java.util.Calendar.MONTH) < java.util.Calendar.SEPTEMBER ? 1 : 0);
            int index = schoolYear - Routes.parseInt(r.p("year"), schoolYear);
            List<JsonObject> grades = s.store.where("schoolGrades", by("periodId", r.p("period")));
            if (index < 0 || index >= grades.size()) {
                throw new HttpError(404, "no grade for that enrolment year");
            }
            return view(r, "schoolGrades", grades.get(index));
        });

        // ---- reading map and mastery
        s.on("GET", "yueyeya/read/map", r -> {
            JsonArray a = new JsonArray();
            a.add(mastery(r, "word", "words", "wordStatus", "wordId"));
            a.add(mastery(r, "terms", "terms", "termStatus", "termId"));
            a.add(mastery(r, "sentence", "sentences", "sentenceStatus", "sentenceId"));
            a.add(mastery(r, "rhetoric", "rhetoric", "rhetoricStatus", "rhetoricId"));
            return a;
        });
        s.on("GET", "yueyeya/sentence/find/mastery/count", r -> mastery(r, "sentence", "sentences", "sentenceStatus", "sentenceId"));
        s.on("GET", "yueyeya/rhetoric/master", r -> {
            JsonObject m = mastery(r, "rhetoric", "rhetoric", "rhetoricStatus", "rhetoricId");
            JsonArray items = new JsonArray();
            for (JsonObject x : s.store.where("rhetoric", x -> !r.has("gradeId") || is(x, "gradeId", r.p("gradeId")))) {
                JsonObject v = view(r, "rhetoric", x);
                v.addProperty("master", status(r, "rhetoricStatus", "rhetoricId", str(x, "id")));
                items.add(v);
            }
            m.add("rhetoric", items);
            return m;
        });
        s.on("GET", "yueyeya/words/master/report", r -> {
            JsonObject m = mastery(r, "word", "words", "wordStatus", "wordId");
            JsonObject o = new JsonObject();
            JsonObject standard = s.store.first("wordStandards", by("grade", str(r.user, "grade")));
            o.add("wordAmount", standard == null ? null : standard.get("wordAmount"));
            o.addProperty("grade", str(r.user, "grade"));
            int amount = (int) num(m, "masteryCount");
            o.addProperty("level", amount * 2 >= num(m, "allCount") ? "优秀" : amount > 0 ? "良好" : "待提高");
            o.add("standred", list(r, "wordStandards", s.store.coll("wordStandards")));
            return o;
        });

        // ---- character wall
        s.on("GET", "yueyeya/user/words", r -> wall(r, s.store.coll("words")));
        s.on("GET", "yueyeya/words/user/condition", r -> wall(r, s.store.coll("words")));
        s.on("GET", "yueyeya/words/emphasis/learn", r -> {
            int type = Routes.parseInt(r.p("type"), 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : s.store.coll("words")) {
                if (status(r, "wordStatus", "wordId", str(w, "id")) == type) {
                    out.add(w);
                }
            }
            // ReportActivity reads type 0's words (重点掌握) under learnWords and type 1's (保持良好) under learningWords
            JsonObject o = wall(r, out);
            JsonArray ws = new JsonArray();
            out.forEach(w -> ws.add(word(r, w)));
            o.add(type == 0 ? "learnWords" : "learningWords", semesterWords(r, ws));
            return o;
        });
        s.on("GET", "yueyeya/words", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject w : s.store.where("words", x -> !r.has("word") || str(x, "word").contains(r.p("word")) || r.p("word").contains(str(x, "word")))) {
                a.add(word(r, w));
            }
            return a;
        });
        // words built with a character (组词): right when it holds the character and is a known compound or term
        StubServer.Handler checkWords = r -> {
            String ch = r.p("word", "");
            JsonArray out = new JsonArray();
            for (String w : r.p("words", "").split("[,，\\s]+")) {
                if (w.isEmpty()) {
                    continue;
                }
                boolean known = s.store.first("compounds", x -> is(x, "word", w)) != null || s.store.first("terms", x -> is(x, "terms", w)) != null;
                JsonObject o = new JsonObject();
                o.addProperty("word", w);
                o.addProperty("isRight", known && (ch.isEmpty() || w.contains(ch)));
                out.add(o);
            }
            return out;
        };
        s.on("GET", "yueyeya/words/check", checkWords);
        s.on("GET", "yueyeya/words/check/practice", checkWords);
        s.on("POST", "yueyeya/words/{id}/learn", r -> {
            JsonObject w = need("words", r.p("id"));
            setStatus(r, "wordStatus", "wordId", str(w, "id"), 1);
            JsonObject rec = new JsonObject();
            rec.add("userId", Store.idValue(r.userId()));
            rec.add("wordId", w.get("id"));
            rec.addProperty("content", r.p("content", ""));
            s.store.insert("userWords", rec);
            return word(r, w);
        });
        s.on("GET", "yueyeya/word/{id}/catalog", r -> word(r, need("words", r.p("id"))));
        s.on("GET", "yueyeya/word/{id}/detail", r -> {
            JsonObject w = need("words", r.p("id"));
            if (status(r, "wordStatus", "wordId", r.p("id")) == 0) {
                setStatus(r, "wordStatus", "wordId", r.p("id"), 2);
            }
            JsonObject v = view(r, "words", w);
            JsonArray similars = new JsonArray();
            for (JsonObject x : s.store.where("words", x -> is(x, "radical", str(w, "radical")) && !is(x, "id", str(w, "id")))) {
                JsonObject sim = new JsonObject();
                sim.add("word", x.get("word"));
                sim.add("pinYins", x.get("pinYins"));
                similars.add(sim);
            }
            v.add("similars", similars);
            return v;
        });
        s.on("GET", "yueyeya/word/{id}/example", r -> {
            JsonObject w = need("words", r.p("id"));
            JsonObject o = new JsonObject();
            o.add("wordName", w.get("word"));
            JsonObject c = s.store.find("catalogs", str(w, "catalogId"));
            String sentence = "";
            if (c != null) {
                for (String part : str(c, "content").split("[。！？\n]")) {
                    if (part.contains(str(w, "word"))) {
                        sentence = part.trim() + "。";
                        break;
                    }
                }
            }
            o.addProperty("exampleSentence", sentence);
            JsonArray chapter = new JsonArray();
            if (c != null) {
                JsonObject ch = new JsonObject();
                JsonObject resAct = new JsonObject();
                JsonObject file = new JsonObject();
                file.add("name", c.get("name"));
                file.add("title", c.get("name"));
                resAct.add("resFile", file);
                resAct.add("id", c.get("id"));
                ch.add("resAct", resAct);
                chapter.add(ch);
            }
            o.add("chapter", chapter);
            return o;
        });
        s.on("GET", "yueyeya/books/periods/{period}/semesters/catalogs", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject sem : s.store.coll("semesters")) {
                JsonObject v = view(r, "semesters", sem);
                v.add("catalogs", semesterCatalogs(r, sem));
                a.add(v);
            }
            return a;
        });
        s.on("GET", "yueyeya/books/semesters/{id}/catalogs", r -> semesterCatalogs(r, need("semesters", r.p("id"))));
        s.on("GET", "yueyeya/books/catalogs/{catalogId}/words", r -> twoAndFour(r, r.p("catalogId")));

        // ---- vocabulary terms
        s.on("GET", "yueyeya/words/evaluation/find", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : s.store.coll("bookGrades")) {
                a.add(gradeCount(r, g));
            }
            return a;
        });
        s.on("GET", "yueyeya/words/evaluation/find/allCount", r -> {
            JsonObject o = new JsonObject();
            int all = 0;
            int m = 0;
            for (JsonObject g : s.store.coll("bookGrades")) {
                JsonObject c = gradeCount(r, g);
                all += num(c, "allTermsCount");
                m += num(c, "masteryCount");
            }
            o.addProperty("allTermsCount", all);
            o.addProperty("wordsCount", all);
            o.addProperty("masteryCount", m);
            o.addProperty("mastery", all == 0 ? 0 : m * 100 / all);
            return o;
        });
        s.on("GET", "yueyeya/words/evaluation/find/{gradeId}/words", r -> {
            JsonObject grade = s.store.find("bookGrades", r.p("gradeId"));
            JsonObject o = new JsonObject();
            JsonArray terms = new JsonArray();
            for (JsonObject t : s.store.where("terms", by("gradeId", r.p("gradeId")))) {
                boolean typeOk = !r.has("type") || termLevel(r, t) == TERM_TYPES.indexOf(r.p("type"));
                if (typeOk && (!r.has("words") || str(t, "terms").contains(r.p("words")))) {
                    terms.add(term(r, t));
                }
            }
            JsonObject code = grade == null ? new JsonObject() : gradeCount(r, grade);
            if (r.has("type")) {
                code.addProperty("wordsCount", terms.size());
            }
            o.add("outlineCode", code);
            o.add("terms", terms);
            o.add("allTermsCount", code.get("allTermsCount"));
            o.add("masteryCount", code.get("masteryCount"));
            return o;
        });
        s.on("GET", "yueyeya/words/evaluation/find/terms/{id}/detail", r -> {
            JsonObject t = need("terms", r.p("id"));
            JsonObject v = view(r, "terms", t);
            v.add("terms", term(r, t));
            v.add("resActivities", list(r, "resources", s.store.where("resources", x -> is(x, "termId", r.p("id")))));
            return v;
        });
        s.on("POST", "yueyeya/words/evaluation/update/terms/{id}/status", r -> {
            need("terms", r.p("id"));
            int level = Routes.parseInt(r.p("status"), 2);
            setStatus(r, "termStatus", "termId", r.p("id"), level == 2 ? 1 : level == 1 ? 2 : 0);
            return Routes.ok();
        });

        // ---- sentences
        s.on("GET", "yueyeya/sentence/find", r -> sentenceGroups(r, s.store.coll("sentences")));
        s.on("GET", "yueyeya/sentence/find/details", r -> {
            // module 0 未掌握, 1 待巩固, 2 已掌握: the stored statuses none, 2 and 1
            Req who = r;
            if (r.has("studentId") && s.store.find("users", r.p("studentId")) != null) {
                who = new Req();
                who.user = s.store.find("users", r.p("studentId"));
                who.base = r.base;
            }
            Req of = who;
            int want = new int[]{0, 2, 1}[Math.max(0, Math.min(2, Routes.parseInt(r.p("module"), 0)))];
            return sentenceGroups(of, s.store.where("sentences", x -> !r.has("module") || status(of, "sentenceStatus", "sentenceId", str(x, "id")) == want));
        });
        s.on("GET", "yueyeya/sentence/{gradeId}/details", r -> sentenceGroups(r, s.store.where("sentences", by("gradeId", r.p("gradeId")))));
        s.on("GET", "yueyeya/sentence/find/{id}/details", r -> {
            JsonObject sn = need("sentences", r.p("id"));
            JsonArray a = new JsonArray();
            for (JsonObject x : s.store.where("sentences", by("itemId", str(sn, "itemId")))) {
                a.add(sentence(r, x));
            }
            return a;
        });
        s.on("GET", "yueyeya/sentence/find/{id}/explain", r -> {
            // a sentence's explanation, or a pattern's (the id is its sentences' itemId): their chapters, kits and words
            List<JsonObject> of = s.store.where("sentences", by("itemId", r.p("id")));
            if (of.isEmpty()) {
                return sentence(r, need("sentences", r.p("id")));
            }
            JsonObject v = new JsonObject();
            v.add("id", Store.idValue(r.p("id")));
            v.add("name", of.get(0).get("item"));
            for (String f : new String[]{"chapter", "kits", "recommendWords"}) {
                JsonArray a = new JsonArray();
                for (JsonObject sn : of) {
                    a.addAll(sentence(r, sn).getAsJsonArray(f));
                }
                v.add(f, a);
            }
            return v;
        });
        s.on("GET", "yueyeya/sentence/group/{groupId}/master", r -> {
            // the group's sentence groups: each sentence's percent is the share of the student members who mastered it
            JsonObject p = GroupRoutes.parentOf(r.p("groupId"));
            List<String> students = new ArrayList<>();
            for (JsonObject m : s.store.where("members", x -> is(x, "groupParentId", str(p, "id")) && num(x, "status") == 1)) {
                JsonObject u = s.store.find("users", str(m, "userId"));
                if (u != null && !Auth.isTeacher(u)) {
                    students.add(str(u, "id"));
                }
            }
            JsonArray out = sentenceGroups(r, s.store.coll("sentences"));
            for (JsonElement g : out) {
                for (JsonElement item : g.getAsJsonObject().getAsJsonArray("sentences")) {
                    double sum = 0;
                    JsonArray contents = item.getAsJsonObject().getAsJsonArray("contents");
                    for (JsonElement c : contents) {
                        String id = str(c.getAsJsonObject(), "id");
                        long mastered = students.stream().filter(u -> s.store.first("sentenceStatus", x -> is(x, "userId", u) && is(x, "sentenceId", id) && num(x, "status") == 1) != null).count();
                        double share = students.isEmpty() ? 0 : (double) mastered / students.size();
                        c.getAsJsonObject().addProperty("percent", String.valueOf(share));
                        sum += share;
                    }
                    item.getAsJsonObject().getAsJsonObject("sUser").addProperty("score", String.valueOf(contents.size() == 0 ? 0 : sum / contents.size()));
                }
            }
            return out;
        });
        s.on("GET", "yueyeya/sentence/group/{groupId}/content/{contentId}", r -> {
            // SentenceOneDetail for the module (0 未掌握, 1 待巩固, 2 已掌握: stored none, 2, 1): its students and
            // the share of the group's students who mastered the sentence (dSList, as of today)
            JsonObject p = GroupRoutes.parentOf(r.p("groupId"));
            need("sentences", r.p("contentId"));
            int level = new int[]{0, 2, 1}[Math.max(0, Math.min(2, Routes.parseInt(r.p("module"), 0)))];
            JsonArray users = new JsonArray();
            int students = 0;
            int mastered = 0;
            for (JsonObject m : s.store.where("members", x -> is(x, "groupParentId", str(p, "id")) && num(x, "status") == 1)) {
                JsonObject u = s.store.find("users", str(m, "userId"));
                if (u == null || Auth.isTeacher(u)) {
                    continue;
                }
                JsonObject st = s.store.first("sentenceStatus", x -> is(x, "userId", str(m, "userId")) && is(x, "sentenceId", r.p("contentId")));
                int status = st == null ? 0 : (int) num(st, "status");
                students++;
                mastered += status == 1 ? 1 : 0;
                if (status == level) {
                    users.add(view(r, "users", u));
                }
            }
            JsonObject day = new JsonObject();
            day.addProperty("date", Routes.today());
            day.addProperty("percent", String.valueOf(students == 0 ? 0 : (double) mastered / students));
            day.addProperty("show", true);
            JsonArray days = new JsonArray();
            days.add(day);
            JsonObject row = new JsonObject();
            row.add("users", users);
            row.add("dSList", days);
            JsonArray out = new JsonArray();
            out.add(row);
            return out;
        });
        s.on("GET", "yueyeya/sentence/content/{contentId}/question", r -> list(r, "sentenceQuestions", s.store.where("sentenceQuestions", by("contentId", r.p("contentId")))));
        s.on("POST", "yueyeya/sentence/content/{contentId}/question/{questionId}", r -> {
            JsonObject q = need("sentenceQuestions", r.p("questionId"));
            // the app judges the answer and sends result=true when it was right
            boolean right = Boolean.parseBoolean(r.p("result", "false"));
            if (right) {
                setStatus(r, "sentenceStatus", "sentenceId", r.p("contentId"), 1);
            } else if (status(r, "sentenceStatus", "sentenceId", r.p("contentId")) == 0) {
                setStatus(r, "sentenceStatus", "sentenceId", r.p("contentId"), 2);
            }
            JsonObject o = new JsonObject();
            o.addProperty("answer", str(q, "answer"));
            o.addProperty("resilt", right);
            o.addProperty("result", right);
            return o;
        });

        // ---- ancient poems
        s.on("GET", "yueyeya/exercise/poems", r -> {
            // PoemsMap per type: its checkpoints with the caller's stars; a type opens when the one
            // before has a starred checkpoint, star -1 = locked
            JsonArray a = new JsonArray();
            boolean open = true;
            for (JsonObject type : Routes.sorted(new ArrayList<>(s.store.coll("poemTypes")), "order", false)) {
                JsonArray points = new JsonArray();
                int stars = 0;
                int starred = 0;
                List<JsonObject> levels = typeLevels(str(type, "typeId"));
                boolean pointOpen = open;
                for (JsonObject level : levels) {
                    JsonObject res = s.store.first("poemResults", x -> is(x, "userId", r.userId()) && is(x, "levelId", str(level, "id")));
                    int star = res == null ? 0 : (int) num(res, "star");
                    JsonObject cp = new JsonObject();
                    cp.add("checkPointId", level.get("id"));
                    cp.add("name", level.get("name"));
                    cp.addProperty("star", star);
                    cp.addProperty("state", pointOpen ? 0 : 1);
                    cp.addProperty("unlock", pointOpen);
                    points.add(cp);
                    stars += star;
                    if (star > 0) {
                        starred++;
                    }
                    pointOpen = pointOpen && res != null;
                }
                JsonObject t = new JsonObject();
                JsonObject tt = new JsonObject();
                tt.add("typeId", type.get("typeId"));
                tt.add("type", type.get("type"));
                t.add("type", tt);
                t.add("checkPoint", points);
                t.addProperty("star", open ? (levels.isEmpty() ? 0 : Math.round((float) stars / levels.size())) : -1);
                a.add(t);
                open = open && starred > 0;
            }
            return a;
        });
        s.on("GET", "yueyeya/exercise/poems/{id}", r -> {
            JsonObject level = need("poemLevels", r.p("id"));
            JsonObject o = poemLevelView(r, level, 0);
            o.add("questions", poemQuestions(level));
            return o;
        });
        s.on("POST", "yueyeya/exercise/poems/{id}/{tips}", r -> {
            JsonObject level = need("poemLevels", r.p("id"));
            JsonObject answers = r.obj();
            int right = 0;
            JsonArray wrong = new JsonArray();
            for (JsonElement q : poemQuestions(level)) {
                JsonObject qo = q.getAsJsonObject();
                JsonElement given = answers.has(str(qo, "exerciseQuestionsId")) ? answers.get(str(qo, "exerciseQuestionsId")) : answers.get(str(qo, "id"));
                if (given != null && given.isJsonPrimitive() && given.getAsString().equalsIgnoreCase(str(qo, "answer"))) {
                    right++;
                } else {
                    JsonObject w = qo.deepCopy();
                    w.addProperty("respondence", given != null && given.isJsonPrimitive() ? given.getAsString() : "");
                    wrong.add(w);
                }
            }
            int tips = Routes.parseInt(r.p("tips"), 0);
            // PoetryExerciseActivity's score (a type's first checkpoint 3 points a question, a tip -1; else 5, a tip -2)
            // and PoetryFinishActivity's stars from it (50, 80, 90)
            int first = typeLevels(str(level, "typeId")).indexOf(level);
            int score = first == 0 ? (right * 3 - tips) * 100 / 39 : (right * 5 - tips * 2) * 100 / 65;
            int star = score >= 90 ? 3 : score >= 80 ? 2 : score >= 50 ? 1 : 0;
            JsonObject res = s.store.first("poemResults", x -> is(x, "userId", r.userId()) && is(x, "levelId", r.p("id")));
            if (res == null) {
                res = new JsonObject();
                res.add("userId", Store.idValue(r.userId()));
                res.add("levelId", level.get("id"));
                s.store.insert("poemResults", res);
            }
            res.addProperty("star", Math.max(star, (int) num(res, "star")));
            res.addProperty("tips", tips);
            res.addProperty("right", right);
            res.add("wrongQuestions", wrong);
            res.addProperty("createTime", System.currentTimeMillis());
            return null;
        });
        s.on("GET", "yueyeya/exercise/poems/finish/{typeId}/{id}", r -> {
            need("poemLevels", r.p("id"));
            List<JsonObject> results = Routes.sorted(s.store.where("poemResults", by("levelId", r.p("id"))), "star", true);
            int rank = 0;
            for (int i = 0; i < results.size(); i++) {
                if (is(results.get(i), "userId", r.userId())) {
                    rank = i + 1;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("rank", String.valueOf(rank));
            JsonObject type = s.store.first("poemTypes", by("typeId", r.p("typeId")));
            o.addProperty("type", type == null ? r.p("typeId") : str(type, "type"));
            JsonObject mineRes = s.store.first("poemResults", x -> is(x, "userId", r.userId()) && is(x, "levelId", r.p("id")));
            o.addProperty("star", mineRes == null ? 0 : num(mineRes, "star"));
            return o;
        });
        s.on("GET", "yueyeya/exercise/poems/unlocked/wrongQuestions/{typeId}", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject res : mine(r, "poemResults")) {
                JsonObject level = s.store.find("poemLevels", str(res, "levelId"));
                if (level == null || !is(level, "typeId", r.p("typeId"))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.add("poem", level.get("name"));
                JsonArray wrong = res.has("wrongQuestions") ? res.getAsJsonArray("wrongQuestions") : new JsonArray();
                o.add("wrongQuestions", wrong);
                o.addProperty("wrongQuestionsCount", wrong.size());
                o.addProperty("AllQuestionsCount", poemQuestions(level).size());
                a.add(o);
            }
            return a;
        });
        s.on("GET", "yueyeya/exercise/poems/{groupId}/wrongQuestions/statistics", r -> {
            JsonObject p = GroupRoutes.parentOf(r.p("groupId"));
            Set<String> members = new HashSet<>();
            for (JsonObject m : s.store.where("members", by("groupParentId", str(p, "id")))) {
                members.add(str(m, "userId"));
            }
            JsonArray out = new JsonArray();
            for (JsonObject type : s.store.coll("poemTypes")) {
                JsonArray perPoem = new JsonArray();
                for (JsonObject level : s.store.where("poemLevels", by("typeId", str(type, "typeId")))) {
                    List<JsonObject> results = s.store.where("poemResults", x -> is(x, "levelId", str(level, "id")) && members.contains(str(x, "userId")));
                    JsonArray qs = new JsonArray();
                    for (JsonElement q : poemQuestions(level)) {
                        int wrongCount = 0;
                        for (JsonObject res : results) {
                            for (JsonElement w : res.has("wrongQuestions") ? res.getAsJsonArray("wrongQuestions") : new JsonArray()) {
                                if (w.isJsonObject() && is(w.getAsJsonObject(), "id", str(q.getAsJsonObject(), "id"))) {
                                    wrongCount++;
                                }
                            }
                        }
                        JsonObject st = new JsonObject();
                        st.add("question", q);
                        st.addProperty("wrongCount", wrongCount);
                        st.addProperty("rightCount", results.size() - wrongCount);
                        qs.add(st);
                    }
                    JsonObject pq = new JsonObject();
                    pq.add("poemName", level.get("name"));
                    pq.add("questions", qs);
                    perPoem.add(pq);
                }
                JsonObject entry = new JsonObject();
                entry.add(str(type, "type"), perPoem);
                out.add(entry);
            }
            return out;
        });
        StubServer.Handler poemRank = r -> {
            List<JsonElement> rows = new ArrayList<>();
            Set<String> users = new HashSet<>();
            if (r.vars.containsKey("groupId")) {
                JsonObject p = GroupRoutes.parentOf(r.p("groupId"));
                for (JsonObject m : s.store.where("members", by("groupParentId", str(p, "id")))) {
                    users.add(str(m, "userId"));
                }
            } else {
                for (JsonObject u : s.store.coll("users")) {
                    users.add(str(u, "id"));
                }
            }
            List<JsonObject> sums = new ArrayList<>();
            for (String uid : users) {
                int stars = 0;
                int levels = 0;
                for (JsonObject res : s.store.where("poemResults", by("userId", uid))) {
                    stars += num(res, "star");
                    levels++;
                }
                if (levels == 0) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("user", view(r, "users", s.store.find("users", uid)));
                row.addProperty("star", stars);
                row.addProperty("level", levels);
                row.addProperty("count", stars);
                row.addProperty("type", levels + "关");
                sums.add(row);
            }
            Store.sort(sums, "star", true);
            for (int i = 0; i < sums.size(); i++) {
                sums.get(i).addProperty("rank", i + 1);
                rows.add(sums.get(i));
            }
            return Routes.pageOf(r, rows);
        };
        s.on("GET", "yueyeya/exercise/poems/rank/{groupId}", poemRank);
        // PoemRankingEntity (read by the app with fastjson from the raw body): everyone by stars, and the caller's rank
        s.on("GET", "yueyeya/exercise/poems/ranking", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : s.store.coll("users")) {
                List<JsonObject> results = s.store.where("poemResults", by("userId", str(u, "id")));
                if (results.isEmpty()) {
                    continue;
                }
                int stars = 0;
                long time = 0;
                JsonObject last = null;
                for (JsonObject res : results) {
                    stars += num(res, "star");
                    time = Math.max(time, num(res, "createTime"));
                    JsonObject level = s.store.find("poemLevels", str(res, "levelId"));
                    if (level != null && (last == null || num(level, "order") > num(last, "order"))) {
                        last = level;
                    }
                }
                JsonObject user = new JsonObject();
                for (String k : new String[]{"photo", "nickname", "phone", "username", "grade"}) {
                    user.add(k, view(r, "users", u).get(k));
                }
                JsonObject middle = new JsonObject();
                middle.add("title", last == null ? null : last.get("name"));
                JsonObject type = last == null ? null : s.store.first("poemTypes", by("typeId", str(last, "typeId")));
                JsonObject et = new JsonObject();
                et.add("type", type == null ? null : type.get("type"));
                middle.add("exerciseType", et);
                JsonObject row = new JsonObject();
                row.add("user", user);
                row.add("eTMiddle", middle);
                row.addProperty("count", stars);
                row.addProperty("createTime", time);
                row.add("userId", u.get("id"));
                rows.add(row);
            }
            Store.sort(rows, "count", true);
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
            JsonObject pageJson = Routes.pageOf(r, items);
            JsonObject context = new JsonObject();
            context.add("userRank", userRank);
            pageJson.add("context", context);
            return pageJson;
        });

        // ---- unit writing
        s.on("GET", "yueyeya/unit/write/groupParent/{id}", r -> {
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject u : Routes.sorted(s.store.where("unitWrites", by("groupParentId", r.p("id"))), "created", true)) {
                items.add(unit(r, u));
            }
            return Routes.pageOf(r, items);
        });
        s.on("GET", "yueyeya/unit/textbook/write/tasks", r -> page(r, "unitWrites", s.store.where("unitWrites", x -> is(x, "textbook", true))));
        s.on("POST", "yueyeya/unit/write/create/one", r -> {
            JsonObject p = GroupRoutes.parentOf(r.p("groupParentId"));
            JsonObject u = new JsonObject();
            u.add("groupParentId", p.get("id"));
            u.add("creatorId", Store.idValue(r.userId()));
            u.addProperty("status", 0);
            return view(r, "unitWrites", s.store.insert("unitWrites", u));
        });
        s.on("POST", "yueyeya/unit/write/create/{id}/two", r -> {
            JsonObject u = need("unitWrites", r.p("id"));
            s.store.update(u, r.obj());
            u.addProperty("status", 1);
            return view(r, "unitWrites", u);
        });
        StubServer.Handler unitDetail = r -> {
            JsonObject u = unit(r, need("unitWrites", r.p("id")));
            String who = r.p("memberId", r.userId());
            u.addProperty("done", s.store.first("replies", x -> is(x, "unitId", r.p("id")) && is(x, "userId", who)) != null);
            u.add("articleIdeas", list(r, "unitIdeas", s.store.where("unitIdeas", x -> is(x, "unitId", r.p("id")) && is(x, "userId", who))));
            return u;
        };
        s.on("GET", "yueyeya/unit/write/{id}/detail", unitDetail);
        s.on("GET", "yueyeya/unit/activities/{actId}/member/{memberId}", r -> {
            JsonObject rep = s.store.first("replies", x -> is(x, "unitId", r.p("actId")) && is(x, "userId", r.p("memberId")));
            return rep == null ? new JsonObject() : ActivityRoutes.reply(r, rep);
        });
        s.on("POST", "yueyeya/unit/activities/{actId}/replies", r -> {
            JsonObject u = need("unitWrites", r.p("actId"));
            JsonObject rep = s.store.first("replies", x -> is(x, "unitId", r.p("actId")) && is(x, "userId", r.userId()));
            JsonObject body = r.obj().deepCopy();
            body.remove("id");
            body.remove("user");
            if (rep == null) {
                body.add("unitId", u.get("id"));
                body.add("userId", Store.idValue(r.userId()));
                body.addProperty("type", "unit_write");
                body.addProperty("created", System.currentTimeMillis());
                rep = s.store.insert("replies", body);
            } else {
                s.store.update(rep, body);
            }
            return ActivityRoutes.reply(r, rep);
        });
        s.on("GET", "yueyeya/unit/activities/{actId}/read/users", r -> {
            // the members who submitted: reviewed (read, with a remark) or still to review (unread)
            JsonObject u = unit(r, need("unitWrites", r.p("actId")));
            JsonArray read = new JsonArray();
            JsonArray unread = new JsonArray();
            for (String id : writers(r.p("actId"))) {
                boolean remarked = s.store.first("unitRemarks", x -> is(x, "unitId", r.p("actId")) && is(x, "memberId", id)) != null;
                (remarked ? read : unread).add(view(r, "users", s.store.find("users", id)));
            }
            JsonObject count = new JsonObject();
            count.add("read", read);
            count.add("unread", unread);
            u.add("countReadUsers", count);
            return u;
        });
        s.on("GET", "yueyeya/unit/activities/{actId}/member/{memberId}/map", r -> {
            // each dimension's score: the mean of the member's scores on its points
            Map<String, double[]> sums = new java.util.LinkedHashMap<>();
            for (JsonObject p : s.store.coll("unitRemarkPoints")) {
                JsonObject sc = score(r.p("actId"), r.p("memberId"), str(p, "id"));
                double[] sum = sums.computeIfAbsent(str(p, "dimension"), k -> new double[2]);
                sum[0] += sc == null ? 0 : num(sc, "score");
                sum[1]++;
            }
            JsonObject o = new JsonObject();
            sums.forEach((k, v) -> o.addProperty(k, v[0] / v[1]));
            return o;
        });
        s.on("GET", "yueyeya/unit/remark/point", r -> {
            // the seeded points of a dimension (module), with the member's score on each
            JsonArray a = new JsonArray();
            for (JsonObject p : s.store.where("unitRemarkPoints", x -> !r.has("module") || is(x, "module", r.p("module")))) {
                JsonObject v = view(r, "unitRemarkPoints", p);
                JsonObject sc = score(r.p("actId"), r.p("memberId"), str(p, "id"));
                v.addProperty("score", sc == null ? 0 : num(sc, "score"));
                a.add(v);
            }
            return a;
        });
        s.on("POST", "yueyeya/unit/activities/{actId}/member/{memberId}", r -> {
            // body: point id -> score
            for (Map.Entry<String, JsonElement> e : r.obj().entrySet()) {
                need("unitRemarkPoints", e.getKey());
                JsonObject p = score(r.p("actId"), r.p("memberId"), e.getKey());
                if (p == null) {
                    p = new JsonObject();
                    p.add("unitId", Store.idValue(r.p("actId")));
                    p.add("memberId", Store.idValue(r.p("memberId")));
                    p.add("pointId", Store.idValue(e.getKey()));
                    s.store.insert("unitPoints", p);
                }
                p.add("score", e.getValue());
            }
            return Routes.ok();
        });
        s.on("GET", "yueyeya/unit/activities/{actId}/member/{memberId}/remark", r -> {
            JsonObject c = s.store.first("unitRemarks", x -> is(x, "unitId", r.p("actId")) && is(x, "memberId", r.p("memberId")));
            return c == null ? new JsonObject() : view(r, "unitRemarks", c);
        });
        s.on("POST", "yueyeya/unit/activities/{actId}/member/{memberId}/remark", r -> {
            s.store.removeWhere("unitRemarks", x -> is(x, "unitId", r.p("actId")) && is(x, "memberId", r.p("memberId")));
            JsonObject c = new JsonObject();
            c.add("unitId", Store.idValue(r.p("actId")));
            c.add("memberId", Store.idValue(r.p("memberId")));
            c.addProperty("remark", r.p("remark", ""));
            c.add("creatorId", Store.idValue(r.userId()));
            s.store.insert("unitRemarks", c);
            return Routes.ok();
        });
        s.on("POST", "yueyeya/unit/analysis/activity/{actId}/article/idea", r -> {
            JsonObject idea = new JsonObject();
            idea.add("unitId", Store.idValue(r.p("actId")));
            idea.add("userId", Store.idValue(r.userId()));
            idea.addProperty("content", r.p("content", ""));
            idea.addProperty("type", r.p("type", ""));
            return view(r, "unitIdeas", s.store.insert("unitIdeas", idea));
        });
        s.on("POST", "yueyeya/unit/analysis/article/idea/{id}", r -> {
            need("unitIdeas", r.p("id"));
            s.store.remove("unitIdeas", r.p("id"));
            return Routes.ok();
        });
        s.on("POST", "yueyeya/unit/analysis/{id}/answer", r -> {
            JsonObject q = need("unitQuestions", r.p("id"));
            q.addProperty("answer", r.p("answer", ""));
            return view(r, "unitQuestions", q);
        });
        s.on("GET", "yueyeya/unit/question/inlay", r -> list(r, "unitQuestions", s.store.coll("unitQuestions")));
        s.on("POST", "yueyeya/unit/question/create", r -> {
            JsonObject q = new JsonObject();
            q.addProperty("content", r.p("content", ""));
            q.add("creatorId", Store.idValue(r.userId()));
            return view(r, "unitQuestions", s.store.insert("unitQuestions", q));
        });
        s.on("GET", "yueyeya/unit/resource/books", r -> page(r, "books", s.store.where("books", by("type", "teaching"))));
        s.on("GET", "yueyeya/unit/resource/book/{bookId}/catalogs", r -> page(r, "catalogs", s.store.where("catalogs", by("bookId", r.p("bookId")))));
        s.on("GET", "yueyeya/unit/resource/book/{bookId}/catalog/{catalogId}/type", r -> {
            Set<String> types = new java.util.LinkedHashSet<>();
            for (JsonObject x : s.store.where("resources", by("catalogId", r.p("catalogId")))) {
                types.add(str(x, "type"));
            }
            JsonArray a = new JsonArray();
            types.forEach(a::add);
            return a;
        });
        s.on("GET", "yueyeya/unit/resource/book/{bookId}/catalog/{catalogId}/type/resources", r -> {
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject x : s.store.where("resources", x -> is(x, "catalogId", r.p("catalogId")) && (!r.has("type") || is(x, "type", r.p("type"))))) {
                JsonObject o = new JsonObject();
                o.add("id", x.get("id"));
                o.add("type", x.get("type"));
                o.add("resFile", view(r, "resources", x));
                items.add(o);
            }
            return Routes.pageOf(r, items);
        });

        // ---- feedback
        s.on("POST", "feedback/yueyeya/create", r -> {
            JsonObject f = Routes.paramsObj(r);
            f.add("userId", Store.idValue(r.userId()));
            if (!r.parts.isEmpty()) {
                f.addProperty("img", Routes.keep(r, "feedback"));
            }
            s.store.insert("feedback", f);
            return true;
        });
    }

    /** The ids of the members who submitted a work to a unit-writing task. */
    private static Set<String> writers(String unitId) {
        Set<String> ids = new java.util.LinkedHashSet<>();
        for (JsonObject rep : current.store.where("replies", by("unitId", unitId))) {
            ids.add(str(rep, "userId"));
        }
        return ids;
    }

    /** A unit-writing task with the counts of its group's members who submitted and who did not. */
    private static JsonObject unit(Req r, JsonObject unit) {
        JsonObject u = view(r, "unitWrites", unit);
        int members = current.store.where("members", x -> is(x, "groupParentId", str(unit, "groupParentId")) && num(x, "status") == 1
                && !is(x, "userId", str(unit, "creatorId"))).size();
        int finished = writers(str(unit, "id")).size();
        u.addProperty("finishCount", finished);
        u.addProperty("unfinishCount", Math.max(0, members - finished));
        return u;
    }

    /** A member's score on one point of a unit-writing task, or null. */
    private static JsonObject score(String unitId, String memberId, String pointId) {
        return current.store.first("unitPoints", x -> is(x, "unitId", unitId) && is(x, "memberId", memberId) && is(x, "pointId", pointId));
    }

    /** The task of a unit-writing work as the work's activity (ReplyActivity.activity: type, group parent). */
    static void unitReply(Req r, JsonObject v, JsonObject rep) {
        JsonObject unit = current.store.find("unitWrites", str(rep, "unitId"));
        JsonObject a = view(r, "unitWrites", unit);
        if (a != null) {
            a.addProperty("type", "unit_write");
            a.addProperty("enabled", true);
            a.add("gParent", view(r, "groupParents", current.store.find("groupParents", str(unit, "groupParentId"))));
            v.add("groupParentId", unit.get("groupParentId"));
        }
        v.add("activity", a);
    }

    private static JsonArray semesterCatalogs(Req r, JsonObject sem) {
        JsonArray a = new JsonArray();
        for (JsonObject c : current.store.where("catalogs", by("semesterId", str(sem, "id")))) {
            JsonObject v = view(r, "catalogs", c);
            JsonArray words = new JsonArray();
            for (JsonObject w : current.store.where("words", by("catalogId", str(c, "id")))) {
                words.add(word(r, w));
            }
            v.add("words", words);
            if ("true".equals(r.p("wordDetail", ""))) {
                // the vocabulary list (生字表) reads each catalog's 二会字/四会字 as its result
                v.add("result", twoAndFour(r, str(c, "id")));
            }
            a.add(v);
        }
        return a;
    }

    /** TwoAndFourWord: a catalog's terms, those of four characters or more under four, the rest under two. */
    private static JsonObject twoAndFour(Req r, String catalogId) {
        JsonObject o = new JsonObject();
        JsonArray two = new JsonArray();
        JsonArray four = new JsonArray();
        for (JsonObject t : current.store.where("terms", by("catalogId", catalogId))) {
            JsonObject w = term(r, t);
            w.add("word", t.get("terms"));
            (str(t, "terms").length() >= 4 ? four : two).add(w);
        }
        o.add("two", two);
        o.add("four", four);
        return o;
    }
}
