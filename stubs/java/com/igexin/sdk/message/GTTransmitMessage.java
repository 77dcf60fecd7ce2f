/*
 * Stand-in for GeTui's GTTransmitMessage (com.igexin.sdk.message), which no Maven repository serves: a pass-through
 * message (none arrive here). The app's intent service only names the type.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {
}
