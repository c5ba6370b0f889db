/*
 * Builds an authorised GET for one page of the poem ranking and hands it to ApiUtils.doGet, with
 * this presenter receiving the reply.
 */
package cn.edu.pellazo.lcell.reading.api;

import android.content.Context;

import com.gallelio.api.ServiceGenerator;

import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.test.https.ApiUtils;
import cn.edu.pellazo.lcell.test.listener.UIRefreshListener;
import cn.edu.pellazo.lcell.test.presenter.BasePresenter;
import okhttp3.Request;

/**
 * The poems ranking; replies reach the UIRefreshListener tagged with the request URL.
 */
public class PoemRankingApi extends BasePresenter {

    /**
     * Page size sent with every request; callers choose only the page.
     */
    private static final int SIZE = 10;

    public PoemRankingApi(Context context, UIRefreshListener uiRefreshListener) {
        super(context, uiRefreshListener);
    }

    /** One page (1-based) of GET yueyeya/exercise/poems/ranking. */
    public void ranking(Context context, int page) {
        // Page and size are appended as plain integers after the API base URL, e.g. page 2 gives
        // ...poems/ranking?page=2&size=10.
        String url = ServiceGenerator.getApiUrl() + "yueyeya/exercise/poems/ranking?page=" + page + "&size=" + SIZE;
        // The Authorization header is read from Utils each time a request is built, so a changed
        // token applies to the next call.
        Request request = new Request.Builder().addHeader("Authorization", Utils.getAuthorization())
                .url(url).build();
        new ApiUtils().doGet(context, url, request, this);
    }
}
