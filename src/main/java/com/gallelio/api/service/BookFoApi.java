/*
 * Declares a second set of Retrofit endpoints: book metadata, EPUB download, highlights, excerpts
 * and notes without resource or plan scoping, self-directed reading plans, and group reading
 * statistics. Reading plans are created and found by book id, then reset and evaluated by a planId
 * in the path. The group statistics calls are keyed by a groupParentId path plus a bookId query.
 */
package com.gallelio.api.service;

import com.gallelio.entity.BookCatalog;
import com.gallelio.entity.BookExcerpt;
import com.gallelio.entity.BookHighlight;
import com.gallelio.entity.BookNote;
import com.gallelio.entity.FindPersonReadDataBean;
import com.gallelio.entity.ReadComparisonBean;
import com.gallelio.entity.ReadingPlan;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface BookFoApi {

    /**
     * 获取电子书附属详细信息
     */
    @GET("yueyeya/books/{id}")
    Call<cn.edu.pellazo.lcell.reading.entity.back.Book> getBookInfo(@Path("id") String bookId);

    @GET
    Call<ResponseBody> downloadEpubFile(@Url String fileUrl);

    //查标注
    @GET("yueyeya/books/{id}/highlight")
    Call<BookHighlight> getHighlight(@Path("id") String id, @Query("catalogName") String catalogName);

    @GET("yueyeya/books/{id}/catalogs")
    Call<List<BookCatalog>> getCatalogs(@Path("id") String id);

    //添加标注
    @POST("yueyeya/books/{id}/highlight")
    Call<BookHighlight> postHighlight(@Path("id") String id, @Body BookHighlight body);

    /**
     * Unlike their versions in the Book interface, these excerpt and note calls send no
     * resourceId, catalogPath or planId, so the request carries only the book id and the body.
     */
    @GET("yueyeya/books/{id}/excerpts")
    Call<List<BookExcerpt>> getExcerpts(@Path("id") String id);

    @POST("yueyeya/books/{id}/excerpts")
    Call<BookExcerpt> postExcerpts(@Path("id") String id, @Body BookExcerpt body);

    @POST("yueyeya/books/{id}/notes")
    Call<BookNote> postNotes(@Path("id") String id, @Body BookNote body);

    @FormUrlEncoded
    @POST("oauth/token")
    Call<Void> getNewAccessToken(@Field("username") String username,
                                 @Field("password") String password,
                                 @Field("grant_type") String grant_type
    );

    /**
     * readTime is a primitive int and always sent; startCatalogId and endCatalogId are dropped
     * from the URL when null.
     */
    @POST("yueyeya/autonomousRead/create/{bookId}/plan")
    Call<ReadingPlan> postReadingPlan(@Path("bookId") String bookId,@Query("startCatalogId") String startCatalogId,
                                      @Query("endCatalogId") String endCatalogId, @Query("readTime") int readTime);

    @GET("yueyeya/autonomousRead/find/{bookId}/plan")
    Call<ReadingPlan> getReadingPlan(@Path("bookId") String bookId);

    //重置阅读计划
    @POST("yueyeya/autonomousRead/plan/{planId}/update")
    Call<ReadingPlan> resetReadPlan(@Path("planId") String planId, @Query("status") int status);

    /**
     * Overload of resetReadPlan that also sends interrupt and progress. Both are primitives, so
     * choosing this overload always adds them to the query.
     */
    @POST("yueyeya/autonomousRead/plan/{planId}/update")
    Call<ReadingPlan> resetReadPlan(@Path("planId") String planId, @Query("status") int status, @Query("interrupt") boolean interrupt,
                                    @Query("progress") int progress);

    /**
     * 阅读效果评估
     */

    @POST("yueyeya/autonomousRead/evaluation/{planId}/submit")
    Call<String> postReadReportEvaluate (@Path("planId") String planId, @Body List<Map<Integer,Integer>> body);

    /**
     * Both read-data lookups use the same path shape and parse into the same
     * FindPersonReadDataBean type.
     */
    @GET("yueyeya/groups/findCommonlyReadData/{groupParentId}")
    Call<FindPersonReadDataBean> getFindCommonlyReadData(@Path("groupParentId") String groupParentId, @Query("bookId") String bookId);

    @GET("yueyeya/groups/findPersonReadData/{groupParentId}")
    Call<FindPersonReadDataBean> getFindPersonReadData(@Path("groupParentId") String groupParentId, @Query("bookId") String bookId );

    /**
     * type is always sent as an int and direction is dropped when null. The response is parsed as
     * a list of ReadComparisonBean entries.
     */
    @GET("yueyeya/groups/readComparison/{groupParentId}")
    Call<List<ReadComparisonBean>> getReadComparison(@Path("groupParentId") String groupParentId, @Query("bookId") String bookId, @Query("type") int type,
                                                     @Query("direction") String direction);




}
