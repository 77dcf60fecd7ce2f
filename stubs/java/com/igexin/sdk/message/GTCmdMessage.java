/*
 * Stand-in for GeTui's GTCmdMessage (com.igexin.sdk.message), which no Maven repository serves: the result of a
 * command sent to the push server (no such command is sent here). The app's intent service only names the type.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
