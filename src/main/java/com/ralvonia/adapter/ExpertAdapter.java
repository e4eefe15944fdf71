/*
 * Fills a list with ten fixed expert categories held in EXPERTS, and each row's text is the string
 * at its position.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvonia.app.R;

/**
 * “专家”列表
 */
public class ExpertAdapter extends BaseAdapter {

    private static final String[] EXPERTS = {"发动机专家", "变速箱专家", "底盘专家", "电路专家",
            "钣金喷漆专家", "轮胎专家", "空调专家", "保养专家", "保险理赔专家", "改装专家"};
    private Context context;

    public ExpertAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return EXPERTS.length;
    }

    @Override
    public String getItem(int position) {
        // Valid positions run from 0 to 9, matching the array length that getCount returns.
        return EXPERTS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated without a parent, while a recycled row is reused and only its
            // text is replaced.
            convertView = View.inflate(context, R.layout.item_expert, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_expert_name)).setText(getItem(position));
        return convertView;
    }
}
