/*
 * Carries the details of one course item to play, mostly as strings plus an int position, and
 * passes them through a Parcel. Unlike the parcelable course models beside it, it has a public
 * no-argument constructor. Callers can therefore build it empty and fill it with setters before
 * parcelling. The Parcel constructor and writeToParcel both follow the field declaration order.
 */
package com.meldenix.model.course;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayBean implements Parcelable {
    private String courseId;
    private String itemId;
    private String courseName;
    private String courseDesc;
    private int realPos;
    private String courseCover;
    /**
     * Kept as a String rather than a number, so it is parcelled with writeString and not writeInt.
     */
    private String courseJoinNum;
    private String itemName;

    /**
     * Leaves every String field null and realPos 0 until the setters run.
     */
    public PlayBean() {
    }

    /**
     * Reads in declaration order, courseId first and itemName last, matching writeToParcel; null
     * strings written by writeString come back as null.
     */
    protected PlayBean(Parcel in) {
        courseId = in.readString();
        itemId = in.readString();
        courseName = in.readString();
        courseDesc = in.readString();
        realPos = in.readInt();
        courseCover = in.readString();
        courseJoinNum = in.readString();
        itemName = in.readString();
    }

    public static final Creator<PlayBean> CREATOR = new Creator<PlayBean>() {
        @Override
        public PlayBean createFromParcel(Parcel in) {
            return new PlayBean(in);
        }

        @Override
        public PlayBean[] newArray(int size) {
            return new PlayBean[size];
        }
    };

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public int getRealPos() {
        return realPos;
    }

    public void setRealPos(int realPos) {
        this.realPos = realPos;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public String getCourseJoinNum() {
        return courseJoinNum;
    }

    public void setCourseJoinNum(String courseJoinNum) {
        this.courseJoinNum = courseJoinNum;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseId);
        dest.writeString(itemId);
        dest.writeString(courseName);
        dest.writeString(courseDesc);
        // realPos is the only int in the sequence; writing it with any other method would break
        // the read of every field after it.
        dest.writeInt(realPos);
        dest.writeString(courseCover);
        dest.writeString(courseJoinNum);
        dest.writeString(itemName);
    }
}
