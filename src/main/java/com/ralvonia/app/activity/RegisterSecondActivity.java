/*
 * Second registration step: collects nickname, sex, birthday, trade, an optional square-cropped
 * avatar and an optional car, then registers the account. The UserBean arrives in the starting
 * intent, and validata copies the form into it. The confirm button either uploads the cropped
 * avatar first or registers straight away, and every upload outcome still ends in register. A
 * successful registration saves the login and the reply JSON, then either opens MainActivity or,
 * when a car arrived over EventBus, posts that car under the new user code before starting the
 * chat kit and opening MainActivity.
 */
package com.ralvonia.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.ralvonia.app.R;
import com.ralvonia.app.chat.core.SDKCoreHelper;
import com.ralvonia.app.chat.customrovider.CustomUIAndActionManager;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.C_Cars;
import com.ralvonia.entity.JsonBean.TradeBean;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.entity.resultBean.UploadResult;
import com.ralvonia.http.HttpApi;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.http.okhttp.MyOkHttpUtils;
import com.ralvonia.tools.DateUtils;
import com.ralvonia.tools.GsonTools;
import com.ralvonia.tools.ProgressHUD.ProgressUtil;
import com.ralvonia.tools.eventbus.CareEvent;
import com.ralvonia.tools.eventbus.EventConstant;
import com.ralvonia.view.ActivityManagers;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;
import com.soundcloud.android.crop.Crop;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.utils.TextUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 类名：RegisterSecondActivity<br/>
 * 描述：注册，步骤2/2<br/>
 */
public class RegisterSecondActivity extends BaseToolActivity implements View.OnClickListener {

    private ImageView imgBirthday;
    private TextView inputDate;
    private TextView labelHangye;
    private TextView labelCarTrade;
    private TextView tv_nickname;
    private TextView tv_selexct_sex;
    private ImageView iv_head_img;
    /**
     * Trade returned by JobClassActivity under request code 1; validata refuses to submit while it
     * is null.
     */
    private TradeBean resultTrade;

    private SVProgressHUD mSVProgressHUD;

    /**
     * Used only by upload for the multipart avatar post; register and putCarInfo build their own
     * clients.
     */
    private HttpUtils httpUtils;
    /**
     * Reset to zero in onStart of each upload before the progress HUD is shown.
     */
    private int progress = 0;
    /**
     * Cache file name of the crop target, set afresh by each beginCrop; when non-empty, the
     * confirm button uploads that file before registering.
     */
    private String onlyOneKey;
    private String userJson;
    /**
     * Registration bean from the starting intent; validata writes the form into it, and upload may
     * add the photo mark before register serializes it.
     */
    private UserBean user;
    /**
     * Null unless a C_Cars event arrived; when set, a successful registration also posts it
     * through putCarInfo.
     */
    private C_Cars c_car;

    private OptionsPickerView pvSexOptions;
    private TimePickerView pvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        httpUtils = new HttpUtils();
        // initParam runs before any listener exists, so user is in place before validata can be
        // reached.
        initParam();
        setContentView(R.layout.activity_register_second);
        setTitle("注册2/2");
        // Registered here and unregistered in onDestroy, so getC_Cars and the logout event reach
        // this screen only while it exists.
        EventBus.getDefault().register(this);

        inputDate = (TextView) findViewById(R.id.tbxBirthday);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        imgBirthday = (ImageView) findViewById(R.id.imgBirthday);
        labelHangye = (TextView) findViewById(R.id.labelHangye);
        iv_head_img = (ImageView) findViewById(R.id.iv_head_img);
        labelCarTrade = (TextView) findViewById(R.id.labelCarTrade);
        tv_selexct_sex = (TextView) findViewById(R.id.tv_selexct_sex);

        iv_head_img.setOnClickListener(this);
        findViewById(R.id.btn_ensure).setOnClickListener(this);
        findViewById(R.id.layout_select_sex).setOnClickListener(this);

