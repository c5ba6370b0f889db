/*
 * Shows the reading-navigation layout and keeps the book id passed under BOOK_ID; its view setup
 * and loading methods have empty bodies.
 */
package cn.edu.pellazo.lcell.reading.activity.active;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.edu.pellazo.lcell.reading.R;

public class ReadingNavigationActivity extends AppCompatActivity {

    private String mBookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_navigation);
        mBookId = getIntent().getStringExtra(BOOK_ID);
        initView();
        loadData();
    }

    private void initView() {

    }

    private void loadData() {

    }


    public static final String BOOK_ID = "book_id";
}
