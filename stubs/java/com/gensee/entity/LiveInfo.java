/*
 * Stand-in for the Gensee live SDK's LiveInfo (com.gensee.entity), which no Maven repository serves: facts about
 * the live session. The app only names the type.
 */
package com.gensee.entity;

public class LiveInfo {
}
