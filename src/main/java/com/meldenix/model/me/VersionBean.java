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

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public int getIs_force() {
        return is_force;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
