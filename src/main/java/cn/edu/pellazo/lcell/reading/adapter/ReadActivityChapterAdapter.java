/*
 * Binds a book catalogue to a list with two row kinds: entries whose children list is set become
 * heading rows, and the rest become section rows. Heading rows show a name and a button that posts
 * a ReadingActivityEntity on the EventBus. Section rows post a CatalogTag with the entry's path
 * when their name is tapped. When a section has "each" counts, iconVisible fills its grid with
 * activity icons, and tapping one posts a ReadingActivityEntity for that label. The creator-only
 * add icon stores the tapped grid in mPopAnchor and then calls showPop, which anchors a
 * full-screen popup to it.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.CatalogTag;
import cn.edu.pellazo.lcell.reading.entity.GridViewActivityEntity;
import cn.edu.pellazo.lcell.reading.entity.ReadingActivityEntity;
import cn.edu.pellazo.lcell.reading.entity.back.BookCatalog;
import cn.edu.pellazo.lcell.reading.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Every posted event carries a BookCatalog read through getItem, and rows are told apart only by
 * whether getChildren is null.
 */
public class ReadActivityChapterAdapter extends MBaseAdapter<BookCatalog> {
    /**
     * Set only by the four-argument constructor; the three-argument one leaves it false.
     */
    private boolean isYulan;
    /**
     * Used for the popup's inflater service and for the visitor toast.
     */
    private Context mContext;
    /**
     * When true, each section grid ends with an add icon that opens the popup.
     */
    private boolean isCreator;

    /**
     * When true, tapping the add icon shows a short toast and returns before any popup is built.
     */
    private boolean isVisitor;

    /**
     * Holds the last grid whose add icon was tapped; the grid listener sets it just before showPop
     * reads it as the popup anchor.
     */
    private View mPopAnchor;

    /**
     * A non-null children list, even an empty one, makes the row a TITLE; a null list makes it a
     * STEP.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getChildren() != null ? TITLE : STEP;
    }

    /**
     * Leaves isYulan at its default of false.
     */
    public ReadActivityChapterAdapter(Context context, boolean isCreator, boolean isVisitor) {
        super(context);
        this.mContext = context;
        this.isCreator = isCreator;
        this.isVisitor = isVisitor;
    }

    public ReadActivityChapterAdapter(Context context, boolean isYulan, boolean isCreator, boolean isVisitor) {
        super(context);
        this.isYulan = isYulan;
        this.mContext = context;
        this.isCreator = isCreator;
        this.isVisitor = isVisitor;
    }

