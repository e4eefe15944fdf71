/*
 * Builds the home screen's middle page: a banner of five images, a title bar whose right button
 * opens a three-item popup, two entry buttons, and a city label. onCreateView inflates the view in
 * initView, then setTitle, initTitle and initPopupWindow look up widgets inside that inflated
 * view, so initView must run first. The city label is filled from the saved "cityName" preference
 * and is refreshed by location events, which also save the new city. The ride button fetches the
 * user's cars from the server and opens either the car screen or the add-call screen, and the
 * popup's scan item returns its text to onActivityResult. The fragment is registered on the event
 * bus from onCreate until onDestroy.
 */
package com.ralvonia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.AddFriendActivity;
import com.ralvonia.app.activity.GroupChatActivity;
import com.ralvonia.app.activity.MyCarActivity;
import com.ralvonia.app.circle.CircleMainActivity;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.C_Cars;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.tools.NullUtils;
import com.ralvonia.tools.SPUtils;
import com.ralvonia.tools.eventbus.CareEvent;
import com.ralvonia.tools.eventbus.EventBusUtil;
import com.ralvonia.tools.eventbus.EventConstant;
import com.ralvonia.view.ActionItem;
import com.ralvonia.view.ActivityManagers;
import com.ralvonia.view.AdRelativeLayout;
import com.ralvonia.view.MessageBox;
import com.ralvonia.view.TitlePopup;
import com.ralvonia.zxing.activity.CaptureActivity;
import com.socks.library.KLog;
import com.yuntongxun.kitsdk.utils.TextUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 首页中间界面
 */

