package cn.edu.pellazo.lcell.reading.ui.character;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that teach one character (WordDetailAty, WordStoryAty, WordSentenceAty,
 * WordPracticeAty, WordPracticeTwoAty). They set their own content view and take everything else
 * from AppCompatActivity, as WordInputAty beside them does.
 */
public class WordBaseAty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
