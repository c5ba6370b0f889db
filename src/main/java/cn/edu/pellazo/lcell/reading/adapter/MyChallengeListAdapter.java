/*
 * Binds each Exercise to a challenge row: its title, and a source line built from the group name,
 * book title and catalog name joined by hyphens.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.Nullable;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.Exercise;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyChallengeListAdapter extends BaseQuickAdapter<Exercise, BaseViewHolder> {

    private boolean isTeacher;

    public MyChallengeListAdapter(int layoutResId, @Nullable List<Exercise> data, boolean isTeacher) {
        super(layoutResId, data);
        this.isTeacher = isTeacher;
    }

    @Override
    protected void convert(BaseViewHolder helper, Exercise item) {
        helper.setText(R.id.title_tv, item.getTitle());
        String groupName = "群组名称";
        String bookTitle = "书籍名称";
        String bookCatalog = "目录";
        // Each part falls back to its placeholder label when the object, or its name or title, is
        // null or empty. For a group named A, no book and catalog C, the line reads 来源：A-书籍名称-C.
        if (item.getGroup() != null && item.getGroup().getName() != null && !item.getGroup().getName().equals("")) {
            groupName = item.getGroup().getName();
        }
        if (item.getBook() != null && item.getBook().getTitle() != null && !item.getBook().getTitle().equals("")) {
            bookTitle = item.getBook().getTitle();
        }
        if (item.getBookCatalog() != null && item.getBookCatalog().getName() != null && !item.getBookCatalog().getName().equals("")) {
            bookCatalog = item.getBookCatalog().getName();
        }
        String from = "来源：" + groupName + "-" + bookTitle + "-" + bookCatalog;
        helper.setText(R.id.from_tv, from);
    }
}
