/*
 * Lets the user pick a duration of hours and minutes on two cyclic wheel pickers and sends the
 * total in seconds to the server through FunctionApi.getTime. onCreate finds the wheels, fills the
 * label lists, styles the wheels, then attaches listeners. Each wheel selection updates its share
 * of the total, ms for hours and mk for minutes, and calls initView again. initView binds the
 * confirm button with the values passed to it. A click sends the request only when the total is at
 * least 600 seconds, and the activity finishes once a response arrives.
 */
package cn.edu.pellazo.lcell.reading;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import cn.edu.pellazo.lcell.reading.api.service.FunctionApi;
import cn.edu.pellazo.lcell.reading.api.service.TimeBean;

import com.aigestudio.wheelpicker.WheelPicker;
import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    /**
     * Hour wheel and minute wheel, found in onCreate before any init method runs; every later
     * method assumes both are non-null.
     */
    WheelPicker wheelPicker, wheelPicker2;
    // 滚轮选择器数据源
    List<People> list = new ArrayList<>(),list2 = new ArrayList<>();
    private Button btnSure;
    /**
     * Seconds from the hour wheel (ms) and the minute wheel (mk); both start at 0, so the total
     * stays 0 until a selection callback sets them.
     */
    int ms, mk;
    //创建句柄记录是否已操作滚轮部件
    int s = 0;

    /**
     * Needed because initWPText calls View.setTextAlignment, which exists only from API 17
     * (JELLY_BEAN_MR1).
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);
        //状态栏
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        wheelPicker = (WheelPicker) findViewById(R.id.wp);
        wheelPicker2 = (WheelPicker) findViewById(R.id.wp2);
        // Order matters: the lists must be filled before initWP hands them to the wheels, and
        // initWP reads getData() right after setData.
        initData();
        initWPShow();
        initWPText();
        initWP();
    }

    private void initData() {
        // Builds 24 hour labels, zero-padded below 10, so list index i always means i hours; for
        // example, i = 7 gives "07" plus the hour suffix.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                list.add(new People("0" + i + "小时"));
            } else {
                list.add(new People(i + "小时"));
            }
        }

        // Builds 60 minute labels the same way, so list2 index i means i minutes, from "00" to
        // "59".
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                list2.add(new People("0" + i + "分钟"));
            } else {
                list2.add(new People(i + "分钟"));
            }
        }
    }

    private void initWP() {
        // 初始化数据源
        wheelPicker.setData(list);
        wheelPicker2.setData(list2);
        // 滚轮被选中事件回调监听
        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Records that a wheel selection has happened; initWP checks this flag to decide
                // whether to bind the button with the starting totals.
                s = 1;
                Log.i("TAG", "小时:123 " + position);
                ms = 0;
                // Sets ms to position * 3600 for positions 1 to 23 and leaves it 0 for position 0;
                // for example, position 2 gives 7200 seconds.
                for (int i = 1; i < list.size(); i++) {
                    if (position == i) {
                        ms = i * 3600;
                    }
                }

                Log.i("TAG", "onItemSelected111:总 " + ms);
                Log.i("TAG", "initView:mkmkmkmm " + (mk + ms));
                // The click listener keeps the values passed here, so the button has to be bound
                // again on every change for a click to use the new total.
                initView(ms, mk);
            }
        });
        wheelPicker2.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                s = 1;
                Log.i("TAG", "分钟: 123" + position);
                mk = 0;
                // Sets mk to position * 60 for positions 1 to 59 and leaves it 0 for position 0;
                // for example, position 15 gives 900 seconds.
                for (int i = 1; i < list2.size(); i++) {
                    if (position == i) {
                        mk = i * 60;
                    }
                }
                Log.i("TAG", "onItemSelected222: 总" + mk);
                Log.i("TAG", "initView:mkmkmkmm " + (mk + ms));
                initView(ms, mk);
            }
        });
        // If no selection callback has set s yet, this binds the button with the starting totals
        // (0 + 0), so a click before any scrolling shows the minimum-time toast.
        if (s == 0) {
            initView(ms, mk);
        }
        // getData() returns the list given to setData, so the item at the current position can be
        // cast back to People.
        People people = (People) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition());
        Log.i(TAG, "initWP: " + people);
        People people1 = (People) wheelPicker2.getData().get(wheelPicker.getCurrentItemPosition());
        Log.i(TAG, "initWP: " + people);
        // 滚轮滚动事件监听
        wheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            // These wheel-change listeners only log the scroll offset, the settled position and
            // the scroll state; they never change ms, mk or the button.
            @Override
            public void onWheelScrolled(int offset) {
                Log.i(TAG, "onWheelScrolled: " + offset);
            }

            @Override
            public void onWheelSelected(int position) {
                Log.i(TAG, "onWheelSelected: " + position);
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                Log.i(TAG, "onWheelScrollStateChanged: " + state);
            }
        });
// 滚轮滚动事件监听
        wheelPicker2.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {
                Log.i(TAG, "onWheelScrolled: " + offset);
            }

            @Override
            public void onWheelSelected(int position) {
                Log.i(TAG, "onWheelSelected: " + position);
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                Log.i(TAG, "onWheelScrollStateChanged: " + state);
            }
        });
    }

    /**
     * Gives both wheels the same look: cyclic scrolling, an indicator line of size 3 in the given
     * ARGB color, no curtain, the atmospheric and curved effects, and centered items.
     */
    private void initWPShow() {
//滚轮滚动是否支持循环滚动
        wheelPicker.setCyclic(true);
        wheelPicker2.setCyclic(true);

// 查询是否循环滚动
        wheelPicker.isCyclic();
        wheelPicker2.isCyclic();

// 是否显示选择器指示器
        wheelPicker.setIndicator(true);
        wheelPicker2.setIndicator(true);

// 选择器指示器颜色
        wheelPicker.setIndicatorColor(0xFF123456);
        wheelPicker2.setIndicatorColor(0xFF123456);

// 选择器指示器大小
        wheelPicker.setIndicatorSize(3);
        wheelPicker2.setIndicatorSize(3);

// 是否显示滚轮区域部件
        wheelPicker.setCurtain(false);
        wheelPicker2.setCurtain(false);

// 滚轮区域部件颜色
        wheelPicker.setCurtainColor(0xFF777777);
        wheelPicker2.setCurtainColor(0xFF777777);

// 是否开启空气感效果
        wheelPicker.setAtmospheric(true);
        wheelPicker2.setAtmospheric(true);

// 是否开启弧形滚轮模式
        wheelPicker.setCurved(true);
        wheelPicker2.setCurved(true);

// 滚轮子项对齐样式，0：居中对齐；1：左对齐；2：右对齐
        wheelPicker.setItemAlign(WheelPicker.ALIGN_CENTER);
        wheelPicker2.setItemAlign(WheelPicker.ALIGN_CENTER);

    }

    /**
     * Sets the same text style on both wheels: black for the selected item, gray for the others,
     * size 50, and start-aligned text.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initWPText() {
// 当前选择滚轮子项文本颜色值
        wheelPicker.setSelectedItemTextColor(Color.BLACK);
        wheelPicker2.setSelectedItemTextColor(Color.BLACK);

// 滚轮子项文本颜色值
        wheelPicker.setItemTextColor(Color.GRAY);
        wheelPicker2.setItemTextColor(Color.GRAY);

// 滚轮子项字体大小
        wheelPicker.setItemTextSize(50);
        wheelPicker2.setItemTextSize(50);

// 滚轮子项文本对齐方式
        wheelPicker.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        wheelPicker2.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
    }

    /**
     * The parameters ms and mk hide the fields of the same names, so the anonymous listener below
     * uses the values passed in this call, not any later field values.
     */
    private void initView(int ms, int mk) {
        // The button is looked up again on each call, and setOnClickListener replaces the earlier
        // listener, so only the values from the latest call take effect.
        btnSure = (Button) findViewById(R.id.btn_sure);
        Log.i("TAG", "initView:mkmkmkmm " + (mk + ms));
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: " + mk + ms);
                // 600 seconds is the 10-minute minimum; for example, 0 h 09 min = 540 shows the
                // toast, while 0 h 10 min = 600 or 1 h 00 min = 3600 sends the request.
                if (mk + ms >= 600 && mk + ms != 0) {
                    // A new service is created on each valid click, and enqueue runs the request
                    // asynchronously, so onClick returns before any response arrives.
                    FunctionApi service = ServiceGenerator.createService(FunctionApi.class, TimeActivity.this);
                    Call<TimeBean> call = service.getTime(ms + mk);
                    call.enqueue(new Callback<TimeBean>() {
                        @Override
                        public void onResponse(Call<TimeBean> call, Response<TimeBean> response) {
                            // Only a successful response with a body gets the selected total
                            // stored on it; the activity finishes below whatever the status.
                            if (response.isSuccessful() && response.body() != null) {
                                TimeBean bean = response.body();
                                bean.setTargetTime(mk + ms);
                                Log.i(TAG, "onResponse: 进来了");
                            }
                            TimeActivity.this.finish();
                        }

                        @Override
                        public void onFailure(Call<TimeBean> call, Throwable t) {
                            Toast.makeText(TimeActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The activity closes once the server responds; if the request fails it stays
                    // open and a toast is shown.
                } else {
                    // Shown when the total is under 600 seconds; no request is made and the
                    // activity stays open.
                    Toast.makeText(TimeActivity.this, "时间不得低于10分钟", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
