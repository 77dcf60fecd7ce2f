/*
 * Stand-in for the CC live SDK's QuestionnaireStatisInfo (com.bokecc.sdk.mobile.live.pojo, BokeCC), which no Maven
 * repository serves: the statistics of a questionnaire. The app only names the type.
 */
package com.bokecc.sdk.mobile.live.pojo;

public class QuestionnaireStatisInfo {
}
