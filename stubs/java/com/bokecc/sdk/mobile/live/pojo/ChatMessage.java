/*
 * Stand-in for the CC live SDK's ChatMessage (com.bokecc.sdk.mobile.live.pojo, BokeCC), which no Maven repository
 * serves: one chat message of a live room, with its sender.
 */
package com.bokecc.sdk.mobile.live.pojo;

public class ChatMessage {

    private String chatId;
    private String userId;
    private String userName;
    private String userRole;
    private String avatar;
    private String message;
    private String time;
    private String status;
    private boolean isPublic;

    public ChatMessage(String chatId, String userId, String userName, String userRole, String message, String time,
                       String status, boolean isPublic) {
        this.chatId = chatId;
        this.userId = userId;
        this.userName = userName;
        this.userRole = userRole;
        this.message = message;
        this.time = time;
        this.status = status;
        this.isPublic = isPublic;
    }

    public String getChatId() {
        return chatId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    /** "0" for a message shown to everyone. */
    public String getStatus() {
        return status;
    }

    public boolean isPublic() {
        return isPublic;
    }
}
