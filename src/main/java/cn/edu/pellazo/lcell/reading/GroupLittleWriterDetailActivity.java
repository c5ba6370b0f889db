/*
 * Detail screen behind a row of GroupLittleWriterActivity (小作家列表). Its caller passes no extras and
 * its rows are fixed sample entries, so this screen has nothing to load: it shows its title bar only.
 */
package cn.edu.pellazo.lcell.reading;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.edu.pellazo.lcell.reading.common.BaseActivity;

public class GroupLittleWriterDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_little_writer_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_group_little_writer_detail);
        toolbar.setTitle("小作家");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
