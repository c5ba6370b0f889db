/*
 * Sends the word-evaluation requests: start an evaluation, fetch its range and page data, save
 * page results, confirm the result, and fetch the report and ranking. GETs carry the stored token
 * in an Authorization header built into the Request. POSTs hand the token to ApiUtils.doPost with
 * a JSON body. Calls after the first take an evaluation id from the caller and put it directly
 * into the URL path. Each call uses a new ApiUtils and passes this presenter as the last argument.
 */
package cn.edu.pellazo.lcell.test.api;

import android.content.Context;

import cn.edu.pellazo.lcell.test.https.ApiUtils;
import cn.edu.pellazo.lcell.test.listener.UIRefreshListener;
import cn.edu.pellazo.lcell.test.presenter.BasePresenter;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class TestWordApi extends BasePresenter {
    private String token;

    public TestWordApi(Context context, String token, UIRefreshListener uiRefreshListener) {
        super(context, uiRefreshListener);
        // 将token中的"null"替换为"Bearer"
        this.token = token.replace("null", "Bearer");
    }

    public void evaluation(Context context) {
        String url = ApiUtils.apiUrl() + "yueyeya/words/evaluation";

        // This local variable named JSON shadows the imported fastjson JSON class for the rest of
        // this method, so JSON.toJSON cannot be used here unless the variable is renamed.
        MediaType JSON = MediaType.parse("application/json");
        // Starting an evaluation sends an empty JSON body; the endpoint path alone says what to
        // do.
        RequestBody requestBody = RequestBody.create(JSON, "");
        ApiUtils httpUtils = new ApiUtils();
        httpUtils.doPost(context, url, token, requestBody, this);
    }


    // 评测排行榜
    public void ranking(Context context, int page) {
        // Uses the "literacy/ranking" path rather than a "words" path, with a fixed page size of
        // ten.
        String url = ApiUtils.apiUrl() + "yueyeya/literacy/ranking?page=" + page + "&size=10";
        Request request = new Request.Builder().addHeader("Authorization", token)
                .url(url).build();
        ApiUtils httpUtils = new ApiUtils();
        httpUtils.doGet(context, url, request, this);
    }

    // 获取评测范围
    public void range(Context context) {
        String url = ApiUtils.apiUrl() + "yueyeya/words/evaluation/range";
        Request request = new Request.Builder().addHeader("Authorization", token)
                .url(url).build();
        ApiUtils httpUtils = new ApiUtils();
        httpUtils.doGet(context, url, request, this);
    }

    // 获取评测数据
    public void data(Context context, String evaluationId) {
        // The id is concatenated without encoding, so it must already be valid as a single path
        // segment.
        String url = ApiUtils.apiUrl() + "yueyeya/words/evaluation/" + evaluationId + "/data";
        Request request = new Request.Builder().addHeader("Authorization", token)
                .url(url).build();
        ApiUtils httpUtils = new ApiUtils();
        httpUtils.doGet(context, url, request, this);
    }

    // 保存翻页数据
    public void save(Context context, String evaluationId, List<Map<String, Object>> page) {
        MediaType mediaType = MediaType.parse("application/json");
        // fastjson serializes the list of maps as a JSON array, with one object per map.
        RequestBody requestBody = RequestBody.create(mediaType, JSON.toJSON(page).toString());

        String url = ApiUtils.apiUrl() + "yueyeya/words/evaluation/" + evaluationId + "/save";
        ApiUtils httpUtils = new ApiUtils();
        httpUtils.doPost(context, url, token, requestBody, this);
    }

    // 确认最终结果
    public void finish(Context context, String evaluationId) {
        String url = ApiUtils.apiUrl() + "yueyeya/words/evaluation/" + evaluationId + "/finish";

        MediaType JSON = MediaType.parse("application/json");
        // As in evaluation, an empty JSON body is posted, and the id in the path selects the
        // evaluation to confirm.
        RequestBody requestBody = RequestBody.create(JSON, "");
        ApiUtils httpUtils = new ApiUtils();
        httpUtils.doPost(context, url, token, requestBody, this);
    }

    // 获取评测报告
    public void report(Context context) {
        // Takes no evaluation id, so which report is returned depends only on the token.
        String url = ApiUtils.apiUrl() + "yueyeya/words/evaluation/report";
        Request request = new Request.Builder().addHeader("Authorization", token)
                .url(url).build();
        ApiUtils httpUtils = new ApiUtils();
        httpUtils.doGet(context, url, request, this);
    }
}
