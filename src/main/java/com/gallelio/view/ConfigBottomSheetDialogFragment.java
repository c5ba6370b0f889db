/*
 * Edits Config's night mode and font-size step from a bottom sheet. Each change is written to
 * Config first and then triggers relayout, so the host rebuilds its pages with the new values.
 */
package com.gallelio.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.gallelio.Config;
import com.gallelio.R;

/**
 * The reader's settings sheet: night mode and font size (Config). A change asks the host
 * (ConfigDialogCallback) to lay the chapters out again.
 */
public class ConfigBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * The seek bar runs from 0 to 4. In FolioPageFragment.styled that gives font sizes from 80% to
     * 160%.
     */
    private static final int MAX_FONT_SIZE = 4;

    /**
     * The host implements this. onAttach takes it only when the context does, otherwise changes
     * are saved without a relayout.
     */
    public interface ConfigDialogCallback {
        void onOrentationChange(int orentation);
    }

    private ConfigDialogCallback mCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ConfigDialogCallback) {
            mCallback = (ConfigDialogCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_config, container, false);
        CheckBox night = (CheckBox) view.findViewById(R.id.cb_night_mode);
        SeekBar fontSize = (SeekBar) view.findViewById(R.id.seekbar_font_size);
        // The checked state is set before the listener is attached, so showing the saved value
        // does not trigger a relayout.
        night.setChecked(Config.getConfig().isNightMode());
        night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Config.getConfig().setNightMode(isChecked);
                relayout();
            }
        });
        fontSize.setMax(MAX_FONT_SIZE);
        fontSize.setProgress(Config.getConfig().getFontSize());
        fontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The step is saved only when the drag ends, so one relayout follows each drag
                // rather than each step passed.
                Config.getConfig().setFontSize(seekBar.getProgress());
                relayout();
            }
        });
        return view;
    }

    private void relayout() {
        if (mCallback != null) {
            // A relayout request is sent as a call with 0.
            mCallback.onOrentationChange(0);
        }
    }
}
