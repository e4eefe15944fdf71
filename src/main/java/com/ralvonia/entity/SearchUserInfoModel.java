/*
 * Holds one user profile as an observable, serializable bean of eighteen private fields, each with
 * a getter and setter that pass values through unchanged. It extends the data-binding
 * BaseObservable, yet no setter calls notifyChange or notifyPropertyChanged and no getter carries
 * @Bindable, so bound views are not told when a field changes through these setters. Implementing
 * Serializable lets the whole object be written to a stream, every field included since none is
 * transient.
 */
package com.ralvonia.entity;

import android.databinding.BaseObservable;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes that value, and instances serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
public class SearchUserInfoModel extends BaseObservable implements Serializable {

    private String C_Userinfo_code;
    private String C_Userinfo_password;
    private String C_Userinfo_loginID;
    private String C_Userinfo_phone;
    private String C_Userinfo_birthday;
    private String C_Userinfo_sign;
    private String C_Anonymous_User_code;
    private String C_Userinfo_createTime;
    private String C_Userinfo_location;
    /**
     * Primitive flags read as false until set. Their getters use the get prefix
     * (getC_Userinfo_sex, getC_Userinfo_state) rather than is.
     */
    private boolean C_Userinfo_sex;
    /**
     * Age is kept as a String, so no numeric check or arithmetic happens here.
     */
    private String C_Userinfo_age;
    private String C_Userinfo_name;
    private String C_Userinfo_photo;
    /**
     * A primitive int id reads as 0 when never set.
     */
    private int C_Userinfo_id;
    private boolean C_Userinfo_state;
    private String C_Userinfo_trade;
    /**
     * State is a String held apart from the boolean C_Userinfo_state; setting one never changes
     * the other.
     */
    private String State;
    private String Remark;

    /**
     * Each parameter shadows its field by exact name, so the this. prefix is required. Without it,
     * the assignment would only change the parameter.
     */
    public void setC_Anonymous_User_code(String C_Anonymous_User_code) {
        this.C_Anonymous_User_code = C_Anonymous_User_code;
    }

    public String getC_Anonymous_User_code() {
        return C_Anonymous_User_code;
    }

    public void setC_Userinfo_age(String C_Userinfo_age) {
        this.C_Userinfo_age = C_Userinfo_age;
    }

    public String getC_Userinfo_age() {
        return C_Userinfo_age;
    }

    public void setC_Userinfo_birthday(String C_Userinfo_birthday) {
        this.C_Userinfo_birthday = C_Userinfo_birthday;
    }

    public String getC_Userinfo_birthday() {
        return C_Userinfo_birthday;
    }

    public void setC_Userinfo_code(String C_Userinfo_code) {
        this.C_Userinfo_code = C_Userinfo_code;
    }

    public String getC_Userinfo_code() {
        return C_Userinfo_code;
    }

    public void setC_Userinfo_createTime(String C_Userinfo_createTime) {
        this.C_Userinfo_createTime = C_Userinfo_createTime;
    }

    public String getC_Userinfo_createTime() {
        return C_Userinfo_createTime;
    }

    public void setC_Userinfo_id(int C_Userinfo_id) {
        this.C_Userinfo_id = C_Userinfo_id;
    }

    public int getC_Userinfo_id() {
        return C_Userinfo_id;
    }

    public void setC_Userinfo_location(String C_Userinfo_location) {
        this.C_Userinfo_location = C_Userinfo_location;
    }

    public String getC_Userinfo_location() {
        return C_Userinfo_location;
    }

    public void setC_Userinfo_loginID(String C_Userinfo_loginID) {
        this.C_Userinfo_loginID = C_Userinfo_loginID;
    }

    public String getC_Userinfo_loginID() {
        return C_Userinfo_loginID;
    }

    public void setC_Userinfo_name(String C_Userinfo_name) {
        this.C_Userinfo_name = C_Userinfo_name;
    }

    public String getC_Userinfo_name() {
        return C_Userinfo_name;
    }

    public void setC_Userinfo_password(String C_Userinfo_password) {
        this.C_Userinfo_password = C_Userinfo_password;
    }

    public String getC_Userinfo_password() {
        return C_Userinfo_password;
    }

    public void setC_Userinfo_phone(String C_Userinfo_phone) {
        this.C_Userinfo_phone = C_Userinfo_phone;
    }

    public String getC_Userinfo_phone() {
        return C_Userinfo_phone;
    }

    public void setC_Userinfo_photo(String C_Userinfo_photo) {
        this.C_Userinfo_photo = C_Userinfo_photo;
    }

    public String getC_Userinfo_photo() {
        return C_Userinfo_photo;
    }

    public void setC_Userinfo_sex(boolean C_Userinfo_sex) {
        this.C_Userinfo_sex = C_Userinfo_sex;
    }

    public boolean getC_Userinfo_sex() {
        return C_Userinfo_sex;
    }

    public void setC_Userinfo_sign(String C_Userinfo_sign) {
        this.C_Userinfo_sign = C_Userinfo_sign;
    }

    public String getC_Userinfo_sign() {
        return C_Userinfo_sign;
    }

    public void setC_Userinfo_state(boolean C_Userinfo_state) {
        this.C_Userinfo_state = C_Userinfo_state;
    }

    public boolean getC_Userinfo_state() {
        return C_Userinfo_state;
    }

    public void setC_Userinfo_trade(String C_Userinfo_trade) {
        this.C_Userinfo_trade = C_Userinfo_trade;
    }

    public String getC_Userinfo_trade() {
        return C_Userinfo_trade;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getRemark() {
        return Remark;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getState() {
        return State;
    }
}
