/*
 * Shows a book's reading navigation, either key points and knowledge items in two lists or an
 * empty panel. newInstance packs the book id and the isContent flag into arguments, and onCreate
 * unpacks them. onCreateView inflates and binds the views, and onViewCreated starts an
 * asynchronous request whose result updateView renders. mCall is shared between loading and
 * teardown: onDestroyView cancels it before unbinding, so no late callback touches released views.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.list.DefaultTextRcvAdapter;
import cn.edu.pellazo.lcell.reading.adapter.list.NavKnowledgeAdapter;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.entity.back.BookNavigation;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReadingNavigationFragment extends Fragment {

  private static final String ARG_PARAM1 = "bookId";
  private static final String ISCONTENT = "isContent";

  @BindView(R.id.rcv_reading_point)
  RecyclerView rcvPoint;
  @BindView(R.id.rcv_reading_know)
  RecyclerView rcvKnow;
  @BindView(R.id.ll_navigation_content)
  LinearLayout llContent;
  @BindView(R.id.ll_empty)
  LinearLayout llEmpty;
  private Context mContext;
  private String mBookId;
  private BookNavigation mNavigation;
  private boolean isContent;
  private Unbinder mUnbinder;
  /**
   * Kept so onDestroyView can cancel an in-flight request.
   */
  private Call<BookNavigation> mCall;



  /**
   * Arguments survive fragment re-creation, unlike constructor parameters, so the book id and flag
   * are still there after a restore.
   */
  public static ReadingNavigationFragment newInstance(String bookId, boolean isContent) {
    ReadingNavigationFragment fragment = new ReadingNavigationFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, bookId);
    args.putBoolean(ISCONTENT, isContent);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, mBookId stays null and isContent false, so any successful response ends
    // up showing the empty panel.
    if (getArguments() != null) {
      mBookId = getArguments().getString(ARG_PARAM1);
      isContent = getArguments().getBoolean(ISCONTENT);
    }
    mContext = getContext();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_read_nevigation, container, false);
    mUnbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cancel before unbinding: the cancelled call reports through onFailure, which returns early
    // when isCanceled() is true and never reaches the nulled views.
    if (mCall != null) {
      mCall.cancel();
      mCall = null;
    }
    if (mUnbinder != null) {
      mUnbinder.unbind();
      mUnbinder = null;
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Loading starts only once the views are bound, because both callbacks write to them.
    loadData();
  }

  private void updateView() {
    List<String> strings = new ArrayList<>();
    // When isContent is false, the empty panel is shown whatever the server returned, and
    // mNavigation is never read.
    if (!isContent) {
      llContent.setVisibility(View.GONE);
      llEmpty.setVisibility(View.VISIBLE);
      return;
    }
    // The empty panel appears only when both lists are null or empty. For example, with an empty
    // point list and two knowledge items, the content panel shows and rcvPoint gets an adapter
    // with zero rows.
    if ((mNavigation.getPoints() == null || mNavigation.getPoints().size() == 0) &&
        (mNavigation.getKnowledges() == null || mNavigation.getKnowledges().size() == 0)) {
      llContent.setVisibility(View.GONE);
      llEmpty.setVisibility(View.VISIBLE);
      return;
    } else {
      llContent.setVisibility(View.VISIBLE);
      llEmpty.setVisibility(View.GONE);
    }
    // Points are reduced to their content strings for the plain text adapter. A null point list
    // leaves rcvPoint without any adapter.
    if (mNavigation.getPoints() != null) {
      for (BookNavigation.PointItem item : mNavigation.getPoints()) {
        strings.add(item.getContent());
      }
      DefaultTextRcvAdapter pointAdapter = new DefaultTextRcvAdapter(mContext, strings, R.layout.item_default_text);
      LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
      rcvPoint.setLayoutManager(layoutManager);
      rcvPoint.setAdapter(pointAdapter);
    }
    // Knowledge items go to their adapter whole, with no mapping step.
    if (mNavigation.getKnowledges() != null) {
      LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
      rcvKnow.setLayoutManager(layoutManager);
      NavKnowledgeAdapter navigation = new NavKnowledgeAdapter(mContext, mNavigation.getKnowledges());
      rcvKnow.setAdapter(navigation);
    }

  }

  private void loadData() {
    // A new service is built on every load, using the context captured in onCreate.
    BookApi service = ServiceGenerator.createService(BookApi.class, mContext);
    mCall = service.getReadingNavigation(mBookId);
    mCall.enqueue(new Callback<BookNavigation>() {
      @Override
      public void onResponse(Call<BookNavigation> call, Response<BookNavigation> response) {
        // Unsuccessful or bodiless responses are ignored, leaving both panels as the layout set
        // them; failures show the empty panel.
        if (response.isSuccessful() && response.body() != null) {
          mNavigation = response.body();
          updateView();
        }
      }

      @Override
      public void onFailure(Call<BookNavigation> call, Throwable t) {
        // Cancellation comes only from onDestroyView, after which the views are unbound, so
        // touching them here is skipped.
        if (call.isCanceled()) {
          return;
        }
        llContent.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
      }
    });
  }
}
