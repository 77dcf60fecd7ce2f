/*
 * Stand-in for the Gensee live SDK's RewardResult (com.gensee.entity), which no Maven repository serves: the
 * outcome of a red-packet reward. The app only names the type.
 */
package com.gensee.entity;

public class RewardResult {
}
