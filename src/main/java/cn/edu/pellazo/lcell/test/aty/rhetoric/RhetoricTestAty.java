/*
 * Shows six rhetoric levels as images whose artwork reflects the stars earned in each, and routes
 * taps to the ranking list, the error record or a level screen. onCreate wires the listeners and
 * keeps the token extra as a raw JSON string, which is forwarded unchanged to every screen it
 * opens. onResume asks the API for the level list each time the screen comes to the front.
 * onCompleted stores the list in the rhetoric field and repaints the six images by list index.
 * goToNext reads that same field to decide whether a level is unlocked, so taps on later levels do
 * nothing until a list has arrived.
 */
package cn.edu.pellazo.lcell.test.aty.rhetoric;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.test.R;
import cn.edu.pellazo.lcell.test.api.RhetoricApi;
import cn.edu.pellazo.lcell.test.aty.BaseAty;
import cn.edu.pellazo.lcell.test.bean.AccessToken;
import cn.edu.pellazo.lcell.test.bean.Rhetoric;
import cn.edu.pellazo.lcell.test.dialogs.ErrorDialog;
import cn.edu.pellazo.lcell.test.listener.UIRefreshListener;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class RhetoricTestAty extends BaseAty implements View.OnClickListener, UIRefreshListener {

    private TextView tvRankingList;
    private ImageView imgvLevelOne;
    private ImageView imgvLevelTwo;
    private ImageView imgvLevelThree;
    private ImageView imgvLevelFour;
    private ImageView imgvLevelFive;
    private ImageView imgvLevelSix;
    private RelativeLayout relativeBar;

    /**
     * Token JSON exactly as received; it is parsed only in onResume to build the request header.
     */
    private String token;
    /**
     * Last level list received; null until the first successful fetch, and left as it was after a
     * failure.
     */
    private Rhetoric rhetoric;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rhetoric_test_aty);
        relativeBar = (RelativeLayout) findViewById(R.id.aty_rhetoric_test_relative_bar);
        setImmerseLayout(relativeBar);
        setTransparentBarTextColor(true);
        tvRankingList = (TextView) findViewById(R.id.aty_rhetoric_test_tv_ranking_list);
        imgvLevelOne = (ImageView) findViewById(R.id.aty_rhetoric_test_imgv_level_one);
        imgvLevelTwo = (ImageView) findViewById(R.id.aty_rhetoric_test_imgv_level_two);
        imgvLevelThree = (ImageView) findViewById(R.id.aty_rhetoric_test_imgv_level_three);
        imgvLevelFour = (ImageView) findViewById(R.id.aty_rhetoric_test_imgv_level_four);
        imgvLevelFive = (ImageView) findViewById(R.id.aty_rhetoric_test_imgv_level_five);
        imgvLevelSix = (ImageView) findViewById(R.id.aty_rhetoric_test_imgv_level_six);
        findViewById(R.id.aty_rhetoric_test_imgv_back).setOnClickListener(this);
        findViewById(R.id.aty_rhetoric_test_tv_error_record).setOnClickListener(this);
        tvRankingList.setOnClickListener(this);
        imgvLevelOne.setOnClickListener(this);
        imgvLevelTwo.setOnClickListener(this);
        imgvLevelThree.setOnClickListener(this);
        imgvLevelFour.setOnClickListener(this);
        imgvLevelFive.setOnClickListener(this);
        imgvLevelSix.setOnClickListener(this);

        // Kept as a string so it can be passed on under the same "token" key without serializing
        // again.
        token = getIntent().getStringExtra("token");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate means stars earned in a level screen show up when
        // the user returns; a new API object is built on each resume.
        AccessToken accessToken = JSON.parseObject(token, AccessToken.class);
        new RhetoricApi(this, accessToken.getToken_type() + " " + accessToken.getAccess_token(), this)
                .rhetoric(this);
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen. Ranking list and error record open with the token. The six level
        // images map to positions 0 to 5.
        if (view.getId() == R.id.aty_rhetoric_test_imgv_back) {
            finish();
        } else if (view.getId() == R.id.aty_rhetoric_test_tv_ranking_list) {
            Intent intent = new Intent(this, RhetoricRankingListAty.class);
            intent.putExtra("token", token);
            startActivity(intent);
        } else if (view.getId() == R.id.aty_rhetoric_test_tv_error_record) {
            Intent intent = new Intent(this, ErrorRecordAty.class);
            intent.putExtra("token", token);
            startActivity(intent);
        } else if (view.getId() == R.id.aty_rhetoric_test_imgv_level_one) {
            // Positions are zero-based: level one is 0 and level six is 5.
            goToNext(0, token);
        } else if (view.getId() == R.id.aty_rhetoric_test_imgv_level_two) {
            goToNext(1, token);
        } else if (view.getId() == R.id.aty_rhetoric_test_imgv_level_three) {
            goToNext(2, token);
        } else if (view.getId() == R.id.aty_rhetoric_test_imgv_level_four) {
            goToNext(3, token);
        } else if (view.getId() == R.id.aty_rhetoric_test_imgv_level_five) {
            goToNext(4, token);
        } else if (view.getId() == R.id.aty_rhetoric_test_imgv_level_six) {
            goToNext(5, token);
        }
    }

    @Override
    public void onFailed(String url, int code, String response) {

    }

    @Override
    public void onCompleted(String url, String response) {
        if (url.contains("rhetoric")) {
            // The response is a bare JSON array, so it is wrapped as the value of a "list" key to
            // parse into Rhetoric, for example "[{...},{...}]" becomes {"list":[{...},{...}]}.
            rhetoric = JSON.parseObject("{\"list\":" + response + "}", Rhetoric.class);
            // Index i of the list drives level image i; entries past index 5 match no inner case
            // and change nothing.
            for (int i = 0; i < rhetoric.getList().size(); i++) {
                // Star values 1 to 3 pick the matching star artwork and -1 picks the not-passed
                // artwork; any other value, such as 0, leaves the image as it was.
                switch (rhetoric.getList().get(i).getStar()) {
                    case 1:
                        // For example, star 1 at index 3 sets level four's one-star image.
                        switch (i) {
                            case 0:
                                imgvLevelOne.setImageResource(R.mipmap.ic_level_one_1);
                                break;
                            case 1:
                                imgvLevelTwo.setImageResource(R.mipmap.ic_level_two_1);
                                break;
                            case 2:
                                imgvLevelThree.setImageResource(R.mipmap.ic_level_three_1);
                                break;
                            case 3:
                                imgvLevelFour.setImageResource(R.mipmap.ic_level_four_1);
                                break;
                            case 4:
                                imgvLevelFive.setImageResource(R.mipmap.ic_level_five_1);
                                break;
                            case 5:
                                imgvLevelSix.setImageResource(R.mipmap.ic_level_six_1);
                                break;
                        }
                        break;
                    // Same index-to-image mapping as above, with the two-star artwork; two stars
                    // still do not unlock the next level in goToNext.
                    case 2:
                        switch (i) {
                            case 0:
                                imgvLevelOne.setImageResource(R.mipmap.ic_level_one_2);
                                break;
                            case 1:
                                imgvLevelTwo.setImageResource(R.mipmap.ic_level_two_2);
                                break;
                            case 2:
                                imgvLevelThree.setImageResource(R.mipmap.ic_level_three_2);
                                break;
                            case 3:
                                imgvLevelFour.setImageResource(R.mipmap.ic_level_four_2);
                                break;
                            case 4:
                                imgvLevelFive.setImageResource(R.mipmap.ic_level_five_2);
                                break;
                            case 5:
                                imgvLevelSix.setImageResource(R.mipmap.ic_level_six_2);
                                break;
                        }
                        break;
                    // Three-star artwork; this is the star count goToNext requires before it opens
                    // the following level.
                    case 3:
                        switch (i) {
                            case 0:
                                imgvLevelOne.setImageResource(R.mipmap.ic_level_one_3);
                                break;
                            case 1:
                                imgvLevelTwo.setImageResource(R.mipmap.ic_level_two_3);
                                break;
                            case 2:
                                imgvLevelThree.setImageResource(R.mipmap.ic_level_three_3);
                                break;
                            case 3:
                                imgvLevelFour.setImageResource(R.mipmap.ic_level_four_3);
                                break;
                            case 4:
                                imgvLevelFive.setImageResource(R.mipmap.ic_level_five_3);
                                break;
                            case 5:
                                imgvLevelSix.setImageResource(R.mipmap.ic_level_six_3);
                                break;
                        }
                        break;
                    // The not-passed artwork for that level; goToNext treats -1 as locked for the
                    // next level.
                    case -1:
                        switch (i) {
                            case 0:
                                imgvLevelOne.setImageResource(R.mipmap.ic_level_one_no_pass);
                                break;
                            case 1:
                                imgvLevelTwo.setImageResource(R.mipmap.ic_level_two_no_pass);
                                break;
                            case 2:
                                imgvLevelThree.setImageResource(R.mipmap.ic_level_three_no_pass);
                                break;
                            case 3:
                                imgvLevelFour.setImageResource(R.mipmap.ic_level_four_no_pass);
                                break;
                            case 4:
                                imgvLevelFive.setImageResource(R.mipmap.ic_level_five_no_pass);
                                break;
                            case 5:
                                imgvLevelSix.setImageResource(R.mipmap.ic_level_six_no_pass);
                                break;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Levels after the first need a loaded list; taps on them are ignored until the first fetch
     * succeeds.
     */
    private void goToNext(int position, String accessToken) {
        // Level one needs no list, so it opens even before the first fetch returns.
        if (position != 0 && rhetoric == null) {
            return;
        }
        // Level n+1 opens only when level n has at least 3 stars: position 2 checks list index 1,
        // and a star of 2 or -1 there shows the locked-level dialog instead.
        if (position == 0 || rhetoric.getList().get(position - 1).getStar() != -1 && rhetoric.getList().get(position - 1).getStar() >= 3) {
            // The level screen gets the raw token and the zero-based position.
            Intent intent = new Intent(this, RhetoricNextAty.class);
            intent.putExtra("token", accessToken);
            intent.putExtra("position", position);
            startActivity(intent);
        } else {
            // The dialog tells the user that the previous level must be passed first.
            new ErrorDialog(this, "上一级闯关成功才能解锁继续闯关哦！", R.mipmap.ic_error, null).show();
        }
    }
}
