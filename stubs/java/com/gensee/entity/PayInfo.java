/*
 * Stand-in for the Gensee live SDK's PayInfo (com.gensee.entity), which no Maven repository serves: a payment
 * request raised in the room. The app only names the type.
 */
package com.gensee.entity;

public class PayInfo {
}
