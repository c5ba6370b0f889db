package cn.edu.pellazo.lcell.reading.entity.event;

/**
 * 刷新目录事件
 */
public class RefreshCatalogEvent {
}
