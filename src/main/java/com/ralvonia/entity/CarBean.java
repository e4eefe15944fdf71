/*
 * Holds one car parameter entry with its child entries and sorts by a pinyin key built from its
 * name. The eight-argument constructor copies every field and then computes pinyin from the name
 * through PinyinUtil.getPinyin. compareTo orders beans by that key alone, so a list of beans
 * sorted with Collections.sort comes out in key order. Nested ListccpBean objects carry the same
 * eight parameter fields for each child held in Listccp.
 */
package com.ralvonia.entity;

import com.ralvonia.tools.PinyinUtil;

public class CarBean implements Comparable<CarBean>{

    private String C_Cars_Parameters_code;
    private String C_Cars_Parameters_createTime;
    private int C_Cars_Parameters_id;
    private int C_Cars_Parameters_level;
    private String C_Cars_Parameters_name;
    private String C_Cars_Parameters_parent;
    private String C_Cars_Parameters_parentS;
    private String C_Cars_Parameters_url;
    /**
     * Sort key, read only by compareTo. It is set by the full constructor or by setPinyin, and is
     * null after the no-arg constructor.
     */
    private String pinyin;

    /**
     * Typed list of child entries, null until setListccp is called.
     */
    private java.util.ArrayList<ListccpBean> Listccp;

    public String getC_Cars_Parameters_code() {
        return C_Cars_Parameters_code;
    }

    public void setC_Cars_Parameters_code(String C_Cars_Parameters_code) {
        this.C_Cars_Parameters_code = C_Cars_Parameters_code;
    }

    public String getC_Cars_Parameters_createTime() {
        return C_Cars_Parameters_createTime;
    }

    public void setC_Cars_Parameters_createTime(String C_Cars_Parameters_createTime) {
        this.C_Cars_Parameters_createTime = C_Cars_Parameters_createTime;
    }

    public int getC_Cars_Parameters_id() {
        return C_Cars_Parameters_id;
    }

    public void setC_Cars_Parameters_id(int C_Cars_Parameters_id) {
        this.C_Cars_Parameters_id = C_Cars_Parameters_id;
    }

    public int getC_Cars_Parameters_level() {
        return C_Cars_Parameters_level;
    }

    public void setC_Cars_Parameters_level(int C_Cars_Parameters_level) {
        this.C_Cars_Parameters_level = C_Cars_Parameters_level;
    }

    public String getC_Cars_Parameters_name() {
        return C_Cars_Parameters_name;
    }

    /**
     * Changing the name here does not recompute pinyin, so sorting keeps using the key taken at
     * construction until setPinyin is called.
     */
    public void setC_Cars_Parameters_name(String C_Cars_Parameters_name) {
        this.C_Cars_Parameters_name = C_Cars_Parameters_name;
    }

    public String getC_Cars_Parameters_parent() {
        return C_Cars_Parameters_parent;
    }

    public void setC_Cars_Parameters_parent(String C_Cars_Parameters_parent) {
        this.C_Cars_Parameters_parent = C_Cars_Parameters_parent;
    }

    public String getC_Cars_Parameters_parentS() {
        return C_Cars_Parameters_parentS;
    }

    public void setC_Cars_Parameters_parentS(String C_Cars_Parameters_parentS) {
        this.C_Cars_Parameters_parentS = C_Cars_Parameters_parentS;
    }

    public String getC_Cars_Parameters_url() {
        return C_Cars_Parameters_url;
    }

    public void setC_Cars_Parameters_url(String C_Cars_Parameters_url) {
        this.C_Cars_Parameters_url = C_Cars_Parameters_url;
    }

    /**
     * Leaves every field at its default, including a null pinyin, so a bean built this way cannot
     * be compared until setPinyin gives it a key.
     */
    public CarBean() {
    }

