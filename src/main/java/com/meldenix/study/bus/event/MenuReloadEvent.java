/*
 * Empty marker event with no fields; receiving it is the only signal.
 */
package com.meldenix.study.bus.event;

/**
 * Asks the Me tab to reload its menu in any case.
 */
public class MenuReloadEvent {

    public MenuReloadEvent() {
    }
}
