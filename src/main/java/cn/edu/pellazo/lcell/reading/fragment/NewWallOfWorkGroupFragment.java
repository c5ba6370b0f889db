/*
 * Shows a group's work wall by placing a child list fragment for the group id from the arguments,
 * with a notice line above it about pending wall applications. The notice can only become visible
 * to the group's creator. The Group object arrives through an EventBus subscription. On each
 * resume and each posted group, VerifyUser compares the stored user's id with the creator id, and
 * only on a match asks the server for the application count. Tapping the notice opens
 * ApplyToWallInfoActivity for the same group id. Registration with EventBus in onCreateView is
 * paired with unregistration in onDestroyView.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.ApplyToWallInfoActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.ActivityReplyPage;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 组内作品墙
 *
 */

public class NewWallOfWorkGroupFragment extends BaseFragment {

    /**
     * Stays hidden unless the current user is the creator and the server reports more than zero
     * applications.
     */
    @BindView(R.id.wall_of_work_message)
    TextView wallOfWorkMessage;
    @BindView(R.id.wall_of_work_group_container)
    FrameLayout wallOfWorkGroupContainer;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, which sets both bound
     * views back to null.
     */
    Unbinder unbinder;

    private Context mContext;
    /**
     * Null until a Group is posted on the bus, and the notice stays hidden while it is null.
     */
    private Group mGroup;
    private String mGroupId;
    public final static String GROUP_ID = "groupId";

    /**
     * The id goes into the arguments bundle, which onCreateView reads back with an empty-string
     * default.
     */
    public static BaseFragment getInstance(String group_id) {
        NewWallOfWorkGroupFragment fragment = new NewWallOfWorkGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putString(GROUP_ID, group_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wall_of_work_group, container, false);
        unbinder = ButterKnife.bind(this, view);
        mGroupId = getArguments().getString(GROUP_ID, "");
        transFragment();
        // Registered only after binding, because onSubsribe reaches wallOfWorkMessage through
        // VerifyUser.
        EventBus.getDefault().register(this);
        wallOfWorkMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ApplyToWallInfoActivity.class);
                // The literal key has the same value as GROUP_ID.
                intent.putExtra("groupId",mGroupId);
                startActivity(intent);
            }
        });
        return view;
    }

    private void transFragment() {
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        // replace rather than add, so a recreated view swaps the child list instead of stacking a
        // second one in the container.
        beginTransaction.replace(R.id.wall_of_work_group_container, NewWallOfWorkFragment.getInstance(mGroupId, false, "type_refer_group_work"));
        beginTransaction.commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the click Intent and the API service.
        this.mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checking on resume refetches the count, for example after returning from
        // ApplyToWallInfoActivity.
        VerifyUser();
    }

    /**
     * Receives every Group posted on the default bus while registered, from onCreateView to
     * onDestroyView.
     */
    @Subscribe
    public void onSubsribe(Group group) {
        mGroup = group;
        VerifyUser();
    }

    private void VerifyUser() {
        if (null != mGroup) {
            Gson gson = new Gson();
            // The logged-in user is kept as JSON under ConstUtil.SP_USER, and a null result hides
            // the notice.
            User user = gson.fromJson((String) SPUtil.get(getContext(), ConstUtil.SP_USER, ""), User.class);
            // The creator id comes from the nested creator object when present, otherwise from
            // getCreatorId. For example, user id "a" against creator id "a" leads to loadHeadData.
            if (null != user && TextUtils.equals(user.getId(),
                    mGroup.getCreator() != null ? mGroup.getCreator().getId() : mGroup.getCreatorId())) {
                loadHeadData();
            } else {
                wallOfWorkMessage.setVisibility(View.GONE);
            }
        } else {
            wallOfWorkMessage.setVisibility(View.GONE);
        }
    }

    /**
     * %d receives the total count, so 3 gives "您有3条作品上墙通知".
     */
    private String content = "您有%d条作品上墙通知";

    private void loadHeadData() {
        GroupApi service = ServiceGenerator.createService(GroupApi.class, mContext);
        service.getApply(mGroupId).enqueue(new Callback<ActivityReplyPage>() {
            @Override
            public void onResponse(Call<ActivityReplyPage> call, Response<ActivityReplyPage> response) {
                // The call may finish after the fragment is detached or its view is unbound, which
                // nulls wallOfWorkMessage, so both guards stop any UI access.
                if (!isAdded()) {
                    return;
                }
                if (null == wallOfWorkMessage) {
                    return;
                }
                if (response.isSuccessful()) {
                    int totalElements = response.body().getTotalElements();
                    String message = String.format(content, totalElements);
                    // A count of 0 hides the notice even for the creator.
                    if (totalElements > 0) {
                        wallOfWorkMessage.setVisibility(View.VISIBLE);
                        wallOfWorkMessage.setText(message);
                    } else {
                        wallOfWorkMessage.setVisibility(View.GONE);
                    }
                } else {
                    wallOfWorkMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ActivityReplyPage> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                if (null == wallOfWorkMessage) {
                    return;
                }
                // A network failure hides the notice without any message.
                wallOfWorkMessage.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops posts from touching the views that unbind is about to clear.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
