/*
 * 意见反馈, opened from UserInfoActivity. The user writes the feedback, may leave a phone number and
 * add pictures (taken or picked through the TakePhoto popup, shown in a FeedGridviewAdapter grid whose
 * delete buttons post a FeedBackEntity), and sends it all with GroupApi.postFeed.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.adapter.FeedGridviewAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.FeedBackEntity;
import cn.edu.pellazo.lcell.reading.util.NetWorkUtils;
import cn.edu.pellazo.lcell.reading.util.PopuWindowUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The picture pipeline comes from TakePhotosActivity, which reports results through takeSuccess
 * and takeFail. Deletions arrive over EventBus. All of them change mFiles, which submit then turns
 * into upload parts.
 */
public class FeedBackActivity extends TakePhotosActivity implements View.OnClickListener {

    private EditText mContentEt;
    private EditText mPhoneEt;
    private ImageView mAddIv;
    private FeedGridviewAdapter mAdapter;
    /**
     * This same list instance is handed to FeedGridviewAdapter. Every change here must be followed
     * by notifyDataSetChanged. Its order is also the order of the uploaded parts.
     */
    private final List<File> mFiles = new ArrayList<>();

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // The activity is registered here and unregistered in onDestroy, so delete events are
        // received only while it is alive.
        EventBus.getDefault().register(this);
        RelativeLayout backRl = (RelativeLayout) findViewById(R.id.rl_back);
        mContentEt = (EditText) findViewById(R.id.et_feed_content);
        mPhoneEt = (EditText) findViewById(R.id.et_feed_phone);
        GridView imageGv = (GridView) findViewById(R.id.gv_feed_img);
        mAddIv = (ImageView) findViewById(R.id.iv_feed_add);
        Button submitBtn = (Button) findViewById(R.id.btn_feed_submit);
        mAdapter = new FeedGridviewAdapter(this, mFiles);
        imageGv.setAdapter(mAdapter);
        backRl.setOnClickListener(this);
        mAddIv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_feed_add:
                // The popup is anchored on the add icon and is given this activity and the
                // TakePhoto instance, so a chosen or taken picture comes back through takeSuccess.
                new PopuWindowUtil(this).showPopuWindow(mAddIv, R.layout.pop_take_photo, this, getTakePhoto());
                break;
            case R.id.btn_feed_submit:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void takeSuccess(String imagePath) {
        // The base class handles the result first, and then the path is recorded here.
        super.takeSuccess(imagePath);
        // Each success appends one file. Nothing here limits how many pictures can be added.
        mFiles.add(new File(imagePath));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void takeFail(String msg) {
        super.takeFail(msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A picture's delete button was tapped in the grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(FeedBackEntity entity) {
        // The bounds check ignores a stale or bad position. For example, with two files, position
        // 2 or -1 removes nothing.
        if (entity.getPosition() >= 0 && entity.getPosition() < mFiles.size()) {
            mFiles.remove(entity.getPosition());
            mAdapter.notifyDataSetChanged();
        }
    }

    private void submit() {
        String content = mContentEt.getText().toString().trim();
        // Trimming first means text made only of whitespace is rejected. The phone field is
        // optional and is sent trimmed even when empty.
        if (content.isEmpty()) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File file : mFiles) {
            // Each picture becomes its own part under the repeated field name "img". The file
            // contents are read when the request body is written, not here.
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            parts.add(MultipartBody.Part.createFormData("img", file.getName(), body));
        }
        // The device description is the manufacturer, model and Android release joined with
        // spaces.
        String extras = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
        // Network availability is sent as 1 or 0.
        int internet = NetWorkUtils.isNetworkAvailable(this) ? 1 : 0;
        // The loading dialog is shown before enqueue and dismissed in both callbacks, so it cannot
        // stay on screen after the request ends.
        showLoadingDialog();
        RetrofitHelper.createApi(GroupApi.class, this)
                .postFeed(parts, content, mPhoneEt.getText().toString().trim(), extras, internet)
                .enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        dismissLoadingDialog(false);
                        // Success is judged by the HTTP status alone. The Boolean body is not
                        // inspected.
                        if (response.isSuccessful()) {
                            Toast.makeText(FeedBackActivity.this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                            // The screen closes only on success, so after a failure the typed text
                            // and pictures remain for a retry.
                            finish();
                        } else {
                            Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        dismissLoadingDialog(false);
                        Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate. Without it, EventBus would
        // keep this destroyed activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }
}
