package cn.edu.pellazo.lcell.reading.entity.event;

/**
 * 此事件为加入个人书架事件
 */
public class AddBookshelfEvent {
}
