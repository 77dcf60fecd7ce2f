/*
 * Circle picker reply: a list of circles, each a mutable record that can also go through a Parcel.
 * Only single entries are Parcelable, not this outer class, so a chosen circle is passed on by
 * itself.
 */
package com.meldenix.model.svideo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Result of SvideoApi.getCircleCategory: the circles the user may publish to, which the circle
 * picker lists.
 */
public class CircleCategory {

    /**
     * Null when the reply lacks the key, so it is checked before iterating.
     */
    private List<CategoryListBean> category_list;

    public List<CategoryListBean> getCategory_list() {
        return category_list;
    }

    /**
     * One circle a short video can be published to. Parcelable because the circle picker returns
     * it as the "circle" extra.
     */
    public static class CategoryListBean implements Parcelable {
        private int id;
        private String name;
        private String icon;
        private int join_num;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getJoin_num() {
            return join_num;
        }

        public void setJoin_num(int join_num) {
            this.join_num = join_num;
        }


        /**
         * Zero because only ints and strings are written, no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order must match the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Two ints and two strings written in field order; a null name or icon comes back as
            // null.
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.icon);
            dest.writeInt(this.join_num);
        }

        /**
         * Reads id, name, icon, join_num in exactly the order written; swapping any pair silently
         * mixes up values of the same type.
         */
        protected CategoryListBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.icon = in.readString();
            this.join_num = in.readInt();
        }

        /**
         * Android looks this field up by name when reading the parcel, so it stays public static
         * final; newArray only allocates an empty typed array.
         */
        public static final Creator<CategoryListBean> CREATOR = new Creator<CategoryListBean>() {
            @Override
            public CategoryListBean createFromParcel(Parcel source) {
                return new CategoryListBean(source);
            }

            @Override
            public CategoryListBean[] newArray(int size) {
                return new CategoryListBean[size];
            }
        };
    }
}
