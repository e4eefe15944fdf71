/*
 * Lets the user pick a function for their default car and shows that function's fragment below a
 * grid of choices. Loading is chained: onCreate requests the user's cars, and the default car
 * fills carCode and the title. Only then is the function list fetched, its first entry selected
 * and a CallContentFragment shown. Grid taps swap in a CallContentFragment or a
 * CallInfoListFragment that carries carCode and the tapped function's code. EventBus messages keep
 * carCode current after a car change, close the screen on the string "0", and flag uploads, during
 * which key presses skip default handling.
 */
package com.ralvonia.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvonia.adapter.quickadapter.QuickFunctionAdapter;
import com.ralvonia.app.R;
import com.ralvonia.app.fragment.CallContentFragment;
import com.ralvonia.app.fragment.CallInfoListFragment;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.C_Cars;
import com.ralvonia.entity.JsonBean.FunctionBean;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.tools.ProgressHUD.ProgressUtil;
import com.ralvonia.tools.eventbus.CareEvent;
import com.ralvonia.tools.eventbus.EventConstant;
import com.ralvonia.view.ActivityManagers;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddCallInfoActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private GridView label_gridview;
    private QuickFunctionAdapter functionAdapter;
    private TextView tv_title;
    private TextView tv_right;
    private List<FunctionBean> mDatas;
    private CallContentFragment callContentFragment;
    private CallInfoListFragment callInfoListFragment;
    /**
     * Null until the car request succeeds; replaced on each car-change event and copied into every
     * fragment created afterwards.
     */
    private String carCode;
    /**
     * True between the upload-start and upload-finish events; read by onKeyDown.
     */
    private boolean isUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_call_info);
        // Registered before the requests start so events posted while they run are received; must
        // stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        label_gridview = (GridView) findViewById(R.id.label_gridview);
        label_gridview.setOnItemClickListener(this);
        initTitle();
        // Only the car request starts here; initData runs from its response, so the function list
        // never loads without a default car.
        initCars();
    }


    private void initTitle() {
        findViewById(R.id.layout_left).setOnClickListener(this);
        findViewById(R.id.layout_right).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.INVISIBLE);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("换车");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("");
    }


    private void initData() {
        String url = RalvoNiaHelper.GetFunctionUrl1;
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        KLog.d(e.toString());
                        ProgressUtil.getInstance().failed(AddCallInfoActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        KLog.d(response);
                        try {
                            Gson gson = new Gson();
                            // mDatas is replaced by this response, and onItemClick later indexes
                            // it by grid position, so positions map one to one onto these entries.
                            mDatas = gson.fromJson(response, new TypeToken<List<FunctionBean>>() {
                            }.getType());
                            functionAdapter = new QuickFunctionAdapter(AddCallInfoActivity.this, R.layout.item_function, mDatas);
                            label_gridview.setAdapter(functionAdapter);
                            // An empty list makes get(0) throw, and the catch below reports that
                            // as the generic error message.
                            String functionCode = mDatas.get(0).getC_Call_Parameters_code();
                            // The first function is preselected and its code handed to the first
                            // fragment, which matches a tap on position 0.
                            functionAdapter.setSelectPosition(0);
                            callContentFragment = new CallContentFragment();
                            callContentFragment.carCode = carCode;
                            callContentFragment.functionCode = functionCode;
                            ReplaceFragment(callContentFragment);
                        } catch (Exception e) {
                            KLog.d(e.toString());
                            ProgressUtil.getInstance().failed(AddCallInfoActivity.this, "出现未知错误！");
                        }
                    }
                });


    }


    public void initCars() {
        // The user code comes from stored user data and is appended as the last path segment.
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
                        ProgressUtil.getInstance().failed(AddCallInfoActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        KLog.d(response);
                        try {
                            List<C_Cars> cars = new Gson().fromJson(response, new TypeToken<List<C_Cars>>() {
                            }.getType());
                            // No cars, or a null parse result, leaves the title empty and loads
                            // nothing.
                            if (cars == null || cars.size() == 0) {
                                return;
                            }
                            // initData runs once per car flagged default, and carCode ends up
                            // holding the code of the last such car.
                            for (C_Cars car : cars) {
                                if (car.isC_Cars_isDefault()) {
                                    carCode = car.getC_Cars_code();//车辆编码
                                    tv_title.setText(car.getC_Cars_brands_name() + " " + car.getC_Cars_series_name());
                                    initData();
                                }
                            }
                        } catch (Exception e) {
                            KLog.d(e.toString());
                            ProgressUtil.getInstance().failed(AddCallInfoActivity.this, "出现未知错误！");
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_right:
                // This screen learns of a new default car only through the E_SET_DEFAULT_SUCCESS
                // event handled below; nothing is read back from the started screen.
                ActivityManagers.startActivity(AddCallInfoActivity.this, MyCarActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default bus; only "0" closes the screen, and other
     * strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(String type) {
        if (type.equals("0")) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default key handling, so back does not
        // close the screen while an upload is running.
        if (isUpload) {//上传中
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CareEvent careEvent) {

        // MAIN mode delivers events on the UI thread, which the title update needs; event codes
        // not listed here are ignored.
        switch (careEvent.what) {
            case EventConstant.E_SET_DEFAULT_SUCCESS://更新车辆
                // Keeps the new car code for fragments made later, pushes it into those already
                // created, and updates the title.
                if (careEvent.paramObj != null && careEvent.paramObj instanceof C_Cars) {
                    C_Cars car = (C_Cars) careEvent.paramObj;
                    carCode = car.getC_Cars_code();
                    tv_title.setText(car.getC_Cars_brands_name() + " " + car.getC_Cars_series_name());
                    // Fragments are created only when shown, so either one may still be null here.
                    if (callContentFragment != null) {
                        callContentFragment.carCode = car.getC_Cars_code();
                    }
                    if (callInfoListFragment != null) {
                        callInfoListFragment.carCode = car.getC_Cars_code();
                    }
                }
                break;

            case EventConstant.E_PICTURE_UPLOADING://上传中
                isUpload = true;
                break;

            case EventConstant.E_PICTURE_FINISH://上传结束
                isUpload = false;
                break;

        }
    }

    /**
     * Replace removes whatever fragment holds the container; with no back stack entry, back leaves
     * the activity instead of returning to the previous fragment.
     */
    private void ReplaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Storing the index and then notifying redraws every row, so only the tapped one is
        // highlighted.
        functionAdapter.setSelectPosition(position);
        functionAdapter.notifyDataSetChanged();
        // Looked up before the switch so both fragment types get the tapped entry's code.
        String functionCode = mDatas.get(position).getC_Call_Parameters_code();
        // Position 0 gets a fresh CallContentFragment; positions 1 to 5 share CallInfoListFragment
        // and differ only by function code; higher positions move the highlight but keep the
        // current fragment.
        switch (position) {
            case 0:
                callContentFragment = new CallContentFragment();
                // The fields are set before the transaction, so the fragment already has them when
                // its lifecycle starts.
                callContentFragment.carCode = carCode;
                callContentFragment.functionCode = functionCode;
                ReplaceFragment(callContentFragment);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                callInfoListFragment = new CallInfoListFragment();
                callInfoListFragment.carCode = carCode;
                callInfoListFragment.functionCode = functionCode;
                ReplaceFragment(callInfoListFragment);
                break;
        }
    }

}
