/*
 * Observable model of one article with author and reaction fields: each setter stores its value
 * and then calls notifyPropertyChanged with the BR id derived from the @Bindable getter name, so
 * bound views refresh that field. Unlike the circle and comment entities it does not implement
 * Serializable, so Java serialization of an instance fails. The class holds no logic beyond
 * storing values and notifying.
 */
package com.ralvonia.app.circle.carcircle.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.ralvonia.app.BR;

public class NewsEntity extends BaseObservable {
    private int C_Article_cate;
    private String C_Article_code;
    /**
     * Comment, share and up counts are plain ints; setters accept any value, including negatives,
     * and no field here is kept in step with another.
     */
    private int C_Article_comment;
    private String C_Article_content;
    private int C_Article_id;
    /**
     * Picture and user photo are Strings; nothing here loads or checks them.
     */
    private String C_Article_pic;
    private String C_Article_pubTime;
    private int C_Article_share;
    private String C_Article_source;
    /**
     * The state flag is exposed as isC_Article_state, giving the id c_Article_state once the is
     * prefix is dropped.
     */
    private boolean C_Article_state;
    private String C_Article_title;
    private int C_Article_up;
    private String C_Userinfo_code;
    private String C_Userinfo_name;
    private String C_Userinfo_photo;
    /**
     * IsDown and IsUp are separate flags; setting one never clears the other, so both can be true
     * if a caller sets both.
     */
    private boolean IsDown;
    private boolean IsUp;

    @Bindable
    public int getC_Article_cate() {
        return C_Article_cate;
    }

    public void setC_Article_cate(int C_Article_cate) {
        this.C_Article_cate = C_Article_cate;
        notifyPropertyChanged(BR.c_Article_cate);
    }

    @Bindable
    public String getC_Article_code() {
        return C_Article_code;
    }

    public void setC_Article_code(String C_Article_code) {
        this.C_Article_code = C_Article_code;
        notifyPropertyChanged(BR.c_Article_code);
    }

    @Bindable
    public int getC_Article_comment() {
        return C_Article_comment;
    }

    public void setC_Article_comment(int C_Article_comment) {
        this.C_Article_comment = C_Article_comment;
        notifyPropertyChanged(BR.c_Article_comment);
    }

    @Bindable
    public String getC_Article_content() {
        return C_Article_content;
    }

    public void setC_Article_content(String C_Article_content) {
        this.C_Article_content = C_Article_content;
        notifyPropertyChanged(BR.c_Article_content);
    }

    @Bindable
    public int getC_Article_id() {
        return C_Article_id;
    }

    /**
     * The id setter notifies too, so changing the id of a bound instance rebinds any view showing
     * it.
     */
    public void setC_Article_id(int C_Article_id) {
        this.C_Article_id = C_Article_id;
        notifyPropertyChanged(BR.c_Article_id);
    }

    @Bindable
    public String getC_Article_pubTime() {
        return C_Article_pubTime;
    }

    public void setC_Article_pubTime(String C_Article_pubTime) {
        this.C_Article_pubTime = C_Article_pubTime;
        notifyPropertyChanged(BR.c_Article_pubTime);
    }

    @Bindable
    public int getC_Article_share() {
        return C_Article_share;
    }

    public void setC_Article_share(int C_Article_share) {
        this.C_Article_share = C_Article_share;
        notifyPropertyChanged(BR.c_Article_share);
    }

    @Bindable
    public String getC_Article_source() {
        return C_Article_source;
    }

    public void setC_Article_source(String C_Article_source) {
        this.C_Article_source = C_Article_source;
        notifyPropertyChanged(BR.c_Article_source);
    }

    @Bindable
    public boolean isC_Article_state() {
        return C_Article_state;
    }

    public void setC_Article_state(boolean C_Article_state) {
        this.C_Article_state = C_Article_state;
        notifyPropertyChanged(BR.c_Article_state);
    }

    @Bindable
    public String getC_Article_title() {
        return C_Article_title;
    }

    /**
     * Title has no length or emptiness check; an empty string is stored as is.
     */
    public void setC_Article_title(String C_Article_title) {
        this.C_Article_title = C_Article_title;
        notifyPropertyChanged(BR.c_Article_title);
    }

    @Bindable
    public int getC_Article_up() {
        return C_Article_up;
    }

    public void setC_Article_up(int C_Article_up) {
        this.C_Article_up = C_Article_up;
        notifyPropertyChanged(BR.c_Article_up);
    }

    @Bindable
    public String getC_Userinfo_code() {
        return C_Userinfo_code;
    }

    public void setC_Userinfo_code(String C_Userinfo_code) {
        this.C_Userinfo_code = C_Userinfo_code;
        notifyPropertyChanged(BR.c_Userinfo_code);
    }

    /**
     * isIsDown produces BR.isDown, the same id the comment entity uses, so a binding keyed on
     * isDown refreshes for whichever of these objects it is bound to.
     */
    @Bindable
    public boolean isIsDown() {
        return IsDown;
    }

    public void setIsDown(boolean IsDown) {
        this.IsDown = IsDown;
        notifyPropertyChanged(BR.isDown);
    }

    @Bindable
    public boolean isIsUp() {
        return IsUp;
    }

    public void setIsUp(boolean IsUp) {
        this.IsUp = IsUp;
        notifyPropertyChanged(BR.isUp);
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
    public String getC_Article_pic() {
        return C_Article_pic;
    }

    /**
     * Like every setter here it notifies even when the value is unchanged, and a null value is
     * stored as given.
     */
    public void setC_Article_pic(String c_Article_pic) {
        C_Article_pic = c_Article_pic;
        notifyPropertyChanged(BR.c_Article_pic);
    }
}
