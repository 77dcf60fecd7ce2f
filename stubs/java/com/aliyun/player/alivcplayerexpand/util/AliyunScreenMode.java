/*
 * Stand-in for AliyunScreenMode (com.aliyun.player.alivcplayerexpand.util) of Aliyun's player demo module, which no
 * Maven repository serves: whether the player view is small or full screen.
 */
package com.aliyun.player.alivcplayerexpand.util;

public enum AliyunScreenMode {
    Small, Full
}
