/*
 * Declares the Retrofit service the client uses to reach the reading platform's backend for
 * activities, homework replies and their files, comments, favorites, notes and excerpts,
 * exercises, messages, word evaluation and auto-correction. Retrofit generates the implementation,
 * and each method builds one HTTP request from its annotations by putting @Path values into the
 * relative URL and adding @Query values. Each method returns an unexecuted Call that the caller
 * must execute or enqueue once. Paths have no leading slash, so they resolve against the base URL
 * the Retrofit instance was built with. Every non-GET method here is a POST, including deletes and
 * updates.
 */
package cn.edu.pellazo.lcell.reading.api.service;

import cn.edu.pellazo.lcell.reading.entity.AutoCorrectionEntity;
import cn.edu.pellazo.lcell.reading.entity.Exercise;
import cn.edu.pellazo.lcell.reading.entity.NoticeBadgeEntity;
import cn.edu.pellazo.lcell.reading.entity.NoticeEntity;
import cn.edu.pellazo.lcell.reading.entity.Page;
import cn.edu.pellazo.lcell.reading.entity.TermsAllCountEntity;
import cn.edu.pellazo.lcell.reading.entity.TermsDetailResultEntity;
import cn.edu.pellazo.lcell.reading.entity.TermsGradeCountEntity;
import cn.edu.pellazo.lcell.reading.entity.TermsResultEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.ActivityReplyFile;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.BookExcerpt;
import cn.edu.pellazo.lcell.reading.entity.back.BookNote;
import cn.edu.pellazo.lcell.reading.entity.back.Comment;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceTag;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.bean.WorksBean;
import cn.edu.pellazo.lcell.reading.entity.group.AutoCorrectionRequest;

import java.util.List;
import java.util.Map;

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

/**
 * Several methods share one endpoint and differ only in result type or optional parameters, so a
 * path change has to be checked against every sibling that uses the same URL.
 */
public interface ReadingActivityApi {

    //活动接口

    @GET("yueyeya/activities/replies/apply")
    Call<PageImpl<Activity>> getApplyActivityAll(
            @Query("page") int page,
            @Query("size") int size
    );

    /**
     * 获取小组内申请的活动
     *
     * @param groupId
     * @param page
     * @param size
     * @return
     */
    @GET("yueyeya/{groupId}/activities/apply")
    Call<PageImpl<Activity>> getApplyActivityList(
            @Path("groupId") String groupId,
            @Query("page") int page,
            @Query("size") int size
    );

    /**
     * Issues the same GET as getReadingActivity below, and both decode an Activity, so any change
     * to this endpoint affects both callers.
     */
    @GET("yueyeya/activities/{id}")
    Call<Activity> getCheckMembers(@Path("id") String activityId);

    /**
     * 获取活动作业
     *
     * @param groupId
     * @return
     */
    @GET("yueyeya/{groupId}/replies/pass")
    Call<PageImpl<ReplyActivity>> getActivityByType(
            @Path("groupId") String groupId,
            @Query("type") String type,
            @Query("page") int page,
            @Query("size") int size,
            @Query("status") String status
    );

    /**
     * This overload has no group id and targets the global passed-replies path instead of the
     * group one. It sends no status, so it builds the same request as getWallOfWorksList called
     * with a null status.
     */
    @GET("yueyeya/replies/pass")
    Call<PageImpl<ReplyActivity>> getActivityByType(
            @Query("type") String type,
            @Query("page") int page,
            @Query("size") int size
    );

    /**
     * Same request as getCheckMembers; the activity id is put into the path unchanged.
     */
    @GET("yueyeya/activities/{id}")
    Call<Activity> getReadingActivity(@Path("id") String id);

    /**
     * 活动记录回复
     *
     * @param id
     * @return
     */
    @GET("yueyeya/replies/{id}")
    Call<ResponseBody> getRecordReplyActivity(@Path("id") String id);

    /**
     * 参与读书活动，回复内容
     *
     * @param activityId
     * @param replyActivity
     * @return
     */
    @POST("yueyeya/activities/{id}/replies")
    Call<ReplyActivity> replyActivity(@Path("id") String activityId, @Body ReplyActivity replyActivity);

