/*
 * Stand-in for CheckVersionLib's UIData (com.allenliu.versionchecklib v2), which no Maven repository serves. What
 * the update prompt shows: title, content, and the URL its download button is for.
 */
package com.allenliu.versionchecklib.v2.builder;

public class UIData {

    String title;
    String content;
    String downloadUrl;

    public static UIData create() {
        return new UIData();
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }
}
