/*
 * Stand-in for the Gensee live SDK's VotePlayerAnswer (com.gensee.vote), which no Maven repository serves: one
 * answer of a vote question, chosen or not.
 */
package com.gensee.vote;

public class VotePlayerAnswer {

    private boolean m_bChoose;

    public boolean isM_bChoose() {
        return m_bChoose;
    }

    public void setM_bChoose(boolean choose) {
        m_bChoose = choose;
    }
}
