/*
 * Stand-in for the Gensee live SDK's ServiceType (com.gensee.common), which no Maven repository serves: the kind of
 * Gensee room to join.
 */
package com.gensee.common;

public enum ServiceType {
    TRAINING
}
