/*
 * Declares the app's HTTP client interface for a Retrofit-based reading service. It covers book
 * and catalog lookups, reading-group and class-group management, members, notices, exercises, unit
 * writing and discussion activities, word and works walls, area and school lookups, feedback
 * upload, and account actions. Each method pairs an HTTP verb and a relative path with annotated
 * parameters. Retrofit turns each call into one request whose response body the configured
 * converter maps to the declared type. Nearly every method returns a lazy Call that the caller
 * must enqueue or execute. getGroups instead returns an RxJava 1 Observable, which needs a
 * matching call adapter on the Retrofit instance. Methods keep no shared state and need no call
 * order.
 */
package cn.edu.pellazo.lcell.reading.api.service;

import cn.edu.pellazo.lcell.reading.entity.BadgeMap;
import cn.edu.pellazo.lcell.reading.entity.EntityBox;
import cn.edu.pellazo.lcell.reading.entity.Exercise;
import cn.edu.pellazo.lcell.reading.entity.ExerciseActivity;
import cn.edu.pellazo.lcell.reading.entity.LibCategoryTag;
import cn.edu.pellazo.lcell.reading.entity.MyBooksEntity;
import cn.edu.pellazo.lcell.reading.entity.Page;
import cn.edu.pellazo.lcell.reading.entity.Portrait;
import cn.edu.pellazo.lcell.reading.entity.ReplyScoreQuestion;
import cn.edu.pellazo.lcell.reading.entity.ReportEntity;
import cn.edu.pellazo.lcell.reading.entity.Subject;
import cn.edu.pellazo.lcell.reading.entity.UnitActivityEntity;
import cn.edu.pellazo.lcell.reading.entity.UnitQuestionInlay;
import cn.edu.pellazo.lcell.reading.entity.UnitTaskCreateEntity;
import cn.edu.pellazo.lcell.reading.entity.UnitWriteEntity;
import cn.edu.pellazo.lcell.reading.entity.Version;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.BookCatalog;
import cn.edu.pellazo.lcell.reading.entity.back.BookDetail;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.GroupRecommendReading;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.entity.back.LibraryEntity;
import cn.edu.pellazo.lcell.reading.entity.back.MyLikeTag;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import cn.edu.pellazo.lcell.reading.entity.back.Semester;
import cn.edu.pellazo.lcell.reading.entity.back.TwoAndFourWord;
import cn.edu.pellazo.lcell.reading.entity.back.UnitCommentEntity;
import cn.edu.pellazo.lcell.reading.entity.back.UnitDimensionEntity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.back.Word;
import cn.edu.pellazo.lcell.reading.entity.back.WordCatalog;
import cn.edu.pellazo.lcell.reading.entity.back.WordDetailEntity;
import cn.edu.pellazo.lcell.reading.entity.back.WordSentenceEntity;
import cn.edu.pellazo.lcell.reading.entity.back.WordsWallEntity;
import cn.edu.pellazo.lcell.reading.entity.back.WorksWallEntity;
import cn.edu.pellazo.lcell.reading.entity.bean.FeedbackBean;
import cn.edu.pellazo.lcell.reading.entity.bean.ReadDataBean;
import cn.edu.pellazo.lcell.reading.entity.bean.UserAddress;
import cn.edu.pellazo.lcell.reading.entity.group.ActivityReplyPage;
import cn.edu.pellazo.lcell.reading.entity.group.Command;
import cn.edu.pellazo.lcell.reading.entity.group.CommentList;
import cn.edu.pellazo.lcell.reading.entity.group.CommentSimple;
import cn.edu.pellazo.lcell.reading.entity.group.Grade;
import cn.edu.pellazo.lcell.reading.entity.group.GroupMemberCompact;
import cn.edu.pellazo.lcell.reading.entity.group.GroupMemberEntity;
import cn.edu.pellazo.lcell.reading.entity.group.GroupNotice;
import cn.edu.pellazo.lcell.reading.entity.group.GroupNoticePage;
import cn.edu.pellazo.lcell.reading.entity.group.GroupPage;
import cn.edu.pellazo.lcell.reading.entity.group.LibDetail;
import cn.edu.pellazo.lcell.reading.entity.group.School;
import cn.edu.pellazo.lcell.reading.entity.group.SearchEntity;
import cn.edu.pellazo.lcell.reading.entity.group.UserGroupPage;

