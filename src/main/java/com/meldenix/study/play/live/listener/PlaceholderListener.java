package com.meldenix.study.play.live.listener;

/**
 * 占位界面监听器
 */
public interface PlaceholderListener {
}
