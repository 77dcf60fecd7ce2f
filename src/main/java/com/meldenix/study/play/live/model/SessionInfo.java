/*
 * Read-only holder for a session id, exposed through getSessionId.
 */
package com.meldenix.study.play.live.model;

public class SessionInfo {
    // 会话ID
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
