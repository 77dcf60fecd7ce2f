package com.meldenix.study.play.live.listener;

/**
 * 播放事件监听器
 * 用于接收播放器的状态通知（开始播放、状态变化、错误）
 */
public interface PlayerEventListener {

    /**
     * 开始播放
     */
    void onStart();

    /**
     * 播放状态变化
     *
     * @param isLive 是否为直播状态
     * @param canPlay 是否可以播放
     * @param message 状态描述消息
     */
    void onStatusChanged(boolean isLive, boolean canPlay, String message);

    /**
     * 播放错误
     *
     * @param e 错误异常
     */
    void onError(Exception e);
}
