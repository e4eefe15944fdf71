/*
 * Checks the garage screen against the server: the empty-garage hint, the order and default mark
 * of cars, making another car the default, and deleting one, with both actions refused for the
 * default car. setUp starts the server and logs in a fresh user, so each test begins with an empty
 * garage. Cars are created directly through HttpSet's AddCarsInfo rather than through the UI, and
 * the garage is then opened with open, which waits for the list adapter. The static helpers row,
 * layout, find and hudShown are also used by AddCarChainTest; they lay the window out on demand
 * and search view trees, including shown dialogs, for an exact text.
 */
package com.ralvonia.cars;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvonia.TestApp;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.MyCarActivity;
import com.ralvonia.entity.C_Cars;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.eventbus.CareEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The garage: listing the user's cars, choosing the default one, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MyCarActivityTest {

    /**
     * Controllers of every garage opened through open; tearDown destroys them.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The fresh user from setUp; addCar makes it the owner of each car.
     */
    private UserBean user;

    /** Catches the CareEvents the garage posts. */
    public static class Events {
        /**
         * Events in posting order; it is registered only around the tap, and the finally block
         * removes it so it never outlives a test on the default bus.
         */
        final List<CareEvent> seen = new ArrayList<>();

        @Subscribe
        public void on(CareEvent event) {
            // With a plain @Subscribe, EventBus delivers on the posting thread.
            seen.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        // A new user per test keeps cars from earlier tests out of the list.
        user = TestApp.loginNewUser();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void listsTheUsersCarsOrTheEmptyGarageHint() throws Exception {
        MyCarActivity empty = open();
        // Waits until a dialog shows the empty-garage hint, whichever arrives first, the hint or
        // the adapter.
        TestApp.waitFor(() -> hudShown("您的车库还没有车，现在去添加吧！"));
        assertEquals("我的车库", ((TextView) empty.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("添加", ((TextView) empty.findViewById(R.id.tv_right)).getText().toString());
        assertEquals(0, list(empty).getAdapter().getCount());

        // These cars are added after the first garage loaded, so that instance cannot show them; a
        // second garage is opened to read them.
        addCar("B01", "S01");
        addCar("B02", "S03");
        ListView cars = list(open());
        assertEquals("大众 朗逸", name(row(cars, 0)));
        assertEquals("本田 雅阁", name(row(cars, 1)));
        // The first car added is the default and carries select_setting; every other row carries
        // default_setting.
        assertEquals(R.drawable.select_setting, mark(row(cars, 0)));
        assertEquals(R.drawable.default_setting, mark(row(cars, 1)));
    }

    @Test
    public void tappingAnotherCarMakesItTheDefault() throws Exception {
        addCar("B01", "S01");
        C_Cars second = addCar("B02", "S03");
        MyCarActivity garage = open();
        Events events = new Events();
        // Registering before the tap makes sure the event posted on success is not missed.
        EventBus.getDefault().register(events);
        try {
            tap(list(garage), 1);
            TestApp.waitFor(() -> !events.seen.isEmpty() && hudShown("设置成功！"));
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // The event is checked against the tapped car by code rather than by reference.
        assertEquals(19, events.seen.get(0).what);
        assertEquals(second.getC_Cars_code(), ((C_Cars) events.seen.get(0).paramObj).getC_Cars_code());
        // The row's icon can change after the event, so this waits again rather than asserting at
        // once.
        TestApp.waitFor(() -> mark(row(list(garage), 1)) == R.drawable.select_setting);
        assertEquals(R.drawable.default_setting, mark(row(list(garage), 0)));
        assertEquals(View.GONE, garage.findViewById(R.id.framelayout).getVisibility());
    }

    @Test
    public void deletingAnotherCarRemovesItAndReloads() throws Exception {
        addCar("B01", "S01");
        addCar("B02", "S03");
        MyCarActivity garage = open();
        // Row 1 is the car that is not the default, so the delete goes through and the list
        // reloads to one row.
        menuDelete(list(garage), 1);
        TestApp.waitFor(() -> hudShown("删除成功！") && list(garage).getAdapter().getCount() == 1);
        assertEquals("大众 朗逸", name(row(list(garage), 0)));
    }

    /** The default car can be neither chosen again nor deleted; the server is not asked. */
    @Test
    public void theDefaultCarIsRefusedWithItsMessage() throws Exception {
        addCar("B01", "S01");
        addCar("B02", "S03");
        MyCarActivity garage = open();
        tap(list(garage), 0);
        assertTrue(hudShown("当前车辆已是默认车辆！"));
        // Row 0 is the default, so both the tap above and this delete must stop at a message.
        menuDelete(list(garage), 0);
        assertTrue(hudShown("默认车辆不能删除"));
        assertEquals(View.GONE, garage.findViewById(R.id.framelayout).getVisibility());

        // A freshly opened garage still lists two cars with row 0 as default, which shows that
        // neither refused action changed the server's data.
        ListView again = list(open());
        assertEquals(2, again.getAdapter().getCount());
        assertEquals(R.drawable.select_setting, mark(row(again, 0)));
    }

    private C_Cars addCar(String brand, String series) throws Exception {
        // Only a random code, the owner, and the brand and series codes are set; the server
        // supplies the names the rows show, such as 大众 朗逸 for B01 and S01.
        C_Cars car = new C_Cars();
        car.setC_Cars_code(UUID.randomUUID().toString());
        car.setC_Userinfo_code(user.getC_Userinfo_code());
        car.setC_Cars_brands(brand);
        car.setC_Cars_series(series);
        // The call is executed directly and its body must be TRUE, so the car exists before any
        // garage opens.
        assertEquals(Boolean.TRUE, HttpSet.httpSet(new Gson()).AddCarsInfo(car).execute().body());
        return car;
    }

    /** Opens the garage and waits for its list to load. */
    private MyCarActivity open() throws Exception {
        ActivityController<MyCarActivity> c = Robolectric.buildActivity(MyCarActivity.class).setup();
        started.add(c);
        final MyCarActivity a = c.get();
        // The controller's activity is held in a final local so that the wait lambda can use it.
        TestApp.waitFor(() -> list(a).getAdapter() != null);
        return a;
    }

    private static ListView list(MyCarActivity a) {
        return (ListView) a.findViewById(R.id.carlistview);
    }

    /** The row the list shows at position (laid out as on screen). */
    static View row(ListView list, int position) {
        layout(list);
        // getChildAt counts only attached children, so the first visible position is subtracted;
        // with 2 as the first visible position, position 3 is child 1.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // A row outside the laid-out range gives null, and the assertion names the position.
        assertNotNull("no row " + position, row);
        return row;
    }

    /** Runs what is due on the main looper and lays the screen out. */
    static void layout(View view) {
        // Work already posted, such as an adapter update, runs before measuring, so the layout
        // sees it.
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        // A root that has not been sized yet is measured at exactly 480 × 800; one that already
        // has a size keeps it.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    private static void tap(ListView list, int position) {
        // performItemClick returns true only when an item-click listener handled the click, so a
        // missing listener fails here.
        assertTrue(list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the row's swipe-menu button "删除". */
    private static void menuDelete(ListView list, int position) {
        // The search covers the whole row, including its swipe-menu views; a Button is a TextView,
        // so it matches by its text.
        View button = find(row(list, position), "删除");
        assertNotNull(button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.car_name)).getText().toString();
    }

    private static int mark(View row) {
        // Reads, through Robolectric's shadow, the resource id that the icon's background drawable
        // was created from, so it can be compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_select)).getBackground()).getCreatedFromResId();
    }

    /** Whether a progress HUD (or any dialog) showed this text. */
    static boolean hudShown(String text) {
        // getShownDialogs records every dialog shown so far, so a HUD that has already closed
        // still counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && find(d.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * A depth-first search that returns the first view, in child order, whose whole text equals
     * text exactly; views that are neither TextViews nor groups give null.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
