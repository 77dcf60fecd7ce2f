package com.meldenix.study.event;

/**
 * Wraps one label string, set once; getLabel may return null.
 */
public class LabelPayload {

    private String label;

    public LabelPayload(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
