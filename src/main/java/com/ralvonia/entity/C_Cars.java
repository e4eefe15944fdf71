/*
 * Holds one car record as a mutable bean of eighteen private fields, each read and written only
 * through its own getter and setter. Every accessor stores or returns the value unchanged. No
 * setter checks, trims or converts its argument, and no field is derived from another, so callers
 * can fill the object one field at a time in any order. A field that is never set keeps the Java
 * default: null for the strings and createTime, 0 for the id, and false for both flags.
 */
package com.ralvonia.entity;

public class C_Cars {

    private boolean C_Cars_isDelete;
    /**
     * Each coded attribute here (brands, models, series, years, emissions) has a separate _name
     * field. Setting one never updates its partner, so both must be set to keep them in step.
     */
    private String C_Cars_brands;
    private boolean C_Cars_isDefault;
    private String C_Cars_brands_name;
    private String C_Cars_models;
    private String C_Cars_code;
    /**
     * Typed as Object, so any value can be stored here, and readers must check and cast it
     * themselves; getC_Cars_createTime returns it exactly as given.
     */
    private Object C_Cars_createTime;
    private String C_Cars_models_name;
    private String C_Cars_series_name;
    private String C_Cars_years_name;
    /**
     * Primitive int, so an unset id reads as 0 rather than null.
     */
    private int C_Cars_id;
    private String C_Cars_emissions;
    private String C_Cars_remark;
    /**
     * Unlike the other fields it has no C_Cars_ prefix, so its accessors are getBrandspic and
     * setBrandspic.
     */
    private String Brandspic;
    private String C_Cars_years;
    private String C_Userinfo_code;
    private String C_Cars_series;
    private String C_Cars_emissions_name;

    public String getBrandspic() {
        return Brandspic;
    }

    public void setBrandspic(String Brandspic) {
        this.Brandspic = Brandspic;
    }

    public String getC_Cars_brands() {
        return C_Cars_brands;
    }

    public void setC_Cars_brands(String C_Cars_brands) {
        this.C_Cars_brands = C_Cars_brands;
    }

    public String getC_Cars_brands_name() {
        return C_Cars_brands_name;
    }

    public void setC_Cars_brands_name(String C_Cars_brands_name) {
        this.C_Cars_brands_name = C_Cars_brands_name;
    }

    public String getC_Cars_code() {
        return C_Cars_code;
    }

    public void setC_Cars_code(String C_Cars_code) {
        this.C_Cars_code = C_Cars_code;
    }

    public Object getC_Cars_createTime() {
        return C_Cars_createTime;
    }

    public void setC_Cars_createTime(Object C_Cars_createTime) {
        this.C_Cars_createTime = C_Cars_createTime;
    }

    public String getC_Cars_emissions() {
        return C_Cars_emissions;
    }

    public void setC_Cars_emissions(String C_Cars_emissions) {
        this.C_Cars_emissions = C_Cars_emissions;
    }

    public String getC_Cars_emissions_name() {
        return C_Cars_emissions_name;
    }

    public void setC_Cars_emissions_name(String C_Cars_emissions_name) {
        this.C_Cars_emissions_name = C_Cars_emissions_name;
    }

    public int getC_Cars_id() {
        return C_Cars_id;
    }

    public void setC_Cars_id(int C_Cars_id) {
        this.C_Cars_id = C_Cars_id;
    }

    /**
     * Boolean accessors use the is prefix, giving names such as isC_Cars_isDelete.
     */
    public boolean isC_Cars_isDelete() {
        return C_Cars_isDelete;
    }

    public void setC_Cars_isDelete(boolean C_Cars_isDelete) {
        this.C_Cars_isDelete = C_Cars_isDelete;
    }

    public boolean isC_Cars_isDefault() {
        return C_Cars_isDefault;
    }

    public void setC_Cars_isDefault(boolean C_Cars_isDefault) {
        this.C_Cars_isDefault = C_Cars_isDefault;
    }

    public String getC_Cars_models() {
        return C_Cars_models;
    }

    public void setC_Cars_models(String C_Cars_models) {
        this.C_Cars_models = C_Cars_models;
    }

    public String getC_Cars_models_name() {
        return C_Cars_models_name;
    }

    public void setC_Cars_models_name(String C_Cars_models_name) {
        this.C_Cars_models_name = C_Cars_models_name;
    }

    public String getC_Cars_remark() {
        return C_Cars_remark;
    }

    public void setC_Cars_remark(String C_Cars_remark) {
        this.C_Cars_remark = C_Cars_remark;
    }

    public String getC_Cars_series() {
        return C_Cars_series;
    }

    public void setC_Cars_series(String C_Cars_series) {
        this.C_Cars_series = C_Cars_series;
    }

    public String getC_Cars_series_name() {
        return C_Cars_series_name;
    }

    public void setC_Cars_series_name(String C_Cars_series_name) {
        this.C_Cars_series_name = C_Cars_series_name;
    }

    public String getC_Cars_years() {
        return C_Cars_years;
    }

    public void setC_Cars_years(String C_Cars_years) {
        this.C_Cars_years = C_Cars_years;
    }

    public String getC_Cars_years_name() {
        return C_Cars_years_name;
    }

    public void setC_Cars_years_name(String C_Cars_years_name) {
        this.C_Cars_years_name = C_Cars_years_name;
    }

    /**
     * Holds the value as a plain String; nothing in this class checks it against any user record.
     */
    public String getC_Userinfo_code() {
        return C_Userinfo_code;
    }

    public void setC_Userinfo_code(String C_Userinfo_code) {
        this.C_Userinfo_code = C_Userinfo_code;
    }
}
