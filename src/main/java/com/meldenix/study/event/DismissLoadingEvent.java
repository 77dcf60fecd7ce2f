/*
 * Empty marker event: posting it is the entire request, with no fields.
 */
package com.meldenix.study.event;

/**
 * Asks the web page host to close its loading dialog; it carries no data.
 */
public class DismissLoadingEvent {

    public DismissLoadingEvent() {
    }

}
