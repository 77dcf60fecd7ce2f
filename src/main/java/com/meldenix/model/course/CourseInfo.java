/*
 * Holds the full description of one course, including schedule strings, age range, counts, sharing
 * text, discount flags, its lesson outline list, purchase options and gift entries, and can be
 * sent between Android components as a Parcelable. The constructor and writeToParcel define the
 * parcel layout together: each field is read in the exact order it is written. The three nested
 * lists are handed to the CREATOR and writeToParcel of CourseOutLine, CourseSku and
 * CourseGiftBean. Getters return stored references, so a list obtained from one is shared with
 * this object.
 */
package com.meldenix.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CourseInfo implements Parcelable {

    /**
     * This is the only boxed field, so a course without an id can stay null. The parcel code
     * writes a presence byte before it so that the null survives the trip.
     */
    private Integer course_id;
    private String course_name;
    private String course_desc;
    private int course_type;
    private int course_class;
    private String course_tag;
    private String course_pic;
    private String course_cover;
    private int teacher_id;
    private String teacher;
    private String begin_date;
    private String end_date;
    private String begin_time;
    private String end_time;
    private int age_begin;
    private int age_end;
    private String learn_date;
    private int course_cnt;
    private String course_intro;
    private String package_url;
    private String buy_info;
    private int join_num;
    /**
     * Like the other primitive ints, this reads as 0 when never set.
     */
    private int status;
    /**
     * Lesson entries, parceled one by one through CourseOutLine.
     */
    private List<CourseOutLine> course_list;
    /**
     * Single-lesson fields stored next to the course's own. They are parceled as int, int, string,
     * string, right after course_list.
     */
    private int item_id;
    private int item_status;
    private String item_start_time;
    private String item_name;
    private int detail_cover_type;
    private String detail_cover;
    private String share_title;
    private String share_desc;
    private String sub_pic;
    private String group_discount_desc;
    /**
     * Both flags travel as single bytes in the parcel, 1 for true.
     */
    private boolean group_discount;
    private boolean give_other;
    /**
     * Purchase options, parceled through CourseSku.CREATOR.
     */
    private List<CourseSku> list;
    /**
     * Gift entries, parceled through CourseGiftBean.CREATOR.
     */
    private List<CourseGiftBean> ext_description;

    /**
     * Mirrors writeToParcel step by step. The layout has no field tags, so reading even one value
     * at the wrong position or as the wrong type shifts every value after it. Any field added to
     * the class must be read here at the same point where writeToParcel writes it.
     */
    protected CourseInfo(Parcel in) {
        // A 0 byte means the id was null and no int follows; any other byte means an int follows.
        // Example: id 42 arrives as byte 1 then int 42, while a null id arrives as byte 0 alone.
        if (in.readByte() == 0) {
            course_id = null;
        } else {
            course_id = in.readInt();
        }
        course_name = in.readString();
        course_desc = in.readString();
        course_type = in.readInt();
        course_class = in.readInt();
        course_tag = in.readString();
        course_pic = in.readString();
        course_cover = in.readString();
        teacher_id = in.readInt();
        teacher = in.readString();
        begin_date = in.readString();
        end_date = in.readString();
        begin_time = in.readString();
        end_time = in.readString();
        age_begin = in.readInt();
        age_end = in.readInt();
        learn_date = in.readString();
        course_cnt = in.readInt();
        course_intro = in.readString();
        // package_url is read between course_intro and buy_info, the same place where
        // writeToParcel puts it.
        package_url = in.readString();
        buy_info = in.readString();
        join_num = in.readInt();
        status = in.readInt();
        // createTypedArrayList returns null when the writer stored a null list, so course_list can
        // be null after unparceling.
        course_list = in.createTypedArrayList(CourseOutLine.CREATOR);
        item_id = in.readInt();
        item_status = in.readInt();
        item_start_time = in.readString();
        item_name = in.readString();
        detail_cover_type = in.readInt();
        detail_cover = in.readString();
        share_title = in.readString();
        share_desc = in.readString();
        // Here the booleans come before group_discount_desc and sub_pic, matching the write side
        // rather than the declaration order.
        group_discount = in.readByte() != 0;
        give_other = in.readByte() != 0;
        group_discount_desc = in.readString();
        sub_pic = in.readString();
        // list and ext_description are read last, in that order, exactly as they were written.
        list = in.createTypedArrayList(CourseSku.CREATOR);
        ext_description = in.createTypedArrayList(CourseGiftBean.CREATOR);
    }

    /**
     * Required by the Parcelable contract: Android calls createFromParcel to rebuild a CourseInfo
     * and newArray to size arrays of them.
     */
    public static final Creator<CourseInfo> CREATOR = new Creator<CourseInfo>() {
        @Override
        public CourseInfo createFromParcel(Parcel in) {
            return new CourseInfo(in);
        }

        // Returns an array of null slots for Android to fill.
        @Override
        public CourseInfo[] newArray(int size) {
            return new CourseInfo[size];
        }
    };

    public List<CourseSku> getList() {
        return list;
    }

    public void setList(List<CourseSku> list) {
        this.list = list;
    }

    public String getSub_pic() {
        return sub_pic;
    }

    public void setSub_pic(String sub_pic) {
        this.sub_pic = sub_pic;
    }

    public String getGroup_discount_desc() {
        return group_discount_desc;
    }

    public void setGroup_discount_desc(String group_discount_desc) {
        this.group_discount_desc = group_discount_desc;
    }

    /**
     * Returns false unless set, both by default and when the parcel byte was 0.
     */
    public boolean isGroup_discount() {
        return group_discount;
    }

    public void setGroup_discount(boolean group_discount) {
        this.group_discount = group_discount;
    }

    public boolean isGive_other() {
        return give_other;
    }

    public void setGive_other(boolean give_other) {
        this.give_other = give_other;
    }

    public String getPackage_url() {
        return package_url;
    }

    public void setPackage_url(String package_url) {
        this.package_url = package_url;
    }

    public int getDetail_cover_type() {
        return detail_cover_type;
    }

    public void setDetail_cover_type(int detail_cover_type) {
        this.detail_cover_type = detail_cover_type;
    }

    public String getDetail_cover() {
        return detail_cover;
    }

    public void setDetail_cover(String detail_cover) {
        this.detail_cover = detail_cover;
    }

    /**
     * May return null; unboxing the result into an int for a course without an id throws
     * NullPointerException.
     */
    public Integer getCourse_id() {
        return course_id;
    }

    /**
     * Accepts null, which the parcel code keeps through its presence byte.
     */
    public void setCourse_id(Integer course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_desc() {
        return course_desc;
    }

    public void setCourse_desc(String course_desc) {
        this.course_desc = course_desc;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public int getCourse_class() {
        return course_class;
    }

    public void setCourse_class(int course_class) {
        this.course_class = course_class;
    }

    public String getCourse_tag() {
        return course_tag;
    }

    public void setCourse_tag(String course_tag) {
        this.course_tag = course_tag;
    }

    public String getCourse_pic() {
        return course_pic;
    }

    public void setCourse_pic(String course_pic) {
        this.course_pic = course_pic;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public void setCourse_cover(String course_cover) {
        this.course_cover = course_cover;
    }

    public int getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(int teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getAge_begin() {
        return age_begin;
    }

    public void setAge_begin(int age_begin) {
        this.age_begin = age_begin;
    }

    public int getAge_end() {
        return age_end;
    }

    public void setAge_end(int age_end) {
        this.age_end = age_end;
    }

    public String getLearn_date() {
        return learn_date;
    }

    public void setLearn_date(String learn_date) {
        this.learn_date = learn_date;
    }

    public int getCourse_cnt() {
        return course_cnt;
    }

    public void setCourse_cnt(int course_cnt) {
        this.course_cnt = course_cnt;
    }

    public String getCourse_intro() {
        return course_intro;
    }

    public void setCourse_intro(String course_intro) {
        this.course_intro = course_intro;
    }

    public String getBuy_info() {
        return buy_info;
    }

    public void setBuy_info(String buy_info) {
        this.buy_info = buy_info;
    }

    public int getJoin_num() {
        return join_num;
    }

    public void setJoin_num(int join_num) {
        this.join_num = join_num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the outline list itself, which may be null when none was set or parceled.
     */
    public List<CourseOutLine> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<CourseOutLine> course_list) {
        this.course_list = course_list;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getItem_status() {
        return item_status;
    }

    public void setItem_status(int item_status) {
        this.item_status = item_status;
    }

    public String getItem_start_time() {
        return item_start_time;
    }

    public void setItem_start_time(String item_start_time) {
        this.item_start_time = item_start_time;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public List<CourseGiftBean> getExt_description() {
        return ext_description;
    }

    public void setExt_description(List<CourseGiftBean> ext_description) {
        this.ext_description = ext_description;
    }

    /**
     * Builds a debug string of the scalar fields and course_list. package_url, group_discount,
     * group_discount_desc, sub_pic, give_other, list and ext_description are not included. A null
     * course_id prints as null, and outline entries print with the toString that CourseOutLine
     * inherits from Object.
     */
    @Override
    public String toString() {
        return "CourseInfo{" +
                "course_id=" + course_id +
                ", course_name='" + course_name + '\'' +
                ", course_desc='" + course_desc + '\'' +
                ", course_type=" + course_type +
                ", course_class=" + course_class +
                ", course_tag='" + course_tag + '\'' +
                ", course_pic='" + course_pic + '\'' +
                ", course_cover='" + course_cover + '\'' +
                ", teacher_id=" + teacher_id +
                ", teacher='" + teacher + '\'' +
                ", begin_date='" + begin_date + '\'' +
                ", end_date='" + end_date + '\'' +
                ", begin_time='" + begin_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", age_begin=" + age_begin +
                ", age_end=" + age_end +
                ", learn_date='" + learn_date + '\'' +
                ", course_cnt=" + course_cnt +
                ", course_intro='" + course_intro + '\'' +
                ", buy_info='" + buy_info + '\'' +
                ", join_num=" + join_num +
                ", status=" + status +
                ", course_list=" + course_list +
                ", item_id=" + item_id +
                ", item_status=" + item_status +
                ", item_start_time='" + item_start_time + '\'' +
                ", item_name='" + item_name + '\'' +
                ", detail_cover_type=" + detail_cover_type +
                ", detail_cover='" + detail_cover + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_desc='" + share_desc + '\'' +
                '}';
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed sequence that the Parcel constructor reads back, so the two
     * methods must change together. Strings may be null and read back as null; primitive ints and
     * booleans always write a value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Presence byte for the nullable id: a lone 0 for null, or 1 followed by the int
        // otherwise, so a null is never unboxed here.
        if (course_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(course_id);
        }
        dest.writeString(course_name);
        dest.writeString(course_desc);
        dest.writeInt(course_type);
        dest.writeInt(course_class);
        dest.writeString(course_tag);
        dest.writeString(course_pic);
        dest.writeString(course_cover);
        dest.writeInt(teacher_id);
        dest.writeString(teacher);
        dest.writeString(begin_date);
        dest.writeString(end_date);
        dest.writeString(begin_time);
        dest.writeString(end_time);
        dest.writeInt(age_begin);
        dest.writeInt(age_end);
        dest.writeString(learn_date);
        dest.writeInt(course_cnt);
        dest.writeString(course_intro);
        dest.writeString(package_url);
        dest.writeString(buy_info);
        dest.writeInt(join_num);
        dest.writeInt(status);
        // writeTypedList writes a marker for a null list, which createTypedArrayList turns back
        // into null. Otherwise it calls each CourseOutLine's writeToParcel.
        dest.writeTypedList(course_list);
        dest.writeInt(item_id);
        dest.writeInt(item_status);
        dest.writeString(item_start_time);
        dest.writeString(item_name);
        dest.writeInt(detail_cover_type);
        dest.writeString(detail_cover);
        dest.writeString(share_title);
        dest.writeString(share_desc);
        // Written ahead of group_discount_desc and sub_pic, the same order the constructor reads
        // them in.
        dest.writeByte((byte) (group_discount ? 1 : 0));
        dest.writeByte((byte) (give_other ? 1 : 0));
        dest.writeString(group_discount_desc);
        dest.writeString(sub_pic);
        // These are the last two writes, matching the final two reads in the constructor.
        dest.writeTypedList(list);
        dest.writeTypedList(ext_description);
    }
}
