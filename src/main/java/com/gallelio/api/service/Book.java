/*
 * Declares the Retrofit endpoints behind the book reader: catalogs, highlights, excerpts, notes
 * and feedback, new words, bookshelf and favorite state, reading-time records, chapter audio and
 * group membership. Retrofit builds the implementation from the annotations, and each method only
 * returns an unexecuted Call that the caller must execute or enqueue. @Path arguments fill the URL
 * placeholders, @Query arguments become query parameters, and @Body objects are serialized by the
 * converter configured on the Retrofit instance. Most write calls carry the book id in the path
 * plus resourceId and planId queries, which ties each action to a resource and a reading plan.
 */
package com.gallelio.api.service;

import com.gallelio.entity.AudioBean;
import com.gallelio.entity.BadgeListEntity;
import com.gallelio.entity.BookCatalog;
import com.gallelio.entity.BookExcerpt;
import com.gallelio.entity.BookHighlight;
import com.gallelio.entity.BookNote;
import com.gallelio.entity.GroupMember;
import com.gallelio.entity.NewWord;
import com.gallelio.entity.PageImpl;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Relative paths here resolve against the Retrofit base URL. A null String or Boolean query
 * argument is left out of the URL, while int, long and boolean arguments are always sent.
 */
public interface Book {

    //查标注
    @GET("yueyeya/books/{id}/highlight")
    Call<BookHighlight> getHighlight(@Path("id") String id, @Query("catalogName") String catalogName,
                                     @Query("resourceId") String resourceId);

    @GET("yueyeya/books/{id}/catalogs")
    Call<List<BookCatalog>> getCatalogs(@Path("id") String id);

    //添加标注
    @POST("yueyeya/books/{id}/highlight")
    Call<BookHighlight> postHighlight(@Path("id") String id, @Body BookHighlight body, @Query("highlightIdRemoved") int highlightIdRemoved, @Query("resourceId") String resourceId,@Query("planId")String planId);

    /**
     * Excerpts are requested per resource and catalogPath; passing null for either one drops that
     * parameter from the request.
     */
    @GET("yueyeya/books/{id}/excerpts")
    Call<List<BookExcerpt>> getExcerpts(@Path("id") String id, @Query("resourceId") String resourceId, @Query("catalogPath") String catalogPath);

    @POST("yueyeya/books/{id}/excerpts")
    Call<BookExcerpt> postExcerpts(@Path("id") String id, @Body BookExcerpt body, @Query("resourceId") String resourceId,
                                   @Query("planId") String planId);

    /**
     * Creates a note and parses the response as a BookNote; postFeed below reuses the same
     * BookNote type for reading feedback at the feedback path.
     */
    @POST("yueyeya/books/{id}/notes")
    Call<BookNote> postNotes(@Path("id") String id, @Body BookNote body, @Query("resourceId") String resourceId,
                             @Query("planId") String planId);

    @POST("yueyeya/books/{id}/feedback")
        //读后感添加
    Call<BookNote> postFeed(@Path("id") String id, @Body BookNote body, @Query("resourceId") String resourceId);

    /**
     * The thumbup flag is a boxed Boolean, so null omits it. The reply is kept as a raw
     * ResponseBody, which the caller has to close after reading.
     */
    @POST("yueyeya/books/notes/{id}/thumbup")
    Call<ResponseBody> putThumup(@Path("id") String id, @Query("thumbup") Boolean bln, @Query("planId") String planId);//点赞

    //删除摘录
    @POST("yueyeya/books/excerpts/{excerptId}")
    Call<Void> deleteExcerpt(@Path("excerptId") String id);

    //删除批注
    @POST("yueyeya/books/notes/{noteId}")
    Call<Void> deleteNotes(@Path("noteId") String id, @Query("groupId") String groupId);

    @FormUrlEncoded
    @POST("oauth/token")
    Call<Void> getNewAccessToken(@Field("username") String username,
                                 @Field("password") String password,
                                 @Field("grant_type") String grant_type
    );

    //获取完整笔记
    @GET("yueyeya/books/{id}/new/allnotes")
    Call<PageImpl<BookNote>> getNotes(@Path("id") String id, @Query("resourceId") String resourceId,
                                      @Query("groupId") String groupId, @Query("catalogPath") String catalogPath,
                                      @Query("groupIs") boolean groupIs, @Query("sort") String sort, @Query("bookOnly") boolean bookOnly,
                                      @Query("detail") boolean detail);

