/*
 * Stand-in for the Gensee live SDK's VotePlayerQuestion (com.gensee.vote), which no Maven repository serves: one
 * question of a vote with its answers.
 */
package com.gensee.vote;

import java.util.ArrayList;
import java.util.List;

public class VotePlayerQuestion {

    private List<VotePlayerAnswer> m_answers = new ArrayList<>();

    public List<VotePlayerAnswer> getM_answers() {
        return m_answers;
    }
}
