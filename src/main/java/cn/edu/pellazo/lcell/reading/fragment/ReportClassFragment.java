/*
 * Shows a report page in a WebView. One of the two static factories builds a relative path from
 * ids and stores it in the arguments. After the view is bound, the fragment reads that path back,
 * prefixes it with the base URL from ApiUtil and loads it with JavaScript turned on.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.util.ApiUtil;

/**
 * <p>
 * Description ：任务看板
 * <p>
 */
public class ReportClassFragment extends Fragment {

    private String reportUrl;
    /**
     * Argument key shared by both factories and onViewCreated. The stored value is a path relative
     * to the base URL, not a full address.
     */
    private static final String ARG_URL = "reportUrl";

    @BindView(R.id.wv_report_class)
    WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_class, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are set by newChallengeInstance or newWriterInstance. The path is read
        // here, after ButterKnife has bound webView in onCreateView, so initView can use both.
        reportUrl = getArguments().getString(ARG_URL);
        initView();
    }

    private void initView() {
        String loadUrl = ApiUtil.getUseBaseUrl() + reportUrl;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(loadUrl);
    }

    // 挑战看板
    public static ReportClassFragment newChallengeInstance(String groupId, String exerciseId) {
        ReportClassFragment fragment = new ReportClassFragment();
        Bundle bundle = new Bundle();
        // For example, groupId g1 and exerciseId e9 give yueyeya/groups/g1/exercise/e9, which
        // initView appends to the base URL.
        bundle.putString(ARG_URL, "yueyeya/groups/" + groupId + "/exercise/" + exerciseId);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 写作看板
    public static ReportClassFragment newWriterInstance(String workId) {
        ReportClassFragment fragment = new ReportClassFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, "yueyeya/replies/" + workId + "/report");
        fragment.setArguments(bundle);
        return fragment;
    }
}
