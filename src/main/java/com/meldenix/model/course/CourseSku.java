/*
 * Describes one course offering and carries it across a Parcel. It holds text fields, counters, a
 * nested CoursePriceInfo, an outline list and a gift list. The Parcel constructor and
 * writeToParcel visit the fields in one shared order, which differs from the declaration order:
 * group_discount_desc sits between the two booleans, and ext_description goes last. Nested types
 * are handled by their own Parcelable code, CoursePriceInfo through readParcelable and the lists
 * through their CREATORs, so a change to any of those formats changes this one too.
 */
package com.meldenix.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CourseSku implements Parcelable {

    private int course_id;
    private String course_name;
    private String course_desc;
    private String learn_date;
    private int status;
    private int limit_num;
    private int join_num;
    private CoursePriceInfo course_price_info;
    private List<CourseGiftBean> ext_description;
    private boolean group_discount;
    private boolean give_other;
    private int course_type;
    private String group_discount_desc;
    private List<CourseOutLine> course_list;
    private int age_begin;
    private int age_end;
    private int course_cnt;

    /**
     * The only constructor declared here takes a Parcel, so in this code a CourseSku is built from
     * parcelled data through CREATOR.
     */
    protected CourseSku(Parcel in) {
        course_id = in.readInt();
        course_name = in.readString();
        course_desc = in.readString();
        learn_date = in.readString();
        status = in.readInt();
        limit_num = in.readInt();
        join_num = in.readInt();
        // Passing CoursePriceInfo's class loader lets the nested object be resolved when the
        // default loader would not see app classes. A null price info written by writeParcelable
        // comes back as null.
        course_price_info = in.readParcelable(CoursePriceInfo.class.getClassLoader());
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        group_discount = in.readByte() != 0;
        group_discount_desc = in.readString();
        give_other = in.readByte() != 0;
        course_type = in.readInt();
        // createTypedArrayList builds a new ArrayList, or returns null when writeTypedList was
        // given a null list, so course_list keeps its null-ness across the trip.
        course_list = in.createTypedArrayList(CourseOutLine.CREATOR);
        age_begin = in.readInt();
        age_end = in.readInt();
        course_cnt = in.readInt();
        // Read last because it is written last, even though it is declared right after
        // course_price_info.
        ext_description = in.createTypedArrayList(CourseGiftBean.CREATOR);
    }

    public static final Creator<CourseSku> CREATOR = new Creator<CourseSku>() {
        @Override
        public CourseSku createFromParcel(Parcel in) {
            return new CourseSku(in);
        }

        @Override
        public CourseSku[] newArray(int size) {
            return new CourseSku[size];
        }
    };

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

    public int getCourse_cnt() {
        return course_cnt;
    }

    public void setCourse_cnt(int course_cnt) {
        this.course_cnt = course_cnt;
    }

    public String getGroup_discount_desc() {
        return group_discount_desc;
    }

    public void setGroup_discount_desc(String group_discount_desc) {
        this.group_discount_desc = group_discount_desc;
    }

    public String getCourse_desc() {
        return course_desc;
    }

    public void setCourse_desc(String course_desc) {
        this.course_desc = course_desc;
    }

    public List<CourseOutLine> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<CourseOutLine> course_list) {
        this.course_list = course_list;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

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

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getLearn_date() {
        return learn_date;
    }

    public void setLearn_date(String learn_date) {
        this.learn_date = learn_date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLimit_num() {
        return limit_num;
    }

    public void setLimit_num(int limit_num) {
        this.limit_num = limit_num;
    }

    public int getJoin_num() {
        return join_num;
    }

    public void setJoin_num(int join_num) {
        this.join_num = join_num;
    }

    public CoursePriceInfo getCourse_price_info() {
        return course_price_info;
    }

    public void setCourse_price_info(CoursePriceInfo course_price_info) {
        this.course_price_info = course_price_info;
    }

    public List<CourseGiftBean> getExt_description() {
        return ext_description;
    }

    public void setExt_description(List<CourseGiftBean> ext_description) {
        this.ext_description = ext_description;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(course_id);
        dest.writeString(course_name);
        dest.writeString(course_desc);
        dest.writeString(learn_date);
        dest.writeInt(status);
        dest.writeInt(limit_num);
        dest.writeInt(join_num);
        // flags is passed through so the nested CoursePriceInfo is written with the same flags as
        // this object.
        dest.writeParcelable(course_price_info, flags);
        // Written before group_discount_desc and give_other to match the read order in the Parcel
        // constructor, not the declaration order.
        dest.writeByte((byte) (group_discount ? 1 : 0));
        dest.writeString(group_discount_desc);
        dest.writeByte((byte) (give_other ? 1 : 0));
        dest.writeInt(course_type);
        dest.writeTypedList(course_list);
        dest.writeInt(age_begin);
        dest.writeInt(age_end);
        dest.writeInt(course_cnt);
        // Must stay last so it lines up with the final createTypedArrayList call in the
        // constructor.
        dest.writeTypedList(ext_description);
    }
}
