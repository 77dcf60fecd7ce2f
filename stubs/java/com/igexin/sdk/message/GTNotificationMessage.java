/*
 * Stand-in for GeTui's GTNotificationMessage (com.igexin.sdk.message), which no Maven repository serves: a
 * notification that arrived or was clicked (none arrive here). The app's intent service only names the type.
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