    public CarBean(String c_Cars_Parameters_code, String c_Cars_Parameters_createTime, int c_Cars_Parameters_id, int c_Cars_Parameters_level, String c_Cars_Parameters_name, String c_Cars_Parameters_parent, String c_Cars_Parameters_parentS, String c_Cars_Parameters_url) {
        C_Cars_Parameters_code = c_Cars_Parameters_code;
        C_Cars_Parameters_createTime = c_Cars_Parameters_createTime;
        C_Cars_Parameters_id = c_Cars_Parameters_id;
        C_Cars_Parameters_level = c_Cars_Parameters_level;
        C_Cars_Parameters_name = c_Cars_Parameters_name;
        C_Cars_Parameters_parent = c_Cars_Parameters_parent;
        C_Cars_Parameters_parentS = c_Cars_Parameters_parentS;
        C_Cars_Parameters_url = c_Cars_Parameters_url;
        // Runs after the name is assigned, so the key is built from the name just passed in. It is
        // the only place the class derives one field from another.
        pinyin = PinyinUtil.getPinyin(C_Cars_Parameters_name);
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public java.util.ArrayList<ListccpBean> getListccp() {
        return Listccp;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getListccp.
     */
    public void setListccp(java.util.ArrayList<ListccpBean> listccp) {
        Listccp = listccp;
    }

    /**
     * Compares with String.compareTo, which orders by UTF-16 code units. With keys "bao" and
     * "ben", the first differing chars are 'a' and 'e', so the result is negative and "bao" sorts
     * first. Both beans need a non-null pinyin, since a null on either side raises
     * NullPointerException. Equal keys return 0 even when other fields differ.
     */
    @Override
    public int compareTo(CarBean another) {
        return pinyin.compareTo(another.pinyin);
    }

    /**
     * Describes one child entry with the same eight fields as CarBean but no pinyin key and no
     * Comparable, so a list of these cannot be sorted by natural order.
     */
    public static class ListccpBean {

        private String C_Cars_Parameters_code;
        private String C_Cars_Parameters_createTime;
        private int C_Cars_Parameters_id;
        private int C_Cars_Parameters_level;
        private String C_Cars_Parameters_name;
        private String C_Cars_Parameters_parent;
        private String C_Cars_Parameters_parentS;
        private String C_Cars_Parameters_url;
        /**
         * An untyped Object, unlike CarBean's list, so whoever reads any nested children must
         * check and cast them.
         */
        private Object Listccp;

        public String getC_Cars_Parameters_code() {
            return C_Cars_Parameters_code;
        }

        public void setC_Cars_Parameters_code(String C_Cars_Parameters_code) {
            this.C_Cars_Parameters_code = C_Cars_Parameters_code;
        }

        public String getC_Cars_Parameters_createTime() {
            return C_Cars_Parameters_createTime;
        }

        public void setC_Cars_Parameters_createTime(String C_Cars_Parameters_createTime) {
            this.C_Cars_Parameters_createTime = C_Cars_Parameters_createTime;
        }

        public int getC_Cars_Parameters_id() {
            return C_Cars_Parameters_id;
        }

        public void setC_Cars_Parameters_id(int C_Cars_Parameters_id) {
            this.C_Cars_Parameters_id = C_Cars_Parameters_id;
        }

        public int getC_Cars_Parameters_level() {
            return C_Cars_Parameters_level;
        }

        public void setC_Cars_Parameters_level(int C_Cars_Parameters_level) {
            this.C_Cars_Parameters_level = C_Cars_Parameters_level;
        }

        public String getC_Cars_Parameters_name() {
            return C_Cars_Parameters_name;
        }

        public void setC_Cars_Parameters_name(String C_Cars_Parameters_name) {
            this.C_Cars_Parameters_name = C_Cars_Parameters_name;
        }

        public String getC_Cars_Parameters_parent() {
            return C_Cars_Parameters_parent;
        }

        public void setC_Cars_Parameters_parent(String C_Cars_Parameters_parent) {
            this.C_Cars_Parameters_parent = C_Cars_Parameters_parent;
        }

        public String getC_Cars_Parameters_parentS() {
            return C_Cars_Parameters_parentS;
        }

        public void setC_Cars_Parameters_parentS(String C_Cars_Parameters_parentS) {
            this.C_Cars_Parameters_parentS = C_Cars_Parameters_parentS;
        }

        public String getC_Cars_Parameters_url() {
            return C_Cars_Parameters_url;
        }

        public void setC_Cars_Parameters_url(String C_Cars_Parameters_url) {
            this.C_Cars_Parameters_url = C_Cars_Parameters_url;
        }

        public Object getListccp() {
            return Listccp;
        }

        public void setListccp(Object Listccp) {
            this.Listccp = Listccp;
        }
    }

}
