/*
 * Retrofit interface for the OAuth token endpoint. It declares three form-encoded POSTs to
 * oauth/token, each with a caller-supplied grant type, plus a GET that fetches an RSA key result.
 */
package cn.edu.pellazo.lcell.reading.api.service;

import cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity;
import cn.edu.pellazo.lcell.reading.entity.RSAResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Token {

    @FormUrlEncoded
    @POST("oauth/token")
    Call<AccessTokenEntity> getClientToken(@Field("grant_type") String client_credetials);

    /**
     * Here grant_type goes in the URL query, while username, password and the rsa value go in the
     * form body.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<AccessTokenEntity> getNewAccessToken(@Field("username") String username, @Field("password") String password, @Query("grant_type") String grantType,@Field("rsa") String rsa);

    @FormUrlEncoded
    @POST("oauth/token")
    Call<AccessTokenEntity> getRefreshAccessToken(@Field("refresh_token") String refreshToken, @Field("grant_type") String refresh_token);

    @GET("encode/secret/key")
    Call<RSAResult> getRSAKey();
}
