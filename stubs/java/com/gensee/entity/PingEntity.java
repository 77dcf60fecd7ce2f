/*
 * Stand-in for the Gensee live SDK's PingEntity (com.gensee.entity), which no Maven repository serves: the measured
 * reach of one server site. The app only names the type.
 */
package com.gensee.entity;

public class PingEntity {
}
