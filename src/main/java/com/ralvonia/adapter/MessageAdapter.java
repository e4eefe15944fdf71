/*
 * Lists ten rows, each named by the entry of Cheeses.NAMES at its position and followed by the
 * same fixed prompt text. Rows are recycled through a ViewHolder kept in the view tag, so the two
 * TextViews are looked up once per inflated row.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvonia.app.R;

/**
 * “消息”列表: 示例会话, 每行一个联系人
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * The row count is fixed and not taken from Cheeses.NAMES, and getItem reads positions 0 to 9
     * from it.
     */
    private static final int COUNT = 10;
    private Context context;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public String getItem(int position) {
        return Cheeses.NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_message, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(getItem(position));
        // Every row shows the same prompt, and only the name varies.
        holder.tv_content.setText("点击开始聊天");
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_content;
    }
}