    /**
     * 删除活动回复
     *
     * @param replyActivityId
     * @return
     */
    @POST("yueyeya/replies/{id}/delete")
    Call<Void> deleteReplyActivity(@Path("id") String replyActivityId);

    /**
     * 查看活动回复
     *
     * @param activityId
     * @return
     */
    @GET("yueyeya/activities/{activityId}/reply")
    Call<ReplyActivity> getReplyActivity(@Path("activityId") String activityId);

    /**
     * 查看活动的多个回复
     *
     * @param activityId activityId
     * @return
     */
    @GET("yueyeya/activities/{id}/replies")
    Call<PageImpl<ReplyActivity>> getReplyList(@Path("id") String activityId,
                                               @Query("page") int page,
                                               @Query("size") int size);

    /**
     * Same GET as getRecordReplyActivity, but the body is decoded into a ReplyActivity instead of
     * being returned as a raw ResponseBody.
     */
    @GET("yueyeya/replies/{id}")
    Call<ReplyActivity> getReplyActivityDetails(@Path("id") String replyActivityId);


    /**
     * 查看活动中申优的作业
     *
     * @param activityId
     * @return
     */
    @GET("yueyeya/activities/{actId}/replies/apply/new")
    Call<PageImpl<ReplyActivity>> getApplyWorks(@Path("actId") String activityId);

    /**
     * Differs from getApplyWorks only in the path ending, "/apply" here against "/apply/new"
     * there. Neither sends page or size, so no paging parameters reach the server.
     */
    @GET("yueyeya/activities/{activityId}/replies/apply")
    Call<PageImpl<ReplyActivity>> getApplyWorksList(@Path("activityId") String activityId);

    /**
     * 审核申优的作业
     *
     * @param replyId
     */
    @POST("yueyeya/replies/{replyId}/pass")
    Call<ResponseBody> agreeTowall(@Path("replyId") String replyId);

    /**
     * Counterpart of agreeTowall: the same reply id goes into the path and the ending is "/reject"
     * instead of "/pass". Both return the raw body and send no request body.
     */
    @POST("yueyeya/replies/{replyId}/reject")
    Call<ResponseBody> refuseTowall(@Path("replyId") String replyId);

    /**
     * The reply is identified only by the path id and no body is sent. The raw response is left
     * for the caller to read and close.
     */
    @POST("yueyeya/replies/{id}/apply")
    Call<ResponseBody> applyWorkOfWall(@Path("id") String id);

    /**
     * Sends the whole ReplyActivity as the POST body to the reply's own URL. The response is
     * decoded into a ReplyActivity, which the caller can use in place of the object it sent.
     */
    @POST("yueyeya/replies/{id}")
    Call<ReplyActivity> updateReplyActivity(@Path("id") String id,
                                            @Body ReplyActivity replyActivity);

    @GET("yueyeya/replies/pass")
    Call<PageImpl<ReplyActivity>> getWallOfWorksList(@Query("page") int page,
                                                     @Query("size") int size,
                                                     @Query("status") String status);

    /**
     * Both ids and status are single strings. To act on several replies the caller must join the
     * ids into one value first, because Retrofit sends the string as given and does not repeat the
     * parameter.
     */
    @POST("yueyeya/replies/pass")
    Call<ResponseBody> postReplyRes(@Query("ids") String ids,
                                    @Query("status") String status);

    /**
     * asc is a primitive boolean, so it is always sent as "true" or "false". A null type, q or
     * sort is dropped from the URL instead.
     */
    @GET("yueyeya/activities/replies")
    Call<PageImpl<ReplyActivity>> getMyCenterDate(
            @Query("type") String type,
            @Query("page") int page,
            @Query("size") int size,
            @Query("q") String q,
            @Query("sort") String sort,
            @Query("asc") boolean asc
    );

    /**
     * Returns a plain list rather than a page, so every file of the reply comes back in one
     * response.
     */
    @GET("yueyeya/replies/{id}/files")
    Call<List<ActivityReplyFile>> getReplyFileActivity(@Path("id") String id);

    /**
     * "?download" is a fixed query without a value, written into the relative URL. Retrofit
     * accepts it because the {id} placeholder is in the path part. The ResponseBody streams the
     * file and must be closed by the caller.
     */
    @GET("yueyeya/replies/files/{id}?download")
    Call<ResponseBody> downloadReplyFile(@Path("id") String id);

