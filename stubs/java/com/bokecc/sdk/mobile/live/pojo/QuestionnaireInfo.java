/*
 * Stand-in for the CC live SDK's QuestionnaireInfo (com.bokecc.sdk.mobile.live.pojo, BokeCC), which no Maven
 * repository serves: a questionnaire published in a live room. The app only names the type.
 */
package com.bokecc.sdk.mobile.live.pojo;

public class QuestionnaireInfo {
}
