/*
 * Stand-in for the Aliyun player's ErrorCode (com.aliyun.player.bean), which no Maven repository serves: why a
 * source can't be played, with its number. Only the errors the player stand-in can tell are listed.
 */
package com.aliyun.player.bean;

public enum ErrorCode {
    /** No source address was given. */
    ERROR_SOURCE_EMPTY(1),
    /** The source is a local file that does not exist. */
    ERROR_SOURCE_NOT_FOUND(2);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
