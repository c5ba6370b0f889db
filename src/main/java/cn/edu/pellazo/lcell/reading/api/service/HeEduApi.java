/*
 * Declares Retrofit calls for an OAuth 2.0 authorization and code-for-token exchange, a user-info
 * lookup and a class user list.
 */
package cn.edu.pellazo.lcell.reading.api.service;

import cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity;
import cn.edu.pellazo.lcell.reading.entity.bean.HeClassUserBack;
import cn.edu.pellazo.lcell.reading.entity.bean.HeUserBack;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HeEduApi {

    @GET("oauth/authorize?response_type=code")
    Call<ResponseBody> getHeCode(@Query("client_id") String apiKey, @Query("redirect_uri") String callback,
                                 @Query("token") String heToken);

    /**
     * grant_type=authorization_code is fixed in the URL, making this the step that exchanges an
     * authorization code for an AccessTokenEntity.
     */
    @GET("oauth/token?grant_type=authorization_code")
    Call<AccessTokenEntity> getHeToken(@Query("code") String heCode, @Query("client_id") String apiKey,
                                       @Query("client_secret") String apiSecret, @Query("redirect_uri") String callback
    );

    @GET("openapi/base/user/user_info")
    Call<HeUserBack> getHeUserInfo(@Query("access_token") String heToken);

    @FormUrlEncoded
    @POST("openapi/resource/getClassUserList")
    Call<HeClassUserBack> getHeClassUser(@Field("userId") String heUserId, @Field("classId") String classId, @Field("isFromApp") int isApp);

    /**
     * Posts to the same form endpoint as the overload above, adding the pageCurrent and pageSize
     * fields for paging.
     */
    @FormUrlEncoded
    @POST("openapi/resource/getClassUserList")
    Call<HeClassUserBack> getHeClassUser(@Field("userId") String userId, @Field("classId") String heClassId
            , @Field("pageCurrent") int pageCurrent, @Field("pageSize") int pageSize, @Field("isFromApp") int isApp);
}
