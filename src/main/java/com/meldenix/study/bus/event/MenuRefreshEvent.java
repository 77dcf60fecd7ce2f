/*
 * Empty marker event with no fields; whether it reloads depends on its receiver's state.
 */
package com.meldenix.study.bus.event;

/**
 * Asks the Me tab to reload its menu, unless its last menu load came back empty.
 */
public class MenuRefreshEvent {

    public MenuRefreshEvent() {
    }
}
