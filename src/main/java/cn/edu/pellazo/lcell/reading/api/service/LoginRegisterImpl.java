/*
 * Declares the Retrofit calls for account setup and sign-in: verification config, student and
 * teacher registration, availability checks, phone codes, password and phone resets, identity
 * lookup and social login. Several methods share one URL and differ only in the parameters or
 * result type they declare.
 */
package cn.edu.pellazo.lcell.reading.api.service;

import cn.edu.pellazo.lcell.reading.entity.UserPass;
import cn.edu.pellazo.lcell.reading.entity.VerifyCodeStatsForResult;
import cn.edu.pellazo.lcell.reading.entity.VerifyCodeStatus;
import cn.edu.pellazo.lcell.reading.entity.VerifyConfig;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.bean.HeUser;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/*
* 登录，注册用的Retrofit接口
* 用作数据交互
* */
public interface LoginRegisterImpl {

    @GET("users/verify_config")
    Call<VerifyConfig> verifyConfig();

    //用于注册
    @POST("yueyeya/students")
    Call<User> registerForStudent(@Body User student);


    @POST("yueyeya/teachers")
    Call<User> registerForTeacher(@Body User teacher);

    /**
     * checkUserName, checkWithPhone and checkWithEmail all hit user/check, and each sends exactly
     * one query key.
     */
    @GET("user/check")
    Call<ResponseBody> checkUserName(@Query("username") String username);

    @GET("user/check")
    Call<ResponseBody> checkWithPhone(@Query("phone") String phone);

    @GET("user/check")
    Call<ResponseBody> checkWithEmail(@Query("email") String email);

    @POST("users/verify_phone")
    Call<ResponseBody> sendCode(@Query("phone") String phone);

    /**
     * A GET with the more flag, read as VerifyCodeStatsForResult; verifyCode below sends the same
     * URL without more and reads VerifyCodeStatus.
     */
    @GET("users/verify_phone")
    Call<VerifyCodeStatsForResult> verifyCode4Result(@Query("phone") String phone, @Query("code") String code, @Query("more") boolean more);

    @GET("users/verify_phone")
    Call<VerifyCodeStatus> verifyCode(@Query("phone") String phone, @Query("code") String code);

    /**
     * Sends phone, code and password as form fields, whereas PostPassword puts username and
     * password in the query string.
     */
    @FormUrlEncoded
    @POST("users/reset_password")
    Call<ResponseBody> resetPassword(@Field("phone") String phone, @Field("code") String code, @Field("password") String password);


    @POST("users/username/reset_password")
    Call<ResponseBody> PostPassword(@Query("username") String username, @Query("password") String password);


    //用于登录
    @GET("me")
    Call<User> identify(@Query("source") String source);

    @FormUrlEncoded
    @POST("yueyeya/login")
    Call<Void> login(@Field("nullObject") String nullObject);

    @POST("me/phone")
    Call<ResponseBody> resetPhone(@Query("password") String password, @Query("phone") String phone, @Query("code") String code);


    @POST("users/social")
    Call<UserPass> getUserInfoByHe(@Body HeUser heUser, @Query("token") String token, @Query("source") String source);

}
