/*
 * Mutable holder for one label record: five fields, each with a getter and setter that only store
 * and return the value.
 */
package com.ralvonia.entity.JsonBean;

/**
 * 标签数据json实体类
 */

public class LabelBean {

    /**
     * An int, so it reads as 0 when it was never set.
     */
    private int C_Label_cate;
    private String C_Label_code;
    private String C_Label_content;
    /**
     * Kept as a String; nothing here parses or checks its format.
     */
    private String C_Label_createTime;
    /**
     * Also 0 until set, like the cate field.
     */
    private int C_Label_id;

    public int getC_Label_cate() {
        return C_Label_cate;
    }

    public void setC_Label_cate(int C_Label_cate) {
        this.C_Label_cate = C_Label_cate;
    }

    public String getC_Label_code() {
        return C_Label_code;
    }

    public void setC_Label_code(String C_Label_code) {
        this.C_Label_code = C_Label_code;
    }

    public String getC_Label_content() {
        return C_Label_content;
    }

    public void setC_Label_content(String C_Label_content) {
        this.C_Label_content = C_Label_content;
    }

    public String getC_Label_createTime() {
        return C_Label_createTime;
    }

    public void setC_Label_createTime(String C_Label_createTime) {
        this.C_Label_createTime = C_Label_createTime;
    }

    public int getC_Label_id() {
        return C_Label_id;
    }

    public void setC_Label_id(int C_Label_id) {
        this.C_Label_id = C_Label_id;
    }
}
