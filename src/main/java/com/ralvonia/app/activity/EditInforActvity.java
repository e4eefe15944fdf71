/*
 * Lets the user edit their profile: nickname, head photo, birthday, sex, trade, area and
 * signature, and opens screens for labels and interests. Each edit here is written at once into
 * the user bean kept in shared preferences. Child screens such as the nickname editor post
 * EventBus events that make this screen reload its views and set isModify. isModify marks local
 * edits not yet sent to the server. Save, or the confirm button of the prompt shown when leaving
 * with it set, posts the whole bean as JSON to the update URL, while the trade and location list
 * events refresh the labels and build the area picker.
 */
package com.ralvonia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvonia.app.R;
import com.ralvonia.entity.BeanManage.LocationManager;
import com.ralvonia.entity.BeanManage.TradeManager;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.LocationBean;
import com.ralvonia.entity.JsonBean.TradeBean;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.entity.Province;
import com.ralvonia.entity.ProvinceBean;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.http.okhttp.MyOkHttpUtils;
import com.ralvonia.tools.DateUtils;
import com.ralvonia.tools.NullUtils;
import com.ralvonia.tools.ProgressHUD.ProgressUtil;
import com.ralvonia.tools.ResourceUtils;
import com.ralvonia.tools.eventbus.CareEvent;
import com.ralvonia.tools.eventbus.EventBusUtil;
import com.ralvonia.tools.eventbus.EventConstant;
import com.ralvonia.tools.picasso.PicassoUtil;
import com.ralvonia.view.ActivityManagers;
import com.socks.library.KLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditInforActvity extends Activity implements View.OnClickListener,
        OnItemClickListener {

    private TextView tv_edit_sex;
    private TextView tv_title;
    private TextView tv_right;
    private TextView tv_industry;
    private TextView tv_area;
    private TextView tv_edit_name;
    private TextView tv_personal_name;
    private TextView textview_date;

    private TimePickerView pvTime;
    /**
     * Area picker, assigned by initLocationPicker or initProvincePicker; it stays null until
     * built, which is why the area click and the back-key handling check it first.
     */
    private OptionsPickerView pvOptions;
    private OptionsPickerView pvSexOptions;
    private TradeBean resultTrade;
    private UserBean userBean;
    /**
     * True while local edits have not been uploaded; set by the pickers, the trade result and the
     * nickname and photo events, and cleared only when the server answers "true" or "false".
     */
    private boolean isModify;

    private ImageView imageview_head;

    /**
     * Cached lists used only to turn the stored trade and location codes into display names.
     */
    private List<TradeBean> tradesFromSp;
    private List<LocationBean> locationsFromSp;

    /**
     * One entry per cached location in list order, so the index the picker reports indexes this
     * list directly.
     */
    private ArrayList<ProvinceBean> locationItems = new ArrayList<>();


    // 三级地址
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    /**
     * Parallel to options1Items: options2Items.get(p) holds the city names of province p and
     * options3Items.get(p).get(c) the area names of city c in that province.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        // Registered before the list requests below, so list-ready events posted after those
        // requests reach onEventMainThread.
        EventBusUtil.register(this);
        // initView must run before initData, which writes into the views it looks up.
        initView();
        initData();
        initTitle();
        initTimePicker();
        initSexOptions();
        requestTrade();
        requestLocation();
    }

    private void initView() {
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_industry = (TextView) findViewById(R.id.tv_industry);
        tv_edit_sex = (TextView) findViewById(R.id.tv_edit_sex);
        tv_edit_name = (TextView) findViewById(R.id.tv_edit_name);
        textview_date = (TextView) findViewById(R.id.textview_date);
        imageview_head = (ImageView) findViewById(R.id.imageview_head);
        tv_personal_name = (TextView) findViewById(R.id.tv_personal_name);

        findViewById(R.id.layout_edit_sex).setOnClickListener(this);
        findViewById(R.id.layout_edit_job).setOnClickListener(this);
        findViewById(R.id.layout_edit_head).setOnClickListener(this);
        findViewById(R.id.layout_edit_name).setOnClickListener(this);
        findViewById(R.id.kayout_edit_date).setOnClickListener(this);
        findViewById(R.id.layout_edit_area).setOnClickListener(this);
        findViewById(R.id.layout_edit_label).setOnClickListener(this);
        findViewById(R.id.layout_edit_interest).setOnClickListener(this);
        findViewById(R.id.layout_edit_personal_name).setOnClickListener(this);
        initHeadPhoto();
    }

    private void initHeadPhoto() {
        // The stored photo file name is appended to the head-image base URL and loaded at 64 by
        // 64; with no stored name the image view is left untouched.
        String c_userinfo_photo = UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_photo();
        if (!TextUtils.isEmpty(c_userinfo_photo)) {
            PicassoUtil.load(this, RalvoNiaHelper.HEADIMAGE + c_userinfo_photo, imageview_head, 64.0F, 64.0F);
        }
    }

    private void initTitle() {
        findViewById(R.id.layout_left).setOnClickListener(this);
        findViewById(R.id.layout_right).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.INVISIBLE);
        tv_right= (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("编辑资料");
    }

    private void initData() {
        // Re-reads the bean and both lists from shared preferences on every call, which is why the
        // event handler reruns it to pick up changes saved by other screens.
        userBean = UserManager.getInstance().getUserBeanFromSp();
        tradesFromSp = TradeManager.getInstance().getTradesFromSp();
        locationsFromSp = LocationManager.getInstance().getLocationsFromSp();
        if (userBean != null) {
            tv_edit_name.setText(NullUtils.t(userBean.getC_Userinfo_name()));

            boolean isMan = userBean.isC_Userinfo_sex();
            tv_edit_sex.setText(isMan ? "男" : "女");

            // The loop does not stop at a match, so the last entry with the user's trade code
            // wins; with no match the label keeps its earlier text.
            if (tradesFromSp != null)
                for (TradeBean trade : tradesFromSp) {
                    if (trade != null && trade.getC_Trade_code().equals(userBean.getC_Userinfo_trade())) {
                        tv_industry.setText(trade.getC_Trade_name());
                    }
                }
            if (locationsFromSp != null)
                for (LocationBean locationBean : locationsFromSp) {
                    // The user's location field is compared with location codes, which is why
                    // initLocationPicker stores the code rather than the name.
                    if (locationBean != null && locationBean.getC_Location_code().equals(userBean.getC_Userinfo_location())) {
                        tv_area.setText(locationBean.getC_Location_name());
                    }
                }
            tv_personal_name.setText(NullUtils.t(userBean.getC_Userinfo_sign()));
            // The birthday is kept in a JSON date form and converted for display here.
            textview_date.setText(DateUtils.getDateFromJsondata(userBean.getC_Userinfo_birthday()));
        }
    }

    private void requestTrade() {
        TradeManager.getInstance().requestData();
    }

    private void requestLocation() {
        LocationManager.getInstance().requestData();
    }

    /**
     * Event codes: 4 is nickname, 8 is trades ready, 9 is locations ready, 17 is head photo. Only 4
     * and 17 mark the profile as modified; 8 and 9 only refresh the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CareEvent careEvent) {
        switch (careEvent.what) {
            case EventConstant.E_UPDATE_EDITINFO://输入昵称
                isModify = true;
                initData();
                break;
            case EventConstant.E_TRADE_LIST://行业列表
                initData();
                break;
            case EventConstant.E_LOCATION_LIST://编辑地址
                initData();
                initLocationPicker();
                break;
            case EventConstant.E_UPLOAD_PHOTO_SUCCESS://修改头像
                isModify = true;
                initData();
                initHeadPhoto();
                break;

        }
    }

    private void showAlertView() {
        new AlertView("提示", "请先保存用户信息！", null, new String[]{"确定"}, null, this, AlertView.Style.Alert, this).show();
    }

    private void initTimePicker() {
        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        // Years run from 70 before the current year up to the current year, and the picker opens
        // on today.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 70, calendar.get(Calendar.YEAR));
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                isModify = true;
                textview_date.setText(getTime(date));

                // The picked date is formatted as yyyy-MM-dd and converted back into the JSON date
                // form that initData reads, then saved locally at once; the upload happens only on
                // save.
                userBean.setC_Userinfo_birthday(DateUtils.getJsonDate2(getTime(date)));
                UserManager.getInstance().saveUserBeanToSp(userBean);
            }
        });
    }

    private void initSexOptions() {
        final ArrayList<String> sexs = new ArrayList<>();
        //选项选择器
        pvSexOptions = new OptionsPickerView(this);
        sexs.add("男");
        sexs.add("女");
        pvSexOptions.setPicker(sexs);
        pvSexOptions.setTitle("选择性别");
        pvSexOptions.setCyclic(false);
        pvSexOptions.setCancelable(true);
        pvSexOptions.setSelectOptions(0);
        pvSexOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                isModify = true;
                // Index 0 is 男 and maps to sex true, matching initData, which shows true as 男.
                tv_edit_sex.setText(options1 == 0 ? "男" : "女");

                userBean.setC_Userinfo_sex(options1 == 0);
                UserManager.getInstance().saveUserBeanToSp(userBean);
            }
        });
    }

    /**
     * Builds a three-level province, city and area picker from the bundled province.json asset;
     * province i is added at index i, so the outer lists line up with the indexes the picker
     * reports.
     */
    private void initProvincePicker() {
        String provinceStr = ResourceUtils.getFileFromAssets(this, "province.json");
        List<Province> provinceList = new Gson().fromJson(provinceStr, new TypeToken<List<Province>>() {
        }.getType());
        //选项选择器
        pvOptions = new OptionsPickerView(this);
        for (int i = 0; i < provinceList.size(); i++) {
            Province province = provinceList.get(i);
            options1Items.add(i, new ProvinceBean(i, province.getName(), "", ""));

            List<Province.City> cityList = province.getCity();
            ArrayList<String> options2Items_01 = new ArrayList<String>();
            ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<ArrayList<String>>();
            for (int j = 0; j < cityList.size(); j++) {
                Province.City city = cityList.get(j);
                options2Items_01.add(city.getName());
                List<String> areaList = city.getArea();
                ArrayList<String> options3Items_01_01 = new ArrayList<String>();
                for (int k = 0; k < areaList.size(); k++) {
                    String area = areaList.get(k);
                    options3Items_01_01.add(area);
                }
                options3Items_01.add(options3Items_01_01);
            }
            options2Items.add(options2Items_01);
            options3Items.add(options3Items_01);
        }
        //三级联动效果
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setTitle("选择城市");
        //设置默认选中的三级项目
        pvOptions.setCyclic(false, false, false);
        pvOptions.setCancelable(true);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String locationStr = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(option2)
                        + options3Items.get(options1).get(option2).get(options3);
                if (!TextUtils.isEmpty(locationStr)) {
                    isModify = true;
                    tv_area.setText(locationStr);

                    userBean.setC_Userinfo_location(locationStr);
                    UserManager.getInstance().saveUserBeanToSp(userBean);
                }
            }
        });
    }

    /**
     * Single-level area picker built from the cached locations; each call creates a new picker and
     * replaces pvOptions.
     */
    private void initLocationPicker() {
        locationsFromSp = LocationManager.getInstance().getLocationsFromSp();

        if (locationsFromSp != null) {
            for (int i = 0; i < locationsFromSp.size(); i++) {
                LocationBean locationBean = locationsFromSp.get(i);
                // The index is the id, the name is what the picker shows, and the location code
                // goes into the description slot that the listener reads back.
                ProvinceBean provinceBean = new ProvinceBean(i, locationBean.getC_Location_name(), locationBean.getC_Location_code(), "");
                locationItems.add(provinceBean);
            }
        }

        //选项选择器
        pvOptions = new OptionsPickerView(this);
        pvOptions.setPicker(locationItems);
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false, false, false);
        pvOptions.setCancelable(true);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                ProvinceBean provinceBean = locationItems.get(options1);
                String locationStr = provinceBean.getName();
                if (!TextUtils.isEmpty(locationStr)) {
                    isModify = true;
                    tv_area.setText(locationStr);

                    // Stores the code, not the displayed name, so initData can later match it
                    // against the location list.
                    userBean.setC_Userinfo_location(provinceBean.getDescription());
                    UserManager.getInstance().saveUserBeanToSp(userBean);
                }
            }
        });
    }

    /**
     * Turns a date into four-digit year, two-digit month and two-digit day joined by hyphens, the
     * form fed both to the date label and to DateUtils.getJsonDate2.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_edit_name://编辑昵称
                ActivityManagers.startActivity(this, EditNameActivity.class);
                break;
            case R.id.layout_edit_head://编辑头像
                ActivityManagers.startActivity(this, PhotoActivity.class);
                break;
            case R.id.kayout_edit_date://生日
                pvTime.show();
                break;
            case R.id.layout_edit_sex://性别
                pvSexOptions.show();
                break;
            case R.id.layout_edit_job://职业
                // Request code 0; the chosen trade comes back through onActivityResult.
                ActivityManagers.startActivityForResult(this, JobClassActivity.class, 0);
                break;
            case R.id.layout_edit_area://地区
                if (pvOptions != null) {
                    pvOptions.show();
                }
                break;
            case R.id.layout_edit_personal_name://编辑签名
                ActivityManagers.startActivity(this, EditSignActivity.class);
                break;
            case R.id.layout_edit_label://添加标签
                ActivityManagers.startActivity(this, LabelActivity.class);
                break;
            case R.id.layout_edit_interest://添加兴趣
                ActivityManagers.startActivity(this, InterestActivity.class);
                break;
            case R.id.layout_left://返回
                // With unsaved edits the prompt appears instead of leaving; its only button saves.
                if (isModify) {
                    showAlertView();
                } else {
                    finish();
                }
                break;
            case R.id.layout_right://点击保存
                // Uploads only when something changed; otherwise just a status message is shown.
                if (isModify) {
                    update();
                } else {
                    ProgressUtil.getInstance().status(this, "你未修改任何信息！");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying data is read as the trade chosen in the job screen, whatever the
        // request code; the trade code is saved and its name shown.
        if (data != null) {
            isModify = true;
            resultTrade = data.getParcelableExtra("resultTrade");
            userBean.setC_Userinfo_trade(resultTrade.getC_Trade_code());
            UserManager.getInstance().saveUserBeanToSp(userBean);

            tv_industry.setText(resultTrade.getC_Trade_name());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first, non-repeated back press closes an open area or sex picker and stops there, so
        // the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (pvOptions != null && pvOptions.isShowing()) {
                pvOptions.dismiss();
                return false;
            }
            if (pvSexOptions != null && pvSexOptions.isShowing()) {
                pvSexOptions.dismiss();
                return false;
            }
        }
        // With unsaved changes back is consumed and the save prompt appears; other keys go on.
        if (keyCode == KeyEvent.KEYCODE_BACK && isModify) {
            showAlertView();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Position 0 is the single 确定 button of the prompt from showAlertView, so confirming saves
        // rather than leaving.
        switch (position) {
            case 0:
                update();
                break;
        }
    }

    private void update() {
        // The whole bean is sent, including every edit already saved locally by the pickers and
        // child screens.
        String userJson = new Gson().toJson(userBean);
        KLog.d(userJson);
        String url = RalvoNiaHelper.UpdateUserUrl;
        KLog.d(url);
        MyOkHttpUtils.postJson()
                .url(url)
                .content(userJson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request is only logged; isModify stays set, so leaving still
                        // raises the prompt.
                        KLog.d("onError:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        KLog.d(response);
                        // The server answers with the literal strings "true" or "false"; any other
                        // body counts as an unknown error.
                        if (response.equals("true")) {
                            isModify = false;
                            // On success the sent JSON replaces the stored user data, and
                            // E_UPLOAD_INFOR_SUCCESS is posted for any subscribers.
                            UserManager.getInstance().saveJsonToSp(userJson);
                            ProgressUtil.getInstance().success(EditInforActvity.this, "保存成功!");
                            EventBusUtil.post(EventConstant.E_UPLOAD_INFOR_SUCCESS, null);
                        } else if (response.equals("false")) {
                            // A "false" reply also clears isModify, so back then leaves without
                            // prompting; only an unknown reply or a request error keeps the flag
                            // set.
                            isModify = false;
                            ProgressUtil.getInstance().failed(EditInforActvity.this, "保存失败!");
                        } else {
                            ProgressUtil.getInstance().status(EditInforActvity.this, "出现未知错误!");
                        }
                    }
                });
    }
}
