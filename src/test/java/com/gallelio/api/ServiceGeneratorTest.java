/*
 * Checks how ServiceGenerator picks URLs and authorization. With no server property set, it uses
 * the BuildConfig URLs. With the property pointing at a local com.sun HttpServer, the server
 * records each request's path and Authorization header. That record shows which credential each
 * kind of service sends. Tokens go into SPUtil under the keys the generator reads. The Probe
 * interface supplies a bare GET "me" call and a typed "book" call for reading a date.
 */
package com.gallelio.api;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import cn.edu.pellazo.lcell.reading.BuildConfig;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import okhttp3.Credentials;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;

/**
 * lcell.server points the API at &lt;server&gt;api/ and the user centre at &lt;server&gt;uc/; API
 * calls carry the stored user token, user-centre calls the client token, token calls the client
 * credentials; times in epoch milliseconds fill Date fields.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceGeneratorTest {

    /**
     * Uses relative paths, so each service's base URL decides whether a request lands under /api/
     * or /uc/.
     */
    interface Probe {
        @GET("me")
        Call<ResponseBody> me();

        @GET("book")
        Call<Book> book();
    }

    private HttpServer server;

    @After
    public void tearDown() {
        // The system property is global to the JVM; clearing it keeps later tests on the
        // BuildConfig URLs.
        System.clearProperty(ServiceGenerator.SERVER_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void baseUrlsAndAuthorizationFollowTheSetting() throws Exception {
        assertEquals(BuildConfig.API_URL, ServiceGenerator.getApiUrl());
        assertEquals(BuildConfig.ACCESS_TOKEN_URL, ServiceGenerator.getAccessTokenUrl());

        final List<String> seen = new ArrayList<>();
        // Port 0 lets the OS pick a free port. Every path gets the same 200 response with a JSON
        // body that holds an id and a created time.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each request is recorded as "path header". A request with no Authorization header
            // records the word "null" in its place.
            seen.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = "{\"id\":\"b1\",\"created\":1771080000000}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(ServiceGenerator.SERVER_PROPERTY, base);
        assertEquals(base + "api/", ServiceGenerator.getApiUrl());
        // The image base URL is the server address without the trailing slash.
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort(), ServiceGenerator.getBaseImgUrl());

        Context context = RuntimeEnvironment.getApplication();
        // The tokens are stored as JSON strings. Each header is built from token_type and
        // access_token, for example "bearer user-t" from these values.
        SPUtil.put(context, ConstUtil.SP_ACCESS_TOKEN, "{\"access_token\":\"user-t\",\"token_type\":\"bearer\"}");
        SPUtil.put(context, ConstUtil.SP_CLIENT_TOKEN, "{\"access_token\":\"client-t\",\"token_type\":\"bearer\"}");

        ServiceGenerator.createService(Probe.class, context).me().execute();
        ServiceGenerator.createUCService(Probe.class, context).me().execute();
        // execute() runs each call synchronously, so seen is filled in call order, with indexes 0,
        // 1 and 2 matching the three lines.
        ServiceGenerator.createService4Token(Probe.class).me().execute();

        assertEquals("/api/me bearer user-t", seen.get(0));
        assertEquals("/uc/me bearer client-t", seen.get(1));
        // Basic authorization from the client id and secret; the token call goes to the
        // user-centre base, as the path /uc/me shows.
        assertEquals("/uc/me " + Credentials.basic(BuildConfig.CLIENT_ID, BuildConfig.CLIENT_SECRET), seen.get(2));
        // times come as epoch milliseconds
        assertEquals(1771080000000L, ServiceGenerator.createService(Probe.class, context).book().execute().body().getCreated().getTime());
    }
}
