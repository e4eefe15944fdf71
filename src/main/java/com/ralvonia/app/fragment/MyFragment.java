/*
 * Shows the signed-in user's profile page: head photo, name, sex icon and rows that each open a
 * related screen, plus a settings button in the title bar. All values come from the user bean
 * fetched through getUserBeanFromSp each time it is needed, rather than held in a field.
 * onCreateView inflates and wires the view, then fills in the title and the user data. Event-bus
 * messages for a finished photo or info upload rerun the matching loader, so the page updates
 * without being recreated. The fragment stays registered from onCreate to onDestroy.
 */
package com.ralvonia.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.app.activity.MyCarActivity;
import com.ralvonia.app.activity.MyFlowersNamesActivity;
import com.ralvonia.app.activity.MyOrderActivity;
import com.ralvonia.app.activity.MyRiverActivity;
import com.ralvonia.app.activity.QRCodeActivity;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.tools.NullUtils;
import com.ralvonia.tools.eventbus.CareEvent;
import com.ralvonia.tools.eventbus.EventBusUtil;
import com.ralvonia.tools.eventbus.EventConstant;
import com.ralvonia.tools.picasso.PicassoUtil;
import com.ralvonia.view.ActivityManagers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */

public class MyFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_title;//标题
    /**
     * Inflated in initView; every widget field is found inside it, so initView must run before
     * initTitle and initData.
     */
    private View mMyView;//本界面控件
    private ImageView iv_right;
    private ImageView iv_my_head;
    private ImageView iv_sex_img;
    private TextView tv_user_name;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView();
        initTitle();
        initData();
        return mMyView;
    }

    /**
     * 初始化本界面
     */
    @Override
    void initView() {
        mMyView = View.inflate(getActivity(), R.layout.fragment_my, null);
        iv_my_head = (ImageView) mMyView.findViewById(R.id.iv_my_head);
        // Each clickable row goes to onClick, which picks the screen by view id.
        mMyView.findViewById(R.id.layout_car).setOnClickListener(this);
        mMyView.findViewById(R.id.layout_qr).setOnClickListener(this);
        mMyView.findViewById(R.id.iv_edit_info).setOnClickListener(this);
        mMyView.findViewById(R.id.layout_river).setOnClickListener(this);
        mMyView.findViewById(R.id.layout_flower).setOnClickListener(this);
        mMyView.findViewById(R.id.layout_order).setOnClickListener(this);
        tv_user_name = (TextView) mMyView.findViewById(R.id.tv_user_name);
        iv_sex_img = (ImageView) mMyView.findViewById(R.id.iv_sex_img);
        // Runs after iv_my_head is assigned above, since the loader writes into that view.
        initHeadPhoto();
    }

    /**
     * 设置头像
     */
    private void initHeadPhoto(){
        // The full image address is HEADIMAGE followed by the photo value of the stored user; with
        // no stored user or no photo nothing is loaded.
        UserBean userBean = UserManager.getInstance().getUserBeanFromSp();
        String C_Userinfo_photo = userBean == null ? null : userBean.getC_Userinfo_photo();
        if(!TextUtils.isEmpty(C_Userinfo_photo)){
            PicassoUtil.load(getActivity(), RalvoNiaHelper.HEADIMAGE + C_Userinfo_photo, iv_my_head, 78.0F, 78.0F);
        }
    }

    /**
     * 初始化Title
     */
    private void initTitle() {
        View layout_left = mMyView.findViewById(R.id.layout_left);
        layout_left.setVisibility(View.INVISIBLE);
        View layout_right = mMyView.findViewById(R.id.layout_right);
        layout_right.setOnClickListener(this);
        iv_right = (ImageView) mMyView.findViewById(R.id.iv_right);
        iv_right.setBackgroundResource(R.drawable.icon_setting);
        tv_title = (TextView) mMyView.findViewById(R.id.tv_title);
        tv_title.setText("我的");
    }

    /**
     * 初始化不同界面数据
     */
    @Override
    void initData() {
        // With no stored user, the name and sex icon keep their layout defaults.
        UserBean userBean = UserManager.getInstance().getUserBeanFromSp();
        if (userBean != null){
            tv_user_name.setText(NullUtils.t(userBean.getC_Userinfo_name()));
            // True selects the boy icon and false the girl icon.
            iv_sex_img.setBackgroundResource(userBean.isC_Userinfo_sex() ? R.drawable.icon_boy : R.drawable.icon_girl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_edit_info:
                ActivityManagers.goToPersonalActivity(getActivity());
                break;
            case R.id.layout_car:
                ActivityManagers.startActivity(getActivity(), MyCarActivity.class);
                break;
            case R.id.layout_order:
                ActivityManagers.startActivity(getActivity(), MyOrderActivity.class);
                break;
            case R.id.layout_river:
                ActivityManagers.startActivity(getActivity(), MyRiverActivity.class);
                break;
            case R.id.layout_flower:
                ActivityManagers.startActivity(getActivity(), MyFlowersNamesActivity.class);
                break;
            case R.id.layout_qr:
                ActivityManagers.startActivity(getActivity(), QRCodeActivity.class);
                break;
            case R.id.layout_right:
                // The settings gear set up in initTitle.
                ActivityManagers.goToSettingActivity(getActivity());
                break;
        }
    }

    /**
     * Delivered on the main thread because both handlers change views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CareEvent careEvent) {
        switch (careEvent.what){
            case EventConstant.E_UPLOAD_PHOTO_SUCCESS://刷新头像
                initHeadPhoto();
                break;
            case EventConstant.E_UPLOAD_INFOR_SUCCESS://刷新个人信息
                // Reloads only the name and sex; the photo is refreshed by the separate
                // upload-photo event.
                initData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }
}
