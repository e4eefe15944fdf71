/*
 * Mutable user record of nineteen fields, each with a getter and setter, that also implements
 * Parcelable so it can be passed between Android components. writeToParcel writes the values into
 * a Parcel, and the protected constructor reads them back in the same order and with the same
 * types. The CREATOR field is the entry point Android calls for the reverse step. C_Userinfo_age
 * is the only field left out of the Parcel, so a copy rebuilt from one always has it null,
 * whatever the original held.
 */
package com.ralvonia.entity.JsonBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息转换类
 */

public class UserBean implements Parcelable {

    private String C_Anonymous_User_code;
    private String C_Anonymous_name;
    /**
     * Typed as Object, so any value can be stored. It is the one field writeToParcel skips, and
     * the Parcel constructor leaves it null.
     */
    private Object C_Userinfo_age;
    private String C_Userinfo_birthday;
    private String C_Userinfo_code;
    private String C_Userinfo_createTime;
    private int C_Userinfo_id;
    private String C_Userinfo_location;
    private String C_Userinfo_loginID;
    private String C_Userinfo_name;
    private String C_Userinfo_password;
    private String C_Userinfo_phone;
    private String C_Userinfo_photo;
    /**
     * The two boolean fields have is-prefixed getters instead of get ones, and each travels
     * through the Parcel as a single byte.
     */
    private boolean C_Userinfo_sex;
    private String C_Userinfo_sign;
    private boolean C_Userinfo_state;
    private String C_Userinfo_trade;
    private String Remark;
    /**
     * Separate from the boolean C_Userinfo_state above: this one is an int and defaults to 0.
     */
    private int State;

    /**
     * Lets callers create an empty instance to fill through the setters; the Parcel constructor
     * below is protected and is reached through CREATOR.
     */
    public UserBean() {
    }

    public String getC_Anonymous_User_code() {
        return C_Anonymous_User_code;
    }

    public void setC_Anonymous_User_code(String C_Anonymous_User_code) {
        this.C_Anonymous_User_code = C_Anonymous_User_code;
    }

    public String getC_Anonymous_name() {
        return C_Anonymous_name;
    }

    public void setC_Anonymous_name(String C_Anonymous_name) {
        this.C_Anonymous_name = C_Anonymous_name;
    }

    public Object getC_Userinfo_age() {
        return C_Userinfo_age;
    }

    public void setC_Userinfo_age(Object C_Userinfo_age) {
        this.C_Userinfo_age = C_Userinfo_age;
    }

    public String getC_Userinfo_birthday() {
        return C_Userinfo_birthday;
    }

    public void setC_Userinfo_birthday(String C_Userinfo_birthday) {
        this.C_Userinfo_birthday = C_Userinfo_birthday;
    }

    public String getC_Userinfo_code() {
        return C_Userinfo_code;
    }

    public void setC_Userinfo_code(String C_Userinfo_code) {
        this.C_Userinfo_code = C_Userinfo_code;
    }

    public String getC_Userinfo_createTime() {
        return C_Userinfo_createTime;
    }

    public void setC_Userinfo_createTime(String C_Userinfo_createTime) {
        this.C_Userinfo_createTime = C_Userinfo_createTime;
    }

    public int getC_Userinfo_id() {
        return C_Userinfo_id;
    }

    public void setC_Userinfo_id(int C_Userinfo_id) {
        this.C_Userinfo_id = C_Userinfo_id;
    }

    public String getC_Userinfo_location() {
        return C_Userinfo_location;
    }

    public void setC_Userinfo_location(String C_Userinfo_location) {
        this.C_Userinfo_location = C_Userinfo_location;
    }

    public String getC_Userinfo_loginID() {
        return C_Userinfo_loginID;
    }

    public void setC_Userinfo_loginID(String C_Userinfo_loginID) {
        this.C_Userinfo_loginID = C_Userinfo_loginID;
    }

    public String getC_Userinfo_name() {
        return C_Userinfo_name;
    }

    public void setC_Userinfo_name(String C_Userinfo_name) {
        this.C_Userinfo_name = C_Userinfo_name;
    }

    public String getC_Userinfo_password() {
        return C_Userinfo_password;
    }

    public void setC_Userinfo_password(String C_Userinfo_password) {
        this.C_Userinfo_password = C_Userinfo_password;
    }

