/*
 * Declares the callbacks an implementer receives for one live room's interaction events, each
 * carrying SDK data objects, plain strings and ints, or a raw JSONObject.
 */
package com.meldenix.study.play.live.listener;

import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo;

import org.json.JSONObject;

/**
 * Live-room interaction events: practice quizzes, questionnaires, rewards, notices, kick-outs and
 * status or document changes.
 */
public interface InteractionListener {
    /**
     * A notice arrives as a show flag plus three separate strings rather than one data object.
     */
    void onNoticeReceived(boolean isShow, String title, String content, String extra);

    /**
     * The message comes as a JSONObject that the implementer must read field by field.
     */
    void onCustomMessageReceived(JSONObject message);

    void onDocumentChanged(String documentId);

    void onErrorReceived(String error);

    void onKickedOut(String reason);

    void onLiveStatusChanged(String status);

    /**
     * The prize type is an int, and the user is given by both id and name.
     */
    void onPrizeReceived(int type, String userId, String userName);

    /**
     * current counts toward total, for example 2 of 5.
     */
    void onPracticeProgress(int current, int total);

    void onPracticeRanking(PracticeRankInfo practiceRankInfo);

    void onPracticeStarted(PracticeInfo practiceInfo);

    void onPracticeStatistics(PracticeStatisInfo practiceStatisInfo);

    /**
     * This takes no argument, so no details of the stopped practice come with it.
     */
    void onPracticeStopped();

    void onPracticeSubmitted(PracticeSubmitResultInfo practiceSubmitResultInfo);

    /**
     * Remaining practice time, given in whole seconds.
     */
    void onPracticeTimeLeft(int seconds);

    void onQuestionnairePublished(QuestionnaireInfo questionnaireInfo);

    void onQuestionnaireStatistics(QuestionnaireStatisInfo questionnaireStatisInfo);

    /**
     * Unlike onPrizeReceived, the type here is a String, not an int.
     */
    void onRewardReceived(String type, String content);

    void onVideoSwitched(String videoId);
}
