/*
 * Shows two three-column grids of library subjects, one for teaching material and one for classic
 * works, each filled by its own asynchronous request started in onCreate. The group handed to
 * start travels through an intent extra into mGroupParent. It is forwarded to LibraryActivity
 * together with a section label, teaching or classic, whenever a grid cell or a section header is
 * tapped. Each grid's list is given to its adapter, and response callbacks append to that list and
 * then notify the adapter, so the lists and adapters must exist before any load begins.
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
import cn.edu.pellazo.lcell.reading.adapter.CategoryAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.LibCategoryTag;
import cn.edu.pellazo.lcell.reading.entity.Subject;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.view.DividerGridItemDecoration;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryCategoryActivity extends BaseActivity {
    /**
     * Stores the group as a serializable extra under the same key that inits reads back, so the
     * two key strings must stay identical.
     */
    public static void start(Context context, GroupParent groupParent) {
        Intent intent = new Intent(context, LibraryCategoryActivity.class);
        intent.putExtra("param_group_parent",groupParent);
        context.startActivity(intent);
    }

    private static final String TAG = "LibraryCategoryActivity";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_teaching)
    RecyclerView mRvTeaching;
    /**
     * List the teaching adapter is built with; the load callbacks append to it and item clicks
     * index into it by position.
     */
    private List<Subject> mDatasTeaching;
    private CategoryAdapter mTeachingAdapter;
    @BindView(R.id.rv_classic)
    RecyclerView mRvClassic;
    private List<Subject> mDatasClassic;
    private CategoryAdapter mClassicAdapter;
    /**
     * Group read from the launching intent; it is null when the extra is absent and is passed on
     * to LibraryActivity unchanged.
     */
    private GroupParent mGroupParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_category);
        ButterKnife.bind(this);
        // inits must follow bind because it configures the bound views, and must precede the loads
        // because their callbacks write into the lists and adapters it creates.
        inits();
        initListener();
        loadTeaching();
        loadClassic();
    }

    private void inits() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mDatasTeaching = new ArrayList<>();
        mDatasClassic = new ArrayList<>();
        mTeachingAdapter = new CategoryAdapter(mDatasTeaching);
        mGroupParent = (GroupParent) getIntent().getSerializableExtra("param_group_parent");
        // A RecyclerView cannot share its layout manager with another one, so the classic grid
        // below gets its own GridLayoutManager.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRvTeaching.setLayoutManager(layoutManager);
        mRvTeaching.addItemDecoration(new DividerGridItemDecoration(this));
        mRvTeaching.setAdapter(mTeachingAdapter);
        mClassicAdapter = new CategoryAdapter(mDatasClassic);
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 3);
        mRvClassic.setLayoutManager(layoutManager1);
        mRvClassic.addItemDecoration(new DividerGridItemDecoration(this));
        mRvClassic.setAdapter(mClassicAdapter);
    }

    private void initListener() {
        mTeachingAdapter.setOnItemClickListener(new CategoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is used directly as an index into mDatasTeaching, the list
                // this adapter was created with.
                Subject subject = mDatasTeaching.get(position);
                Log.i(TAG, "onItemClick: "+subject.toString());
                // Passes the teaching label with the chosen subject, while the classic listener
                // below passes classic.
                LibraryActivity.start(LibraryCategoryActivity.this, subject, "teaching", mGroupParent);
            }
        });
        mClassicAdapter.setOnItemClickListener(new CategoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Subject subject = mDatasClassic.get(position);
                Log.i(TAG, "onItemClick: "+subject.toString());
                LibraryActivity.start(LibraryCategoryActivity.this, subject, "classic", mGroupParent);

            }
        });
    }

    /**
     * Builds a service bound to this context and requests all teaching subjects; a non-successful
     * response and a transport failure both end in the same toast.
     */
    private void loadTeaching() {
        GroupApi service = ServiceGenerator.createService(GroupApi.class, this);
        Call<List<Subject>> call = service.getLibTeachingCategory();
        call.enqueue(new Callback<List<Subject>>() {
            @Override
            public void onResponse(Call<List<Subject>> call, Response<List<Subject>> response) {
                // Retrofit delivers these callbacks on the Android main thread, so the list and
                // adapter can be changed here directly.
                if (response.isSuccessful()) {
                    List<Subject> subjects = response.body();
                    // Results are appended, not swapped in, so each successful call adds to
                    // whatever the list already holds.
                    mDatasTeaching.addAll(subjects);
                    mTeachingAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.getInstance().showToast("网络异常");
                }
            }

            @Override
            public void onFailure(Call<List<Subject>> call, Throwable t) {
                ToastUtil.getInstance().showToast("网络异常");
            }
        });
    }
    /**
     * Overload that takes a category id and an existing service instead of creating one, and uses
     * the string resource for its error toast; otherwise it follows the same append-and-notify
     * flow.
     */
    private void loadTeaching(int categoryId , GroupApi service) {

        Call<List<Subject>> call = service.getLibTeachingCategory(categoryId);
        call.enqueue(new Callback<List<Subject>>() {
            @Override
            public void onResponse(Call<List<Subject>> call, Response<List<Subject>> response) {
                if (response.isSuccessful()) {
                    List<Subject> subjects = response.body();
                    mDatasTeaching.addAll(subjects);
                    mTeachingAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.getInstance().showToast(R.string.toast_net_error);
                }
            }

            @Override
            public void onFailure(Call<List<Subject>> call, Throwable t) {
                ToastUtil.getInstance().showToast(R.string.toast_net_error);
            }
        });
    }

    private void loadClassic() {
        GroupApi service = ServiceGenerator.createService(GroupApi.class, this);
        // Classic subjects come wrapped in a LibCategoryTag, and only its content list is appended
        // to the classic grid.
        Call<LibCategoryTag> call = service.getLibClassicCategory();
        call.enqueue(new Callback<LibCategoryTag>() {
            @Override
            public void onResponse(Call<LibCategoryTag> call, Response<LibCategoryTag> response) {
                if (response.isSuccessful()) {
                    LibCategoryTag body = response.body();
                    List<Subject> content = body.getContent();
                    mDatasClassic.addAll(content);
                    mClassicAdapter.notifyDataSetChanged();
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

    /**
     * Header taps open LibraryActivity with a null subject, while item taps pass the subject that
     * was tapped.
     */
    @OnClick({R.id.ll_teaching, R.id.ll_classic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_teaching:
                LibraryActivity.start(this, null,"teaching",mGroupParent);
                break;
            case R.id.ll_classic:
                LibraryActivity.start(this, null,"classic",mGroupParent);
                break;
        }
    }
}
