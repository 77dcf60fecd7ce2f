/*
 * User profile model that can travel through a Parcel. Only id, nickname and avatar have setters;
 * birthday, gender and init_age come from deserialization or the Parcel constructor. writeToParcel
 * and the protected constructor form a matched pair, and CREATOR links them for Android when the
 * object is read back.
 */
package com.meldenix.model.me;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's private profile (private_info): id, nickname, avatar, birthday, gender ("1" or "2")
 * and init_age. Parcelable because RefreshLoginBean carries it through a Parcel.
 */
public class MyUserInfo implements Parcelable {
    private int user_id;
    private String nickname;
    private String headimgurl;
    private String birthday;
    private String gender;
    private String init_age;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getInit_age() {
        return init_age;
    }


    /**
     * Zero because only an int and strings are written, no file descriptors.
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
        // user_id goes first as an int and the five strings follow; writeString and readString
        // carry null, so a null nickname comes back null.
        dest.writeInt(this.user_id);
        dest.writeString(this.nickname);
        dest.writeString(this.headimgurl);
        dest.writeString(this.birthday);
        dest.writeString(this.gender);
        dest.writeString(this.init_age);
    }

    /**
     * Reads in writeToParcel's order; a new field must go in at the same position in both, or
     * every later field is read shifted.
     */
    protected MyUserInfo(Parcel in) {
        this.user_id = in.readInt();
        this.nickname = in.readString();
        this.headimgurl = in.readString();
        this.birthday = in.readString();
        this.gender = in.readString();
        this.init_age = in.readString();
    }

    /**
     * Android finds this public static final field by name to rebuild the object; newArray only
     * allocates an empty typed array.
     */
    public static final Creator<MyUserInfo> CREATOR = new Creator<MyUserInfo>() {
        @Override
        public MyUserInfo createFromParcel(Parcel source) {
            return new MyUserInfo(source);
        }

        @Override
        public MyUserInfo[] newArray(int size) {
            return new MyUserInfo[size];
        }
    };
}
