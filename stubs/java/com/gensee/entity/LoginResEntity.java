/*
 * Stand-in for the Gensee live SDK's LoginResEntity (com.gensee.entity), which no Maven repository serves: the
 * login a Player has made for a room, handed to Player.joinRoom.
 */
package com.gensee.entity;

public class LoginResEntity {

    private final InitParam initParam;
    private boolean httpMode;

    public LoginResEntity(InitParam initParam) {
        this.initParam = initParam;
    }

    public InitParam getInitParam() {
        return initParam;
    }

    /** Whether the room is reached over HTTP rather than its own connection. */
    public void setHttpMode(boolean httpMode) {
        this.httpMode = httpMode;
    }
}
