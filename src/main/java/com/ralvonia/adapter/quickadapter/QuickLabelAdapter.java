/*
 * Lists user labels as text, with a red check mark only on labels flagged as in use.
 */
package com.ralvonia.adapter.quickadapter;

import android.content.Context;

import com.ralvonia.app.R;
import com.ralvonia.entity.JsonBean.UserLabelBean;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class QuickLabelAdapter extends QuickAdapter<UserLabelBean> {


    public QuickLabelAdapter(Context context, int layoutResId, List<UserLabelBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, UserLabelBean userLabelBean) {
        helper.setText(R.id.tv_label, userLabelBean.getC_User_Label_content());
        // Unused labels get a transparent background, which also clears a mark left on a recycled
        // row.
        helper.setBackgroundRes(R.id.iv_check_red, userLabelBean.isC_User_Label_isUsed() ? R.drawable.red_check : R.drawable.transparent);
    }
}
