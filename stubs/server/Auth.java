/*
 * Stand-in for the reading platform's REST server, which can't be had here.
 * Sign-in and accounts: the RSA public key, oauth/token (client_credentials, password with the
 * RSA-encrypted password checked against the account, refresh_token), me, yueyeya/login,
 * registration, phone codes and password reset, all on the "users" records.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import server.StubServer.HttpError;
import server.StubServer.Raw;
import server.StubServer.Req;

import static server.Routes.current;
import static server.Routes.view;
import static server.Store.is;
import static server.Store.str;

/**
 * Serves the stub server's sign-in and account routes against the "users" records of the current
 * store: register attaches each handler to the StubServer, with open routes taking no user token
 * and on routes reading the signed-in r.user. The shared token handler answers GET and POST
 * oauth/token for the client_credentials, password and refresh_token grants; password sign-in
 * decrypts the password first when an "rsa" parameter is present, and every refusal is a 400
 * OAuth-style error object. users/verify_phone POST stores a random six-digit code in
 * "verifyCodes", replacing any earlier code for that phone, and prints it to standard output.
 * codeOk then checks that code for password reset, phone change and registration. byLogin matches
 * an account by username, phone or email, both registerUser and users/social create accounts, and
 * isTeacher counts TEACHER, ADMIN and ADMIN_TENANT as teacher roles.
 */
final class Auth {