    /**
     * Uses the view-holder pattern: a new row stores its holder as the tag, and a recycled row
     * casts the tag back. The cast holds only because the list returns a convertView of the same
     * view type, as decided by getItemViewType and getViewTypeCount.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderTitle viewHolderTitle = null;
        ViewHolderSection viewHolderSection = null;
        if (null == convertView) {
            switch (getItemViewType(position)) {
                case TITLE:
                    convertView = getInflater().inflate(R.layout.item_read_acitivity_chapter_title, parent, false);
                    viewHolderTitle = new ViewHolderTitle(convertView);
                    convertView.setTag(viewHolderTitle);
                    break;
                case STEP:
                    convertView = getInflater().inflate(R.layout.item_read_acitivity_chapter_section, parent, false);
                    viewHolderSection = new ViewHolderSection(convertView);
                    convertView.setTag(viewHolderSection);
                    break;
            }
        } else {
            switch (getItemViewType(position)) {
                case TITLE:
                    viewHolderTitle = (ViewHolderTitle) convertView.getTag();
                    break;
                case STEP:
                    viewHolderSection = (ViewHolderSection) convertView.getTag();
                    break;
            }
        }

        // Listeners are set again on every bind, replacing those of the row this view showed
        // before, and each one captures this item.
        final BookCatalog item = getItem(position);

        switch (getItemViewType(position)) {
            case TITLE:
                viewHolderTitle.mTextView.setText(item.getName());
                // The heading's resource button posts the same label that the resource grid icon
                // posts for sections.
                viewHolderTitle.tvRecource.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new ReadingActivityEntity(item, "资料城"));
                    }
                });
                break;
            case STEP:
                viewHolderSection.mTextView.setText(item.getName());
                // Tapping the section name posts a CatalogTag that holds only the item's path.
                viewHolderSection.mTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CatalogTag catalogTag = new CatalogTag();
                        catalogTag.setPath(item.getPath());
                        EventBus.getDefault().post(catalogTag);
                    }
                });
                // Sections without "each" data get the layout's text colour and an empty grid, so a
                // recycled view does not keep the colour and icons of an earlier row.
                if (null != item.getEach()) {
                    // A catalog value of 0 picks one text colour, and any other value picks the
                    // second.
                    if (item.getEach().getCatalog() == 0) {
                        viewHolderSection.mTextView.setTextColor(Color.parseColor("#666666"));
                    } else {
                        viewHolderSection.mTextView.setTextColor(Color.parseColor("#59D1D6"));
                    }
                    // The item here is the same entry as getItem(position), so the parentPosition
                    // lookups in iconVisible refer to it.
                    iconVisible(viewHolderSection, item, position);
                } else {
                    viewHolderSection.mTextView.setTextColor(Color.parseColor("#333333"));
                    viewHolderSection.gridView.setAdapter(null);
                    viewHolderSection.gridView.setOnItemClickListener(null);
                }
                break;
        }
        return convertView;
    }


    /**
     * Builds the icon list in a fixed order from the each counts, then installs a new adapter and
     * click listener on the row's grid. For example, writer 2, evidence 1, all other counts 0 and
     * isCreator true give four icons in order: 小作家, 概念图, 证据链, 添加. getView checks that getEach is
     * non-null before calling.
     */
    private void iconVisible(ViewHolderSection holder, BookCatalog item, final int parentPosition) {
        if (null == item) {
            return;
        }
        // Only a null item returns early, so each must be non-null when this method is called.
        BookCatalog.ChildrenBean.EachBean each = item.getEach();

        final List<GridViewActivityEntity> data = new ArrayList<>();
        // The resource icon appears only for top-level entries, those with a null parentId;
        // showPop hides the same choice for child entries.
        if (each.getResource() > 0 && getItem(parentPosition).getParentId() == null) {
            data.add(new GridViewActivityEntity("资料城", R.drawable.ic_ra_ziliaocheng));
        }
        if (each.getWriter() > 0) {
            data.add(new GridViewActivityEntity("小作家", R.drawable.ic_ra_xiaozuojia));
        }
        if (each.getBbs() > 0) {
            data.add(new GridViewActivityEntity("讨论区", R.drawable.ic_ra_taolunqu));
        }
        // The concept icon shows when either concept or evidence is positive, so an evidence count
        // alone adds two icons.
        if (each.getConcept() > 0 || each.getEvidence() > 0) {
            data.add(new GridViewActivityEntity("概念图", R.drawable.ic_ra_gainiantu));
        }
        if (each.getStructure() > 0) {
            data.add(new GridViewActivityEntity("结构图", R.drawable.ic_ra_jiegoutu));
        }
        if (each.getEvidence() > 0) {
            data.add(new GridViewActivityEntity("证据链", R.drawable.ic_ra_zhengjulian));
        }
        if (each.getReading() > 0) {
            data.add(new GridViewActivityEntity("朗读", R.drawable.ic_ra_langdu));
        }
        if (each.getExercise() > 0) {
            data.add(new GridViewActivityEntity("挑战区", R.drawable.ic_ra_tiaozhanqu));
        }
        // The add icon is always last, so its grid position equals the number of activity icons
        // before it.
        if (isCreator) {
            data.add(new GridViewActivityEntity("添加", R.drawable.ic_activity_add));
        }
        // A new adapter is built on each bind, so a recycled grid never keeps the icons of an
        // earlier row.
        final GridViewActivityAdapter gridViewActivityAdapter = new GridViewActivityAdapter(holder.mTextView.getContext(), data);
        holder.gridView.setAdapter(gridViewActivityAdapter);
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches on the label the grid adapter holds at the tapped position. The eight
                // activity labels post that label together with the row's entry.
                switch (gridViewActivityAdapter.getType(position)) {
                    case "资料城":
                    case "小作家":
                    case "讨论区":
                    case "概念图":
                    case "结构图":
                    case "证据链":
                    case "朗读":
                    case "挑战区":
                        EventBus.getDefault().post(new ReadingActivityEntity(getItem(parentPosition), gridViewActivityAdapter.getType(position)));
                        break;
                    case "添加":
                        // Visitors get a toast and no popup, and mPopAnchor stays unchanged.
                        if(isVisitor) {
                            Toast.makeText(mContext, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The tapped grid is stored first because showPop anchors the popup to
                        // mPopAnchor.
                        mPopAnchor = parent;
                        showPop(parentPosition);
                        break;
                }
            }
        });
    }

    /**
     * Shows a popup offering every activity type whatever the row's counts are. Each choice
     * dismisses the popup and then posts a ReadingActivityEntity for the entry at parentPosition.
     * It must run after mPopAnchor is set.
     */
    private void showPop(final int parentPosition) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_add_pop_layout, null);
        // MATCH_PARENT in both directions covers the window, and the final true makes the popup
        // focusable.
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Resizes the popup when the soft keyboard opens.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup is anchored to the tapped grid, which is attached to the window.
        popWindow.showAtLocation(mPopAnchor, Gravity.CENTER, 0, 0);

        // The root, the tag view and the close icon only dismiss, so tapping any of them closes
        // the popup without posting.
        view.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        view.findViewById(R.id.view_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        LinearLayout ll_ziliaocheng = (LinearLayout) view.findViewById(R.id.ll_ziliaocheng);
        LinearLayout ll_xiaozuojia = (LinearLayout) view.findViewById(R.id.ll_xiaozuojia);
        LinearLayout ll_taolunqu = (LinearLayout) view.findViewById(R.id.ll_taolunqu);
        LinearLayout ll_gainiantu = (LinearLayout) view.findViewById(R.id.ll_gainiantu);
        LinearLayout ll_jiegoutu = (LinearLayout) view.findViewById(R.id.ll_jiegoutu);
        LinearLayout ll_zhengjulian = (LinearLayout) view.findViewById(R.id.ll_zhengjulian);
        LinearLayout ll_langdu = (LinearLayout) view.findViewById(R.id.ll_langdu);
        LinearLayout ll_tiaozhanqu = (LinearLayout) view.findViewById(R.id.ll_tiaozhanqu);

        // Child entries, those with a non-null parentId, do not offer the resource choice, which
        // is the same rule iconVisible uses.
        if (getItem(parentPosition).getParentId() != null) {
            ll_ziliaocheng.setVisibility(View.GONE);
        } else {
            ll_ziliaocheng.setVisibility(View.VISIBLE);
        }

        ll_ziliaocheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read with getItem at tap time, so the event carries whatever entry
                // sits at parentPosition then.
                popWindow.dismiss();
                EventBus.getDefault().post(new ReadingActivityEntity(getItem(parentPosition), "资料城"));
            }
        });
        ll_xiaozuojia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                EventBus.getDefault().post(new ReadingActivityEntity(getItem(parentPosition), "小作家"));
            }
        });
        ll_taolunqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                EventBus.getDefault().post(new ReadingActivityEntity(getItem(parentPosition), "讨论区"));

            }
        });
        ll_gainiantu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                EventBus.getDefault().post(new ReadingActivityEntity(getItem(parentPosition), "概念图"));
            }
        });
        ll_jiegoutu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                EventBus.getDefault().post(new ReadingActivityEntity(getItem(parentPosition), "结构图"));

            }
        });
        ll_langdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                EventBus.getDefault().post(new ReadingActivityEntity(getItem(parentPosition), "朗读"));
            }
        });
        ll_zhengjulian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                EventBus.getDefault().post(new ReadingActivityEntity(getItem(parentPosition), "证据链"));
            }
        });
        ll_tiaozhanqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                EventBus.getDefault().post(new ReadingActivityEntity(getItem(parentPosition), "挑战区"));

            }
        });
    }

    /**
     * Holds the name text and resource button of a heading row, looked up once when the row is
     * inflated.
     */
    static class ViewHolderTitle {
        private TextView mTextView;

        private TextView tvRecource;

        public ViewHolderTitle(View convertView) {
            mTextView = (TextView) convertView.findViewById(R.id.tv_item_read_activity_chapter);
            tvRecource = (TextView) convertView.findViewById(R.id.item_read_activity_chapter_title_btn_resource);
        }
    }

    /**
     * Holds the section name and its icon grid; the grid's adapter and listener are replaced on
     * every bind.
     */
    static class ViewHolderSection {
        private TextView mTextView;
        private MyGridview gridView;

        public ViewHolderSection(View convertView) {
            mTextView = (TextView) convertView.findViewById(R.id.tv_item_read_activity_chapter_section);
            gridView = (MyGridview) convertView.findViewById(R.id.gridview_activity);
        }
    }

    /**
     * Must match the number of distinct values that getItemViewType returns, TITLE and STEP.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * These are used as view types, so they must stay in the range 0 to getViewTypeCount() minus
     * 1.
     */
    public static final int TITLE = 0;
    public static final int STEP = 1;
}
