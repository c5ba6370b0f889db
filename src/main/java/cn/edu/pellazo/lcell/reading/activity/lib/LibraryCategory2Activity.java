/*
 * Shows three grids of library categories (teaching grades, classic categories and media
 * categories), each filled by its own asynchronous request started in onCreate. Each grid has a
 * Subject list and a Category2Adapter built in inits, and each response callback clears and
 * refills that same list and then notifies its adapter. Tapping a grid item opens LibraryActivity
 * in category mode with that subject and the section's type. Tapping a section header opens it
 * with a null subject, meaning the whole type, and the search box opens the search screen.
 */
package cn.edu.pellazo.lcell.reading.activity.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.SearchActivity;
import cn.edu.pellazo.lcell.reading.adapter.Category2Adapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.LibCategoryTag;
import cn.edu.pellazo.lcell.reading.entity.Subject;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.OtherUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.view.DelEditText;
import cn.edu.pellazo.lcell.reading.view.DividerGridItemDecoration;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryCategory2Activity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate; these fields are null before that call and after
     * unbind.
     */
    @BindView(R.id.et_search)
    DelEditText etSearch;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_read_text)
    RecyclerView rvReadText;
    @BindView(R.id.rv_extracurricular_books)
    RecyclerView rvExtracurricularBooks;
    @BindView(R.id.rv_media_resource)
    RecyclerView rvMedia;

    /**
     * Each list backs the adapter of the same section and is filled only by the matching load
     * method.
     */
    private List<Subject> lstReadText;
    private List<Subject> lstExtracurricularBooks;
    private List<Subject> lstMedia;
    private Category2Adapter adapterReadText;
    private Category2Adapter adapterExtracurricularBooks;
    private Category2Adapter adapterMedia;
    /**
     * Read from the Intent in inits and forwarded to every LibraryActivity launch; it is null when
     * the caller passed null.
     */
    private GroupParent mGroupParent;
    /**
     * Carries the group parent in the "param_group_parent" extra, which inits reads back.
     */
    public static void start(Context context, GroupParent mGroupParent) {
        Intent intent = new Intent(context, LibraryCategory2Activity.class);
        intent.putExtra("param_group_parent", mGroupParent);
        context.startActivity(intent);
    }
    private static final String TAG = "LibraryCategory2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_category2);
        // bind must run before inits, which uses the bound toolbar, search box and recycler views.
        ButterKnife.bind(this);
        // initListener must follow inits because it attaches listeners to the adapters that inits
        // creates.
        inits();
        initListener();
        // The three requests run at the same time and can finish in any order; each one touches
        // only its own list and adapter.
        loadTeaching();
        loadClassic();
        loadMediaCategory();
    }

    @OnClick({R.id.et_search, R.id.ll_read_text, R.id.ll_extracurricular_books, R.id.ll_media_resource})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_search:
                // Opens search with type 3 and read mode off, passing the result of
                // OtherUtils.checkRoleVisitor for the current user's roles and the label "Other".
                SearchActivity.startActivity(this, 3, false,
                        OtherUtils.checkRoleVisitor(ApplicationUtil.getInstance().getUser_2().getRoles()),"Other");
                break;
            case R.id.ll_read_text:
                // A null subject makes LibraryActivity load the whole type instead of one subject.
                LibraryActivity.start(this, null, LibraryActivity.TYPE_TEACHING,mGroupParent);
                break;
            case R.id.ll_extracurricular_books:
                //查询所有课外阅读列表
                LibraryActivity.start(this, null, LibraryActivity.TYPE_CLASSIC,mGroupParent);
                break;
            case R.id.ll_media_resource:
                LibraryActivity.start(this, null, LibraryActivity.TYPE_MEDIA,mGroupParent);
                break;
        }
    }

    private void inits() {
        mToolbar.setTitle("");
        etSearch.setHint(R.string.search_library);
        setSupportActionBar(mToolbar);

        lstReadText = new ArrayList<>();
        lstExtracurricularBooks = new ArrayList<>();
        lstMedia = new ArrayList<>();

        adapterReadText = new Category2Adapter(lstReadText);
        mGroupParent=(GroupParent) getIntent().getSerializableExtra("param_group_parent");
        // Each grid gets its own three-column layout manager, because a RecyclerView layout
        // manager can be attached to only one RecyclerView.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvReadText.setLayoutManager(layoutManager);
        rvReadText.addItemDecoration(new DividerGridItemDecoration(this));
        rvReadText.setAdapter(adapterReadText);

        adapterExtracurricularBooks = new Category2Adapter(lstExtracurricularBooks);
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 3);
        rvExtracurricularBooks.setLayoutManager(layoutManager2);
        rvExtracurricularBooks.addItemDecoration(new DividerGridItemDecoration(this));
        rvExtracurricularBooks.setAdapter(adapterExtracurricularBooks);

        adapterMedia = new Category2Adapter(lstMedia);
        GridLayoutManager layoutManager3 = new GridLayoutManager(this, 3);
        rvMedia.setLayoutManager(layoutManager3);
        rvMedia.addItemDecoration(new DividerGridItemDecoration(this));
        rvMedia.setAdapter(adapterMedia);
    }

    private void initListener() {
        // Each listener takes the tapped item from its own list by position, so that list's order
        // must match what the adapter shows.
        adapterReadText.setOnItemClickListener(new Category2Adapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Subject subject = lstReadText.get(position);
                Log.i(TAG, "onItemClick: " +subject.toString());
                // For the teaching type, LibraryActivity filters by the subject's id.
                LibraryActivity.start(LibraryCategory2Activity.this,subject,LibraryActivity.TYPE_TEACHING,mGroupParent);
            }
        });
        adapterExtracurricularBooks.setOnItemClickListener(new Category2Adapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Subject subject = lstExtracurricularBooks.get(position);
                Log.i(TAG, "onItemClick: " +subject.toString());
                // For the classic type, LibraryActivity sends the subject name as the source
                // filter.
                LibraryActivity.start(LibraryCategory2Activity.this,subject,LibraryActivity.TYPE_CLASSIC,mGroupParent);
            }
        });
        adapterMedia.setOnItemClickListener(new Category2Adapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Subject subject = lstMedia.get(position);
                Log.i(TAG, "onItemClick: " +subject.toString());
                // For the media type, LibraryActivity switches to the video page and passes the
                // subject name to the video fragment.
                LibraryActivity.start(LibraryCategory2Activity.this,subject,LibraryActivity.TYPE_MEDIA,mGroupParent);
            }
        });
    }

    private void loadTeaching() {
        // The response body is a plain list of grade subjects.
        ServiceGenerator.createService(GroupApi.class, this).getBooksGrades().enqueue(new Callback<List<Subject>>() {
            @Override
            public void onResponse(Call<List<Subject>> call, Response<List<Subject>> response) {
                if (response.isSuccessful()) {
                    List<Subject> list = response.body();
                    if (lstReadText == null) {
                        lstReadText = new ArrayList<>();
                    }
                    // Clearing before adding makes a repeated load replace the grid instead of
                    // appending to it; a second response of 6 items leaves 6, not 12.
                    if (lstReadText.size() > 0) {
                        lstReadText.clear();
                        adapterReadText.notifyDataSetChanged();
                    }

                    lstReadText.addAll(list);
                    adapterReadText.notifyDataSetChanged();
                } else {
                    // A non-2xx response and a failure show the same toast and leave the grid
                    // unchanged.
                    ToastUtil.getInstance().showToast("网络异常");
                }
            }

            @Override
            public void onFailure(Call<List<Subject>> call, Throwable t) {
                ToastUtil.getInstance().showToast("网络异常");
            }
        });
    }

    private void loadClassic() {
        // Classic categories arrive inside a LibCategoryTag, and only its content list is used.
        ServiceGenerator.createService(GroupApi.class, this).getLibClassicCategory().enqueue(new Callback<LibCategoryTag>() {
            @Override
            public void onResponse(Call<LibCategoryTag> call, Response<LibCategoryTag> response) {
                if (response.isSuccessful()) {
                    LibCategoryTag entity = response.body();
                    List<Subject> list = entity.getContent();
                    if (lstExtracurricularBooks == null) {
                        lstExtracurricularBooks = new ArrayList<>();
                    }
                    if (lstExtracurricularBooks.size() > 0) {
                        lstExtracurricularBooks.clear();
                        adapterExtracurricularBooks.notifyDataSetChanged();
                    }
                    lstExtracurricularBooks.addAll(list);
                    adapterExtracurricularBooks.notifyDataSetChanged();
                } else {
                    ToastUtil.getInstance().showToast(R.string.toast_net_error);
                }
            }

            @Override
            public void onFailure(Call<LibCategoryTag> call, Throwable t) {
                ToastUtil.getInstance().showToast(R.string.toast_net_error);
            }
        });
    }

    private void loadMediaCategory() {
        // Media categories arrive as bare names, and each one becomes a Subject with only its name
        // set, which is the only part LibraryActivity uses for the media type.
        ServiceGenerator.createService(GroupApi.class, this).getLibMediaCategory().enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                if (response.isSuccessful()) {

                    List<String> list = response.body();

                    if (lstMedia == null) {
                        lstMedia = new ArrayList<>();
                    }
                    if (lstMedia.size() > 0) {
                        lstMedia.clear();
                        adapterMedia.notifyDataSetChanged();
                    }
                    // A null body leaves the grid empty after the clear above.
                    if (list != null) {
                        for (String name : list) {
                            Subject subject = new Subject();
                            subject.setName(name);
                            lstMedia.add(subject);
                        }
                    }
                    adapterMedia.notifyDataSetChanged();
                } else {
                    ToastUtil.getInstance().showToast("网络异常");
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                ToastUtil.getInstance().showToast("网络异常");
            }
        });
    }

}
