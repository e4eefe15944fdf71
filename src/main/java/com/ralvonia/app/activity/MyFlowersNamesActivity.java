/*
 * Shows the user's anonymous flower name through data binding and lets the user draw a new one by
 * shaking the phone. getFlowerName loads the current record. If its next-draw time is zero, it
 * opens the shake overlay and registers this activity as the accelerometer listener; otherwise it
 * shows the remaining time. A strong shake vibrates and calls getNewFlowerName, which stops
 * listening and binds the new record. Tapping the use-new-name view then runs saveOlderFlower,
 * which stores the pairing on the server, saves the name into the local user bean and closes the
 * screen. Every request runs on a new thread, and its result is delivered on the main thread.
 */
package com.ralvonia.app.activity;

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
import com.ralvonia.app.circle.rivercircle.entity.C_Anonymous;
import com.ralvonia.app.circle.rivercircle.entity.C_Anonymous_User;
import com.ralvonia.app.databinding.Databindings;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.DateUtils;
import com.ralvonia.tools.GsonTool;
import com.ralvonia.view.MessageBox;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is its own sensor listener, so register and unregister calls pass this instance.
 */
public class MyFlowersNamesActivity extends AppCompatActivity implements SensorEventListener{
    private Toolbar public_toolbar;
    private TextView titleText;
    /**
     * Read once in initView; saveOlderFlower updates it and writes it back to shared preferences.
     */
    private UserBean userBean;
    private Databindings databindings;
    /**
     * The old record comes from getFlowerName and the new one from a shake; saveOlderFlower reads
     * the new one, so it needs a completed getNewFlowerName first.
     */
    private C_Anonymous oldC_anonymous,newC_anonymous;
    private SensorManager mSensorManager;
    private Vibrator vibrator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns the binding whose view fields initView uses, so it has to run before initView.
        databindings = DataBindingUtil.setContentView(this, R.layout.activity_flowersname);
        initView();
    }

    public void initView(){
        userBean = UserManager.getInstance().getUserBeanFromSp();
        public_toolbar = (Toolbar) findViewById(R.id.public_toolbar);
        public_toolbar.setTitle("");
        setSupportActionBar(public_toolbar);
        titleText =  (TextView) findViewById(R.id.public_toolbar_text);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        titleText.setText("花名册");
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/lishu.TTF");
        // Applies a font loaded from the app assets to the flower-name view.
        databindings.flowersName.setTypeface(tf);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        getFlowerName();
        // Closing the overlay also unregisters the listener, so later shakes no longer request
        // names.
        databindings.closeYaoyiyao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSensorManager.unregisterListener(MyFlowersNamesActivity.this);
                databindings.yaoFlowerFramelayout.setVisibility(View.GONE);
            }
        });
        public_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        databindings.userNewflowername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOlderFlower();
            }
        });
        // Keeps the current name: it rebinds the old record and closes the screen without sending
        // a request.
        databindings.saveOldFlower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oldC_anonymous!=null){
                    databindings.setVariable(BR.c_Anonymous,oldC_anonymous);
                }
                finish();
            }
        });

        // 拦截遮罩层的点击
        databindings.yaoFlowerFramelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Values are accelerations in m/s² on the x, y and z axes, and gravity alone is about
            // 9.8, so a phone lying still never triggers. For readings of (3, 18, 9), the y axis
            // exceeds 17 and a draw starts.
            if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math
                    .abs(values[2]) > 17)) {
                //摇动手机后，再伴随震动提示~~
                vibrator.vibrate(500);
                // Listening stops only when getNewFlowerName's reply arrives in its onNext.
                getNewFlowerName();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A listener left registered keeps this closed screen alive and drawing names.
        mSensorManager.unregisterListener(this);
    }

    public void getFlowerName(){
        // By user code (type 2): a user who holds no flower name yet has no anonymous-user code.
        Observable<C_Anonymous> observable = HttpSet.httpSet(new GsonTool().getObjectGson())
                                                    .getc_Anonymous(2,userBean.getC_Userinfo_code());

        // The network call runs on a new thread, and observeOn moves onNext and onError to the
        // main thread so they can update views and the binding.
        observable.subscribeOn(Schedulers.newThread())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Subscriber<C_Anonymous>() {
                      @Override
                      public void onCompleted() {

                      }

                      @Override
                      public void onError(Throwable e) {
                          // String.valueOf turns a null message into the text "null" instead of
                          // passing null to the logger.
                          Log.e("---e--",String.valueOf(e.getMessage()));
                          MessageBox.shortToast("网络连接错误");
                      }

                      @Override
                      public void onNext(C_Anonymous c_anonymous) {
                          oldC_anonymous  = c_anonymous;
                          // A zero next-draw time is shown as a fixed zero-duration text, and it
                          // is the only case that opens the shake overlay and starts accelerometer
                          // updates.
                          if (oldC_anonymous.getSpannexttime()==0){
                              oldC_anonymous.setSpannextdate("0天0小时0分");
                              mSensorManager.registerListener(MyFlowersNamesActivity.this,
                                      mSensorManager
                                                      .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                                      SensorManager.SENSOR_DELAY_NORMAL);
                              databindings.yaoFlowerFramelayout.setVisibility(View.VISIBLE);
                          }else{
                              // c_anonymous and oldC_anonymous are the same object, so this
                              // formatted text is what the binding below displays.
                              c_anonymous.setSpannextdate(DateUtils.formatDuring(oldC_anonymous.getSpannexttime()));
                              mSensorManager.unregisterListener(MyFlowersNamesActivity.this);
                              databindings.yaoFlowerFramelayout.setVisibility(View.GONE);
                          }
                          // Bound after either branch, so the display text set above is already on
                          // the record.
                          databindings.setVariable(BR.c_Anonymous,oldC_anonymous);
                      }
                  });
    }

    public void getNewFlowerName(){
        Observable<C_Anonymous> observable = HttpSet.httpSet(new GsonTool().getObjectGson())
                                                    .getNewc_Anonymous(userBean.getC_Userinfo_code());

        observable.subscribeOn(Schedulers.newThread())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Subscriber<C_Anonymous>() {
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
                          // Unregistering in the first reply stops further shakes from starting
                          // more draws.
                          mSensorManager.unregisterListener(MyFlowersNamesActivity.this);
                          databindings.yaoFlowerFramelayout.setVisibility(View.GONE);
                          databindings.flowerNameLinear.setVisibility(View.VISIBLE);
                          newC_anonymous = c_anonymous;
                          // DateUtils.formatDuring turns the raw next-draw time into the display
                          // text shown by the binding.
                          newC_anonymous.setSpannextdate(DateUtils.formatDuring(newC_anonymous.getSpannexttime()));
                          databindings.setVariable(BR.c_Anonymous,newC_anonymous);
                      }
                  });
    }

    public void saveOlderFlower(){
        C_Anonymous_User c_anonymous_user = new C_Anonymous_User();
        // The request pairs the newly drawn name's code with the current user's code.
        c_anonymous_user.setC_Anonymous_code(newC_anonymous.getC_Anonymous_code());
        c_anonymous_user.setC_Userinfo_code(userBean.getC_Userinfo_code());
        Observable<C_Anonymous_User> observable = HttpSet.httpSet(new GsonTool().getObjectGson())
                                                         .saveOldFlower(c_anonymous_user);

        observable.subscribeOn(Schedulers.newThread())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Subscriber<C_Anonymous_User>() {
                      @Override
                      public void onCompleted() {

                      }

                      @Override
                      public void onError(Throwable e) {
                          MessageBox.shortToast("网络连接错误");

                      }

                      @Override
                      public void onNext(C_Anonymous_User c_Anonymous_User) {
                          // Only a true state updates local data and closes the screen; a false
                          // state leaves everything as it was, with no message.
                          if (c_Anonymous_User.isC_Anonymous_User_state()){
                              userBean.setC_Anonymous_name(newC_anonymous.getC_Anonymous_name());
                              userBean.setC_Anonymous_User_code(c_Anonymous_User.getC_Anonymous_User_code());
                              // Saves the bean so later reads through getUserBeanFromSp return the
                              // new name and pairing code.
                              UserManager.getInstance().saveUserBeanToSp(userBean);
                              MessageBox.shortToast("使用新花名成功");
                              finish();
                          }
                      }
                  });
    }
}
