/*
 * Holds one record as a data-binding observable, together with a list of nested FilesBean records
 * that are observable in the same way. Every setter assigns its field and then raises
 * notifyPropertyChanged with the BR id generated from its @Bindable getter, so bound layouts
 * refresh per property. The flags exposed as isUp and isDown sit beside the integer counters
 * C_Dynamics_up and C_Dynamics_down. Neither flag setter touches a counter, so code that toggles a
 * flag must adjust the counter through its own setter to keep the two in step.
 */
package com.ralvonia.app.circle.rivercircle.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.ralvonia.app.BR;

import java.io.Serializable;
import java.util.List;

public class DynamicsEntity extends BaseObservable implements Serializable {

    private String C_Anonymous_user_code;
    private String C_Dynamics_cate;
    private String C_Dynamics_code;
    private String C_Dynamics_content;
    /**
     * Counters are held as int, while C_comment_count below is a String, so the two kinds of count
     * are read and compared differently.
     */
    private int C_Dynamics_down;
    private int C_Dynamics_id;
    private int C_Dynamics_pointX;
    private int C_Dynamics_pointY;
    private String C_Dynamics_pubDate;
    private boolean C_Dynamics_state;
    private int C_Dynamics_up;
    private String C_Userinfo_name;
    private String C_Userinfo_photo;
    /**
     * Kept as a String rather than a number, so any arithmetic on it needs a parse first.
     */
    private String C_comment_count;

    /**
     * IsDown and IsUp both default to false. Setting one does not clear the other, so both can be
     * true at once unless callers clear one themselves.
     */
    private boolean  IsDown ;

    @Bindable
    public boolean isUp() {
        return IsUp;
    }

    public void setUp(boolean up) {
        IsUp = up;
        notifyPropertyChanged(BR.up);
    }

    private boolean  IsUp ;
    /**
     * Null until setFiles is called. getFiles returns this same list object.
     */
    private List<FilesBean> Files;

    @Bindable
    public String getC_Anonymous_user_code() {
        return C_Anonymous_user_code;
    }

    public void setC_Anonymous_user_code(String c_Anonymous_user_code) {
        C_Anonymous_user_code = c_Anonymous_user_code;
        notifyPropertyChanged(BR.c_Anonymous_user_code);
    }

    @Bindable
    public String getC_Dynamics_cate() {
        return C_Dynamics_cate;
    }

    public void setC_Dynamics_cate(String c_Dynamics_cate) {
        C_Dynamics_cate = c_Dynamics_cate;
        notifyPropertyChanged(BR.c_Dynamics_cate);
    }

    @Bindable
    public String getC_Dynamics_code() {
        return C_Dynamics_code;
    }

    public void setC_Dynamics_code(String c_Dynamics_code) {
        C_Dynamics_code = c_Dynamics_code;
        notifyPropertyChanged(BR.c_Dynamics_code);
    }

    @Bindable
    public String getC_Dynamics_content() {
        return C_Dynamics_content;
    }

    public void setC_Dynamics_content(String c_Dynamics_content) {
        C_Dynamics_content = c_Dynamics_content;
        notifyPropertyChanged(BR.c_Dynamics_content);
    }

    @Bindable
    public int getC_Dynamics_down() {
        return C_Dynamics_down;
    }

    public void setC_Dynamics_down(int c_Dynamics_down) {
        C_Dynamics_down = c_Dynamics_down;
        notifyPropertyChanged(BR.c_Dynamics_down);
    }

    @Bindable
    public int getC_Dynamics_id() {
        return C_Dynamics_id;
    }

    public void setC_Dynamics_id(int c_Dynamics_id) {
        C_Dynamics_id = c_Dynamics_id;
        notifyPropertyChanged(BR.c_Dynamics_id);
    }

    @Bindable
    public int getC_Dynamics_pointX() {
        return C_Dynamics_pointX;
    }

    public void setC_Dynamics_pointX(int c_Dynamics_pointX) {
        C_Dynamics_pointX = c_Dynamics_pointX;
        notifyPropertyChanged(BR.c_Dynamics_pointX);
    }

    @Bindable
    public int getC_Dynamics_pointY() {
        return C_Dynamics_pointY;
    }

    public void setC_Dynamics_pointY(int c_Dynamics_pointY) {
        C_Dynamics_pointY = c_Dynamics_pointY;
        notifyPropertyChanged(BR.c_Dynamics_pointY);
    }

    @Bindable
    public String getC_Dynamics_pubDate() {
        return C_Dynamics_pubDate;
    }

