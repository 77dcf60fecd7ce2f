/*
 * Stand-in for the Aliyun player's UrlSource (com.aliyun.player.source), which no Maven repository serves: a source
 * to play given by its address (a URL or a local path).
 */
package com.aliyun.player.source;

public class UrlSource {

    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
