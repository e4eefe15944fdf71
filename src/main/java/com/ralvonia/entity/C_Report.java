/*
 * Carries one report: its content, an int category, a category code and the value in the FK_code
 * field, each behind a plain getter and setter.
 */
package com.ralvonia.entity;

public class C_Report {
    private String C_Report_FK_code;
    private int C_Report_cate;
    private String C_Report_content;
    private String C_Report_Cate_code;

    public String getC_Report_Cate_code() {
        return C_Report_Cate_code;
    }

    /**
     * The parameter differs from the field only by its lowercase c. Renaming it to match would
     * turn this into a self-assignment that leaves the field unchanged.
     */
    public void setC_Report_Cate_code(String c_Report_Cate_code) {
        C_Report_Cate_code = c_Report_Cate_code;
    }


    public String getC_Report_content() {
        return C_Report_content;
    }

    public void setC_Report_content(String c_Report_content) {
        C_Report_content = c_Report_content;
    }

    public String getC_Report_FK_code() {
        return C_Report_FK_code;
    }

    public void setC_Report_FK_code(String c_Report_FK_code) {
        C_Report_FK_code = c_Report_FK_code;
    }

    public int getC_Report_cate() {
        return C_Report_cate;
    }

    public void setC_Report_cate(int c_Report_cate) {
        C_Report_cate = c_Report_cate;
    }
}
