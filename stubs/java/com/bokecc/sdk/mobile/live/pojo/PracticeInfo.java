/*
 * Stand-in for the CC live SDK's PracticeInfo (com.bokecc.sdk.mobile.live.pojo, BokeCC), which no Maven repository
 * serves: an in-class practice question with its options.
 */
package com.bokecc.sdk.mobile.live.pojo;

import java.util.ArrayList;
import java.util.List;

public class PracticeInfo {

    /** One option of the practice. */
    public static class OptionInfo {

        private String id;

        OptionInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    private String id;
    private int status;
    private boolean isAnswered;
    private ArrayList<OptionInfo> options = new ArrayList<>();

    public PracticeInfo(String id, List<String> optionIds) {
        this.id = id;
        for (String optionId : optionIds) {
            options.add(new OptionInfo(optionId));
        }
    }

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