        // pvTime is created later in initTimePicker; these listeners run only on a click, after
        // onCreate has finished, so it is set by then.
        inputDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
        imgBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
        labelCarTrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterSecondActivity.this, CarBrandsActivity.class);
                startActivity(intent);
            }
        });
        labelHangye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is what onActivityResult matches to read the chosen trade.
                ActivityManagers.startActivityForResult(RegisterSecondActivity.this, JobClassActivity.class, 1);
            }
        });

        initTimePicker();
        initSexOptions();
    }

    private void initParam() {
        Intent intent = this.getIntent();
        if (intent != null) {
            // Reads the UserBean parcelable stored under "userBean" and logs it as JSON.
            user = intent.getParcelableExtra("userBean");
            KLog.json(GsonTools.createGsonString(user));
        }
    }

    private void initTimePicker() {

        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        // With the current year Y, the wheels span Y-70 to Y, and the picker opens at today.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 70, calendar.get(Calendar.YEAR));
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);//设置false，点击后不消失。true ，可以取消
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // getTime writes yyyy-MM-dd, the shape the birthday pattern in validata accepts.
                inputDate.setText(getTime(date));
            }
        });

    }

    private void initSexOptions() {
        //选项数据
        ArrayList<String> sexs = new ArrayList<>();

        // Two fixed entries: index 0 shows 男 and any other index shows 女, with 男 preselected.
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
            public void onOptionsSelect(int options1, int option2, int options3) {
                tv_selexct_sex.setText(options1 == 0 ? "男" : "女");
            }
        });
    }

    public static String getTime(Date date) {
        // A new formatter on each call, so no SimpleDateFormat instance is shared; month and day
        // come out as two digits with leading zeros.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Checks nickname, sex, birthday and trade in that order, shows the first failure and returns
     * false; only when all pass are the values copied into user, so a failed check leaves user
     * untouched.
     */
    private boolean validata() {
        String nickName = tv_nickname.getText().toString();
        if (TextUtil.isEmpty(nickName)) {
            ProgressUtil.getInstance().failed(this, "请输入昵称！");
            return false;
        }

        String sexStr = tv_selexct_sex.getText().toString();

        // The sex label counts as chosen only if its text ends in 男 or 女, which the picker writes;
        // any other text fails.
        if (!sexStr.endsWith("男") && !sexStr.endsWith("女")) {
            ProgressUtil.getInstance().failed(this, "请选择性别！");
            return false;
        }

        String birthday = inputDate.getText().toString();

        // Year 0001 to 9999, month 01 to 12, and the day bounded by the month's length, with
        // February up to 29: the picker offers the leap day.
        String regular = "([0-9]{3}[1-9]|[0-9]{2}[1-9][0-9]{1}|[0-9]{1}[1-9][0-9]{2}|[1-9][0-9]{3})-(((0[13578]|1[02])-(0[1-9]|[12][0-9]|3[01]))|((0[469]|11)-(0[1-9]|[12][0-9]|30))|(02-(0[1-9]|[1][0-9]|2[0-9])))";

        if (!birthday.matches(regular)) {
            ProgressUtil.getInstance().failed(this, "请选择出生年月！");
            return false;
        }

        if (resultTrade == null) {
            ProgressUtil.getInstance().failed(this, "请选择行业！");
            return false;
        }

        user.setC_Userinfo_name(nickName);
        user.setC_Userinfo_trade(resultTrade.getC_Trade_code());
        // true stands for 男, false for 女.
        user.setC_Userinfo_sex(sexStr.endsWith("男"));
        user.setC_Userinfo_birthday(DateUtils.getJsonDate2(birthday));

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is intercepted; key repeats fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            // Returning without calling super keeps the screen open, so back first closes an open
            // picker.
            if (pvTime != null && pvTime.isShowing()) {
                pvTime.dismiss();
                return false;
            }

            if (pvSexOptions != null && pvSexOptions.isShowing()) {
                pvSexOptions.dismiss();
                return false;
            }

            // While the upload HUD shows, back is swallowed so the screen can't be left
            // mid-upload.
            if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is ignored for every request code, and the trade result is read
        // without checking resultCode.
        if (data != null) {
            if (requestCode == 1) {
                resultTrade = data.getParcelableExtra("resultTrade");
                if (resultTrade != null)
                    labelHangye.setText(resultTrade.getC_Trade_name());
            } else if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
                // A picked image goes straight to cropping; the crop result comes back under
                // Crop.REQUEST_CROP.
                beginCrop(data.getData());
            } else if (requestCode == Crop.REQUEST_CROP) {
                handleCrop(resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ensure:
                if (validata()) {
                    // onlyOneKey is set once a crop has begun, so the image is uploaded first and
                    // upload calls register itself.
                    if (!TextUtils.isEmpty(onlyOneKey)) {
                        upload();
                    } else {
                        register();
                    }
                }
                break;
            case R.id.iv_head_img:
                Crop.pickImage(this);
                break;
            case R.id.layout_select_sex:
                pvSexOptions.show();
                break;
        }
    }

    private void beginCrop(Uri source) {
        // A fresh UUID per crop gives each attempt its own cache file, and upload later reads the
        // file under this same name.
        onlyOneKey = UUID.randomUUID().toString();
        Uri destination = Uri.fromFile(new File(getCacheDir(), onlyOneKey));
        // asSquare fixes the crop frame to a 1:1 aspect.
        Crop.of(source, destination).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // Shows the cropped file; on error Crop's message is shown, and any other result code
            // changes nothing.
            iv_head_img.setImageURI(Crop.getOutput(result));

        } else if (resultCode == Crop.RESULT_ERROR) {
            ProgressUtil.getInstance().failed(this, Crop.getError(result).getMessage());
        }
    }

    private void upload() {

        // A fresh HUD per upload; onKeyDown checks this instance to block back while it shows.
        mSVProgressHUD = new SVProgressHUD(this);
        KLog.d("upload:" + new File(getCacheDir(), onlyOneKey).length());
        KLog.d(RalvoNiaHelper.UploadImageUrl);

        RequestParams requestParams = new RequestParams();
        // The file is sent under a random .png field name with type image/png.
        requestParams.addBodyParameter(UUID.randomUUID().toString() + ".png", new File(getCacheDir(), onlyOneKey), "image/png");
        httpUtils.send(HttpRequest.HttpMethod.POST, RalvoNiaHelper.UploadImageUrl, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                progress = 0;
                mSVProgressHUD.getProgressBar().setProgress(progress);
                mSVProgressHUD.showWithProgress("进度 " + progress + "%", SVProgressHUD.SVProgressHUDMaskType.Black);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // The bar uses raw byte counts, while the label shows integer percent: 512 of 2048
                // bytes gives 512*100/2048 = 25%.
                mSVProgressHUD.getProgressBar().setMax((int) total);
                mSVProgressHUD.getProgressBar().setProgress((int) current);
                mSVProgressHUD.setText("进度 " + current * 100 / total + "%");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mSVProgressHUD.dismiss();
                KLog.json(responseInfo.result);
                try {
                    UploadResult uploadResult = GsonTools.changeGsonToBean(responseInfo.result, UploadResult.class);

                    // When isValue is true, the returned mark becomes the user photo before
                    // register sends the bean.
                    if (uploadResult.isValue()) {
                        ProgressUtil.getInstance().success(RegisterSecondActivity.this, "头像上传成功！");
                        KLog.d(RalvoNiaHelper.HEADIMAGE + uploadResult.getMark());
                        user.setC_Userinfo_photo(uploadResult.getMark());
                        register();
                    } else {
                        // Registration goes ahead without a photo whenever the upload returns
                        // false, can't be parsed or fails outright.
                        register();
                        ProgressUtil.getInstance().failed(RegisterSecondActivity.this, "头像上传失败！");
                    }
                } catch (Exception e) {
                    register();
                    KLog.d(e.toString());
                    ProgressUtil.getInstance().status(RegisterSecondActivity.this, "头像上传失败！");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                register();
                mSVProgressHUD.dismiss();
                ProgressUtil.getInstance().status(RegisterSecondActivity.this, "头像上传失败！");
            }
        });

    }

    private void register() {
        // Serializes user as it stands, including the photo mark if upload set one.
        userJson = new Gson().toJson(user);
        KLog.d(userJson);

        String url = RalvoNiaHelper.RegisterUserUrl;
        KLog.d(url);
        MyOkHttpUtils.postJson()
                .url(url).content(userJson)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                KLog.d("onError:" + e.toString());
                ProgressUtil.getInstance().failed(RegisterSecondActivity.this, "网络连接异常");
            }

            @Override
            public void onResponse(String response) {
                try {
                    KLog.d(response);
                    // This local UserBean is the server reply and shadows the field; only its
                    // state is read.
                    UserBean user = GsonTools.changeGsonToBean(response, UserBean.class);

                    // State 1 is success, 2 an existing account and 3 a failure; any other state
                    // shows nothing.
                    if (user.getState() == 1) {
                        ProgressUtil.getInstance().success(RegisterSecondActivity.this, "注册成功！");
                        UserManager.getInstance().saveLoginSuccess(true);
                        // The raw reply is stored, so getUserBeanFromSp below reads the new user
                        // code from it.
                        UserManager.getInstance().saveJsonToSp(response);

                        if (c_car == null) {
                            ActivityManagers.startActivity(RegisterSecondActivity.this, MainActivity.class);
                        } else {
                            // Ties the car to the account through the code the server assigned.
                            c_car.setC_Userinfo_code(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
                            putCarInfo();
                        }
                    } else if (user.getState() == 2) {
                        ProgressUtil.getInstance().failed(RegisterSecondActivity.this, "账户已存在！");
                    } else if (user.getState() == 3) {
                        ProgressUtil.getInstance().failed(RegisterSecondActivity.this, "注册失败！");
                    }
                } catch (Exception e) {
                    KLog.d(e.toString());
                    ProgressUtil.getInstance().failed(RegisterSecondActivity.this, "出现未知错误！");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Main-thread subscriber for any posted C_Cars; it keeps the car and shows brand and series
     * names separated by a space.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getC_Cars(C_Cars c_cars) {
        c_car = c_cars;
        labelCarTrade.setText(c_cars.getC_Cars_brands_name() + " " + c_cars.getC_Cars_series_name());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CareEvent careEvent) {
        switch (careEvent.what) {
            // A logout event closes this screen.
            case EventConstant.E_LOGIN_OUT:
                finish();
                break;
        }
    }

    public void putCarInfo() {
        // Retrofit client on the server base URL with Gson for bodies; AddCarsInfo sends c_car.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RalvoNiaHelper.getServerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpApi httpApi = retrofit.create(HttpApi.class);
        retrofit2.Call<Object> objectCall = httpApi.AddCarsInfo(c_car);
        objectCall.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                // The response isn't read, so the null passed from onFailure is harmless; the chat
                // kit starts with the stored phone before MainActivity opens.
                ECDeviceKit.init(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_phone(), getApplicationContext(), SDKCoreHelper.getInstance());
                CustomUIAndActionManager.initCustomUI();
                ActivityManagers.startActivity(RegisterSecondActivity.this, MainActivity.class);
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                // The account is registered already, so the user goes on as after any reply.
                onResponse(call, null);
            }
        });
    }

}
