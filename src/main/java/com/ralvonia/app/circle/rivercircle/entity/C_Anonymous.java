/*
 * Holds one record as a data-binding observable. Each setter stores its value and then calls
 * notifyPropertyChanged with the matching generated BR id, so any layout bound to that getter
 * re-reads it. The getters carry @Bindable, which is what makes the build generate those ids. The
 * class is also Serializable, so a whole record can go through Java serialization in one piece.
 */
package com.ralvonia.app.circle.rivercircle.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.ralvonia.app.BR;

import java.io.Serializable;

public class C_Anonymous extends BaseObservable implements Serializable {

    private String C_Anonymous_code;
    private String C_Anonymous_User_code;
    private String C_Anonymous_createTime;
    private int C_Anonymous_id;
    private String C_Anonymous_influence;
    private String C_Anonymous_introduction;
    private String C_Anonymous_name;
    private String C_Anonymous_url;

    /**
     * Defaults to false. Because its getter uses the is prefix, the generated id is BR.state,
     * taken from isState rather than from the capitalised field name.
     */
    private boolean State;
    /**
     * Spannexttime and spannextdate are stored separately. Setting one neither converts nor
     * updates the other, so a caller that relies on both must set both.
     */
    private long Spannexttime;
    private String spannextdate;

    @Bindable
    public String getC_Anonymous_code() {
        return C_Anonymous_code;
    }

    public void setC_Anonymous_code(String c_Anonymous_code) {
        C_Anonymous_code = c_Anonymous_code;
        // The BR id name comes from the getter: getC_Anonymous_code drops get and lowercases the
        // first letter, giving c_Anonymous_code. Renaming a getter therefore means renaming the
        // constant used here to match.
        notifyPropertyChanged(BR.c_Anonymous_code);
    }

    @Bindable
    public String getC_Anonymous_User_code() {
        return C_Anonymous_User_code;
    }

    public void setC_Anonymous_User_code(String c_Anonymous_User_code) {
        C_Anonymous_User_code = c_Anonymous_User_code;
        notifyPropertyChanged(BR.c_Anonymous_User_code);
    }

    @Bindable
    public String getC_Anonymous_createTime() {
        return C_Anonymous_createTime;
    }

    public void setC_Anonymous_createTime(String c_Anonymous_createTime) {
        C_Anonymous_createTime = c_Anonymous_createTime;
        notifyPropertyChanged(BR.c_Anonymous_createTime);
    }

    @Bindable
    public int getC_Anonymous_id() {
        return C_Anonymous_id;
    }

    public void setC_Anonymous_id(int c_Anonymous_id) {
        C_Anonymous_id = c_Anonymous_id;
        notifyPropertyChanged(BR.c_Anonymous_id);
    }

    @Bindable
    public String getC_Anonymous_influence() {
        return C_Anonymous_influence;
    }

    public void setC_Anonymous_influence(String c_Anonymous_influence) {
        C_Anonymous_influence = c_Anonymous_influence;
        notifyPropertyChanged(BR.c_Anonymous_influence);
    }

    @Bindable
    public String getC_Anonymous_introduction() {
        return C_Anonymous_introduction;
    }

    public void setC_Anonymous_introduction(String c_Anonymous_introduction) {
        C_Anonymous_introduction = c_Anonymous_introduction;
        notifyPropertyChanged(BR.c_Anonymous_introduction);
    }

    @Bindable
    public String getC_Anonymous_name() {
        return C_Anonymous_name;
    }

    public void setC_Anonymous_name(String c_Anonymous_name) {
        C_Anonymous_name = c_Anonymous_name;
        notifyPropertyChanged(BR.c_Anonymous_name);
    }

    @Bindable
    public String getC_Anonymous_url() {
        return C_Anonymous_url;
    }

    public void setC_Anonymous_url(String c_Anonymous_url) {
        C_Anonymous_url = c_Anonymous_url;
        notifyPropertyChanged(BR.c_Anonymous_url);
    }

    @Bindable
    public boolean isState() {
        return State;
    }

    public void setState(boolean state) {
        State = state;
        // Only listeners of this one id are told. Properties that are not notified here are not
        // refreshed by this call.
        notifyPropertyChanged(BR.state);
    }

    @Bindable
    public long getSpannexttime() {
        return Spannexttime;
    }

    public void setSpannexttime(long spannexttime) {
        Spannexttime = spannexttime;
        notifyPropertyChanged(BR.spannexttime);
    }

    @Bindable
    public String getSpannextdate() {
        return spannextdate;
    }

    public void setSpannextdate(String spannextdate) {
        this.spannextdate = spannextdate;
        notifyPropertyChanged(BR.spannextdate);
    }
}
