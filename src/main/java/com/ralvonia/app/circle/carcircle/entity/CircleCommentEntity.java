/*
 * Observable model of one comment: every setter stores its value and then calls
 * notifyPropertyChanged with the matching BR id, so any layout bound to the @Bindable getter
 * redraws that field. Data binding generates the BR ids from the getter names, which is why
 * getAtName pairs with BR.atName and isIsDown with BR.isDown. The class is also Serializable, and
 * it holds no logic beyond storing values and notifying.
 */
package com.ralvonia.app.circle.carcircle.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.ralvonia.app.BR;

import java.io.Serializable;

public class CircleCommentEntity extends BaseObservable implements Serializable {
    private String AtName;
    private String C_Anonymous_parent;
    private String C_Anonymous_user_code;
    private int C_Comment_cate;
    private String C_Comment_code;
    private String C_Comment_content;
    /**
     * Down and up counts are plain ints with no lower bound; the setter stores whatever it is
     * given, negative values included.
     */
    private int C_Comment_down;
    private int C_Comment_id;
    /**
     * The comment number is kept as a String, not an int, so no arithmetic or ordering by numeric
     * value is done on it here.
     */
    private String C_Comment_number;
    private boolean C_Comment_state;
    private String C_Comment_time;
    private int C_Comment_up;
    private String C_Dynamics_code;
    private boolean IsDown;
    private boolean IsUp;
    private String Publish_name;
    private String Publish_photo;

    @Bindable
    public String getAtName() {
        return AtName;
    }

    /**
     * Setters notify even when the new value equals the old one, so each call triggers a rebind of
     * that field; null is accepted and stored.
     */
    public void setAtName(String AtName) {
        this.AtName = AtName;
        notifyPropertyChanged(BR.atName);
    }

    @Bindable
    public String getC_Anonymous_parent() {
        return C_Anonymous_parent;
    }

    public void setC_Anonymous_parent(String C_Anonymous_parent) {
        this.C_Anonymous_parent = C_Anonymous_parent;
        notifyPropertyChanged(BR.c_Anonymous_parent);
    }

    @Bindable
    public String getC_Anonymous_user_code() {
        return C_Anonymous_user_code;
    }

    public void setC_Anonymous_user_code(String C_Anonymous_user_code) {
        this.C_Anonymous_user_code = C_Anonymous_user_code;
        notifyPropertyChanged(BR.c_Anonymous_user_code);
    }

    @Bindable
    public int getC_Comment_cate() {
        return C_Comment_cate;
    }

    public void setC_Comment_cate(int C_Comment_cate) {
        this.C_Comment_cate = C_Comment_cate;
        notifyPropertyChanged(BR.c_Comment_cate);
    }

    @Bindable
    public String getC_Comment_code() {
        return C_Comment_code;
    }

    public void setC_Comment_code(String C_Comment_code) {
        this.C_Comment_code = C_Comment_code;
        notifyPropertyChanged(BR.c_Comment_code);
    }

    @Bindable
    public String getC_Comment_content() {
        return C_Comment_content;
    }

    public void setC_Comment_content(String C_Comment_content) {
        this.C_Comment_content = C_Comment_content;
        notifyPropertyChanged(BR.c_Comment_content);
    }

    @Bindable
    public int getC_Comment_down() {
        return C_Comment_down;
    }

    public void setC_Comment_down(int C_Comment_down) {
        this.C_Comment_down = C_Comment_down;
        notifyPropertyChanged(BR.c_Comment_down);
    }

    @Bindable
    public int getC_Comment_id() {
        return C_Comment_id;
    }

    public void setC_Comment_id(int C_Comment_id) {
        this.C_Comment_id = C_Comment_id;
        notifyPropertyChanged(BR.c_Comment_id);
    }

    @Bindable
    public String getC_Comment_number() {
        return C_Comment_number;
    }

    public void setC_Comment_number(String C_Comment_number) {
        this.C_Comment_number = C_Comment_number;
        notifyPropertyChanged(BR.c_Comment_number);
    }

    /**
     * A boolean getter named isX makes the generated id drop the is prefix, giving
     * BR.c_Comment_state; renaming this getter renames the id, and the setter's notify call must
     * follow or the build fails.
     */
    @Bindable
    public boolean isC_Comment_state() {
        return C_Comment_state;
    }

    public void setC_Comment_state(boolean C_Comment_state) {
        this.C_Comment_state = C_Comment_state;
        notifyPropertyChanged(BR.c_Comment_state);
    }

    @Bindable
    public String getC_Comment_time() {
        return C_Comment_time;
    }

    public void setC_Comment_time(String C_Comment_time) {
        this.C_Comment_time = C_Comment_time;
        notifyPropertyChanged(BR.c_Comment_time);
    }

    @Bindable
    public int getC_Comment_up() {
        return C_Comment_up;
    }

    public void setC_Comment_up(int C_Comment_up) {
        this.C_Comment_up = C_Comment_up;
        notifyPropertyChanged(BR.c_Comment_up);
    }

    @Bindable
    public String getC_Dynamics_code() {
        return C_Dynamics_code;
    }

    public void setC_Dynamics_code(String C_Dynamics_code) {
        this.C_Dynamics_code = C_Dynamics_code;
        notifyPropertyChanged(BR.c_Dynamics_code);
    }

    /**
     * isIsDown yields BR.isDown because only the first is is stripped; IsDown and IsUp are
     * independent flags and no setter here clears one when the other is set.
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
    public String getPublish_name() {
        return Publish_name;
    }

    public void setPublish_name(String Publish_name) {
        this.Publish_name = Publish_name;
        notifyPropertyChanged(BR.publish_name);
    }

    @Bindable
    public String getPublish_photo() {
        return Publish_photo;
    }

    public void setPublish_photo(String Publish_photo) {
        this.Publish_photo = Publish_photo;
        notifyPropertyChanged(BR.publish_photo);
    }
}
