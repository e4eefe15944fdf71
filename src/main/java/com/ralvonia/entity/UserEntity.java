/*
 * Holds one user's profile fields as an observable data-binding model. Each getter is marked
 * bindable, so the binding library generates an id for it. Each setter stores the new value and
 * then announces that id, so bound views read the getter again. Nothing is checked or compared:
 * every set call notifies, even when the value has not changed.
 */
package com.ralvonia.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.ralvonia.app.BR;

/**
 * BaseObservable supplies the listener list and notifyPropertyChanged, which the setters rely on
 * to reach bound views.
 */
public class UserEntity extends BaseObservable {

    private String C_Anonymous_User_code;
    private int C_Userinfo_age;//年龄
    /**
     * Kept as text, not a number, so views get it exactly as it was set.
     */
    private String C_Userinfo_CircleCount;//圈子数
    /**
     * Typed as Object, so any value can be stored and bound views receive it with no fixed type.
     */
    private Object C_Userinfo_birthday;//生日
    private String C_Userinfo_code;//用户码
    private String C_Userinfo_createTime;//创建时间
    private int C_Userinfo_id;//用户id
    private String C_Userinfo_location;//用户位置
    private String C_Userinfo_locationName;//位置名称
    private String C_Userinfo_loginID;//登录id
    private String C_Userinfo_name;//用户名
    private String C_Userinfo_phone;//电话号码
    private String C_Userinfo_photo;//头像
    private boolean C_Userinfo_sex;//性别
    private String C_Userinfo_sign;
    private boolean C_Userinfo_state;
    private String C_Userinfo_trade;//行业
    private String C_Userinfo_tradeName;//行业名称
    private String Remark;
    private int State;

    /**
     * The bindable id comes from the getter name with get dropped and the next letter lowercased.
     * For example, getC_Anonymous_User_code gives c_Anonymous_User_code, the id its setter
     * announces.
     */
    @Bindable
    public String getC_Anonymous_User_code() {
        return C_Anonymous_User_code;
    }

    /**
     * The id passed to notifyPropertyChanged is a data-binding field id. Only views bound to
     * the property with that id refresh, so it must stay equal to the id generated for
     * its own getter. The same rule applies to every setter in this class.
     */
    public void setC_Anonymous_User_code(String c_Anonymous_User_code) {
        C_Anonymous_User_code = c_Anonymous_User_code;
        notifyPropertyChanged(BR.c_Anonymous_User_code);
    }

    /**
     * The int and boolean properties start at 0 and false until they are set, because nothing else
     * gives them a value.
     */
    @Bindable
    public int getC_Userinfo_age() {
        return C_Userinfo_age;
    }

    public void setC_Userinfo_age(int c_Userinfo_age) {
        // The value is assigned before the notification, so a listener that reads the getter at
        // once sees the new value.
        C_Userinfo_age = c_Userinfo_age;
        notifyPropertyChanged(BR.c_Userinfo_age);
    }

    @Bindable
    public Object getC_Userinfo_birthday() {
        return C_Userinfo_birthday;
    }

    public void setC_Userinfo_birthday(Object c_Userinfo_birthday) {
        C_Userinfo_birthday = c_Userinfo_birthday;
        notifyPropertyChanged(BR.c_Userinfo_birthday);
    }

    @Bindable
    public String getC_Userinfo_code() {
        return C_Userinfo_code;
    }

    public void setC_Userinfo_code(String c_Userinfo_code) {
        C_Userinfo_code = c_Userinfo_code;
        notifyPropertyChanged(BR.c_Userinfo_code);
    }

    @Bindable
    public String getC_Userinfo_createTime() {
        return C_Userinfo_createTime;
    }

    public void setC_Userinfo_createTime(String c_Userinfo_createTime) {
        C_Userinfo_createTime = c_Userinfo_createTime;
        notifyPropertyChanged(BR.c_Userinfo_createTime);
    }

    @Bindable
    public int getC_Userinfo_id() {
        return C_Userinfo_id;
    }

    public void setC_Userinfo_id(int c_Userinfo_id) {
        C_Userinfo_id = c_Userinfo_id;
        notifyPropertyChanged(BR.c_Userinfo_id);
    }

    @Bindable
    public String getC_Userinfo_location() {
        return C_Userinfo_location;
    }

    public void setC_Userinfo_location(String c_Userinfo_location) {
        C_Userinfo_location = c_Userinfo_location;
        notifyPropertyChanged(BR.c_Userinfo_location);
    }