    public String getC_Userinfo_phone() {
        return C_Userinfo_phone;
    }

    public void setC_Userinfo_phone(String C_Userinfo_phone) {
        this.C_Userinfo_phone = C_Userinfo_phone;
    }

    public String getC_Userinfo_photo() {
        return C_Userinfo_photo;
    }

    public void setC_Userinfo_photo(String C_Userinfo_photo) {
        this.C_Userinfo_photo = C_Userinfo_photo;
    }

    public boolean isC_Userinfo_sex() {
        return C_Userinfo_sex;
    }

    public void setC_Userinfo_sex(boolean C_Userinfo_sex) {
        this.C_Userinfo_sex = C_Userinfo_sex;
    }

    public String getC_Userinfo_sign() {
        return C_Userinfo_sign;
    }

    public void setC_Userinfo_sign(String C_Userinfo_sign) {
        this.C_Userinfo_sign = C_Userinfo_sign;
    }

    public boolean isC_Userinfo_state() {
        return C_Userinfo_state;
    }

    public void setC_Userinfo_state(boolean C_Userinfo_state) {
        this.C_Userinfo_state = C_Userinfo_state;
    }

    public String getC_Userinfo_trade() {
        return C_Userinfo_trade;
    }

    public void setC_Userinfo_trade(String C_Userinfo_trade) {
        this.C_Userinfo_trade = C_Userinfo_trade;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    @Override
    public int describeContents() {
        // 0 means the flattened data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these eighteen writes is the layout of the Parcel: Strings and ints go in
        // as themselves, and booleans go in as one byte each. Adding, removing or reordering a
        // line without the same change in the Parcel constructor shifts every later read onto the
        // wrong value. For example, writing State before Remark would make the constructor's
        // readString for Remark meet an int.
        dest.writeString(this.C_Anonymous_User_code);
        dest.writeString(this.C_Anonymous_name);
        dest.writeString(this.C_Userinfo_birthday);
        dest.writeString(this.C_Userinfo_code);
        dest.writeString(this.C_Userinfo_createTime);
        dest.writeInt(this.C_Userinfo_id);
        dest.writeString(this.C_Userinfo_location);
        dest.writeString(this.C_Userinfo_loginID);
        dest.writeString(this.C_Userinfo_name);
        dest.writeString(this.C_Userinfo_password);
        dest.writeString(this.C_Userinfo_phone);
        dest.writeString(this.C_Userinfo_photo);
        // true is written as 1 and false as 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.C_Userinfo_sex ? (byte) 1 : (byte) 0);
        dest.writeString(this.C_Userinfo_sign);
        dest.writeByte(this.C_Userinfo_state ? (byte) 1 : (byte) 0);
        dest.writeString(this.C_Userinfo_trade);
        dest.writeString(this.Remark);
        dest.writeInt(this.State);
    }

    /**
     * Reads the values strictly in writeToParcel's order. C_Userinfo_age is not read, so it keeps
     * its default of null.
     */
    protected UserBean(Parcel in) {
        this.C_Anonymous_User_code = in.readString();
        this.C_Anonymous_name = in.readString();
        this.C_Userinfo_birthday = in.readString();
        this.C_Userinfo_code = in.readString();
        this.C_Userinfo_createTime = in.readString();
        this.C_Userinfo_id = in.readInt();
        this.C_Userinfo_location = in.readString();
        this.C_Userinfo_loginID = in.readString();
        this.C_Userinfo_name = in.readString();
        this.C_Userinfo_password = in.readString();
        this.C_Userinfo_phone = in.readString();
        this.C_Userinfo_photo = in.readString();
        // The != 0 test turns the byte back into a boolean, so 1 gives true and 0 gives false.
        this.C_Userinfo_sex = in.readByte() != 0;
        this.C_Userinfo_sign = in.readString();
        this.C_Userinfo_state = in.readByte() != 0;
        this.C_Userinfo_trade = in.readString();
        this.Remark = in.readString();
        this.State = in.readInt();
    }

    /**
     * Must be a public static final field named CREATOR for Android to rebuild UserBean objects
     * from a Parcel. createFromParcel passes the Parcel to the protected constructor, and newArray
     * returns an array of the given size with every slot null.
     */
    public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
