/*
 * Carries an icon string and a description string and can be passed between Android components as
 * a Parcelable; CourseInfo keeps a list of these in ext_description.
 */
package com.meldenix.model.course;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseGiftBean implements Parcelable {

    private String post_icon;
    private String post_desc;

    /**
     * This is the only constructor, and it reads the two strings in the same order writeToParcel
     * writes them. Swapping either side would swap the icon and the description.
     */
    protected CourseGiftBean(Parcel in) {
        post_icon = in.readString();
        post_desc = in.readString();
    }

    public static final Creator<CourseGiftBean> CREATOR = new Creator<CourseGiftBean>() {
        @Override
        public CourseGiftBean createFromParcel(Parcel in) {
            return new CourseGiftBean(in);
        }

        @Override
        public CourseGiftBean[] newArray(int size) {
            return new CourseGiftBean[size];
        }
    };

    public String getPost_icon() {
        return post_icon;
    }

    public void setPost_icon(String post_icon) {
        this.post_icon = post_icon;
    }

    public String getPost_desc() {
        return post_desc;
    }

    public void setPost_desc(String post_desc) {
        this.post_desc = post_desc;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(post_icon);
        dest.writeString(post_desc);
    }
}
