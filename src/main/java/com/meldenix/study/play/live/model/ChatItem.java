/*
 * Holds the data for one chat row. LiveChatComponent.toChatItem fills it from an SDK ChatMessage
 * and hands it to ChatAdapter. The avatar, time and the private and self flags have setters but no
 * getters here.
 */
package com.meldenix.study.play.live.model;

public class ChatItem {
    private String chatId;
    private String userId;
    private String userName;
    private String avatar;
    private String userRole;
    /**
     * True when the SDK message is not public; toChatItem sets it by inverting isPublic.
     */
    private boolean isPrivate;
    /**
     * True when the sender's user id equals the current viewer's id from DWLive.
     */
    private boolean isSelf;
    private String message;
    private String time;
    private String status;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
