/*
 * Shows each function entry as a text button and draws the one at the chosen position with the
 * selected background and white text.
 */
package com.ralvonia.adapter.quickadapter;

import android.content.Context;

import com.ralvonia.app.R;
import com.ralvonia.entity.JsonBean.FunctionBean;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class QuickFunctionAdapter extends QuickAdapter<FunctionBean> {

    /**
     * -1 matches no row position, so nothing is highlighted until a caller picks one.
     */
    private int selectPosition = -1;

    public QuickFunctionAdapter(Context context, int layoutResId, List<FunctionBean> data) {
        super(context, layoutResId, data);
    }
    /**
     * Only stores the index; rows repaint when the caller then calls notifyDataSetChanged, as
     * AddCallInfoActivity.onItemClick does.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, FunctionBean functionBean) {
        helper.setText(R.id.tv_function, functionBean.getC_Call_Parameters_name());
        // Every row gets either the selected or the normal style, so a recycled view loses old
        // highlighting.
        if (helper.getPosition() == selectPosition) {
            helper.setBackgroundRes(R.id.tv_function, R.drawable.btn_normal_select);
            helper.setTextColorRes(R.id.tv_function, R.color.white);
        } else {
            helper.setBackgroundRes(R.id.tv_function, R.drawable.btn_normal_normal);
            helper.setTextColorRes(R.id.tv_function, R.color.title_text);
        }
    }
}
