package cn.edu.pellazo.lcell.reading.entity.event;

/**
 * 此事件为图书馆添加计划事件
 */
public class LibraryPlanEvent {
}
