/*
 * Empty marker event; it carries no data, only the request itself.
 */
package com.meldenix.study.bus.event;

/**
 * Asks the course detail screen to reload its data while keeping its header as it is.
 */
public class PartialRefreshEvent {

    public PartialRefreshEvent() {
    }
}
