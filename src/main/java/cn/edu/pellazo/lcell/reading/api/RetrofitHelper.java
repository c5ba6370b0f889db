package cn.edu.pellazo.lcell.reading.api;

import android.content.Context;

import com.gallelio.api.ServiceGenerator;

import cn.edu.pellazo.lcell.reading.api.service.GroupApi;

/**
 * Older name of ServiceGenerator.createService: services of the API server signed with the user's
 * token.
 */
public class RetrofitHelper {

    public static <T> T createApi(Class<T> clazz, Context context) {
        return ServiceGenerator.createService(clazz, context);
    }

    public static GroupApi getGroupAPI(Context context) {
        return createApi(GroupApi.class, context);
    }
}
