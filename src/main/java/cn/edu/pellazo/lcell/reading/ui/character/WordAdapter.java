/*
 * Shows a list of words as rows, each with an icon and the word text. onBindViewHolder sizes the
 * icon and text through DensityUtil. The icon and text colour follow the type code passed to the
 * constructor. A tap on a row is passed on as its Word to the listener set through setListener.
 * The list passed to the constructor stays the live data source, so the adapter reads its current
 * contents on every bind and every click.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.Word;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class WordAdapter extends RecyclerView.Adapter<WordAdapter.ViewHolder> {
    /**
     * Replaced by the constructor argument, which may be null; getItemCount reports 0 in that
     * case.
     */
    private List<Word> dataList = new ArrayList<>();
    private Context context;
    /**
     * Type code read by onBindViewHolder's switch to pick the row's icon and text colour.
     */
    private int type = 1420;
    private OnItemClickListener listener;

    public WordAdapter(Context context, List<Word> dataList, int type) {
        this.context = context;
        this.dataList = dataList;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_word, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Skips positions past the end of the list, so a stale bind does not read out of range.
        if (position < dataList.size()) {


            // The cast assumes the icon's parent is a RelativeLayout. Size and top margin are set
            // again on every bind, so recycled rows never keep older values.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ivCharacter.getLayoutParams();
            layoutParams.width = DensityUtil.getLandscapeWidth(context, 40, 40);
            layoutParams.height = DensityUtil.getLandscapeHeight(context, 40, 40);
            layoutParams.setMargins(0, DensityUtil.getLandscapeHeight(context, 10, 10), 0, 0);
            holder.ivCharacter.setLayoutParams(layoutParams);
            holder.tvCharacter.setTextSize(DensityUtil.getLandscapeTextSize(context, 18));

            // 1420, 1422 and 1424 give one icon with orange text; 1421 and 1423 give the other
            // icon with white text. Any other code leaves the icon and colour the recycled view
            // already had.
            switch (type) {
                case 1420:
                case 1422:
                case 1424:
                    holder.ivCharacter.setImageResource(R.mipmap.img_character_zhongdianxue);
                    holder.tvCharacter.setTextColor(Color.parseColor("#FF6F00"));
                    break;
                case 1421:
                case 1423:
                    holder.ivCharacter.setImageResource(R.mipmap.img_character_daigonggu);
                    holder.tvCharacter.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
            // A null word or empty text clears the text and click listener on a recycled row,
            // so it cannot show or report a different word.
            if (dataList.get(position) != null && !TextUtils.isEmpty(dataList.get(position).getWord())) {


                holder.tvCharacter.setText(dataList.get(position).getWord());
                // The captured position is read again at click time, so the click reports whatever
                // item sits at that index then.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener may be set after rows are bound; since it is read at click
                        // time, it applies to rows already on screen.
                        if (listener != null) {
                            listener.onItemClick(dataList.get(position));
                        }
                    }
                });
            } else {
                holder.tvCharacter.setText("");
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor.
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

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the Word of a tapped row that has non-empty text.
     */
    public interface OnItemClickListener {
        void onItemClick(Word word);
    }
}
