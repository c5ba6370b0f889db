package cn.edu.pellazo.lcell.reading.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;

import cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Services of another host (its base URL given by the caller), signed with that host's access
 * token as a Bearer token. Callbacks are posted to the main thread.
 */
public class SimpleRetrofitHelper {

    /** The same, with the token as the host handed it out (AddMembersActivity's 和教育 class roster). */
    public static <T> T createApi(Class<T> clazz, String baseUrl, Context context, AccessTokenEntity accessToken) {
        return createApi(clazz, baseUrl, context, accessToken == null ? null : accessToken.getAccessToken());
    }

    public static <T> T createApi(Class<T> clazz, String baseUrl, Context context, final String accessToken) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        if (!TextUtils.isEmpty(accessToken)) {
                            builder.header("Authorization", "Bearer " + accessToken);
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(clazz);
    }
}
