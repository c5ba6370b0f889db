/*
 * Lets a user edit a writing task's title and, optionally, four integer percentages, then hands
 * the result back through EventBus and closes. startIntent passes a serializable Activity in the
 * extras. initView reads it, starts the asynchronous fetch of template descriptions into
 * listQuestion, fills the form from the Activity's replys, and then attaches text watchers. On
 * submit, onViewClick validates the four percentages and calls postSubmit, which wraps mActivity
 * and the title in a QuestionEntity. The four label clicks open a popup listing description lines
 * for keys 100 to 400; this only works once getData's response has filled listQuestion.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.entity.QuestionEntity;
import cn.edu.pellazo.lcell.reading.entity.ReplyScoreQuestion;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkNameActivity extends Base2Activity {

  @BindView(R.id.work_name_toolbar)
  Toolbar mToolbar;
  @BindView(R.id.rl_back)
  RelativeLayout rlBack;
  @BindView(R.id.rl3)
  RelativeLayout rl3;
  @BindView(R.id.edit_name)
  EditText editName;
  @BindView(R.id.edit_tag)
  TextView editTag;
  @BindView(R.id.tv_zhongxin)
  TextView tvZhongxin;
  @BindView(R.id.tv_neirong)
  TextView tvNeirong;
  @BindView(R.id.tv_yuyan)
  TextView tvYuyan;
  @BindView(R.id.tv_jiegou)
  TextView tvJiegou;
  @BindView(R.id.edit_zhongxin)
  EditText editZhongxin;
  @BindView(R.id.edit_neirong)
  EditText editNeirong;
  @BindView(R.id.edit_yuyan)
  EditText editYuyan;
  @BindView(R.id.edit_jiegou)
  EditText editJiegou;
  @BindView(R.id.edit_zhongxin_baifenbi)
  TextView editZhongxinTag;
  @BindView(R.id.edit_neirong_baifenbi)
  TextView editNeiRongTag;
  @BindView(R.id.edit_yuyan_baifenbi)
  TextView editYuyanTag;
  @BindView(R.id.edit_jiegou_baifenbi)
  TextView editJiegouTag;
  @BindView(R.id.tv_submit)
  TextView tvSubmit;
  /**
   * Percentages parsed on each submit. They are reset to 0 first, so a blank field counts as 0 and
   * values from an earlier submit never carry over.
   */
  int strZhongXin;
  int strNeiRong;
  int strYuyan;
  int strJieGou;
  /**
   * Template being edited. It comes from the launching intent and may be null; submit creates an
   * empty one when needed. updateUI rebuilds its replyScores map from replys, and a valid submit
   * replaces that map.
   */
  private Activity mActivity;
  /**
   * Template descriptions from getData. Null until the network response arrives, and left
   * unchanged after a failed or unsuccessful call.
   */
  private List<ReplyScoreQuestion> listQuestion;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Status bar is drawn translucent so the layout can extend beneath it.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    // Runs after super.onCreate, so the bound views must already exist by this point.
    initView();
  }

  /**
   * 初始化界面
   */
  private void initView() {
    // Title is cleared before the toolbar becomes the support action bar.
    mToolbar.setTitle("");
    setSupportActionBar(mToolbar);

    // Reads the key written by startIntent. getExtras() must be non-null, so the screen expects to
    // be launched with that bundle, though the stored value itself may be null.
    mActivity = (Activity) getIntent().getExtras().getSerializable("activity");

    // Asynchronous: returns at once, and listQuestion is filled later from the callback.
    getData(); //获取批改模板数据

    // updateUI runs before initListener, so its setText calls fire no watchers; that is why it
    // sets the counter and the percent tags itself.
    updateUI();
    initListener();
  }

  /**
   * 初始化监听器
   */
  private void initListener() {
    editName.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Fires on every change that leaves 100 or more characters; the counter below is still
        // updated either way.
        if (s.toString().length() >= 100) {
          ToastUtil.getInstance().showToast("最多只能输入100字");
        }
        // Counter text, e.g. 42 characters gives "42/100".
        editTag.setText(s.toString().length() + "/100");
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });


    editZhongxin.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The tag beside the field is visible exactly while the field is non-empty; the same
        // pattern repeats for the other three fields.
        if (s.toString() != null && !s.toString().equals("")) {
          editZhongxinTag.setVisibility(View.VISIBLE);
        } else {
          editZhongxinTag.setVisibility(View.GONE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    editNeirong.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString() != null && !s.toString().equals("")) {
          editNeiRongTag.setVisibility(View.VISIBLE);
        } else {
          editNeiRongTag.setVisibility(View.GONE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    editYuyan.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString() != null && !s.toString().equals("")) {
          editYuyanTag.setVisibility(View.VISIBLE);
        } else {
          editYuyanTag.setVisibility(View.GONE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    editJiegou.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString() != null && !s.toString().equals("")) {
          editJiegouTag.setVisibility(View.VISIBLE);
        } else {
          editJiegouTag.setVisibility(View.GONE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  /**
   * 更新界面
   */
  private void updateUI() {
    if (mActivity != null) {
      editName.setText("" + mActivity.getTitle());
      editTag.setText(mActivity.getTitle().toString().length() + "/100");
      if (mActivity.getTitle().length() >= 100) {
        editTag.setText(mActivity.getTitle().length() + "/100");
      }

      // An id marks an existing template: the four percentage fields become read-only, while the
      // title stays editable.
      if (!TextUtils.isEmpty(mActivity.getId())) {  //重新批改,关闭按钮功能
        editZhongxin.setEnabled(false);
        editNeirong.setEnabled(false);
        editYuyan.setEnabled(false);
        editJiegou.setEnabled(false);
      }

      if (mActivity.getReplys() != null) {
        // replyScores is rebuilt from scratch, keyed by question id. Only ids 100, 200, 300 and
        // 400 are kept, and a later reply with the same id overwrites an earlier one.
        mActivity.setReplyScores(new HashMap<Integer, Integer>());
        for (int i = 0; i < mActivity.getReplys().size(); i++) {
          if (mActivity.getReplys().get(i).getQuestionId() != null) {

            // The id is printed to text and parsed, so it must render as a plain integer.
            int questionId = Integer.parseInt(mActivity.getReplys().get(i).getQuestionId() + "");
            switch (questionId) {
              case 100:
                mActivity.getReplyScores().put(100, mActivity.getReplys().get(i).getScale());
                break;
              case 200:
                mActivity.getReplyScores().put(200, mActivity.getReplys().get(i).getScale());
                break;
              case 300:
                mActivity.getReplyScores().put(300, mActivity.getReplys().get(i).getScale());
                break;
              case 400:
                mActivity.getReplyScores().put(400, mActivity.getReplys().get(i).getScale());
                break;
              default:
                break;
            }
          }
        }

        // A missing or zero score hides rl3, and any one of the four is enough. E.g. 100→40 and
        // 200→60 with 300 and 400 absent hides rl3, even though the first two fields get filled.
        if (mActivity.getReplyScores().get(100) == null || mActivity.getReplyScores().get(100) == 0) {
          rl3.setVisibility(View.GONE);
        } else {
          editZhongxin.setText("" + String.valueOf(mActivity.getReplyScores().get(100)));
          editZhongxinTag.setVisibility(View.VISIBLE);
        }

        if (mActivity.getReplyScores().get(200) == null || mActivity.getReplyScores().get(200) == 0) {
          rl3.setVisibility(View.GONE);
        } else {
          editNeirong.setText("" + String.valueOf(mActivity.getReplyScores().get(200)));
          editNeiRongTag.setVisibility(View.VISIBLE);
        }

        if (mActivity.getReplyScores().get(300) == null || mActivity.getReplyScores().get(300) == 0) {
          rl3.setVisibility(View.GONE);
        } else {
          editYuyan.setText("" + String.valueOf(mActivity.getReplyScores().get(300)));
          editYuyanTag.setVisibility(View.VISIBLE);
        }

        if (mActivity.getReplyScores().get(400) == null || mActivity.getReplyScores().get(400) == 0) {
          rl3.setVisibility(View.GONE);
        } else {
          editJiegou.setText("" + String.valueOf(mActivity.getReplyScores().get(400)));
          editJiegouTag.setVisibility(View.VISIBLE);
        }
      }
    }

    // An existing template with no replys at all also hides rl3.
    if (mActivity != null && mActivity.getId() != null) { //老批改,关闭按钮功能
      if (mActivity.getReplys() == null) {
        rl3.setVisibility(View.GONE);
      }
    }
  }

  @OnClick({R.id.rl_back, R.id.tv_submit, R.id.tv_zhongxin, R.id.tv_neirong, R.id.tv_yuyan, R.id.tv_jiegou})
  public void onViewClick(View view) {
    switch (view.getId()) {

      /* 返回 */
      case R.id.rl_back:
        finish();
        break;

      /* 提交 */
      case R.id.tv_submit:

        // Title is required; whitespace-only counts as empty.
        if (editName.getText().toString().trim().equals("")) {
          ToastUtil.getInstance().showToast("请输入题目内容");
          return;
        }
        boolean bool = false;
        strZhongXin = 0;
        strNeiRong = 0;
        strYuyan = 0;
        strJieGou = 0;
        if (!editZhongxin.getText().toString().trim().equals("")) {
          strZhongXin = Integer.parseInt(editZhongxin.getText().toString().trim());
          bool = true;
        }
        if (!editNeirong.getText().toString().trim().equals("")) {
          strNeiRong = Integer.parseInt(editNeirong.getText().toString().trim());
          bool = true;
        }
        if (!editYuyan.getText().toString().trim().equals("")) {
          strYuyan = Integer.parseInt(editYuyan.getText().toString().trim());
          bool = true;
        }
        if (!editJiegou.getText().toString().trim().equals("")) {
          strJieGou = Integer.parseInt(editJiegou.getText().toString().trim());
          bool = true;
        }

        // Traced outcomes: all blank → submit as is. All entered as 0 → toast for an existing
        // template, submit otherwise. All four non-zero, e.g. 25+25+25+25=100 → scores stored and
        // submitted. All non-zero but 30+30+30+20=110 → sum toast. A mix of zero and non-zero,
        // e.g. 40,60,0,0 → incomplete toast.
        if (bool) { //输入了其中的一个或者几个

          if (strZhongXin == 0 && strNeiRong == 0 && strYuyan == 0 && strJieGou == 0) {

            if (mActivity != null && mActivity.getId() != null) { //老的批改模板,得分点录入不完整，点击提交toast提示
              ToastUtil.getInstance().showToast("比例总和不等于100%,请重新设置");
            } else { // 新创建目标模板
              postSubmit();
            }
            return;
          }
          if (strZhongXin != 0 && strNeiRong != 0 && strYuyan != 0 && strJieGou != 0) {

            // The two bounds together require the sum to be exactly 100.
            if (strZhongXin + strNeiRong + strYuyan + strJieGou >= 100 && strZhongXin + strNeiRong + strYuyan + strJieGou <= 100) {

              // A fresh Activity is made when none was passed in, so the scores always have an
              // object to travel on.
              if (mActivity == null) {
                mActivity = new Activity();
              }

              // Keys match those read back in updateUI: 100 for editZhongxin, 200 editNeirong, 300
              // editYuyan, 400 editJiegou.
              Map<Integer, Integer> reply = new HashMap<Integer, Integer>();

              reply.put(100, strZhongXin);
              reply.put(200, strNeiRong);
              reply.put(300, strYuyan);
              reply.put(400, strJieGou);

              mActivity.setReplyScores(reply);
              postSubmit();

            } else {
              ToastUtil.getInstance().showToast("比例总和不等于100%,请重新设置");
            }
          } else {
            ToastUtil.getInstance().showToast("得分点未填写完整,请继续填写");
          }
        } else {//什么都没有输入
          // Nothing entered: any replyScores the passed Activity already holds are sent unchanged.
          if (mActivity == null) {
            mActivity = new Activity();
          }
          postSubmit();
        }
        break;

      /* 中心 */
      case R.id.tv_zhongxin:
        // The popup key is passed as text and compared against each ReplyScoreQuestion id rendered
        // as text.
        showPop("100", "中心");
        break;
      case R.id.tv_neirong:
        showPop("200", "内容");
        break;
      case R.id.tv_yuyan:
        showPop("300", "语言");
        break;
      case R.id.tv_jiegou:
        showPop("400", "结构");
        break;
      default:
        break;
    }
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_work_name_layout;
  }

  /**
   * 提交内容
   */
  private void postSubmit() {
    QuestionEntity q = new QuestionEntity();
    // Only ids present on mActivity are copied; a new template leaves the question and quote ids
    // unset.
    if (mActivity != null && mActivity.getId() != null) {
      q.setQuestionId(mActivity.getId());
    }
    if (mActivity != null && mActivity.getQuoteActId() != null) {
      q.setQuotaId(mActivity.getQuoteActId());
    }
    q.setType(getString(R.string.label_writer_type));
    q.setActivity(mActivity);
    q.setQuestion(editName.getText().toString().trim());
    // The result leaves only through the default EventBus. The screen finishes right after posting
    // and makes no server call of its own.
    EventBus.getDefault().post(q);
    finish();
  }

  /**
   * 弹出批改模板详情描述窗口
   *
   * @param questionId 所属得分点id
   * @param title      得分点名字
   */
  private void showPop(final String questionId, String title) {

    // Does nothing until getData has delivered a non-empty list.
    if (listQuestion == null || listQuestion.size() <= 0) {
      return;
    }

    View contentView = LayoutInflater.from(this).inflate(R.layout.pop_workname_layout, null, false);
    // Covers the whole screen and takes focus; tapping rl_root, wired just below, dismisses it.
    PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    /*contentView点击消失*/
    contentView.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mPopupWindow.dismiss();
      }
    });

    TextView title_name = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_yuyan_tag);
    title_name.setText("" + title);

    LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.ll_root);

    // Content holds items separated by '@', e.g. "a@b" yields two lines. If several entries share
    // the id, the last one wins.
    String[] reply = null;
    for (int i = 0; i < listQuestion.size(); i++) {
      if (("" + listQuestion.get(i).getId()).equals(questionId)) {
        reply = listQuestion.get(i).getContent().split("@");
      }
    }

    initChildView(ll, reply);

    View root = getWindow().getDecorView();
    mPopupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
    mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  /**
   * 初始化动态 TextView
   *
   * @param ll     容器
   * @param reply  数据
   */
  private void initChildView(LinearLayout ll, String[] reply) {

    // Starts from an empty container so lines are never appended to earlier ones.
    ll.removeAllViews();
    // i advances inside the label expression, so items are numbered from 1: {"a","b"} gives "1.a"
    // and "2.b".
    for (int i = 0; i < reply.length; ) {
      TextView tv = new TextView(this);
      tv.setText((++i) + "." + reply[i - 1]);
      tv.setTextColor(Color.parseColor("#333333"));
      tv.setTextSize(14);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // 10 px gap above every line, the first one included.
      params.setMargins(0, 10, 0, 0);
      tv.setGravity(Gravity.CENTER);
      tv.setLayoutParams(params);
      ll.addView(tv);
    }
  }

  /**
   * Back key behaves like rl_back: it just finishes and posts nothing.
   */
  @Override
  public void onBackPressed() {
    finish();
  }

  // 解决软键盘弹出后点击别处依然在输入的问题
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Only the initial press is checked. The event always continues to normal dispatch, so taps
    // still reach their targets.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (isShouldHideKeyboard(v, ev)) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * True only when the focused view is an EditText and the touch lies outside its window
   * rectangle; the strict comparisons count a touch exactly on an edge as outside. Example: a
   * field at left 20, top 300, 200×50 gives right 220 and bottom 350; a touch at (100, 320) keeps
   * the keyboard, and one at (100, 400) hides it.
   */
  private boolean isShouldHideKeyboard(View v, MotionEvent event) {
    if ((v != null) && (v instanceof EditText)) {
      int[] l = {0, 0};
      v.getLocationInWindow(l);
      int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
              + v.getWidth();
      if (event.getX() > left && event.getX() < right
              && event.getY() > top && event.getY() < bottom) {
        return false;
      } else {
        return true;
      }
    }
    return false;
  }

  /**
   * 打开当前Activity
   */
  public static void startIntent(Context context, Activity activity) {
    // The "activity" key must match the one initView reads. A null activity is allowed and opens
    // the form for a new template.
    Intent intent = new Intent(context, WorkNameActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("activity", activity);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  /**
   * 获取批改模板详情描述信息
   */
  public void getData() {
    // On any 2xx result the response body replaces listQuestion, even when it is empty. Failure
    // only shows a toast and leaves the old value.
    RetrofitHelper.createApi(GroupApi.class, this).getRepliesInfo().enqueue(new Callback<List<ReplyScoreQuestion>>() {
      @Override
      public void onResponse(Call<List<ReplyScoreQuestion>> call, Response<List<ReplyScoreQuestion>> response) {
        if (response.isSuccessful()) {
          listQuestion = response.body();
        }
      }

      @Override
      public void onFailure(Call<List<ReplyScoreQuestion>> call, Throwable t) {
        Toast.makeText(WorkNameActivity.this, getString(R.string.toast_getting_info_fail_fuwuqi), Toast.LENGTH_SHORT).show();
      }
    });
  }
}
