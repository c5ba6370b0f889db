/*
 * First level of the wrong-answer record browser: it parses the token extra, requests the level
 * hierarchy from RhetoricApi and lists its entries once the reply arrives in onCompleted. Tapping
 * an entry opens ErrorRecordSubAty with the same token and the tapped entry as the serialized
 * "level" extra. The adapter and the item-click listener exist only after a non-empty reply, so no
 * tap can reach onItemClick before then.
 */
package cn.edu.pellazo.lcell.test.aty.rhetoric;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.test.R;
import cn.edu.pellazo.lcell.test.adapter.ErrorRecordAdapter;
import cn.edu.pellazo.lcell.test.api.RhetoricApi;
import cn.edu.pellazo.lcell.test.aty.BaseAty;
import cn.edu.pellazo.lcell.test.bean.AccessToken;
import cn.edu.pellazo.lcell.test.bean.Herarchy;
import cn.edu.pellazo.lcell.test.listener.UIRefreshListener;

import com.alibaba.fastjson.JSON;

public class ErrorRecordAty extends BaseAty implements View.OnClickListener, UIRefreshListener, AdapterView.OnItemClickListener {

    private ErrorRecordAdapter adapter;

    private String token;
    private ListView listView;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_record_aty);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.aty_error_record_relative_bar);
        setImmerseLayout(relativeLayout);
        setTransparentBarTextColor(true);

        findViewById(R.id.aty_error_record_imgv_back).setOnClickListener(this);

        tvEmpty = (TextView) findViewById(R.id.aty_error_record_tv_empty);
        listView = (ListView) findViewById(R.id.aty_error_record_list);

        token = getIntent().getStringExtra("token");
        AccessToken accessToken = JSON.parseObject(token, AccessToken.class);

        // The api object is not kept: this activity is both the context and the callback, and no
        // loading dialog is shown for this request.
        new RhetoricApi(this, accessToken.getToken_type() + " " + accessToken.getAccess_token(), this).herarchy(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.aty_error_record_imgv_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ErrorRecordAty.this, ErrorRecordSubAty.class);
        intent.putExtra("token", token);
        // Passed as a Serializable extra, which ErrorRecordSubAty reads back as Herarchy.ListBean.
        intent.putExtra("level", adapter.getItem(position));
        startActivity(intent);
    }

    @Override
    public void onCompleted(String url, String body) {
        if (url.contains("herarchy")) {
            // The reply body is a bare JSON array, so it is wrapped in {"list": ...} to bind it to
            // Herarchy's list property.
            Herarchy herarchy = JSON.parseObject("{\"list\":" + body + "}", Herarchy.class);
            if (herarchy.getList().isEmpty()) {
                // With no entries the list gets tvEmpty as its empty view, which the ListView
                // shows because no adapter has been set.
                listView.setEmptyView(tvEmpty);
            } else {
                adapter = new ErrorRecordAdapter(herarchy.getList());
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);
            }
        }
    }

    @Override
    public void onFailed(String url, int status, String error) {

    }

}
