/*
 * Shows a grade's rhetorical devices as a zoomed, swipeable carousel with a page counter and a
 * mastery summary. Teachers and admins get a grade dropdown, and students get an entry to the test
 * screen. onCreate sets up the window, binds views in initView, then calls Status, which reads the
 * stored user's grade and roles to fill gradeId and flag. Only then does initData fetch the
 * devices, since it needs gradeId and hands flag to MyXCAdapter. Each pick in the dropdown popup
 * reloads the carousel with that category's id. The up field, set when the test screen opens,
 * makes onResume refetch once on return.
 */
package cn.edu.pellazo.lcell.reading.ui.rhetoric;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.FunctionApi;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.Subject;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.bean.MasterBean;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.test.aty.rhetoric.RhetoricTestAty;

import com.gallelio.api.ConstUtil;
import com.gallelio.api.SPUtil;
import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修辞手法
 */

public class RhetoricActivity extends AppCompatActivity implements View.OnClickListener{
    private ViewPager mViewPager;
    private ImageView atyImgBack;
    private TextView tvClassStu, tvClassName, tvPage, tvEnter;
    private LinearLayout lineTeacher;
    private ConstraintLayout conMain;


    /**
     * Starts true, so the first tap on lineTeacher takes the expand branch in onClick and opens
     * the popup.
     */
    private boolean completeBo = true;
    private ImageView ivArrows;
    private String gradeId;
    private RecyclerView recy_rhetoric;
    private ClassNameAdapter classNameAdapter;
    private PopupWindow mPopWindow;
    /**
     * True for students and false for teachers and admins; set by Status and passed to every
     * MyXCAdapter that initData builds.
     */
    private boolean flag;
    private String grade;
    private  boolean up;//标记，判断是否重新刷新数据
    /**
     * Categories from the popup's fetch; item clicks index into this list by adapter position.
     */
    private List<Subject> bodylist;
    /**
     * Read from shared preferences in initView, defaulting to an empty string, and forwarded to
     * the test screen as the "token" extra.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rhetoric);
        // From Lollipop on, content is laid out under a transparent status bar; KitKat gets a
        // translucent status bar instead; older versions keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        initView();
        // Must run before initData because it fills gradeId; at start the carousel shows the
        // user's own grade.
        Status();//判断用户或老师

        initData(gradeId);//初始化修辞手法数据
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the tvEnter click sets up, so ordinary resumes make no request; after returning
        // from the test it reloads once and clears the mark.
        if(up){
            initData(gradeId);//初始化修辞手法数据
            up=false;
        }
    }

    /**
     * Holds the latest response's list; the page listener reads its size, so the counter always
     * matches the newest data.
     */
    private List<MasterBean.Rhetoric> rhetoricList;
    private void initData(String gradeId) {
        // Each call replaces the pager's adapter and listeners with new ones. A null body leaves
        // the screen unchanged, and a failed call does nothing.
        ServiceGenerator.createService(FunctionApi.class,this).getMaster(gradeId).enqueue(new Callback<MasterBean>() {
            @Override
            public void onResponse(Call<MasterBean> call, Response<MasterBean> response) {
                MasterBean body = response.body();
                if (body != null) {
                    //成果数目
                    tvClassStu.setText("你已经" + body.getGrade() + "啦~" + "应掌握" + body.getAllCount() +
                            "种修辞手法," + "当前已掌握" + body.getMasteryCount() + "种修辞手法,继续加油吧~");
                    rhetoricList = body.getRhetoric();//修辞手法
                    // On an empty or null list the previous pages and counter are cleared.
                    if (rhetoricList != null && rhetoricList.size() != 0) {

                        mViewPager.setAdapter(new MyXCAdapter(RhetoricActivity.this, rhetoricList,flag));
                        // A negative margin makes neighbouring pages overlap by 30 pixels, so
                        // their edges peek in at the sides.
                        mViewPager.setPageMargin(-30);//每一页距离左边
                        // Keeping as many pages as there are devices alive means none is rebuilt
                        // while swiping, and the transformer keeps scaling all of them.
                        mViewPager.setOffscreenPageLimit(rhetoricList.size());
                        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer2());
                        mViewPager.setCurrentItem(0);//默认为初始位置
                        // Touches on the surrounding layout are passed to the pager, so swipes on
                        // the peeking edges still turn pages.
                        conMain.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                //将触摸事件交给ViewPager处理
                                return mViewPager.dispatchTouchEvent(motionEvent);
                            }
                        });

                        // The counter is 1-based: with 5 devices it starts at 1/5, and
                        // onPageSelected(2) shows 3/5.
                        tvPage.setText("1/" + rhetoricList.size());
                        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i1) {

                            }

                            @Override
                            public void onPageSelected(int i) {
                                tvPage.setText((i + 1) + "/" + rhetoricList.size());
                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {

                            }
                        });
                    } else {
                        mViewPager.setAdapter(null);
                        tvPage.setText("");
                    }
                }


            }

            @Override
            public void onFailure(Call<MasterBean> call, Throwable t) {

            }
        });
    }

    private void initView() {
        token = (String) SPUtil.get(RhetoricActivity.this, ConstUtil.SP_ACCESS_TOKEN, "");

        conMain = findViewById(R.id.con_main);

        atyImgBack = findViewById(R.id.aty_img_back);
        atyImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvClassStu = (TextView) findViewById(R.id.tv_class_stu);

        lineTeacher = (LinearLayout) findViewById(R.id.line_teacher);
        lineTeacher.setOnClickListener(this);

        tvClassName = (TextView) findViewById(R.id.tv_class_name);
        ivArrows = (ImageView) findViewById(R.id.iv_arrows);


        tvPage = (TextView) findViewById(R.id.tv_page);
        tvEnter = (TextView) findViewById(R.id.tv_enter);
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before leaving so that onResume reloads the mastery counts when the test
                // screen closes.
                up = true;
                Intent intent_test = new Intent(RhetoricActivity.this, RhetoricTestAty.class);
                intent_test.putExtra("token",token);
                startActivity(intent_test);
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.viewPager);

    }
    //popopWindews
    private void popopWindews() {
        //PopupWindow的背景设置不能为空，否则无法点击外部区域或按下返回键消失
        //PopupWindow的宽度设置太小或高度太小，里面无内容，也将无法使用外部区域取消PopupWindow

        //设置PopupWindow的布局
        final View contentView = LayoutInflater.from(this).inflate(R.layout.item_rhetoric, null);
        //处理弹出显示内容
        if (mPopWindow == null) {
            //弹出的PopupWindow的宽高
            mPopWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //获取PopupWindow的背景Drawable
            mPopWindow.getBackground();
            //设置PopupWindow点击PopupWindow外部区域不自动取消
            mPopWindow.setOutsideTouchable(false);
            //设置PopupWindow焦点不聚集在自身，依然是原先Activity聚集
            mPopWindow.setFocusable(false);
            //recycler
            recy_rhetoric = contentView.findViewById(R.id.recycler_classname);
            LinearLayoutManager manager = new LinearLayoutManager(contentView.getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recy_rhetoric.setLayoutManager(manager);

            // The categories are fetched only when the popup is first built; later opens reuse the
            // same window and list. The popup is shown at once and fills in when the response
            // arrives.
            ServiceGenerator.createService(GroupApi.class,this).getBooksCategory().enqueue(new Callback<List<Subject>>() {
                @Override
                public void onResponse(Call<List<Subject>> call, Response<List<Subject>> response) {
                    List<Subject> body = response.body();
                    if(body!=null){
                        // The list is copied into a new one so positions handed to click line up
                        // with what the adapter shows.
                        bodylist = new ArrayList<>();
                        bodylist.addAll(body);
                        classNameAdapter = new ClassNameAdapter(contentView.getContext(), bodylist);
                        recy_rhetoric.setAdapter(classNameAdapter);

                        classNameAdapter.setItemClick(new ClassNameAdapter.ItemClick() {
                            @Override
                            public void click(int position) {
                                Log.i("TAGonClick", "click: 点击了"+position);
                                // The chosen category's id, as a string, is used as the grade id
                                // for reloading. Closing the popup and resetting completeBo and
                                // the arrow lets the next tap on lineTeacher open it again.
                                initData(bodylist.get(position).getId()+"");
                                tvClassName.setText(bodylist.get(position).getName());
                                mPopWindow.dismiss();
                                completeBo = true;
                                ivArrows.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_xc));
                            }
                        });

                    }

                }

                @Override
                public void onFailure(Call<List<Subject>> call, Throwable t) {
                    // Dropping the window and nulling it makes the next open build it again and
                    // retry the fetch.
                    mPopWindow.dismiss();
                    mPopWindow = null;
                    completeBo = true;
                    ivArrows.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_xc));
                }
            });
        }

        //设置显示位置
        mPopWindow.showAsDropDown(lineTeacher);
    }

    /**
     * completeBo flips between opening and closing the popup. Selection and fetch failure also
     * reset it, so the arrow icon and the state stay in step.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.line_teacher:
                if (completeBo) {//点击父标题，展开，即popup弹出
                    completeBo = false;
                    //更改图标
                    ivArrows.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up_xc));
                    popopWindews();
                } else {//点击隐藏
                    completeBo = true;
                    ivArrows.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_xc));
                    // The close branch only dismisses a window that has been built.
                    if(mPopWindow!=null){
                        mPopWindow.dismiss();
                    }
                }
                break;
        }
    }


    //根据用户角色切换显示，学生flag为true，管理者和老师为false
    public void Status() {
        ApplicationUtil instance = ApplicationUtil.getInstance();
        User user_2 = instance.getUser_2();
        // gradeId feeds the first initData call, and the grade name becomes the dropdown's
        // starting label.
        gradeId = user_2.getGradeId();
        grade = user_2.getGrade();
        tvClassName.setText(grade);

        List<String> roles2 = user_2.getRoles();

        // Roles are ranked 1 student, 2 teacher, 3 admin or tenant admin, and the highest wins in
        // any order. The status < 2 test stops TEACHER from lowering a 3. For example, [TEACHER,
        // ADMIN] gives 3, [TEACHER] gives 2, and an empty list gives 1.
        int status = 1;
        for (String rs : roles2) {
            if (rs.equals(cn.edu.pellazo.lcell.reading.util.ConstUtil.ADMIN)
                    || rs.equals(cn.edu.pellazo.lcell.reading.util.ConstUtil.ADMIN_TENANT)) {
                status = 3;
                continue;
            }
            if (status < 2 && rs.equals(cn.edu.pellazo.lcell.reading.util.ConstUtil.TEACHER)) {
                status = 2;
                continue;
            }
        }

        // Ranks 2 and 3 get the same teacher layout.
        if (status == 3) {
            teacher();
        } else if (status == 2) {
            teacher();
        } else {
            // Students see the summary and the test entry but no grade dropdown.
            tvClassStu.setVisibility(View.VISIBLE);

            lineTeacher.setVisibility(View.GONE);
            tvEnter.setVisibility(View.VISIBLE);
            flag = true;
        }
    }

    /**
     * Hides the summary and test entry, shows the grade dropdown, and clears flag so adapters get
     * the non-student mode.
     */
    public void teacher() {
        tvClassStu.setVisibility(View.GONE);

        lineTeacher.setVisibility(View.VISIBLE);
        tvEnter.setVisibility(View.GONE);
        flag = false;
    }
}
