/*
 * Read-only update info. version_code is a String, so it has to be parsed before it can be
 * compared with the installed integer code.
 */
package com.meldenix.model.me;

/**
 * The latest app version: version_code is compared with the installed version code, and is_force
 * 1 makes the update mandatory.
 */
public class VersionBean {
    private String version_code;
    private int is_force;
    private String download_url;

    public String getVersion_code() {
        return version_code;
    }

    public int getIs_force() {
        return is_force;
    }

    public String getDownload_url() {
        return download_url;
    }
}
