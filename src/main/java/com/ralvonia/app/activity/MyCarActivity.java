/*
 * Lists the signed-in user's cars in a swipe list loaded from the server, and lets the user make a
 * car the default by tapping it or delete it by swiping left. Both actions put up an overlay, send
 * a GET request, and reload the whole list through initData when the reply is "true". The activity
 * also subscribes to the event bus from onCreate until onDestroy. Any posted C_Cars is stamped
 * with the user code and stored through CarManager, and an E_ADD_CAR_SUCCESS event triggers
 * another reload.
 */
package com.ralvonia.app.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvonia.adapter.quickadapter.QuickCarAdapter;
import com.ralvonia.app.R;
import com.ralvonia.entity.BeanManage.CarManager;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.C_Cars;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.tools.ProgressHUD.ProgressUtil;
import com.ralvonia.tools.UIUtil;
import com.ralvonia.tools.eventbus.CareEvent;
import com.ralvonia.tools.eventbus.EventBusUtil;
import com.ralvonia.tools.eventbus.EventConstant;
import com.ralvonia.view.ActivityManagers;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCarActivity extends Activity implements View.OnClickListener {
    private SwipeMenuListView carlistview;
    private TextView tv_title, tv_right;
    /**
     * Replaced on every initData reply; both click listeners index it by list position, so it must
     * be the same list the adapter shows.
     */
    private List<C_Cars> mDatas;
    private QuickCarAdapter carAdapter;
    /**
     * Last car received through getC_Cars; it is only written, never read back in this class.
     */
    private C_Cars c_car;
    /**
     * Overlay made visible when a set-default or delete request starts and hidden in both its
     * error and response callbacks.
     */
    private FrameLayout mask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);  //注册eventbus
        setContentView(R.layout.activity_mycar);
        // initView must run before initMenuItem, because initMenuItem configures the carlistview
        // that initView looks up.
        initView();
        initMenuItem();
        initTitle();
        initData();
    }

    public void initView() {
        mask = (FrameLayout) findViewById(R.id.framelayout);
        carlistview = (SwipeMenuListView) findViewById(R.id.carlistview);
        carlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                C_Cars cars = mDatas.get(position);
                // Tapping the car that is already default sends no request and only shows a status
                // message.
                if (!cars.isC_Cars_isDefault()) {
                    selectDefaultCar(cars);
                } else {
                    ProgressUtil.getInstance().status(MyCarActivity.this, "当前车辆已是默认车辆！");
                }
            }
        });
    }

    /**
     * 1.获取车库所有车辆
     */
    public void initData() {
        // The URL is the cars endpoint plus "/" plus the user code from the stored user bean, so a
        // code of U1 gives GetMyCarsUrl + "/U1".
        String url = RalvoNiaHelper.GetMyCarsUrl + "/" + UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code();
        KLog.d(url);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                KLog.d(e.toString());
            }

            @Override
            public void onResponse(String s) {
                KLog.d(s);
                try {
                    // Bad JSON throws inside Gson and lands in the catch below, which shows the
                    // unknown-error status.
                    mDatas = new Gson().fromJson(s, new TypeToken<List<C_Cars>>() {
                    }.getType());
                    // An empty array, such as the reply after the last car is deleted, still gets
                    // a new, empty adapter, so rows from the previous load disappear and the
                    // add-a-car prompt is shown.
                    if (mDatas != null && mDatas.size() == 0) {

                        mDatas = new ArrayList<C_Cars>();
                        carAdapter = new QuickCarAdapter(MyCarActivity.this, R.layout.item_car, mDatas);
                        ProgressUtil.getInstance().status(MyCarActivity.this, "您的车库还没有车，现在去添加吧！");
                        carlistview.setAdapter(carAdapter);
                    } else {
                        // A new adapter is built on every load rather than refreshing the old one,
                        // so the adapter always wraps the current mDatas.
                        carAdapter = new QuickCarAdapter(MyCarActivity.this, R.layout.item_car, mDatas);
                        carlistview.setAdapter(carAdapter);
                    }

                } catch (Exception e) {
                    KLog.d(e.toString());
                    ProgressUtil.getInstance().status(MyCarActivity.this, "出现未知错误！");
                }
            }
        });

    }


    /**
     * 2.设置侧滑item
     */

    private void initMenuItem() {
        // Each row gets exactly one menu item (red background, 67dp wide), so index 0 is the only
        // index the click listener can receive.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(MyCarActivity.this);
                openItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
                        37)));
                openItem.setWidth(UIUtil.dip2px(MyCarActivity.this, 67));
                openItem.setTitle("删除");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        // set creator
        carlistview.setMenuCreator(creator);

        // step 2. listener item click event
        carlistview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        KLog.d("delete item: " + position);
                        // The default car is refused on the client, so no delete request is sent
                        // for it.
                        C_Cars cars = mDatas.get(position);
                        if (!cars.isC_Cars_isDefault()) {
                            deleteCar(cars);
                        } else {
                            ProgressUtil.getInstance().status(MyCarActivity.this, "默认车辆不能删除");
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the swipe list close the opened menu after the click.
                return false;
            }
        });
        carlistview.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
    }


    /**
     * 3.设置默认车辆
     */
    private void selectDefaultCar(final C_Cars cars) {
        mask.setVisibility(View.VISIBLE);
        // The request is keyed by the car's code alone; the server decides which user it belongs
        // to.
        String url = RalvoNiaHelper.setDefaultCarUrl + "/" + cars.getC_Cars_code();
        KLog.d(url);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                KLog.d(e.toString());
                mask.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String s) {
                KLog.d(s);
                mask.setVisibility(View.GONE);
                // The reply must be exactly the text true or false; anything else, such as an
                // error page or a different case, falls to the unknown-error message.
                if (s.equals("true")) {
                    // The list is reloaded so each row's default flag comes fresh from the server
                    // instead of being patched locally.
                    initData();
                    KLog.d("默认车辆Code:" + cars.getC_Cars_code());
                    // Broadcasts the chosen car under E_SET_DEFAULT_SUCCESS so other subscribers
                    // can pick up the new default.
                    EventBusUtil.post(EventConstant.E_SET_DEFAULT_SUCCESS, cars);
                    ProgressUtil.getInstance().success(MyCarActivity.this, "设置成功！");
                } else if (s.equals("false")) {
                    ProgressUtil.getInstance().failed(MyCarActivity.this, "设置失败！");
                } else {
                    ProgressUtil.getInstance().status(MyCarActivity.this, "出现未知错误！");
                }

            }
        });
    }

    /**
     * 删除车辆
     */
    private void deleteCar(C_Cars cars) {
        // Same request, overlay and reply handling as selectDefaultCar, but against the delete
        // endpoint and without posting an event.
        mask.setVisibility(View.VISIBLE);
        String url = RalvoNiaHelper.DeleteCarUrl + "/" + cars.getC_Cars_code();
        KLog.d(url);

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                mask.setVisibility(View.GONE);
                KLog.d(e.toString());
            }

            @Override
            public void onResponse(String s) {
                mask.setVisibility(View.GONE);
                KLog.d(s);
                if (s.equals("true")) {
                    initData();
                    ProgressUtil.getInstance().success(MyCarActivity.this, "删除成功！");
                } else if (s.equals("false")) {
                    ProgressUtil.getInstance().failed(MyCarActivity.this, "删除失败！");
                } else {
                    ProgressUtil.getInstance().status(MyCarActivity.this, "出现未知错误！");
                }
            }
        });
    }


    /**
     * 4.获取eventbus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getC_Cars(C_Cars c_cars) {
        // Runs on the main thread for any C_Cars posted on the bus; it modifies the posted object
        // by setting the current user code before CarManager stores it.
        this.c_car = c_cars;
        c_car.setC_Userinfo_code(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
        CarManager.getInstance().putCarInfo(c_car);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CareEvent careEvent) {
        switch (careEvent.what) {
            case EventConstant.E_ADD_CAR_SUCCESS:
                // A car added from the brand-selection flow reaches this list only through this
                // event, because the activity has no resume-time reload.
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * 5.初始化标题
     */
    public void initTitle() {
        this.findViewById(R.id.layout_left).setOnClickListener(this);
        this.findViewById(R.id.layout_right).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("添加");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的车库");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layout_left:
                finish();
                break;

            case R.id.layout_right:
                // Opens the add-car flow; the return to this list is handled by the
                // E_ADD_CAR_SUCCESS event, not by a result callback.
                ActivityManagers.startActivity(MyCarActivity.this, CarBrandsActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so the bus stops delivering events to a destroyed
        // activity.
        EventBusUtil.unregister(this); //注销eventbus
    }

}
