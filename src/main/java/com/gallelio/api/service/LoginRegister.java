/*
 * Declares a single form-encoded login call that sends one nullObject field.
 */
package com.gallelio.api.service;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginRegister {
    @FormUrlEncoded
    @POST("yueyeya/login")
    Call<Void> login(@Field("nullObject") String nullObject);
}
