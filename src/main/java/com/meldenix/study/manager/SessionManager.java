/*
 * Lazy process-wide singleton holding one flag. getInstance creates it once under a class lock;
 * the flag starts false and nothing persists it, so a new process starts with it false again.
 */
package com.meldenix.study.manager;

/**
 * Holds, for this process only, whether the user has just come through login. A screen that reads
 * it as set clears it and goes on to Home, so the flag leads there once.
 */
public class SessionManager {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile SessionManager instance;
    private boolean login;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
