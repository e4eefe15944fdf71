/*
 * Holds one record as plain fields, with a getter and setter for each, plus a list of nested
 * CatsBean items that each carry a single string. No method checks or converts anything: every
 * setter stores what it is given and every getter returns it unchanged.
 */
package com.ralvonia.entity.JsonBean;

import java.util.List;

public class CallBean {

    private String C_Call_fCate;
    private String C_Call_remark;
    private String C_Cars_code;
    private String C_Userinfo_code;
    /**
     * The list is stored and returned by reference, so changes made through getCats() also change
     * this object. It stays null until setCats is called.
     */
    private List<CatsBean> Cats;

    public String getC_Call_fCate() {
        return C_Call_fCate;
    }

    public void setC_Call_fCate(String C_Call_fCate) {
        this.C_Call_fCate = C_Call_fCate;
    }

    public String getC_Call_remark() {
        return C_Call_remark;
    }

    public void setC_Call_remark(String C_Call_remark) {
        this.C_Call_remark = C_Call_remark;
    }

    public String getC_Cars_code() {
        return C_Cars_code;
    }

    public void setC_Cars_code(String C_Cars_code) {
        this.C_Cars_code = C_Cars_code;
    }

    public String getC_Userinfo_code() {
        return C_Userinfo_code;
    }

    public void setC_Userinfo_code(String C_Userinfo_code) {
        this.C_Userinfo_code = C_Userinfo_code;
    }

    public List<CatsBean> getCats() {
        return Cats;
    }

    public void setCats(List<CatsBean> Cats) {
        this.Cats = Cats;
    }

    /**
     * Being static, instances can be created without an enclosing CallBean, and each one only
     * stores and returns its one string.
     */
    public static class CatsBean {

        private String C_Call_sCate;

        public String getC_Call_sCate() {
            return C_Call_sCate;
        }

        public void setC_Call_sCate(String C_Call_sCate) {
            this.C_Call_sCate = C_Call_sCate;
        }
    }
}
