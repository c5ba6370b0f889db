/*
 * Hosts ReadingReportFragment for a book, an optional plan and a mode number, all passed through
 * actionStart. Mode 3 is the only mode that shows the continue-reading text and returns RESULT_OK
 * when leaving. That text, the back key and the toolbar home item all exit through onBack. The
 * fragment is built from the same three intent values.
 */
package cn.edu.pellazo.lcell.reading.activity.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.fragment.ReadingReportFragment;

public class ReadingReportActivity extends BaseActivity {
    public static final String PARAM_BOOK_ID = "book_id";
    public static final String PARAM_PLAN_ID = "plan_id";
    public static final String PARAM_MODE = "mode";

    private String mBookId;
    private String mPlanId;
    private int mMode;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_continue_read)
    TextView tvRead;

    /**
     * planId may be null; the book branch of the report list passes null.
     */
    public static void actionStart(Context context, String bookId, String planId, int mode) {
        Intent intent = new Intent(context, ReadingReportActivity.class);
        intent.putExtra(PARAM_BOOK_ID, bookId);
        intent.putExtra(PARAM_PLAN_ID, planId);
        intent.putExtra(PARAM_MODE, mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_report);
        ButterKnife.bind(this);

        mBookId = getIntent().getStringExtra(PARAM_BOOK_ID);
        mPlanId = getIntent().getStringExtra(PARAM_PLAN_ID);
        // A missing mode falls back to 2, the same value the plan list passes.
        mMode = getIntent().getIntExtra(PARAM_MODE, 2);
        initView();
    }

    private void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        // In every other mode tvRead keeps its layout visibility and has no click handler.
        if (mMode == 3) {
            tvRead.setVisibility(View.VISIBLE);
            tvRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBack();
                }
            });
        }

        // Added only when no fragment is in the container; on recreation the saved fragment is
        // restored instead.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_report_content) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_report_content, ReadingReportFragment.newInstance(mBookId, mPlanId, mMode))
                    .commit();
        }
    }

    /**
     * setResult runs before finish so the caller receives RESULT_OK in mode 3. Other modes leave
     * the result unset.
     */
    private void onBack() {
        if (mMode == 3) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        onBack();
        // Runs after onBack has already called finish.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home item still falls through to super, and its return value is passed back
            // unchanged.
            onBack();
        }
        return super.onOptionsItemSelected(item);
    }
}
