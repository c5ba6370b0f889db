/*
 * Declares the Retrofit calls for books and reading plans: each method becomes one HTTP request,
 * with @Path arguments filled into the URL, @Query arguments appended to the query string and
 * @Body objects serialized by the configured converter. Nothing is sent until the returned Call is
 * executed or enqueued. Book, catalog, excerpt, note and highlight calls sit under yueyeya/books,
 * and plan and report calls under yueyeya/autonomousRead. downloadEpubFile replaces the relative
 * path with the full URL it is given, and getNewAccessToken posts a form to oauth/token.
 */
package cn.edu.pellazo.lcell.reading.api.service;

import cn.edu.pellazo.lcell.reading.entity.BooksEntity;
import cn.edu.pellazo.lcell.reading.entity.Exercise;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.BookNavigation;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.bean.BannerData;
import cn.edu.pellazo.lcell.reading.entity.bean.PlanReport;

import com.gallelio.entity.BookCatalog;
import com.gallelio.entity.BookExcerpt;
import com.gallelio.entity.BookHighlight;
import com.gallelio.entity.BookNote;
import com.gallelio.entity.ReadingPlan;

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
import retrofit2.http.Url;

public interface BookApi {

    /**
     * Retrofit URL-encodes the id into the path and rejects a null id with
     * IllegalArgumentException instead of sending a request.
     */
    @GET("yueyeya/books/{id}")
    Call<Book> getBookInfo(@Path("id") String id);

    /**
     * Same URL and result type as getBookCatalog, so either call yields the same catalog list.
     */
    @GET("yueyeya/books/{id}/catalogs")
    Call<List<BookCatalog>> getCatalogs(@Path("id") String id);

    /**
     * respondentId is a query value; if it is null Retrofit omits it and only the two path IDs are
     * sent.
     */
    @GET("yueyeya/books/{id}/exercise/{exerciseId}")
    Call<Exercise> getExerciseInfo(@Path("id") String id, @Path("exerciseId") String exerciseId,
                                   @Query("respondentId") String respondentId);


    @GET("yueyeya/books/{id}/excerpts")
    Call<List<BookExcerpt>> getExcerpts(@Path("id") String id);

    /**
     * 上传书评
     */
    @POST("yueyeya/books/{id}/notes")
    Call<BookNote> postNotes(@Path("id") String id, @Body BookNote note);


    /**
     * The excerpt is sent as the request body and the server's copy comes back; getExcerpts lists
     * those stored under the same path.
     */
    @POST("yueyeya/books/{id}/excerpts")
    Call<BookExcerpt> postExcerpts(@Path("id") String bookId, @Body BookExcerpt note);

    /**
     * 得到用于轮播的图片
     */
    @GET("yueyeya/books/banner/find")
    Call<List<BannerData>> getBannerList();

    /**
     * 阅读报告
     */
    @GET("yueyeya/autonomousRead/read/{bookId}/report")
    Call<PlanReport> getPlanReport(@Path("bookId")String bookId);

    //获取阅读计划
    @GET("yueyeya/autonomousRead/find/{bookId}/plan")
    Call<ReadingPlan> getReadingPlan(@Path("bookId") String bookId);

    //获取当前用户阅读导航信息
    @GET("yueyeya/autonomousRead/find/{bookId}/navigation")
    Call<BookNavigation> getReadingNavigation(@Path("bookId") String bookId);

    //创建阅读计划
    @POST("yueyeya/autonomousRead/create/{bookId}/plan")
    Call<ReadingPlan> postReadingPlan(@Path("bookId") String id,  @Query("startCatalogId") String startCatalogId
            , @Query("endCatalogId") String endCatalogId,@Query("readTime") int readTime);

    /**
     * Shares its URL with the overload below; this one sends only status, so no interrupt
     * parameter reaches the server.
     */
    @POST("yueyeya/autonomousRead/plan/{planId}/update")
    Call<ReadingPlan> resetReadPlan(@Path("planId")String planId,@Query("status")int status);

    /**
     * interrupt is a primitive boolean, so it is always sent, as true or false.
     */
    @POST("yueyeya/autonomousRead/plan/{planId}/update")
    Call<ReadingPlan> resetReadPlan(@Path("planId")String planId,@Query("status")int status, @Query("interrupt")boolean interrupt);

