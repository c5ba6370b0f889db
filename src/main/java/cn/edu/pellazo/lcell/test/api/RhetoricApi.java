/*
 * Sends the rhetoric module's requests, each to a path under ApiUtils.apiUrl() +
 * "yueyeya/rhetoric". GET calls build an OkHttp Request with the stored token in the Authorization
 * header and pass it to ApiUtils.doGet. POST calls pass the token and a JSON body to
 * ApiUtils.doPost instead. Each call creates a new ApiUtils and passes this presenter as the last
 * argument. The token set in the constructor is the only state shared between calls.
 */
package cn.edu.pellazo.lcell.test.api;

import android.content.Context;

import cn.edu.pellazo.lcell.test.bean.RequestAnswers;
import cn.edu.pellazo.lcell.test.https.ApiUtils;
import cn.edu.pellazo.lcell.test.listener.UIRefreshListener;
import cn.edu.pellazo.lcell.test.presenter.BasePresenter;

import com.alibaba.fastjson.JSON;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RhetoricApi extends BasePresenter {
    /**
     * Set once in the constructor and then sent unchanged with every request, either as a header
     * or as the token argument to doPost.
     */
    private String token;

    public RhetoricApi(Context context, String token, UIRefreshListener uiRefreshListener) {
        super(context, uiRefreshListener);
        // 将token中的"null"替换为"Bearer"
        this.token = token.replace("null", "Bearer");
    }

    // 获取修辞基本信息
    public void rhetoric(Context context) {
        String url = ApiUtils.apiUrl() + "yueyeya/rhetoric";
        Request request = new Request.Builder().addHeader("Authorization", token)
                .url(url).build();
        ApiUtils httpUtils = new ApiUtils();
        httpUtils.doGet(context, url, request, this);
    }

    // 从服务器获取修辞排行榜
    public void ranking(Context context, int page) {
        // Pages are fixed at ten entries. For example, page 2 requests
        // "...rhetoric/ranking?page=2&size=10"; whether pages start at 0 or 1 is left to the
        // caller and the server.
        String url = ApiUtils.apiUrl() + "yueyeya/rhetoric/ranking?page=" + page + "&size=10";
        Request request = new Request.Builder().addHeader("Authorization", token)
                .url(url).build();
        ApiUtils httpUtils = new ApiUtils();
        httpUtils.doGet(context, url, request, this);
    }

    //获取修辞试题
    public void questions(Context context, Integer rhetoricId) {
        // This is the same path that questionsPost posts to. Only the HTTP method tells fetching
        // questions apart from submitting answers.
        String url = ApiUtils.apiUrl() + "yueyeya/rhetoric/" + rhetoricId + "/questions";
        Request request = new Request.Builder().addHeader("Authorization", token)
                .url(url).build();
        ApiUtils httpUtils = new ApiUtils();
        httpUtils.doGet(context, url, request, this);
    }

    //获取修辞试题答案
    public void answers(Context context, int questionId) {
        String url = ApiUtils.apiUrl() + "yueyeya/rhetoric/question/" + questionId;
        Request request = new Request.Builder().addHeader("Authorization", token)
                .url(url).build();
        ApiUtils httpUtils = new ApiUtils();
        httpUtils.doGet(context, url, request, this);
    }

    public void questionsPost(Context context, int rhetoricId, List<RequestAnswers.UserAnsBean> answerBeans) {
        MediaType mediaType = MediaType.parse("application/json");
        // fastjson turns the answer list into a JSON array string, which is sent as an
        // application/json body.
        RequestBody requestBody = RequestBody.create(mediaType, JSON.toJSON(answerBeans).toString());
        String url = ApiUtils.apiUrl() + "yueyeya/rhetoric/" + rhetoricId + "/questions";
        ApiUtils httpUtils = new ApiUtils();
        // Unlike the GET methods, no Request is built here. The token goes to doPost as its own
        // argument.
        httpUtils.doPost(context, url, token, requestBody, this);
    }

    //获取修辞等级
    public void herarchy(Context context) {
        String url = ApiUtils.apiUrl() + "yueyeya/rhetoric/wrong/herarchy";
        Request request = new Request.Builder().addHeader("Authorization", token)
                .url(url).build();
        ApiUtils httpUtils = new ApiUtils();
        httpUtils.doGet(context, url, request, this);
    }

    //获取错题本试题列表
    public void errorQuestions(Context context, int rhetoricId) {
        // Asks for up to 500 wrong questions in a single response, with no page parameter.
        String url = ApiUtils.apiUrl() + "yueyeya/rhetoric/" + rhetoricId + "/wrong/questions?size=500";
        Request request = new Request.Builder().addHeader("Authorization", token)
                .url(url).build();
        ApiUtils httpUtils = new ApiUtils();
        httpUtils.doGet(context, url, request, this);
    }

    //删除错题本记录
    public void deleteRecord(Context context, int recordId) {
        String url = ApiUtils.apiUrl() + "yueyeya/rhetoric/record/" + recordId;
        // An empty application/json body is posted, because the record id in the path is the only
        // input.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), "");
        ApiUtils httpUtils = new ApiUtils();
        httpUtils.doPost(context, url, token, requestBody, this);
    }
}
