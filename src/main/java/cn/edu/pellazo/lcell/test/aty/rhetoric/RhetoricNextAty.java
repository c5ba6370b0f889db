/*
 * Shows the three levels of one rhetoric part, chosen by the "position" extra, as images that
 * reflect each level's star count, and opens the quiz screen for a level once it is unlocked.
 * onResume fetches the part list through RhetoricApi each time the screen comes back into view, so
 * stars earned in RhetoricDetailAty appear on return. onCompleted stores the chosen part in
 * listBean and draws the images with initView, and goToDetail does nothing until that data has
 * arrived.
 */
package cn.edu.pellazo.lcell.test.aty.rhetoric;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.edu.pellazo.lcell.test.R;
import cn.edu.pellazo.lcell.test.api.RhetoricApi;
import cn.edu.pellazo.lcell.test.aty.BaseAty;
import cn.edu.pellazo.lcell.test.bean.AccessToken;
import cn.edu.pellazo.lcell.test.bean.Rhetoric;
import cn.edu.pellazo.lcell.test.dialogs.ErrorDialog;
import cn.edu.pellazo.lcell.test.listener.UIRefreshListener;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 修辞练兵场 -- 修辞详情列表 Activity
 */

public class RhetoricNextAty extends BaseAty implements View.OnClickListener, UIRefreshListener {

