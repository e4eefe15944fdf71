/*
 * Plain Serializable holder for a record with a code, an integer id and a name. Its setters only
 * assign and raise no data-binding notification, so a view bound to it does not refresh when a
 * value changes later.
 */
package com.ralvonia.app.circle.rivercircle.entity;

import java.io.Serializable;

public class C_Dynamics_Cate implements Serializable {

    private String C_Dynamics_Cate_code;
    private int C_Dynamics_Cate_id;
    private String C_Dynamics_Cate_name;

    public String getC_Dynamics_Cate_code() {
        return C_Dynamics_Cate_code;
    }

    public void setC_Dynamics_Cate_code(String C_Dynamics_Cate_code) {
        this.C_Dynamics_Cate_code = C_Dynamics_Cate_code;
    }

    public int getC_Dynamics_Cate_id() {
        return C_Dynamics_Cate_id;
    }

    public void setC_Dynamics_Cate_id(int C_Dynamics_Cate_id) {
        this.C_Dynamics_Cate_id = C_Dynamics_Cate_id;
    }

    public String getC_Dynamics_Cate_name() {
        return C_Dynamics_Cate_name;
    }

    public void setC_Dynamics_Cate_name(String C_Dynamics_Cate_name) {
        this.C_Dynamics_Cate_name = C_Dynamics_Cate_name;
    }
}
