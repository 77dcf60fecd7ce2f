package com.meldenix.study.play.live.listener;

import com.bokecc.sdk.mobile.live.DWLive;

/**
 * 播放状态监听器
 * 用于接收播放状态的变化通知
 */
public interface PlayStatusListener {

    /**
     * 播放状态重置
     */
    void onPlayReset();

    /**
     * 播放状态变化
     *
     * @param status 播放状态
     */
    void onPlayStatusChanged(DWLive.PlayStatus status);

    /**
     * 播放错误
     *
     * @param message 错误消息
     */
    void onPlayError(String message);

    /**
     * 设置播放中/已停止状态
     *
     * @param isPlaying true 播放中，false 已停止
     */
    void setPlaying(boolean isPlaying);

    /**
     * 播放停止
     */
    void onPlayStopped();
}
