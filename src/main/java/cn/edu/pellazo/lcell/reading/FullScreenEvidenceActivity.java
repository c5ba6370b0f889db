/*
 * Shows an evidence chain, passed as a string in the launching intent, in full screen, and closes
 * on a quick double touch. onCreate builds a NewEvidenceView from the string and adds it to the
 * root RelativeLayout. It then attaches listeners that compare the current time with the shared
 * mTouchTime field. A touch within 500 ms of the last recorded one finishes the activity;
 * otherwise it becomes the new recorded time. initView, initDate and setListener describe a second
 * layout built on a swipe list and an adapter.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.edu.pellazo.lcell.reading.adapter.EvidenceFSAdapter;
import cn.edu.pellazo.lcell.reading.common.CompactActivity;
import cn.edu.pellazo.lcell.reading.entity.EvidenceChainContentEntity;
import cn.edu.pellazo.lcell.reading.entity.EvidenceChainEntity;
import cn.edu.pellazo.lcell.reading.widget.NewEvidenceView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FullScreenEvidenceActivity extends CompactActivity {
    public static final String JSON_CONTENT = "content";
    /**
     * Time of the last counted touch. It starts at 0, so the first touch always just records its
     * time.
     */
    private long mTouchTime;
    private RelativeLayout mFullScreenRl;
    private SwipeMenuListView mListView;
    private EvidenceFSAdapter mEvidenceAdapter;
    private List<EvidenceChainEntity> mEvidenceList;

    public static void start(Context context, String content) {
        Intent intent = new Intent(context, FullScreenEvidenceActivity.class);
        intent.putExtra(JSON_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_evidence);
        initNewView();
    }

    /**
     * All three listeners share mTouchTime, so a touch on the view followed by a click on the
     * layout within 500 ms also exits.
     */
    private void initNewView() {
        // 传入要呈现的字符串
        String evidenceString = getIntent().getStringExtra(JSON_CONTENT);
        // The evidence view is built in code and filled from the raw string. It is then placed
        // inside the root layout taken from the inflated layout file.
        NewEvidenceView newEvidenceView = new NewEvidenceView(this);
        // 根据证据链初始化newEvidenceView
        newEvidenceView.initEvidence(evidenceString);

        // 将该视图加入mFullScreenRl
        mFullScreenRl = (RelativeLayout) findViewById(R.id.rl_full_screen);
        mFullScreenRl.addView(newEvidenceView);

        newEvidenceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - mTouchTime >= 500) {
                        mTouchTime = currentTimeMillis;
                    } else { // 500ms内触碰两次屏幕
                        //退出
                        finish();
                    }
            }
        });

        // Reacts on ACTION_DOWN and consumes the gesture, so a single tap is counted only once.
        newEvidenceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // Example: a press at t=20000 is recorded. A press at t=20400 comes 400 ms
                        // later, under 500, and finishes the activity.
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - mTouchTime >= 500) { // 500ms内触碰两次屏幕
                            mTouchTime = currentTimeMillis;
                        } else {
                            //退出
                            finish();
                        }
                        break;
                    default:
                        break;
                }
                // Returning true keeps the view's click listener from counting the same tap again.
                return true;
            }
        });

        // Handles clicks that reach the root layout itself rather than the evidence view. It reads
        // and updates the same mTouchTime.
        mFullScreenRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - mTouchTime >= 500) {
                        mTouchTime = currentTimeMillis;
                    } else { // 500ms内触碰两次屏幕
                        //退出
                        finish();
                    }
            }
        });
    }

    /**
     * Binds the swipe list to an adapter over mEvidenceList. The list must exist before initDate
     * adds rows to it and notifies the adapter.
     */
    private void initView() {
        mListView = (SwipeMenuListView) findViewById(R.id.lv_evidence_chain);
        mFullScreenRl = (RelativeLayout) findViewById(R.id.rl_full_screen);
        mEvidenceList = new ArrayList<>();
        mEvidenceAdapter = new EvidenceFSAdapter(this, mEvidenceList);
        mListView.setAdapter(mEvidenceAdapter);
    }

    private void initDate() {
        String content = getIntent().getStringExtra(JSON_CONTENT);
        //处理第@章
        Pattern compile = Pattern.compile("(?<=\"page\":)\"第\\d+章\"");
        // getStringExtra gives null when no extra was passed; the matcher needs a non-null string
        // here.
        Matcher matcher = compile.matcher(content);
        String finalJnr = matcher.replaceAll("0");

        EvidenceChainContentEntity evidenceChainContentEntity = new Gson().fromJson(finalJnr, EvidenceChainContentEntity.class);
        // Rows are appended to the adapter's backing list and then announced with
        // notifyDataSetChanged. addAll needs the parsed entity to carry a non-null list.
        List<EvidenceChainEntity> list = evidenceChainContentEntity.getList();
        mEvidenceList.addAll(list);
        mEvidenceAdapter.notifyDataSetChanged();
    }

    private void setListener() {
        // Uses the same 500 ms rule as initNewView, here for taps on the layout and on list rows,
        // all sharing mTouchTime.
        mFullScreenRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - mTouchTime >= 500) {
                        mTouchTime = currentTimeMillis;
                    } else { // 500ms内触碰两次屏幕
                        //退出
                        finish();
                    }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - mTouchTime >= 500) {
                        mTouchTime = currentTimeMillis;
                    } else { // 500ms内触碰两次屏幕
                        //退出
                        finish();
                    }
            }
        });
    }
}