import com.gallelio.entity.IsTrue;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface GroupApi {


    //一.读书-------------------------------------------
    /**
     * 书籍，
     *
     * @return
     */
    @GET("yueyeya/books")
    Call<LibraryEntity> getBooks(@Query("subject") String subject, @Query("type") String type, @Query("tag") String tag,
                                 @Query("grade") String grade, @Query("size") int size, @Query("publish") boolean publish,
                                 @Query("sort") String sort, @Query("read") boolean read);

    /**
     * 书籍，
     *
     * @return
     */
    @GET("yueyeya/books")
    Call<LibraryEntity> getBooks(@Query("q") String q, @Query("sort") String sort, @Query("type") String type,
                                 @Query("size") int size, @Query("publish") boolean publish, @Query("read") boolean read);

    /**
     * 书籍，
     *
     * @return
     */
    @GET("yueyeya/books")
    Call<LibraryEntity> getBooks(@Query("q") String q, @Query("page") int page, @Query("size") int size,
                                 @Query("sort") String sort, @Query("type") String type, @Query("publish") boolean publish);

    /**
     * 书籍，
     *
     * @return
     */
    @GET("yueyeya/books")
    Call<LibraryEntity> getBooks(@Query("q") String q, @Query("subject") String subject, @Query("type") String type,
                                 @Query("tag") String tag, @Query("grade") String grade, @Query("page") int page,
                                 @Query("size") int size, @Query("publish") boolean publish, @Query("sort") String sort,
                                 @Query("read") boolean read);

    /**
     * 书籍，
     *
     * @return
     */
    @GET("yueyeya/books")
    Call<LibraryEntity> getBooksAdmin(@Query("subject") String subject, @Query("type") String type, @Query("tag") String tag,
                                      @Query("grade") String grade, @Query("size") int size, @Query("page") int page,
                                      @Query("publish") boolean publish, @Query("sort") String sort);

    /**
     * 查询书籍目录
     *
     * @return
     */
    @GET("yueyeya/books/{id}/catalogs")
    Call<ResponseBody> getBookCatalog(@Path("id") String bookId);

    /**
     * 查询书籍目录
     *
     * @return
     */
    @GET("yueyeya/books/{id}/catalogs")
    Call<List<BookCatalog>> getCatalogs(@Path("id") String bookId);

    /**
     * 经典类书籍列表
     *
     * @param map 分页等查询参数
     * @return
     */
    @GET("yueyeya/books/classic")
    Call<LibraryEntity> getBooksClassic(@QueryMap Map<String, Integer> map);

    /**
     * 资源分类
     *
     * @return
     */
    @GET("yueyeya/books/multimedia/tags/new")
    Call<List<String>> getLibMediaCategory();

    /**
     * 分类
     *
     * @return
     */
    @GET("yueyeya/books/tags")
    Call<LibCategoryTag> getLibClassicCategory();

    /**
     * 教案分类
     *
     * @return
     */
    @GET("outlines/codes/grades")
    Call<List<Subject>> getLibTeachingCategory();

    /**
     * 书籍按照教育阶段分类
     *
     * @param period 教育阶段
     * @return
     */
    @GET("outlines/codes/periods/{period}/grades")
    Call<List<Subject>> getLibTeachingCategory(@Path("period") int period);

    /**
     * 教案列表
     *
     * @param map
     * @return
     */
    @GET("yueyeya/books/teaching")
    Call<LibraryEntity> getBooksTeaching(@QueryMap Map<String, Integer> map);

    /**
     * 获取活动的回复
     *
     * @return
     */
    @GET("yueyeya/activities/{activityId}/reply")
    Call<ReplyActivity> getReplyActivity(@Path("activityId") String activityId);

    /**
     * 获取领域，维度，细则
     *
     * @return
     */
    @GET("yueyeya/replies/info")
    Call<List<ReplyScoreQuestion>> getRepliesInfo();

    /**
     * 自主阅读之推荐语句
     *
     * @return
     */
    @GET("yueyeya/autonomousRead/recommend/sentences")
    Call<List<ResourceActivity>> getArRecommendChapter();

    /**
     * 自主阅读之猜您喜欢
     *
     * @return
     */
    @GET("yueyeya/autonomousRead/guess/like")
    Call<List<Book>> getArGuessLike();

    /**
     * 自主阅读之全部在读书籍
     *
     * @return
     */
    @GET("yueyeya/autonomousRead/all/reading")
    Call<List<Book>> getArAllReading();

    /**
     * 自主阅读之我的标签
     *
     * @return
     */
    @GET("yueyeya/autonomousRead/find/myTags")
    Call<List<MyLikeTag>> getArMyTags();

    /**
     * 自主阅读之新增我的标签
     *
     * @return
     */
    @POST("yueyeya/autonomousRead/add/myTags")
    Call<ResponseBody> postMyTags(@Body String[] strings);
    // 二.群组-------------------------------------------

    /**
     * 查看群成员
     *
     * @param status 成员状态
     * @return
     */
    @GET("yueyeya/groups/{groupId}/members")
    Call<GroupMemberEntity> getMembers(@Path("groupId") String groupId, @Query("status") int status, @Query("size") int size);

    /**
     * 搜索用户
     *
     * @return
     */
    @GET("yueyeya/users")
    Call<SearchEntity> searchMembers(@Query("size") int size, @Query("name") String name, @Query("groupId") String groupId);

    /**
     * 按名字搜索群成员
     *
     * @param groupId 群Id
     * @param name    成员名字
     * @return
     */
    @GET("yueyeya/groups/{groupId}/members")
    Call<GroupMemberEntity> getMembersSearch(@Path("groupId") String groupId, @Query("name") String name);

    /**
     * 查询成员申请
     *
     * @param page,size
     * @return
     */
    @GET("yueyeya/groupParents/members/applyToJoin")
    Call<GroupMemberEntity> getMemberApply(@Query("page") int page, @Query("size") int size);

    /**
     * 群---添加成员
     *
     * @param body memberIds为单个或多个userId;
     * @return
     */
    @POST("yueyeya/groups/{groupId}/members/batch")
    Call<ResponseBody> addMember(@Path("groupId") String groupId, @Body RequestBody body);

    /**
     * 群---添加成员
     *
     * @param memberIds 单个或多个用户id
     * @return
     */
    @POST("yueyeya/groups/{groupId}/members/batch")
    Call<ResponseBody> addMember(@Path("groupId") String groupId, @Query("memberIds") String[] memberIds, @Body RequestBody body);


    /**
     * 群--删除成员,取消成员
     *
     * @param groupParentId
     * @param memberIds     被删除的成员Id
     * @return
     */
    @POST("yueyeya/groups/{groupParentId}/members/batch/delete")
    Call<ResponseBody> deleteMembers(@Path("groupParentId") String groupParentId, @Query("memberIds") String memberIds);

    /**
     * 群---审核通过,加入群
     *
     * @param memberIds
     * @return
     */
    @POST("yueyeya/groups/{groupId}/members/batch")
    Call<ResponseBody> auditMembers(@Path("groupId") String groupId, @Query("memberIds") String memberIds);


    /**
     * 群---推荐活动
     *
     * @param ids {[活动id],[微课id],[教案id] ...}
     * @return
     */
    @FormUrlEncoded
    @POST("yueyeya/groups/{recommendId}/import/micro/lessons")
    Call<ResponseBody> importMicro(@Path("recommendId") String recommendId, @Field("ids") String ids);

    /**
     * 群---查询群推荐活动
     *
     * @return
     */
    @GET("yueyeya/groups/{groupParentId}/recommend")
    Call<List<GroupRecommendReading>> getRecommendReading(@Path("groupParentId") String groupParentId);

    /**
     * 群---查询群推荐活动按名字
     *
     * @return
     */
    @GET("yueyeya/groups/{groupParentId}/recommend")
    Call<List<GroupRecommendReading>> getRecommendSearchName(@Path("groupParentId") String groupParentId, @Query("name") String name);

    /**
     * 群---查询群的全部活动
     *
     * @return
     */
    @GET("yueyeya/groups/{groupId}/catalogs/activities")
    Call<ResponseBody> getActivitys(@Path("groupId") String groupId);

    /**
     * 群---自主阅读内删除书籍
     *
     * @return
     */
    @POST("yueyeya/books/delete")
    Call<ResponseBody> deleteBook(@Query("ids") String ids);

    /**
     * 书籍生效
     *
     * @return
     */
    @POST("yueyeya/books/{id}/publish")
    Call<Book> putBook(@Path("id") String id, @Query("status") String status);

    /**
     * 查询群组公告
     *
     * @param groupId
     * @param page
     * @return
     */
    @GET("yueyeya/groups/{groupId}/notices")
    Call<GroupNoticePage> getGroupAnn(@Path("groupId") String groupId, @Query("page") int page, @Query("size") int size);

    /**
     * 创建群组公告
     *
     * @param noticeBean
     * @return
     */
    @POST("yueyeya/groups/{groupId}/notices")
    Call<GroupNotice> postGroupAnn(@Path("groupId") String groupId, @Body GroupNotice noticeBean);

    /**
     * 根据groupId删除群
     *
     * @param groupId
     * @return
     */
    @POST("yueyeya/groups/{groupId}/delete")
    Call<ResponseBody> deleteGroup(@Path("groupId") String groupId);

    /**
     * 群更新/修改
     *
     * @param groupId
     * @param group
     * @return
     */
    @POST("yueyeya/groups/{groupId}")
    Call<Group> modifyGroup(@Path("groupId") String groupId, @Body Group group);

    /**
     * 获取群信息
     *
     * @param groupId
     * @param detail  是否返回详细信息
     * @return
     */
    @GET("yueyeya/groups/{groupId}")
    Call<Group> getGroupInfo(@Path("groupId") String groupId, @Query("detail") boolean detail);


    // 群组--------------------------------------------

    /**
     * 获取班级
     *
     * @return
     */
    @GET("yueyeya/groups")
    Call<GroupPage> getGroup();

    /**
     * 获取班级
     *
     * @param type 群组类型
     * @return
     */
    @GET("yueyeya/groups")
    Call<GroupPage> getGroup(@Query("bookId") String bookId, @Query("size") int size, @Query("mark") String mark, @Query("type") int type, @Query("creatorId") String creatorId);

    /**
     * 获取我加入的班级
     *
     * @param map 分页等查询参数
     * @return
     */
    @GET("yueyeya/groups")
    Call<GroupPage> getGroup(@QueryMap Map<String, Integer> map);

    /**
     * 获取我加入的班级
     *
     * @param map 分页等查询参数
     * @return
     */
    @GET("yueyeya/groups")
    Call<GroupPage> getGroup(@QueryMap Map<String, Integer> map, @Query("creatorId") String creatorId);


    /**
     * 获取我的读书会已加入
     *
     * @return
     */
    @GET("yueyeya/user/groups")
    Call<LibDetail> getGroup(@Query("bookId") String bookId, @Query("size") int size, @Query("type") int type);


    /**
     * 获取群组
     *
     * @return
     */
    @GET("yueyeya/groups")
    Observable<Page<Group>> getGroups(@Query("bookId") String bookId, @Query("creatorId") String compondenId, @Query("q") String q, @Query("page") int page, @Query("size") int size);


    /**
     * 群：按书名搜索
     *
     * @param name,page
     * @return
     */
    @GET("yueyeya/groups/book/name")
    Call<Page<GroupParent>> getGroupToBook(@Query("name") String name, @Query("page") int page);

    /**
     * 群：查询读书会--name
     *
     * @param name,page
     * @return
     */
    @GET("yueyeya/groups/list")
    Call<Page<GroupParent>> getGroup(@Query("q") String name, @Query("mine") boolean mine, @Query("page") int page);

    /**
     * 群：查询读书会--command
     *
     * @param command
     * @return
     */
    @GET("yueyeya/groups/command/{command}")
    Call<GroupParent> getGroupToCommand(@Path("command") String command);

    /**
     * 创建群组
     *
     * @param group
     * @return
     */
    @POST("yueyeya/books/{bookId}/groups")
    Call<Group> postGroup(@Path("bookId") String bookId, @Body Group group);

    /**
     * 创建子群组
     *
     * @param bookId
     * @param parentId 父群组Id
     * @param group
     * @return
     */
    @POST("yueyeya/books/{bookId}/groups/{parentId}")
    Call<Group> postGroupChildren(@Path("bookId") String bookId, @Path("parentId") String parentId, @Body Group group);

    /**
     * 加入群组
     *
     * @param command 群口令
     * @return
     */
    @FormUrlEncoded
    @POST("yueyeya/groups/{groupId}/members")
    Call<GroupMember> postMembers(@Path("groupId") String groupId, @Field("command") String command);


    /**
     * 退出班组
     *
     * @param groupParentId
     * @return
     */
    @POST("yueyeya/groups/{groupParentId}/exit")
    Call<ResponseBody> exitGroup(@Path("groupParentId") String groupParentId);

    /**
     * 删除班组
     *
     * @param groupParentId
     * @return
     */
    @POST("yueyeya/groups/parent/{groupParentId}/delete")
    Call<ResponseBody> deleteGroupParent(@Path("groupParentId") String groupParentId);

    /**
     * 创建班组
     *
     * @param group
     * @return
     */
    @POST("yueyeya/groupParent/create")
    Call<Group> postCreatrGroup(@Body Group group);

    /**
     * 获取班级的口令
     *
     * @return
     */
    @GET("yueyeya/groups/command")
    Call<Command> getGroupCommand();

    /**
     * 获取班组的信息
     *
     * @param groupParentId
     * @return
     */
    @GET("yueyeya/groups/parent/{groupParentId}")
    Call<GroupParent> getGroupParentInfo(@Path("groupParentId") String groupParentId);

    /**
     * 修改班组信息
     *
     * @param groupParentId
     * @param parent        多个参数
     * @return
     */
    @POST("yueyeya/groups/parent/{groupParentId}")
    Call<ResponseBody> modifyGroupParentInfo(@Path("groupParentId") String groupParentId, @Body GroupParent parent);

    /**
     * 获取群书籍
     *
     * @param bookId
     * @return
     */
    @GET("yueyeya/books/{bookId}")
    Call<BookDetail> getGroupBookId(@Path("bookId") String bookId);

    /**
     * 查询阅读目标
     *
     * @return
     */
    @GET("yueyeya/user/read/target")
    Call<TargetBean> getTarget();

    /**
     * 获取阅读建议
     *
     * @return
     */
    @POST("yueyeya/user/read/tips")
    Call<TipsBean> getTips();

    /**
     * 查询即时反馈状态
     *
     * @return
     */
    @GET("yueyeya/groups/getGroupInstantFeedback")
    Call<Boolean> getGroupInstantFeedback(@Query("groupParentId") String groupParentId);

    /**
     * 设置即时反馈状态
     *
     * @return
     */
    @POST("yueyeya/groups/{groupParentId}/instantFeedback")
    Call<FeedbackBean> PostFeedback(@Path("groupParentId") String groupParentId, @Query("status") boolean status);

    /**
     * 查询活动分享状态
     *
     * @return
     */
    @GET("yueyeya/activity/share/status")
    Call<IsTrue> getUserActivityStatus();

    /**
     * 设置活动分享状态
     *
     * @return
     */
    @POST("yueyeya/activity/share/status")
    Call<IsTrue> postUserActivityStatus(@Query("open") boolean open);

    /**
     * 获取全部书籍学期
     *
     * @param period     学段
     * @param wordDetail
     * @return
     */
    @GET("yueyeya/books/periods/{period}/semesters/catalogs")
    Call<List<Semester>> getVocabularySemesterData(@Path("period") String period, @Query("wordDetail") boolean wordDetail);

    /**
     * 查询字典词语墙信息
     *
     * @param semesterId
     * @return
     */
    @GET("yueyeya/books/semesters/{semesterId}/catalogs")
    Call<List<WordCatalog>> getWallCatalogData(@Path("semesterId") String semesterId);

    /**
     * 检查词汇
     *
     * @return
     */
    @GET("yueyeya/words/check")
    Call<JSONObject> getCheckWord(@Query("words") String words);

    /**
     * 搜索词汇
     *
     * @return
     */
    @GET("yueyeya/words")
    Call<List<Word>> getSearchWord(@Query("word") String word);

    /**
     * 查询词汇详情
     *
     * @return
     */
    @GET("yueyeya/word/{id}/catalog")
    Call<Word> getWordInfo(@Path("id") String id);

    /**
     * 词汇-学习
     *
     * @return
     */
    @GET("yueyeya/words/emphasis/learn")
    Call<WordsWallEntity> getLearnWord(@Query("type") int learn);


    //二.读书单 ---------------------------------------------

    /**
     * 创建章节活动
     *
     * @param groupId
     * @param sectionId
     * @return
     */
    @POST("yueyeya/groups/{groupId}/sections/{sectionId}/exercises")
    Call<ExerciseActivity> postSectionExercise(@Path("groupId") String groupId, @Path("sectionId") String sectionId, @Body Exercise ex);

    /**
     * 章节信息
     *
     * @return
     */
    @GET("yueyeya/sections/{sectionId}")
    Call<GroupSection> getSection(@Path("sectionId") String sectionId);

    /**
     * 查找群的公告
     *
     * @return
     */
    @GET("yueyeya/notices/{noticeId}")
    Call<GroupNotice> getNotice(@Path("noticeId") String noticeId);

    /**
     * 群组公告删除
     *
     * @return
     */
    @POST("yueyeya/notices/{noticeId}/delete ")
    Call<ResponseBody> delGroupAnn(@Path("noticeId") String noticeId);

    /**
     * 群公告---未读公告
     *
     * @return
     */
    @GET("yueyeya/groups/{groupParentId}/unread/notice")
    Call<GroupNotice> unreadNotice(@Path("groupParentId") String groupParentId);

    /**
     * 群组公告修改
     *
     * @return
     */
    @POST("yueyeya/notices/{noticeId}")
    Call<ResponseBody> putGroupAnn(@Path("noticeId") String noticeId, @Body GroupNotice notice);

    /**
     * 群命令
     *
     * @return
     */
    @GET("yueyeya/groups/command/{command}")
    Call<Group> searchGroup(@Path("command") String command);

    /**
     * 获取评语
     *
     * @param actId
     * @param memberId
     * @return
     */
    @GET("yueyeya/unit/activities/{actId}/member/{memberId}/remark")
    Call<UnitCommentEntity> getRemarkComment(@Path("actId") String actId, @Path("memberId") String memberId);

    /**
     * 添加多维度
     *
     * @param actId
     * @param memberId
     * @return
     */
    @POST("yueyeya/unit/activities/{actId}/member/{memberId}")
    Call<ResponseBody> sendRemarkPoint(@Path("actId") String actId, @Path("memberId") String memberId, @Query("module") int module, @Body Map<Integer, Integer> map);

    /**
     * 获取多维度
     *
     * @param actId
     * @param memberId
     * @param module
     * @return
     */
    @GET("yueyeya/unit/remark/point")
    Call<List<UnitDimensionEntity>> getRemarkPoint(@Query("actId") String actId, @Query("memberId") String memberId, @Query("module") int module);


    /**
     * 添加评语
     *
     * @param actId
     * @param memberId
     * @return
     */
    @FormUrlEncoded
    @POST("yueyeya/unit/activities/{actId}/member/{memberId}/remark")
    Call<ResponseBody> sendRemarkComment(@Path("actId") String actId, @Path("memberId") String memberId, @Field("remark") String remark);

    /**
     * 群组成员徽章排行
     *
     * @param groupId
     * @return
     */

    @GET("yueyeya/groups/{groupId}/activity/badges")
    Call<List<GroupMember>> badgesRank(@Path("groupId") String groupId);

    /**
     * 群组成员回复次数
     *
     * @param groupId
     * @return
     */
    @GET("yueyeya/groups/{groupId}/activity/replies")
    Call<List<GroupMember>> repliesRank(@Path("groupId") String groupId);

    /**
     * 群组成员点赞次数
     *
     * @param groupId
     * @return
     */

    @GET("yueyeya/groups/{groupId}/activity/thumbs")
    Call<List<GroupMember>> thumbsRank(@Path("groupId") String groupId);

    /**
     * 群组成员评论次数
     *
     * @param groupId
     * @return
     */
    @GET("yueyeya/groups/{groupId}/activity/comments")
    Call<List<GroupMember>> commentRank(@Path("groupId") String groupId);

    /**
     * 点赞
     *
     * @param id replyId
     * @return
     */
    @POST("yueyeya/replies/{id}/thumbup")
    Call<ResponseBody> thumbUp(@Path("id") String id);

    /**
     * 取消点赞
     *
     * @param id replyId
     * @return
     */
    @POST("yueyeya/replies/{id}/thumbup/cancel")
    Call<ResponseBody> thumbDown(@Path("id") String id);

    /**
     * 电子书籍目录
     *
     * @return data
     */
    @GET("yueyeya/books/{bookId}/system/sections")
    Call<List<GroupSection>> booksSections(@Path("bookId") String bookId);

    /**
     * 评论列表
     *
     * @param object
     * @return
     */
    @GET("object/{object}/comments")
    Call<CommentList> getComments(@Path("object") String object, @Query("size") int size);

    /**
     * 发表评论
     *
     * @return
     */
    @POST("object/{object}/comments")
    Call<ResponseBody> postComment(@Path("object") String object, @Body CommentSimple comment);

    /**
     * Sends the given User as the request body, serialized by the converter the Retrofit instance
     * is built with. The update uses POST, like the other updates here. The path has no leading
     * slash, so it resolves under the base URL's path: a base path ending in /api/ gives /api/me,
     * while "/me" would drop /api. Together with deleteUserGrade, which posts to me/delete, this
     * forms the user-profile pair. The raw ResponseBody holds the connection until the caller
     * reads or closes it.
     */
    @POST("me")
    Call<ResponseBody> putUser(@Body User userBean);

    /**
     * 注销用户
     *
     * @return
     */
    @POST("close/account")
    Call<String> cancell();

    /**
     * 获取OSS上传凭证
     *
     * @return
     */
    @GET("resources/files/oss/token")
    Call<String> getOSSToken(@Query("method") String method, @Query("md5") String md5, @Query("type") String type,
                             @Query("date") String date, @Query("resource") String resource);


    /**
     * 上传用户个人头像
     */
    @Multipart
    @POST("user/photo")
    Call<Portrait> postUserPortrait(@Part MultipartBody.Part file, @Part("datas") RequestBody description);


    /**
     * 查询作品上墙申请
     *
     * @return
     */
    @GET("yueyeya/{groupId}/replies/apply")
    Call<ActivityReplyPage> getApply(@Path("groupId") String groupId);

    /**
     * 回复评论
     *
     * @param object
     * @param id
     * @param comment
     * @return
     */
    @POST("object/{object}/comments/{id}/replies")
    Call<ResponseBody> postApply(@Path("object") String object, @Path("id") String id, @Body CommentSimple comment);

    /**
     * 给作品评分
     *
     * @param activityId
     * @return
     */
    @POST("yueyeya/replies/{id}/score/new")
    Call<Activity> postReply(@Path("id") String activityId, @Body ReplyActivity result);

    /**
     * 获取成员作品
     *
     * @param actId
     * @param memberId
     * @return
     */
    @GET("yueyeya/unit/activities/{actId}/member/{memberId}")
    Call<ReplyActivity> getMemberWorks(@Path("actId") String actId, @Path("memberId") String memberId);

    /**
     * 提交单元活动作品
     *
     * @param actId
     * @param reply
     * @return
     */
    @POST("yueyeya/unit/activities/{actId}/replies")
    Call<ReplyActivity> postUnit(@Path("actId") String actId, @Body ReplyActivity reply);

    /**
     * 获取成员的维度数据
     *
     * @param actId
     * @param memberId
     * @return
     */
    @GET("yueyeya/unit/activities/{actId}/member/{memberId}/map")
    Call<Map<String, Double>> getMemberMap(@Path("actId") String actId, @Path("memberId") String memberId);

    /**
     * 获取组员列表
     *
     * @param actId
     * @return
     */
    @GET("yueyeya/unit/activities/{actId}/read/users")
    Call<UnitWriteEntity> getReadUsers(@Path("actId") String actId);

    /**
     * 获取活动列表
     *
     * @param groupId
     * @param catalogId
     * @param action
     * @param page
     * @return
     */
    @GET("yueyeya/groups/{groupId}/catalogs/{catalogId}/exercises")
    Call<Page<ExerciseActivity>> getExercises(@Path("groupId") String groupId, @Path("catalogId") String catalogId, @Query("published") boolean action, @Query("page") int page);

    /**
     * 获取组员的讨论
     *
     * @param
     * @return
     */
    @GET("yueyeya/unit/write/{id}/detail")
    Call<UnitWriteEntity> getMemberUnitWriteDetail(@Path("id") String id, @Query("memberId") String memberId);

    /**
     * 获取讨论
     *
     * @param
     * @return
     */
    @GET("yueyeya/unit/write/{id}/detail")
    Call<UnitWriteEntity> getUnitWriteDetail(@Path("id") String id);

    /**
     * 提交文章观点
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("yueyeya/unit/analysis/activity/{actId}/article/idea")
    Call<ResponseBody> postUnitAnswer(@Path("actId") String actId, @Field("content") String content, @Field("type") String type);

    /**
     * 提交答案
     *
     * @param
     * @return
     */
    @POST("yueyeya/unit/analysis/{id}/answer")
    Call<ResponseBody> postUnitAnswer(@Path("id") int id, @Query("answer") String answer);

    /**
     * 批量推送资源
     *
     * @param ids
     * @return
     */
    @POST("yueyeya/activities/propel/batch")
    Call<Void> pushResource(@Query("ids") String ids);

    /**
     * 查询教材写作任务
     *
     * @param
     * @return
     */
    @GET("yueyeya/unit/textbook/write/tasks")
    Call<PageImpl<UnitWriteEntity>> getTextbookTasks(@Query("page") int page, @Query("size") int size);

    /**
     * 删除活动
     *
     * @param activity
     * @return
     */
    @POST("yueyeya/exercises/{exerciseActivityId}")
    Call<ResponseBody> deleteExercise(@Path("exerciseActivityId") String activity);

    /**
     * 发布活动
     *
     * @param
     * @param
     * @return
     */
    @POST("yueyeya/exercises/{exerciseActivityId}")
    Call<ResponseBody> fabuExercise(@Path("exerciseActivityId") String exerciseActivityId);

    /**
     * 编辑活动
     *
     * @param activity
     * @return
     */
    @POST("yueyeya/exercise/{exercisesId}")
    Call<ExerciseActivity> putExercise(@Path("exercisesId") String activity, @Body Exercise exercise);

    /**
     * 结束活动
     *
     * @param
     * @return
     */
    @POST("yueyeya/exercises/{exerciseActivityId}/finished")
    Call<ResponseBody> finishedExercise(@Path("exerciseActivityId") String exerciseActivityId);

    /**
     * 结束活动
     *
     * @param id
     * @return
     */
    @POST("yueyeya/activities/{id}/finish")
    Call<ResponseBody> postEndActivity(@Path("id") String id);

    /**
     * 创建活动
     *
     * @param groupId
     * @param catalogId
     * @param exercise
     * @return
     */
    @POST("yueyeya/groups/{groupId}/catalogs/{catalogId}/exercises")
    Call<ExerciseActivity> postExercise(@Path("groupId") String groupId, @Path("catalogId") String catalogId, @Body Exercise exercise);

    /**
     * 获取班组经典的活动课件
     *
     * @param groupId
     * @param sectionId
     * @param published
     * @param page
     * @return
     */
    @GET("yueyeya/groups/{groupId}/sections/{sectionId}/exercises")
    Call<Page<ExerciseActivity>> getClassicExercises(@Path("groupId") String groupId, @Path("sectionId") String sectionId, @Query("published") int published, @Query("page") int page);

    /**
     * 创建讨论第二步
     *
     * @param
     * @return
     */
    @POST("yueyeya/unit/write/create/{actId}/two")
    Call<ResponseBody> createActivityTwo(@Path("actId") String actId, @Body UnitTaskCreateEntity task);

    /**
     * 获取班组的讨论列表
     *
     * @param
     * @return
     */
    @GET("yueyeya/unit/write/groupParent/{groupParentId}")
    Call<PageImpl<UnitWriteEntity>> getUnitList(@Path("groupParentId") String groupParentId, @Query("page") int page, @Query("size") int size);

    /**
     * 创建讨论第一步
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("yueyeya/unit/write/create/one")
    Call<UnitActivityEntity> createActivityOne(@Field("groupParentId") String groupId);

    /**
     * 删除观点
     *
     * @param actId
     * @return
     */
    @POST("yueyeya/unit/analysis/article/idea/{id}")
    Call<ResponseBody> deleteIdea(@Path("id") int actId);

    /**
     * 创建讨论问题
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("yueyeya/unit/question/create")
    Call<UnitQuestionInlay> createUnitQuestion(@Field("content") String content);

    //-----------三.讨论------------//

    /**
     * 获取讨论嵌入
     *
     * @param
     * @return
     */
    @GET("yueyeya/unit/question/inlay")
    Call<List<UnitQuestionInlay>> getUnitQuestionInlay();

    /**
     * 创建讨论书籍列表
     *
     * @param
     * @return
     */
    @GET("yueyeya/unit/resource/books")
    Call<PageImpl<Book>> getUnitResourceBook(@Query("page") int page, @Query("size") int size);

    /**
     * 创建讨论书籍查看
     *
     * @param
     * @return
     */
    @GET("yueyeya/unit/resource/book/{bookId}/catalogs")
    Call<PageImpl<BookCatalog>> getUnitResourceBookCatalogs(@Path("bookId") String bookId, @Query("page") int page, @Query("size") int size);

    /**
     * 创建讨论书籍章节查看
     *
     * @param
     * @return
     */
    @GET("yueyeya/unit/resource/book/{bookId}/catalog/{catalogId}/type")
    Call<List<String>> getUnitResourceBookCatalogType(@Path("bookId") String bookId, @Path("catalogId") String catalogId, @Query("page") int page, @Query("size") int size);

    /**
     * 创建讨论书籍章节查看详细
     *
     * @param
     * @return
     */
    @GET("yueyeya/unit/resource/book/{bookId}/catalog/{catalogId}/type/resources")
    Call<PageImpl<ResourceActivity>> getUnitResourceBookCatalogTypeResources(@Path("bookId") String bookId, @Path("catalogId") String catalogId, @Query("page") int page, @Query("size") int size, @Query("type") String type);

    //-----------四.词句墙------------//

    /**
     * 查看词句墙数据
     *
     * @param
     * @return
     */
    @GET("yueyeya/user/words")
    Call<WordsWallEntity> getWordsWallData();

    /**
     * 查看词句墙数据
     *
     * @param
     * @return
     */
    @GET("yueyeya/user/words")
    Call<WordsWallEntity> getWordsWallData(@Query("page") int page, @Query("size") int size);

    /**
     * 查看词句墙数据
     *
     * @param
     * @return
     */
    @GET("yueyeya/words/user/condition")
    Call<WordsWallEntity> getWordsWallDataPage(@Query("page") int page, @Query("size") int size);

    /**
     * 查看词详细数据
     *
     * @param
     * @return
     */
    @GET("yueyeya/word/{id}/detail")
    Call<WordDetailEntity> getWordDetail(@Path("id") String id);

    /**
     * 查看词句例句数据
     *
     * @param
     * @return
     */
    @GET("yueyeya/word/{id}/example")
    Call<WordSentenceEntity> getWordExample(@Path("id") String id);

    //-----------五.作品墙，二四词------------//

    /**
     * 查询作品墙作品
     *
     * @param
     * @return
     */
    @GET("yueyeya/{groupId}/replies/pass")
    Call<WorksWallEntity> getWallWork(@Path("groupId") String id, @Query("page") int page, @Query("size") int size, @Query("status") String status);

    /**
     * 获取书籍二四词
     *
     * @param catalogId
     * @return
     */
    @GET("yueyeya/books/catalogs/{catalogId}/words")
    Call<TwoAndFourWord> getTwoAndFourData(@Path("catalogId") String catalogId);

    /**
     * 查询班组阅读数据
     *
     * @param groupParentId
     * @return
     */
    @GET("yueyeya/groups/{groupParentId}/readData")
    Call<List<ReadDataBean>> getReadData(@Path("groupParentId") String groupParentId, @Query("bookId") String bookId, @Query("sort") String sort, @Query("desc") boolean desc);

    /**
     * 查询班组共读数据
     *
     * @param groupParentId
     * @return
     */
    @GET("yueyeya/groups/findCommonlyReadData/{groupParentId}")
    Call<ReadDataBean> getFindCommonlyReadData(@Path("groupParentId") String groupParentId, @Query("bookId") String bookId);

    @POST("yueyeya/replies/{id}/apply")
    Call<ResponseBody> applyWorkOfWall(@Path("id") String id);

    /**
     * 应用的活动库---选取对象
     *
     * @param catalogId
     * @param sectionId
     * @param type
     * @return
     */
    @GET("yueyeya/activity/library")
    Call<List<Activity>> getActivityLibrary(@Query("catalogId") String catalogId, @Query("sectionId") String sectionId, @Query("type") String type);


    /**
     * 更新版本
     *
     * @param id
     * @param platform
     * @return
     */
    @GET("app/version")
    Call<Version> checkUpdate(@Query("id") String id, @Query("platform") String platform);

    /**
     * 获取消息推送
     *
     * @return
     */
    @GET("yueyeya/homepage/notice/status/count")
    Call<EntityBox.HomeMessageCount> getHomeMessageNum();

    /**
     * 获取消息推送
     *
     * @return
     */
    @GET("yueyeya/homepage/notice/status")
    Call<EntityBox.HomeMessageCount> getHomeMessageNumber();

    /**
     * 统计完成的读书会
     *
     * @return
     */
    @GET("yueyeya/groups/counts")
    Call<Map> getGroupCompletedCount();

    /**
     * 统计阅读的书籍
     *
     * @return
     */
    @GET("yueyeya/books/record")
    Call<Map> getReadCompletedCount();

    /**
     * 应用读书会--查询我的读书会
     *
     * @param page type sort
     * @return
     */
    @GET("yueyeya/user/mine/groups/book")
    Call<Page<Group>> getGroupMembers(@Query("page") int page, @Query("type") int type, @Query("sort") String sort);

    /**
     * 应用读书会--查询我的读书会列表
     *
     * @param page sort q
     * @return
     */
    @GET("yueyeya/user/groups/list")
    Call<Page<GroupMemberCompact>> getGroupMembers(@Query("page") int page, @Query("sort") String sort, @Query("q") String q);

    /**
     * 应用读书会--查询他人主页
     *
     * @param username
     * @return
     */
    @GET("yueyeya/other/groups/book")
    Call<Page<Group>> getGroup(@Query("creatorId") String username, @Query("page") int page, @Query("mark") int mark, @Query("type") int type);

    /**
     * 应用读书会--查询推荐
     *
     * @param page, q
     * @return
     */
    @GET("yueyeya/groups/recommend/list")
    Call<Page<GroupParent>> getGroupRecommend(@Query("page") int page, @Query("q") String q);

    /**
     * 应用读书会--查询读书界面列表
     *
     * @param map
     * @return
     */
    @GET("yueyeya/user/groups")
    Call<UserGroupPage> getGroupMembers(@QueryMap Map<String, Integer> map);

    /**
     * 应用读书会--创建读书会
     *
     * @param
     * @return
     */
    @GET("area/provinces")
    Call<Map<String, String>> getProvinces();

    /**
     * 应用读书会--创建读书会
     *
     * @param
     * @return
     */
    @GET("area/provinces/{id}/cities")
    Call<Map<String, String>> getCitys(@Path("id") String id);

    /**
     * 应用读书会--创建读书会
     *
     * @param
     * @return
     */
    @GET("area/cities/{id}/counties")
    Call<Map<String, String>> getCounty(@Path("id") String id);

    /**
     * 应用读书会--创建读书会
     *
     * @param
     * @return
     */
    @GET("schools")
    Call<List<School>> getSchool(@Query("province") String province, @Query("city") String city, @Query("county") String county);

    /**
     * 提交意见反馈
     *
     * @param
     * @return
     */
    @Multipart
    @POST("feedback/yueyeya/create")
    Call<Boolean> postFeed(@Part List<MultipartBody.Part> img, @Query("content") String content, @Query("phone") String phone, @Query("extras") String extras, @Query("internet") int netword);

    /**
     * 应用读书会--创建读书会
     *
     * @param grade
     * @return
     */
    @GET("schools/{id}/grades")
    Call<List<Grade>> getGrade(@Path("id") String grade);

    //------------六.-应用读书会------------//

    /**
     * 应用读书会--查询学段
     *
     * @return
     */
    @GET("outlines/codes/periods")
    Call<List<Subject>> getPeriods();

    /**
     * 应用读书会--创建读书会
     *
     * @param period, enrollmentYear
     * @return
     */
    @GET("outlines/codes/periods/{period}/enrollmentYear")
    Call<Subject> getPeriodsYear(@Path("period") int period, @Query("year") String enrollmentYear);

    /**
     * 查询我的书架
     *
     * @return
     */
    @GET("yueyeya/bookCase/find")
    Call<MyBooksEntity> getMyBooks(@Query("page") int page, @Query("size") int size);

    /**
     * 查询书籍年级分类
     *
     * @return
     */
    @GET("yueyeya/books/grades")
    Call<List<Subject>> getBooksCategory();

    /**
     * 查询书籍年级分类
     *
     * @return
     */
    @GET("yueyeya/books/grades")
    Call<List<Subject>> getBooksGrades();


    /**
     * 删除用户年级信息
     *
     * @return
     */
    @POST("me/delete")
    Call<String> deleteUserGrade(@Body UserAddress userAddress);

    //-----------------------应用读书会

    /**
     * 应用读书会-----------------查询我的徽章
     *
     * @return
     */
    @GET("yueyeya/user/badges")
    Call<BadgeMap> getBadge();

    /**
     * 应用读书会-----------------获取我的活动消息
     *
     * @return
     */
    @GET("yueyeya/activities/replies")
    Call<PageImpl<ReplyActivity>> getActivitiesReplies(@Query("type") String type, @Query("page") int page, @Query("size") int size);

    //-----------------------应用读书会

    /**
     * 应用读书会-----------------查询词汇掌握报告
     *
     * @return
     */
    @GET("yueyeya/words/master/report")
    Call<ReportEntity> getReport(@Query("count") Long count);

}
