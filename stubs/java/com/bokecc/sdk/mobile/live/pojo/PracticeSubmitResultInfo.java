/*
 * Stand-in for the CC live SDK's PracticeSubmitResultInfo (com.bokecc.sdk.mobile.live.pojo, BokeCC), which no Maven
 * repository serves: the outcome of a submitted practice answer.
 */
package com.bokecc.sdk.mobile.live.pojo;

public class PracticeSubmitResultInfo {

    private int answerResult;

    public PracticeSubmitResultInfo(int answerResult) {
        this.answerResult = answerResult;
    }

    /** 1 for a right answer. */
    public int getAnswerResult() {
        return answerResult;
    }
}
