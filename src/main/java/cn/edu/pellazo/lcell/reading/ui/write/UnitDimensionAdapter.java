/*
 * Shows a list of scoring dimensions, each row with optional title and content text, a seek bar
 * and a number field that both edit the same entity's score. Moving the slider writes the value to
 * the field and the entity at once. A typed value is checked only when the IME Done action fires
 * or the soft keyboard closes. Values from 0 to 100 move the slider and are stored. Anything else
 * is reverted to the slider's current progress. Entities are changed in place, so the caller's
 * list ends up holding the chosen scores.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.UnitDimensionEntity;
import cn.edu.pellazo.lcell.reading.util.KeyboardUtils;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.List;

public class UnitDimensionAdapter extends RecyclerView.Adapter<UnitDimensionAdapter
        .ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list. The list is shared by
     * reference, not copied.
     */
    private List<UnitDimensionEntity> dataList = new ArrayList<>();
    private Context context;

    /**
     * The context must be an Activity, because onBindViewHolder casts it when registering the
     * keyboard listener.
     */
    public UnitDimensionAdapter(Context context, List<UnitDimensionEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_unit_dimension,
                parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Positions past the end of the list leave the row as it was.
        if (position >= dataList.size()) return;
        final UnitDimensionEntity entity = dataList.get(position);
        if (entity == null) return;
        // A null or empty title hides the view, so a recycled row never shows another row's old
        // title.
        if (!TextUtils.isEmpty(entity.getTitle())) {
            holder.tvTitle.setText(entity.getTitle());
            holder.tvTitle.setVisibility(View.VISIBLE);
        } else {
            holder.tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.getContent())) {
            holder.tvContent.setText(entity.getContent());
            holder.tvContent.setVisibility(View.VISIBLE);
        } else {
            holder.tvContent.setVisibility(View.GONE);
        }
        // Holders are reused, so the slider is reset from the stored score on every bind.
        holder.seekBar.setProgress(entity.getScore());
        holder.tvTitle.requestFocus();
        holder.etScore.clearFocus();
        holder.etScore.setTag(position);
        holder.etScore.setText(String.valueOf(entity.getScore()));
        // A new listener is attached on every bind, so edits write to the entity of the row
        // currently shown.
        holder.etScore.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (!TextUtils.isEmpty(holder.etScore.getText().toString())) {
                        try {
                            int progress = Integer.parseInt(holder.etScore.getText().toString
                                    ());
                            // Example: typing 150 is out of range, so the field shows the slider's
                            // value again, say 40. Typing 75 moves the slider and stores 75.
                            if (progress > 100 || progress < 0) {
                                holder.etScore.setText(String.valueOf(holder.seekBar
                                        .getProgress()));
                            } else {
                                holder.seekBar.setProgress(progress);
                                entity.setScore(progress);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.etScore.setText(String.valueOf(holder.seekBar.getProgress()));
                        }
                    } else {
                        holder.etScore.setText(String.valueOf(holder.seekBar.getProgress()));
                    }
                }
                // Returning false leaves the event unconsumed, so the default Done handling still
                // runs.
                return false;
            }
        });
        // Closing the keyboard runs the same check, so a value typed without pressing Done is
        // still applied or reverted.
        KeyboardUtils.setSoftKeyboardListener((Activity) context, holder.etScore, new
                KeyboardUtils.OnSoftKeyboardListener() {
                    @Override
                    public void onOpenKeyboard() {

                    }

                    @Override
                    public void onCloseKeyboard() {
                        // Focus is cleared before the check, so the field stops editing before its
                        // text is reset.
                        holder.etScore.clearFocus();
                        if (!TextUtils.isEmpty(holder.etScore.getText().toString())) {
                            try {
                                int progress = Integer.parseInt(holder.etScore.getText().toString
                                        ());
                                if (progress > 100 || progress < 0) {
                                    holder.etScore.setText(String.valueOf(holder.seekBar
                                            .getProgress()));
                                } else {
                                    holder.seekBar.setProgress(progress);
                                    entity.setScore(progress);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                holder.etScore.setText(String.valueOf(holder.seekBar.getProgress()));
                            }
                        } else {
                            holder.etScore.setText(String.valueOf(holder.seekBar.getProgress()));
                        }
                    }
                });
        // A slider drag copies each progress value into both the text field and the entity,
        // keeping all three in step.
        holder.seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                holder.seekBar.setProgress(seekParams.progress);
                holder.etScore.setText(String.valueOf(seekParams.progress));
                entity.setScore(seekParams.progress);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * ButterKnife.bind fills these package-private fields through the binding class, so they
     * cannot be private.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.seek_bar)
        IndicatorSeekBar seekBar;

        @BindView(R.id.et_score)
        EditText etScore;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
