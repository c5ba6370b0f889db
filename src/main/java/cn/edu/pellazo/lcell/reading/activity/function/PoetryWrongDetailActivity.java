/*
 * Shows the wrong questions carried in the launching intent as a vertical list through
 * WrongDetailAdapter. actionStart stores them under "wrongQuestions" and onCreate reads them back
 * before initView builds the list, so this screen must be started with that extra.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.WrongDetailAdapter;
import cn.edu.pellazo.lcell.reading.common.BaseSimpleActivity;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsWrongQuestions;

/**
 * 错题本选项卡详情
 */

public class PoetryWrongDetailActivity extends BaseSimpleActivity {

  @BindView(R.id.rcv_poetry_wrong_detail)
  RecyclerView rcvDetail;

  private PoemsWrongQuestions questions;


  @Override
  protected int getLayoutRes() {
    return R.layout.activity_poetry_wrong_detail;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This must be read before initView, which hands its wrong-question list to the adapter.
    questions = (PoemsWrongQuestions) getIntent().getSerializableExtra("wrongQuestions");
    initView();
  }

  private void initView() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    rcvDetail.setLayoutManager(linearLayoutManager);
    WrongDetailAdapter adapter = new WrongDetailAdapter(this, questions.getWrongQuestions());
    rcvDetail.setAdapter(adapter);
    rcvDetail.scrollToPosition(0);
  }

  /**
   * Launches this screen with the object stored under the key that onCreate reads back.
   */
  public static void actionStart(Context context, PoemsWrongQuestions wrongQuestions) {
    Intent intent = new Intent(context, PoetryWrongDetailActivity.class);
    intent.putExtra("wrongQuestions", wrongQuestions);
    context.startActivity(intent);
  }
}
