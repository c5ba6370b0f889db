/*
 * Shows a list of rows where each row holds a horizontal RecyclerView tower of words.
 * onBindViewHolder splits a row's word list into groups of four, wraps each group as a
 * CharacterWord and hands the groups to a CharacterTowerAdapter. Clicks on a word in that nested
 * adapter are forwarded to the listener set by setListener. The listener is read at click time, so
 * setting it after binding still takes effect.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.Word;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CharacterWallAdapter extends RecyclerView.Adapter<CharacterWallAdapter.ViewHolder> {

    private Context context;

    /**
     * The constructor replaces this list, so the empty initial list exists only until
     * construction; getItemCount treats a null list as zero rows.
     */
    private List<CharacterWord> dataList = new ArrayList<>();
    private OnItemClickListener listener;

    public CharacterWallAdapter(Context context, List<CharacterWord> dataList) {
        this.context=context;
        this.dataList=dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_character_wall,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position<dataList.size()) {
            // The cast needs the tower's parent to be a RelativeLayout, otherwise
            // ClassCastException; the size from DensityUtil with 540 and 186 is reapplied on every
            // bind, so recycled holders get the same size.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rvTower.getLayoutParams();
            params.width = DensityUtil.getLandscapeWidth(context, 540, 186);
            params.height = DensityUtil.getLandscapeHeight(context, 540, 186);
            holder.rvTower.setLayoutParams(params);

            // A new horizontal LinearLayoutManager is set on every bind, replacing the one from
            // the holder's previous use.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rvTower.setLayoutManager(layoutManager);

            List<Word> wordList = dataList.get(position).getWordList();
            // With a null or empty word list the adapter is cleared, so a recycled holder does not
            // keep the previous row's tower.
            if (wordList != null && wordList.size() > 0) {
                List<CharacterWord> needWords = new ArrayList<>();
                // split the words into groups of four; the last group may be shorter
                for (int i = 0; i < wordList.size(); i += 4) {
                    List<Word> dataWords = new ArrayList<>();
                    if ((i + 4) < wordList.size()) {
                        dataWords.addAll(wordList.subList(i, i + 4));
                    } else {
                        dataWords.addAll(wordList.subList(i, wordList.size()));
                    }
                    needWords.add(new CharacterWord(dataWords));
                }

                // A fresh tower adapter is made per bind; its anonymous listener reads the outer
                // listener field on each click, so a null listener just drops the click.
                CharacterTowerAdapter towerAdapter = new CharacterTowerAdapter(context, needWords);
                towerAdapter.setListener(new CharacterTowerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(Word word) {
                        if (listener != null) {
                            listener.onItemClick(word);
                        }
                    }
                });

                holder.rvTower.setAdapter(towerAdapter);
            } else {
                holder.rvTower.setAdapter(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList==null?0:dataList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Word word);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rv_tower)
        RecyclerView rvTower;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
