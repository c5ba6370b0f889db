/*
 * Shows a list of strings in a RecyclerView and reports taps by index to the IOnClick set through
 * setiOnClick. The three-argument constructor also stores a mode string. When it equals "quiz",
 * rows get a larger text size.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

import java.util.ArrayList;

public class SubAdapte extends RecyclerView.Adapter<SubAdapte.ViewHolder> {

     /**
      * Replaced by the list passed to either constructor.
      */
     ArrayList<String> subjectList = new ArrayList<>();
     Context context;
     IOnClick iOnClick;
     String  quiz;

    public void setiOnClick(IOnClick iOnClick) {
        this.iOnClick = iOnClick;
    }

    public interface IOnClick {
        void click(int index);
    }


    public SubAdapte(FragmentActivity context, ArrayList<String> subjectList) {
        this.context = context;
        this.subjectList = subjectList;
    }

    public SubAdapte(FragmentActivity context, ArrayList<String> subjectList, String quiz) {
        this.context = context;
        this.subjectList = subjectList;
        this.quiz=quiz;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.sub_item, parent, false);
        return new ViewHolder(view);
    }



    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The null check comes first because the two-argument constructor leaves quiz null; those
        // rows keep the layout's text size. setTextSize(18) is in scaled pixels.
        if (quiz!=null&&quiz.equals("quiz")){
            holder.item.setTextSize(18);
        }

        String s = subjectList.get(position);
        holder.item.setText(s);
        // The handler captures the bound position; the SuppressLint annotation above silences the
        // lint warning about keeping that parameter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not null-checked, so setiOnClick must be called before any row can be tapped.
                iOnClick.click(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return subjectList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView item;

        public ViewHolder(View view) {
            super(view);
            item = (TextView) view.findViewById(R.id.tv_item);
        }
    }
}