    private RelativeLayout relativeBar;
    private ImageView imgvOne, imgvTwo, imgvThree;
    private String token;
    /**
     * Images indexed by star count 0 to 3; index 4, present only in the second and third arrays,
     * is the locked image.
     */
    private int[] partOne = {R.mipmap.ic_rhetoric_next_one_0,
            R.mipmap.ic_rhetoric_next_one_1,
            R.mipmap.ic_rhetoric_next_one_2,
            R.mipmap.ic_rhetoric_next_one_3
    };
    private int[] partTwo = {R.mipmap.ic_rhetoric_next_two_0,
            R.mipmap.ic_rhetoric_next_two_1,
            R.mipmap.ic_rhetoric_next_two_2,
            R.mipmap.ic_rhetoric_next_two_3,
            R.mipmap.ic_rhetoric_next_two_lock
    };
    private int[] partThree = {R.mipmap.ic_rhetoric_next_three_0,
            R.mipmap.ic_rhetoric_next_three_1,
            R.mipmap.ic_rhetoric_next_three_2,
            R.mipmap.ic_rhetoric_next_three_3,
            R.mipmap.ic_rhetoric_next_three_lock
    };
    /**
     * The part picked by levelPosition from the last response; it stays null until data arrives,
     * which goToDetail checks.
     */
    private Rhetoric.ListBean listBean;
    private int levelPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rhetoric_next_aty);

        relativeBar = (RelativeLayout) findViewById(R.id.aty_rhetoric_next_relative_bar);
        setImmerseLayout(relativeBar);
        setTransparentBarTextColor(true);

        findViewById(R.id.aty_rhetoric_next_imgv_back).setOnClickListener(this);

        imgvOne = (ImageView) findViewById(R.id.aty_rhetoric_next_imgv_one);
        imgvTwo = (ImageView) findViewById(R.id.aty_rhetoric_next_imgv_two);
        imgvThree = (ImageView) findViewById(R.id.aty_rhetoric_next_imgv_three);

        imgvOne.setOnClickListener(this);
        imgvTwo.setOnClickListener(this);
        imgvThree.setOnClickListener(this);

        token = getIntent().getStringExtra("token");
        levelPosition = getIntent().getIntExtra("position", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
        AccessToken accessToken = JSON.parseObject(token, AccessToken.class);
        new RhetoricApi(this, accessToken.getToken_type() + " " + accessToken.getAccess_token(), this).rhetoric(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.aty_rhetoric_next_imgv_back) { // 返回键
            finish();
        } else if (v.getId() == R.id.aty_rhetoric_next_imgv_one) {
            goToDetail(0);
        } else if (v.getId() == R.id.aty_rhetoric_next_imgv_two) {
            goToDetail(1);
        } else if (v.getId() == R.id.aty_rhetoric_next_imgv_three) {
            goToDetail(2);
        }
    }

    @Override
    public void onCompleted(String url, String result) {
        if (url.contains("rhetoric")) {
            Rhetoric rhetoric = JSON.parseObject("{\"list\":" + result + "}", Rhetoric.class);
            // levelPosition indexes the list of parts in the response.
            listBean = rhetoric.getList().get(levelPosition);
            // Level i drives image i, and a level past the third falls to the default branch and
            // redraws the first image.
            for (int i = 0; i < listBean.getLevels().size(); i++) {
                Rhetoric.ListBean.LevelsBean levelsBean = listBean.getLevels().get(i);
                switch (i) {
                    case 0:
                        initView(0, partOne, imgvOne, levelsBean);
                        break;
                    case 1:
                        initView(1, partTwo, imgvTwo, levelsBean);
                        break;
                    case 2:
                        initView(2, partThree, imgvThree, levelsBean);
                        break;
                    default:
                        initView(0, partOne, imgvOne, levelsBean);
                        break;
                }
            }
        }
        removeDialog();
    }

    @Override
    public void onFailed(String url, int errorCode, String error) {
        removeDialog();
        new ErrorDialog(RhetoricNextAty.this, error, R.mipmap.ic_error_yell, null).show();
    }

    /**
     * 初始化修辞总实力所显示的图片
     * @param position 虚拟位置只有三个，0 1 2，代表三部分
     * @param part 代表第几部分的图片数组
     * @param imageView 代表第几部分的 ImageView
     * @param bean 代表这一部分的数据
     */
    private void initView(int position, int[] part, ImageView imageView, Rhetoric.ListBean.LevelsBean bean) {
        // A star value of -1 shows the locked image, except for the first level, which has no
        // locked image and shows its 0-star one. Values 0 to 3 pick part[star], and any other
        // value leaves the image unchanged.
        switch (bean.getStar()) {
            case -1:
                if (position == 0) {
                    imageView.setImageResource(part[0]);
                } else {
                    imageView.setImageResource(part[4]);
                }
                break;
            case 0:
                imageView.setImageResource(part[0]);
                break;
            case 1:
                imageView.setImageResource(part[1]);
                break;
            case 2:
                imageView.setImageResource(part[2]);
                break;
            case 3:
                imageView.setImageResource(part[3]);
                break;
        }
    }

    /**
     * 跳转详情
     * @param position 虚拟位置只有三个，0 1 2，代表三部分
     */
    private void goToDetail(int position) {
        // 数据尚未加载时不跳转
        if (listBean == null) {
            return;
        }
        // The first level is always open; any other level opens only when the level before it has
        // at least 2 stars.
        if (position == 0 || listBean.getLevels().get(position - 1).getStar() >= 2) {
            // The ids run from this level to the last one: level ids [7, 8, 9] with position 1
            // give [8, 9], and the quiz screen queries only the first of them.
            ArrayList<Integer> idList = new ArrayList<>();
            for (int i = position; i < listBean.getLevels().size(); i++) {
                idList.add(listBean.getLevels().get(i).getId());
            }
            Intent intent = new Intent(this, RhetoricDetailAty.class);
            // The token JSON and part index travel on to the quiz screen, which passes them on to
            // the result screen.
            intent.putExtra("token", token);
            intent.putExtra("position", levelPosition);
            intent.putExtra("id", listBean.getLevels().get(position).getId());
            intent.putIntegerArrayListExtra("ids", idList);
            startActivity(intent);
        } else {
            new ErrorDialog(RhetoricNextAty.this, "上一关需获得2颗星星以上，才能解锁\n继续闯关哦！", R.mipmap.ic_error_yell, null).show();
        }
    }
}
