/*
 * Stand-in for the Gensee live SDK's ChatMsg (com.gensee.entity), which no Maven repository serves: one chat
 * message (plain and rich text) with its id and sender.
 */
package com.gensee.entity;

public class ChatMsg {

    private final String content;
    private final String richText;
    private final int chatMsgType;
    private final String id;
    private int chatId;
    private String sender;
    private long senderId;
    private int senderRole;

    public ChatMsg(String content, String richText, int chatMsgType, String id) {
        this.content = content;
        this.richText = richText;
        this.chatMsgType = chatMsgType;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getSender() {
        return sender;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public void setSenderRole(int senderRole) {
        this.senderRole = senderRole;
    }
}
