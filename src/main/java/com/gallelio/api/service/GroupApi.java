/*
 * Declares Retrofit endpoints for the class circle: paged activity lists by catalog, resource or
 * section, replies to activities with file uploads, group details, and a group's activity list. A
 * reply is created with replyActivity and gets files attached through postReplyFiles using the
 * reply id. It is then read, edited, deleted or applied through the replies/{id} paths.
 */
package com.gallelio.api.service;

import com.gallelio.entity.Activity;
import com.gallelio.entity.Group;
import com.gallelio.entity.PageImpl;
import com.gallelio.entity.ReadActivityNew;
import com.gallelio.entity.ReplyActivity;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GroupApi {
    // 班级圈评论
    // 通过活动id查询评论详情
    @GET("yueyeya/activities/{activityId}/reply")
    Call<ReplyActivity> getReplyActivity(@Path("activityId") String activityId);

    // 给活动添加回复
    @POST("yueyeya/activities/{id}/replies")
    Call<ReplyActivity> replyActivity(@Path("id") String id, @Body ReplyActivity content);

    @Multipart
    @POST("yueyeya/replies/{id}/files")
    Call<ReplyActivity> postReplyFiles(@Path("id") String id, @Part MultipartBody.Part file);

    /**
     * Shares its path and POST method with updateReplyActivity; only the missing body
     * distinguishes this call on the wire.
     */
    @POST("yueyeya/replies/{id}")
    Call<Void> deleteRecordReplyActivity(@Path("id") String id);

    //    班级圈：获取班级/圈的活动列表
    @GET("yueyeya/groups/{groupId}/catalogs/{catalogId}/activities")
    Call<PageImpl<Activity>> getCatalogActivity(@Path("groupId") String groupId, @Path("catalogId") String catalogId, @Query("type") String type,
                                                @Query("page") int page, @Query("size") int size);


    //班级圈：获取班级/圈的资源列表
    @GET("yueyeya/resources/{resourceId}/activities")
    Call<PageImpl<Activity>> getResourceActivity(@Path("resourceId") String resourceId, @Query("type") String type,
                                                 @Query("page") int page, @Query("size") int size);

    //班级圈：获取班级/圈的章节活动列表
    @GET("yueyeya/groups/{groupId}/sections/{sectionId}/activities")
    Call<PageImpl<Activity>> getSectionActivity(@Path("groupId") String groupId, @Path("sectionId") String sectionId, @Query("type") String type,
                                                @Query("page") int page, @Query("size") int size);


    //班级圈：添加/编辑评论
    @POST("yueyeya/replies/{id}")
    Call<ReplyActivity> updateReplyActivity(@Path("id") String id, @Body ReplyActivity replyActivity);

    //班级圈：获取班级成员
    @GET("yueyeya/groups/{groupId}")
    Call<Group> getGroupInfo(@Path("groupId") String groupId);

    /**
     * The honorId argument fills the id placeholder of the same replies path.
     */
    @GET("yueyeya/replies/{id}")
    Call<ResponseBody> getRecordReplyActivity(@Path("id") String honorId);


    @POST("yueyeya/replies/{id}/apply")
    Call<ResponseBody> applyWorkOfWall(@Path("id") String workId);

    /**
     * The leading slash makes this path absolute, so Retrofit resolves it from the host root and
     * drops any path part of the base URL.
     */
    @GET("/yueyeya/groups")
    Call<ResponseBody> getGroup();

    @GET("yueyeya/groups/{groupId}/activities/list")
    Call<ReadActivityNew> getReadActivityNew(@Path("groupId") String groupId, @Query("sectionId") String sectionId
            , @Query("catalogId") String catalogId);


    /**
     * Builds the same request as getReadActivityNew called with a null catalogId, since Retrofit
     * leaves null queries out.
     */
    @GET("yueyeya/groups/{groupId}/activities/list")
    Call<ReadActivityNew> getReadSectionActivity(@Path("groupId") String groupId, @Query("sectionId") String sectionId);

}
