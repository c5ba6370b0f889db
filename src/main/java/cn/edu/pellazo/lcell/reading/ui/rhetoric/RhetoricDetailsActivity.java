/*
 * Shows one rhetorical device passed in the intent extra "list" as a serialized
 * MasterBean.Rhetoric. The screen holds its title, explanation, a mastery tag and its examples.
 * onCreate reads the extra before initView, which reads every field from it, and then Status hides
 * the mastery tag for teachers and admins.
 */
package cn.edu.pellazo.lcell.reading.ui.rhetoric;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.bean.MasterBean;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 修辞手法详情
 */

public class RhetoricDetailsActivity extends AppCompatActivity {
    private ImageView atyImgBack;
    private TextView tvName, tvContext;
    private ImageView iv_grasp;
    private RecyclerView recyclerExample;
    private ExampleAdapter exampleAdapter;
    private MasterBean.Rhetoric list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rhetoric_details);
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


        Intent intent = getIntent();
        // Must come before initView, which dereferences list to fill the title, tag, explanation
        // and examples.
        list = (MasterBean.Rhetoric) intent.getSerializableExtra("list");

        initView();
        Status();
    }

    private void initView() {
        atyImgBack = (ImageView) findViewById(R.id.aty_img_back);
        atyImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText(list.getTitle());


        iv_grasp = (ImageView) findViewById(R.id.iv_grasp);//status显示
        // Master 0 shows the unreason tag and 1 shows the consolidate tag. Any other value, for
        // example 2, shows the mastered tag.
        if (list.getMaster() == 0) {//未掌握
            iv_grasp.setImageDrawable((iv_grasp.getResources().getDrawable(R.drawable.tag_unreason)));
        } else if (list.getMaster() == 1) {
            iv_grasp.setImageDrawable(iv_grasp.getResources().getDrawable(R.drawable.tag_consolidate));
        } else {
            iv_grasp.setImageDrawable(iv_grasp.getResources().getDrawable(R.drawable.tag_mastered));
        }
        tvContext = (TextView) findViewById(R.id.tv_context);
        tvContext.setText(list.getExplain());

        recyclerExample = (RecyclerView) findViewById(R.id.recycler_example);


        new ArrayList<>();
        // The recycler gets a layout manager and adapter only when there are examples; with a null
        // or empty list it stays empty.
        if (list.getExamples() != null && list.getExamples().size() != 0) {
            recyclerExample.setLayoutManager(new LinearLayoutManager(this));
            exampleAdapter = new ExampleAdapter(this, list.getExamples());
            recyclerExample.setAdapter(exampleAdapter);
        }
    }

    //判断是否有管理者或老师身份,有则不显示掌握状态，学生显示掌握状态
/*
    获取用户角色的权限值
管理员   ADMIN  超级管理员
租户管理员    ADMIN_TENANT  拥有机构租户的权限
老师  TEACHER
    */
    public void Status() {

        ApplicationUtil instance = ApplicationUtil.getInstance();
        User user_2 = instance.getUser_2();
        // With no stored user, the tag keeps the visibility given by the layout.
        if (user_2 != null) {
            List<String> roles2 = user_2.getRoles();

            // Same ranking as the list screen: 1 student, 2 teacher, 3 admin or tenant admin, with
            // the highest role winning.
            int status = 1;
            for (String rs : roles2) {

                if (rs.equals(ConstUtil.ADMIN) || rs.equals(ConstUtil.ADMIN_TENANT)) {
                    status = 3;
                    continue;
                }
                if (status < 2 && rs.equals(ConstUtil.TEACHER)) {
                    status = 2;
                    continue;
                }
            }



            if (status == 3) {
                teacher();
            } else if (status == 2) {
                teacher();
            } else {
                // Only students see their mastery tag; rank 2 or 3 hides it through teacher.
                iv_grasp.setVisibility(View.VISIBLE);
            }
        }
    }

    private void teacher() {
        iv_grasp.setVisibility(View.GONE);
    }

}
