/*
 * Stand-in for the Gensee live SDK's OnVoteListener (com.gensee.vote), which no Maven repository serves: the vote
 * events of a room. Here a vote submitted through Player.voteSubmit is answered by onVoteSubmitRet; votes are
 * published by a host, which there is none of here.
 */
package com.gensee.vote;

public interface OnVoteListener {

    void onVotePublish(VotePlayerGroup votePlayerGroup);

    void onVotePublishResult(VotePlayerGroup votePlayerGroup);

    /** 0 the vote was taken; -1 it was not (no answer chosen, or not in a room). */
    void onVoteSubmitRet(int ret);

    void onVotePostUrl(String url, long userId);
}
