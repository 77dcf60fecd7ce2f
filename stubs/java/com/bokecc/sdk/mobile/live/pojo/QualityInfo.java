/*
 * Stand-in for the CC live SDK's QualityInfo (com.bokecc.sdk.mobile.live.pojo, BokeCC), which no Maven repository
 * serves: one quality (stream line) of a live room. The app only names the type.
 */
package com.bokecc.sdk.mobile.live.pojo;

public class QualityInfo {
}
