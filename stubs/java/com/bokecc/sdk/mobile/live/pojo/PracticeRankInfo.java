/*
 * Stand-in for the CC live SDK's PracticeRankInfo (com.bokecc.sdk.mobile.live.pojo, BokeCC), which no Maven
 * repository serves: the ranking of a practice. The app only names the type.
 */
package com.bokecc.sdk.mobile.live.pojo;

public class PracticeRankInfo {
}
