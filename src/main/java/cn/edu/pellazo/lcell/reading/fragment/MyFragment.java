/*
 * Shows the signed-in user's profile and reading statistics, and routes taps to the user's
 * personal feature screens. initView finds every view, fills identity, avatar, name and class from
 * the user JSON cached in SharedPreferences, then starts the badge, reading-total and target
 * requests. Every Retrofit callback writes into fields that initView assigns, so those fields must
 * be set before any reply arrives. A bottom popup lets the user pick a daily reading target;
 * updateReadTarget sends it, and on success initGroupCompletedCount reloads the figures. EventBus
 * events refresh the reading totals and the unread-message count; the fragment registers in
 * onCreateView and unregisters in onDestroy, and onResume refreshes the profile and target data.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.BBSReplyMeActivity;
import cn.edu.pellazo.lcell.reading.BadgeActivity;
import cn.edu.pellazo.lcell.reading.ConceptMapMeActivity;
import cn.edu.pellazo.lcell.reading.EvidenceChainMeActivity;
import cn.edu.pellazo.lcell.reading.ExtractMeActivity;
import cn.edu.pellazo.lcell.reading.LittleWriterMeActivity;
import cn.edu.pellazo.lcell.reading.LoginActivity;
import cn.edu.pellazo.lcell.reading.MyChallengeListActivity;
import cn.edu.pellazo.lcell.reading.NoteMeActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StructureMeActivity;
import cn.edu.pellazo.lcell.reading.TimeActivity;
import cn.edu.pellazo.lcell.reading.VoiceMeActivity;
import cn.edu.pellazo.lcell.reading.WebActivity;
import cn.edu.pellazo.lcell.reading.activity.me.MsgActivity;
import cn.edu.pellazo.lcell.reading.activity.me.UserInfoActivity;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.FunctionApi;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.TargetBean;
import cn.edu.pellazo.lcell.reading.api.service.TimeBean;
import cn.edu.pellazo.lcell.reading.entity.BadgeMap;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.event.RefreshConversationsEvent;
import cn.edu.pellazo.lcell.reading.ui.collect.ResourcesCollectActivity;
import cn.edu.pellazo.lcell.reading.ui.write.UnitMyWriteActivity;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.OtherUtils;
import cn.edu.pellazo.lcell.reading.util.RealmUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.bumptech.glide.Glide;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.entity.RefreshReadedTime;
import com.google.gson.Gson;
import com.wcy.overscroll.OverScrollLayout;

import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFragment extends Fragment implements View.OnClickListener {
    private static String TAG = "MyFragment";
    /**
     * Set in onAttach and used for the SharedPreferences reads and Glide loads in initView and
     * onResume, which both run after attach.
     */
    private Context mContext;
    private LinearLayout mLinGroup, mLinBooks, mLinNumber;
    private TextView mTvGroupNum, mTvBooksNum;
    private TextView mTvNumberNum;
    /**
     * Static, so it points at the unread-count view of whichever instance inflated this layout
     * last; refreshUnReadMsgCount and onResume both write through this field.
     */
    public static TextView mMessageCountTv;
    public ImageView avatar;

    private LinearLayout linStatistics, linPersonal;
    public TextView name;
    TextView mContinueTime;
    private TextView mCompleteTv;
    private TextView tvTimes;
    TextView identityTv;
    TextView mReadBookNumTv, mReadWordNumTv, mGradeTv;
    LinearLayout tvBadge;
    TextView tvBadgeTXT;
    ImageView mTipIv;
    private TextView tvState;

    private OverScrollLayout main;
    private LinearLayout linTarget;
    /**
     * Bar for today's reading target: its max is the target in seconds and its progress is the
     * seconds already read, both set from the target response; updateReadTarget also changes the
     * max before the server replies.
     */
    private ProgressBar mBar;

    private int intExtra;
    private View.OnClickListener itemsOnClick;
    private String sec;
    User user;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Guarded because onCreateView can run again for the same fragment instance while
        // unregistering happens only once, in onDestroy; EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Must run before any network callback can fire, since the callbacks write to views this
        // step assigns.
        initView(view);
        return view;
    }

    private void initView(View view) {

        ImageView loginIv = (ImageView) view.findViewById(R.id.fgt_my_tv_login);
        // The login shortcut is shown and clickable only for a user whose roles
        // OtherUtils.checkRoleVisitor accepts; for anyone else it is hidden and gets no listener.
        if (OtherUtils.checkRoleVisitor(ApplicationUtil.getInstance().getUser_2().getRoles())) {
            loginIv.setVisibility(View.VISIBLE);
            loginIv.setOnClickListener(this);
        } else {
            loginIv.setVisibility(View.GONE);
        }
        main = (OverScrollLayout) view.findViewById(R.id.main);
        view.findViewById(R.id.ll_group).setOnClickListener(this);
        view.findViewById(R.id.ll_book1).setOnClickListener(this);
        view.findViewById(R.id.ll_time).setOnClickListener(this);
        view.findViewById(R.id.ll_book2).setOnClickListener(this);
        // Found here, but its text and visibility are set at the end of initView, after the
        // push-tag flag has been read.
        mMessageCountTv = (TextView) view.findViewById(R.id.tv_tip);
        view.findViewById(R.id.ll_extract).setOnClickListener(this);
        view.findViewById(R.id.ll_writer).setOnClickListener(this);
        view.findViewById(R.id.ll_structure).setOnClickListener(this);
        view.findViewById(R.id.ll_discuss).setOnClickListener(this);
        view.findViewById(R.id.ll_note).setOnClickListener(this);
        view.findViewById(R.id.ll_evidence).setOnClickListener(this);
        view.findViewById(R.id.ll_concept).setOnClickListener(this);
        view.findViewById(R.id.ll_record).setOnClickListener(this);
        view.findViewById(R.id.ll_challenge).setOnClickListener(this);
        view.findViewById(R.id.ll_collect).setOnClickListener(this);
        view.findViewById(R.id.ll_unit).setOnClickListener(this);


        linPersonal = (LinearLayout) view.findViewById(R.id.lin_personal);
        linPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.start(getActivity());
            }
        });


        mBar = (ProgressBar) view.findViewById(R.id.bar);
        linTarget = (LinearLayout) view.findViewById(R.id.lin_target);
        linTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popuwindows(view);
            }
        });

        linStatistics = (LinearLayout) view.findViewById(R.id.lin_statistics);
        linStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                startActivity(intent);
            }
        });

        tvTimes = (TextView) view.findViewById(R.id.tv_times);

        tvBadge = (LinearLayout) view.findViewById(R.id.tv_badge);
        tvBadgeTXT = (TextView) view.findViewById(R.id.tv_badge_txt);

        // Badge count request; if the body is null or the call fails, tv_badge_txt keeps its
        // layout text. A body reporting 4 badges shows "4枚徽章".
        GroupApi service = RetrofitHelper.createApi(GroupApi.class, getActivity());
        service.getBadge().enqueue(new Callback<BadgeMap>() {
            @Override
            public void onResponse(Call<BadgeMap> call, Response<BadgeMap> response) {
                BadgeMap body = response.body();
                if (body != null) {
                    int badgeNum = body.getBadgeNum();
                    tvBadgeTXT.setText(badgeNum + "枚徽章");
                }
            }

            @Override
            public void onFailure(Call<BadgeMap> call, Throwable t) {
            }
        });
        tvBadge.setOnClickListener(this);

        mTipIv = (ImageView) view.findViewById(R.id.iv_tip);
        mTipIv.setOnClickListener(this);

        avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        avatar.setOnClickListener(this);
        mReadWordNumTv = (TextView) view.findViewById(R.id.tv_word_count);
        mReadBookNumTv = (TextView) view.findViewById(R.id.tv_book_count);
        name = (TextView) view.findViewById(R.id.tv_name);
        tvState = (TextView) view.findViewById(R.id.tv_state);

        // The profile comes from the user JSON cached under SP_USER and is parsed again in
        // onResume; the code below expects that JSON to be present and to carry a roles list.
        String user = (String) SPUtil.get(mContext, ConstUtil.SP_USER, "");
        Gson gson = new Gson();
        User entity = gson.fromJson(user, User.class);

        // roleType ranks roles as 1 student, 2 teacher, 3 admin. Admin or tenant admin always sets
        // 3, and teacher upgrades only from 1, so role order does not matter: [TEACHER, ADMIN]
        // goes 2 then 3, and [ADMIN, TEACHER] goes to 3 and stays there.
        int roleType = 1;
        identityTv = (TextView) view.findViewById(R.id.tv_identity);
        for (String role : entity.getRoles()) {
            if (role.equals(ConstUtil.ADMIN) || role.equals(ConstUtil.ADMIN_TENANT)) {
                roleType = 3;
            } else if (roleType < 2 && role.equals(ConstUtil.TEACHER)) {
                roleType = 2;
            }
        }

        if (roleType == 3) {
            identityTv.setText("管理员");
        } else if (roleType == 2) {
            identityTv.setText("教师");
        } else {
            identityTv.setText("学生");
        }

        // Loads the photo URL cropped to a circle; if the load fails, the ic_head drawable is
        // shown instead.
        Glide.with(mContext).load(entity.getPhotoUrl())
                .error(R.drawable.ic_head)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(avatar);

        // A name longer than six characters is shown in full with "..." appended; a
        // seven-character name shows all seven characters plus the dots.
        if (Utils.getUserName(entity).length() > 6) {
            name.setText(Utils.getUserName(entity) + "...");
        } else {
            name.setText(Utils.getUserName(entity));
        }

        // Per-push-tag flag, false by default, that decides whether the unread count is visible;
        // tapping iv_tip stores false.
        Boolean isShow = (Boolean) SPUtil.get(getContext(), ConstUtil.getJpushTag(getContext()), false);
        mGradeTv = (TextView) view.findViewById(R.id.tv_grade);
        mGradeTv.setText(entity.getClassName() != null ? entity.getClassName() : "");
        mContinueTime = (TextView) view.findViewById(R.id.tv_continue_time);

        mCompleteTv = (TextView) view.findViewById(R.id.tv_group_complete_count);

        // Both requests start here, after every view they write to has been found.
        initGroupCompletedCount();
        initReadCount();
        mMessageCountTv.setText(String.valueOf(RealmUtil.getUnReadMsgCount(getContext())));
        mMessageCountTv.setVisibility(isShow ? View.VISIBLE : View.GONE);

    }

    private PopupWindow mPopWindow;
    private int i;

    /**
     * Shows menu_search in a focusable 760×800-pixel popup centred on the screen; its btn
     * dismisses it, and i is set to 1 after the popup is shown.
     */
    private void targetpopupwindows() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.menu_search, null);
        mPopWindow = new PopupWindow(contentView, 760, 800, true);


        mPopWindow.getBackground();
        //设置点击窗口外边窗口消失
        mPopWindow.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        mPopWindow.setFocusable(true);

        mPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

        Button btn = (Button) contentView.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });

        i = 1;
    }

    /**
     * Bottom sheet for choosing the daily target: three preset lengths, a custom length through
     * TimeActivity, and cancel. It is anchored to main, not to the tapped view.
     */
    private void popuwindows(View view) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        PopupWindow pw;
        @SuppressLint("InflateParams") View convertV = inflater.inflate(R.layout.alert_dialog, null, false);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the full width and is as
        // tall as its content.
        pw = new PopupWindow(convertV, -1, -2, true);
        pw.setAnimationStyle(android.R.style.Animation_InputMethod);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        // Gives the window a background, which PopupWindow needs on older Android releases before
        // a touch outside it will dismiss it.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 设置popupWindow的显示位置，此处是在手机屏幕底部且水平居中的位置
        pw.showAtLocation(main, Gravity.BOTTOM, 0, 0);

        TextView time15 = (TextView) convertV.findViewById(R.id.time15);
        TextView time20 = (TextView) convertV.findViewById(R.id.time20);
        TextView time30 = (TextView) convertV.findViewById(R.id.time30);
        TextView time = (TextView) convertV.findViewById(R.id.time);
        TextView cancel = (TextView) convertV.findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pw.dismiss();
            }
        });
        // Presets are passed in seconds (15 min = 900) because the target and the progress bar
        // both count seconds; initGroupCompletedCount divides by 60 only for display.
        time15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateReadTarget(pw, 15 * 60);
            }
        });

        time20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateReadTarget(pw, 20 * 60);
            }
        });

        time30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateReadTarget(pw, 30 * 60);
            }
        });

        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A custom length is chosen in TimeActivity, started with request code 100; the
                // sheet closes at once instead of waiting for the result.
                Intent intent = new Intent(getActivity(), TimeActivity.class);
                startActivityForResult(intent, 100);
                pw.dismiss();
            }
        });


    }

    /**
     * Sends the chosen target and updates the bar before the reply: the max changes and the popup
     * closes at once. On success it sets targetTime on the returned TimeBean and reloads the
     * target and group counts, which set max and progress again from the server. On failure it
     * puts back the max captured before the call and shows a network-error toast. For example,
     * switching from 900 to 1800 shows max 1800 at once and returns to 900 if the call fails.
     */
    private void updateReadTarget(PopupWindow pw, int time) {
        final int targetTime = time;
        // Captured before the setMax below, so the failure branch can undo it.
        final int previousMax = mBar.getMax();
        FunctionApi service = ServiceGenerator.createService(FunctionApi.class, getActivity());
        service.getTime(time).enqueue(new Callback<TimeBean>() {
            @Override
            public void onResponse(Call<TimeBean> call, Response<TimeBean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    response.body().setTargetTime(targetTime);
                    initGroupCompletedCount();
                }
            }

            @Override
            public void onFailure(Call<TimeBean> call, Throwable t) {
                mBar.setMax(previousMax);
                ToastUtil.getInstance().showToast("网络错误，请重试");
            }
        });
        mBar.setMax(time);
        pw.dismiss();
    }

    //监听阅读成功刷新阅读量
    @Subscribe
    public void refreshReadTime(RefreshReadedTime event) {
        initReadCount();
    }

    @Subscribe
    public void refreshUnReadMsgCount(RefreshConversationsEvent event) {
        Boolean isShow = (Boolean) SPUtil.get(getContext(), ConstUtil.getJpushTag(getContext()), false);
        mMessageCountTv.setText(String.valueOf(RealmUtil.getUnReadMsgCount(getContext())));
        mMessageCountTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches reading totals as an untyped Map. The values are cast to Double, the type Gson gives
     * JSON numbers in an untyped Map, so a non-numeric value would throw. The isAdded check stops
     * work once the fragment is detached, when getActivity would return null.
     */
    public void initReadCount() {
        ServiceGenerator.createService(GroupApi.class, getContext())
                .getReadCompletedCount()
                .enqueue(new Callback<Map>() {
                    @Override
                    public void onResponse(Call<Map> call, final Response<Map> response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(TAG, "run: " + response.body());
                                    // A missing key yields null, which wordsRecordStr turns into
                                    // "0" and timeRecordStr into "0分钟".
                                    Double wordsRecord = ((Double) response.body().get("wordsRecord"));
                                    Double timeRecord = ((Double) response.body().get("timeRecord"));
                                    Double bookReadNum = (Double) response.body().get("bookReadNum");
                                    String followingWords = wordsRecordStr(wordsRecord);
                                    String recentSignalStr = timeRecordStr(timeRecord);
                                    String bookReadNumStr = wordsRecordStr(bookReadNum);
                                    // Book and word totals both go through wordsRecordStr: 12345
                                    // books shows "1.23万本书", and 523 words shows "523字".
                                    mReadBookNumTv.setText(bookReadNumStr + "本书");
                                    mReadWordNumTv.setText(followingWords + "字");

                                }
                            });
                        } else {
                            Log.d(TAG, "onFailure: " + response.code() + response.message());

                        }
                    }

                    @Override
                    public void onFailure(Call<Map> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t.getMessage());
                    }
                });
    }

    @NonNull
    public String timeRecordStr(Double timeRecord) {
        if (null == timeRecord) {
            return "0分钟";
        }
        double second = timeRecord / 60;
        if (second < 60) {
            // The cast binds to second * 100 alone, then integer division by 100 drops the
            // fraction, so 29.83 becomes 2983 and then 29.
            int min = (int) (second * 100) / 100;
            return String.valueOf(min)+ "分钟";
        }
        double v = second / 60;
        if (v < 1000) {
            return String.format("%.1f小时", v);
        } else if (v < 10000) {
            return String.format("%.2f千小时", v / 1000);
        } else if (v < 10000) {
            return String.format("%.2f万小时", v / 10000);
        } else if (v < 100000) {
            return String.format("%.1f万小时", v / 10000);
        } else if (v >= 100000) {
            return String.format("%.2f万小时", v / 10000);
        } else {
            return "0分钟";
        }
    }

    @SuppressLint("DefaultLocale")
    @NonNull
    public String wordsRecordStr(Double key) {
        if (null == key) {
            return "0";
        }
        if (key < 9999) {
            int t = (int) (key * 100) / 100;
            return String.valueOf(t);
        } else if (key < 99999) {
            return String.format("%.2f万", key / 10000);
        } else if (key < 99999999) {
            Double aDouble = key / 10000;
            System.out.println(aDouble);
            return String.format("%.1f万", aDouble);
        } else if (key >= 100000000) {
            return String.format("%.2f亿", key / 100000000);
        } else {
            return "0";
        }
    }

    /**
     * Starts two independent requests, target and completed groups, whose replies may arrive in
     * either order; each writes only its own views. Called from initView, onResume and after a
     * successful target update.
     */
    public void initGroupCompletedCount() {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, getContext());
        Call<TargetBean> target = groupApi.getTarget();
        target.enqueue(new Callback<TargetBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<TargetBean> call, Response<TargetBean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    TargetBean body = response.body();
                    int targetTime = body.getTargetTime();
                    int learnTime = body.getLearnTime();
                    boolean finish = body.isFinish();
                    // Both values are seconds, shown as whole minutes by integer division:
                    // learnTime 1250 shows "20", and targetTime 1800 shows "30分钟".
                    mContinueTime.setText(learnTime / 60 + "");
                    tvTimes.setText(targetTime / 60 + "分钟");
                    if (body.isFinish()) {
                        tvState.setText("(已完成)");
                    } else {
                        tvState.setText("(未完成)");
                    }
                    // The max is set before the progress because ProgressBar clamps progress to
                    // the current max; with an old max of 900, setting progress 1200 first would
                    // store only 900.
                    mBar.setMax(body.getTargetTime());
                    mBar.setProgress(learnTime);
                    if (learnTime == targetTime) {
                        mBar.setMax(targetTime);
                    }
                }

            }

            @Override
            public void onFailure(Call<TargetBean> call, Throwable t) {
            }
        });
        groupApi.getGroupCompletedCount().enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, final Response<Map> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Double finished = ((Double) response.body().get("finished"));
                            String text;
                            // finished arrives as a Double. Above 999 it shows "999+"; otherwise
                            // the text before the decimal point of its string form is kept, so
                            // 12.0 → "12.0" → "12" → "12群组".
                            if (finished > 999) {
                                text = "999+";
                            } else {
                                text = String.valueOf(finished).substring(0, String.valueOf(finished).indexOf("."));
                            }
                            text += "群组";
                            mCompleteTv.setText(text);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_group:
                LogUtils.d(TAG, "group");
                break;
            case R.id.ll_time:
                LogUtils.d(TAG, "time");
                break;
            case R.id.ll_record:
                LogUtils.d(TAG, "record");
                Intent intent = new Intent(getActivity(), VoiceMeActivity.class);
                startActivity(intent);
                break;
            case R.id.fgt_my_tv_login:
                Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent2);
                break;
            case R.id.iv_tip:
                // Stores the flag as false and hides the count at once, so initView and
                // refreshUnReadMsgCount keep it hidden until the flag becomes true again.
                SPUtil.put(getContext(), ConstUtil.getJpushTag(getContext()), false);
                mMessageCountTv.setVisibility(View.GONE);
                Intent intent1 = new Intent(getContext(), MsgActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_book2:
                LogUtils.d(TAG, "book2");
                break;
            case R.id.ll_book1:
                LogUtils.d(TAG, "book1");
                break;
            case R.id.iv_avatar:
                UserInfoActivity.start(getActivity());
                break;
            case R.id.tv_badge:
                BadgeActivity.startActivity(getActivity());
                break;
            case R.id.ll_extract:
                LogUtils.d(TAG, "extract");
                startActivity(new Intent(getActivity(), ExtractMeActivity.class));
                break;
            case R.id.ll_writer:
                LogUtils.d(TAG, "writer");
                startActivity(new Intent(getActivity(), LittleWriterMeActivity.class));
                break;
            case R.id.ll_structure:
                LogUtils.d(TAG, "structure");
                startActivity(new Intent(getActivity(), StructureMeActivity.class));
                break;
            case R.id.ll_discuss:
                LogUtils.d(TAG, "discuss");
                startActivity(new Intent(getActivity(), BBSReplyMeActivity.class));
                break;
            case R.id.ll_note:
                LogUtils.d(TAG, "note");
                startActivity(new Intent(getActivity(), NoteMeActivity.class));
                break;
            case R.id.ll_evidence:
                LogUtils.d(TAG, "evidence");
                startActivity(new Intent(getActivity(), EvidenceChainMeActivity.class));
                break;
            case R.id.ll_concept:
                LogUtils.d(TAG, "concept");
                startActivity(new Intent(getActivity(), ConceptMapMeActivity.class));
                break;
            case R.id.ll_challenge:
                LogUtils.d(TAG, "challenge");
                MyChallengeListActivity.startActivity(getActivity());
                break;
            case R.id.ll_unit:
                //我的单元写作
                UnitMyWriteActivity.startActivity(getActivity(), "", false);
                break;
            case R.id.ll_collect:
                //我的收藏
                ResourcesCollectActivity.startActivity((Activity) getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initGroupCompletedCount();
        String user = (String) SPUtil.get(mContext, ConstUtil.SP_USER, "");
        Gson gson = new Gson();
        User entity = gson.fromJson(user, User.class);

        Glide.with(mContext).load(entity.getPhotoUrl())
                .error(R.drawable.ic_head)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(avatar);

        mGradeTv.setText(entity.getClassName() != null ? entity.getClassName() : "");
        name.setText(Utils.getUserName(entity));
        Log.d("fragment", "onResume");
        mMessageCountTv.setText(String.valueOf(RealmUtil.getUnReadMsgCount(getContext())));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the guarded register in onCreateView, so the subscription lasts through view
        // recreation and ends only when the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
