/*
 * Stand-in for the reading platform's REST server, which can't be had here.
 * The records of that server: named collections of JSON objects, loaded from the data file
 * (stubs/server/data.json) at start, kept in memory and changed by what the app sends.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** The records, by collection name. Every record carries a numeric "id". */
final class Store {

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private long nextId = 1;

    static Store load(Path file) throws IOException {
        Store store = new Store();
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (!e.getValue().isJsonArray()) {
                    continue;
                }
                List<JsonObject> list = store.coll(e.getKey());
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    JsonObject rec = item.getAsJsonObject();
                    resolveTimes(rec);
                    list.add(rec);
                    if (rec.has("id") && rec.get("id").isJsonPrimitive()) {
                        try {
                            store.nextId = Math.max(store.nextId, rec.get("id").getAsLong() + 1);
                        } catch (NumberFormatException ignored) {
                            // a non-numeric id is kept as it is
                        }
                    }
                }
            }
        }
        return store;
    }

    private static final java.util.regex.Pattern TIME = java.util.regex.Pattern.compile("@(now|date)([+-]\\d+)d");

    /**
     * Times in the data file are written relative to the start of the server, so the seeded
     * groups and plans are current whenever it runs: "@now-3d" becomes the epoch milliseconds of
     * three days ago (09:00), "@date-3d" the date "yyyy-MM-dd" of that day.
     */
    static void resolveTimes(JsonObject rec) {
        for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject()) {
                resolveTimes(v.getAsJsonObject());
            } else if (v.isJsonArray()) {
                JsonArray a = v.getAsJsonArray();
                for (int i = 0; i < a.size(); i++) {
                    if (a.get(i).isJsonObject()) {
                        resolveTimes(a.get(i).getAsJsonObject());
                    }
                }
            } else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                java.util.regex.Matcher m = TIME.matcher(v.getAsString());
                if (m.matches()) {
                    java.util.Calendar c = java.util.Calendar.getInstance();
                    c.set(java.util.Calendar.HOUR_OF_DAY, 9);
                    c.set(java.util.Calendar.MINUTE, 0);
                    c.set(java.util.Calendar.SECOND, 0);
                    c.set(java.util.Calendar.MILLISECOND, 0);
                    c.add(java.util.Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(2)));
                    if ("now".equals(m.group(1))) {
                        e.setValue(new JsonPrimitive(c.getTimeInMillis()));
                    } else {
                        e.setValue(new JsonPrimitive(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(c.getTime())));
                    }
                }
            }
        }
    }

    synchronized List<JsonObject> coll(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    synchronized boolean hasColl(String name) {
        return collections.containsKey(name);
    }

    synchronized long newId() {
        return nextId++;
    }

    /** The record of the collection whose id is {@code id}, or null. */
    synchronized JsonObject find(String coll, Object id) {
        if (id == null) {
            return null;
        }
        String key = String.valueOf(id);
        for (JsonObject rec : coll(coll)) {
            if (key.equals(str(rec, "id"))) {
                return rec;
            }
        }
        return null;
    }

    synchronized JsonObject first(String coll, Predicate<JsonObject> p) {
        for (JsonObject rec : coll(coll)) {
            if (p.test(rec)) {
                return rec;
            }
        }
        return null;
    }

    synchronized List<JsonObject> where(String coll, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : coll(coll)) {
            if (p.test(rec)) {
                out.add(rec);
            }
        }
        return out;
    }

    /** Adds the record under a new id (a given numeric id is kept), stamps created/updated. */
    synchronized JsonObject insert(String coll, JsonObject rec) {
        if (!rec.has("id") || rec.get("id").isJsonNull() || str(rec, "id").isEmpty()
                || find(coll, str(rec, "id")) != null) {
            rec.addProperty("id", newId());
        }
        long now = System.currentTimeMillis();
        if (!rec.has("created")) {
            rec.addProperty("created", now);
        }
        rec.addProperty("updated", now);
        coll(coll).add(rec);
        return rec;
    }

    /** Copies the fields of {@code changes} (less id) onto the record. */
    synchronized JsonObject update(JsonObject rec, JsonObject changes) {
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            if (!"id".equals(e.getKey()) && !e.getValue().isJsonNull()) {
                rec.add(e.getKey(), e.getValue());
            }
        }
        rec.addProperty("updated", System.currentTimeMillis());
        return rec;
    }

    synchronized boolean remove(String coll, Object id) {
        JsonObject rec = find(coll, id);
        return rec != null && coll(coll).remove(rec);
    }

    synchronized int removeWhere(String coll, Predicate<JsonObject> p) {
        List<JsonObject> gone = where(coll, p);
        coll(coll).removeAll(gone);
        return gone.size();
    }

    // ---- field helpers ----

    static String str(JsonObject rec, String field) {
        if (rec == null || !rec.has(field) || rec.get(field).isJsonNull()) {
            return "";
        }
        JsonElement v = rec.get(field);
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static boolean is(JsonObject rec, String field, Object value) {
        return value != null && String.valueOf(value).equals(str(rec, field));
    }

    static long num(JsonObject rec, String field) {
        try {
            return rec != null && rec.has(field) && rec.get(field).isJsonPrimitive() ? rec.get(field).getAsLong() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An id as a JSON value: a number when it is one, otherwise the string. */
    static JsonPrimitive idValue(String id) {
        try {
            return new JsonPrimitive(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return new JsonPrimitive(id);
        }
    }

    /** Whether the record's field (a value or an array of values) holds {@code value}. */
    static boolean matches(JsonObject rec, String field, String value) {
        JsonElement v = rec.get(field);
        if (v == null || v.isJsonNull()) {
            return false;
        }
        if (v.isJsonArray()) {
            for (JsonElement e : v.getAsJsonArray()) {
                if (e.isJsonPrimitive() && e.getAsString().equalsIgnoreCase(value)) {
                    return true;
                }
            }
            return false;
        }
        return v.isJsonPrimitive() && v.getAsString().equalsIgnoreCase(value);
    }

    /** Whether any text field of the record contains the keyword. */
    static boolean contains(JsonObject rec, String keyword, String... fields) {
        String k = keyword.toLowerCase();
        for (String f : fields) {
            if (str(rec, f).toLowerCase().contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** Sorts by "field" or "field,desc"; numbers compare as numbers. */
    static void sort(List<JsonObject> list, String sort, boolean desc) {
        if (sort == null || sort.isEmpty()) {
            return;
        }
        String[] parts = sort.split(",");
        String field = parts[0].trim();
        boolean reverse = desc || (parts.length > 1 && parts[1].trim().equalsIgnoreCase("desc"));
        Comparator<JsonObject> cmp = (a, b) -> {
            JsonElement x = a.get(field);
            JsonElement y = b.get(field);
            if (x == null || !x.isJsonPrimitive()) {
                return y == null || !y.isJsonPrimitive() ? 0 : -1;
            }
            if (y == null || !y.isJsonPrimitive()) {
                return 1;
            }
            if (x.getAsJsonPrimitive().isNumber() && y.getAsJsonPrimitive().isNumber()) {
                return Double.compare(x.getAsDouble(), y.getAsDouble());
            }
            return x.getAsString().compareTo(y.getAsString());
        };
        list.sort(reverse ? cmp.reversed() : cmp);
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static List<String> strings(JsonElement arrayOrValue) {
        if (arrayOrValue == null || arrayOrValue.isJsonNull()) {
            return Collections.emptyList();
        }
        List<String> out = new ArrayList<>();
        if (arrayOrValue.isJsonArray()) {
            for (JsonElement e : arrayOrValue.getAsJsonArray()) {
                out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            }
        } else if (arrayOrValue.isJsonPrimitive()) {
            for (String s : arrayOrValue.getAsString().split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }
}
