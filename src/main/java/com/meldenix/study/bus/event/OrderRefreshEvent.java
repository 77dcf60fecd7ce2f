/*
 * Empty marker event; it holds no filter or page, only the signal.
 */
package com.meldenix.study.bus.event;

/**
 * Asks the order list to load its orders again.
 */
public class OrderRefreshEvent {

    public OrderRefreshEvent() {
    }
}
