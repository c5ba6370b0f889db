/*
 * Shows a reader's statistics for one book next to the group's statistics, and a comparison view
 * that places the group's members along a three-segment track. The group ID and book ID come from
 * the launching Intent. They feed two asynchronous requests whose callbacks fill paired rows of
 * text views. A popup records a direction ("up" or "down") and a metric (readtype 1–6) in fields;
 * confirming it requests comparison data that updateCompareUI turns into markers, labels, a
 * coloured sentence and advice text. The segment widths measured in initView, the static context
 * used by the dp/px helpers, and the popup field are state shared by these methods.
 */
package com.gallelio.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallelio.R;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.api.service.BookFoApi;
import com.gallelio.entity.FindPersonReadDataBean;
import com.gallelio.entity.ReadComparisonBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks itself, so onClick tells the toolbar, feedback icon and average label apart by
 * view ID.
 */
public class ReadDataActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ReadDataActivity";
    /**
     * Reader's own values; each has a matching group field on the next line, filled by the second
     * request in initData.
     */
    private TextView itemSchedule, itemDuration, itemSpeed, itemExtract, itemAnnotation, itemGood, tvAverage;
    private TextView itemScheduleGroup, itemDurationGroup, itemSpeedGroup, itemExtractGroup, itemAnnotationGroup, itemGoodGroup;
    private ImageView toolbar,ivFeedback;
    private String groupParentId,bookId;
    private BookFoApi mService;
    private RelativeLayout rlInstantFeedback,rlRunwayTop,rlRunwayMiddle,rlRunwayBottom;
    private TextView tvCompare, tvProposal;
    /**
     * Widths of the three track segments, measured once in initView and used as the scale for
     * marker offsets.
     */
    private int widthTop ,widthMiddle, widthBottom;
    /**
     * Comparison direction chosen in the popup, "up" or "down"; null until a radio button is
     * checked.
     */
    private String compare;
    /**
     * Selected metric: 0 means none chosen, and 1 to 6 map to progress, duration, speed, excerpts,
     * notes and likes.
     */
    private int readtype = 0;
    /**
     * Application context kept statically so the static px2dip and dip2px can reach display
     * density; it is null until onCreate runs.
     */
    private static Context mContext;
    private PopupWindow popWindow;
    /**
     * Label views that updateCompareUI adds to rlInstantFeedback, kept so the next update can
     * remove just those labels.
     */
    List<TextView> textViewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_data);
        // Must be set before anything calls dip2px, which updateCompareUI does.
        mContext = getApplicationContext();
        // initView has to run first, because it creates mService and reads the IDs that initData
        // sends.
        initView();
        initData();
    }

    private void initData() {
        // Both requests run concurrently and either may finish first; each callback writes only to
        // its own set of views.
        mService.getFindPersonReadData(groupParentId, bookId).enqueue(new Callback<FindPersonReadDataBean>() {
            @Override
            public void onResponse(Call<FindPersonReadDataBean> call, Response<FindPersonReadDataBean> response) {
                // A response with no body leaves the views unchanged.
                if (response.body() != null) {
                    FindPersonReadDataBean bean = response.body();
                    double v = 0;
                    // Progress arrives as a fraction; values outside the range (0, 1] are shown
                    // as 0.00%, and exactly 1 (finished) as 100.00%. For example, 0.4567 shows as
                    // "45.67%".
                    if (bean.getReadProgress() <= 1 && bean.getReadProgress() > 0) {
                        v = bean.getReadProgress() * 100;
                    }
                    DecimalFormat df = new DecimalFormat("0.00");        //格式化小数
                    itemSchedule.setText(df.format(v) + "%");        //返回的是String类型的
                    itemDuration.setText(bean.getReadTime()+"分钟");
                    itemSpeed.setText(bean.getReadSpeed()+"/分钟");
                    // Concatenating with "" makes the argument a String, so setText shows it as
                    // text whatever type the getter returns.
                    itemExtract.setText(""+bean.getExcerpt());
                    itemAnnotation.setText(""+bean.getNote());
                    itemGood.setText(""+bean.getThumbUp());
                }
            }

            // Failures are ignored, so the views keep their layout text.
            @Override
            public void onFailure(Call<FindPersonReadDataBean> call, Throwable t) {

            }
        });

        // The group request returns the same bean type as the personal one, so both rows are
        // formatted identically.
        mService.getFindCommonlyReadData(groupParentId, bookId).enqueue(new Callback<FindPersonReadDataBean>() {
            @Override
            public void onResponse(Call<FindPersonReadDataBean> call, Response<FindPersonReadDataBean> response) {
                if (response.body() != null) {
                    FindPersonReadDataBean bean = response.body();
                    double v = 0;
                    // Same (0, 1] range check as the personal row; a group value of 1 shows as
                    // 100.00%.
                    if (bean.getReadProgress() <= 1 && bean.getReadProgress() > 0) {
                        v = bean.getReadProgress() * 100;
                    }
                    DecimalFormat df = new DecimalFormat("0.00");        //格式化小数
                    itemScheduleGroup.setText(df.format(v)+ "%");
                    itemDurationGroup.setText(bean.getReadTime()+"分钟");
                    itemSpeedGroup.setText(bean.getReadSpeed()+"/分钟");
                    itemExtractGroup.setText(""+bean.getExcerpt());
                    itemAnnotationGroup.setText(""+bean.getNote());
                    itemGoodGroup.setText(""+bean.getThumbUp());
                }
            }

            @Override
            public void onFailure(Call<FindPersonReadDataBean> call, Throwable t) {

            }
        });

    }

    /**
     * Sets up the service, reads the Intent IDs, binds views and click listeners, then measures
     * the track segments.
     */
    private void initView() {
        mService = ServiceGenerator.createService(BookFoApi.class, this);
        // Both IDs may be null if the Intent lacks them; they are passed to every request
        // unchanged.
        groupParentId = getIntent().getStringExtra("groupParentId");
        bookId = getIntent().getStringExtra("bookId");
        toolbar = (ImageView) findViewById(R.id.toolbar);
        ivFeedback = (ImageView) findViewById(R.id.iv_feedback);
        toolbar.setOnClickListener(this);
        ivFeedback.setOnClickListener(this);
        tvAverage = (TextView) findViewById(R.id.tv_average);
        tvAverage.setOnClickListener(this);
        itemSchedule = (TextView) findViewById(R.id.item_schedule);
        itemDuration = (TextView) findViewById(R.id.item_duration);
        itemSpeed = (TextView) findViewById(R.id.item_speed);
        itemExtract = (TextView) findViewById(R.id.item_extract);
        itemAnnotation = (TextView) findViewById(R.id.item_annotation);
        itemGood = (TextView) findViewById(R.id.item_good);

        itemScheduleGroup = (TextView) findViewById(R.id.item_schedule_group);
        itemDurationGroup = (TextView) findViewById(R.id.item_duration_group);
        itemSpeedGroup = (TextView) findViewById(R.id.item_speed_group);
        itemExtractGroup = (TextView) findViewById(R.id.item_extract_group);
        itemAnnotationGroup = (TextView) findViewById(R.id.item_annotation_group);
        itemGoodGroup = (TextView) findViewById(R.id.item_good_group);

        rlRunwayTop = (RelativeLayout) findViewById(R.id.rl_runway_top);
        rlInstantFeedback = (RelativeLayout) findViewById(R.id.rl_instant_feedback);
        rlRunwayMiddle = (RelativeLayout) findViewById(R.id.rl_runway_middle);
        rlRunwayBottom = (RelativeLayout) findViewById(R.id.rl_runway_bottom);

        tvCompare = (TextView) findViewById(R.id.tv_compare);
        tvProposal = (TextView) findViewById(R.id.tv_proposal);

        // An UNSPECIFIED spec of size 0 lets each layout report its own desired width, since real
        // layout has not happened yet.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rlRunwayBottom.measure(w, h);
        rlRunwayMiddle.measure(w, h);
        rlRunwayTop.measure(w, h);
        // These widths reflect the segments' content at creation time, not their final laid-out
        // size.
        widthBottom = rlRunwayBottom.getMeasuredWidth();
        widthMiddle = rlRunwayMiddle.getMeasuredWidth();
        widthTop = rlRunwayTop.getMeasuredWidth();
        // Logs the screen width in pixels next to the measured segment widths.
        Log.e("TAGWidth", "onResponse: " + getLayoutDisplayMetricsWidth(this));
        Log.e("TAGWidth", "widthL1: "+widthBottom);
        Log.e("TAGWidth", "widthL2: "+widthMiddle);
        Log.e("TAGWidth", "widthL3: "+widthTop);
    }

    /**
     * Converts pixels to dp, rounding to nearest: at density 2.0, 41 px gives 20.5 + 0.5 = 21.
     */
    public static int px2dip(float pxValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest: at density 1.5, 5 dp gives 7.5 + 0.5 =
        // 8 px.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }



    @Override
    public void onClick(View v) {
        // Toolbar closes the screen, the feedback icon opens the help popup, and the average label
        // opens the comparison chooser.
        if (v.getId() == R.id.toolbar) {
            finish();
        }else if (v.getId() == R.id.iv_feedback){
            FeedbackPopupWindows();
        }else if (v.getId() == R.id.tv_average){
            AveragePopupWindows();
        }
    }

    /**
     * Builds the comparison chooser once and reuses it on later calls, so the chosen direction and
     * metric stay in the fields between showings.
     */
    private void AveragePopupWindows() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_average, null);

        // Listeners are attached only when the window is first created, so view lookups happen
        // once.
        if (popWindow == null) {
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            // The window is dimmed each time the popup is shown, and dismissing it restores
            // full alpha.
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Restores full opacity however the popup closes, whether by button or by an outside
            // touch.
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });

            Button btIdo = (Button) view.findViewById(R.id.bt_Ido);

            RadioGroup RadioGroup1 = (RadioGroup) view.findViewById(R.id.RadioGroup_view1);
            RadioButton rbWho = (RadioButton) view.findViewById(R.id.radioButton_who);
            RadioButton rbMe = (RadioButton) view.findViewById(R.id.radioButton_me);
            // First group sets the direction: radioButton_who stores "up" and radioButton_me
            // stores "down".
            RadioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radioButton_who) {
                        compare = "up";
                    } else if (checkedId == R.id.radioButton_me) {
                        compare = "down";
                    }
                }
            });

            RadioGroup RadioGroup2 = (RadioGroup) view.findViewById(R.id.RadioGroup_view2);
            RadioButton rbSchedule = (RadioButton) view.findViewById(R.id.rb_item_schedule);
            RadioButton rbDuration = (RadioButton) view.findViewById(R.id.rb_item_duration);
            RadioButton rbSpeed = (RadioButton) view.findViewById(R.id.rb_item_speed);
            RadioButton rbExtract = (RadioButton) view.findViewById(R.id.rb_item_extract);
            RadioButton rbAnnotation = (RadioButton) view.findViewById(R.id.rb_item_annotation);
            RadioButton rbGood = (RadioButton) view.findViewById(R.id.rb_item_good);
            // Second group sets readtype; any other ID leaves the previous value in place.
            RadioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_item_schedule) {
                        //进度
                        readtype = 1;
                    } else if (checkedId == R.id.rb_item_duration) {
                        //阅读时长
                        readtype = 2;
                    } else if (checkedId == R.id.rb_item_speed) {
                        //阅读速度
                        readtype = 3;
                    } else if (checkedId == R.id.rb_item_extract) {
                        //摘抄
                        readtype = 4;
                    } else if (checkedId == R.id.rb_item_annotation) {
                        //批注
                        readtype = 5;
                    } else if (checkedId == R.id.rb_item_good) {
                        //点赞
                        readtype = 6;
                    }
                }
            });

            // Confirm button: closes the popup, then requests comparison data for the current
            // selection.
            Button btnExit = (Button) view.findViewById(R.id.bt_sure);
            btnExit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    popWindow.dismiss();
                    // No request is made until both a metric and a direction have been chosen; the
                    // popup is already dismissed by then.
                    if (readtype == 0||TextUtils.isEmpty(compare)){
                        return;
                    }
                    // Direction and metric are read from the fields when the button is pressed,
                    // not when the listener was created.
                    mService.getReadComparison(groupParentId,bookId,readtype,compare).enqueue(new Callback<List<ReadComparisonBean>>() {
                        @Override
                        public void onResponse(Call<List<ReadComparisonBean>> call, Response<List<ReadComparisonBean>> response) {
                            if (response.body()!=null){
                                List<ReadComparisonBean> list = response.body();

                                updateCompareUI(list);
                            }

                        }

                        @Override
                        public void onFailure(Call<List<ReadComparisonBean>> call, Throwable t) {

                        }
                    });
                }
            });

            // This button only closes the popup, and the dismiss listener restores the background.
            btIdo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });
        }
        // Dims the activity window while the popup is open.
        setBackgroundAlpha(0.5f);
        popWindow.showAtLocation(tvAverage, Gravity.CENTER, 0, 0);
    }

    /**
     * Rebuilds the comparison view from a response list: clears old markers and labels, places one
     * marker and label per usable entry, and fills advice and sentence from the current reader's
     * entry.
     */
    private void updateCompareUI(List<ReadComparisonBean> list) {
        rlInstantFeedback.setVisibility(View.VISIBLE);
        // Labels sit in rlInstantFeedback beside other views, so only the tracked ones are
        // removed; the segments hold only markers and are cleared whole.
        for (TextView textView : textViewList){
            rlInstantFeedback.removeView(textView);
        }
        textViewList.clear();

        rlRunwayTop.removeAllViews();
        rlRunwayMiddle.removeAllViews();
        rlRunwayBottom.removeAllViews();
        // Null entries are skipped; entries are processed in list order, so a later current-reader
        // entry overwrites the advice and sentence.
        for (ReadComparisonBean bean : list){
            if (bean == null){
                continue;
            }

            // Entries without a position get no marker but can still supply advice and the
            // sentence.
            if (!TextUtils.isEmpty(bean.getPositionPercentage())) {
                String pos = bean.getPositionPercentage();
                double v = 0;
                // Only the text before the first "%" is parsed, so "45.5%" gives 45.5; a string
                // without "%" or an unparsable one leaves v at 0.
                if (pos.contains("%")) {
                    pos = pos.substring(0, pos.indexOf("%"));
                    Log.e(TAG, "updateCompareUI pos= " + pos);

                    try {
                        v = Double.parseDouble(pos);
                    } catch (Exception e) {
                        Log.e(TAG, "updateCompareUI: pos to double error");
                        e.printStackTrace();
                    }
                }

                // Positions of 0 or below are not drawn.
                if (v > 0) {
                    ImageView imageView = new ImageView(this);
                    // Marker is 20 dp square with 5 dp padding; the current reader gets icon_me,
                    // and others get icon_location.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dip2px(20), dip2px(20));
                    imageView.setPadding(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
                    if (bean.isCurrent()){
                        imageView.setImageResource(R.mipmap.icon_me);
                    }else {
                        imageView.setImageResource(R.mipmap.icon_location);
                    }
                    int paddingLeft = 0;
                    // Bottom segment, v below 33, runs left to right: v = 16.5 with widthBottom
                    // 300 gives 300 × 16.5 / 33 = 150 px.
                    if (v < 33){
                        paddingLeft =  (int) (widthBottom * v / 33);
                    }else if (v < 66){
                        // Middle segment, 33 ≤ v < 66, runs right to left: v = 40 with widthMiddle
                        // 300 gives 300 − (int)(300 × 7 / 33) = 300 − 63 = 237 px.
                        paddingLeft = widthMiddle - (int) (widthMiddle * (v - 33) / 33);
                    }else {
                        // Top segment, v of 66 or more, runs left to right again: v = 82.5 with
                        // widthTop 300 gives 150 px.
                        paddingLeft =  (int) (widthTop * (v - 66) / 33);
                    }
                    layoutParams.setMargins(paddingLeft, 0, 0, 0);
                    imageView.setLayoutParams(layoutParams);

                    TextView textView = new TextView(this);
                    textView.setText(bean.getPositionPercentage());
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Label sits 40 dp further right than its marker.
                    int paddingLeft2 = paddingLeft+dip2px(40);
                    // Same 33/66 thresholds as the offset, so marker and offset always refer to
                    // the same segment.
                    if (v < 33){
                        rlRunwayBottom.addView(imageView);
                        layoutParams2.setMargins(paddingLeft2, 0, 0, dip2px(2));
                        layoutParams2.addRule(RelativeLayout.ABOVE, rlRunwayBottom.getId());
                    }else if (v < 66){
                        rlRunwayMiddle.addView(imageView);
                        layoutParams2.setMargins(paddingLeft2, 0, 0, dip2px(2));
                        layoutParams2.addRule(RelativeLayout.ABOVE, rlRunwayMiddle.getId());
                    }else {
                        rlRunwayTop.addView(imageView);
                        // Top-segment labels are anchored below tvCompare with a 6 dp top margin
                        // rather than above their segment.
                        layoutParams2.setMargins(paddingLeft2, dip2px(6), 0, 0);
                        layoutParams2.addRule(RelativeLayout.BELOW, tvCompare.getId());
                    }
                    textView.setLayoutParams(layoutParams2);
                    rlInstantFeedback.addView(textView);
                    // Recorded so the next call can remove this label.
                    textViewList.add(textView);
                }
            }

            // Only the current reader's entry sets the advice text and the comparison sentence; an
            // empty proposal clears the advice.
            if (bean.isCurrent()){
                //处理建议
                tvProposal.setText(!TextUtils.isEmpty(bean.getProposal())? bean.getProposal() : "");

                //处理对比
                setCompareText(bean);
            }
        }

    }

    /**
     * Builds a sentence from the group prefix, the ratio and the metric phrase, then colours the
     * ratio and the comparative word.
     */
    private void setCompareText(ReadComparisonBean bean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String hight;
        // "up" uses the share of members doing better, and any other value uses the share doing
        // worse.
        if (TextUtils.equals(compare, "up")){
            hight = bean.getRatioHigh();
        }else {
            hight = bean.getRatioLow();
        }
        // A missing ratio shows as "0%", so the first span still covers real text.
        if (TextUtils.isEmpty(hight)){
            hight= "0%";
        }
        String compareText = getCompareText();

        // With an empty phrase, "!" alone follows the prefix.
        if (TextUtils.isEmpty(compareText)){
            compareText = "!";
        }
        // The fixed prefix is four characters, so the ratio always starts at index 4.
        String first = "群组内有"+hight+"的人";
        builder.append(first).append(compareText);
        // End of the ratio span: for "25%" this is 4 + 3 = 7, colouring indices 4 to 6.
        int int1 = 4+ hight.length();
        // Colours the character before the final "!", the comparative word such as 多; with
        // compareText "!" and ratio "25%", the text has length 10, so index 8 (人) is coloured.
        int st2 = builder.length() - 2;
        int end2 = builder.length() - 1;
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#59D1D6")), 4, int1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#59D1D6")), st2, end2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCompare.setText(builder);

    }

    /**
     * Returns the metric-specific ending, which always ends with "!" and has the comparative word
     * just before it; readtype 0 or out of range gives "".
     */
    private String getCompareText() {
        String text = "";
        boolean equals = TextUtils.equals(compare, "up");
        // The comparative word flips with direction: "up" gives more, longer or faster, and
        // anything else gives the opposite.
        switch (readtype) {
            case 1:
                //进度
                text = "读得比你" + (equals ? "多" : "少") + "!";
                break;

            case 2:
                //阅读时长
                text ="读的时间比你" + (equals ? "长" : "短") + "!";
                break;
            case 3:
                //阅读速度
                text = "读得比你" + (equals ? "快" : "慢") + "!";
                break;
            case 4:
                //摘抄
                text = "的摘抄数比你的" + (equals ? "多" : "少") + "!";
                break;
            case 5:
                //批注
                text = "的批注数比你的" + (equals ? "多" : "少") + "!";
                break;
            case 6:
                //点赞
                text ="的获赞数比你的" + (equals ? "多" : "少") + "!";
                break;
        }
        return text;
    }

    /**
     * Shows a help popup explaining the comparison view; a new window is built on every call and
     * stored in popWindow.
     */
    private void FeedbackPopupWindows() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_feedback, null);

        // The true argument makes the window focusable, so it takes touches and back presses until
        // dismissed.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // Dims the activity before showing; the dismiss listener below undoes it.
        setBackgroundAlpha(0.5f);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(ivFeedback, Gravity.CENTER, 0, 0);
        // The listener is set after showing, which still covers every later dismissal.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // Help text is set in code here rather than coming from the layout.
        TextView tvTip2 = (TextView) view.findViewById(R.id.tv_tip_2);
        tvTip2.setText("1.“谁比我厉害”即为向上比较，“我比谁厉害”即为向下比较，选择向上比较则会显示群组中比该读者做得好的人的比例，向下比较则是比该读者做得差的人的比例。" +
                "\n2.群组一般水平即为各维度内容的中位数。" +
                "\n3.在路线图示当中，在最近发展区理论指导下，根据群组具体人员数量，向上和向下比较都只显示前后12%-20%的参与者的情况。且读者在路线中的位置即为该比较内容下读者的数据在群组中的位置情况。" +
                "\n4.下方文字建议是根据读者在该维度下在群组中所处位置给出的针对性反馈，社会比较理论和自我调节学习理论为理论依据。");
        Button btIdo = (Button) view.findViewById(R.id.bt_Ido);
        btIdo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the activity window's own alpha, so the whole screen behind the popup fades; 1f
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Reads the default display's width in pixels; it is used only for the width log in initView.
     */
    public static int getLayoutDisplayMetricsWidth(Activity context) {

        Display display = context.getWindowManager().getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // Full display width in pixels, not the width of this activity's content area.
        return dm.widthPixels;
    }
}
