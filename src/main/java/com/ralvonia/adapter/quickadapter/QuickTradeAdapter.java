/*
 * Lists trades by name, with a red check on the single row at the chosen position and a
 * transparent drawable on the rest.
 */
package com.ralvonia.adapter.quickadapter;

import android.content.Context;

import com.ralvonia.app.R;
import com.ralvonia.entity.JsonBean.TradeBean;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class QuickTradeAdapter extends QuickAdapter<TradeBean> {

    /**
     * Starts at -1, which no row position equals, so no trade is checked until setSelectPosition
     * is called and the list is redrawn.
     */
    private int selectPosition = -1;

    public QuickTradeAdapter(Context context, int layoutResId, List<TradeBean> data) {
        super(context, layoutResId, data);
    }
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, TradeBean trade) {
        helper.setText(R.id.tv_label, trade.getC_Trade_name());
        if (helper.getPosition() == selectPosition) {
            helper.setBackgroundRes(R.id.iv_check_red, R.drawable.red_check);
        } else {
            helper.setBackgroundRes(R.id.iv_check_red, R.drawable.transparent);
        }
    }
}
