/*
 * Shows six poetry test levels as tiles, each with a lock icon, a label and up to three stars, and
 * opens a level only when the server data marks it reachable. onCreate inflates one tile view into
 * each of six frame layouts, and every onStart refetches the level list so updateUi can set locks
 * and stars by index. The same index i links arrayLevel, layoutList, levelList, isActivated and
 * the fetched poemsList, so their orders must match. A tap on an unlocked tile starts the level
 * screen, a locked tile shows a dialog, and the wrong-answers text opens the wrong-answers list
 * with the fetched data.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.FunctionApi;
import cn.edu.pellazo.lcell.reading.common.BaseSimpleActivity;
import cn.edu.pellazo.lcell.reading.dialog.UnableEnterDialog;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsMap;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PoetryTestLevelActivity extends BaseSimpleActivity implements View.OnClickListener {

  @BindView(R.id.aty_poetry_test_tv_ranking_list)
  TextView tvRankingList;
  @BindView(R.id.fl_poetry_xc)
  FrameLayout flXc;
  @BindView(R.id.fl_poetry_jr)
  FrameLayout flJr;
  @BindView(R.id.fl_poetry_js)
  FrameLayout flJs;
  @BindView(R.id.fl_poetry_th)
  FrameLayout flTh;
  @BindView(R.id.fl_poetry_by)
  FrameLayout flBy;
  @BindView(R.id.fl_poetry_zy)
  FrameLayout flZy;
  @BindView(R.id.tv_poetry_wrong)
  TextView tvWrong;

  private int arrayId[] = {R.id.fl_poetry_xc, R.id.fl_poetry_jr, R.id.fl_poetry_js, R.id.fl_poetry_th, R.id.fl_poetry_by,
      R.id.fl_poetry_zy};

  /**
   * Tile labels in the same order as layoutList; tile i is labelled arrayLevel[i].
   */
  private String arrayLevel[] = {"秀才级", "举人级", "进士级", "探花级", "榜眼级", "状元级"};

  /**
   * One holder per tile, index-aligned with layoutList and filled once in initView.
   */
  private List<PoetryLevel> levelList;
  /**
   * Latest server response; it is null until the first successful fetch and is indexed by tile
   * position in onClick.
   */
  private List<PoemsMap> poemsList;

  /**
   * Per-tile unlocked flags written by updateUi; all stay false until data arrives, so early taps
   * show the locked dialog.
   */
  private boolean isActivated[] = new boolean[6];
  private UnableEnterDialog dialog;

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_poetry_test_level;
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Fetching here rather than in onCreate refreshes locks and stars each time the user comes
    // back from a level.
    uploadData();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initView must run before any response reaches updateUi, because updateUi reads levelList.
    initView();

    tvRankingList.setOnClickListener(this);
  }

  /**
   * Asynchronous request for the level list; a null body shows the failure toast and leaves the
   * tiles as they were.
   */
  private void uploadData() {
    RetrofitHelper.createApi(FunctionApi.class, this).getPoetryLevel()
        .enqueue(new Callback<List<PoemsMap>>() {
          @Override
          public void onResponse(Call<List<PoemsMap>> call, Response<List<PoemsMap>> response) {
            poemsList = response.body();
            if (poemsList == null) {
              ToastUtil.getInstance().showToast("获取数据失败");
            } else {
              updateUi();
            }
          }

          @Override
          public void onFailure(Call<List<PoemsMap>> call, Throwable t) {
            ToastUtil.getInstance().showToast("获取数据失败");
          }
        });
  }

  /**
   * Maps entry i's star value onto tile i: any value of 0 or more unlocks it and a negative value
   * locks it. Stars light cumulatively, so star 2 lights star1 and star2, while star 0 unlocks
   * with no star lit. Lit stars are never reset here, so a tile keeps stars lit on an earlier
   * refresh.
   */
  private void updateUi() {
    for (int i = 0; i < poemsList.size(); i++) {
      if (poemsList.get(i).getStar() >= 0) {
        levelList.get(i).ivLock.setActivated(true);
        levelList.get(i).tvLevel.setActivated(true);
        isActivated[i] = true;
        if (poemsList.get(i).getStar() == 1) {
          levelList.get(i).ivStart1.setBackgroundResource(R.drawable.poetry_star_light);
        } else if (poemsList.get(i).getStar() == 2) {
          levelList.get(i).ivStart1.setBackgroundResource(R.drawable.poetry_star_light);
          levelList.get(i).ivStart2.setBackgroundResource(R.drawable.poetry_star_light);
        } else if (poemsList.get(i).getStar() == 3) {
          levelList.get(i).ivStart1.setBackgroundResource(R.drawable.poetry_star_light);
          levelList.get(i).ivStart2.setBackgroundResource(R.drawable.poetry_star_light);
          levelList.get(i).ivStart3.setBackgroundResource(R.drawable.poetry_star_light);
        }
      } else {
        levelList.get(i).ivLock.setActivated(false);
        levelList.get(i).tvLevel.setActivated(false);
        isActivated[i] = false;
      }
    }
  }

  /**
   * Frame containers in tile order; initView appends to it, so it holds six entries after one
   * onCreate.
   */
  private List<FrameLayout> layoutList = new ArrayList<>();

  private void initView() {
    // One dialog is reused for every tap on a locked tile.
    dialog = new UnableEnterDialog(this, 0, getResources().getString(R.string.poetry_unable_level_tips));
    tvWrong.setOnClickListener(this);


    layoutList.add(flXc);
    layoutList.add(flJr);
    layoutList.add(flJs);
    layoutList.add(flTh);
    layoutList.add(flBy);
    layoutList.add(flZy);
    levelList = new ArrayList<>();
    for (int i = 0; i < 6; i++) {
      // With a null parent the inflated root's layout_* attributes are not applied; addView below
      // gives it the frame's default layout params.
      View view = LayoutInflater.from(this).inflate(R.layout.layout_poetry_level, null);
      PoetryLevel level = new PoetryLevel();
      level.ivLock = (ImageView) view.findViewById(R.id.iv_poetry_lock);
      level.tvLevel = (TextView) view.findViewById(R.id.tv_poetry_level);
      level.ivStart1 = (ImageView) view.findViewById(R.id.iv_poetry_star1);
      level.ivStart2 = (ImageView) view.findViewById(R.id.iv_poetry_star2);
      level.ivStart3 = (ImageView) view.findViewById(R.id.iv_poetry_star3);

      level.tvLevel.setText(arrayLevel[i]);
      levelList.add(level);


      layoutList.get(i).addView(view);
      // The listener sits on the frame, not on the inflated child, which is why onClick switches
      // on the frame ids.
      layoutList.get(i).setOnClickListener(this);
    }
  }

  /**
   * Keeps one tile's views so updateUi can change them without repeating view lookups.
   */
  class PoetryLevel {
    ImageView ivLock;
    TextView tvLevel;

    ImageView ivStart1;
    ImageView ivStart2;
    ImageView ivStart3;
  }

  /**
   * A level tile checks isActivated[i], then passes entry i's check point and type id to the level
   * screen. A true flag is only ever set from poemsList, so entry i exists whenever it is read
   * here.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.aty_poetry_test_tv_ranking_list:
        startActivity(new Intent(this, PoemRankingListAty.class));
        break;
      case R.id.fl_poetry_xc:
        if (isActivated[0]) {
          PoetryCustomsActivity.actionStartActivity(this, poemsList.get(0).getCheckPoint(), poemsList.get(0).getType().getTypeId());
        } else {
          dialog.show();
        }
        break;
      case R.id.fl_poetry_jr:
        if (isActivated[1]) {
          PoetryCustomsActivity.actionStartActivity(this, poemsList.get(1).getCheckPoint(), poemsList.get(1).getType().getTypeId());
        } else {
          dialog.show();
        }
        break;
      case R.id.fl_poetry_js:
        if (isActivated[2]) {
          PoetryCustomsActivity.actionStartActivity(this, poemsList.get(2).getCheckPoint(), poemsList.get(2).getType().getTypeId());
        } else {
          dialog.show();
        }
        break;
      case R.id.fl_poetry_th:
        if (isActivated[3]) {
          PoetryCustomsActivity.actionStartActivity(this, poemsList.get(3).getCheckPoint(), poemsList.get(3).getType().getTypeId());
        } else {
          dialog.show();
        }
        break;
      case R.id.fl_poetry_by:
        if (isActivated[4]) {
          PoetryCustomsActivity.actionStartActivity(this, poemsList.get(4).getCheckPoint(), poemsList.get(4).getType().getTypeId());
        } else {
          dialog.show();
        }
        break;
      case R.id.fl_poetry_zy:
        if (isActivated[5]) {
          PoetryCustomsActivity.actionStartActivity(this, poemsList.get(5).getCheckPoint(), poemsList.get(5).getType().getTypeId());
        } else {
          dialog.show();
        }
        break;
      case R.id.tv_poetry_wrong:
        // The whole fetched list goes to the wrong-answers screen, which reads it back as a
        // serializable extra.
        PoetryWrongActivity.actionStartActivity(this, poemsList);
        break;
    }
  }
}
