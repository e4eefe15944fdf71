/*
 * Shows the user's current anonymous flower name and lets them draw a new one by shaking the
 * phone. getFlowerName loads the current name into oldC_anonymous. If its next-shake time is 0, it
 * registers the accelerometer and shows the shake overlay; otherwise it shows the remaining wait.
 * A strong shake calls getNewFlowerName, which stops listening, hides the overlay and binds the
 * drawn name held in newC_anonymous. The user then keeps the old name, or calls saveOlderFlower to
 * store the new one on the server and in the saved UserBean. Both paths post CLOSEACTIVITY and
 * finish.
 */
package com.ralvonia.app.circle;

import android.app.Service;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralvonia.app.BR;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;
import com.ralvonia.app.circle.rivercircle.entity.C_Anonymous;
import com.ralvonia.app.circle.rivercircle.entity.C_Anonymous_User;
import com.ralvonia.app.databinding.Databindings;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.DateUtils;
import com.ralvonia.tools.GsonTool;
import com.ralvonia.view.MessageBox;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own SensorEventListener, so every register and unregister call passes this activity.
 */
public class FlowersnameActivity extends AppCompatActivity implements SensorEventListener{
   private Databindings databindings;//自动构建绑定
    private Toolbar public_toolbar;
    private TextView titleText;
    private Vibrator vibrator;
    private SensorManager mSensorManager;
    private UserBean userBean;
    /**
     * Name from the last successful shake; stays null until then, and saveOlderFlower depends on
     * it being set.
     */
    private C_Anonymous newC_anonymous;
    private C_Anonymous oldC_anonymous;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        databindings= DataBindingUtil.setContentView(this,R.layout.activity_flowersname);
        initView();
    }
    public void initView(){
        // User snapshot read from preferences; saveOlderFlower updates this copy and writes it
        // back.
        userBean= UserManager.getInstance().getUserBeanFromSp();
        public_toolbar=(Toolbar)findViewById(R.id.public_toolbar);
        public_toolbar.setTitle("");
        setSupportActionBar(public_toolbar);
        titleText=(TextView)findViewById(R.id.public_toolbar_text);
        mSensorManager=(SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
        titleText.setText("花名册");
        // The lishu font asset is applied only to the flower-name view.
        Typeface tf= Typeface.createFromAsset(getAssets(),"fonts/lishu.TTF");
        databindings.flowersName.setTypeface(tf);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
         getFlowerName();
        // Closing the overlay stops shake detection, and nothing on this screen registers the
        // listener again after that.
        databindings.closeYaoyiyao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSensorManager.unregisterListener(FlowersnameActivity.this);
                databindings.yaoFlowerFramelayout.setVisibility(View.GONE);
            }
        });
        public_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowersnameActivity.this.finish();
            }
        });
        // Despite its name, saveOlderFlower saves the newly drawn name, not the old one.
        databindings.userNewflowername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOlderFlower();
            }
        });
        databindings.saveOldFlower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//保留原来的花名
                // oldC_anonymous is still null if the first load has not returned or failed; in
                // that case only the close steps run.
                if(oldC_anonymous!=null){
                    databindings.setVariable(BR.c_Anonymous,oldC_anonymous);//数据绑定
                }
                EventBus.getDefault().post(BaseToolActivity.CLOSEACTIVITY);
                FlowersnameActivity.this.finish();
            }
        });
        // An empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the views underneath.
        databindings.yaoFlowerFramelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    //传感器
    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Accelerometer values include gravity, about 9.8 on the axis facing down, so a phone
            // at rest stays under 17, while a shake reading of -18 on x passes. Until the first
            // response unregisters the listener, each further reading above 17 vibrates again and
            // sends another request.
            if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math.abs(values[2]) > 17)) {
                vibrator.vibrate(500);
                //调用新花名接口
                getNewFlowerName();
            }
        }
    }

    /**
     * Required by SensorEventListener; accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A listener left registered keeps this closed screen alive and drawing names.
        mSensorManager.unregisterListener(this);
    }
    public void getFlowerName()
    {
        // The user code is read fresh from storage here, not from the userBean field.
        Observable<C_Anonymous> observable= HttpSet.httpSet(new GsonTool().getObjectGson()).getc_Anonymous(2, UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<C_Anonymous>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("---e--",String.valueOf(e.getMessage()));
                MessageBox.shortToast("网络连接错误");
            }

            @Override
            public void onNext(C_Anonymous c_anonymous) {
                oldC_anonymous=c_anonymous;
                if(oldC_anonymous.getSpannexttime()==0)//获取下一次摇一摇的时间为0
                {
                    oldC_anonymous.setSpannextdate("0天0小时0分");
                    //第一次跳转进来直接显示摇一摇布局
                    mSensorManager.registerListener(FlowersnameActivity.this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);//摇一摇
                    databindings.yaoFlowerFramelayout.setVisibility(View.VISIBLE);
                }
                else{
                    // A non-zero wait is turned into display text by DateUtils.formatDuring, and
                    // shake detection is switched off on this screen.
                    oldC_anonymous.setSpannextdate(DateUtils.formatDuring(oldC_anonymous.getSpannexttime()));
                    mSensorManager.unregisterListener(FlowersnameActivity.this);
                    databindings.yaoFlowerFramelayout.setVisibility(View.GONE);
                }
                // Bound after either branch, so the view shows the name and the next-shake text in
                // both cases.
                databindings.setVariable(BR.c_Anonymous,oldC_anonymous);//数据绑定
            }
        });
    }

    /**
     * 摇一摇获取新花名
     */
    public void getNewFlowerName()
    {
        Observable<C_Anonymous> observable= HttpSet.httpSet(new GsonTool<C_Anonymous>().getObjectGson()).getNewc_Anonymous(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<C_Anonymous>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("--e--",String.valueOf(e.getMessage()));
                MessageBox.shortToast("网络连接错误");
            }

            @Override
            public void onNext(C_Anonymous c_anonymous) {
                // Unregistering first stops later shakes from replacing the name just drawn.
                mSensorManager.unregisterListener(FlowersnameActivity.this);
                databindings.yaoFlowerFramelayout.setVisibility(View.GONE);
                //显示新的花名
                databindings.flowerNameLinear.setVisibility(View.VISIBLE);
                newC_anonymous=c_anonymous;
                // The new name's next-shake time is formatted the same way as in getFlowerName
                // before binding.
                newC_anonymous.setSpannextdate(DateUtils.formatDuring(newC_anonymous.getSpannexttime()));
                databindings.setVariable(BR.c_Anonymous,newC_anonymous);//数据绑定
            }
        });
    }
    /**
     * 保存新花名替换旧花名
     */
    public void saveOlderFlower()
    {
        C_Anonymous_User c_anonymous_user=new C_Anonymous_User();
        // Requires a successful draw first, because newC_anonymous is assigned only in
        // getNewFlowerName's onNext.
        c_anonymous_user.setC_Anonymous_code(newC_anonymous.getC_Anonymous_code());
        c_anonymous_user.setC_Userinfo_code(userBean.getC_Userinfo_code());
        Observable<C_Anonymous_User> observable=HttpSet.httpSet(new GsonTool<C_Anonymous_User>().getObjectGson()).saveOldFlower(c_anonymous_user);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<C_Anonymous_User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MessageBox.shortToast("网络连接错误");
            }

            @Override
            public void onNext(C_Anonymous_User c_Anonymous_User) {
                // Local user data changes only when the server reports success; a false state
                // leaves everything unchanged, with no message.
                if(c_Anonymous_User.isC_Anonymous_User_state()){
                    userBean.setC_Anonymous_name(newC_anonymous.getC_Anonymous_name());
                    userBean.setC_Anonymous_User_code(c_Anonymous_User.getC_Anonymous_User_code());
                    // Saving the updated bean lets later UserManager reads, such as the one in
                    // getFlowerName, see the new name and its user code.
                    UserManager.getInstance().saveUserBeanToSp(userBean);
                    MessageBox.shortToast("使用新花名成功");
                    // Posts the same close event as the keep-old path, before this screen
                    // finishes.
                    EventBus.getDefault().post(BaseToolActivity.CLOSEACTIVITY);
                    FlowersnameActivity.this.finish();
                }

            }
        });
    }

}
