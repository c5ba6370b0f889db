/*
 * Stand-in for Android-PickerView 4.1.x's com.bigkoo.pickerview.builder.OptionsPickerBuilder,
 * written from the app's calls (new OptionsPickerBuilder(context, listener).build()).
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Passes only context and listener; the library's build passes its PickerOptions.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener);
    }
}