    /**
     * Sends page and type but no size. getMessageNew below uses a different path, also takes size
     * and adds a status filter.
     */
    @GET("yueyeya/user/message")
    Call<PageImpl<NoticeEntity>> getMessage(@Query("page") int page,
                                            @Query("type") String type);

    /**
     * Any of type or status may be null to leave that filter off the request; page and size are
     * primitives and are always sent.
     */
    @GET("yueyeya/messages")
    Call<PageImpl<NoticeEntity>> getMessageNew(@Query("page") int page,
                                               @Query("size") int size,
                                               @Query("type") String type,
                                               @Query("status") String status);

    /**
     * memberIds is one query string, so a batch of members must be pre-joined by the caller. The
     * group id goes into the path as groupParentId.
     */
    @POST("yueyeya/groups/{groupParentId}/members/batch")
    Call<ResponseBody> agreeApplyGroup(@Path("groupParentId") String groupParentId,
                                       @Query("memberIds") String memberIds);

    /**
     * Rejection names the applicants through senderId, not memberIds, and uses a "batch/delete"
     * path under the same group.
     */
    @POST("yueyeya/groups/{groupParentId}/batch/delete")
    Call<ResponseBody> refuseApplyGroup(@Path("groupParentId") String groupParentId,
                                        @Query("senderId") String senderId);

    /**
     * Catalog, section and resource activity lists below share the type, page, size and sort
     * parameters and differ only in the parent path they are listed under.
     */
    @GET("yueyeya/groups/{groupId}/catalogs/{catalogId}/activities")
    Call<PageImpl<Activity>> getCatalogActivity(@Path("groupId") String groupId,
                                                @Path("catalogId") String catalogId,
                                                @Query("type") String type,
                                                @Query("page") int page,
                                                @Query("size") int size,
                                                @Query("sort") String sort);

    @GET("yueyeya/groups/{groupId}/sections/{sectionId}/activities")
    Call<PageImpl<Activity>> getSectionActivity(@Path("groupId") String groupId,
                                                @Path("sectionId") String sectionId,
                                                @Query("type") String type,
                                                @Query("page") int page,
                                                @Query("size") int size,
                                                @Query("sort") String sort);

    @GET("yueyeya/resources/{resourceId}/activities")
    Call<PageImpl<Activity>> getResourceActivity(@Path("resourceId") String resourceId,
                                                 @Query("type") String type,
                                                 @Query("page") int page,
                                                 @Query("size") int size,
                                                 @Query("sort") String sort);

    /**
     * Unlike its siblings this returns Page rather than PageImpl, so callers must handle the other
     * wrapper type.
     */
    @GET("yueyeya/groups/{groupId}/activities")
    Call<Page<Activity>> getGroupAllActivity(@Path("groupId") String groupId,
                                             @Query("type") String type,
                                             @Query("page") int page,
                                             @Query("size") int size,
                                             @Query("sort") String sort);

    /**
     * Only a type query is sent; a null type gives the bare path with no query.
     */
    @POST("yueyeya/clean/message/new")
    Call<ResponseBody> clearMessage(@Query("type") String type);

    /**
     * Both getFavorite overloads hit the same endpoint. Because null queries are dropped,
     * getFavorite(0, 10, m, q) and getFavorite(0, 10, m, null, q) build the same URL.
     */
    @GET("yueyeya/favorite")
    Call<PageImpl<WorksBean>> getFavorite(@Query("page") int page,
                                          @Query("size") int size,
                                          @Query("module") String module,
                                          @Query("q") String q);

    @GET("yueyeya/favorite")
    Call<PageImpl<WorksBean>> getFavorite(@Query("page") int page,
                                          @Query("size") int size,
                                          @Query("module") String module,
                                          @Query("actType") String actType,
                                          @Query("q") String q);

    /**
     * Notes and excerpts below take the same parameter shape. bookOnly is a primitive, so it is
     * always sent, while a null id or catalog field is left off.
     */
    @GET("yueyeya/books/notes")
    Call<PageImpl<BookNote>> getMyCenterNote(@Query("page") int page,
                                             @Query("size") int size,
                                             @Query("id") String id,
                                             @Query("catalog") String catalog,
                                             @Query("catalogName") String catalogName,
                                             @Query("catalogPath") String catalogPath,
                                             @Query("bookOnly") boolean bookOnly);

