/*
 * Shows one list in one of two modes fixed by the constructor: uploaded resource files (type 1501)
 * or analysis questions (type 1502). Both modes share a row with a name, a checkbox and an answer
 * field. In manage mode, set by setManage, taps and the box update each item's checked flag in the
 * list passed in. Resource rows report plain taps through OnItemClickListener. Question rows may
 * show an answer field whose edits are sent through GroupApi.postUnitAnswer. setManage and
 * setAnalysisType rebind every row through notifyDataSetChanged.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.UnitQuestionInlay;
import cn.edu.pellazo.lcell.reading.entity.UploadResourcesEntity;
import cn.edu.pellazo.lcell.reading.util.ClickUtil;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WriteCoreAdapter extends RecyclerView.Adapter<WriteCoreAdapter.ViewHolder> {
    // 1501: resource list, 1502: analysis question list
    private int type = 1501;
    /**
     * The constructor stores the caller's list itself, so checked flags toggled here change the
     * caller's entities.
     */
    private List<UploadResourcesEntity> resourcesList = new ArrayList<>();
    private List<UnitQuestionInlay> inlayList = new ArrayList<>();
    /**
     * Shared by every row and read again inside click listeners, so a tap acts on the current
     * mode, not the mode at bind time.
     */
    private boolean isManage = false;
    private boolean mIsCreator = false;
    /**
     * Only 1902, 1903 and 1904 can show an answer field; see the 1502 branch of onBindViewHolder.
     */
    private int analysisType = 0;
    private Context context;
    public WriteCoreAdapter(Context context, List<UploadResourcesEntity> resourcesList) {
        this.context = context;
        this.resourcesList = resourcesList;
        // This constructor leaves analysisType at 0 and mIsCreator false; both are read only in
        // the 1502 branch.
        type = 1501;
    }

    /**
     * Optional; with no listener set, plain taps on resource rows do nothing.
     */
    private OnItemClickListener listener;

    /**
     * analysisType is stored here and can be changed later with setAnalysisType; with 0 the
     * answer field is hidden in every row.
     */
    public WriteCoreAdapter(Context context, List<UnitQuestionInlay> inlayList,int analysisType,boolean mIsCreator) {
        this.context = context;
        this.inlayList = inlayList;
        this.analysisType = analysisType;
        type = 1502;
        this.mIsCreator = mIsCreator;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Both modes inflate the same row layout.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_write_core, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        switch (type){
            case 1501:
                // A position past the end of the list, or a null entry, returns without touching
                // the row, so a reused row keeps what its earlier binding set.
                if (position < resourcesList.size()) {
                    final UploadResourcesEntity entity = resourcesList.get(position);
                    if (entity == null) return;
                    if (!TextUtils.isEmpty(entity.getFileName()))
                        holder.tvName.setText(resourcesList.get(position).getFileName());
                    else
                        holder.tvName.setText("");

                    // The listener from the row's earlier binding is taken off first, so setting
                    // the box here does not change that earlier item's checked flag.
                    holder.checkbox.setOnCheckedChangeListener(null);
                    if (isManage) {
                        holder.checkbox.setChecked(entity.isChecked());
                        holder.checkbox.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkbox.setChecked(false);
                        holder.checkbox.setVisibility(View.GONE);
                    }
                    // The listener captures entity and position at bind time. In manage mode a tap
                    // flips the entity's flag and mirrors it on the box. Otherwise the tap goes to
                    // the listener, unless ClickUtil reports a double click under this fixed key.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isManage) {
                                entity.setChecked(!entity.isChecked());
                                holder.checkbox.setChecked(entity.isChecked());
                            } else {
                                if (ClickUtil.isDoubleClick("reference_resource_fragment_item")) {
                                    return;
                                }
                                if (listener != null) {
                                    listener.onItemClick(position);
                                }
                            }
                        }
                    });

                    // Attached after setChecked above, so the state set during binding is not
                    // written back to the entity.
                    holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            entity.setChecked(isChecked);
                        }
                    });
                }
                break;
            case 1502:
                // The code below sets visibility for every analysis type except 1904, so for 1904
                // this line decides it. The field is shown for a non-creator; for a creator it
                // keeps whatever the reused row last had.
                if (!mIsCreator){
                    holder.edit_answer.setVisibility(View.VISIBLE);
                }
                if (position < inlayList.size()) {
                    final UnitQuestionInlay inlay = inlayList.get(position);
                    if (inlay == null) return;

                    if (holder.answerWatcher != null) {
                        holder.edit_answer.removeTextChangedListener(holder.answerWatcher);
                    }
                    // setText runs while no watcher is attached, so filling in the stored answer
                    // sends nothing to the server.
                    holder.edit_answer.setText(inlay.getAnswer()!=null?inlay.getAnswer():"");
                    // The watcher from the row's earlier binding is removed before setText, and
                    // the new one is attached after it, so a reused row has only one.
                    holder.answerWatcher = new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            // Sends the trimmed text after each change, one request per edit,
                            // using the answerId of the inlay captured at bind time.
                            postAnswer(inlay.getAnswerId(),s.toString().trim());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    };
                    holder.edit_answer.addTextChangedListener(holder.answerWatcher);
                    // Example: 1902 with a stored answer shows the field read-only; 1903 with a
                    // null answer hides it; 1904 makes it editable; 0 or any other value hides it.
                    if (analysisType == 1902 || analysisType == 1903 || analysisType == 1904){
                        if (analysisType == 1902 || analysisType == 1903){
                            holder.edit_answer.setVisibility(inlay.getAnswer()!=null?View.VISIBLE:View.GONE);
                            holder.edit_answer.setEnabled(false);
                        }else {
                            holder.edit_answer.setEnabled(true);
                        }
                    }else {
                        holder.edit_answer.setVisibility(View.GONE);
                    }


                    if (!TextUtils.isEmpty(inlay.getContent()))
                        holder.tvName.setText(inlay.getContent());
                    else
                        holder.tvName.setText("");

                    holder.checkbox.setOnCheckedChangeListener(null);
                    if (isManage) {
                        holder.checkbox.setChecked(inlay.isChecked());
                        holder.checkbox.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkbox.setChecked(false);
                        holder.checkbox.setVisibility(View.GONE);
                    }
                    // Unlike resource rows, a tap toggles the checked flag even outside manage
                    // mode and calls no listener. The box is hidden then, so the change shows once
                    // manage mode is turned on.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            inlay.setChecked(!inlay.isChecked());
                            holder.checkbox.setChecked(inlay.isChecked());
                        }
                    });

                    holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            inlay.setChecked(isChecked);
                        }
                    });
                }
                break;
        }
    }

    private void postAnswer(int answerId, String answer) {

        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, context);
        Call<ResponseBody> call = groupApi.postUnitAnswer(answerId,answer);
        // enqueue runs the request asynchronously and returns at once, so typing is not held up by
        // the network.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public void setManage(boolean isManage) {
        this.isManage = isManage;
        // Rebinds every row so the checkboxes appear or hide together. Leaving manage mode keeps
        // the items' checked flags, though the rows then show the box unchecked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: type 1501 with three resources gives 3; type 1502 with a null list gives 0; any
        // other type gives 0.
        return type == 1501 ? (resourcesList != null ? resourcesList.size() : 0) :type == 1502? (inlayList != null? inlayList.size() : 0): 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.edit_answer)
        EditText edit_answer;
        /**
         * The watcher currently attached to edit_answer, kept so the next binding of this holder
         * can remove it.
         */
        TextWatcher answerWatcher;

        ViewHolder(View view) {
            super(view);
            // Fills the three annotated fields through WriteCoreAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setAnalysisType(int type) {
        // Rebinds all rows, since the answer field's visibility and editability are chosen from
        // this value during binding.
        this.analysisType = type;
        notifyDataSetChanged();
    }
}
