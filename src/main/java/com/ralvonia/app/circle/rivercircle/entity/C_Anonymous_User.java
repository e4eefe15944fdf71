/*
 * Plain holder for a record with three code strings, an id, a start time, an end time and a state
 * flag. It neither extends BaseObservable nor implements Serializable, so the setters only assign
 * and nothing is notified when a value changes.
 */
package com.ralvonia.app.circle.rivercircle.entity;

public class C_Anonymous_User {

    private String C_Userinfo_code;
    private String C_Anonymous_code;
    private String C_Anonymous_User_code;
    /**
     * Typed as Object, so it accepts any value, including null. A reader must check or cast its
     * runtime type, unlike the start time, which is always a String.
     */
    private Object C_Anonymous_User_endTime;
    private int C_Anonymous_User_id;
    private String C_Anonymous_User_startTime;
    /**
     * Defaults to false until a setter is called.
     */
    private boolean C_Anonymous_User_state;

    public String getC_Userinfo_code() {
        return C_Userinfo_code;
    }

    public void setC_Userinfo_code(String c_Userinfo_code) {
        C_Userinfo_code = c_Userinfo_code;
    }

    public String getC_Anonymous_code() {
        return C_Anonymous_code;
    }

    public void setC_Anonymous_code(String c_Anonymous_code) {
        C_Anonymous_code = c_Anonymous_code;
    }

    public String getC_Anonymous_User_code() {
        return C_Anonymous_User_code;
    }

    public void setC_Anonymous_User_code(String C_Anonymous_User_code) {
        this.C_Anonymous_User_code = C_Anonymous_User_code;
    }

    public Object getC_Anonymous_User_endTime() {
        return C_Anonymous_User_endTime;
    }

    public void setC_Anonymous_User_endTime(Object C_Anonymous_User_endTime) {
        this.C_Anonymous_User_endTime = C_Anonymous_User_endTime;
    }

    public int getC_Anonymous_User_id() {
        return C_Anonymous_User_id;
    }

    public void setC_Anonymous_User_id(int C_Anonymous_User_id) {
        this.C_Anonymous_User_id = C_Anonymous_User_id;
    }

    public String getC_Anonymous_User_startTime() {
        return C_Anonymous_User_startTime;
    }

    public void setC_Anonymous_User_startTime(String C_Anonymous_User_startTime) {
        this.C_Anonymous_User_startTime = C_Anonymous_User_startTime;
    }

    public boolean isC_Anonymous_User_state() {
        return C_Anonymous_User_state;
    }

    public void setC_Anonymous_User_state(boolean C_Anonymous_User_state) {
        this.C_Anonymous_User_state = C_Anonymous_User_state;
    }
}
