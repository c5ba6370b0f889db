/*
 * Lists wrong answers per level from the level list passed in the intent, with one row for each
 * leading level that reached three stars. initView counts those leading entries and shows either
 * the empty layout or a list of exactly that length. Tapping row i opens the per-level
 * wrong-answers screen for level i+1.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.common.BaseSimpleActivity;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsMap;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 错题本
 */
public class PoetryWrongActivity extends BaseSimpleActivity {

  @BindView(R.id.rcv_poetry_wrong)
  RecyclerView rcvWrong;
  @BindView(R.id.rl_poetry_wrong_empty)
  RelativeLayout rlEmpty;

  private List<PoemsMap> poemsList;

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_poetry_wrong;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    // The key must match the one written by actionStartActivity.
    poemsList = (List<PoemsMap>) getIntent().getSerializableExtra("poemList");
    initView();
  }

  private void initView() {
    // count the leading levels that reached three stars
    Iterator<PoemsMap> iterator = poemsList.iterator();
    int count = 0;
    // The loop stops at the first entry without three stars. For stars 3, 3, 1, 3 the count is 2,
    // so the last entry is not listed; an empty list gives 0.
    while (iterator.hasNext() && iterator.next().getStar() == 3) {
      count++;
    }
    // With zero, only the empty layout is shown and the RecyclerView is never set up.
    if (count == 0) {
      rlEmpty.setVisibility(View.VISIBLE);
    } else {
      rlEmpty.setVisibility(View.GONE);
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
      rcvWrong.setLayoutManager(linearLayoutManager);
      WrongListAdapter adapter = new WrongListAdapter(this, poemsList, count);
      rcvWrong.setAdapter(adapter);
      // 1 is the vertical orientation constant, matching the linear layout manager's default
      // direction.
      rcvWrong.addItemDecoration(new DividerItemDecoration(this, 1));
    }
  }


  /**
   * Shows the first adCount entries of the shared list; entries past adCount are never bound.
   */
  class WrongListAdapter extends RecyclerView.Adapter<WrongListAdapter.ViewHolder> {

    private Context context;
    private int adCount;
    private List<PoemsMap> poemsMapList;

    public WrongListAdapter(Context context, List<PoemsMap> poemsMapList, int adCount) {
      this.poemsMapList = poemsMapList;
      this.context = context;
      this.adCount = adCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(context)
          .inflate(R.layout.item_poetry_wrong_list, parent, false);
      return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
      // The explanation line is hidden on every row.
      holder.tvExplain.setVisibility(View.GONE);
      // Every shown row is a three-star entry because of how adCount is counted, so the title
      // always comes from the entry's type name.
      if (poemsMapList.get(position).getStar() == 3) {
        holder.tvTitle.setText(poemsMapList.get(position).getType().getType());
      }

      holder.rlItem.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The level number is one-based, so row 0 opens level 1.
          PoetryLevelWrongActivity.actionStartActivity(PoetryWrongActivity.this, position+1);
        }
      });
    }

    @Override
    public int getItemCount() {
      return adCount;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

      TextView tvTitle, tvExplain;
      RelativeLayout rlItem;

      public ViewHolder(View view) {
        super(view);
        tvTitle = (TextView) view.findViewById(R.id.tv_item_wrong_title);
        tvExplain = (TextView) view.findViewById(R.id.tv_item_wrong_explain);
        rlItem = (RelativeLayout) view.findViewById(R.id.rl_item_wrong);
      }
    }
  }

  /**
   * The cast to Serializable means the caller must pass a serializable list implementation with
   * serializable elements.
   */
  public static void actionStartActivity(Context context, List<PoemsMap> list) {
    Intent intent = new Intent(context, PoetryWrongActivity.class);
    intent.putExtra("poemList", (Serializable) list);
    context.startActivity(intent);
  }
}