    @GET("yueyeya/books/excerpts")
    Call<PageImpl<BookExcerpt>> getMyCenterExcerpts(@Query("page") int page,
                                                    @Query("size") int size,
                                                    @Query("id") String id,
                                                    @Query("catalog") String catalog,
                                                    @Query("catalogName") String catalogName,
                                                    @Query("catalogPath") String catalogPath,
                                                    @Query("bookOnly") boolean bookOnly);

    /**
     * Shares its path with deleteBooks: here a single bookId goes in the query and the result is
     * decoded as a Boolean.
     */
    @POST("yueyeya/bookCase/delete")
    Call<Boolean> deleteBook(@Query("bookId") String bookIds);

    /**
     * The ids travel as a body list of numbers encoded by the configured converter, not as a
     * query. The result is read raw.
     */
    @POST("yueyeya/bookCase/delete")
    Call<ResponseBody> deleteBooks(@Body List<Long> bookIds);


    /**
     * Comment paths sit under "object/" without the "yueyeya/" prefix; the first segment names the
     * object and the second the comment.
     */
    @POST("object/{object}/comments/{id}/delete")
    Call<ResponseBody> deleteComment(@Path("object") String object, @Path("id") String id);


    @POST("yueyeya/favorite/delete")
    Call<ResponseBody> favoriteDelete(@Query("resIds") String resIds);

    @GET("yueyeya/favorite/find")
    Call<PageImpl<ResourceFile>> favoriteFind(@Query("type") String type,
                                              @Query("q") String q);

    /**
     * The argument goes into a "replies/{id}" path, so it has to be a reply id whatever its
     * parameter name says; the same holds for putThumbup and deleteThumbup.
     */
    @GET("yueyeya/replies/{id}/thumbup/user")
    Call<List<User>> getThumbList(@Path("id") String activityId);

    /**
     * 作业的点赞
     */
    @POST("yueyeya/replies/{id}/thumbup")
    Call<Void> putThumbup(@Path("id") String activityId);

    /**
     * 作业取消点赞
     */
    @POST("yueyeya/replies/{id}/thumbup/cancel")
    Call<Void> deleteThumbup(@Path("id") String activityId);

    /**
     * The argument fills objectId, the id of the object whose comments are listed, not the id of a
     * comment.
     */
    @GET("object/{objectId}/comments")
    Call<PageImpl<Comment>> getCommentsList(@Path("objectId") String commentId,
                                            @Query("page") int page,
                                            @Query("size") int size);

    @POST("object/{objectId}/comments")
    Call<Comment> postComments(@Path("objectId") String commentId, @Body Comment comment);

    /**
     * First argument fills objectId and second fills commentId. The new comment is sent in the
     * body and the decoded response comes back.
     */
    @POST("object/{objectId}/comments/{commentId}/replies")
    Call<Comment> postReplyComments(@Path("objectId") String commentId,
                                    @Path("commentId") String commentReplyId, @Body Comment comment);


    /**
     * An update sent as POST to the activity's own URL with the full Activity as body.
     */
    @POST("yueyeya/activities/{activityId}")
    Call<ResponseBody> putActivity(@Path("activityId") String activityId, @Body Activity activity);

    @GET("yueyeya/groups/{groupId}/sections/{sectionId}/files")
    Call<PageImpl<ResourceActivity>> getSectionFileActivity(@Path("groupId") String groupId,
                                                            @Path("sectionId") String sectionId,
                                                            @Query("type") String type);

    @GET("yueyeya/groups/{groupId}/catalogs/{catalogId}/files")
    Call<PageImpl<ResourceActivity>> getFileActivity(@Path("groupId") String groupId,
                                                     @Path("catalogId") String catalogId,
                                                     @Query("type") String type);


    /**
     * Same POST path as deleteReplyActivity; the only difference is that this one returns the raw
     * body instead of Void.
     */
    @POST("yueyeya/replies/{id}/delete")
    Call<ResponseBody> deleteReplyRes(@Path("id") String resId);