    public void setC_Dynamics_pubDate(String c_Dynamics_pubDate) {
        C_Dynamics_pubDate = c_Dynamics_pubDate;
        notifyPropertyChanged(BR.c_Dynamics_pubDate);
    }

    @Bindable
    public boolean isC_Dynamics_state() {
        return C_Dynamics_state;
    }

    public void setC_Dynamics_state(boolean c_Dynamics_state) {
        C_Dynamics_state = c_Dynamics_state;
        notifyPropertyChanged(BR.c_Dynamics_state);
    }

    @Bindable
    public int getC_Dynamics_up() {
        return C_Dynamics_up;
    }

    public void setC_Dynamics_up(int c_Dynamics_up) {
        C_Dynamics_up = c_Dynamics_up;
        notifyPropertyChanged(BR.c_Dynamics_up);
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
    public List<FilesBean> getFiles() {
        return Files;
    }

    /**
     * Stores the caller's list reference as is. The notification fires only here, so adding to or
     * removing from the list afterwards raises no change event for files.
     */
    public void setFiles(List<FilesBean> files) {
        Files = files;
        notifyPropertyChanged(BR.files);
    }

    @Bindable
    public String getC_Userinfo_photo() {
        return C_Userinfo_photo;
    }

    public void setC_Userinfo_photo(String c_Userinfo_photo) {
        C_Userinfo_photo = c_Userinfo_photo;
        notifyPropertyChanged(BR.c_Userinfo_photo);
    }


    @Bindable
    public String getC_comment_count() {
        return C_comment_count;
    }

    public void setC_comment_count(String c_comment_count) {
        C_comment_count = c_comment_count;
        notifyPropertyChanged(BR.c_comment_count);
    }

    /**
     * As with isUp, the id BR.down comes from the accessor name isDown.
     */
    @Bindable
    public boolean isDown() {
        return IsDown;
    }

    public void setDown(boolean down) {
        IsDown = down;
        notifyPropertyChanged(BR.down);
    }

    /**
     * Nested record for one entry of the parent's Files list. It must be Serializable because Java
     * serialization of a DynamicsEntity also writes the elements of its list, and a
     * non-serializable element would make that fail.
     */
    public static class FilesBean extends BaseObservable implements Serializable {

        /**
         * Held as int here, whereas the parent's C_Dynamics_cate is a String.
         */
        private int C_Dynamics_Files_cate;
        private String C_Dynamics_Files_code;
        private int C_Dynamics_Files_id;
        private String C_Dynamics_Files_url;
        /**
         * Shares its name with the parent's field, so its setter raises the same
         * BR.c_Dynamics_code id. That does not mix them up, because each notification reaches only
         * the listeners registered on the object that raised it.
         */
        private String C_Dynamics_code;

        @Bindable
        public int getC_Dynamics_Files_cate() {
            return C_Dynamics_Files_cate;
        }

        public void setC_Dynamics_Files_cate(int c_Dynamics_Files_cate) {
            C_Dynamics_Files_cate = c_Dynamics_Files_cate;
            notifyPropertyChanged(BR.c_Dynamics_Files_cate);
        }

        @Bindable
        public String getC_Dynamics_Files_code() {
            return C_Dynamics_Files_code;
        }

        public void setC_Dynamics_Files_code(String c_Dynamics_Files_code) {
            C_Dynamics_Files_code = c_Dynamics_Files_code;
            notifyPropertyChanged(BR.c_Dynamics_Files_code);
        }

        @Bindable
        public int getC_Dynamics_Files_id() {
            return C_Dynamics_Files_id;
        }

        public void setC_Dynamics_Files_id(int c_Dynamics_Files_id) {
            C_Dynamics_Files_id = c_Dynamics_Files_id;
            notifyPropertyChanged(BR.c_Dynamics_Files_id);
        }

        @Bindable
        public String getC_Dynamics_Files_url() {
            return C_Dynamics_Files_url;
        }

        public void setC_Dynamics_Files_url(String c_Dynamics_Files_url) {
            C_Dynamics_Files_url = c_Dynamics_Files_url;
            notifyPropertyChanged(BR.c_Dynamics_Files_url);
        }

        @Bindable
        public String getC_Dynamics_code() {
            return C_Dynamics_code;
        }

        public void setC_Dynamics_code(String c_Dynamics_code) {
            C_Dynamics_code = c_Dynamics_code;
            notifyPropertyChanged(BR.c_Dynamics_code);
        }
    }
}
