/*
 * Describes one menu entry: a label, an icon, an action type and value, a login flag, a display
 * item type, an optional tip and right-hand title, and a list of child entries of the same type.
 * Because sub_list holds MeMenuInfo objects, parceling one entry writes its whole subtree, each
 * node in the same field order. The four String constants are static, so they are never part of an
 * instance's parcel.
 */
package com.meldenix.model.me;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MeMenuInfo implements Parcelable {
    protected String menu_name;
    protected String icon;
    protected String action_value;
    protected int action_type;//1 打开链接 2 打开内部子页面, 3 打开小程序

    protected int login_flag;

    public static final String SETTING_MESSAGE = "SETTING_MESSAGE";//消息提示设置
    public static final String SETTING_CACHE = "SETTING_CACHE";//缓存管理
    public static final String SETTING_ABOUT = "SETTING_ABOUT";//关于
    public static final String CHANGE_TELEPHONE = "CHANGE_TELEPHONE";//更换手机号
    /**
     * A value of 0 is treated as unset; see getItemType.
     */
    private int itemType;//1 第一种类型，2第二种类型
    private boolean show_tip;
    private String rightTitle;//右边的标题
    private ArrayList<MeMenuInfo> sub_list;

    /**
     * Leaves itemType at 0, so getItemType reports -1 until setItemType or the int constructor
     * supplies a value.
     */
    public MeMenuInfo() {
    }


    public MeMenuInfo(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        // Maps the default 0 to -1. new MeMenuInfo() gives -1, while new MeMenuInfo(2) gives 2. A
        // negative stored value is returned unchanged.
        if(itemType==0){
            return -1;
        }
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAction_value() {
        return action_value;
    }

    public void setAction_value(String action_value) {
        this.action_value = action_value;
    }

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public int getLogin_flag() {
        return login_flag;
    }

    public void setLogin_flag(int login_flag) {
        this.login_flag = login_flag;
    }

    public boolean isShow_tip() {
        return show_tip;
    }

    public void setShow_tip(boolean show_tip) {
        this.show_tip = show_tip;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public ArrayList<MeMenuInfo> getSub_list() {
        return sub_list;
    }

    public void setSub_list(ArrayList<MeMenuInfo> sub_list) {
        this.sub_list = sub_list;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.menu_name);
        dest.writeString(this.icon);
        dest.writeString(this.action_value);
        dest.writeInt(this.action_type);
        dest.writeInt(this.login_flag);
        dest.writeInt(this.itemType);
        // show_tip travels as a single byte, 1 for true and 0 for false. The constructor treats
        // any non-zero byte as true.
        dest.writeByte(this.show_tip ? (byte) 1 : (byte) 0);
        dest.writeString(this.rightTitle);
        // writeTypedList writes the size, or -1 for a null list, then each child through its own
        // writeToParcel, so children nest to any depth. createTypedArrayList rebuilds the list
        // with CREATOR and returns null for -1.
        dest.writeTypedList(this.sub_list);
    }

    protected MeMenuInfo(Parcel in) {
        this.menu_name = in.readString();
        this.icon = in.readString();
        this.action_value = in.readString();
        this.action_type = in.readInt();
        this.login_flag = in.readInt();
        this.itemType = in.readInt();
        this.show_tip = in.readByte() != 0;
        this.rightTitle = in.readString();
        this.sub_list = in.createTypedArrayList(MeMenuInfo.CREATOR);
    }

    public static final Creator<MeMenuInfo> CREATOR = new Creator<MeMenuInfo>() {
        @Override
        public MeMenuInfo createFromParcel(Parcel source) {
            return new MeMenuInfo(source);
        }

        @Override
        public MeMenuInfo[] newArray(int size) {
            return new MeMenuInfo[size];
        }
    };
}
