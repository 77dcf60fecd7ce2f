/*
 * Empty marker event; posting an instance is the whole signal, since it carries no fields.
 */
package com.meldenix.study.bus.event;

/**
 * Tells the Me tab that its data changed, so it loads again.
 */
public class MeDataChangedEvent {

    public MeDataChangedEvent() {
    }
}
