/*
 * Fills one list row per car with its picture, its brand and series joined by a space, and a
 * marker whose drawable shows whether the car is the default.
 */
package com.ralvonia.adapter.quickadapter;

import android.content.Context;

import com.ralvonia.app.R;
import com.ralvonia.entity.C_Cars;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class QuickCarAdapter extends QuickAdapter<C_Cars> {


    public QuickCarAdapter(Context context, int layoutResId, List<C_Cars> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, C_Cars item) {
        helper.setImageUrl(R.id.car_img,item.getBrandspic());
        helper.setText(R.id.car_name,item.getC_Cars_brands_name()+" "+item.getC_Cars_series_name());
        // Both branches set the marker, so a recycled row view never keeps the previous car's
        // state.
        if(item.isC_Cars_isDefault()){
            helper.setBackgroundRes(R.id.iv_select, R.drawable.select_setting);
        }else{
            helper.setBackgroundRes(R.id.iv_select, R.drawable.default_setting);

        }
    }
}
