/*
 * Stand-in for the Gensee live SDK's UserInfo (com.gensee.routine), which no Maven repository serves: a user in a
 * room, with the id used for chat, the name shown and the role.
 */
package com.gensee.routine;

public class UserInfo {

    private final int chatId;
    private final String name;
    private final int role;

    public UserInfo(int chatId, String name, int role) {
        this.chatId = chatId;
        this.name = name;
        this.role = role;
    }

    public int getChatId() {
        return chatId;
    }

    public String getName() {
        return name;
    }

    public int getRole() {
        return role;
    }
}
