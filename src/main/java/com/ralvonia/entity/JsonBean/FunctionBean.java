/*
 * Mutable holder for one record of six values, with a getter and setter for each and no logic
 * beyond storing and returning them. The two int fields start at 0 and the strings at null until
 * set, so a caller cannot tell an unset id or level from one set to 0.
 */
package com.ralvonia.entity.JsonBean;

public class FunctionBean {

    private String C_Call_Parameters_code;
    /**
     * Typed as Object, so any value can be stored here, and callers must check or cast what the
     * getter returns.
     */
    private Object C_Call_Parameters_createTime;
    private int C_Call_Parameters_id;
    /**
     * A plain int; nothing here limits its range or relates it to the parent field.
     */
    private int C_Call_Parameters_level;
    private String C_Call_Parameters_name;
    private String C_Call_Parameters_parent;

    public String getC_Call_Parameters_code() {
        return C_Call_Parameters_code;
    }

    public void setC_Call_Parameters_code(String C_Call_Parameters_code) {
        this.C_Call_Parameters_code = C_Call_Parameters_code;
    }

    public Object getC_Call_Parameters_createTime() {
        return C_Call_Parameters_createTime;
    }

    public void setC_Call_Parameters_createTime(Object C_Call_Parameters_createTime) {
        this.C_Call_Parameters_createTime = C_Call_Parameters_createTime;
    }

    public int getC_Call_Parameters_id() {
        return C_Call_Parameters_id;
    }

    public void setC_Call_Parameters_id(int C_Call_Parameters_id) {
        this.C_Call_Parameters_id = C_Call_Parameters_id;
    }

    public int getC_Call_Parameters_level() {
        return C_Call_Parameters_level;
    }

    public void setC_Call_Parameters_level(int C_Call_Parameters_level) {
        this.C_Call_Parameters_level = C_Call_Parameters_level;
    }

    public String getC_Call_Parameters_name() {
        return C_Call_Parameters_name;
    }

    public void setC_Call_Parameters_name(String C_Call_Parameters_name) {
        this.C_Call_Parameters_name = C_Call_Parameters_name;
    }

    public String getC_Call_Parameters_parent() {
        return C_Call_Parameters_parent;
    }

    public void setC_Call_Parameters_parent(String C_Call_Parameters_parent) {
        this.C_Call_Parameters_parent = C_Call_Parameters_parent;
    }
}
