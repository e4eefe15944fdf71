/*
 * Application subclass that, at process start, stores itself in static fields so that getInstance
 * and applicationContext can be reached from code without a Context, such as DBManager.
 * attachBaseContext installs MultiDex before onCreate runs. onCreate then initializes, in order,
 * the chat helper, the image loader, the location service, the vibrator, the log writer and the
 * Baidu map SDK. The telephony manager is fetched lazily on first use.
 */
package com.ralvonia.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;

import com.baidu.mapapi.SDKInitializer;
import com.ralvonia.app.hxchat.DemoHelper;
import com.ralvonia.service.LocationService;
import com.ralvonia.service.WriteLog;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.socks.library.KLog;
import com.yuntongxun.kitsdk.core.CCPAppManager;

import java.io.File;

public class GlobalApplication extends Application {

    private SharedPreferences sharedPreferences;
    private SharedPreferences sp;
    public static final int DATA_GET_SCUESS = 1;
    public static final int DATA_GET_FAILE = 0;


    public Vibrator mVibrator;

    public static Context applicationContext;
    public LocationService locationService;
    TelephonyManager mTelephonyManager;

    public static GlobalApplication getInstance() {
        // KLog.init(false) runs on every call, not once.
        KLog.init(false);
        // Before onCreate has run, mInstance is still null; the null is only logged and then
        // returned, so a caller such as DBManager throws a NullPointerException when it uses it.
        if (mInstance == null) {
            LogUtils.e("[ECApplication] instance is null.");
        }
        return mInstance;
    }

    public static GlobalApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the initializers below, so code they call can already reach getInstance and
        // applicationContext.
        mInstance = this;
        applicationContext = this;
        CCPAppManager.setContext(this);
        DemoHelper.getInstance().init(applicationContext);
        initImageLoader();
        // -----------location config ------------
        locationService = new LocationService(getApplicationContext());
        mVibrator = (Vibrator) getApplicationContext().getSystemService(
                Context.VIBRATOR_SERVICE);

        // 日志初始化
        WriteLog.getInstance().init();

        /***
         * 初始化百度地图SDK
         */
        SDKInitializer.initialize(getApplicationContext());

    }

    /**
     * Images cache under "RALVONIA/image" in the app's storage, with md5-hashed file names.
     */
    private void initImageLoader() {

        // Resolves to this path on external storage when it is available and writable, otherwise
        // to the app's internal cache directory.
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
                "RALVONIA/image");

        // A single low-priority loader thread with LIFO ordering loads the most recently requested
        // images first; the weak memory cache lets the garbage collector reclaim bitmaps, and the
        // disk cache has no size limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(1)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new WeakMemoryCache())
                .diskCacheFileNameGenerator(CCPAppManager.md5FileNameGenerator)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiscCache(cacheDir, null, CCPAppManager.md5FileNameGenerator))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();

        ImageLoader.getInstance().init(config);
    }

    public String getIMEI() {
        // getDeviceId needs the READ_PHONE_STATE permission and can return null on devices without
        // telephony.
        return getTelephonyManager().getDeviceId();
    }

    public TelephonyManager getTelephonyManager() {
        // Looked up on first use and kept in the field for later calls.
        if (mTelephonyManager == null) {
            mTelephonyManager = (TelephonyManager) getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
        }
        return mTelephonyManager;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only a request; the VM may ignore it.
        System.gc();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can load during startup.
        super.attachBaseContext(base);
        //解决65535的方法
        MultiDex.install(this);
    }
}
