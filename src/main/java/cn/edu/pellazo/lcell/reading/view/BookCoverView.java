/*
 * Shows a stacked book cover made of up to three images: a front cover and two translucent back
 * layers behind it. The constructor inflates the cover layout into this RelativeLayout and keeps
 * references to the three image slots. Each `setBookCover` overload works out which cover URLs are
 * available, in one of two ways, and fills the slots from front to back. Slots with no URL get
 * fixed drawables. The private `showImage` helpers load a URL with Glide, or set a default
 * drawable directly when there is nothing to load.
 */
package cn.edu.pellazo.lcell.reading.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 书籍封面布局
 */

public class BookCoverView extends RelativeLayout {
    /**
     * `imageView` is the front slot; `imageView2` and `imageView3` are the back layers, which
     * `setBookCover` dims.
     */
    private ImageView imageView, imageView2, imageView3;
    private Context mContext;

    public BookCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with `this` as the root attaches the layout's children to this view, so the
        // `findViewById` calls below find the three slots in the attached tree.
        View view = inflater.inflate(R.layout.book_cover_layout, this);
        imageView = (ImageView) view.findViewById(R.id.iv_bookCover);
        imageView2 = (ImageView) view.findViewById(R.id.iv_bookCover2);
        imageView3 = (ImageView) view.findViewById(R.id.iv_bookCover3);

    }

    /**
     * Takes covers straight from the first three groups, in list order. One group fills only the
     * front. Two groups fill the front and middle. Three or more fill all slots, and the rest are
     * ignored, so with 5 groups only groups 0, 1 and 2 are shown. A null or empty list shows
     * `img_book_new` in front, with the stock back drawables behind it.
     */
    public void setBookCover(Context context, GroupParent groupParent) {
        // The alpha is set on every call, so the back layers stay dimmed whichever branch runs:
        // 0.56 for the middle layer and 0.3 for the rearmost.
        imageView2.setAlpha(0.56f);
        imageView3.setAlpha(0.3f);
        if (groupParent.getGroups() != null && groupParent.getGroups().size() > 0) {
            if (groupParent.getGroups().size() == 1) {
                showImage(context, groupParent.getGroups().get(0), imageView);
                imageView2.setImageResource(R.drawable.view_book_cover2);
                imageView3.setImageResource(R.drawable.view_book_cover3);

            } else if (groupParent.getGroups().size() == 2) {
                showImage(context, groupParent.getGroups().get(0), imageView);
                showImage(context, groupParent.getGroups().get(1), imageView2);
                imageView3.setImageResource(R.drawable.view_book_cover3);

            } else if (groupParent.getGroups().size() >= 3) {
                showImage(context, groupParent.getGroups().get(0), imageView);
                showImage(context, groupParent.getGroups().get(1), imageView2);
                showImage(context, groupParent.getGroups().get(2), imageView3);

            }
        } else {
            imageView.setImageResource(R.drawable.img_book_new);
            imageView2.setImageResource(R.drawable.view_book_cover2);
            imageView3.setImageResource(R.drawable.view_book_cover3);
        }
    }

    /**
     * Looks up each group's cover URL in `bookImgMap` by its `bookId`. It skips null groups, empty
     * ids and ids whose mapped URL is missing or empty, so slots are filled by the first usable
     * entries rather than the first groups. For example, with groups A, B, C and D where B has no
     * mapped URL, `imgList` becomes [A, C, D].
     */
    public void setBookCover(Context context, GroupParent groupParent, Map<String, String> bookImgMap) {
        imageView2.setAlpha(0.56f);
        imageView3.setAlpha(0.3f);

        List<String> imgList = new ArrayList<>();
        if (groupParent != null && groupParent.getGroups() != null && groupParent.getGroups().size() > 0) {
            for (Group group : groupParent.getGroups()) {
                if (group != null
                        && !TextUtils.isEmpty(group.getBookId())
                        && !TextUtils.isEmpty(bookImgMap.get(group.getBookId()))) {
                    imgList.add(bookImgMap.get(group.getBookId()));
                    // Only three slots exist, so collection stops once three URLs have been found.
                    if (imgList.size() >= 3) {
                        break;
                    }
                }
            }
        }

        // The branches match the first overload. Unfilled back slots get the stock back drawables,
        // and no URLs at all puts `img_book_new` in front.
        if (imgList.size() >= 3) {
            showImage(context, imgList.get(0), imageView);
            showImage(context,imgList.get(1), imageView2);
            showImage(context,imgList.get(2), imageView3);
        } else if (imgList.size() == 2) {
            showImage(context,imgList.get(0), imageView);
            showImage(context,imgList.get(1), imageView2);
            imageView3.setImageResource(R.drawable.view_book_cover3);
        } else if (imgList.size() == 1) {
            showImage(context,imgList.get(0), imageView);
            imageView2.setImageResource(R.drawable.view_book_cover2);
            imageView3.setImageResource(R.drawable.view_book_cover3);
        } else {
            imageView.setImageResource(R.drawable.img_book_new);
            imageView2.setImageResource(R.drawable.view_book_cover2);
            imageView3.setImageResource(R.drawable.view_book_cover3);
        }
    }

    /**
     * Loads the group's book cover into the given slot. `cover01` shows while loading and
     * `cover_default` shows if the load fails. A null group, a null book or an empty cover skips
     * Glide and sets `cover_default` directly.
     */
    private void showImage(Context context, Group group, ImageView imageView) {
        if (group != null
                && group.getBook() != null
                && !TextUtils.isEmpty(group.getBook().getCover())) {
            Glide.with(context)
                    .load(group.getBook().getCover())
                    .placeholder(R.drawable.cover01)
                    .error(R.drawable.cover_default)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.cover_default);
        }
    }

    /**
     * Same as the group version, but for a URL string that has already been looked up.
     */
    private void showImage(Context context, String imgStr, ImageView imageView) {
        if (!TextUtils.isEmpty(imgStr)) {
            Glide.with(context)
                    .load(imgStr)
                    .placeholder(R.drawable.cover01)
                    .error(R.drawable.cover_default)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.cover_default);
        }
    }
}
