/*
 * Describes one report category by an int id, a code and a name, each stored and returned
 * unchanged through its accessors.
 */
package com.ralvonia.entity;

public class C_Report_Cate {

    /**
     * Primitive int, so an unset id reads as 0, while the code and name start as null.
     */
    private int C_Report_Cate_id;
    private String C_Report_Cate_code;
    private String C_Report_Cate_name;

    public int getC_Report_Cate_id() {
        return C_Report_Cate_id;
    }

    public void setC_Report_Cate_id(int c_Report_Cate_id) {
        C_Report_Cate_id = c_Report_Cate_id;
    }

    public String getC_Report_Cate_code() {
        return C_Report_Cate_code;
    }

    public void setC_Report_Cate_code(String c_Report_Cate_code) {
        C_Report_Cate_code = c_Report_Cate_code;
    }

    public String getC_Report_Cate_name() {
        return C_Report_Cate_name;
    }

    public void setC_Report_Cate_name(String c_Report_Cate_name) {
        C_Report_Cate_name = c_Report_Cate_name;
    }
}
