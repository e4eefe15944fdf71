/*
 * Feeds a ListView with car brands from a list already ordered by pinyin, one row per brand.
 * getView reuses rows through a ViewHolder kept in the view tag. It compares each brand's first
 * pinyin character with the one in the row above, so a letter header shows only at the start of
 * each group.
 */
package com.ralvonia.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.entity.CarBean;

import java.util.ArrayList;

/**
 * 按拼音排好序的品牌列表, 每组第一个品牌上面显示它的首字母
 */
public class CarBrandscontentAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor; its order decides where headers appear, so brands
     * sharing a first letter must sit next to each other.
     */
    private ArrayList<CarBean> carBeanArrayList;

    public CarBrandscontentAdapter(ArrayList<CarBean> carBeanArrayList) {
        this.carBeanArrayList = carBeanArrayList;
    }

    @Override
    public int getCount() {
        return carBeanArrayList.size();
    }

    @Override
    public CarBean getItem(int position) {
        return carBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_carbrands_content, parent, false);
            holder = new ViewHolder();
            holder.carbrands_index = (TextView) convertView.findViewById(R.id.carbrands_index);
            holder.carbrands_name = (TextView) convertView.findViewById(R.id.carbrands_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarBean carBean = carBeanArrayList.get(position);
        // The header letter is the first character of the pinyin as stored, with its case
        // unchanged.
        String letter = carBean.getPinyin().charAt(0) + "";
        // 只在首字母变化的那一行显示字母
        boolean showIndex = position == 0 || !TextUtils.equals(letter,
                carBeanArrayList.get(position - 1).getPinyin().charAt(0) + "");
        // Example with pinyin "aodi", "baoma", "benchi": row 0 shows "a", row 1 shows "b" because
        // it differs from "a", and row 2 is hidden because "b" repeats.
        holder.carbrands_index.setVisibility(showIndex ? View.VISIBLE : View.GONE);
        // The letter is set even on hidden rows, so a recycled row never keeps the letter of an
        // earlier brand.
        holder.carbrands_index.setText(letter);
        holder.carbrands_name.setText(carBean.getC_Cars_Parameters_name());
        return convertView;
    }

    private static class ViewHolder {
        TextView carbrands_index;
        TextView carbrands_name;
    }
}
