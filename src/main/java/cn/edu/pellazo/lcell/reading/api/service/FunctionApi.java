/*
 * Declares the Retrofit calls for sentence study, the reading map, rhetoric mastery, reading
 * targets and poem exercises. Several methods share one URL and differ only in declared result or
 * parameters: sentence/find/{id}/details is read as a SentenceContent list, as a String or as a
 * sentence-type list, and sentence/find/details is sent with or without studentId. getQues and
 * getTime are POSTs even though their names start with get.
 */
package cn.edu.pellazo.lcell.reading.api.service;

import cn.edu.pellazo.lcell.reading.entity.back.PoemsFinishedMap;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsGroupRankPage;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsMap;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsMapList;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsStatisticsQuestions;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsWrongQuestions;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceEntity;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceItem;
import cn.edu.pellazo.lcell.reading.entity.bean.MapBean;
import cn.edu.pellazo.lcell.reading.entity.bean.MasterBean;
import cn.edu.pellazo.lcell.reading.entity.bean.SentenceOneDetail;
import cn.edu.pellazo.lcell.reading.entity.bean.TraniBean;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FunctionApi {
    @GET("yueyeya/sentence/group/{groupId}/master")
    Call<List<SentenceEntity>> getGroupSentence(@Path("groupId") String groupId);

    @GET("yueyeya/read/map")
    Call<List<MapBean>> getMap();
    @GET("yueyeya/sentence/find")
    Call<List<SentenceEntity>> getMySentenceData();
    /**
     * Adds studentId to the module query that getSentenceMyDetails sends alone; a null stuId is
     * omitted, which makes the two requests identical.
     */
    @GET("yueyeya/sentence/find/details")
    Call<List<SentenceEntity>> getSentenceStuDetails(@Query("module") int module, @Query("studentId") String stuId);

    @GET("yueyeya/sentence/find/details")
    Call<List<SentenceEntity>> getSentenceMyDetails(@Query("module") int moduleIndex);
    @GET("yueyeya/sentence/find/{id}/details")
    Call<List<SentenceItem.SentenceContent>> getSentenceDetail(@Path("id") String path);
    /**
     * Same URL as getSentenceDetail, but the result is declared as a String instead of being
     * parsed into SentenceContent objects.
     */
    @GET("yueyeya/sentence/find/{id}/details")
    Call<String> getSentenceDetailById(@Path("id") String jumpId);
    @GET("yueyeya/sentence/find/{id}/explain")
    Call<SentenceItem.SentenceContent> getSentenceExplain(@Path("id") String contentId);
    /**
     * Both IDs go into the path and module into the query, so module 1 appends ?module=1.
     */
    @GET("yueyeya/sentence/group/{groupId}/content/{contentId}")
    Call<List<SentenceOneDetail>> getSentenceOneDetail(@Path("groupId") String groupId,
                                                       @Path("contentId") String contentId, @Query("module") int module);
    @GET("yueyeya/sentence/{gradeId}/details")
    Call<List<SentenceEntity>> getSentenceGradeDetail(@Path("gradeId") String curgrade);
    @GET("yueyeya/sentence/find/{id}/details")
    Call<List<SentenceItem.SentenceContent>> getSentenceType(@Path("id") String sentenceTypeId);

    @GET("yueyeya/sentence/find/mastery/count")
    Call<MasteryBean> getMastery();

    @GET("yueyeya/sentence/content/{contentId}/question")
    Call<List<TraniBean>> getTrain(@Path("contentId") String contentId);
    /**
     * A POST that reports the answer outcome for the given content and question in the result
     * query, as true or false.
     */
    @POST("yueyeya/sentence/content/{contentId}/question/{questionId}")
    Call<QuesBean> getQues(@Path("contentId") String contentId, @Path("questionId") String questionId,
                           @Query("result") boolean result);

    @POST("yueyeya/user/read/target")
    Call<TimeBean> getTime(@Query("targetTime") int value);

    @GET("yueyeya/rhetoric/master")
    Call<MasterBean> getMaster(@Query("gradeId") String gradeId);
    @GET("yueyeya/exercise/poems")
    Call<List<PoemsMap>> getPoetryLevel();
    @GET("yueyeya/exercise/poems/{checkPointId}")
    Call<PoemsMapList> getPoetryCustomDetail(@Path("checkPointId") String jumpId);

    /**
     * tips fills a path segment, so tips 2 yields .../poems/{checkPointId}/2; dataMap is
     * serialized as the body, and the Void result ignores any response body.
     */
    @POST("yueyeya/exercise/poems/{checkPointId}/{tips}")
    Call<Void> postPoetryExercise(@Path("checkPointId") String catalogId, @Path("tips") int tips, @Body Map<String,String> dataMap);

    @GET("yueyeya/exercise/poems/rank/{groupId}")
    Call<PoemsGroupRankPage> getScheduleRank(@Path("groupId") String jumpId);

    /**
     * Each list element is a map from a key to that key's list of statistics entries.
     */
    @GET("yueyeya/exercise/poems/{groupId}/wrongQuestions/statistics")
    Call<List<Map<String,List<PoemsStatisticsQuestions>>>> getPoetryGroupWrong(@Path("groupId") String catalogId);

    @GET("yueyeya/exercise/poems/unlocked/wrongQuestions/{typeId}")
    Call<List<PoemsWrongQuestions>> getLevelWrongQuestions(@Path("typeId") int typeId);

    /**
     * typeId is an int path segment placed before the checkpoint ID, so typeId 3 gives
     * finish/3/{checkPointId}.
     */
    @GET("yueyeya/exercise/poems/finish/{typeId}/{checkPointId}")
    Call<PoemsFinishedMap> getPoetryFinishDetail(@Path("typeId") int typeId, @Path("checkPointId") String checkPointId);
}
