/*
 * Plain base of the word and poetry screens: sets getLayoutRes() as the content view and binds
 * its views. Unlike BaseActivity it does not listen for exit.action.
 */
package cn.edu.pellazo.lcell.reading.common;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseSimpleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        ButterKnife.bind(this);
    }

    @LayoutRes
    protected abstract int getLayoutRes();
}
