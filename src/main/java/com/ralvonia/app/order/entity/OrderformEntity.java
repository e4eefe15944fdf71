/*
 * Holds one order row's five text values as an observable data-binding object. Each getter is
 * @Bindable and each setter calls notifyPropertyChanged with the matching BR field, so a bound
 * layout refreshes only that view when a value changes.
 */
package com.ralvonia.app.order.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.ralvonia.app.BR;

/**
 * 订单: 图片地址, 名称, 价格, 维修店名称, 类型
 */
public class OrderformEntity extends BaseObservable {

    private String url;
    private String name;
    private String price;
    private String repairname;
    private String type;

    @Bindable
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        // BR.url is generated from the @Bindable getter getUrl, so renaming the getter also
        // renames this field.
        notifyPropertyChanged(BR.url);
    }

    @Bindable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(BR.name);
    }

    @Bindable
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        // Price is kept as text and shown as given; no number formatting happens here.
        this.price = price;
        notifyPropertyChanged(BR.price);
    }

    @Bindable
    public String getRepairname() {
        return repairname;
    }

    public void setRepairname(String repairname) {
        this.repairname = repairname;
        notifyPropertyChanged(BR.repairname);
    }

    @Bindable
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
        notifyPropertyChanged(BR.type);
    }
}
