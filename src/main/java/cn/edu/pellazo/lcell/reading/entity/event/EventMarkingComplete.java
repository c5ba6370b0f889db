package cn.edu.pellazo.lcell.reading.entity.event;

/**
 * 标记完成事件
 */
public class EventMarkingComplete {
}
