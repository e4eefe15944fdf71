/*
 * Drives MainActivity under Robolectric against the server that TestApp starts before each test,
 * with a freshly logged-in user. It checks tab selection, the home tab's menu and buttons, the
 * city shown from location fixes, and results coming back from the scanner. Every screen goes
 * through open(), which records its controller in opened so that tearDown can pause, stop and
 * destroy it. shownTab() idles the main looper and then takes the single visible child of the tab
 * container; shownTitle() reads that tab's title, and most checks compare it with the expected
 * tab. Started screens are read from the activity's shadow, either at once or, where the app waits
 * on the server, by polling in nextStarted().
 */
package com.ralvonia.main;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvonia.TestApp;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.AddCallInfoActivity;
import com.ralvonia.app.activity.AddFriendActivity;
import com.ralvonia.app.activity.GroupChatActivity;
import com.ralvonia.app.activity.LoginActivity;
import com.ralvonia.app.activity.MainActivity;
import com.ralvonia.app.activity.MyCarActivity;
import com.ralvonia.app.circle.CircleMainActivity;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.C_Cars;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.SPUtils;
import com.ralvonia.view.ActivityManagers;
import com.ralvonia.zxing.activity.CaptureActivity;
import com.amap.api.location.LocationManagerProxy;

import com.ralvonia.tools.eventbus.CareEvent;
import com.ralvonia.tools.eventbus.EventConstant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its five tabs, the home tab's buttons and "+" menu, the city, the find tab, the scan result. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Controllers of every activity built during a test, in build order; tearDown ends each one,
     * and the logout test recreates the last entry.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The user logged in for the current test; the call-button check adds a car under this user's
     * code.
     */
    private UserBean user;

    @Before
    public void setUp() throws Exception {
        // The server is started before the login, so the user exists on it for the rest of the
        // test.
        TestApp.startServer();
        user = TestApp.loginNewUser();
    }

    @After
    public void tearDown() {
        // Controllers are ended in the order they were opened; a screen that already finished,
        // such as the login screen, still goes through pause, stop and destroy.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void tabsOpenByIndexAndBottomBarAndLoginCloses() {
        // A user is already logged in by setUp, so setup() takes the login screen through its
        // lifecycle and it starts the main screen by itself, with no input.
        ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class).setup();
        opened.add(loginController);
        LoginActivity login = loginController.get();
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // Home is the tab shown by default, and the login screen finishes once it has handed over.
        MainActivity main = open(toMain);
        assertEquals("互伴", shownTitle(main));
        assertTrue(login.isFinishing());

        // Titles in index order 0 to 4, matching tabId(); index i must show titles[i] and colour
        // its bottom-bar label with main_blue.
        String[] titles = {"消息", "关系", "互伴", "发现", "我的"};
        for (int i = 0; i < titles.length; i++) {
            // GoMainActivity starts a new main screen for the index, which is then opened from the
            // captured intent to check the tab it lands on.
            ActivityManagers.GoMainActivity(main, i);
            MainActivity byIndex = open(shadowOf(main).getNextStartedActivity());
            assertEquals(titles[i], shownTitle(byIndex));
            assertEquals(main.getResources().getColor(R.color.main_blue), ((TextView) byIndex.findViewById(tabId(i))).getCurrentTextColor());
        }
        // An index outside 0..4, here 10, falls back to the home tab.
        ActivityManagers.GoMainActivity(main, 10);
        assertEquals("互伴", shownTitle(open(shadowOf(main).getNextStartedActivity())));

        // Bottom-bar clicks switch tabs inside the same activity; the label of the tab left behind
        // goes back to main_text_color.
        main.findViewById(R.id.tab_my).performClick();
        assertEquals("我的", shownTitle(main));
        main.findViewById(R.id.tab_message).performClick();
        assertEquals("消息", shownTitle(main));
        assertEquals(main.getResources().getColor(R.color.main_text_color), ((TextView) main.findViewById(R.id.tab_my)).getCurrentTextColor());
        // Going back to a tab already visited shows it again.
        main.findViewById(R.id.tab_my).performClick();
        assertEquals("我的", shownTitle(main));
    }

    @Test
    public void homeTabShowsAdsMenuAndOpensItsScreens() throws Exception {
        // An intent with no index extra opens the home tab.
        final MainActivity main = open(new Intent());
        View home = shownTab(main);
        assertEquals("互伴", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        // The ad area holds 5 page indicator dots.
        assertEquals(5, ((ViewGroup) home.findViewById(R.id.layout_ad).findViewById(R.id.ll_vp_points)).getChildCount());

        // The right-hand title button opens the "+" popup; Robolectric keeps the latest shown
        // popup on the application's shadow.
        home.findViewById(R.id.layout_right).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = (ListView) popup.getContentView().findViewById(R.id.title_list);
        String[] texts = {"增加伙伴", "扫一扫", "发起群聊"};
        Class<?>[] screens = {AddFriendActivity.class, CaptureActivity.class, GroupChatActivity.class};
        // The menu has three entries in this order, and each opens the screen at the same position
        // in the screens array.
        assertEquals(3, items.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(texts[i], ((TextView) items.getAdapter().getView(i, null, items)).getText().toString());
            // The button is pressed again before each choice, because choosing an entry dismisses
            // the popup, as the next check confirms.
            home.findViewById(R.id.layout_right).performClick();
            // performItemClick gets no row view, only position i and id i.
            items.performItemClick(null, i, i);
            assertFalse(popup.isShowing());
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        home.findViewById(R.id.bzjhbtn).performClick();
        Intent plan = shadowOf(main).getNextStartedActivity();
        assertEquals(CircleMainActivity.class.getName(), plan.getComponent().getClassName());
        // The plan button opens the circle screen on its tab 0.
        assertEquals(0, plan.getIntExtra("tabIndex", -1));

        // No car yet: the call button sends the user to the garage; with a default car, to the call screen.
        home.findViewById(R.id.llbtn).performClick();
        // The next screen is polled for, because it is chosen only after the app learns whether
        // the user has a car.
        assertEquals(MyCarActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        C_Cars car = new C_Cars();
        car.setC_Userinfo_code(user.getC_Userinfo_code());
        car.setC_Cars_brands("B01");
        car.setC_Cars_series("S01");
        // The car is added through the HTTP API with a blocking call and belongs to this test's
        // user through its user code; the server answers TRUE.
        assertEquals(Boolean.TRUE, HttpSet.httpSet(new Gson()).AddCarsInfo(car).execute().body());
        home.findViewById(R.id.llbtn).performClick();
        assertEquals(AddCallInfoActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // The second press started exactly one screen, so nothing is left queued.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cityFromTheFixShowsOnHomeAndIsKept() throws Exception {
        // Clearing the saved city makes the home tab start with the locating placeholder instead
        // of a stored name.
        SPUtils.putString(RuntimeEnvironment.getApplication(), "cityName", "");
        final MainActivity main = open(new Intent());
        final TextView label = (TextView) shownTab(main).findViewById(R.id.tv_location);
        assertEquals("定位中", label.getText().toString());

        Address address = new Address(Locale.CHINA);
        address.setLocality("深圳市");
        // The geocoder shadow answers every reverse lookup with this single address, and its
        // locality becomes the city.
        shadowOf(LocationManagerProxy.getInstance(main).getGeocoder()).setFromLocation(Collections.singletonList(address));
        // A network fix is delivered through LocationManager's shadow; fix() stamps it with the
        // current elapsed clock.
        shadowOf((LocationManager) main.getSystemService(Activity.LOCATION_SERVICE))
                .simulateLocation(fix(22.54, 114.06, SystemClock.elapsedRealtimeNanos()));
        // The label updates asynchronously, so the test polls until it shows the geocoded city;
        // the city is then also saved under "cityName".
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "深圳市".equals(label.getText().toString());
            }
        });
        assertEquals("深圳市", SPUtils.getString(main, "cityName"));

        // A later fix without an address is a failure (CareEvent 2): the city stays.
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        // From here on, reverse lookups return no address.
        shadowOf(LocationManagerProxy.getInstance(main).getGeocoder()).setFromLocation(Collections.<Address>emptyList());
        shadowOf((LocationManager) main.getSystemService(Activity.LOCATION_SERVICE))
                .simulateLocation(fix(23.13, 113.26, SystemClock.elapsedRealtimeNanos() + 61_000_000_000L));
        // Idling the main looper delivers the posted failure event before the subscriber is
        // removed.
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistering keeps the subscriber from outliving this test on the shared default bus.
        EventBus.getDefault().unregister(failures);
        // Exactly one failure event arrived, and it carried this text as its payload.
        assertEquals(Collections.singletonList("定位失败，点击重新定位！"), failures.texts);
        assertEquals("深圳市", label.getText().toString());
        assertEquals("深圳市", SPUtils.getString(main, "cityName"));

        // A new main screen shows the saved city before any fix.
        MainActivity again = open(new Intent());
        assertEquals("深圳市", ((TextView) shownTab(again).findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void myTabIsBuiltAgainAfterLogout() {
        // The "index" extra 4 opens the my tab directly.
        open(new Intent().putExtra("index", 4));
        // Logging out clears the stored user; the main screen below it may be built again (e.g. on rotation).
        UserManager.getInstance().deleteUserFormSp();
        // recreate() tears down the last opened screen and builds it again from its saved state
        // while no user is stored; the test passes if the my tab still builds and shows.
        Activity again = (Activity) opened.get(opened.size() - 1).recreate().get();
        assertEquals("我的", shownTitle(again));
    }

    @Test
    public void findTabRowsOpenTheCircleTabs() {
        // Index 3 is the find tab.
        MainActivity main = open(new Intent().putExtra("index", 3));
        View find = shownTab(main);
        assertEquals("发现", ((TextView) find.findViewById(R.id.tv_title)).getText().toString());
        // Row i opens the circle screen with tabIndex i: the car-friend row opens tab 0 and the
        // river-story row opens tab 1.
        int[] rows = {R.id.layout_car_friend, R.id.layout_river_story};
        for (int i = 0; i < rows.length; i++) {
            find.findViewById(rows[i]).performClick();
            Intent circle = shadowOf(main).getNextStartedActivity();
            assertEquals(CircleMainActivity.class.getName(), circle.getComponent().getClassName());
            assertEquals(i, circle.getIntExtra("tabIndex", -1));
        }
    }

    @Test
    public void scanResultReachesTheMessageAndHomeTabs() {
        // The message tab starts the scan from the activity, the home tab from its fragment.
        for (int index : new int[]{0, 2}) {
            // Index 0 is the message tab and index 2 the home tab; both have the same "+" menu in
            // their title bar.
            MainActivity main = open(new Intent().putExtra("index", index));
            shownTab(main).findViewById(R.id.layout_right).performClick();
            ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.title_list);
            // Position 1 is the scan entry.
            items.performItemClick(null, 1, 1);
            ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
            // A request started from a fragment carries the fragment's index in the upper 16 bits
            // of the request code, so only the low 16 bits are compared; both paths must use
            // request 0.
            assertEquals(0, scan.requestCode & 0xffff);
            // The result is delivered to the activity, which has to pass it on to the tab that
            // asked; the scanned text comes back as a toast.
            shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.RESULT, "ralvonia:" + index));
            assertEquals("ralvonia:" + index, ShadowToast.getTextOfLatestToast());
        }
    }

    /** Records the location failures the main screen posts. */
    public static class Failures {
        /**
         * Payloads of the failure events seen while registered, in arrival order.
         */
        final List<Object> texts = new ArrayList<>();

        @Subscribe
        public void on(CareEvent event) {
            // Other CareEvent kinds are ignored, so texts holds only location failures.
            if (event.what == EventConstant.E_LOCATION_FAILD) {
                texts.add(event.paramObj);
            }
        }
    }

    private MainActivity open(Intent intent) {
        // Intents captured from started activities already name their component; a bare intent is
        // pointed at MainActivity.
        if (intent.getComponent() == null) {
            intent.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        }
        // setup() runs create, start and resume and makes the activity visible; the controller is
        // kept so tearDown can end it.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static Intent nextStarted(final Activity activity) throws Exception {
        // A one-element array, so the polling callback can hand back the intent it consumed.
        final Intent[] next = new Intent[1];
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll consumes the queued start, so the intent must be kept the moment it is
                // seen.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static Location fix(double lat, double lng, long elapsedNanos) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Accuracy of 30 metres.
        location.setAccuracy(30);
        // Wall time is the current time plus the elapsed stamp in milliseconds; for elapsedNanos
        // of 5_000_000_000 that is now + 5000 ms, so a later elapsed stamp also gives a later wall
        // time.
        location.setTime(System.currentTimeMillis() + elapsedNanos / 1_000_000L);
        location.setElapsedRealtimeNanos(elapsedNanos);
        return location;
    }

    /** The view of the tab the user sees. */
    private static View shownTab(Activity main) {
        // Idling first completes pending fragment transactions and posted work, so the visible
        // child reflects the last click.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = (ViewGroup) main.findViewById(R.id.main_container);
        View shown = null;
        // At most one child may be visible, since a second one fails the test; if none is visible
        // the method returns null, and the caller fails on its next lookup.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertNull("two tabs shown", shown);
                shown = container.getChildAt(i);
            }
        }
        return shown;
    }

    private static String shownTitle(Activity main) {
        // The title from the visible tab's own title bar.
        return ((TextView) shownTab(main).findViewById(R.id.tv_title)).getText().toString();
    }

    private static int tabId(int index) {
        // Maps index 0..4 to the bottom-bar label, in the same order as the titles in the first
        // test; any other index throws ArrayIndexOutOfBoundsException.
        return new int[]{R.id.tab_message, R.id.tab_relative, R.id.tab_middle, R.id.tab_find, R.id.tab_my}[index];
    }
}
