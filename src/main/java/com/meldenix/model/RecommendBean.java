/*
 * Holds a recommendation text and a list of CourseInfo items, made Parcelable so the pair can be
 * passed through an Android Parcel. writeToParcel writes the string, then the typed list, and the
 * protected constructor used by CREATOR reads them back in that same order, so the two must change
 * together.
 */
package com.meldenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldenix.model.course.CourseInfo;

import java.util.List;

public class RecommendBean implements Parcelable{

    private String recommend_text;
    private List<CourseInfo> recommend_list;

    protected RecommendBean(Parcel in) {
        recommend_text = in.readString();
        // If a null list was written, createTypedArrayList returns null, so recommend_list can be
        // null after unparceling.
        recommend_list = in.createTypedArrayList(CourseInfo.CREATOR);
    }

    public static final Creator<RecommendBean> CREATOR = new Creator<RecommendBean>() {
        @Override
        public RecommendBean createFromParcel(Parcel in) {
            return new RecommendBean(in);
        }

        @Override
        public RecommendBean[] newArray(int size) {
            return new RecommendBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recommend_text);
        dest.writeTypedList(recommend_list);
    }

    public String getRecommend_text() {
        return recommend_text;
    }

    public void setRecommend_text(String recommend_text) {
        this.recommend_text = recommend_text;
    }

    public List<CourseInfo> getRecommend_list() {
        return recommend_list;
    }

    public void setRecommend_list(List<CourseInfo> recommend_list) {
        this.recommend_list = recommend_list;
    }

    @Override
    public String toString() {
        return "RecommendBean{" +
                "recommend_text='" + recommend_text + '\'' +
                ", recommend_list=" + recommend_list +
                '}';
    }


}
