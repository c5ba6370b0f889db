package cn.edu.pellazo.lcell.reading.common;

import cn.edu.pellazo.lcell.reading.entity.group.CommentCustom;

/**
 *  回调接口
 */
public interface CommentInterface {

    /**
     *  评论框 显示 or 隐藏
     */
    void showEdit(CommentCustom comment, int position, String itemId, boolean isMyComment);
    
}
