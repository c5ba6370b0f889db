/*
 * Edits one group notice and saves it to the server. `start` puts the whole notice list and an
 * index into the intent. `onCreate` takes the notice at that index, shows its text and wires the
 * save label to `save`. `save` checks the length, writes the new text into that notice object and
 * sends it. On a successful response it posts the index and notice on the default EventBus and
 * closes, so the receiver can replace the entry at the same position.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.event.AnnEditEvent;
import cn.edu.pellazo.lcell.reading.entity.group.GroupNotice;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改群公告：GroupNoticeAdapter 的"修改"打开，编辑列表中 position 处的公告，保存后发 AnnEditEvent，
 * GroupAnnounceActivity 收到后替换列表中的那一条。
 */
public class GroupAnnounceEditActivity extends BaseActivity {
    /**
     * Extra keys written by `start` and read back in `onCreate`; the two sides must use the same
     * constants.
     */
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_NOTICE_LIST = "notice_list";

    private EditText mAnnEt;
    private int mPosition;
    /**
     * The element taken from the intent's list in `onCreate`; `save` changes its content and sends
     * it, and the success event carries it.
     */
    private GroupNotice mNotice;

    /**
     * `position` must be a valid index into `list`, because `onCreate` calls `list.get(position)`
     * without a bounds check.
     */
    public static void start(Context context, int position, ArrayList<GroupNotice> list) {
        Intent intent = new Intent(context, GroupAnnounceEditActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_NOTICE_LIST, list);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_announce_edit);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_announce_edit);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        mAnnEt = (EditText) findViewById(R.id.et_announce_edit);
        TextView saveTv = (TextView) findViewById(R.id.tv_announce_edit_save);

        // Falls back to index 0 when the extra is missing; a null or empty list would then make
        // the next lines throw.
        mPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // Unchecked cast: it relies on `start` having stored an `ArrayList<GroupNotice>` under
        // this key.
        ArrayList<GroupNotice> list = (ArrayList<GroupNotice>) getIntent().getSerializableExtra(EXTRA_NOTICE_LIST);
        mNotice = list.get(mPosition);
        mAnnEt.setText(mNotice.getContent());
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * 保存修改：内容不少于2字（同 EditAnnounceActivity）
     */
    private void save() {
        hideSoftInput();
        String content = mAnnEt.getText().toString();
        // Length counts UTF-16 chars and nothing is trimmed, so "好" (1) is refused while "好书" or
        // even two spaces (2) pass.
        if (content.length() < 2) {
            ToastUtil.getInstance().showToast("公告内容不能少于2字");
            return;
        }
        // The request passes the notice twice, its id as the first argument and the whole object,
        // already holding the new text, as the second.
        mNotice.setContent(content);
        // Both callbacks below dismiss this dialog before showing their toast.
        showLoadingDialog();
        ServiceGenerator.createService(GroupApi.class, this).putGroupAnn(mNotice.getId(), mNotice)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        dismissLoadingDialog(false);
                        if (response.isSuccessful()) {
                            ToastUtil.getInstance().showToast("修改成功");
                            // The event carries `mPosition` so the receiver can replace the entry
                            // at the index this screen was opened with; it is posted before
                            // `finish`.
                            EventBus.getDefault().post(new AnnEditEvent(mPosition, mNotice));
                            finish();
                        } else {
                            // Reached when the server answers with a non-2xx status.
                            ToastUtil.getInstance().showToast("修改失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        dismissLoadingDialog(false);
                        // Retrofit calls `onFailure` when no usable response arrives, such as on a
                        // network error.
                        ToastUtil.getInstance().showToast("修改失败");
                    }
                });
    }
}
