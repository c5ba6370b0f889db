/*
 * Declares Retrofit calls for login, checking whether an email or phone account exists, student
 * and teacher registration, and fetching the current user.
 */
package com.gallelio.api.service;

import com.gallelio.entity.User;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginRegisterImpl {

    @FormUrlEncoded
    @POST("yueyeya/login")
    Call<Void> login(@Field("nullObject") String nullObject);

    /**
     * Both checks hit user/check and differ only in the query name, email or phone. The answer is
     * left as a raw ResponseBody.
     */
    @GET("user/check")
    Call<ResponseBody> checkWithEmail(@Query("email") String email);//检查email账号有无存在

    @GET("user/check")
    Call<ResponseBody> checkWithPhone(@Query("phone") String phone);//检查phone账号有无存在

    @POST("yueyeya/students")
    Call<User> registerForStudent(@Body User body);//学生注册

    @POST("yueyeya/teachers")
    Call<User> registerForTeacher(@Body User body);//老师注册

    @GET("me")
    Call<User> identify();//获取用户信息

}
