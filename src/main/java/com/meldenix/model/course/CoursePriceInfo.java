/*
 * Holds seven int price and count fields for one course and moves them between Android components
 * through a Parcel. CREATOR rebuilds an instance by calling the Parcel constructor, and
 * writeToParcel flattens it. Both walk the fields in the same order, and that shared order is the
 * only thing tying the two together. The setters let code change values after the object is built,
 * and toString prints every field for logging.
 */
package com.meldenix.model.course;

import android.os.Parcel;
import android.os.Parcelable;

public class CoursePriceInfo implements Parcelable {

    private int course_id;
    private int price_type;
    private int ori_price;
    private int sale_price;
    private int group_ori_price;
    private int group_sale_price;
    private int group_cnt;

    /**
     * Reads the ints in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one place but not the other shifts every later value: swapping
     * sale_price and ori_price here alone would silently exchange the two numbers.
     */
    protected CoursePriceInfo(Parcel in) {
        course_id = in.readInt();
        price_type = in.readInt();
        ori_price = in.readInt();
        sale_price = in.readInt();
        group_ori_price = in.readInt();
        group_sale_price = in.readInt();
        group_cnt = in.readInt();
    }

    public static final Creator<CoursePriceInfo> CREATOR = new Creator<CoursePriceInfo>() {
        @Override
        public CoursePriceInfo createFromParcel(Parcel in) {
            return new CoursePriceInfo(in);
        }

        @Override
        public CoursePriceInfo[] newArray(int size) {
            return new CoursePriceInfo[size];
        }
    };

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getPrice_type() {
        return price_type;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }

    public int getOri_price() {
        return ori_price;
    }

    public void setOri_price(int ori_price) {
        this.ori_price = ori_price;
    }

    public int getSale_price() {
        return sale_price;
    }

    public void setSale_price(int sale_price) {
        this.sale_price = sale_price;
    }

    public int getGroup_ori_price() {
        return group_ori_price;
    }

    public void setGroup_ori_price(int group_ori_price) {
        this.group_ori_price = group_ori_price;
    }

    public int getGroup_sale_price() {
        return group_sale_price;
    }

    public void setGroup_sale_price(int group_sale_price) {
        this.group_sale_price = group_sale_price;
    }

    public int getGroup_cnt() {
        return group_cnt;
    }

    public void setGroup_cnt(int group_cnt) {
        this.group_cnt = group_cnt;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the flattened form holds only ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: course_id first and group_cnt last, matching the Parcel
        // constructor field for field.
        dest.writeInt(course_id);
        dest.writeInt(price_type);
        dest.writeInt(ori_price);
        dest.writeInt(sale_price);
        dest.writeInt(group_ori_price);
        dest.writeInt(group_sale_price);
        dest.writeInt(group_cnt);
    }

    @Override
    public String toString() {
        return "CoursePriceInfo{" +
                "course_id=" + course_id +
                ", price_type=" + price_type +
                ", ori_price=" + ori_price +
                ", sale_price=" + sale_price +
                ", group_ori_price=" + group_ori_price +
                ", group_sale_price=" + group_sale_price +
                ", group_cnt=" + group_cnt +
                '}';
    }
}
