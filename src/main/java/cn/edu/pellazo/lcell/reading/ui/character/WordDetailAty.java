/*
 * Shows the details of one Chinese character, loaded over Retrofit for the wordId intent extra.
 * onCreate starts the request with this activity as its callback. onResponse keeps the result in
 * entity and fills every view: title, animated image, pinyin, structure, radical, similar
 * characters, stroke count and numbered meanings. The continue button opens the story screen only
 * after a result with a story URL has arrived, and onDestroy cancels the pending call.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.MyWordDetailAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.WordDetailEntity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WordDetailAty extends WordBaseAty implements Callback<WordDetailEntity> {

    @BindView(R.id.aty_word_detail_tv_title)
    TextView tvTitle;
    @BindView(R.id.aty_word_detail_imgv_word)
    ImageView imgvWord;
    @BindView(R.id.aty_word_detail_tv_spell)
    TextView tvSpell;
    @BindView(R.id.aty_word_detail_tv_structure)
    TextView tvStructure;
    @BindView(R.id.aty_word_detail_tv_part)
    TextView tvPart;
    @BindView(R.id.aty_word_detail_tv_similar)
    TextView tvSimilar;
    @BindView(R.id.aty_word_detail_tv_draw)
    TextView tvDraw;
    @BindView(R.id.aty_word_detail_recycler_words)
    RecyclerView recyclerView;

    @BindView(R.id.aty_word_detail_tv_word_two)
    TextView tvWordTwo;
    @BindView(R.id.aty_word_detail_tv_word_meaning)
    TextView tvWordMeaning;
    @BindView(R.id.aty_word_detail_tv_label_two)
    TextView tvLabelTwo;
    @BindView(R.id.aty_word_detail_tv_word_other)
    TextView tvWordOther;
    @BindView(R.id.aty_word_detail_tv_word_other_meaning)
    TextView tvOtherMeaning;

    /**
     * Null until a response with a body arrives; the continue button checks it.
     */
    private WordDetailEntity entity;
    /**
     * Kept so that onDestroy can cancel it.
     */
    private Call<WordDetailEntity> call;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_detail_aty);
        ButterKnife.bind(this);

        String wordId = getIntent().getStringExtra("wordId");
        call = RetrofitHelper
                .createApi(GroupApi.class, this)
                .getWordDetail(wordId);
        call.enqueue(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a request still in flight once the activity is gone. The call is always created in
        // onCreate, so it is not null here.
        call.cancel();
    }

    @OnClick({R.id.aty_word_detail_imgv_back, R.id.aty_word_detail_btn_continue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aty_word_detail_imgv_back:
                finish();
                break;
            case R.id.aty_word_detail_btn_continue:
                // Does nothing until the detail has loaded with a story URL. It forwards wordId
                // and from from this activity's own intent.
                if(entity != null && !TextUtils.isEmpty(entity.getStoryUrl())) {
                    Intent intent = new Intent(this, WordStoryAty.class);
                    intent.putExtra("story", entity.getStoryUrl());
                    intent.putExtra("word", entity.getWord());
                    intent.putExtra("wordId", getIntent().getStringExtra("wordId"));
                    intent.putExtra("from", getIntent().getStringExtra("from"));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onResponse(Call<WordDetailEntity> call, Response<WordDetailEntity> response) {
        entity = response.body();
        // An empty body leaves the views as laid out and entity null.
        if(entity == null) return;
        if(entity.getWord() != null) {
            tvTitle.setText("让我们一起来学习“" + entity.getWord() + "”字吧！");
        }

        if(!TextUtils.isEmpty(entity.getGifUrl())) {
            Glide.with(this).load(entity.getGifUrl()).into(imgvWord);
        }

        String pinyins = "";
        List<String> meaningList = new ArrayList<>();
        List<String> meaningList2 = new ArrayList<>();
        // Each reading adds its pinyin plus a space, and its meaning is split on "@@". The first
        // reading fills meaningList, and all later readings go together into meaningList2. For
        // example, readings (p1, "x@@y") and (p2, "z") give "p1 p2 ", [x, y] and [z].
        for(int i=0;i<entity.getPinYins().size();i++) {
            pinyins += entity.getPinYins().get(i).getPinYin() + " ";
            String meaning = entity.getPinYins().get(i).getMeaning();
            String[] means = meaning.split("@@");
            if(i == 0)
                meaningList.addAll(Arrays.asList(means));
            else
                meaningList2.addAll(Arrays.asList(means));
        }
        tvSpell.setText(pinyins);
        tvSpell.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/simsun.ttc"));

        SpannableString spannableString = new SpannableString("结构：" + entity.getStructure());
        // Range 0..2 bolds only the two-character label, leaving the colon and value plain; the
        // stroke label below uses 0..3 because it is three characters long.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvStructure.setText(spannableString);

        SpannableString spannableString1 = new SpannableString("部首：" + entity.getRadical());
        spannableString1.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPart.setText(spannableString1);

        tvSimilar.setText("含有“" + entity.getRadical() + "”的其他汉字：");
        //设置recycler
        MyWordDetailAdapter adapter = new MyWordDetailAdapter(this, entity.getSimilars());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        SpannableString spannableString2 = new SpannableString("总笔画：" + entity.getStrokes());
        spannableString2.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvDraw.setText(spannableString2);

        // Reads the first reading without a size check, so at least one pinyin entry is expected.
        tvWordTwo.setText(entity.getWord() + " " + entity.getPinYins().get(0).getPinYin());
        tvWordTwo.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/simsun.ttc"));
        StringBuilder stringBuilder = new StringBuilder();
        // Numbers each meaning in red from 1 and ends each with a line break. For example, [x, y]
        // becomes "1 x", then "2 y".
        for(int i=0;i<meaningList.size();i++) {
            stringBuilder.append("<font color=\"#FF0000\">" + (i + 1) + "</font> " + meaningList.get(i) + "<br/>");
        }
        tvWordMeaning.setText(Html.fromHtml(stringBuilder.toString()));

        // The second block appears only when later readings exist. Its heading shows only the
        // second pinyin, but meanings from every later reading are numbered as one list.
        if(!meaningList2.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for(int i=0;i<meaningList2.size();i++) {
                builder.append("<font color=\"#FF0000\">" + (i + 1) + "</font> " + meaningList2.get(i) + "<br/>");
            }
            // These views are only ever made visible here.
            tvLabelTwo.setVisibility(View.VISIBLE);
            tvWordOther.setVisibility(View.VISIBLE);
            tvOtherMeaning.setVisibility(View.VISIBLE);

            tvWordOther.setText(entity.getWord() + " " + entity.getPinYins().get(1).getPinYin());
            tvWordOther.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/simsun.ttc"));

            tvOtherMeaning.setText(Html.fromHtml(builder.toString()));
        }
    }

    @Override
    public void onFailure(Call<WordDetailEntity> call, Throwable t) {

    }
}
