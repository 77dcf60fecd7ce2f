/*
 * Callbacks for live-room chat events: new, updated and historical messages, clearing and deleting
 * by user, bans and ban-status changes, and changes in the user count.
 */
package com.meldenix.study.play.live.listener;

import com.bokecc.sdk.mobile.live.pojo.ChatMessage;

import java.util.ArrayList;

public interface ChatListener {
    void onBanStatusChanged(int status);

    void onChatCleared(String userId);

    void onChatDeleted(String userId);

    void onChatMessage(ChatMessage chatMessage);

    void onChatMessageUpdated(ChatMessage chatMessage);

    void onHistoryLoaded(ArrayList<ChatMessage> messages);

    void onUserBanned(String userId);

    void onUserCountChanged(int count);
}
