package cn.edu.pellazo.lcell.reading.entity.event;

/**
 * 刷新会话事件
 */
public class RefreshConversationsEvent {
}
