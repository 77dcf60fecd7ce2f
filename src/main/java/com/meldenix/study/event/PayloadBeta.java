package com.meldenix.study.event;

/**
 * Holds no fields; its type is the only information it carries.
 */
public class PayloadBeta {

    public PayloadBeta() {
    }

}
