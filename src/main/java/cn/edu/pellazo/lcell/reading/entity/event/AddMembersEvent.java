package cn.edu.pellazo.lcell.reading.entity.event;

/**
 * 此事件为添加小组成员事件
 */
public class AddMembersEvent {
}
