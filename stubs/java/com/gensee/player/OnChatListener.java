/*
 * Stand-in for the Gensee live SDK's OnChatListener (com.gensee.player), which no Maven repository serves: the chat
 * events of a room (messages of others, censored messages, muting). None arrive here, as there are no other users;
 * the sender's own public message is answered through its OnTaskRet (Player.chatToPublic).
 */
package com.gensee.player;

import com.gensee.entity.ChatMsg;

public interface OnChatListener {

    void onChatWithPerson(ChatMsg chatMsg);

    void onChatWithPublic(ChatMsg chatMsg);

    /** The message with this id was withdrawn by the room's censor. */
    void onChatcensor(String type, String msgId);

    void onMute(boolean muted);

    void onRoomMute(boolean roomMuted);

    void onStuPriChat(boolean enabled);

    void onPublish(boolean isPublish);

    void onReconnection();
}
