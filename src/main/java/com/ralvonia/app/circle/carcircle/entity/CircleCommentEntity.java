package com.ralvonia.app.circle.carcircle.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.io.Serializable;

public class CircleCommentEntity extends BaseObservable implements Serializable {
    private String AtName;
    private String C_Anonymous_parent;
    private String C_Anonymous_user_code;
    private int C_Comment_cate;
    private String C_Comment_code;
    private String C_Comment_content;
    private int C_Comment_down;
    private int C_Comment_id;
    private String C_Comment_number;
    private boolean C_Comment_state;
    private String C_Comment_time;
    private int C_Comment_up;
    private String C_Dynamics_code;
    private boolean IsDown;
    private boolean IsUp;
    private String Publish_name;
    private String Publish_photo;

    /**
     * The bindable property name is derived from the getter name, so renaming a getter changes
     * what layouts must refer to and which id the setter has to pass.
     */
    @Bindable
    public String getAtName() {
        return AtName;
    }

    public void setAtName(String AtName) {
        this.AtName = AtName;
        notifyPropertyChanged(1);
    }

    @Bindable
    public String getC_Anonymous_parent() {
        return C_Anonymous_parent;
    }

    public void setC_Anonymous_parent(String C_Anonymous_parent) {
        this.C_Anonymous_parent = C_Anonymous_parent;
        notifyPropertyChanged(10);
    }

    @Bindable
    public String getC_Anonymous_user_code() {
        return C_Anonymous_user_code;
    }

    public void setC_Anonymous_user_code(String C_Anonymous_user_code) {
        this.C_Anonymous_user_code = C_Anonymous_user_code;
        notifyPropertyChanged(12);
    }

    @Bindable
    public int getC_Comment_cate() {
        return C_Comment_cate;
    }

    public void setC_Comment_cate(int C_Comment_cate) {
        this.C_Comment_cate = C_Comment_cate;
        notifyPropertyChanged(32);
    }

    @Bindable
    public String getC_Comment_code() {
        return C_Comment_code;
    }

    public void setC_Comment_code(String C_Comment_code) {
        this.C_Comment_code = C_Comment_code;
        notifyPropertyChanged(33);
    }

    @Bindable
    public String getC_Comment_content() {
        return C_Comment_content;
    }

    public void setC_Comment_content(String C_Comment_content) {
        this.C_Comment_content = C_Comment_content;
        notifyPropertyChanged(34);
    }

    @Bindable
    public int getC_Comment_down() {
        return C_Comment_down;
    }

    public void setC_Comment_down(int C_Comment_down) {
        this.C_Comment_down = C_Comment_down;
        notifyPropertyChanged(35);
    }

    @Bindable
    public int getC_Comment_id() {
        return C_Comment_id;
    }

    public void setC_Comment_id(int C_Comment_id) {
        this.C_Comment_id = C_Comment_id;
        notifyPropertyChanged(36);
    }

    @Bindable
    public String getC_Comment_number() {
        return C_Comment_number;
    }

    public void setC_Comment_number(String C_Comment_number) {
        this.C_Comment_number = C_Comment_number;
        notifyPropertyChanged(37);
    }

    @Bindable
    public boolean isC_Comment_state() {
        return C_Comment_state;
    }

    public void setC_Comment_state(boolean C_Comment_state) {
        this.C_Comment_state = C_Comment_state;
        notifyPropertyChanged(38);
    }

    @Bindable
    public String getC_Comment_time() {
        return C_Comment_time;
    }

    public void setC_Comment_time(String C_Comment_time) {
        this.C_Comment_time = C_Comment_time;
        notifyPropertyChanged(39);
    }

    @Bindable
    public int getC_Comment_up() {
        return C_Comment_up;
    }

    public void setC_Comment_up(int C_Comment_up) {
        this.C_Comment_up = C_Comment_up;
        notifyPropertyChanged(40);
    }

    @Bindable
    public String getC_Dynamics_code() {
        return C_Dynamics_code;
    }

    /**
     * CircleEntity.FilesBean passes the same id because its getter has the same name.
     */
    public void setC_Dynamics_code(String C_Dynamics_code) {
        this.C_Dynamics_code = C_Dynamics_code;
        notifyPropertyChanged(46);
    }

    /**
     * The getter isIsDown gives the property name "isDown". Ids are assigned per property name,
     * not per class, which is why NewsEntity passes the same number for the same getter.
     */
    @Bindable
    public boolean isIsDown() {
        return IsDown;
    }

    public void setIsDown(boolean IsDown) {
        this.IsDown = IsDown;
        notifyPropertyChanged(82);
    }

    /**
     * The same rule applies here: isIsUp gives "isUp", and NewsEntity shares its id.
     */
    @Bindable
    public boolean isIsUp() {
        return IsUp;
    }

    public void setIsUp(boolean IsUp) {
        this.IsUp = IsUp;
        notifyPropertyChanged(83);
    }

    @Bindable
    public String getPublish_name() {
        return Publish_name;
    }

    public void setPublish_name(String Publish_name) {
        this.Publish_name = Publish_name;
        notifyPropertyChanged(90);
    }

    @Bindable
    public String getPublish_photo() {
        return Publish_photo;
    }

    public void setPublish_photo(String Publish_photo) {
        this.Publish_photo = Publish_photo;
        notifyPropertyChanged(91);
    }
}
