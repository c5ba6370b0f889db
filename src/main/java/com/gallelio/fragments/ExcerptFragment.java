/*
 * Lists the excerpts for the current book, resource and catalogPath argument in a swipe list whose
 * rows reveal a delete button. getData reloads the list on every onResume and whenever a NotesTag
 * event arrives on the default EventBus; the fragment registers on that bus in onCreateView and
 * unregisters in onDestroy. A delete calls the service, and on HTTP 200 it reloads the list and
 * posts a DeleteNoteTag carrying the excerpt's highlight id on FolioActivity.BUS. mList is the
 * shared state: swipe positions index into it, and each successful load replaces it.
 */
package com.gallelio.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gallelio.R;
import com.gallelio.activity.FolioActivity;
import com.gallelio.adapter.ExcerptAdapter;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.api.service.Book;
import com.gallelio.entity.BookExcerpt;
import com.gallelio.entity.DeleteNoteTag;
import com.gallelio.entity.NotesTag;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 摘要
 */
public class ExcerptFragment  extends Fragment {
    private View mView;
    private ExcerptAdapter excerptAdapter;
    private SwipeMenuListView excerptListview;
    /**
     * Each successful load replaces this list wholesale; it must match what the adapter shows,
     * because delete positions index into it.
     */
    private List<BookExcerpt> mList;
    /**
     * Overwritten in initView from the fragment arguments and then sent as a filter with every
     * excerpt request.
     */
    private String catalogPath="";
    private LinearLayout llEmpty;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.folio_excerpt_layout, container,false);
        initView();//初始化控件
        // The guard stops EventBus from throwing on a second register when onCreateView runs again
        // for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return mView;
    }

    private void initView() {
        // Requires an arguments Bundle; if the key is missing, getString yields null and that null
        // is sent as the filter.
        catalogPath=getArguments().getString("catalogPath");
        mList = new ArrayList<>();
        llEmpty= (LinearLayout) mView.findViewById(R.id.ll_empty);
        excerptListview = (SwipeMenuListView) mView.findViewById(R.id.excerpt_listview);
        excerptListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                deleteNotes(position);
                // Returning false lets the swipe menu close after the delete is tapped.
                return false;
            }
        });
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                openItem.setWidth(150);

                // set item title
                openItem.setTitle("删除");

                // set item title color and fontsize
                openItem.setTitleColor(Color.rgb(255,
                        255, 255));
                openItem.setTitleSize(15);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        // The creator is called for each row, so every row gets the same single delete item.
        excerptListview.setMenuCreator(creator);
    }
    private void deleteNotes(int position) {
        Book iBook = ServiceGenerator.createService(Book.class,getActivity());
        // The highlight id is captured before the request, tying it to the tapped row even if a
        // reload replaces mList before the callback runs.
        final Long  id = mList.get(position).getHighlightId();
        Call<Void> call = iBook.deleteExcerpt(mList.get(position).getId()+"");
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                    //请求成功的回调
                    if (response != null && response.code() == 200) {
                        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                        // Only a 200 response triggers a reload, so the deleted row disappears
                        // only after the server confirms.
                        getData();
                        DeleteNoteTag noteTag=new DeleteNoteTag();
                        // Converts the Long highlight id to int by string parsing. It is posted
                        // only when it is present and inside int range.
                        if (id != null && id >= Integer.MIN_VALUE && id <= Integer.MAX_VALUE) {
                            // The range check above keeps parseInt from throwing; for example 42L
                            // becomes "42" and then 42, while a value past Integer.MAX_VALUE posts
                            // nothing.
                            noteTag.setTag(Integer.parseInt(""+String.valueOf(id)));
                            FolioActivity.BUS.post(noteTag);
                        }

                    } else {
                        // Every response that is not 200 gets this message, whatever the actual
                        // status code.
                        Toast.makeText(getActivity(), "只能删除自己的摘抄", Toast.LENGTH_SHORT).show();
                    }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //请求失败的回调
                Toast.makeText(getActivity(), "删除失败，请检查网络", Toast.LENGTH_SHORT).show();

                // On network failure mList and the list are left untouched.
                Log.e("TAG","报错信息:"+t.getMessage());
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView, so this call does the first load and also refreshes each
        // time the fragment returns to view.
        getData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);

    }
    /**
     * 获取数据
     */
    private void getData() {
        Book iBook = ServiceGenerator.createService(Book.class, getActivity());
        Log.e("reader","FolioActivity:"+ FolioActivity.mResourceId);
        // The book and resource ids are static fields on FolioActivity and must be set before this
        // runs.
        Call<List<BookExcerpt>> userCall = iBook.getExcerpts(FolioActivity.bookId, FolioActivity.mResourceId, catalogPath);
        userCall.enqueue(new Callback<List<BookExcerpt>>() {
            @Override
            public void onResponse(Call<List<BookExcerpt>> call, Response<List<BookExcerpt>> response) {
                //请求成功的回调
                Log.e("TAG","状态码:"+response.code());
                // A null body keeps the previous list, adapter and empty-view state.
                if(response!=null&&response.body()!=null) {
                    mList=response.body();
                    excerptAdapter = new ExcerptAdapter(mList, getActivity());
                    excerptListview.setAdapter(excerptAdapter);
                    // An empty result shows llEmpty in place of rows; any other size hides it.
                    if(mList.size()==0){
                        llEmpty.setVisibility(View.VISIBLE);
                    }else {
                        llEmpty.setVisibility(View.GONE);

                    }
                }

            }

            @Override
            public void onFailure(Call<List<BookExcerpt>> call, Throwable t) {
                //请求失败的回调
                Log.e("TAG","报错信息:"+t.getMessage());
            }
        });
    }
    /**
     * 订阅方法,当接收到事件的时候，会调用该方法
     */
    @Subscribe
    public void openLeftMenu(NotesTag notesTag) {
        // The event's contents are ignored; any NotesTag posted to the default bus triggers a full
        // reload.
        getData();

    }

}
