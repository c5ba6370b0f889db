/*
 * Second level of the record browser: it lists the sub-levels of the level entry passed in by
 * ErrorRecordAty and makes no network call of its own. Tapping a sub-level opens ErrorDetailAty
 * with the forwarded token and that sub-level's id, which the detail screen uses to fetch its
 * wrong answers.
 */
package cn.edu.pellazo.lcell.test.aty.rhetoric;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.edu.pellazo.lcell.test.R;
import cn.edu.pellazo.lcell.test.adapter.ErrorRecordSubAdapter;
import cn.edu.pellazo.lcell.test.aty.BaseAty;
import cn.edu.pellazo.lcell.test.bean.Herarchy;

public class ErrorRecordSubAty extends BaseAty implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ErrorRecordSubAdapter adapter;
    private String token;

    private RelativeLayout relativeBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_record_sub_aty);

        relativeBar = (RelativeLayout) findViewById(R.id.aty_error_record_sub_relative_bar);

        setImmerseLayout(relativeBar);
        setTransparentBarTextColor(true);

        findViewById(R.id.aty_error_record_sub_imgv_back).setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.aty_error_record_sub_list);
        listView.setOnItemClickListener(this);

        // The rows shown are exactly the RLevels of the entry tapped in ErrorRecordAty; the token
        // is only forwarded, never parsed here.
        Herarchy.ListBean bean = (Herarchy.ListBean) getIntent().getSerializableExtra("level");
        token = getIntent().getStringExtra("token");
        adapter = new ErrorRecordSubAdapter(bean.getRLevels());
        listView.setAdapter(adapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ErrorRecordSubAty.this, ErrorDetailAty.class);
        intent.putExtra("token", token);
        // Sent as the "id" extra that ErrorDetailAty reads to choose which level's wrong answers
        // to load.
        intent.putExtra("id", adapter.getItem(position).getId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.aty_error_record_sub_imgv_back) {
            finish();
        }
    }

}
