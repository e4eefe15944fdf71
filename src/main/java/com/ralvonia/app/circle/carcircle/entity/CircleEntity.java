/*
 * Observable, Serializable model of one circle entry with its author fields and attached files.
 * Each setter stores the value and calls notifyPropertyChanged with the BR id generated from the
 * matching @Bindable getter, so bound views refresh that one field. Files holds nested FilesBean
 * items, which are observable themselves. An item's own fields notify their own listeners, while
 * the list as a whole notifies only when setFiles replaces it. No method validates or derives
 * values.
 */
package com.ralvonia.app.circle.carcircle.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.ralvonia.app.BR;

import java.io.Serializable;
import java.util.List;

public class CircleEntity extends BaseObservable implements Serializable {

    private String C_Circle_code;
    private String C_Circle_content;
    private int C_Circle_id;
    private String C_Circle_pubDate;
    private boolean C_Circle_state;
    /**
     * Up count is an int while C_Comment_Count below is a String, so the two counts cannot be
     * compared or summed without parsing.
     */
    private int C_Circle_up;
    private String C_Comment_Count;
    /**
     * IsUp is exposed through isUp and setUp, not isIsUp, so its generated id is BR.up rather than
     * BR.isUp as in the comment and news entities.
     */
    private boolean IsUp;

    private String C_Userinfo_code;
    private String C_Userinfo_name;
    private String C_Userinfo_photo;
    private String Remark;

    /**
     * Kept by reference: adding to or removing from the list returned by getFiles changes this
     * entity but fires no notification, since only setFiles calls notifyPropertyChanged.
     */
    private List<FilesBean> Files;

    @Bindable
    public String getC_Circle_code() {
        return C_Circle_code;
    }

    public void setC_Circle_code(String C_Circle_code) {
        this.C_Circle_code = C_Circle_code;
        notifyPropertyChanged(BR.c_Circle_code);
    }

    @Bindable
    public String getC_Circle_content() {
        return C_Circle_content;
    }

    public void setC_Circle_content(String C_Circle_content) {
        this.C_Circle_content = C_Circle_content;
        notifyPropertyChanged(BR.c_Circle_content);
    }

    @Bindable
    public int getC_Circle_id() {
        return C_Circle_id;
    }

    public void setC_Circle_id(int C_Circle_id) {
        this.C_Circle_id = C_Circle_id;
        notifyPropertyChanged(BR.c_Circle_id);
    }

    @Bindable
    public String getC_Circle_pubDate() {
        return C_Circle_pubDate;
    }

    public void setC_Circle_pubDate(String C_Circle_pubDate) {
        this.C_Circle_pubDate = C_Circle_pubDate;
        notifyPropertyChanged(BR.c_Circle_pubDate);
    }

    @Bindable
    public boolean isC_Circle_state() {
        return C_Circle_state;
    }

    public void setC_Circle_state(boolean C_Circle_state) {
        this.C_Circle_state = C_Circle_state;
        notifyPropertyChanged(BR.c_Circle_state);
    }

    @Bindable
    public int getC_Circle_up() {
        return C_Circle_up;
    }

    public void setC_Circle_up(int C_Circle_up) {
        this.C_Circle_up = C_Circle_up;
        notifyPropertyChanged(BR.c_Circle_up);
    }

    @Bindable
    public String getC_Userinfo_code() {
        return C_Userinfo_code;
    }

    public void setC_Userinfo_code(String C_Userinfo_code) {
        this.C_Userinfo_code = C_Userinfo_code;
        notifyPropertyChanged(BR.c_Userinfo_code);
    }

    @Bindable
    public List<FilesBean> getFiles() {
        return Files;
    }

    /**
     * Replacing the list fires BR.files once; an empty or null list is stored as given.
     */
    public void setFiles(List<FilesBean> files) {
        Files = files;
        notifyPropertyChanged(BR.files);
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
    public String getC_Userinfo_photo() {
        return C_Userinfo_photo;
    }

    public void setC_Userinfo_photo(String c_Userinfo_photo) {
        C_Userinfo_photo = c_Userinfo_photo;
        notifyPropertyChanged(BR.c_Userinfo_photo);
    }

    @Bindable
    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
        notifyPropertyChanged(BR.remark);
    }

    @Bindable
    public String getC_Comment_Count() {
        return C_Comment_Count;
    }

    public void setC_Comment_Count(String c_Comment_Count) {
        C_Comment_Count = c_Comment_Count;
        notifyPropertyChanged(BR.c_Comment_Count);
    }

    /**
     * A boolean getter named isUp maps to the id up; renaming it to isIsUp would change the id to
     * isUp and break the notify call in setUp.
     */
    @Bindable
    public boolean isUp() {
        return IsUp;
    }

    public void setUp(boolean up) {
        IsUp = up;
        notifyPropertyChanged(BR.up);
    }

    /**
     * Must be Serializable itself because CircleEntity is serialized with this list inside it; a
     * non-serializable element would make writing the outer object fail with
     * NotSerializableException.
     */
    public static class FilesBean extends BaseObservable implements Serializable {
        private int C_Dynamics_Files_cate;
        private String C_Dynamics_Files_code;
        private int C_Dynamics_Files_id;
        private String C_Dynamics_Files_url;
        private String C_Dynamics_code;

        @Bindable
        public int getC_Dynamics_Files_cate() {
            return C_Dynamics_Files_cate;
        }

        public void setC_Dynamics_Files_cate(int C_Dynamics_Files_cate) {
            this.C_Dynamics_Files_cate = C_Dynamics_Files_cate;
            notifyPropertyChanged(BR.c_Dynamics_Files_cate);
        }

        @Bindable
        public String getC_Dynamics_Files_code() {
            return C_Dynamics_Files_code;
        }

        public void setC_Dynamics_Files_code(String C_Dynamics_Files_code) {
            this.C_Dynamics_Files_code = C_Dynamics_Files_code;
            notifyPropertyChanged(BR.c_Dynamics_Files_code);
        }

        @Bindable
        public int getC_Dynamics_Files_id() {
            return C_Dynamics_Files_id;
        }

        public void setC_Dynamics_Files_id(int C_Dynamics_Files_id) {
            this.C_Dynamics_Files_id = C_Dynamics_Files_id;
            notifyPropertyChanged(BR.c_Dynamics_Files_id);
        }

        @Bindable
        public String getC_Dynamics_Files_url() {
            return C_Dynamics_Files_url;
        }

        public void setC_Dynamics_Files_url(String C_Dynamics_Files_url) {
            this.C_Dynamics_Files_url = C_Dynamics_Files_url;
            notifyPropertyChanged(BR.c_Dynamics_Files_url);
        }

        @Bindable
        public String getC_Dynamics_code() {
            return C_Dynamics_code;
        }

        /**
         * Repeats the C_Dynamics_code name of the comment entity and notifies with the same
         * BR.c_Dynamics_code id, since BR holds one id per property name across all bound classes.
         */
        public void setC_Dynamics_code(String C_Dynamics_code) {
            this.C_Dynamics_code = C_Dynamics_code;
            notifyPropertyChanged(BR.c_Dynamics_code);
        }
    }
}