public class MiddleFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_location;
    private TextView tv_title;

    /**
     * Root view inflated once per onCreateView; every widget field below is looked up inside it.
     */
    private View mMiddleView;//本界面控件
    /**
     * Built in initPopupWindow; onClick checks it for null before showing it under the right-hand
     * title button.
     */
    private TitlePopup titlePopup;
    private ImageView iv_left;
    private RelativeLayout layout_ad;
    private LinearLayout llbtn;
    private LinearLayout bzjhbtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so location events reach this fragment
        // for its whole life, not only while its view exists.
        EventBusUtil.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initView creates mMiddleView, the next three calls find widgets in
        // it, and initData writes to tv_location, which initTitle assigns.
        initView();
        setTitle();
        initTitle();
        initPopupWindow();
        initData();
        return mMiddleView;
    }

    /**
     * 初始化本界面
     */
    @Override
    public void initView() {
        mMiddleView = View.inflate(getActivity(), R.layout.activity_bench, null);
        initLooper();
    }

    /**
     * 初始化滚动图片
     */
    private void initLooper() {
        // The banner gets five entries, all the same welcome image.
        List<Integer> imageIds = new ArrayList<>();
        imageIds.add(R.drawable.welcome);
        imageIds.add(R.drawable.welcome);
        imageIds.add(R.drawable.welcome);
        imageIds.add(R.drawable.welcome);
        imageIds.add(R.drawable.welcome);
        RelativeLayout relativelayout = (RelativeLayout) mMiddleView.findViewById(R.id.layout_ad);
        AdRelativeLayout adRelativeLayout = new AdRelativeLayout(getActivity());
        adRelativeLayout.setImageIds(imageIds);
        adRelativeLayout.initView(getActivity());//设置自动加载
        adRelativeLayout.setPointsVisibility(View.VISIBLE);//是否显示进度指示点
        adRelativeLayout.setTitleVisibility(View.INVISIBLE);//是否显示标题
        // The banner is created in code and added to the layout_ad container rather than declared
        // in the layout.
        relativelayout.addView(adRelativeLayout);
    }

    private void setTitle() {
        llbtn = (LinearLayout) mMiddleView.findViewById(R.id.llbtn);
        bzjhbtn = (LinearLayout) mMiddleView.findViewById(R.id.bzjhbtn);
        // Both buttons route to this fragment's onClick, which tells them apart by view id.
        bzjhbtn.setOnClickListener(this);
        llbtn.setOnClickListener(this);
    }


    /**
     * 初始化Title
     */
    private void initTitle() {
        tv_location = (TextView) mMiddleView.findViewById(R.id.tv_location);
        View layout_right = mMiddleView.findViewById(R.id.layout_right);
        // A click here shows titlePopup (see onClick).
        layout_right.setOnClickListener(this);
        tv_title = (TextView) mMiddleView.findViewById(R.id.tv_title);
        iv_left = (ImageView) mMiddleView.findViewById(R.id.iv_left);
        iv_left.setBackgroundResource(R.drawable.nav_location);
        tv_location.setVisibility(View.VISIBLE);
        tv_title.setText("互伴");

    }

    /**
     * 初始化PopupWindow
     */
    private void initPopupWindow(){
        //实例化标题栏弹窗
        titlePopup = new TitlePopup(getActivity(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹窗列表的选中监听
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // Position is the index of the actions added below: 0 is add partner, 1 is scan
                // and 2 is group chat. Reordering the addAction calls changes what each position
                // opens.
                switch (position) {
                    case 0:
                        //添加朋友界面
                        ActivityManagers.startActivity(getActivity(), AddFriendActivity.class);
                        break;
                    case 1:
                        //扫一扫
                        Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                        // Request code 0. Because the fragment starts it, the result comes back to
                        // this fragment's onActivityResult, which shows the scanned text.
                        startActivityForResult(openCameraIntent, 0);
                        break;

                    case 2:
                        ActivityManagers.startActivity(getActivity(), GroupChatActivity.class);
                        break;
                    default:
                        break;
                }
            }

        });
        //给标题栏弹窗添加子类
        titlePopup.addAction(new ActionItem(getActivity(), "增加伙伴", R.drawable.icon_add_friend));
        titlePopup.addAction(new ActionItem(getActivity(), "扫一扫", R.drawable.icon_sao_yi_sao));
        titlePopup.addAction(new ActionItem(getActivity(), "发起群聊", R.drawable.icon_add_group));

    }

    /**
     * 初始化不同界面数据
     */
    @Override
    void initData() {
        // Reads the city last saved by onEventMainThread; when nothing is stored or the value is
        // empty, the label keeps its layout text.
        String cityName = SPUtils.getString(getActivity(), "cityName");
        if (!TextUtil.isEmpty(cityName)) {
            tv_location.setText(cityName);
        }
    }

    /**
     * 获取车辆信息
     */
    public void initCars() {
        // The request URL is GetMyCarsUrl, a slash, then the stored user's code.
        String url = RalvoNiaHelper.GetMyCarsUrl + "/" + UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code();
        KLog.d(url);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        KLog.d(e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        KLog.d(response);
                        try {
                            Gson gson = new Gson();
                            List<C_Cars> cars = gson.fromJson(response, new TypeToken<List<C_Cars>>() {
                            }.getType());
                            // An empty list opens MyCarActivity so the user can add a car.
                            // Otherwise the add-call screen opens once for every car flagged as
                            // default, so with no default car nothing opens.
                            if (cars != null && cars.size() == 0) {
                                ActivityManagers.startActivity(getActivity(), MyCarActivity.class);
                            } else {
                                for (C_Cars car : cars) {
                                    if (car.isC_Cars_isDefault()) {
                                        ActivityManagers.GoAddCallInfoActivity(getActivity());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Malformed JSON or any other failure while parsing or opening screens
                            // is logged and shown as a generic toast.
                            KLog.d(e.toString());
                            MessageBox.ShowToast("出现未知错误！");
                        }
                    }
                });
    }

    /**
     * 扫一扫的结果: 显示扫到的文字
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan that returns data shows anything; a cancelled scan is ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Toast.makeText(getActivity(), data.getStringExtra(CaptureActivity.RESULT), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 点击回调处理事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llbtn://道友叫车
                // The car lookup is asynchronous; the next screen opens from the network callback,
                // not here.
                initCars();
                break;
            // The braces scope intent to this case. The circle screen opens on tab 0.
            case R.id.bzjhbtn: {
                //帮助计划
                Intent intent = new Intent(getActivity(), CircleMainActivity.class);
                intent.putExtra("tabIndex", 0);
                startActivity(intent);
            }
            break;
            case R.id.layout_right:
                if (titlePopup != null)
                    titlePopup.show(v);
                break;

            default:
                break;
        }
    }

    /**
     * 接收EventBus事件，更新所在城市
     */
    @Subscribe
    public void onEventMainThread(CareEvent careEvent) {
        // Only location-success events are handled; any other event value is ignored.
        switch (careEvent.what) {
            case EventConstant.E_LOCATION_SUCCESS:
                // The payload must be a String city name. It is saved under "cityName" so initData
                // shows it on the next creation, and it is shown now through NullUtils.t.
                if (careEvent.paramObj != null && careEvent.paramObj instanceof String) {
                    String city = (String) careEvent.paramObj;
                    SPUtils.putString(getActivity(), "cityName", city);
                    tv_location.setText(NullUtils.t(city));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBusUtil.unregister(this);
    }
}