    /**
     * Resource deletion has three shapes here: id as a query on "resources/delete", id in the path
     * on "resources/{resourceId}/delete", and id as a query on "resources/delete/new".
     */
    @POST("yueyeya/resources/delete")
    Call<ResponseBody> deleteDataRes(@Query("resourceId") String resourceId);

    @POST("yueyeya/resources/{resourceId}/delete")
    Call<ResponseBody> deleteDataResource(@Path("resourceId") String resourceId);

    @POST("yueyeya/activities/{id}/delete")
    Call<ResponseBody> deleteActivity(@Path("id") String activityId);

    /**
     * ids is a single pre-joined string sent as a query; the request has no body.
     */
    @POST("yueyeya/activities/batchdel")
    Call<ResponseBody> deleteActivityBatch(@Query("ids") String ids);

    @Multipart
    @POST("yueyeya/groups/{groupId}/catalogs/{catalogId}/files")
    Call<Activity> createDataCityFile(
            @Path("groupId") String groupId,
            @Path("catalogId") String catalogId,
            @Query("type") String type,
            @Part MultipartBody.Part file);

    @Multipart
    @POST("yueyeya/groups/{groupId}/catalogs/{catalogId}/files")
    Call<Activity> createDataCityFile(
            @Path("groupId") String groupId,
            @Path("catalogId") String catalogId,
            @Query("type") String type,
            @Part MultipartBody.Part file,
            @Query("resId") String resId);

    /**
     * recommend is a primitive boolean and is always sent. Apart from that flag these upload
     * overloads match createDataCityFile and post to the same catalog files path.
     */
    @Multipart
    @POST("yueyeya/groups/{groupId}/catalogs/{catalogId}/files")
    Call<Activity> uploadRecommendCatalogFile(
            @Path("groupId") String groupId,
            @Path("catalogId") String catalogId,
            @Query("recommend") boolean recommend,
            @Query("type") String type,
            @Part MultipartBody.Part file);

    @Multipart
    @POST("yueyeya/groups/{groupId}/catalogs/{catalogId}/files")
    Call<Activity> uploadRecommendCatalogFile(
            @Path("groupId") String groupId,
            @Path("catalogId") String catalogId,
            @Query("recommend") boolean recommend,
            @Query("type") String type,
            @Part MultipartBody.Part file,
            @Query("resId") String resId);

    /**
     * Section upload variants mirror the catalog ones, with sectionId in place of catalogId in the
     * path.
     */
    @Multipart
    @POST("yueyeya/groups/{groupId}/sections/{sectionId}/files")
    Call<Activity> createSectionDataCityFile(
            @Path("groupId") String groupId,
            @Path("sectionId") String sectionId,
            @Query("type") String type,
            @Part MultipartBody.Part file);

    @Multipart
    @POST("yueyeya/groups/{groupId}/sections/{sectionId}/files")
    Call<Activity> createSectionDataCityFile(
            @Path("groupId") String groupId,
            @Path("sectionId") String sectionId,
            @Query("type") String type,
            @Part MultipartBody.Part file,
            @Query("resId") String resId);

    @Multipart
    @POST("yueyeya/groups/{groupId}/sections/{sectionId}/files")
    Call<Activity> uploadRecommendSectionFile(
            @Path("groupId") String groupId,
            @Path("sectionId") String sectionId,
            @Query("recommend") boolean recommend,
            @Query("type") String type,
            @Part MultipartBody.Part file);

    @Multipart
    @POST("yueyeya/groups/{groupId}/sections/{sectionId}/files")
    Call<Activity> uploadRecommendSectionFile(
            @Path("groupId") String groupId,
            @Path("sectionId") String sectionId,
            @Query("recommend") boolean recommend,
            @Query("type") String type,
            @Part MultipartBody.Part file,
            @Query("resId") String resId);

    /**
     * quoteActId may be null; the query is then dropped and only the body and path identify the
     * new activity.
     */
    @POST("yueyeya/groups/{groupId}/catalogs/{catalogId}/activities")
    Call<Activity> createActivity(
            @Path("groupId") String groupId,
            @Path("catalogId") String catalogId,
            @Body Activity activity,
            @Query("quoteActId") String quoteActId);

