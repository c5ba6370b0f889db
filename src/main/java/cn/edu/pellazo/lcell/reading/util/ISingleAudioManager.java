package cn.edu.pellazo.lcell.reading.util;

/**
 * 单例音频播放工具类接口
 */
public interface ISingleAudioManager {

    /**
     * 设置要播放的音频的文件路径
     *
     * @param dataRes String 要播放的音频的文件路径
     */
    void setDataRes(String dataRes);

    /**
     * 开始播放，可以不断调用
     *
     * @return boolean
     */
    boolean start();

    /**
     * 暂停播放，可反复播放，暂停时需在开始播放前调用，否则报错。
     */
    void pause();

    /**
     * 停止播放，不可再次播放，可执行setDataSource再进行播放。
     */
    void stop();

    /**
     * 释放播放器资源，调用此方法后，如需再次播放，需重新new SingleAudioManager();创建。
     *
     */
    void release();

    /**
     * 获取当前播放状态
     *
     * @return int 播放状态
     */
    int getPlayerStatus();
}