    @Bindable
    public String getC_Userinfo_loginID() {
        return C_Userinfo_loginID;
    }

    public void setC_Userinfo_loginID(String c_Userinfo_loginID) {
        C_Userinfo_loginID = c_Userinfo_loginID;
        notifyPropertyChanged(BR.c_Userinfo_loginID);
    }

    @Bindable
    public String getC_Userinfo_name() {
        return C_Userinfo_name;
    }

    public void setC_Userinfo_name(String c_Userinfo_name) {
        C_Userinfo_name = c_Userinfo_name;
        notifyPropertyChanged(BR.c_Userinfo_name);
    }

    @Bindable
    public String getC_Userinfo_phone() {
        return C_Userinfo_phone;
    }

    public void setC_Userinfo_phone(String c_Userinfo_phone) {
        C_Userinfo_phone = c_Userinfo_phone;
        notifyPropertyChanged(BR.c_Userinfo_phone);

    }

    @Bindable
    public String getC_Userinfo_photo() {
        return C_Userinfo_photo;
    }

    public void setC_Userinfo_photo(String c_Userinfo_photo) {
        C_Userinfo_photo = c_Userinfo_photo;
        notifyPropertyChanged(BR.c_Userinfo_photo);
    }

    /**
     * For a boolean getter the is prefix is dropped instead of get, so isC_Userinfo_sex gives the
     * id c_Userinfo_sex used by its setter.
     */
    @Bindable
    public boolean isC_Userinfo_sex() {
        return C_Userinfo_sex;
    }

    public void setC_Userinfo_sex(boolean c_Userinfo_sex) {
        C_Userinfo_sex = c_Userinfo_sex;
        notifyPropertyChanged(BR.c_Userinfo_sex);
    }

    @Bindable
    public String getC_Userinfo_sign() {
        return C_Userinfo_sign;
    }

    public void setC_Userinfo_sign(String c_Userinfo_sign) {
        C_Userinfo_sign = c_Userinfo_sign;
        notifyPropertyChanged(BR.c_Userinfo_sign);
    }

    /**
     * The same is-prefix rule gives this property the id c_Userinfo_state.
     */
    @Bindable
    public boolean isC_Userinfo_state() {
        return C_Userinfo_state;
    }

    public void setC_Userinfo_state(boolean c_Userinfo_state) {
        C_Userinfo_state = c_Userinfo_state;
        notifyPropertyChanged(BR.c_Userinfo_state);
    }

    @Bindable
    public String getC_Userinfo_trade() {
        return C_Userinfo_trade;
    }

    public void setC_Userinfo_trade(String c_Userinfo_trade) {
        C_Userinfo_trade = c_Userinfo_trade;
        notifyPropertyChanged(BR.c_Userinfo_trade);
    }

    /**
     * The field starts with a capital letter, but the id follows the getter, so it is remark, not
     * Remark.
     */
    @Bindable
    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
        notifyPropertyChanged(BR.remark);

    }

    /**
     * Renaming the field changes no id. Renaming this getter changes the generated id, and
     * setState must then use the new one.
     */
    @Bindable
    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
        notifyPropertyChanged(BR.state);

    }

    /**
     * locationName and location are separate properties with separate ids, so setting one does not
     * refresh views bound to the other.
     */
    @Bindable
    public String getC_Userinfo_locationName() {
        return C_Userinfo_locationName;
    }

    public void setC_Userinfo_locationName(String c_Userinfo_locationName) {
        C_Userinfo_locationName = c_Userinfo_locationName;
        notifyPropertyChanged(BR.c_Userinfo_locationName);
    }

    @Bindable
    public String getC_Userinfo_CircleCount() {
        return C_Userinfo_CircleCount;
    }

    public void setC_Userinfo_CircleCount(String c_Userinfo_CircleCount) {
        C_Userinfo_CircleCount = c_Userinfo_CircleCount;
        notifyPropertyChanged(BR.c_Userinfo_CircleCount);

    }

    /**
     * This is also separate from trade, so a caller that changes both has to call both setters.
     */
    @Bindable
    public String getC_Userinfo_tradeName() {
        return C_Userinfo_tradeName;
    }

    public void setC_Userinfo_tradeName(String c_Userinfo_tradeName) {
        C_Userinfo_tradeName = c_Userinfo_tradeName;
        notifyPropertyChanged(BR.c_Userinfo_tradeName);
    }
}