    /**
     * Same filters as getNotes but without sort, bookOnly and detail, sent to the allnotes path,
     * and returning a plain list rather than a PageImpl page.
     */
    @GET("yueyeya/books/{id}/allnotes")
    Call<List<BookNote>> getNotes123(@Path("id") String id, @Query("resourceId") String resourceId,
                                     @Query("groupId") String groupId, @Query("catalogPath") String catalogPath, @Query("groupIs") boolean groupIs);


    //添加生词
    @POST("yueyeya/words")
    Call<ResponseBody> postText(@Body NewWord newWord);//添加生词

    //是否加入书架
    @GET("yueyeya/bookCase/book/{bookId}/find")
    Call<Boolean> isAddBookshelf(@Path("bookId") String bookId);//判断书架是否添加

    //添加书架
    @POST("yueyeya/bookCase/add/{bookId}")
    Call<ResponseBody> postMyBooks(@Path("bookId") String bookId);


    /**
     * 记录开始阅读时间 添加资源记录
     *
     * @param type 资源类型
     * @param startTime 阅读开始时间
     * @param endTime 阅读结束时间
     * @param objectId 阅读文档ID
     */
    @POST("yueyeya/user/save/record")
    Call<Void> postRecordTime(
            @Query("type") String type,
            @Query("startTime") long startTime,
            @Query("endTime") long endTime,
            @Query("objectId") String objectId);

    /**
     * 记录阅读情况
     * @param bookId           书的id
     * @param readingStartTime 阅读开始时间(ms)
     * @param readingSpeedTime 阅读耗时(ms)
     * @param readingProgress  阅读进度(int)/章节
     * @param badgeList        徽标列表
     */
    @POST("yueyeya/books/{id}/record")
    Call<Void> putRecordMember(@Path("id") String bookId, @Query("words") long readingStartTime,
                               @Query("time") long readingSpeedTime, @Query("catalogProgress") int readingProgress,
                               @Query("path") String path, @Body List<BadgeListEntity> badgeList,
                               @Query("planId") String planId);

    /**
     * All four putRecordMember overloads post to the same record endpoint and differ only in which
     * queries they send. This one sends its long as time and is the only one that parses a
     * RecordBean, whose targetStatus the caller can read.
     */
    @POST("yueyeya/books/{id}/record")
    Call<RecordBean> putRecordMember(@Path("id") String bookId, @Query("time") long readingStartTime, @Body List<BadgeListEntity> badgeList);


    /**
     * Java chooses between this overload and the next by the type of the second argument. A long
     * such as 1200L binds here and is sent as words, while an int such as 3 binds to the
     * catalogProgress overload below.
     */
    @POST("yueyeya/books/{id}/record")
    Call<Void> putRecordMember(@Path("id") String bookId, @Query("words") long readingStartTime, @Query("path") String path, @Query("planId") String planId, @Body List<BadgeListEntity> badgeList);

    /**
     * Sends chapter progress instead of a word count; path and planId may be null, which leaves
     * them off the request.
     */
    @POST("yueyeya/books/{id}/record")
    Call<Void> putRecordMember(@Path("id") String bookId, @Query("catalogProgress") int readingProgress, @Query("path") String path, @Query("planId") String planId, @Body List<BadgeListEntity> badgeList);


    /**
     * Retrofit URL-encodes the catalogPath argument as the catalogId path segment, so any slashes
     * in it are escaped rather than adding extra segments.
     */
    @GET("yueyeya/books/{id}/catalog/{catalogId}/audio")
    Call<AudioBean> getAudio(@Path("id") String id, @Path("catalogId") String catalogPath);

    //收藏
    @GET("yueyeya/resource/{resId}/favorite")
    Call<ResponseBody> findResourceFavorite(@Path("resId") String resourceId);

    /**
     * Unlike findResourceFavorite above, this call sends a status; because it is a primitive
     * boolean, it is always present in the URL.
     */
    @POST("yueyeya/favorite/resource/{resId}")
    Call<ResponseBody> favoriteResource(@Path("resId") String resourceId,@Query("status")boolean status);

    //添加小组成员
    @POST("yueyeya/groups/{groupId}/members")
    Call<GroupMember> putCataMember(@Path("groupId") String groupId, @Body GroupMember catalogModel);

    //添加批注到班级圈
    @GET("yueyeya/groups/{groupId}/notes")
    Call<Void> putNotesStatus(@Path("groupId") String groupId, @Query("status") long noteId);

}