    @POST("yueyeya/groups/{groupId}/sections/{sectionId}/activities")
    Call<Activity> createSectionActivity(
            @Path("groupId") String groupId,
            @Path("sectionId") String sectionId,
            @Body Activity activity,
            @Query("quoteActId") String quoteActId);


    /**
     * Resource-level activity creation has no quoteActId parameter, unlike the catalog and section
     * variants above.
     */
    @POST("yueyeya/resources/{resourceId}/activities")
    Call<Activity> createRecourseActivity(
            @Path("resourceId") String resourceId,
            @Body Activity activity);


    /**
     * 上传作业文件
     *
     * @param replyId
     * @param file
     * @param resId
     * @return
     */
    @POST("yueyeya/replies/{id}/files")
    @Multipart
    Call<ReplyActivity> postReplyFiles(@Path("id") String replyId, @Part MultipartBody.Part file,
                                       @Query("resId") String resId);

    @POST("yueyeya/resources/delete/new")
    Call<ResponseBody> deleteResource(@Query("resourceId") String resourceId);

    /**
     * Downloads through the "/new" resource file path; the caller reads and closes the returned
     * body.
     */
    @GET("yueyeya/resources/files/{resourceId}/new")
    Call<ResponseBody> downloadReplyNewFile(@Path("resourceId") String resourceId);

    @POST("yueyeya/replies/files/{resourceId}/delete")
    Call<ResponseBody> deleteReplyResource(@Path("resourceId") String resourceId);


    @POST("yueyeya/favorite/resource/{resId}")
    Call<ResponseBody> favoriteResource(@Path("resId") String resId,
                                        @Query("status") boolean status,
                                        @Query("module") String module);

    /**
     * Same fixed "?download" query pattern as downloadReplyFile, here for resource files.
     */
    @GET("yueyeya/resources/files/{resourceId}?download")
    Call<ResponseBody> downloadResourceFile(@Path("resourceId") String resId);

    @GET("yueyeya/resources/{resourceId}/files")
    Call<PageImpl<ResourceActivity>> getChildDataCityFile(@Path("resourceId") String resId,
                                                          @Query("type") String type);


    /**
     * The parameter named groupId fills the resourceId placeholder, so it has to be a resource id.
     */
    @Multipart
    @POST("yueyeya/resources/{resourceId}/files")
    Call<Activity> createChildDataCityFile(
            @Path("resourceId") String groupId,
            @Query("type") String type,
            @Part MultipartBody.Part file);

    @Multipart
    @POST("yueyeya/resources/{resourceId}/files")
    Call<Activity> createChildDataCityFile(
            @Path("resourceId") String groupId,
            @Query("type") String type,
            @Part MultipartBody.Part file,
            @Query("resId") String resId);

    @GET("yueyeya/tags")
    Call<PageImpl<ResourceTag>> getTagList();

    /**
     * Response maps each key to a list of resources. The arguments named mapId and pid fill
     * groupId and catalogId in that order.
     */
    @GET("yueyeya/groups/{groupId}/catalogs/{catalogId}/tags/contents")
    Call<Map<String, List<ResourceActivity>>> getDataTagList(@Path("groupId") String mapId,
                                                             @Path("catalogId") String pid);

    /**
     * Book variant: the group id moves from the path to a query, so passing null gives the book
     * catalog contents without any group filter.
     */
    @GET("yueyeya/books/{bookId}/catalogs/{catalogId}/tags/contents")
    Call<Map<String, List<ResourceActivity>>> getNewDataTagList(@Path("bookId") String bookId,
                                                                @Path("catalogId") String catakogId,
                                                                @Query("groupId") String groupId);

    @GET("yueyeya/groups/{groupId}/sections/{sectionId}/tags/contents")
    Call<Map<String, List<ResourceActivity>>> getSectionTag(@Path("groupId") String groupId,
                                                            @Path("sectionId") String pid);

    /**
     * Path has no "yueyeya/" prefix, unlike most endpoints in this interface.
     */
    @GET("resources/files/count/{id}/download")
    Call<ResponseBody> getDownloadCount(@Path("id") String id);

    @GET("yueyeya/groups/sections/{stepId}/resource")
    Call<ResourceActivity> getStepResourceActivity(@Path("stepId") String stepId);

