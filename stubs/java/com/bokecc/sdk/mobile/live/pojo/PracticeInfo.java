/*
 * Stand-in for the CC live SDK's PracticeInfo (com.bokecc.sdk.mobile.live.pojo, BokeCC), which no Maven repository
 * serves: an in-class practice question with its options.
 */
package com.bokecc.sdk.mobile.live.pojo;

import java.util.ArrayList;

public class PracticeInfo {

    /** One option of the practice. */
    public static class OptionInfo {

        private String id;

        public String getId() {
            return id;
        }
    }

    private String id;
    private int status;
    private boolean isAnswered;
    private ArrayList<OptionInfo> options = new ArrayList<>();

    public String getId() {
        return id;
    }

    /** 2 once the practice has stopped. */
    public int getStatus() {
        return status;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    public ArrayList<OptionInfo> getOptions() {
        return options;
    }
}
