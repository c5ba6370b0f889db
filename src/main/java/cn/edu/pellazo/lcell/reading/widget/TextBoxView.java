/*
 * Wraps an inflated text-box layout holding a foldable text, a see-more label and an image grid,
 * all hidden at construction. setRes or setResWidthTitle shows the text only when the reply
 * content is non-empty, and shows the grid only when the image list has entries. Both apply the
 * fold flag stored by setTextFold, which stays false until that is called. Callers attach
 * getView() to their own hierarchy and switch the see-more label themselves.
 */
package cn.edu.pellazo.lcell.reading.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.WorkDetailSubAdapter;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;

import com.lzy.ninegrid.ImageInfo;

import java.util.ArrayList;

/**
 * 用来构造展开的文本框和图片对应的模块
 */
public class TextBoxView {

    TextView itemTextBoxSeeMore;
    FoldTextView itemTextBoxFold;
    CustomGridView itemTextBoxImgGrid;

    private Context mContext;
    private View mTextBoxView;

    private ReplyActivity mReplyActivity;
    private ArrayList<ImageInfo> mImageInfoList;
    /**
     * Fold request applied on the next setRes call; isFold() reports the FoldTextView's own state
     * instead of this field.
     */
    private boolean isFold;

    public TextBoxView(Context context) {
        this.mContext = context;
        initView();
    }

    /**
     * 用来初始化选项View
     */
    private void initView() {
        // With a null parent, the root's layout params are ignored until the caller attaches the
        // view.
        mTextBoxView = LayoutInflater.from(mContext).inflate(R.layout.item_layout_textbox, null, false);
        itemTextBoxFold = mTextBoxView.findViewById(R.id.item_text_box_fold);
        itemTextBoxSeeMore = mTextBoxView.findViewById(R.id.item_text_box_see_more);
        itemTextBoxImgGrid = mTextBoxView.findViewById(R.id.item_text_box_img_grid);
        // The three parts stay GONE until setRes or setSeeMoreVisibility shows them.
        itemTextBoxFold.setVisibility(View.GONE);
        itemTextBoxSeeMore.setVisibility(View.GONE);
        itemTextBoxImgGrid.setVisibility(View.GONE);

    }

    /**
     * 用来填充展开的内容
     */
    public void setRes(final ReplyActivity replyActivity, ArrayList<ImageInfo> imageForMap) {
        this.mReplyActivity = replyActivity;
        // Nothing here sets views back to GONE, so a later call with empty content or no images
        // leaves earlier parts visible.
        if (!TextUtils.isEmpty(mReplyActivity.getContent())) {
            itemTextBoxFold.setVisibility(View.VISIBLE);
            itemTextBoxFold.setNeedFold(isFold);
            itemTextBoxFold.setEllipsizeWidth(0);
            itemTextBoxFold.setExpandText(mReplyActivity.getContent());
        }

        this.mImageInfoList = imageForMap;
        if (mImageInfoList != null && mImageInfoList.size() > 0) {
            itemTextBoxImgGrid.setVisibility(View.VISIBLE);
            // The grid adapter is built on the same list just stored in mImageInfoList.
            itemTextBoxImgGrid.setAdapter(new WorkDetailSubAdapter(mContext, imageForMap));
        }
    }

    /**
     * 用来填充展开的内容
     */
    public void setResWidthTitle(final ReplyActivity replyActivity, ArrayList<ImageInfo> imageForMap) {
        this.mReplyActivity = replyActivity;
        if (!TextUtils.isEmpty(mReplyActivity.getContent())) {
            itemTextBoxFold.setVisibility(View.VISIBLE);
            //需要折叠吗
            itemTextBoxFold.setNeedFold(isFold);
            itemTextBoxFold.setEllipsizeWidth(0);
            //把标题和内容放在一起
            String contentFull = "【"+replyActivity.getTitle()+"】\n"+replyActivity.getContent();
            itemTextBoxFold.setExpandText(contentFull);
        }

        this.mImageInfoList = imageForMap;
        if (mImageInfoList != null && mImageInfoList.size() > 0) {
            itemTextBoxImgGrid.setVisibility(View.VISIBLE);
            itemTextBoxImgGrid.setAdapter(new WorkDetailSubAdapter(mContext, imageForMap));
        }
    }


    /**
     * 设置seeMore按钮的可视性
     *
     * @param visibility 数值
     */
    public void setSeeMoreVisibility(int visibility){
        itemTextBoxSeeMore.setVisibility(visibility);
    }

    /**
     * 获取相应的view
     */
    public View getView() {
        return mTextBoxView;
    }

    /**
     * 返回是否触发了折叠
     */
    public boolean isFold() {
         // Reads the live fold state from the FoldTextView, which can differ from the requested
         // flag.
         return itemTextBoxFold.isFold();
    }

    /**
     * 强制修改文本框是否折叠
     */
    public void setTextFold(boolean isFold){
        // Updates the stored flag for later setRes calls and also applies it to the current text
        // at once.
        this.isFold = isFold;
        itemTextBoxFold.setNeedFold(this.isFold);
    }
}
