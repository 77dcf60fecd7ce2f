/*
 * Stand-in for the CC live SDK's Viewer (com.bokecc.sdk.mobile.live.pojo, BokeCC), which no Maven repository
 * serves: the signed-in viewer of a live room.
 */
package com.bokecc.sdk.mobile.live.pojo;

public class Viewer {

    private String id;
    private String name;

    public Viewer(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
