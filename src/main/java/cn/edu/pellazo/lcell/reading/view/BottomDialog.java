/*
 * Bottom dialog that lets the user drill down from book to chapter to tag to resource, with each
 * level shown as a `ReferenceResourceFragment` page in a tabbed `ViewPager`. `initView` starts
 * with only the book page. Every page reports to the shared `onResourceListener`. On a selection,
 * it drops the pages deeper than the chosen level, creates or refreshes the next page, appends it
 * and switches to it. An empty level, or the final resource pick, dismisses the dialog and
 * forwards to the outer `OnResourceListener`. `fragmentList` and `titleList` are shared with the
 * pager adapter, so they must change together and be followed by `notifyDataSetChanged`.
 */
package cn.edu.pellazo.lcell.reading.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.BaseFragmentPagerAdapter;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.BookCatalog;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import cn.edu.pellazo.lcell.reading.ui.write.ReferenceResourceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出框   正文参考资源：书籍-章节-标签-资源 选择展示弹出框
 */

public class BottomDialog extends DialogFragment {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tab_library_detail)
    TabLayout tabLibraryDetail;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Set when the views are bound in `onCreateView`, and released in `onDestroyView`.
     */
    Unbinder unbinder;

    /**
     * Each page is created the first time its level is reached. After that it is reused with new
     * arguments and refreshed.
     */
    private ReferenceResourceFragment bookFragment, catalogFragment, tagFragment, resourcesFragment;
    private BaseFragmentPagerAdapter pagerAdapter;
    /**
     * These are the same list objects given to the pager adapter, so changing them changes the
     * pages. Index i of `fragmentList` pairs with index i of `titleList`: 0 is book, 1 chapter, 2
     * tag and 3 resource.
     */
    private List<ReferenceResourceFragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    public static BottomDialog newInstance() {
        Bundle args = new Bundle();
        BottomDialog fragment = new BottomDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The window attributes are set in `onStart`, when the dialog window exists. Bottom gravity
     * with match-parent width docks the dialog across the full bottom of the screen. The
     * transparent background lets the layout's own background show.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before the content view is returned, which is when the no-title feature still takes
        // effect.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.popup_reference_resources, container, false);
        slideToUp(view);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Sets the close button to dismiss the dialog and links the tabs to the pager, so the tabs
     * take their titles from the adapter. It then resets the page lists to hold only the book
     * page.
     */
    private void initView() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tabLibraryDetail.setupWithViewPager(viewPager);

        pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(pagerAdapter);

        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        if (titleList == null) {
            titleList = new ArrayList<>();
        }
        // Clearing means a recreated view starts again with only the book page, instead of
        // stacking duplicate pages from an earlier view.
        fragmentList.clear();
        titleList.clear();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        } else {
            pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList, titleList);
            viewPager.setAdapter(pagerAdapter);
        }

        // The book level has no book, chapter or tag to filter by yet, so all three are null.
        bookFragment = ReferenceResourceFragment.getInstance(1701,null,null,null);
        bookFragment.setListener(onResourceListener);
        fragmentList.add(bookFragment);
        titleList.add("书籍");
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    /**
     * Slides the view from one full height of itself below its place up into position over 400 ms.
     * Fill-after keeps it at the end position.
     */
    public void slideToUp(View view) {
        Animation slide = null;
        slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        slide.setDuration(400);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Shared by all four pages. The four empty callbacks each close the dialog first and then
     * notify the outer listener, if one is set.
     */
    private ReferenceResourceFragment.OnResourceListener onResourceListener = new ReferenceResourceFragment.OnResourceListener() {
        @Override
        public void onBookEmpty() {
            dismiss();
            if (listener != null) {
                listener.onBookEmpty();
            }
        }

        @Override
        public void onCatalogEmpty(Book book) {
            dismiss();
            if (listener != null) {
                listener.onCatalogEmpty(book);
            }
        }

        @Override
        public void onTagEmpty(BookCatalog bookCatalog) {
            dismiss();
            if (listener != null) {
                listener.onTagEmpty(bookCatalog);
            }
        }

        @Override
        public void onResourceEmpty(BookCatalog bookCatalog) {
            dismiss();
            if (listener != null) {
                listener.onResourceEmpty(bookCatalog);
            }
        }

        // Choosing a book makes the chapter, tag and resource pages stale. The checks run from the
        // deepest page down, and each removal makes the next size check true. With 4 pages, they
        // remove indices 3, 2 and 1 in turn, leaving only the book page.
        @Override
        public void onBookSelected(Book book) {
            try {
                if (resourcesFragment != null && fragmentList.size() == 4 && titleList.size() == 4) {
                    fragmentList.remove(3);
                    titleList.remove(3);
                    pagerAdapter.notifyDataSetChanged();
                }
                if (tagFragment != null && fragmentList.size() == 3 && titleList.size() == 3) {
                    fragmentList.remove(2);
                    titleList.remove(2);
                    pagerAdapter.notifyDataSetChanged();
                }
                if (catalogFragment != null && fragmentList.size() == 2 && titleList.size() == 2) {
                    fragmentList.remove(1);
                    titleList.remove(1);
                    pagerAdapter.notifyDataSetChanged();
                }
                // A reused chapter page gets the new book and reloads, instead of a new fragment
                // being created.
                if (catalogFragment == null) {
                    catalogFragment = ReferenceResourceFragment.getInstance(1702, book,null,null);
                    catalogFragment.setListener(onResourceListener);
                } else {
                    catalogFragment.setBook(book);
                    catalogFragment.refresh();
                }
                // The trimming above leaves exactly one page, so the chapter page is appended at
                // index 1.
                if (fragmentList.size() == 1) {
                    fragmentList.add(catalogFragment);
                    titleList.add("章节");
                    pagerAdapter.notifyDataSetChanged();
                }
                viewPager.setCurrentItem(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Choosing a chapter keeps the book and chapter pages, drops the tag and resource pages,
        // and loads the tag page at index 2 for this book and chapter.
        @Override
        public void onCatalogSelected(Book book, BookCatalog bookCatalog) {
            try {
                if (resourcesFragment != null && fragmentList.size() == 4 && titleList.size() == 4) {
                    fragmentList.remove(3);
                    titleList.remove(3);
                    pagerAdapter.notifyDataSetChanged();
                }
                if (tagFragment != null && fragmentList.size() == 3 && titleList.size() == 3) {
                    fragmentList.remove(2);
                    titleList.remove(2);
                    pagerAdapter.notifyDataSetChanged();
                }
                if (tagFragment == null) {
                    tagFragment = ReferenceResourceFragment.getInstance(1703, book,bookCatalog,null);
                    tagFragment.setListener(onResourceListener);
                } else {
                    tagFragment.setBook(book);
                    tagFragment.setBookCatalog(bookCatalog);
                    tagFragment.refresh();
                }
                if (fragmentList.size() == 2) {
                    fragmentList.add(tagFragment);
                    titleList.add("标签");
                    pagerAdapter.notifyDataSetChanged();
                }
                viewPager.setCurrentItem(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Choosing a tag replaces only the resource page at index 3. The book, chapter and tag
        // pages stay as they are.
        @Override
        public void onTagSelected(Book book, BookCatalog bookCatalog, String tag) {
            try {
                if (resourcesFragment != null && fragmentList.size() == 4 && titleList.size() == 4) {
                    fragmentList.remove(3);
                    titleList.remove(3);
                    pagerAdapter.notifyDataSetChanged();
                }
                if (resourcesFragment == null) {
                    resourcesFragment = ReferenceResourceFragment.getInstance(1704, book,bookCatalog,tag);
                    resourcesFragment.setListener(onResourceListener);
                } else {
                    resourcesFragment.setBook(book);
                    resourcesFragment.setBookCatalog(bookCatalog);
                    resourcesFragment.setTag(tag);
                    resourcesFragment.refresh();
                }
                if (fragmentList.size() == 3) {
                    fragmentList.add(resourcesFragment);
                    titleList.add("资源");
                    pagerAdapter.notifyDataSetChanged();
                }
                viewPager.setCurrentItem(3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The final pick closes the dialog and passes only the `ResourceActivity` outward. The
        // book, chapter and tag are not forwarded.
        @Override
        public void onResourceSelected(Book book, BookCatalog bookCatalog, String tag, ResourceActivity resourceActivity) {
            dismiss();
            if (listener != null) {
                listener.onResourceSelected(resourceActivity);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the ButterKnife view references once the view has been destroyed.
        unbinder.unbind();
    }

    /**
     * Optional outer callback. Every use checks it for null, so the dialog also works without one.
     */
    private OnResourceListener listener;

    public void setListener(OnResourceListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host. The four empty callbacks say which level had nothing to show, and
     * `onResourceSelected` delivers the final choice.
     */
    public interface OnResourceListener {
        void onBookEmpty();

        void onCatalogEmpty(Book book);

        void onTagEmpty(BookCatalog bookCatalog);

        void onResourceEmpty(BookCatalog bookCatalog);

        void onResourceSelected(ResourceActivity resourceActivity);
    }
}
