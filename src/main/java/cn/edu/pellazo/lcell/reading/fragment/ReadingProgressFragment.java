/*
 * Shows a book's catalog in a RecyclerView. newInstance puts the book id in the arguments,
 * onCreate reads it back along with the context, and onCreateView inflates the layout and binds
 * the list view. onViewCreated then starts an asynchronous catalog request, and a successful,
 * non-null response is stored and shown through a new adapter. onDestroyView cancels any pending
 * request and then releases the bindings.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.list.ReadingProgressAdapter;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;

import com.gallelio.api.ServiceGenerator;
import com.gallelio.entity.BookCatalog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ReadingProgressFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ReadingProgressFragment extends Fragment{
    /**
     * Key under which newInstance stores the book id and onCreate reads it back.
     */
    private static final String PARAM_BOOK_ID = "book_id";
    /**
     * Set in onCreateView and nulled by unbind in onDestroyView, so updateView works only while
     * the view exists.
     */
    @BindView(R.id.rcv_reading_progress)
    RecyclerView rcvProgress;
    private Context mContext;
    private String mBookId;
    private List<BookCatalog> mCatalogList;
    private Unbinder mUnbinder;
    /**
     * Kept so that onDestroyView can cancel a request that is still pending.
     */
    private Call<List<BookCatalog>> mCatalogCall;

    public ReadingProgressFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ReadingProgressFragment.
     */
    public static ReadingProgressFragment newInstance(String bookId) {
        ReadingProgressFragment fragment = new ReadingProgressFragment();
        Bundle args = new Bundle();
        // Arguments set here are restored when the framework recreates the fragment, unlike
        // constructor parameters.
        args.putString(PARAM_BOOK_ID, bookId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was built without newInstance, mBookId stays null and is passed to
        // getCatalogs as it is.
        if (getArguments() != null) {
            mBookId = getArguments().getString(PARAM_BOOK_ID);
        }
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reading_progress, container, false);
        // The returned Unbinder is held so onDestroyView can clear rcvProgress.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling comes before unbinding, so Retrofit reports onFailure instead of onResponse
        // and the callback never reaches a nulled rcvProgress.
        if (mCatalogCall != null) {
            mCatalogCall.cancel();
            mCatalogCall = null;
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only once the view exists, because the response goes straight into
        // rcvProgress.
        getBookCatalogs();
    }

    private void updateView(){
        // Each successful response builds a new adapter and layout manager rather than updating
        // the old ones.
        ReadingProgressAdapter adapter = new ReadingProgressAdapter(mContext,mCatalogList);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rcvProgress.setLayoutManager(manager);
        rcvProgress.setAdapter(adapter);
    }

    private void getBookCatalogs(){
        mCatalogCall = ServiceGenerator.createService(BookApi.class,mContext).getCatalogs(mBookId);
        mCatalogCall.enqueue(new Callback<List<BookCatalog>>() {
                    @Override
                    public void onResponse(Call<List<BookCatalog>> call, Response<List<BookCatalog>> response) {
                        // A non-2xx status or an empty body leaves the list and the view
                        // unchanged.
                        if (response.isSuccessful()&&response.body()!=null){
                            mCatalogList = response.body();
                            updateView();
                        }
                    }
                    // Failures, including cancellation from onDestroyView, are ignored, so the
                    // list simply stays empty.
                    @Override
                    public void onFailure(Call<List<BookCatalog>> call, Throwable t) {

                    }
                });
    }
}
