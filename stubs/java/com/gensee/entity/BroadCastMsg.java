/*
 * Stand-in for the Gensee live SDK's BroadCastMsg (com.gensee.entity), which no Maven repository serves: a
 * broadcast message to the whole room. The app only names the type.
 */
package com.gensee.entity;

public class BroadCastMsg {
}
