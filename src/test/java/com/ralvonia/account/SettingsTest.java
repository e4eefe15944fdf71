/*
 * Exercises the signed-in account screens under Robolectric against a test server that each test
 * starts and logs a fresh user into: the "my" tab inside MainActivity, the settings screen with
 * its about, cache and log-out rows, and DBManager's object store. The screen helpers start, idle,
 * click, tap, text, started and waitForPicture come statically from LoginRegisterTest. Every
 * controller collected in opened is shut down after each test. A test that changes the saved user
 * must save it to shared preferences before the screen or the event that reads it.
 */
package com.ralvonia.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvonia.TestApp;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.AboutRalvoNiaActivity;
import com.ralvonia.app.activity.EditInforActvity;
import com.ralvonia.app.activity.EditPasswordActivity;
import com.ralvonia.app.activity.LoginActivity;
import com.ralvonia.app.activity.MainActivity;
import com.ralvonia.app.activity.MyCarActivity;
import com.ralvonia.app.activity.MyFlowersNamesActivity;
import com.ralvonia.app.activity.MyOrderActivity;
import com.ralvonia.app.activity.MyRiverActivity;
import com.ralvonia.app.activity.QRCodeActivity;
import com.ralvonia.app.activity.SettingActivity;
import com.ralvonia.app.activity.SpecialSoundActivity;
import com.ralvonia.app.activity.UserAgreeActivity;
import com.ralvonia.data.DBManager;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.tools.eventbus.EventBusUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.ralvonia.account.LoginRegisterTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The "my" tab, the settings screen with about and log out, and objects saved on the phone. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Every activity controller a test starts goes here, so tearDown can take each one down even
     * when an assertion fails halfway.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private UserBean user;

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        // Each test gets a newly registered, logged-in user, so names and codes never clash
        // between tests.
        user = TestApp.loginNewUser();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // Runs the lifecycle in its real order, pause, then stop, then destroy, so screens
            // release what they hold before the next test starts its own.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void myTabShowsTheUserAndOpensItsEntries() throws Exception {
        // The photo is set and saved before MainActivity starts, because the tab builds its header
        // from the saved user when it is created.
        user.setC_Userinfo_photo("u1.png");
        UserManager.getInstance().saveUserBeanToSp(user);
        // Index 4 picks the fragment that is looked up below by the tag "tab4".
        MainActivity main = start(opened, MainActivity.class, new Intent().putExtra("index", 4));
        idle(0);
        View tab = main.getSupportFragmentManager().findFragmentByTag("tab4").getView();
        assertEquals("我的", ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(user.getC_Userinfo_name(), ((TextView) tab.findViewById(R.id.tv_user_name)).getText().toString());
        // The new user shows the girl icon; after the sex flag is set to true further down, the
        // boy icon is expected instead.
        assertEquals(R.drawable.icon_girl, shadowOf(tab.findViewById(R.id.iv_sex_img).getBackground()).getCreatedFromResId());
        waitForPicture((ImageView) tab.findViewById(R.id.iv_my_head));

        // The entries and screens arrays are parallel: tapping entries[i] must start screens[i],
        // so both arrays must change together.
        int[] entries = {R.id.iv_edit_info, R.id.layout_car, R.id.layout_order, R.id.layout_river, R.id.layout_flower, R.id.layout_qr, R.id.layout_right};
        Class<?>[] screens = {EditInforActvity.class, MyCarActivity.class, MyOrderActivity.class, MyRiverActivity.class,
                MyFlowersNamesActivity.class, QRCodeActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tab.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), started(main));
        }

        // A saved profile (event 18) shows at once.
        user.setC_Userinfo_name("新名字");
        user.setC_Userinfo_sex(true);
        // The changed user is saved before the event is posted, because the tab reads the saved
        // user when event 18 arrives, not the object in memory.
        UserManager.getInstance().saveUserBeanToSp(user);
        EventBusUtil.post(18, null);
        assertEquals("新名字", ((TextView) tab.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(R.drawable.icon_boy, shadowOf(tab.findViewById(R.id.iv_sex_img).getBackground()).getCreatedFromResId());
    }

    @Test
    public void settingsOpenPasswordAndAboutClearCacheAndLogOut() throws Exception {
        SettingActivity settings = start(opened, SettingActivity.class, new Intent());
        assertEquals("设置", text(settings, R.id.tv_title));
        click(settings, R.id.layout_update_password);
        assertEquals(EditPasswordActivity.class.getName(), started(settings));

        click(settings, R.id.layout_about_ralvonia);
        // The about screen is built from the intent that settings really started, so its extras
        // are the ones the app sends.
        AboutRalvoNiaActivity about = start(opened, AboutRalvoNiaActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals("关于互伴", text(about, R.id.tv_title));
        int[] rows = {R.id.layout_user_agree, R.id.layout_special_sound};
        Class<?>[] screens = {UserAgreeActivity.class, SpecialSoundActivity.class};
        String[] titles = {"用户协议", "特别声明"};
        // rows, screens and titles are parallel arrays; each row opens its page, and the page's
        // toolbar must show the matching title.
        for (int i = 0; i < 2; i++) {
            about.findViewById(rows[i]).performClick();
            Activity page = start(opened, screens[i].asSubclass(Activity.class), shadowOf(about).getNextStartedActivity());
            assertEquals(titles[i], text(page, R.id.public_toolbar_text));
        }
        click(about, R.id.layout_left);
        // The left toolbar button must finish the about screen rather than start another one.
        assertTrue(about.isFinishing());

        // The cache dialog is opened twice, because each tap on a button closes it; the toast
        // names the button's index, 0 for the first and 1 for the second.
        click(settings, R.id.layout_clear_cache);
        tap("确定");
        assertEquals("点击了第0个", ShadowToast.getTextOfLatestToast());
        click(settings, R.id.layout_clear_cache);
        tap("取消");
        assertEquals("点击了第1个", ShadowToast.getTextOfLatestToast());

        click(settings, R.id.layout_loginout);
        // Logging out must start the login screen, remove the saved user and clear the login flag,
        // all in one tap.
        Intent toLogin = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertNull(UserManager.getInstance().getUserBeanFromSp());
        assertFalse(UserManager.getInstance().isLoginSuccess());
        LoginActivity login = start(opened, LoginActivity.class, toLogin);
        // With no saved user and the flag cleared, the login screen started by log-out opens
        // nothing else on setup.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void savedObjectsReadBackUntilRemoved() {
        HashMap<String, Object> car = new HashMap<>();
        car.put("brand", "大众");
        car.put("year", 2016);
        DBManager.saveObject(car, "car");
        // The map read back is compared with equals, which checks keys and values, so a copy with
        // the same content also passes.
        assertEquals(car, DBManager.readObject("car"));
        // A key that was never saved reads back as null rather than throwing.
        assertNull(DBManager.readObject("nothing"));
        assertTrue(DBManager.removeObject("base64"));
        assertNull(DBManager.readObject("car"));
    }

}
