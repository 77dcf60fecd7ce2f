/*
 * Stand-in for the Aliyun player's IPlayer (com.aliyun.player), which no Maven repository serves: the player's
 * listener types the app names.
 */
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;

public interface IPlayer {

    /** Buffering of the stream. */
    interface OnLoadingStatusListener {

        void onLoadingBegin();

        void onLoadingEnd();

        void onLoadingProgress(int percent, float netSpeed);
    }

    /** The source played to its end. */
    interface OnCompletionListener {

        void onCompletion();
    }

    /** A source that can't be played. */
    interface OnErrorListener {

        void onError(ErrorInfo errorInfo);
    }
}
