/*
 * Fills a grid of word cells from a list of Word objects. Each cell is sized through DensityUtil,
 * shows the word's text, and takes a background image and text colour chosen from the word's
 * value. Tapping a cell hands its Word to the listener given to setListener, if one is set. A null
 * entry shows blank text and has no tap handler.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.Word;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CharacterAdapter extends RecyclerView.Adapter<CharacterAdapter.ViewHolder> {

    /**
     * One cell per entry. The constructor replaces this with the caller's list, and getItemCount
     * treats a null list as empty.
     */
    private List<Word> dataList = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public CharacterAdapter(Context context, List<Word> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_character_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position < dataList.size()) {
            ViewGroup.LayoutParams cvLayoutParams = holder.itemView.getLayoutParams();
            cvLayoutParams.height = DensityUtil.getLandscapeWidth(context, 40, 40);
            cvLayoutParams.width = DensityUtil.getLandscapeHeight(context, 40, 40);
            holder.itemView.setLayoutParams(cvLayoutParams);

            // The text size is changed only on tablet devices. Other devices keep the size from
            // the layout.
            if (DensityUtil.isTabletDevice(context)) {
                // DensityUtil's pixel result is converted to sp because setTextSize(float) takes
                // scaled pixels.
                holder.tvCharacter.setTextSize(DensityUtil.px2sp(context, DensityUtil.getLandscapeHeight(context, 18, 18)));
            }
            Word word = dataList.get(position);
            if (word != null) {
                // The checks below split value into four bands: from 0 up to but not including
                // 0.01, from 0.01 to 0.6 inclusive, above 0.6 up to 0.8, and above 0.8 up to 1.0.
                // For example, 0.005 falls in the first band with dark grey text, 0.6 in the
                // second with orange text, 0.61 in the third with white text, and 1.0 in the
                // fourth.
                double value = word.getValue();
                if (value >= 0 && value < 0.01) {
                    holder.ivCharacter.setImageResource(R.mipmap.img_character_wuzhuangtai);
                    holder.tvCharacter.setTextColor(Color.parseColor("#333333"));
                } else if (value >= 0.01 && value <= 0.6) {
                    holder.ivCharacter.setImageResource(R.mipmap.img_character_zhongdianxue);
                    holder.tvCharacter.setTextColor(Color.parseColor("#FF6F00"));
                } else if (value > 0.6 && value <= 0.8) {
                    holder.ivCharacter.setImageResource(R.mipmap.img_character_daigonggu);
                    holder.tvCharacter.setTextColor(Color.parseColor("#FFFFFF"));
                } else if (value > 0.8 && value <= 1.0) {
                    holder.ivCharacter.setImageResource(R.mipmap.img_character_yizhangwo);
                    holder.tvCharacter.setTextColor(Color.parseColor("#FFFFFF"));
                }
                // A null or empty word text is shown as an empty string.
                holder.tvCharacter.setText(TextUtils.isEmpty(word.getWord()) ? "" : word.getWord());
                // The handler is replaced on every bind, so a recycled cell reports the word it
                // currently shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(word);
                        }
                    }
                });
            } else {
                holder.tvCharacter.setText("");
                // Clearing the handler keeps a recycled cell from still reporting the word it
                // showed before.
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Static, so it holds no reference to the adapter. ButterKnife.bind fills both fields from the
     * cell layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_character)
        TextView tvCharacter;
        @BindView(R.id.iv_character)
        ImageView ivCharacter;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Word word);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
