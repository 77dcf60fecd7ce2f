/*
 * Category holder with a settable code but a read-only code_name, which only deserialization
 * fills; both stay null when the reply lacks them.
 */
package com.meldenix.model.activityiclass;

/**
 * One activity category: code is sent to the activity list request, code_name is the tab title.
 */
public class ClassClassifyBean {
    private String code;
    private String code_name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode_name() {
        return code_name;
    }
}
