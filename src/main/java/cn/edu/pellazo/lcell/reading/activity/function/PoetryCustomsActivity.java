/*
 * Shows three checkpoints of one exercise type, each as a tile with a lock icon, a status text and
 * three star slots, plus a button that opens PoetryLevelWrongActivity. The checkpoint list and
 * typeId arrive as intent extras written by actionStartActivity. Both onCreate and onNewIntent
 * read these extras and call initView, which groups each tile's widgets into a CustomView and
 * paints the tile from the matching checkpoint. Clicking an unlocked tile opens
 * PoetryExerciseActivity for that checkpoint with its 1-based position; clicking a locked tile
 * shows UnableEnterDialog instead.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.common.BaseSimpleActivity;
import cn.edu.pellazo.lcell.reading.dialog.UnableEnterDialog;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PoetryCustomsActivity extends BaseSimpleActivity implements View.OnClickListener {

    @BindView(R.id.rl_poetry_customs_1)
    RelativeLayout rlCustom1;

    @BindView(R.id.rl_poetry_customs_2)
    RelativeLayout rlCustom2;

    @BindView(R.id.rl_poetry_customs_3)
    RelativeLayout rlCustom3;

    @BindView(R.id.tv_poetry_custom_1)
    TextView tvCustom1;

    @BindView(R.id.tv_poetry_custom_2)
    TextView tvCustom2;

    @BindView(R.id.tv_poetry_custom_3)
    TextView tvCustom3;

    @BindView(R.id.iv_customs_lock_1)
    ImageView ivLock1;

    @BindView(R.id.iv_customs_lock_2)
    ImageView ivLock2;

    @BindView(R.id.iv_customs_lock_3)
    ImageView ivLock3;

    @BindView(R.id.tv_poetry_wrong)
    TextView tvWrong;

    /**
     * Order matters: initView takes indices 0-2 for tile 1, 3-5 for tile 2 and 6-8 for tile 3,
     * matching the order of the ids listed here.
     */
    @BindViews({R.id.iv_star_1_1, R.id.iv_star_1_2, R.id.iv_star_1_3, R.id.iv_star_2_1, R.id.iv_star_2_2,
            R.id.iv_star_2_3, R.id.iv_star_3_1, R.id.iv_star_3_2, R.id.iv_star_3_3})
    List<ImageView> starList;

    /**
     * Read by index 0 to 2, so it must hold at least three checkpoints; an empty list is padded in
     * initView.
     */
    private List<PoemsMap.CheckPoint> pointList;
    private int typeId;

    private UnableEnterDialog dialog;

    /**
     * Tile widget groups whose index matches the pointList index of the checkpoint they show.
     */
    private List<CustomView> views = new ArrayList<>();
    boolean[] isActivated = new boolean[3];

    /**
     * Star backgrounds as inflated, in starList order, used to clear stars before each repaint.
     */
    private Drawable[] starBackgrounds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        typeId = intent.getIntExtra("typeId", 0);
        // An unchecked cast: the extra must be the checkpoint list that actionStartActivity stores
        // under "list".
        pointList = (List<PoemsMap.CheckPoint>) intent.getSerializableExtra("list");

        // initView dereferences the bound fields, so they must already be bound when
        // super.onCreate returns.
        initView();
    }

    private void initView() {
        // One dialog instance is shared by all three locked tiles.
        dialog = new UnableEnterDialog(this, 1, getString(R.string.poetry_unable_custom_tips));
        tvWrong.setOnClickListener(this);

        CustomView view1 = new CustomView(rlCustom1, tvCustom1, ivLock1, starList.get(0), starList.get(1), starList.get(2));
        CustomView view2 = new CustomView(rlCustom2, tvCustom2, ivLock2, starList.get(3), starList.get(4), starList.get(5));
        CustomView view3 = new CustomView(rlCustom3, tvCustom3, ivLock3, starList.get(6), starList.get(7), starList.get(8));
        views.add(view1);
        views.add(view2);
        views.add(view3);

        // An empty list is padded with three locked placeholders whose star is -1, so the loop can
        // still read indices 0 to 2; any other list must already hold at least three entries.
        if(pointList.size() == 0) {
            PoemsMap map = new PoemsMap();
            PoemsMap.CheckPoint checkPoint = map.new CheckPoint();
            checkPoint.setStar(-1);
            checkPoint.setUnlock(false);

            pointList.add(checkPoint);
            pointList.add(checkPoint);
            pointList.add(checkPoint);
        }

        if (starBackgrounds == null) {
            starBackgrounds = new Drawable[starList.size()];
            for (int j = 0; j < starList.size(); j++) {
                starBackgrounds[j] = starList.get(j).getBackground();
            }
        }

        for (int i = 0; i < 3; i++) {
            // Every tile gets the listener, locked or not, so onClick decides whether to open the
            // exercise or show the dialog.
            views.get(i).rlCustom.setOnClickListener(this);
            views.get(i).rlCustom.setActivated(false);
            isActivated[i] = false;
            for (int j = 0; j < 3; j++) {
                starList.get(i * 3 + j).setBackgroundDrawable(starBackgrounds[i * 3 + j]);
            }
            if (pointList.get(i).isUnlock()) {
                views.get(i).ivLock.setVisibility(View.GONE);
                isActivated[i] = true;

                // 闯关成功
                if (pointList.get(i).getStar() >= 2) {
                    // Two or more stars count as passed: the tile is activated and shows the pass
                    // text in yellow. With 1 star the tile goes to the else branch instead.
                    views.get(i).rlCustom.setActivated(true);
                    views.get(i).tvCustom.setTextColor(getResources().getColor(R.color.yellow_custom));
                    views.get(i).tvCustom.setText(getResources().getString(R.string.poetry_customs_pass));
                } else {
                    views.get(i).rlCustom.setActivated(false);
                    views.get(i).tvCustom.setTextColor(getResources().getColor(R.color.white));
                    // Below two stars, state 0 selects one status string and any other state
                    // selects the other.
                    if (pointList.get(i).getState() == 0) {
                        views.get(i).tvCustom.setText(getResources().getString(R.string.poetry_customs_make));
                    } else {
                        views.get(i).tvCustom.setText(getResources().getString(R.string.poetry_customs_not));
                    }
                }

                // 星星数量
                switch (pointList.get(i).getStar()) {
                    case 1:
                        // Lights as many leading slots as the star count, so star 2 lights star1
                        // and star2. A count of 0, -1 or above 3 lights none, and unlit slots keep
                        // their inflated background.
                        views.get(i).star1.setBackgroundResource(R.drawable.poetry_star_light);
                        break;
                    case 2:
                        views.get(i).star1.setBackgroundResource(R.drawable.poetry_star_light);
                        views.get(i).star2.setBackgroundResource(R.drawable.poetry_star_light);
                        break;
                    case 3:
                        views.get(i).star1.setBackgroundResource(R.drawable.poetry_star_light);
                        views.get(i).star2.setBackgroundResource(R.drawable.poetry_star_light);
                        views.get(i).star3.setBackgroundResource(R.drawable.poetry_star_light);
                        break;
                }
            } else {
                // Locked tiles show the lock and an empty status; their stars and activation stay
                // cleared.
                views.get(i).ivLock.setVisibility(View.VISIBLE);
                views.get(i).tvCustom.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_poetry_wrong:
                // The wrong-item screen is opened for the same typeId as this page.
                PoetryLevelWrongActivity.actionStartActivity(this, typeId);
                break;

            case R.id.rl_poetry_customs_1:
                if(pointList.get(0).isUnlock()) {
                    // The last argument is the tile's 1-based position: 1 here, and 2 and 3 for
                    // the next tiles.
                    PoetryExerciseActivity.actionStartActivity(this, pointList.get(0).getCheckPointId(),
                            typeId, 1);
                } else {
                    dialog.show();
                }
                break;

            case R.id.rl_poetry_customs_2:
                if(pointList.get(1).isUnlock()) {
                    PoetryExerciseActivity.actionStartActivity(this, pointList.get(1).getCheckPointId(), typeId, 2);
                } else {
                    dialog.show();
                }
                break;

            case R.id.rl_poetry_customs_3:
                if(pointList.get(2).isUnlock()) {
                    PoetryExerciseActivity.actionStartActivity(this, pointList.get(2).getCheckPointId(), typeId, 3);
                } else {
                    dialog.show();
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.d("PoetryCustomsLog", "onNewIntent()");
        // Storing the new intent keeps getIntent in step with the extras read below.
        setIntent(intent);

        typeId = intent.getIntExtra("typeId", 0);
        pointList = (List<PoemsMap.CheckPoint>) intent.getSerializableExtra("list");

        // Repaints every tile from the new list. initView also appends three more CustomView
        // objects to views on each call, while its loop keeps using the first three.
        initView();
    }

    /**
     * The cast means the caller's list must itself implement Serializable; the extra keys match
     * the ones read in onCreate and onNewIntent.
     */
    public static void actionStartActivity(Context context, List<PoemsMap.CheckPoint> pointList, int typeId) {
        Intent intent = new Intent(context, PoetryCustomsActivity.class);
        intent.putExtra("list", (Serializable) pointList);
        intent.putExtra("typeId", typeId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_poetry_customs;
    }

    /**
     * Groups the tile, status text, lock and three star views of one checkpoint so that initView
     * can address them by index.
     */
    class CustomView {
        RelativeLayout rlCustom;
        TextView tvCustom;
        ImageView ivLock;
        ImageView star1;
        ImageView star2;
        ImageView star3;

        private CustomView(RelativeLayout rlCustom, TextView tvCustom, ImageView ivLock,
                           ImageView star1, ImageView star2, ImageView star3) {
            this.rlCustom = rlCustom;
            this.tvCustom = tvCustom;
            this.ivLock = ivLock;
            this.star1 = star1;
            this.star2 = star2;
            this.star3 = star3;
        }
    }
}
