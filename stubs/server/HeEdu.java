/*
 * Stand-in for the 和教育 open platform (its OAuth and user API), which can't be had here.
 * Under <baseUrl>he/oauth/ (the app's 和教育 host when lcell.server is set): the authorize call
 * of the single sign-on (the 和教育 client's token -> a redirect to the callback with
 * ?code=…#page1), the callback page <baseUrl>he/reading/, oauth/token (authorization_code) and
 * openapi/base/user/user_info, on the "heUsers" records; the grants live in "heGrants".
 */
package server;

import com.google.gson.JsonObject;

import java.util.UUID;

import server.StubServer.HttpError;
import server.StubServer.Raw;

import static server.Routes.current;
import static server.Store.is;
import static server.Store.str;

final class HeEdu {

    private HeEdu() {
    }

    static void register(StubServer s) {
        s.open("GET", "he/oauth/oauth/authorize", r -> {
            String token = r.p("token", "");
            JsonObject heUser = current.store.first("heUsers", u -> is(u, "token", token));
            if (heUser == null) {
                throw new HttpError(401, "invalid token");
            }
            String callback = r.p("redirect_uri", "");
            JsonObject grant = new JsonObject();
            grant.addProperty("code", UUID.randomUUID().toString().replace("-", ""));
            grant.addProperty("heUserId", str(heUser, "id"));
            current.store.insert("heGrants", grant);
            int hash = callback.indexOf('#');
            String code = "?code=" + str(grant, "code");
            return Raw.redirect(hash < 0 ? callback + code : callback.substring(0, hash) + code + callback.substring(hash));
        });
        // the page the callback names; the app only reads the code from its address
        s.open("GET", "he/reading", r -> Raw.text(""));
        s.open("GET", "he/oauth/oauth/token", r -> {
            String code = r.p("code", "");
            JsonObject grant = current.store.first("heGrants", g -> is(g, "code", code));
            if (grant == null || !"authorization_code".equals(r.p("grant_type"))) {
                throw new HttpError(400, "invalid_grant");
            }
            grant.remove("code");
            grant.addProperty("accessToken", UUID.randomUUID().toString());
            JsonObject o = new JsonObject();
            o.addProperty("access_token", str(grant, "accessToken"));
            o.addProperty("token_type", "bearer");
            o.addProperty("refresh_token", UUID.randomUUID().toString());
            o.addProperty("expires_in", 43199);
            return o;
        });
        s.open("GET", "he/oauth/openapi/base/user/user_info", r -> {
            String token = r.p("access_token", "");
            JsonObject grant = current.store.first("heGrants", g -> is(g, "accessToken", token));
            JsonObject heUser = grant == null ? null : current.store.find("heUsers", str(grant, "heUserId"));
            if (heUser == null) {
                throw new HttpError(401, "invalid access_token");
            }
            JsonObject body = heUser.deepCopy();
            body.remove("token");
            JsonObject o = new JsonObject();
            o.add("body", body);
            return o;
        });
    }
}
