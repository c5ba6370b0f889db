/*
 * Base of the screens that name their layout through getLayoutRes(): sets it as the content view
 * and binds its views, so the bound fields are there once super.onCreate returns.
 */
package cn.edu.pellazo.lcell.reading.common;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

public abstract class Base2Activity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        ButterKnife.bind(this);
    }

    @LayoutRes
    protected abstract int getLayoutRes();
}
