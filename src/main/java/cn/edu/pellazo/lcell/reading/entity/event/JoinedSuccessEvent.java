package cn.edu.pellazo.lcell.reading.entity.event;

/**
 * 检索进入小组：申请加入小组成功、等待管理员处理
 */
public class JoinedSuccessEvent {
}
