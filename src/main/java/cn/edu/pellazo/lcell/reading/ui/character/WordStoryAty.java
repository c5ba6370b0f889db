/*
 * Shows a picture about a character's story. onCreate puts the word into a question in the title
 * and loads the story extra into the image view with Glide, which fetches it in the background.
 * Back returns to the screen named by the from extra. Continue moves on to WordSentenceAty with
 * the word, wordId and from extras.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.ReportSeachActivity;

import com.bumptech.glide.Glide;

/**
 * 汉字故事图片
 */
public class WordStoryAty extends WordBaseAty {
    @BindView(R.id.aty_word_story_tv_title)
    TextView tvTitle;
    @BindView(R.id.aty_word_story_imgv_picture)
    ImageView imgvPicture;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_story_aty);
        ButterKnife.bind(this);
        String word = getIntent().getStringExtra("word");
        String story = getIntent().getStringExtra("story");
        // A missing word extra appears as null in the title.
        tvTitle.setText("你知道古时候的“"+word+"”还有什么故事吗？");
        // Glide.with(this) ties the load to this activity's lifecycle, so the load is cancelled
        // when the activity is destroyed.
        Glide.with(this).load(story).into(imgvPicture);
    }

    @OnClick({ R.id.aty_word_detail_imgv_back, R.id.aty_word_story_btn_back,
        R.id.aty_word_story_btn_continue })
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon is matched by aty_word_detail_imgv_back, so the story layout must
            // contain that id.
            case R.id.aty_word_detail_imgv_back:
                if ("CharacterWallActivity".equals(getIntent().getStringExtra("from"))) {
                    CharacterWallActivity.startActivity(this);
                } else if ("VocabularyListActivity".equals(getIntent().getStringExtra("from"))) {
                    VocabularyListActivity.startActivity(this);
                } else if ("ReportSearchActivity".equals(getIntent().getStringExtra("from"))) {
                    ReportSeachActivity.startActivity(this);
                } else {
                    finish();
                }
                break;
            case R.id.aty_word_story_btn_back:
                finish();
                break;
            case R.id.aty_word_story_btn_continue:
                // wordId is passed on even though this screen does not read it, because
                // WordSentenceAty uses it to request the examples.
                Intent intent = new Intent(this, WordSentenceAty.class);
                intent.putExtra("word", getIntent().getStringExtra("word"));
                intent.putExtra("wordId", getIntent().getStringExtra("wordId"));
                intent.putExtra("from", getIntent().getStringExtra("from"));
                startActivity(intent);
                break;
        }
    }

}