    /**
     * 用于计划是否是首次阅读
     */
    @GET("yueyeya/autonomousRead/read/{bookId}/firstly")
    Call<String> getReadingFirstly(@Path("bookId")String bookId);
    /**
     * 设置用户在本书的计划状态及是否首次进入
     */
    @POST("yueyeya/autonomousRead/book/{bookId}/user")
    Call<ReadingPlan> postBookPlanStatus(@Path("bookId")String bookId, @Query("status")int status, @Query("firstly") boolean firstly);

    /**
     * Read side of postBookPlanStatus: the same book/{bookId}/user path with /find appended, sent
     * as a GET.
     */
    @GET("yueyeya/autonomousRead/book/{bookId}/user/find")
    Call<ReadingPlan> getBookPlanStatus(@Path("bookId")String bookId);


//    获取所有报告列表
    @GET("yueyeya/autonomousRead/book/{bookId}/report")
    Call<List<ReadingPlan>> getPlanReportList(@Path("bookId")String bookId);
//    获取全本综合报告
    @GET("yueyeya/autonomousRead/book/{bookId}/entiretyReport")
    Call<PlanReport> getBookReport(@Path("bookId")String bookId);
    /**
     * Same path as getPlanReport; the only difference is the planId query parameter, which
     * getPlanReport never sends.
     */
    @GET("yueyeya/autonomousRead/read/{bookId}/report")
    Call<PlanReport> getReportByPlanId(@Path("bookId")String bookId,@Query("planId")String planId);

    @GET("yueyeya/autonomousRead/finished")
    Call<List<Book>> getReadFinished();

    /**
     * 得到所有的目录列表
     */
    @GET("yueyeya/books/{id}/catalogs")
    Call<List<BookCatalog>> getBookCatalog(@Path("id") String bookId);

    /**
     * 下载Epub文件
     */
    @GET
    Call<ResponseBody> downloadEpubFile(@Url String fileUrl);

    /**
     * 获取新的访问令牌
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<Void> getNewAccessToken(@Field("username") String user, @Field("password") String password,
                                 @Field("grant_type") String flag);

    /**
     * 得到本书下我的群组
     */
    @GET("yueyeya/book/{bookId}/my/groups")
    Call<PageImpl<GroupParent>> getBookGroups(@Path("bookId") String bookId);

    /**
     * 标注操作
     */
    @POST("yueyeya/books/{id}/highlight")
    Call<BookHighlight> postHighlight(@Path("id") String bookId, @Body BookHighlight highlight);
    /**
     * This overload sends q, type and page; the next one sends q, page and size instead. A null q
     * or type is left out of the query.
     */
    @GET("yueyeya/books/micro/resource/new")
    Call<PageImpl<ResourceFile>> getMicroVideo(@Query("q") String q, @Query("type") String type, @Query("page") int page);
    @GET("yueyeya/books/micro/resource/new")
    Call<PageImpl<ResourceFile>> getMicroVideo(@Query("q") String q,@Query("page") int page, @Query("size") int size);
    /**
     * Returns one BookHighlight for the given catalog name, not a list.
     */
    @GET("yueyeya/books/{id}/highlight")
    Call<BookHighlight> getHighlight(@Path("id") String bookId, @Query("catalogName") String catalogName);

    /**
     * All six arguments become query parameters; null strings are dropped, while system is always
     * sent as true or false.
     */
    @GET("yueyeya/resources/files/find")
    Call<PageImpl<ResourceFile>> getDataCityResource(@Query("group") String group, @Query("catalog") String catalog, @Query("section") String section, @Query("catalogName") String catalogName, @Query("type") String type, @Query("system") boolean system);

    //加入书架
    @POST("yueyeya/bookCase/add/{bookId}")
    Call<BooksEntity> addBookshelf(@Path("bookId") String bookId);
    //判断是否在书架中
    @GET("yueyeya/bookCase/book/{bookId}/find")
   Call<Boolean> isAddBookshelf(@Path("bookId") String bookId);
}
