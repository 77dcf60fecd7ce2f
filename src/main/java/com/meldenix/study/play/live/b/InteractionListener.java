package com.meldenix.study.play.live.b;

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
    void onAnswerJudged(boolean correct, String questionId, String answer, String correctAnswer);

    void onCustomMessageReceived(JSONObject message);

    void onDocumentChanged(String documentId);

    void onErrorReceived(String error);

    void onKickedOut(String reason);

    void onLiveStatusChanged(String status);

    void onNoticeReceived(String notice);

    void onPracticeAnswerRevealed(int type, String practiceId, String answer);

    /**
     * current counts toward total, for example 2 of 5.
     */
    void onPracticeProgress(int current, int total);

    void onPracticeRankUpdated(PracticeRankInfo practiceRankInfo);

    void onPracticeStarted(PracticeInfo practiceInfo);

    void onPracticeStatsUpdated(PracticeStatisInfo practiceStatisInfo);

    void onPracticeStopped();

    void onPracticeSubmitted(PracticeSubmitResultInfo practiceSubmitResultInfo);

    /**
     * Remaining practice time, given in whole seconds.
     */
    void onPracticeTimeLeft(int seconds);

    void onQuestionnaireStarted(QuestionnaireInfo questionnaireInfo);

    void onQuestionnaireStatsUpdated(QuestionnaireStatisInfo questionnaireStatisInfo);

    void onRewardReceived(String type, String content);

    void onVideoSwitched(String videoId);
}
