/*
 * Declares three OAuth token requests to the same form-encoded token endpoint. They differ only in
 * their form fields, and each response is parsed into an AccessTokenEntity.
 */
package com.gallelio.api.service;

import com.gallelio.api.AccessTokenEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Token {

    @FormUrlEncoded
    @POST("oauth/token")
    Call<AccessTokenEntity> getClientToken(@Field("grant_type") String grant_type);

    /**
     * Sends refresh_token together with the grant_type chosen by the caller.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<AccessTokenEntity> getRefreshAccessToken(
            @Field("refresh_token") String refresh_token,
            @Field("grant_type") String grant_type
    );

    @FormUrlEncoded
    @POST("oauth/token")
    Call<AccessTokenEntity> getNewAccessToken(
            @Field("username") String username,
            @Field("password") String password,
            @Field("grant_type") String grant_type
    );

}
