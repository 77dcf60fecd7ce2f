package com.meldenix.study.play.live.b;

/**
 * 占位界面监听器
 */
public interface PlaceholderListener {
}
