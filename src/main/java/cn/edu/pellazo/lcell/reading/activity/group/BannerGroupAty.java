/*
 * Shows a group handed over in the launching intent (its cover, name, member count and creator
 * name) and offers a join button. Pressing the button calls GroupApi.postMembers with the group's
 * id and command. On a successful response PostMembersCallback opens GroupParentDetailActivity for
 * the joined group and closes this screen. The @BindView fields are filled by ButterKnife.bind in
 * onCreate, so they can be used only after that call.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.BookCoverView;

import com.gallelio.api.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Response;

public class BannerGroupAty extends BaseActivity {
    @BindView(R.id.aty_banner_group_toolbar)
    Toolbar toolbar;
    @BindView(R.id.aty_banner_group_cover_view)
    BookCoverView bookCoverView;
    @BindView(R.id.aty_banner_group_tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.aty_banner_group_tv_join)
    TextView tvJoin;
    @BindView(R.id.aty_banner_group_tv_name)
    TextView tvName;
    private GroupParent groupParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_group_aty);
        // Binding has to follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle("");

        // The launching intent must carry a GroupParent under this key. The lines below
        // dereference it without a check.
        groupParent = (GroupParent) getIntent().getSerializableExtra("GroupParent");

        bookCoverView.setBookCover(this, groupParent);

        // 初始化组名
        tvGroupName.setText(groupParent.getName());
        // 初始化参与人数
        tvJoin.setText("已参与："+ groupParent.getMembersCount() + "人");
        // 初始化创建者姓名
        tvName.setText(Utils.getUserName(groupParent.getCreator()));
    }

    /**
     * The annotation attaches this handler to the join button, so the switch only ever sees that
     * id.
     */
    @OnClick(R.id.aty_banner_group_btn_join)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.aty_banner_group_btn_join:
                joinGroup();
                break;
            default:
        }
    }

    private void joinGroup(){
        ServiceGenerator.createService(GroupApi.class,this)
                .postMembers(groupParent.getId(),groupParent.getCommand())
                .enqueue(new PostMembersCallback());
    }

    /**
     * An inner class rather than a static one, so it can reach the activity through
     * BannerGroupAty.this to start the next screen and finish.
     */
    private class PostMembersCallback implements retrofit2.Callback<GroupMember>{

        @Override
        public void onResponse(Call<GroupMember> call, Response<GroupMember> response) {
            // A non-success status gives no feedback at all; only a transport failure shows the
            // network toast.
            if(response.isSuccessful()){
                GroupMember groupMember = response.body();
                ToastUtil.getInstance().showToast("加入群组成功");
                // The ids come from the group in the response, not from the local groupParent.
                // finish follows so that back does not return to this screen.
                GroupParentDetailActivity.start(BannerGroupAty.this,groupMember.getGroupParent().getId(),groupMember.getGroupParent().getCreatorId());
                BannerGroupAty.this.finish();
            }
        }

        @Override
        public void onFailure(Call<GroupMember> call, Throwable t) {
            ToastUtil.getInstance().showToast("网络异常请检查网络");
        }
    }
}