    /**
     * The argument named answerId is sent as the respondentId query, and activityId fills the book
     * id path segment.
     */
    @GET("yueyeya/books/{id}/exercise/{exerciseId}")
    Call<Exercise> getAnswerDetails(@Path("id") String activityId, @Path("exerciseId") String exerciseId, @Query("respondentId") String answerId);

    /**
     * activityId fills the books path segment; a null catalogId drops the catalog filter. The
     * result is wrapped in Page, not PageImpl.
     */
    @GET("yueyeya/books/{id}/exercise")
    Call<Page<Exercise>> getExercise(@Path("id") String activityId, @Query("page") int page, @Query("size") int size, @Query("catalogId") String catalogId);

    @GET("yueyeya/groups/{groupId}/exercise")
    Call<PageImpl<Exercise>> getGroupExercises(@Path("groupId") String groupId, @Query("page") int page, @Query("size") int size);

    /**
     * The answer map is serialized as the request body by the configured converter; the response
     * is read raw.
     */
    @POST("yueyeya/books/{id}/exercise/{exerciseId}")
    Call<ResponseBody> commitExercise(@Path("id") String activityId, @Path("exerciseId") String exerciseId, @Body Map<String, String> map);

    /**
     * No parameters, so no paging values are sent.
     */
    @GET("yueyeya/exercise/me")
    Call<Page<Exercise>> getMyExercise();

    /*获取我的笔记的书籍*/
    @GET("yueyeya/books/notes/books")
    Call<List<Book>> getMyNoteBook();


    /*获取我的摘录的书籍*/
    @GET("yueyeya/books/excerpts/books")
    Call<List<Book>> getMyExcerptsBook();


    /*读者获取我的笔记*/
    @GET("yueyeya/books/{id}/notes")
    Call<List<BookNote>> getMyCenterBookNote(@Path("id") String bookId,
                                             @Query("page") int page,
                                             @Query("size") int size,
                                             @Query("catalog") String catalog,
                                             @Query("catalogName") String catalogName,
                                             @Query("catalogPath") String catalogPath,
                                             @Query("bookOnly") boolean bookOnly);

    /**
     * The word evaluation endpoints below all sit under "yueyeya/words/evaluation"; grade and term
     * ids are ints placed in the path.
     */
    @GET("yueyeya/words/evaluation/find")
    Call<List<TermsGradeCountEntity>> findEvaluationWords();

    @GET("yueyeya/words/evaluation/find/allCount")
    Call<TermsAllCountEntity> findAllCountEvaluationWords();

    /**
     * findGradeWordsByType, findGradeWordsByWords and findGradeWords share one endpoint. With null
     * queries dropped, findGradeWords(g, null, w) sends the same request as
     * findGradeWordsByWords(g, w).
     */
    @GET("yueyeya/words/evaluation/find/{gradeId}/words")
    Call<TermsResultEntity> findGradeWordsByType(@Path("gradeId") int gradeId,
                                                 @Query("type") String type);

    @GET("yueyeya/words/evaluation/find/{gradeId}/words")
    Call<TermsResultEntity> findGradeWordsByWords(@Path("gradeId") int gradeId,
                                                  @Query("words") String words);

    @GET("yueyeya/words/evaluation/find/{gradeId}/words")
    Call<TermsResultEntity> findGradeWords(@Path("gradeId") int gradeId,
                                           @Query("type") String type,
                                           @Query("words") String words);

    @GET("yueyeya/words/evaluation/find/terms/{id}/detail")
    Call<TermsDetailResultEntity> findTermsDetail(@Path("id") int termId);

    @GET("yueyeya/user/message/badge/find")
    Call<List<NoticeBadgeEntity>> findMessageBadge();

    /**
     * Both the term id and the new status are ints, so both are always sent.
     */
    @POST("yueyeya/words/evaluation/update/terms/{id}/status")
    Call<ResponseBody> updateTermsStatus(@Path("id") int termId, @Query("status") int status);

    /**
     * The request object is serialized as the body and the decoded AutoCorrectionEntity is
     * returned.
     */
    @POST("yueyeya/writer/auto/correction")
    Call<AutoCorrectionEntity> autoCorrection(@Body AutoCorrectionRequest request);

}
