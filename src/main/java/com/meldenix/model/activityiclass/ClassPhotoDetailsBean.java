/*
 * Read-only album item whose four strings are set only by deserialization. As a Serializable with
 * only String fields, each item is written whole into a Bundle, not as an id to look up again.
 */
package com.meldenix.model.activityiclass;

import java.io.Serializable;

/**
 * One image or video of a class photo album. Serializable because the whole list is handed to
 * ImagePreviewActivity through a Bundle.
 */
public class ClassPhotoDetailsBean implements Serializable {
    private String file_name;
    private String file_url;
    private String mime_type;
    private String small_image;

    public String getFile_name() {
        return file_name;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getMime_type() {
        return mime_type;
    }

    public String getSmall_image() {
        return small_image;
    }
}
