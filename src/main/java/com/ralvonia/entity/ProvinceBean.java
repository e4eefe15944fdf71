/*
 * Picker item with four values fixed in the constructor, of which only name is shown, through
 * getPickerViewText.
 */
package com.ralvonia.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 地区选择器的一项：选择器显示 name
 */
public class ProvinceBean implements IPickerViewData {
    private long id;
    private String name;
    private String description;
    private String others;

    public ProvinceBean(long id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getOthers() {
        return others;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
