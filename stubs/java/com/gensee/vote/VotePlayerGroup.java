/*
 * Stand-in for the Gensee live SDK's VotePlayerGroup (com.gensee.vote), which no Maven repository serves: a vote
 * with its questions.
 */
package com.gensee.vote;

import java.util.ArrayList;
import java.util.List;

public class VotePlayerGroup {

    private String voteType;
    private List<VotePlayerQuestion> m_questions = new ArrayList<>();

    /** e.g. "publish_card" for an answer card. */
    public String getVoteType() {
        return voteType;
    }

    public List<VotePlayerQuestion> getM_questions() {
        return m_questions;
    }
}
