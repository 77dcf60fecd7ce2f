/*
 * Holds one activity photo entry, either a set of up to three cover strings or a video, and
 * reports its kind to a multi-item list adapter. The BaseRecyclerViewAdapterHelper adapter calls
 * getItemType to choose a view type, so photo_type also serves as that key.
 */
package com.meldenix.model.activityiclass;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ClassPhotoBean implements MultiItemEntity {
    /**
     * These are the item-type keys returned through getItemType. A bean whose photo_type was never
     * set reports 0, which equals neither key.
     */
    public static final int PHOTO_IMG = 1;
    public static final int PHOTO_VIDEO = 2;

    private String sub_id;
    private String activity_name;
    private String activity_id;
    private String start_time;
    // PHOTO_IMG or PHOTO_VIDEO
    private int photo_type;
    private String cover1;
    private String cover2;
    private String cover3;
    private String video;

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getPhoto_type() {
        return photo_type;
    }

    public void setPhoto_type(int photo_type) {
        this.photo_type = photo_type;
    }

    public String getCover2() {
        return cover2;
    }

    public void setCover2(String cover2) {
        this.cover2 = cover2;
    }

    public String getCover1() {
        return cover1;
    }

    public void setCover1(String cover1) {
        this.cover1 = cover1;
    }

    public String getCover3() {
        return cover3;
    }

    public void setCover3(String cover3) {
        this.cover3 = cover3;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Returns photo_type unchanged, so setPhoto_type(PHOTO_VIDEO) makes the adapter see view type
     * 2. Changing either constant changes the key the adapter receives.
     */
    @Override
    public int getItemType() {
        return photo_type;
    }
}
