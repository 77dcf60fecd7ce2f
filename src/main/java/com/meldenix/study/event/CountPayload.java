package com.meldenix.study.event;

/**
 * Holds an int count, fixed at construction and read via getCount.
 */
public class CountPayload {

    private int count;

    public CountPayload(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
