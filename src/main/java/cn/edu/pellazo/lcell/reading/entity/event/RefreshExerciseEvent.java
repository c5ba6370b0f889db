package cn.edu.pellazo.lcell.reading.entity.event;

/**
 * 刷新Exercise(目录)事件
 */
public class RefreshExerciseEvent {
}
