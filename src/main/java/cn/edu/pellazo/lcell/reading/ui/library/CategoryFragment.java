/*
 * Shows a three-column grid of categories for one library section and returns the chosen category
 * to the hosting Activity. The section type, read from the arguments, decides in getData which of
 * three GroupApi endpoints is called. Each successful, non-empty load clears listSubject, which
 * the adapter also holds, inserts a synthetic "all" entry, then appends the server's categories. A
 * tap sends the type and the selected Subject back as RESULT_OK and finishes the Activity.
 */
package cn.edu.pellazo.lcell.reading.ui.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.LibCategoryTag;
import cn.edu.pellazo.lcell.reading.entity.Subject;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryFragment extends Fragment {
    /**
     * Section keys for getInstance. getData uses them to pick an endpoint, and the click handler
     * returns the chosen one in the result.
     */
    public static final String TYPE_TEACHING = "teaching";
    public static final String TYPE_CLASSIC = "classic";
    public static final String TYPE_MEDIA = "media";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private View view;
    Unbinder unbinder;
    private Context context;

    private String type;
    /**
     * The adapter is given this same list, so every loader mutates it in place and then notifies
     * the adapter.
     */
    private List<Subject> listSubject = new ArrayList<>();
    private CategoryAdapter adapter;

    public static CategoryFragment getInstance(String type) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_category, container, false);
        unbinder = ButterKnife.bind(this, view);
        try {
            if (getArguments() != null) {
                // The default applies when the key is missing, so a bundle without "type" still
                // selects the teaching section.
                type = getArguments().getString("type", TYPE_TEACHING);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        // Called on every view creation, so recreating the view fetches the categories again.
        getData();
        return view;
    }

    private void initView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new CategoryAdapter(context, listSubject);
        adapter.setListener(onItemClickListener);
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        // Only the three known types load anything; any other value leaves the grid empty.
        switch (type) {
            case TYPE_TEACHING:
                loadTeaching();
                break;
            case TYPE_CLASSIC:
                loadClassic();
                break;
            case TYPE_MEDIA:
                loadMediaCategory();
                break;
        }
    }


    private void loadTeaching() {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, context);
        groupApi.getBooksGrades().enqueue(new Callback<List<Subject>>() {
            @Override
            public void onResponse(Call<List<Subject>> call, Response<List<Subject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Clearing and notifying before the rebuild stops the adapter from showing old
                    // rows mixed with new ones.
                    listSubject.clear();
                    adapter.notifyDataSetChanged();
                    addFirstSubject();
                    listSubject.addAll(response.body());
                    adapter.notifyDataSetChanged();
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
     * Always becomes index 0 after a clear, with id 0 and checked set. For example, five grades
     * from the server give six cells, and position 0 is the "all" entry.
     */
    private void addFirstSubject(){
        Subject subject = new Subject();
        subject.setId(0);
        subject.setName("全部");
        subject.setChecked(true);
        listSubject.add(subject);
    }

    private void loadClassic() {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, context);
        groupApi.getLibClassicCategory().enqueue(new Callback<LibCategoryTag>() {
            @Override
            public void onResponse(Call<LibCategoryTag> call, Response<LibCategoryTag> response) {
                if (response.isSuccessful() && response.body() != null) {
                    LibCategoryTag tag = response.body();
                    // Null content leaves the current grid unchanged and shows no toast.
                    if (tag.getContent() != null) {
                        listSubject.clear();
                        adapter.notifyDataSetChanged();
                        addFirstSubject();
                        listSubject.addAll(tag.getContent());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Uses the string resource here, while the other two loaders pass a literal
                    // message.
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
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, context);
        groupApi.getLibMediaCategory().enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<String> listCategory = response.body();
                    // An empty list keeps the current grid. Each name is wrapped in a Subject with
                    // only the name set, so these entries have no id and are not checked.
                    if (listCategory.size() > 0) {
                        listSubject.clear();
                        adapter.notifyDataSetChanged();
                        addFirstSubject();
                        for (String category : listCategory) {
                            Subject subject = new Subject();
                            subject.setName(category);
                            listSubject.add(subject);
                        }
                        adapter.notifyDataSetChanged();
                    }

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

    /**
     * The bounds check ignores positions that fall outside the list. The Subject is cast to
     * Serializable, and the context is cast to Activity, so the host must be an Activity.
     */
    private CategoryAdapter.OnItemClickListener onItemClickListener = new CategoryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (position < listSubject.size() && listSubject.get(position) != null) {
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("subject", (Serializable) listSubject.get(position));
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }
}
