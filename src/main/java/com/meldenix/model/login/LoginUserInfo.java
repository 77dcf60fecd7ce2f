/*
 * Holds one user's login profile as plain fields, each with a getter and setter, and lets Android
 * carry it between components as a Parcelable. writeToParcel flattens all twenty fields in a fixed
 * order. The protected Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Nothing tags a field or marks where it ends, so the order itself is the format: adding,
 * removing or retyping a field means changing both methods at the same position. toString builds a
 * readable text dump of the fields.
 */
package com.meldenix.model.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Declaring the Parcel constructor removes Java's implicit no-argument constructor. Code outside
 * this package that does not subclass it therefore cannot call new and obtains instances through
 * CREATOR.
 */
public class LoginUserInfo implements Parcelable {
    private int user_id;
    private String user_name;
    private String m_phone_num;
    private int is_member;//0表示非会员,>0表示是会员
    private String open_id;
    private String unionid;
    private int subscribe;
    private String wx_code;
    private String headimgurl;
    private String nickname;
    private int fund_amount;
    private int score;
    private int score_level;
    private String create_date;
    private String sms_code;
    private int auth_flag;
    private String email;
    private String kf_name;
    private String remark;

    /**
     * Declared last, and also written and read last in the parcel, after remark.
     */
    private int is_bind_wx; //0 未绑定， 1  绑定

    public int getIs_bind_wx() {
        return is_bind_wx;
    }

    public void setIs_bind_wx(int is_bind_wx) {
        this.is_bind_wx = is_bind_wx;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getM_phone_num() {
        return m_phone_num;
    }

    public void setM_phone_num(String m_phone_num) {
        this.m_phone_num = m_phone_num;
    }

    public int getIs_member() {
        return is_member;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public String getWx_code() {
        return wx_code;
    }

    public void setWx_code(String wx_code) {
        this.wx_code = wx_code;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getFund_amount() {
        return fund_amount;
    }

    public void setFund_amount(int fund_amount) {
        this.fund_amount = fund_amount;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore_level() {
        return score_level;
    }

    public void setScore_level(int score_level) {
        this.score_level = score_level;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getSms_code() {
        return sms_code;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public int getAuth_flag() {
        return auth_flag;
    }

    public void setAuth_flag(int auth_flag) {
        this.auth_flag = auth_flag;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getKf_name() {
        return kf_name;
    }

    public void setKf_name(String kf_name) {
        this.kf_name = kf_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    /**
     * Concatenation turns a null String field into the text null inside the quotes, so an unset
     * name prints as user_name='null'.
     */
    @Override
    public String toString() {
        return "LoginUserInfo{" +
                "user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", m_phone_num='" + m_phone_num + '\'' +
                ", is_member=" + is_member +
                ", open_id='" + open_id + '\'' +
                ", unionid='" + unionid + '\'' +
                ", subscribe=" + subscribe +
                ", wx_code='" + wx_code + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", fund_amount=" + fund_amount +
                ", score=" + score +
                ", score_level=" + score_level +
                ", create_date='" + create_date + '\'' +
                ", sms_code='" + sms_code + '\'' +
                ", auth_flag=" + auth_flag +
                ", email='" + email + '\'' +
                ", kf_name='" + kf_name + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    /**
     * Returns 0 because only ints and Strings are written, so there are no file descriptors to
     * report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument goes unused here because no nested Parcelable is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format. The fourth value is the int is_member, for example, so
        // a reader that took the fields in any other order would misread that slot and every value
        // after it.
        dest.writeInt(this.user_id);
        // writeString accepts null and readString returns null for it, so unset String fields come
        // back as null after the round trip.
        dest.writeString(this.user_name);
        dest.writeString(this.m_phone_num);
        dest.writeInt(this.is_member);
        dest.writeString(this.open_id);
        dest.writeString(this.unionid);
        dest.writeInt(this.subscribe);
        dest.writeString(this.wx_code);
        dest.writeString(this.headimgurl);
        dest.writeString(this.nickname);
        dest.writeInt(this.fund_amount);
        dest.writeInt(this.score);
        dest.writeInt(this.score_level);
        dest.writeString(this.create_date);
        dest.writeString(this.sms_code);
        dest.writeInt(this.auth_flag);
        dest.writeString(this.email);
        dest.writeString(this.kf_name);
        dest.writeString(this.remark);
        // Written last to match the final read at the end of the Parcel constructor.
        dest.writeInt(this.is_bind_wx);
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them. It is
     * protected, so outside code goes through CREATOR.
     */
    protected LoginUserInfo(Parcel in) {
        this.user_id = in.readInt();
        this.user_name = in.readString();
        this.m_phone_num = in.readString();
        this.is_member = in.readInt();
        this.open_id = in.readString();
        this.unionid = in.readString();
        this.subscribe = in.readInt();
        this.wx_code = in.readString();
        this.headimgurl = in.readString();
        this.nickname = in.readString();
        this.fund_amount = in.readInt();
        this.score = in.readInt();
        this.score_level = in.readInt();
        this.create_date = in.readString();
        this.sms_code = in.readString();
        this.auth_flag = in.readInt();
        this.email = in.readString();
        this.kf_name = in.readString();
        this.remark = in.readString();
        this.is_bind_wx = in.readInt();
    }

    /**
     * Android finds this public static field by the name CREATOR when unparceling.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Creator<LoginUserInfo> CREATOR = new Creator<LoginUserInfo>() {
        @Override
        public LoginUserInfo createFromParcel(Parcel source) {
            return new LoginUserInfo(source);
        }

        @Override
        public LoginUserInfo[] newArray(int size) {
            return new LoginUserInfo[size];
        }
    };
}
