/*
 * Holds one record with a code, a dynamics code, a user, an int type and category, a time, and a
 * cancel flag with its cancel time. Every accessor passes values through unchanged, so the class
 * enforces no link between its fields.
 */
package com.ralvonia.entity;

public class C_Up_Down_Record {
    private String C_Dynamics_code;
    /**
     * Times are kept as Strings, not parsed, so their format is whatever the caller stores.
     */
    private String C_Up_Down_Record_cancelTime;
    private String C_Up_Down_Record_code;
    /**
     * type and cate are unchecked ints that read as 0 when never set.
     */
    private int C_Up_Down_Record_type;
    /**
     * The flag and cancelTime are set separately. Marking a record cancelled does not fill in
     * cancelTime, and clearing the flag does not erase it.
     */
    private boolean C_Up_Down_Record_isCancel;
    private int C_Up_Down_Record_cate;
    private String C_Up_Down_Record_time;
    private String C_Up_Down_Record_user;

    public String getC_Dynamics_code() {
        return C_Dynamics_code;
    }

    public void setC_Dynamics_code(String c_Dynamics_code) {
        C_Dynamics_code = c_Dynamics_code;
    }

    public int getC_Up_Down_Record_type() {
        return C_Up_Down_Record_type;
    }

    public void setC_Up_Down_Record_type(int c_Up_Down_Record_type) {
        C_Up_Down_Record_type = c_Up_Down_Record_type;
    }

    public String getC_Up_Down_Record_user() {
        return C_Up_Down_Record_user;
    }

    public void setC_Up_Down_Record_user(String c_Up_Down_Record_user) {
        C_Up_Down_Record_user = c_Up_Down_Record_user;
    }

    public int getC_Up_Down_Record_cate() {
        return C_Up_Down_Record_cate;
    }

    public void setC_Up_Down_Record_cate(int c_Up_Down_Record_cate) {
        C_Up_Down_Record_cate = c_Up_Down_Record_cate;
    }

    public String getC_Up_Down_Record_time() {
        return C_Up_Down_Record_time;
    }

    public void setC_Up_Down_Record_time(String c_Up_Down_Record_time) {
        C_Up_Down_Record_time = c_Up_Down_Record_time;
    }

    public boolean isC_Up_Down_Record_isCancel() {
        return C_Up_Down_Record_isCancel;
    }

    public void setC_Up_Down_Record_isCancel(boolean c_Up_Down_Record_isCancel) {
        C_Up_Down_Record_isCancel = c_Up_Down_Record_isCancel;
    }

    public String getC_Up_Down_Record_cancelTime() {
        return C_Up_Down_Record_cancelTime;
    }

    public void setC_Up_Down_Record_cancelTime(String c_Up_Down_Record_cancelTime) {
        C_Up_Down_Record_cancelTime = c_Up_Down_Record_cancelTime;
    }

    public String getC_Up_Down_Record_code() {
        return C_Up_Down_Record_code;
    }

    public void setC_Up_Down_Record_code(String c_Up_Down_Record_code) {
        C_Up_Down_Record_code = c_Up_Down_Record_code;
    }
}
