package cn.edu.pellazo.lcell.reading.entity.event;

/** 
 * 
 * 单元回顾的相关事件
 * 
 */
public class UnitReviewEvent {
}
