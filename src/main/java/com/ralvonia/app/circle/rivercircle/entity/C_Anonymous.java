package com.ralvonia.app.circle.rivercircle.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.io.Serializable;

// The numbers passed to notifyPropertyChanged are the generated data binding property ids.
public class C_Anonymous extends BaseObservable implements Serializable {

    /**
     * Serializable without a declared serialVersionUID, so adding, removing or retyping a field
     * changes the computed id and older serialized copies no longer read back. A deserialized copy
     * starts with no property listeners, because BaseObservable does not serialize its callbacks.
     */
    private String C_Anonymous_code;
    private String C_Anonymous_User_code;
    private String C_Anonymous_createTime;
    private int C_Anonymous_id;
    private String C_Anonymous_influence;
    private String C_Anonymous_introduction;
    private String C_Anonymous_name;
    private String C_Anonymous_url;

    private boolean State;
    private long Spannexttime;
    private String spannextdate;

    @Bindable
    public String getC_Anonymous_code() {
        return C_Anonymous_code;
    }

    public void setC_Anonymous_code(String c_Anonymous_code) {
        C_Anonymous_code = c_Anonymous_code;
        // The ids are literal numbers, not references to the generated class. Renaming, adding or
        // removing a bindable getter means checking every number by hand. A stale id refreshes the
        // wrong view or none.
        notifyPropertyChanged(4);
    }

    @Bindable
    public String getC_Anonymous_User_code() {
        return C_Anonymous_User_code;
    }

    public void setC_Anonymous_User_code(String c_Anonymous_User_code) {
        C_Anonymous_User_code = c_Anonymous_User_code;
        notifyPropertyChanged(3);
    }

    @Bindable
    public String getC_Anonymous_createTime() {
        return C_Anonymous_createTime;
    }

    public void setC_Anonymous_createTime(String c_Anonymous_createTime) {
        C_Anonymous_createTime = c_Anonymous_createTime;
        notifyPropertyChanged(5);
    }

    @Bindable
    public int getC_Anonymous_id() {
        return C_Anonymous_id;
    }

    public void setC_Anonymous_id(int c_Anonymous_id) {
        C_Anonymous_id = c_Anonymous_id;
        notifyPropertyChanged(6);
    }

    @Bindable
    public String getC_Anonymous_influence() {
        return C_Anonymous_influence;
    }

    public void setC_Anonymous_influence(String c_Anonymous_influence) {
        C_Anonymous_influence = c_Anonymous_influence;
        notifyPropertyChanged(7);
    }

    @Bindable
    public String getC_Anonymous_introduction() {
        return C_Anonymous_introduction;
    }

    public void setC_Anonymous_introduction(String c_Anonymous_introduction) {
        C_Anonymous_introduction = c_Anonymous_introduction;
        notifyPropertyChanged(8);
    }

    @Bindable
    public String getC_Anonymous_name() {
        return C_Anonymous_name;
    }

    public void setC_Anonymous_name(String c_Anonymous_name) {
        C_Anonymous_name = c_Anonymous_name;
        notifyPropertyChanged(9);
    }

    @Bindable
    public String getC_Anonymous_url() {
        return C_Anonymous_url;
    }

    public void setC_Anonymous_url(String c_Anonymous_url) {
        C_Anonymous_url = c_Anonymous_url;
        notifyPropertyChanged(11);
    }

    @Bindable
    public boolean isState() {
        return State;
    }

    public void setState(boolean state) {
        State = state;
        // Every setter notifies even when the value is unchanged, so each call redraws the bound
        // views.
        notifyPropertyChanged(96);
    }

    @Bindable
    public long getSpannexttime() {
        return Spannexttime;
    }

    public void setSpannexttime(long spannexttime) {
        Spannexttime = spannexttime;
        notifyPropertyChanged(95);
    }

    @Bindable
    public String getSpannextdate() {
        return spannextdate;
    }

    public void setSpannextdate(String spannextdate) {
        this.spannextdate = spannextdate;
        notifyPropertyChanged(94);
    }
}