    private Auth() {
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Fields of the account that only the server sets. */
    private static final Set<String> LOCKED = new HashSet<>(Arrays.asList("id", "username", "password", "roles", "created"));

    static JsonObject byLogin(String login) {
        if (login == null || login.isEmpty()) {
            return null;
        }
        return current.store.first("users", u -> login.equals(str(u, "username")) || login.equals(str(u, "phone"))
                || login.equals(str(u, "email")));
    }

    private static JsonObject oauthError(String error, String description) {
        JsonObject e = new JsonObject();
        e.addProperty("error", error);
        e.addProperty("error_description", description);
        return e;
    }

    private static Raw status(int code, JsonObject body) {
        return new Raw(code, "application/json; charset=utf-8", StubServer.GSON.toJson(body).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static void register(StubServer s) {
        s.open("GET", "encode/secret/key", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", s.publicKeyBase64());
            return o;
        });

        StubServer.Handler token = r -> {
            String grant = r.p("grant_type", "");
            switch (grant) {
                case "client_credentials":
                    return s.issueToken("", "server");
                case "password": {
                    JsonObject user = byLogin(r.p("username"));
                    String given = r.p("password", "");
                    String plain = r.has("rsa") ? s.decrypt(given) : given;
                    if (user == null || plain == null || !plain.equals(str(user, "password"))) {
                        return status(400, oauthError("invalid_grant", "Bad credentials"));
                    }
                    if (user.has("enabled") && !user.get("enabled").getAsBoolean()) {
                        return status(400, oauthError("invalid_grant", "User is disabled"));
                    }
                    return s.issueToken(str(user, "id"), "read write");
                }
                case "refresh_token": {
                    String uid = s.refreshTokens.get(r.p("refresh_token", ""));
                    if (uid == null || current.store.find("users", uid) == null) {
                        return status(400, oauthError("invalid_grant", "Invalid refresh token"));
                    }
                    return s.issueToken(uid, "read write");
                }
                default:
                    return status(400, oauthError("unsupported_grant_type", "Unsupported grant type: " + grant));
            }
        };
        s.open("POST", "oauth/token", token);
        s.open("GET", "oauth/token", token);

        s.on("GET", "me", r -> view(r, "users", r.user));
        s.on("POST", "me", r -> {
            JsonObject changes = r.obj().deepCopy();
            for (String k : LOCKED) {
                changes.remove(k);
            }
            return view(r, "users", current.store.update(r.user, changes));
        });
        s.on("POST", "me/delete", r -> {
            // the address part of the profile (school, grade, class …) named in the body is cleared
            for (String k : r.obj().keySet()) {
                if (!LOCKED.contains(k)) {
                    r.user.remove(k);
                }
            }
            return view(r, "users", r.user);
        });
        s.on("POST", "yueyeya/login", r -> {
            r.user.addProperty("lastLogin", System.currentTimeMillis());
            return Raw.noContent();
        });
        s.on("POST", "close/account", r -> {
            String id = str(r.user, "id");
            current.store.remove("users", id);
            current.store.removeWhere("members", Routes.by("userId", id));
            s.accessTokens.values().removeIf(id::equals);
            return Raw.text("注销成功");
        });
        s.on("POST", "user/photo", r -> {
            String url = Routes.keep(r, "photos");
            r.user.addProperty("photo", url);
            r.user.addProperty("photoSmall", url);
            // Portrait: the uploaded photo, the same file for every size
            JsonObject o = new JsonObject();
            for (String k : new String[]{"photo", "photoSmall", "photoMedium", "photoLarge", "smUrl", "mediumUrl", "maxUrl", "sendUrl"}) {
                o.addProperty(k, r.base + url.substring(1));
            }
            return o;
        });

        // ---- registration and phone codes (no user token)
        // how registration verifies an account (the "settings" record): by phone (SMS code) or not
        s.open("GET", "users/verify_config", r -> {
            JsonObject settings = current.store.first("settings", x -> true);
            JsonObject o = new JsonObject();
            o.addProperty("phone", settings == null || !settings.has("verifyPhone") || settings.get("verifyPhone").getAsBoolean());
            return o;
        });
        s.open("GET", "user/check", r -> {
            for (String field : new String[]{"username", "phone", "email"}) {
                String v = r.p(field);
                if (v != null && !v.isEmpty()) {
                    JsonObject u = current.store.first("users", x -> v.equals(str(x, field)));
                    if (u != null) {
                        return Raw.text("phone".equals(field) ? "手机已经被使用了" : "email".equals(field) ? "邮箱已经被使用了" : "用户名已经被使用了");
                    }
                }
            }
            return Raw.text("");
        });
        s.open("POST", "users/verify_phone", r -> {
            String phone = r.p("phone", "");
            if (phone.isEmpty()) {
                throw new HttpError(400, "phone required");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            current.store.removeWhere("verifyCodes", Routes.by("phone", phone));
            JsonObject rec = new JsonObject();
            rec.addProperty("phone", phone);
            rec.addProperty("code", code);
            current.store.insert("verifyCodes", rec);
            System.out.println("stub server: SMS code for " + phone + " is " + code);
            return Raw.text("");
        });
        s.open("GET", "users/verify_phone", r -> {
            // with more=true the code comes back for the password reset that follows
            boolean ok = codeOk(r.p("phone"), r.p("code"));
            JsonObject o = new JsonObject();
            o.addProperty("success", ok);
            if (ok && "true".equals(r.p("more"))) {
                o.addProperty("code", r.p("code"));
            }
            return o;
        });
        s.open("POST", "users/reset_password", r -> {
            if (!codeOk(r.p("phone"), r.p("code"))) {
                throw new HttpError(400, "验证码错误");
            }
            JsonObject u = byLogin(r.p("phone"));
            if (u == null) {
                throw new HttpError(404, "用户不存在");
            }
            u.addProperty("password", r.p("password", ""));
            return Raw.text("");
        });
        s.open("POST", "users/username/reset_password", r -> {
            JsonObject u = byLogin(r.p("username"));
            if (u == null) {
                throw new HttpError(404, "用户不存在");
            }
            String pw = r.p("password", "");
            String plain = s.decrypt(pw);
            u.addProperty("password", plain != null ? plain : pw);
            return Raw.text("");
        });
        s.on("POST", "me/phone", r -> {
            String pw = r.p("password", "");
            String plain = s.decrypt(pw);
            if (!(plain != null ? plain : pw).equals(str(r.user, "password")) || !codeOk(r.p("phone"), r.p("code"))) {
                throw new HttpError(400, "密码或验证码错误");
            }
            r.user.addProperty("phone", r.p("phone"));
            return Raw.text("");
        });
        // a 和教育 (andedu) user: the account linked to that user id, made on first sign-in; the
        // answer is the username/password pair the app then signs in with
        s.open("POST", "users/social", r -> {
            JsonObject he = r.obj();
            String heId = str(he, "id");
            if (heId.isEmpty()) {
                return status(400, oauthError("invalid_request", "no user id"));
            }
            String source = r.p("source", "andedu");
            JsonObject user = current.store.first("users", u -> is(u, "source", source) && is(u, "sourceId", heId));
            if (user == null) {
                user = new JsonObject();
                user.addProperty("username", source + "_" + heId);
                user.addProperty("password", Long.toString(Math.abs(RANDOM.nextLong()), 36));
                user.addProperty("source", source);
                user.addProperty("sourceId", heId);
                JsonObject social = new JsonObject();
                social.addProperty("sourceId", heId);
                user.add("userSocialInfo", social);
                JsonArray roles = new JsonArray();
                roles.add("STUDENT");
                user.add("roles", roles);
                user.addProperty("enabled", true);
                JsonArray classes = he.has("classes") && he.get("classes").isJsonArray() ? he.getAsJsonArray("classes") : new JsonArray();
                if (classes.size() > 0 && classes.get(0).isJsonObject()) {
                    JsonObject c = classes.get(0).getAsJsonObject();
                    user.add("className", c.get("name"));
                    user.add("grade", c.get("type"));
                    user.add("school", c.get("schoolName"));
                    user.add("schoolId", c.get("schoolId"));
                }
                current.store.insert("users", user);
            }
            JsonObject pass = new JsonObject();
            pass.add("username", user.get("username"));
            pass.add("password", user.get("password"));
            return pass;
        });
        s.open("POST", "yueyeya/students", r -> registerUser(r, "STUDENT"));
        s.open("POST", "yueyeya/teachers", r -> registerUser(r, "TEACHER"));
    }

    private static boolean codeOk(String phone, String code) {
        return phone != null && code != null
                && current.store.first("verifyCodes", x -> is(x, "phone", phone) && is(x, "code", code)) != null;
    }

    private static Object registerUser(Req r, String role) {
        JsonObject body = r.obj().deepCopy();
        String username = str(body, "username");
        if (username.isEmpty()) {
            username = !str(body, "phone").isEmpty() ? str(body, "phone") : str(body, "email");
        }
        if (username.isEmpty() || str(body, "password").isEmpty()) {
            return invalid("phone", "手机号和密码不能为空");
        }
        if (byLogin(username) != null || (!str(body, "phone").isEmpty() && byLogin(str(body, "phone")) != null)) {
            return invalid("phone", "手机号已经被使用了");
        }
        if (!str(body, "phone").isEmpty() && !str(body, "code").isEmpty() && !codeOk(str(body, "phone"), str(body, "code"))) {
            return invalid("code", "验证码错误");
        }
        String plain = current.decrypt(str(body, "password"));
        if (plain != null) {
            body.addProperty("password", plain);
        }
        body.remove("id");
        body.remove("code");
        body.addProperty("username", username);
        JsonArray roles = new JsonArray();
        roles.add(role);
        body.add("roles", roles);
        body.addProperty("enabled", true);
        return view(r, "users", current.store.insert("users", body));
    }

    /** A refused registration as Register3Activity reads it: 400 {"validation": {field: message}}. */
    private static Raw invalid(String field, String message) {
        JsonObject v = new JsonObject();
        v.addProperty(field, message);
        JsonObject o = new JsonObject();
        o.add("validation", v);
        return status(400, o);
    }

    static boolean isTeacher(JsonObject user) {
        for (String role : Store.strings(user == null ? null : user.get("roles"))) {
            if (role.equals("TEACHER") || role.equals("ADMIN") || role.equals("ADMIN_TENANT")) {
                return true;
            }
        }
        return false;
    }
}
