package cn.edu.pellazo.lcell.reading.api;

import android.content.Context;

import com.gallelio.api.ServiceGenerator;

import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.test.https.ApiUtils;
import cn.edu.pellazo.lcell.test.listener.UIRefreshListener;
import cn.edu.pellazo.lcell.test.presenter.BasePresenter;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Word practice calls; replies reach the UIRefreshListener tagged with the request URL.
 */
public class WordApi extends BasePresenter {

    public WordApi(Context context, UIRefreshListener uiRefreshListener) {
        super(context, uiRefreshListener);
    }

    /**
     * Checks the words the user wrote in practising word (GET yueyeya/words/check/practice; the
     * listener tells replies apart by "words/check" in the URL); the reply is a JSON list of
     * {word, isRight}, one per word written.
     */
    public void checkWord(Context context, String words, String word) {
        HttpUrl.Builder url = HttpUrl.parse(ServiceGenerator.getApiUrl() + "yueyeya/words/check/practice").newBuilder()
                .addQueryParameter("words", words);
        if (word != null) {
            url.addQueryParameter("word", word);
        }
        String urlString = url.build().toString();
        Request request = new Request.Builder().addHeader("Authorization", Utils.getAuthorization())
                .url(urlString).build();
        new ApiUtils().doGet(context, urlString, request, this);
    }

    /**
     * Records the practice of a word (POST yueyeya/words/{wordId}/learn).
     */
    public void learn(Context context, String wordId, String content) {
        String url = HttpUrl.parse(ServiceGenerator.getApiUrl() + "yueyeya/words/" + wordId + "/learn").newBuilder()
                .addQueryParameter("content", content).build().toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "");
        new ApiUtils().doPost(context, url, Utils.getAuthorization(), body, this);
    }
}
