/*
 * Mutable holder for three values of one location record, each with a plain getter and setter. The
 * int id reads as 0 and the two strings read as null until they are set.
 */
package com.ralvonia.entity.JsonBean;

/**
 * 地区
 */

public class LocationBean {

    private String C_Location_code;
    private int C_Location_id;
    private String C_Location_name;

    public String getC_Location_code() {
        return C_Location_code;
    }

    public void setC_Location_code(String C_Location_code) {
        this.C_Location_code = C_Location_code;
    }

    public int getC_Location_id() {
        return C_Location_id;
    }

    public void setC_Location_id(int C_Location_id) {
        this.C_Location_id = C_Location_id;
    }

    public String getC_Location_name() {
        return C_Location_name;
    }

    public void setC_Location_name(String C_Location_name) {
        this.C_Location_name = C_Location_name;
    }
}
