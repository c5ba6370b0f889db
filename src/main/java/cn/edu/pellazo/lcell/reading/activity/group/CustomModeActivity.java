/*
 * Collects a mode name, a start date and a day count, then opens CustomSectionActivity with them.
 * The date comes from three spinners: the year spinner holds only the current year, and the month
 * spinner lists the current month through 12. The day spinner is rebuilt whenever the chosen month
 * changes. inflateYear sets mYear, and the month and day listeners keep mMonth and mDay current.
 * The day count lives as text in mDaysTv and is stepped by the plus and minus images, and both
 * back and the toolbar home button ask for confirmation before finishing.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.group.OpenDateEntity;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class CustomModeActivity extends BaseActivity implements View.OnClickListener {

    protected Spinner mYearSpinner;
    protected Spinner mMonthSpinner;
    protected Spinner mDaySpinner;
    protected ImageView mSubDayIv;
    protected ImageView mAddDayIv;
    private Button mAddSectionBtn;
    protected TextView mDaysTv;
    private EditText mModeNameEt;
    private Toolbar mToolbar;
    private static final String TAG = "CustomModeActivity";
    private int mDays;
    /**
     * A single Group created in initView; each press of the add button overwrites its start time,
     * recruit time and sections before passing it on.
     */
    private Group mGroup;

    /**
     * The chosen date as plain numbers, read by the add button to build the start time and the
     * OpenDateEntity.
     */
    protected int mYear;
    protected int mMonth;
    protected int mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_mode);
        initView();
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
    }

    void initView() {
        mGroup = new Group();

        mToolbar = (Toolbar) findViewById(R.id.tb_custom_mode_activity_activity);
        mModeNameEt = (EditText) findViewById(R.id.et_custom_mode_activity_mode_name);
        mYearSpinner = (Spinner) findViewById(R.id.spinner_custom_mode_activity_year);
        mMonthSpinner = (Spinner) findViewById(R.id.spinner_custom_mode_activity_month);
        mDaySpinner = (Spinner) findViewById(R.id.spinner_custom_mode_activity_day);
        mSubDayIv = (ImageView) findViewById(R.id.iv_custom_mode_activity_sub_day);
        mAddDayIv = (ImageView) findViewById(R.id.iv_custom_mode_activity_add_day);
        mDaysTv = (TextView) findViewById(R.id.tv_custom_mode_activity_days);
        mAddSectionBtn = (Button) findViewById(R.id.btn_custom_mode_activity_add);

        // Caps the mode name at 8 characters and runs it through Utils.EMOJI_FILTER.
        mModeNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8),Utils.EMOJI_FILTER});

        mSubDayIv.setOnClickListener(this);
        mAddDayIv.setOnClickListener(this);
        mAddSectionBtn.setOnClickListener(this);

        // The spinners must already be found before they can be filled here.
        inflateYMD();
    }

    protected void inflateYMD() {
        // The order matters: inflateDays reads mYear and the month spinner's position, so the year
        // and month spinners are set up first.
        inflateYear();
        inflateMonth();
        inflateDays();
    }

    /**
     * Day choices run from today's day (or day 1 for a later month) to the last day of the selected
     * month; e.g. on day 20 of a 31-day month this gives 20..31, 12 entries.
     */
    protected void inflateDays() {
        int dayToday = DateUtils.getDays(System.currentTimeMillis());
        int monthPos = mMonthSpinner.getSelectedItemPosition();
        // Math.max turns the -1 returned when nothing is selected into 0. For example, with today
        // in month 3 and position 2 selected, month is 5.
        int month = DateUtils.getMonth(System.currentTimeMillis()) + Math.max(monthPos, 0);
        Calendar cal = Calendar.getInstance();
        // clear() resets every Calendar field, so only the year, month and day set on the next
        // line count. Calendar months are zero-based, hence month - 1.
        cal.clear();
        cal.set(mYear, month - 1, 1);
        // Gives the length of that month, for example 29 for a leap-year February.
        int last = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The current month starts at today; later months start at day 1.
        int first = monthPos > 0 ? 1 : dayToday;
        int d = first;
        int n = (last - d) + 1;
        final String[] days = new String[n];
        for (int i = 0; i < n; i++) {
            days[i] = (d++) + "";
        }

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, days);
        mDaySpinner.setAdapter(adapter);
        mDaySpinner.setSelection(0);
        mDay = first - 1;
        mDaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // mDay is parsed from the label of the chosen entry, not taken from its position.
                String str = days[position];
                mDay = Integer.parseInt(str);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    protected void inflateMonth() {
        int monthToday = DateUtils.getMonth(System.currentTimeMillis());
        int m = monthToday;
        // n counts the months from today's through 12. In month 10, for example, n = 3 and the
        // labels are 10月, 11月 and 12月.
        int n = 13 - m;
        final String[] months = new String[n];
        for (int index = 0; index < n; index++) {
            months[index] = (m + index) + "月";
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, months);
        mMonthSpinner.setAdapter(adapter);
        mMonthSpinner.setSelection(0);
        mMonth = monthToday - 1;
        mMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Strips the trailing 月 so the remaining digits parse as the month number.
                String str = months[position].substring(0, months[position].length() - 1);
                int month = mMonth;
                mMonth = Integer.parseInt(str);
                // The day list is rebuilt only for another month, so a day already chosen stays.
                if (mMonth != month) {
                    inflateDays();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    protected void inflateYear() {
        int yearToday = DateUtils.getYear(System.currentTimeMillis());
        // Only the current year is offered, so the chosen date always falls in this year.
        final String[] years = new String[]{yearToday + ""};
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, years);
        mYearSpinner.setAdapter(adapter);
        mYear = yearToday;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_custom_mode_activity_sub_day:
                subDays();
                break;
            case R.id.iv_custom_mode_activity_add_day:
                addDays();
                break;
            case R.id.btn_custom_mode_activity_add:
                String modeName = mModeNameEt.getText().toString().trim();
                // A name that is empty after trimming stops the flow with a toast.
                if ("".equals(modeName)) {
                    Toast.makeText(this, R.string.toast_plase_input_mode, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The date is joined with dots and left unpadded; month 5 and day 9, for example,
                // end the string in .5.9.
                Long times = DateUtils.getTimes(mYear + "." + mMonth + "." + mDay);
                LogUtils.i(TAG, "times " + times + " ");
                mGroup.setStartTime(times);
                // The count shown in mDaysTv becomes the recruit time after DateUtils.day2ms.
                mDays = Integer.parseInt(mDaysTv.getText().toString().trim());
                mGroup.setRecruitTime(DateUtils.day2ms(mDays));
                mGroup.setSections(new ArrayList<>());

                Intent intent = new Intent(this, CustomSectionActivity.class);
                intent.putExtra("ymd", new OpenDateEntity(modeName, mYear, mMonth, mDay));
                intent.putExtra("group", mGroup);
                startActivity(intent);
                LogUtils.i(TAG, "选择的日期 " + mYear + "-" + mMonth + "-" + mDay);
                break;
        }
    }

    protected void addDays() {
        // There is no upper bound; each press adds one.
        int days = Integer.parseInt(mDaysTv.getText().toString());
        mDaysTv.setText((days + 1) + "");
    }

    protected void subDays() {
        String s = mDaysTv.getText().toString();
        LogUtils.i("TAG", s);
        int days = Integer.parseInt(s);
        // The count never drops below 1 through this button; at 1 the press is ignored.
        if (days <= 1) {
            return;
        }
        mDaysTv.setText((days - 1) + "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home opens the quit dialog instead of navigating up, and every item is reported as
        // handled.
        if (id == android.R.id.home) {
            showAlert();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back stops the default finish, so the dialog decides whether the screen
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showAlert();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showAlert() {       //弹出退出确认对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_quit_alert);
        // Because the dialog is cancelable and Cancel has no listener, both cancelling and Cancel
        // just dismiss it and the screen stays.
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.label_quit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        builder.setNegativeButton(R.string.label_cancel, null);
        AlertDialog alert = builder.create();
        alert.show();
    }
}
