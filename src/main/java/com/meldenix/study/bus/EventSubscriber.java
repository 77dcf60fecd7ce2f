package com.meldenix.study.bus;

/**
 * 描述:
 * EventBus订阅者接口
 */
public interface EventSubscriber {
}
