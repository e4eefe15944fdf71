/*
 * Pairs a file URL with a report code as two plain String properties, each set and read unchanged
 * and null until set.
 */
package com.ralvonia.entity;

public class C_Report_File {

    private String C_Report_File_url;
    private String C_Report_code;

    public String getC_Report_code() {
        return C_Report_code;
    }

    public void setC_Report_code(String c_Report_code) {
        C_Report_code = c_Report_code;
    }

    public String getC_Report_File_url() {
        return C_Report_File_url;
    }

    public void setC_Report_File_url(String c_Report_File_url) {
        C_Report_File_url = c_Report_File_url;
    }
}
