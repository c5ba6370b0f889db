package com.gallelio.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import cn.edu.pellazo.lcell.reading.BuildConfig;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the app.
 * <ul>
 * <li>createService: the API server, signed with the user's token (SP_ACCESS_TOKEN).</li>
 * <li>createServiceDefaultContentType: the same, leaving the Content-Type of bodiless requests to
 * OkHttp.</li>
 * <li>createClientService: the API server, signed with the client token (SP_CLIENT_TOKEN), for the
 * calls made before a user is signed in.</li>
 * <li>createUCService: the user centre (ACCESS_TOKEN_URL), signed with the client token.</li>
 * <li>createService4Token: the user centre's oauth/token, authenticated with the app's client id
 * and secret.</li>
 * </ul>
 * The tokens are read when the service is created. The base URLs come from BuildConfig unless the
 * system property {@value #SERVER_PROPERTY} names another server (then &lt;server&gt;api/ and
 * &lt;server&gt;uc/). Callbacks are posted to the main thread.
 */
public class ServiceGenerator {

    public static final String SERVER_PROPERTY = "lcell.server";

    /** The server writes times as epoch milliseconds; Date fields take them as they are. */
    private static final Gson GSON = new GsonBuilder().setLenient()
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> {
                JsonPrimitive value = json.getAsJsonPrimitive();
                return value.isNumber() ? new Date(value.getAsLong()) : new Gson().fromJson(json, Date.class);
            })
            .create();

    /** The server named by the system property, ending in "/", or null. */
    private static String server() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        return server.endsWith("/") ? server : server + "/";
    }

    /** Whether the system property names a server (then the app's hosts are on it). */
    public static boolean hasServer() {
        return server() != null;
    }

    public static String getApiUrl() {
        String server = server();
        return server == null ? BuildConfig.API_URL : server + "api/";
    }

    public static String getAccessTokenUrl() {
        String server = server();
        return server == null ? BuildConfig.ACCESS_TOKEN_URL : server + "uc/";
    }

    /** Base of the file and image URLs (BuildConfig.USE_BASE_IMG_URL, no trailing "/"). */
    public static String getBaseImgUrl() {
        String server = server();
        return server == null ? BuildConfig.USE_BASE_IMG_URL : server.substring(0, server.length() - 1);
    }

    /** Base of the web pages (BuildConfig.USE_BASE_URL). */
    public static String getBaseUrl() {
        String server = server();
        return server == null ? BuildConfig.USE_BASE_URL : server;
    }

    /** The 和教育 open platform (OAuth and user API), or &lt;server&gt;he/oauth/. */
    public static String getHeUrl() {
        String server = server();
        return server == null ? "https://edu.10086.cn/oauth/" : server + "he/oauth/";
    }

    /** The address 和教育 sends the authorization code back to, or &lt;server&gt;he/reading/#page1. */
    public static String getHeCallback() {
        String server = server();
        return server == null ? "http://portal.example/reading/#page1" : server + "he/reading/#page1";
    }

    public static <S> S createService(Class<S> serviceClass, Context context) {
        return create(serviceClass, getApiUrl(), bearer(context, ConstUtil.SP_ACCESS_TOKEN), true);
    }

    public static <S> S createServiceDefaultContentType(Class<S> serviceClass, Context context) {
        return create(serviceClass, getApiUrl(), bearer(context, ConstUtil.SP_ACCESS_TOKEN), false);
    }

    public static <S> S createClientService(Class<S> serviceClass, Context context) {
        return create(serviceClass, getApiUrl(), bearer(context, ConstUtil.SP_CLIENT_TOKEN), true);
    }

    public static <S> S createUCService(Class<S> serviceClass, Context context) {
        return create(serviceClass, getAccessTokenUrl(), bearer(context, ConstUtil.SP_CLIENT_TOKEN), true);
    }

    public static <S> S createService4Token(Class<S> serviceClass) {
        return create(serviceClass, getAccessTokenUrl(),
                Credentials.basic(BuildConfig.CLIENT_ID, BuildConfig.CLIENT_SECRET), false);
    }

    /** "Bearer &lt;access_token&gt;" of the token stored as JSON under key, or null. */
    private static String bearer(Context context, String key) {
        if (context == null) {
            return null;
        }
        String json = (String) SPUtil.get(context, key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        AccessTokenEntity token = GSON.fromJson(json, AccessTokenEntity.class);
        if (token == null || TextUtils.isEmpty(token.getAccessToken())) {
            return null;
        }
        String type = TextUtils.isEmpty(token.getTokenType()) ? "Bearer" : token.getTokenType();
        return type + " " + token.getAccessToken();
    }

    private static <S> S create(Class<S> serviceClass, String baseUrl, final String authorization,
                                final boolean jsonContentType) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder()
                                .header("Accept", "application/json");
                        if (jsonContentType) {
                            builder.header("Content-Type", "application/json;charset=UTF-8");
                        }
                        if (authorization != null) {
                            builder.header("Authorization", authorization);
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
