/*
 * Groups a return code, a LoginUserInfo, a MyUserInfo and a token string, and carries them across
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * order: an int, then two nested Parcelables, then the String.
 */
package com.meldenix.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldenix.model.me.MyUserInfo;

public class RefreshLoginBean implements Parcelable {
    private int return_code;
    private LoginUserInfo user_info;
    private MyUserInfo private_info;
    private String token;

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public LoginUserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(LoginUserInfo user_info) {
        this.user_info = user_info;
    }

    public MyUserInfo getPrivate_info() {
        return private_info;
    }

    public void setPrivate_info(MyUserInfo private_info) {
        this.private_info = private_info;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.return_code);
        // writeParcelable records the nested object's class name before its fields and writes a
        // null marker when the object is null, so an absent profile comes back as null. The flags
        // are passed down to the nested writer.
        dest.writeParcelable(this.user_info, flags);
        dest.writeParcelable(this.private_info, flags);
        dest.writeString(this.token);
    }

    protected RefreshLoginBean(Parcel in) {
        this.return_code = in.readInt();
        // readParcelable needs a class loader that can see the nested class, so the loaders of
        // LoginUserInfo and MyUserInfo are supplied here.
        this.user_info = in.readParcelable(LoginUserInfo.class.getClassLoader());
        this.private_info = in.readParcelable(MyUserInfo.class.getClassLoader());
        this.token = in.readString();
    }

    public static final Creator<RefreshLoginBean> CREATOR = new Creator<RefreshLoginBean>() {
        @Override
        public RefreshLoginBean createFromParcel(Parcel source) {
            return new RefreshLoginBean(source);
        }

        @Override
        public RefreshLoginBean[] newArray(int size) {
            return new RefreshLoginBean[size];
        }
    };
}
