/*
 * Immutable share request: five values set in the constructor, with getters for the four strings.
 */
package com.meldenix.study.event;

/**
 * A web page's request to share a link: the page URL, its description, the thumbnail's URL and
 * the title, plus the kind of share asked for.
 */
public class ShareEvent {

    private String url;
    private String desc;
    private String thumbUrl;
    private String title;
    private int type;

    /**
     * Argument order is url, desc, thumbUrl, title, type; the first four are all Strings, so
     * swapped arguments still compile.
     */
    public ShareEvent(String url, String desc, String thumbUrl, String title, int type) {
        this.url = url;
        this.desc = desc;
        this.thumbUrl = thumbUrl;
        this.title = title;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }
}
