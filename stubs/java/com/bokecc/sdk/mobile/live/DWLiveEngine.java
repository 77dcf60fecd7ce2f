/*
 * Stand-in for the CC live SDK's DWLiveEngine (com.bokecc.sdk.mobile.live, BokeCC), a live-class host SDK that no
 * Maven repository serves. Plain stand-in: the process-wide engine exists once init has run (getInstance is null
 * before); it starts nothing.
 */
package com.bokecc.sdk.mobile.live;

import android.app.Application;

public class DWLiveEngine {

    private static DWLiveEngine instance;

    private final Application application;
    private final boolean debug;

    private DWLiveEngine(Application application, boolean debug) {
        this.application = application;
        this.debug = debug;
    }

    public static synchronized DWLiveEngine getInstance() {
        return instance;
    }

    public static synchronized void init(Application application, boolean debug) {
        if (instance == null) {
            instance = new DWLiveEngine(application, debug);
        }
    }
}
