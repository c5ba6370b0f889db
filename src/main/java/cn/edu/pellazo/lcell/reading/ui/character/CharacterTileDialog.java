/*
 * Shows one character as a centred pop-up with its book title and catalog name, a close button and
 * a learn button. showDialog drives the whole flow. First, show() makes the dialog run onCreate,
 * which inflates the layout, binds the views through ButterKnife and sizes them with DensityUtil.
 * Then setWord fills the texts and wires the two buttons, and finally the window itself is
 * resized. The learn button dismisses the dialog and hands the same Word to the OnClickListener
 * stored in the listener field.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.Word;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;

import java.util.Objects;

/**
 * 汉字瓦片弹窗
 */
public class CharacterTileDialog extends Dialog {

    /**
     * ButterKnife.bind fills these fields in onCreate, so they stay null until the dialog has been
     * shown once.
     */
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_tile)
    TextView tvTile;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.tv_catalog_name)
    TextView tvCatalogName;
    @BindView(R.id.iv_to_learn)
    ImageView ivToLearn;
    @BindView(R.id.iv_bg)
    ImageView ivBg;

    /**
     * Kept for the DensityUtil size calls in onCreate.
     */
    private Context context;
    /**
     * Read only when the learn button is clicked, so setting it after setWord still takes effect.
     * A null listener means the click only dismisses the dialog.
     */
    private OnClickListener listener;

    public static void showDialog(Context context, Word word ,OnClickListener listener) {
        CharacterTileDialog characterTileDialog = new CharacterTileDialog(context);
        // Must run before setWord. Dialog.show() calls onCreate on the first show, and only then
        // are the views that setWord writes to bound.
        characterTileDialog.show();
        characterTileDialog.setWord(word);
        characterTileDialog.setListener(listener);

        // Window attributes are changed after show(), once the window exists. Width and height
        // both come from DensityUtil with the same 310/300 argument pair, in pixels.
        WindowManager.LayoutParams params = characterTileDialog.getWindow().getAttributes();
        // 设置位置
        params.gravity = Gravity.CENTER;
        // 设置宽度
        params.width = DensityUtil.getLandscapeWidth(context, 310, 300);
        // 设置高度
        params.height = DensityUtil.getLandscapeHeight(context, 310, 300);
        // 设置对话框布局
        characterTileDialog.getWindow().setAttributes(params);
    }

    /**
     * Called with the Word passed to showDialog, after the dialog has been dismissed.
     */
    public interface OnClickListener {
        void toLearn(Word word);
    }

    /**
     * Every constructor keeps the context so onCreate can size views from it.
     */
    public CharacterTileDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public CharacterTileDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected CharacterTileDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, and Android throws
        // otherwise. The transparent background lets only the layout's own artwork show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_character_tile);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // The cast assumes the close icon's parent in dialog_character_tile is a RelativeLayout.
        // Any other parent throws ClassCastException here.
        RelativeLayout.LayoutParams ivListParams = (RelativeLayout.LayoutParams) ivClose.getLayoutParams();
        ivListParams.width = DensityUtil.getLandscapeWidth(context, 26, 26);
        ivListParams.height = DensityUtil.getLandscapeHeight(context, 26, 26);
        ivListParams.setMargins(0, DensityUtil.getLandscapeHeight(context, 30, 30), 0, 0);
        ivClose.setLayoutParams(ivListParams);

        RelativeLayout.LayoutParams tvCharacterParams = (RelativeLayout.LayoutParams) tvTile.getLayoutParams();
        tvCharacterParams.width = DensityUtil.getLandscapeWidth(context, 66, 66);
        tvCharacterParams.height = DensityUtil.getLandscapeHeight(context, 66, 66);
        tvCharacterParams.setMargins(0, DensityUtil.getLandscapeHeight(context, 100, 100), 0, 0);
        tvTile.setLayoutParams(tvCharacterParams);
        // setTextSize(float) takes sp, so the pixel height from DensityUtil is converted with
        // px2sp to keep the text at that pixel size.
        tvTile.setTextSize(DensityUtil.px2sp(context, DensityUtil.getLandscapeHeight(context, 30, 30)));

        RelativeLayout.LayoutParams tvBookNameParams = (RelativeLayout.LayoutParams) tvBookName.getLayoutParams();
        tvBookNameParams.setMargins(0, DensityUtil.getLandscapeHeight(context, 15, 15), 0, 0);
        tvBookName.setLayoutParams(tvBookNameParams);
        tvBookName.setTextSize(DensityUtil.px2sp(context, DensityUtil.getLandscapeHeight(context, 14, 14)));

        RelativeLayout.LayoutParams tvCatalogNameParams = (RelativeLayout.LayoutParams) tvCatalogName.getLayoutParams();
        tvCatalogNameParams.setMargins(0, DensityUtil.getLandscapeHeight(context, 10, 10), 0, 0);
        tvCatalogName.setLayoutParams(tvCatalogNameParams);
        tvCatalogName.setTextSize(DensityUtil.px2sp(context, DensityUtil.getLandscapeHeight(context, 14, 14)));

        RelativeLayout.LayoutParams ivToLearnParams = (RelativeLayout.LayoutParams) ivToLearn.getLayoutParams();
        ivToLearnParams.width = DensityUtil.getLandscapeWidth(context, 130, 36);
        ivToLearnParams.height = DensityUtil.getLandscapeHeight(context, 130, 36);
        ivToLearnParams.setMargins(0, DensityUtil.getLandscapeHeight(context, 20, 20), 0, 0);
        ivToLearn.setLayoutParams(ivToLearnParams);
    }

    /**
     * With a null word nothing is set, including both click handlers, so the views keep their
     * layout defaults.
     */
    private void setWord(final Word word){
        if(word != null){
            // Links book and catalog before display. When the word has both, the word's book is
            // copied onto the catalog; otherwise a book found on the catalog is copied back onto
            // the word. The book name below is read only through the catalog, so the first branch
            // is what lets a word's own book reach tvBookName. The Word passed in is changed in
            // place.
            if(word.getBook() != null && word.getCatalog() != null){
                word.getCatalog().setBook(word.getBook());
            }else if(word.getCatalog() != null && word.getCatalog().getBook() != null){
                word.setBook(word.getCatalog().getBook());
            }
            // Empty or null text leaves the layout's default text in place, and the same holds for
            // the two labels below.
            if(!TextUtils.isEmpty(word.getWord())){
                tvTile.setText(word.getWord());
            }
            if(word.getCatalog() != null && word.getCatalog().getBook() != null && !TextUtils.isEmpty(word.getCatalog().getBook().getTitle())){
                tvBookName.setText(word.getCatalog().getBook().getTitle());
            }
            // The word's own catalogName wins; the catalog's name is used only when that is empty.
            if(!TextUtils.isEmpty(word.getCatalogName())){
                tvCatalogName.setText(word.getCatalogName());
            }else if(word.getCatalog() != null && !TextUtils.isEmpty(word.getCatalog().getName())){
                tvCatalogName.setText(word.getCatalog().getName());
            }
            ivClose.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    dismiss();
                }
            });
            ivToLearn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    // The dialog is dismissed before the callback, so the callback runs with the
                    // pop-up already closing.
                    dismiss();
                    if(listener != null){
                        listener.toLearn(word);
                    }
                }
            });
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
}
