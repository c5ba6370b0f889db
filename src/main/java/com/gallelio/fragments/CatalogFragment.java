/*
 * Shows a book's chapter list. When the view is created it looks up the ListView, then sends an
 * asynchronous Retrofit request for the catalogs of the book id held in FolioActivity.bookId. The
 * response builds a new CatalogAdapter that is set on the list. Because the request starts from
 * onCreateView, every recreation of the view fetches the catalog again.
 */
package com.gallelio.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gallelio.R;
import com.gallelio.activity.FolioActivity;
import com.gallelio.adapter.CatalogAdapter;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.api.service.Book;
import com.gallelio.entity.BookCatalog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CatalogFragment extends Fragment {
    private View mView;
    private CatalogAdapter catalogAdapter;
    private ListView catalogListview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.folio_catalog_layout, container,false);
        initView();//初始化控件

        return mView;
    }

    private void initView() {
        catalogListview = (ListView) mView.findViewById(R.id.catalog_listview);
        // Runs only after catalogListview is assigned, because the response callback writes the
        // adapter into it.
        getData();
    }
    private void getData() {
        Book iBook = ServiceGenerator.createService(Book.class,getActivity());
        // The book id is read when the request is built, so FolioActivity.bookId must already be
        // set at that point.
        Call<List<BookCatalog>> userCall = iBook.getCatalogs(FolioActivity.bookId);
        userCall.enqueue(new Callback<List<BookCatalog>>() {
            @Override
            public void onResponse(Call<List<BookCatalog>> call, Response<List<BookCatalog>> response) {
                //请求成功的回调
                Log.e("TAG","状态码:"+response.code());
                // The status code is only logged; whatever body Retrofit returns is handed to a
                // newly built adapter on each response.
                catalogAdapter=new CatalogAdapter(response.body(), getActivity());
                catalogListview.setAdapter(catalogAdapter);
            }

            // Failures are only logged, so the list keeps its previous adapter, which means none
            // on the first load.
            @Override
            public void onFailure(Call<List<BookCatalog>> call, Throwable t) {
                //请求失败的回调
                Log.e("TAG","报错信息:"+t.getMessage());
            }
        });    }

    @Subscribe
    public void onEventMainThread(boolean isMainActivity) {
    }

}
