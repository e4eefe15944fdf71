/*
 * Mutable holder for one record of ten fields, each with a plain getter and setter. It shares the
 * field name C_Label_code with LabelBean and C_Userinfo_code with UserBean, though no code here
 * links the classes. No method checks one field against another: each setter stores its argument
 * as given, so combinations such as a cancel time set while isCancel is false are not prevented.
 */
package com.ralvonia.entity.JsonBean;

/**
 * 标签数据json转换实体类
 */

public class UserLabelBean {

    private String C_Label_code;
    /**
     * Typed as Object, so the getter can return any value and callers must check or cast it. It is
     * null until set.
     */
    private Object C_User_Label_cancelTime;
    private int C_User_Label_cate;
    private String C_User_Label_code;
    private String C_User_Label_content;
    private String C_User_Label_createTime;
    /**
     * An int, so an unset id and an id of 0 look the same.
     */
    private int C_User_Label_id;
    /**
     * The getters for the two booleans are named isC_User_Label_isCancel and
     * isC_User_Label_isUsed, with "is" appearing twice. Code that derives getter names from field
     * names must use these exact names. Both flags are false until set.
     */
    private boolean C_User_Label_isCancel;
    private boolean C_User_Label_isUsed;
    private String C_Userinfo_code;

    public String getC_Label_code() {
        return C_Label_code;
    }

    public void setC_Label_code(String C_Label_code) {
        this.C_Label_code = C_Label_code;
    }

    public Object getC_User_Label_cancelTime() {
        return C_User_Label_cancelTime;
    }

    public void setC_User_Label_cancelTime(Object C_User_Label_cancelTime) {
        this.C_User_Label_cancelTime = C_User_Label_cancelTime;
    }

    public int getC_User_Label_cate() {
        return C_User_Label_cate;
    }

    public void setC_User_Label_cate(int C_User_Label_cate) {
        this.C_User_Label_cate = C_User_Label_cate;
    }

    public String getC_User_Label_code() {
        return C_User_Label_code;
    }

    public void setC_User_Label_code(String C_User_Label_code) {
        this.C_User_Label_code = C_User_Label_code;
    }

    public String getC_User_Label_content() {
        return C_User_Label_content;
    }

    public void setC_User_Label_content(String C_User_Label_content) {
        this.C_User_Label_content = C_User_Label_content;
    }

    public String getC_User_Label_createTime() {
        return C_User_Label_createTime;
    }

    public void setC_User_Label_createTime(String C_User_Label_createTime) {
        this.C_User_Label_createTime = C_User_Label_createTime;
    }

    public int getC_User_Label_id() {
        return C_User_Label_id;
    }

    public void setC_User_Label_id(int C_User_Label_id) {
        this.C_User_Label_id = C_User_Label_id;
    }

    public boolean isC_User_Label_isCancel() {
        return C_User_Label_isCancel;
    }

    public void setC_User_Label_isCancel(boolean C_User_Label_isCancel) {
        this.C_User_Label_isCancel = C_User_Label_isCancel;
    }

    public boolean isC_User_Label_isUsed() {
        return C_User_Label_isUsed;
    }

    public void setC_User_Label_isUsed(boolean C_User_Label_isUsed) {
        this.C_User_Label_isUsed = C_User_Label_isUsed;
    }

    public String getC_Userinfo_code() {
        return C_Userinfo_code;
    }

    public void setC_Userinfo_code(String C_Userinfo_code) {
        this.C_Userinfo_code = C_Userinfo_code;
    }

}
