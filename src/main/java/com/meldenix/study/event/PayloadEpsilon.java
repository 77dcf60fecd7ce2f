package com.meldenix.study.event;

/**
 * Field-less type; an instance carries meaning through its class only.
 */
public class PayloadEpsilon {

    public PayloadEpsilon() {
    }
}
