package cn.edu.pellazo.lcell.reading.entity.event;

/**
 * 此事件为创建小组事件
 */
public class NewGroupEvent {
}
