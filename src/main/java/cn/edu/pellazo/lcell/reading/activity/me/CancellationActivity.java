/*
 * Shows an account-deletion page in a WebView, with a back control and a delete button. The delete
 * button opens a confirmation dialog. Its positive button calls cancell(), which sends the
 * deletion request. On a successful response, exit() opens the login screen, stops push delivery,
 * resets the push alias and calls Utils.exitApp. mWebview is assigned during onCreate and released
 * in onDestroy.
 */
package cn.edu.pellazo.lcell.reading.activity.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.LoginActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.TakePhotosActivity;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CancellationActivity extends TakePhotosActivity implements
        View.OnClickListener
{
    private TextView mTvCancell;
    private WebView  mWebview;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancell);
        // The status bar is first given the dark style with this colour, then made translucent so
        // the layout can draw beneath it.
        StatusBarUtil.setDarkMode(this, R.color.color_59D1D6, 1);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initViewAction();
    }

    private void initViewAction()
    {
        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(this);
        mTvCancell = findViewById(R.id.tv_cancell);
        mTvCancell.setOnClickListener(this);
        mWebview = findViewById(R.id.webview);
        // The page is loaded from the network each time the activity is created, so its content
        // depends on connectivity at that moment.
        mWebview.loadUrl("http://logoff.example/public/logoff.html");
    }

    @Override
    public void onClick(View v)
    {
        // Only the delete and back ids are handled; any other id matches no case and nothing
        // happens.
        switch (v.getId())
        {
            case R.id.tv_cancell:
                // Deletion never starts from the tap itself; only the dialog's positive button
                // reaches cancell().
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("提示");
                dialog.setMessage("账号注销后您在以上APP中所有数据记录都将清空匿名处理，若需重新使用APP，需重新注册APP，是否确定注销账号？");
                dialog.setPositiveButton("确定注销", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        cancell();
                    }
                });
                // The empty listener is enough, because AlertDialog dismisses itself after any
                // button press, so cancelling just closes the dialog.
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });
                dialog.show();
                break;
            case R.id.back:
            {
                finish();
            }
            break;
        }
    }

    /**
     * Only a successful server response shows the success toast and calls exit(); otherwise the
     * user stays signed in and is told the deletion failed.
     */
    private void cancell()
    {
        // A fresh API proxy is built on every confirmation. A transport failure and a status
        // outside 200–299 both end in the same failure toast.
        GroupApi api = RetrofitHelper.createApi(GroupApi.class, this);
        api.cancell().enqueue(new Callback<String>()
        {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                if (!response.isSuccessful())
                {
                    Toast.makeText(CancellationActivity.this, "注销失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(CancellationActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
                exit();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
                Toast.makeText(CancellationActivity.this, "注销失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs in this order: start LoginActivity with the extra "cancell" set to 1, stop push, set
     * the push alias, then call Utils.exitApp. The alias result arrives later through the
     * callback, which only writes a debug log.
     */
    public void exit()
    {
        Intent intent = new Intent(CancellationActivity.this, LoginActivity.class);
        intent.putExtra("cancell", 1);
        startActivity(intent);
        JPushInterface.stopPush(this);
        JPushInterface.setAlias(this, "", new TagAliasCallback()
        {
            @Override
            public void gotResult(int i, String s, Set<String> set)
            {
                Log.d("tag", "jpush 取消了别名");
            }
        });
        Utils.exitApp(this);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // mWebview is non-null here because onCreate assigns it; it is destroyed after the
        // superclass teardown.
        mWebview.destroy();
    }

    /**
     * Static launcher, so callers only need a Context and never build the Intent themselves.
     */
    public static void startActivity(Context context)
    {
        context.startActivity(new Intent(context, CancellationActivity.class));

    }
}
