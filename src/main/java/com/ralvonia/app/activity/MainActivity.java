/*
 * Hosts five bottom tabs as fragments in one container and switches between them by hiding and
 * showing, creating each fragment on first use. The start tab comes from the saved state, else
 * from the "index" extra, unless firstFlag forces home. showTab also recolors the tab labels. On
 * create it posts a logout event and starts location, whose results arrive on locationHandler and
 * are posted again as events. Scan results for MessageFragment arrive here and are forwarded to
 * it.
 */
package com.ralvonia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.app.fragment.FindFragment;
import com.ralvonia.app.fragment.MessageFragment;
import com.ralvonia.app.fragment.MiddleFragment;
import com.ralvonia.app.fragment.MyFragment;
import com.ralvonia.app.fragment.RelativeFragment;
import com.ralvonia.tools.eventbus.EventBusUtil;
import com.ralvonia.tools.eventbus.EventConstant;
import com.ralvonia.view.AMapLocation;

/**
 * 主界面：底部五个标签，消息、关系、互伴（首页）、发现、我的
 * <p/>
 * 打开第 "index" 个标签，没有或不是标签的 index 打开首页
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Set by CallScanActivity when it comes back here after a call (with index 10): such a start
     * opens the home tab. Cleared once read.
     */
    public static boolean firstFlag = false;

    /**
     * Index of the home tab, MiddleFragment, used whenever no valid index is given.
     */
    private static final int HOME = 2;
    /** Request code MessageFragment starts the scan with, from this activity. */
    private static final int REQUEST_SCAN = 0;

    /**
     * Slot i holds the fragment of tab i and stays null until that tab is first shown. The tags
     * "tab0" to "tab4" find these fragments again after a restart.
     */
    private final Fragment[] fragments = new Fragment[5];
    private TextView[] tabs;
    /**
     * Stays -1 until the first showTab, and is saved in onSaveInstanceState.
     */
    private int currentIndex = -1;
    private AMapLocation aMapLocation;

    /**
     * Receives what AMapLocation reports: 0x385 the address, 0x386 the failure text.
     */
    private final Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each result is forwarded as an event carrying msg.obj, and other codes are ignored.
            switch (msg.what) {
                case 0x385:
                    EventBusUtil.post(EventConstant.E_LOCATION_SUCCESS, msg.obj);
                    break;
                case 0x386:
                    EventBusUtil.post(EventConstant.E_LOCATION_FAILD, msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{
                (TextView) findViewById(R.id.tab_message),
                (TextView) findViewById(R.id.tab_relative),
                (TextView) findViewById(R.id.tab_middle),
                (TextView) findViewById(R.id.tab_find),
                (TextView) findViewById(R.id.tab_my)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // After a restart the fragment manager has brought the tabs back already.
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Fragments the manager restored by tag are reused so that showTab does not add a second
        // copy.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = fragmentManager.findFragmentByTag(tag(i));
        }
        // Saved state wins over the intent, so a restart returns to the tab that was open.
        int index = savedInstanceState != null ? savedInstanceState.getInt("index", HOME)
                : getIntent().getIntExtra("index", HOME);
        // firstFlag overrides both sources and is reset right away, so it affects only one start.
        if (firstFlag) {
            index = HOME;
            firstFlag = false;
        }
        showTab(index);

        // 主界面已打开，关闭登录和注册界面
        EventBusUtil.post(EventConstant.E_LOGIN_OUT, null);
        // 定位，结果以 CareEvent 1（地址）或 2（失败）发出
        aMapLocation = new AMapLocation(this, locationHandler);
    }

    private static String tag(int index) {
        return "tab" + index;
    }

    private Fragment newTab(int index) {
        // Indices 0, 1, 3 and 4 get their own fragments, and 2 or any other value gets
        // MiddleFragment.
        switch (index) {
            case 0:
                return new MessageFragment();
            case 1:
                return new RelativeFragment();
            case 3:
                return new FindFragment();
            case 4:
                return new MyFragment();
            default:
                return new MiddleFragment();
        }
    }

    /**
     * Shows the tab of that index (home if it is none), creating its fragment the first time.
     */
    private void showTab(int index) {
        // Example: an index of 7 or -1 becomes 2, the home tab.
        if (index < 0 || index >= fragments.length) {
            index = HOME;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Every other created fragment is hidden in the same transaction, so one tab shows at
            // a time.
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            // Added with its tag so that a later restart can find it again.
            transaction.add(R.id.main_container, fragments[index], tag(index));
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        currentIndex = index;
        for (int i = 0; i < tabs.length; i++) {
            // The selected label turns main_blue, and the rest turn main_text_color.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.main_blue : R.color.main_text_color));
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // A click on the tab that is already open does nothing.
            if (tabs[i] == v && i != currentIndex) {
                showTab(i);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MessageFragment starts the scan from this activity, so its result arrives here.
        if (requestCode == REQUEST_SCAN && fragments[0] != null) {
            // Forwarded only to the message tab, and only once that fragment exists.
            fragments[0].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the visible tab for onCreate to read back.
        outState.putInt("index", currentIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location and clears pending location messages so that no event is posted after
        // destroy.
        aMapLocation.stopLocation();
        locationHandler.removeCallbacksAndMessages(null);
    }
}
