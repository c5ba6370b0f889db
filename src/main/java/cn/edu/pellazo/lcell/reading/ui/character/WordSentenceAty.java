/*
 * Shows where a practiced character appears in example sentences and book chapters, and lets the
 * user open a chapter as an EPUB. onCreate reads the word and wordId extras, sets the prompt and
 * asks GroupApi for the examples. The activity is its own Retrofit callback, so onResponse fills
 * both lists and registers itself for chapter taps. A chapter tap checks storage permission, then
 * opens the local copy or downloads it first through FileUtil. The back and continue buttons carry
 * the word, wordId and from extras along the screen chain.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.ReportSeachActivity;
import cn.edu.pellazo.lcell.reading.adapter.WordSentenceChapterAdapter;
import cn.edu.pellazo.lcell.reading.adapter.WordSentenceExampleAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.WordSentenceEntity;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.widget.LinearListView;

import com.gallelio.activity.FolioActivity;
import com.gallelio.model.EpubSourceType;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WordSentenceAty extends WordBaseAty implements Callback<WordSentenceEntity>,
    WordSentenceChapterAdapter.OnItemClickListener {
    @BindView(R.id.aty_word_sentence_tv_title)
    TextView tvTitle;
    @BindView(R.id.aty_word_sentence_list_example)
    LinearListView listExample;
    @BindView(R.id.aty_word_sentence_list_chapter)
    LinearListView listChapter;
    /**
     * Request code sent with the storage permission request so its result can be matched to it.
     */
    private static final int GALLERY_REQUEST = 102;
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_sentence_aty);
        ButterKnife.bind(this);
        // The word extra is quoted inside the prompt, and a missing extra shows up as the text
        // null.
        tvTitle.setText("“"+getIntent().getStringExtra("word")+"”字很调皮，它躲到句子和篇章中了，"
            +"\n你能够找到它，并把它读对吗？快去读一读吧！");
        String wordId = getIntent().getStringExtra("wordId");
        // enqueue runs the request in the background, and Retrofit on Android delivers onResponse
        // or onFailure on the main thread, so the adapters can be set on the views directly.
        RetrofitHelper.createApi(GroupApi.class, this).getWordExample(wordId)
            .enqueue(this);
    }

    @OnClick({ R.id.aty_word_sentence_imgv_back, R.id.aty_word_sentence_btn_back,
        R.id.aty_word_sentence_btn_continue })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aty_word_sentence_imgv_back:
                // The from extra names the screen that started the character flow, and the back
                // icon restarts it. For example, from = VocabularyListActivity starts
                // VocabularyListActivity, while any other or missing value only finishes this
                // activity.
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
            case R.id.aty_word_sentence_btn_back:
                finish();
                break;
            case R.id.aty_word_sentence_btn_continue:
                // Forwards all three extras so the practice screen can offer the same return
                // route.
                Intent intent = new Intent(this, WordPracticeAty.class);
                intent.putExtra("word", getIntent().getStringExtra("word"));
                intent.putExtra("wordId", getIntent().getStringExtra("wordId"));
                intent.putExtra("from", getIntent().getStringExtra("from"));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResponse(Call<WordSentenceEntity> call, Response<WordSentenceEntity> response) {
        WordSentenceEntity wordSentenceEntity = response.body();
        if (wordSentenceEntity == null) return;
        WordSentenceExampleAdapter adapter = new WordSentenceExampleAdapter(
            wordSentenceEntity.getWordName(), wordSentenceEntity.getExampleSentence());
        listExample.setAdapter(adapter);
        WordSentenceChapterAdapter adapter1 = new WordSentenceChapterAdapter(wordSentenceEntity.getChapter());
        listChapter.setAdapter(adapter1);
        adapter1.setOnItemClickListener(this);
    }

    /**
     * Failures are ignored, so both lists stay empty.
     */
    @Override
    public void onFailure(Call<WordSentenceEntity> call, Throwable t) {
    }

    @Override
    public void onChapterItemClickListener(String id, String file, String fileName) {
        // Without write access the permission is only requested, and nothing opens on this tap, so
        // the chapter must be tapped again after granting.
        if (ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, WRITE_EXTERNAL_STORAGE_PERMS, GALLERY_REQUEST);
        } else {
            // The chapter id names the local file: id abc maps to yueyeya/books/abc.epub under
            // external storage.
            File bookPath = new File(Environment.getExternalStorageDirectory()
                + "/yueyeya/books/" + id + ".epub");
            if (bookPath.exists()) {
                openEpub(id, fileName, id + ".epub");
            } else {//未下载或者下载未完成
                getDataBookInfo(id, fileName);
            }
        }
    }

    /**
     * Returns quietly for an empty id. Otherwise it builds a Book whose url and file both take the
     * given value and passes it to FileUtil, which opens the book on success and shows a toast
     * with the error on failure.
     */
    public void getDataBookInfo(String bookId, String url) {
        if (TextUtils.isEmpty(bookId)) return;
        Book book = new Book();
        book.setId(bookId);
        book.setUrl(url);
        book.setFile(url);
        FileUtil.downloadEpub(this, book, new FileUtil.OnDownloadFileListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String filePath, String fileName, Intent intent) {
                openEpub(bookId, url, bookId + ".epub");
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(WordSentenceAty.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both the asset path and the bookPath extras receive the same bookId.epub file name, the
     * source type is EpubSourceType.ASSESTS, and groupJson is passed empty.
     */
    private void openEpub(String bookId,String url,String fileName){
        Intent epub = new Intent(this, FolioActivity.class);
        epub.putExtra("com.gallelio.epub_asset_path", fileName);
        epub.putExtra("bookId", bookId);
        epub.putExtra("teacher", Utils.isTeacher(this));
        epub.putExtra("bookPath", fileName);
        epub.putExtra("groupJson", "");
        epub.putExtra("epub_source_type", EpubSourceType.ASSESTS);
        startActivity(epub);
    }
}
