// Stand-in for Android-PickerView's item interface (com.bigkoo.pickerview), which no registry
// serves: an item that gives the text a wheel shows for it.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
