package com.meldenix.study.play.live.listener;

/**
 * 直播控制监听器
 * 用于接收播放中的控制操作（视频开关、音频开关、释放）
 */
public interface LiveControlListener {

    /**
     * 设置视频开关
     *
     * @param enabled 是否开启视频
     */
    void setVideoEnabled(boolean enabled);

    /**
     * 设置音频开关
     *
     * @param enabled 是否开启音频
     */
    void setAudioEnabled(boolean enabled);

    /**
     * 释放播放器资源
     */
    void release();
}
