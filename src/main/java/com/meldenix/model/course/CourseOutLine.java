/*
 * Describes one lesson within a course: identifiers, name, sequence number, status, teacher and
 * student links, video and room identifiers, extra parameter strings, and learn and free flags. It
 * is Parcelable so that lesson lists can travel inside CourseInfo, whose constructor and
 * writeToParcel hand each entry to CREATOR and writeToParcel here. The parcel layout is defined
 * only by the order of reads in the constructor and writes in writeToParcel, which must match
 * field by field.
 */
package com.meldenix.model.course;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseOutLine implements Parcelable {

    /**
     * A primitive int here, unlike the nullable Integer in CourseInfo, so it is always written and
     * reads as 0 when unset.
     */
    private int course_id;
    private int item_id;
    private String item_name;
    private int item_sn;
    private String item_pic;
    private int item_status;
    private String item_url_teacher;

    private String knowledge;
    private String start_time;
    private String video_url;
    private String room_id;
    private String video_id;

    private int learn_status;
    private int free_flag;

    /**
     * Stored in the parcel as one byte: 1 for true and 0 for false.
     */
    private boolean newly;

    private String param_domain;
    private String param_number;
    private String param_token;
    private String item_url_student;

    /**
     * Reads fields in the exact sequence writeToParcel writes them, which is not the declaration
     * order. A new field must be added at the same position on both sides, or every later value
     * shifts.
     */
    protected CourseOutLine(Parcel in) {
        course_id = in.readInt();
        item_id = in.readInt();
        item_name = in.readString();
        item_sn = in.readInt();
        item_pic = in.readString();
        item_status = in.readInt();
        item_url_teacher = in.readString();
        // item_url_student is declared last but sits right after item_url_teacher in the parcel,
        // mirroring the write side.
        item_url_student = in.readString();
        knowledge = in.readString();
        start_time = in.readString();
        video_url = in.readString();
        room_id = in.readString();
        video_id = in.readString();
        // Any nonzero byte becomes true; writeToParcel only ever writes 0 or 1.
        newly = in.readByte()!=0;
        param_domain = in.readString();
        param_number = in.readString();
        param_token = in.readString();
        // The two ints come last, matching the final two writes.
        learn_status = in.readInt();
        free_flag = in.readInt();
    }

    /**
     * Rebuilds entries for Parcel.createTypedArrayList, as CourseInfo does for course_list;
     * newArray gives an array of null slots for typed array reads.
     */
    public static final Creator<CourseOutLine> CREATOR = new Creator<CourseOutLine>() {
        @Override
        public CourseOutLine createFromParcel(Parcel in) {
            return new CourseOutLine(in);
        }

        @Override
        public CourseOutLine[] newArray(int size) {
            return new CourseOutLine[size];
        }
    };

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getParam_domain() {
        return param_domain;
    }

    public void setParam_domain(String param_domain) {
        this.param_domain = param_domain;
    }

    public String getParam_number() {
        return param_number;
    }

    public void setParam_number(String param_number) {
        this.param_number = param_number;
    }

    public String getParam_token() {
        return param_token;
    }

    public void setParam_token(String param_token) {
        this.param_token = param_token;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public int getItem_sn() {
        return item_sn;
    }

    public void setItem_sn(int item_sn) {
        this.item_sn = item_sn;
    }

    public String getItem_pic() {
        return item_pic;
    }

    public void setItem_pic(String item_pic) {
        this.item_pic = item_pic;
    }

    public int getItem_status() {
        return item_status;
    }

    public void setItem_status(int item_status) {
        this.item_status = item_status;
    }

    public String getItem_url_teacher() {
        return item_url_teacher;
    }

    public void setItem_url_teacher(String item_url_teacher) {
        this.item_url_teacher = item_url_teacher;
    }

    public String getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(String knowledge) {
        this.knowledge = knowledge;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public int getLearn_status() {
        return learn_status;
    }

    public void setLearn_status(int learn_status) {
        this.learn_status = learn_status;
    }

    public String getItem_url_student() {
        return item_url_student;
    }

    public void setItem_url_student(String item_url_student) {
        this.item_url_student = item_url_student;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getFree_flag() {
        return free_flag;
    }

    public void setFree_flag(int free_flag) {
        this.free_flag = free_flag;
    }

    public boolean isNewly() {
        return newly;
    }

    public void setNewly(boolean newly) {
        this.newly = newly;
    }

    /**
     * 0 means no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ints and strings directly; a null string is carried as null and read back as null,
     * while an unset int becomes 0. Example: an outline with item_sn 3 and newly true writes
     * item_sn as the int 3 in the fourth slot and newly as the byte 1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(course_id);
        dest.writeInt(item_id);
        dest.writeString(item_name);
        dest.writeInt(item_sn);
        dest.writeString(item_pic);
        dest.writeInt(item_status);
        dest.writeString(item_url_teacher);
        dest.writeString(item_url_student);
        dest.writeString(knowledge);
        dest.writeString(start_time);
        dest.writeString(video_url);
        dest.writeString(room_id);
        dest.writeString(video_id);
        // There is no direct boolean write here, so the flag is packed into a byte that the
        // constructor turns back into a boolean.
        dest.writeByte((byte) (newly ? 1 : 0));
        dest.writeString(param_domain);
        dest.writeString(param_number);
        dest.writeString(param_token);
        dest.writeInt(learn_status);
        dest.writeInt(free_flag);
    }
}
