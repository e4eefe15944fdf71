/*
 * Mutable record of four fields that can also be carried in an Android Parcel, for example inside
 * an Intent or Bundle. writeToParcel and the Parcel constructor must handle the fields in the same
 * order (code, createTime, id, name), because a Parcel keeps values by position only.
 */
package com.ralvonia.entity.JsonBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 行业category
 */

public class TradeBean implements Parcelable {

    private String C_Trade_code;
    private String C_Trade_createTime;
    private int C_Trade_id;
    private String C_Trade_name;

    public String getC_Trade_code() {
        return C_Trade_code;
    }

    public void setC_Trade_code(String C_Trade_code) {
        this.C_Trade_code = C_Trade_code;
    }

    public String getC_Trade_createTime() {
        return C_Trade_createTime;
    }

    public void setC_Trade_createTime(String C_Trade_createTime) {
        this.C_Trade_createTime = C_Trade_createTime;
    }

    public int getC_Trade_id() {
        return C_Trade_id;
    }

    public void setC_Trade_id(int C_Trade_id) {
        this.C_Trade_id = C_Trade_id;
    }

    public String getC_Trade_name() {
        return C_Trade_name;
    }

    public void setC_Trade_name(String C_Trade_name) {
        this.C_Trade_name = C_Trade_name;
    }

    @Override
    public int describeContents() {
        // 0 means the flattened data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.C_Trade_code);
        dest.writeString(this.C_Trade_createTime);
        dest.writeInt(this.C_Trade_id);
        dest.writeString(this.C_Trade_name);
    }

    /**
     * Lets callers build an empty instance and fill it through the setters, alongside the Parcel
     * constructor below.
     */
    public TradeBean() {
    }

    protected TradeBean(Parcel in) {
        this.C_Trade_code = in.readString();
        this.C_Trade_createTime = in.readString();
        this.C_Trade_id = in.readInt();
        this.C_Trade_name = in.readString();
    }

    /**
     * Android looks up this public static final field by the exact name CREATOR. newArray returns
     * an array of the given size with every slot null.
     */
    public static final Parcelable.Creator<TradeBean> CREATOR = new Parcelable.Creator<TradeBean>() {
        @Override
        public TradeBean createFromParcel(Parcel source) {
            return new TradeBean(source);
        }

        @Override
        public TradeBean[] newArray(int size) {
            return new TradeBean[size];
        }
    };
}
