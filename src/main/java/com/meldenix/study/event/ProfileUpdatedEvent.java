/*
 * Empty marker event; receivers read the new profile themselves.
 */
package com.meldenix.study.event;

/**
 * Tells the tabs that the user's profile (nickname, avatar) was saved; it carries no data.
 */
public class ProfileUpdatedEvent {

    public ProfileUpdatedEvent() {
    }
}
