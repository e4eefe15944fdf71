/*
 * Drives the add-car flow through real activities and the server TestApp starts. Each screen is
 * launched with start from the Intent the previous screen fired, which next reads after draining
 * the main looper. The test then checks that the garage's list ends up holding the saved car.
 * Because lists fill asynchronously and rows exist only after measure and layout, every wait goes
 * through TestApp.waitFor, with layout and search helpers shared from MyCarActivityTest. The other
 * tests cover the letter index bar, the hot-brand header grid, and that the selection screens
 * leave the EventBus when destroyed.
 */
package com.ralvonia.cars;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvonia.TestApp;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.CarBrandsActivity;
import com.ralvonia.app.activity.CarForModelsActivity;
import com.ralvonia.app.activity.CarForOutActivity;
import com.ralvonia.app.activity.CarForYearActivity;
import com.ralvonia.app.activity.MyCarActivity;
import com.ralvonia.entity.C_Cars;
import com.ralvonia.entity.JsonBean.UserBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ralvonia.cars.MyCarActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a car: brand, series, year, engine size, model, then the garage saves it. */
@RunWith(RobolectricTestRunner.class)
public class AddCarChainTest {

    /**
     * Controllers of the activities launched through start, in launch order, so tearDown can
     * pause, stop and destroy them; controllers built elsewhere, as in the EventBus test, are not
     * in this list.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // The server must be running before any login or screen sends a request.
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        // Screens are torn down in the order they were started, not in reverse.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void addingACarWalksBrandSeriesYearEngineAndModel() throws Exception {
        UserBean user = TestApp.loginNewUser();
        MyCarActivity garage = start(MyCarActivity.class, new Intent());
        ListView cars = (ListView) garage.findViewById(R.id.carlistview);
        // The adapter is set only once the garage's request has answered, so clicking earlier
        // could race the load.
        TestApp.waitFor(() -> cars.getAdapter() != null);
        garage.findViewById(R.id.layout_right).performClick();

        // The brands screen is built from the exact Intent the garage fired, so any extras it
        // carries travel down the chain.
        CarBrandsActivity brands = start(CarBrandsActivity.class, next(garage, CarBrandsActivity.class));
        ListView brandList = (ListView) brands.findViewById(R.id.carbrands_content_list);
        TestApp.waitFor(() -> brandList.getAdapter() != null);
        DrawerLayout drawerLayout = (DrawerLayout) brands.findViewById(R.id.car_brands_drawerlayout);
        assertFalse(drawerLayout.isDrawerOpen(Gravity.END));
        // With one header row ahead of the sorted brands, outer position 4 maps to inner row 3,
        // which is 大众 in the order the letter-bar test asserts.
        View vw = brandList.getAdapter().getView(4, null, brandList);
        assertEquals("大众", ((TextView) vw.findViewById(R.id.carbrands_name)).getText().toString());
        brandList.performItemClick(vw, 4, brandList.getItemIdAtPosition(4));
        View drawer = brands.findViewById(R.id.car_select_recycler);
        // Series arrive asynchronously in the drawer's recycler, which has rows only after layout,
        // so shown lays out on every poll.
        TestApp.waitFor(() -> shown(drawer, "朗逸") != null);
        assertNotNull(find(drawer, "上汽大众"));
        assertNotNull(find(drawer, "一汽-大众"));
        // The drawer slides open over time; until frames are drawn while the clock advances,
        // isDrawerOpen stays false.
        animate(brands.getWindow().getDecorView());
        assertTrue(drawerLayout.isDrawerOpen(Gravity.END));
        find(drawer, "朗逸").performClick();

        CarForYearActivity year = start(CarForYearActivity.class, next(brands, CarForYearActivity.class));
        pick(year, R.id.carforyear_recycler, "2016款");
        assertNotNull(find(year.findViewById(R.id.carforyear_recycler), "大众"));
        assertNotNull(find(year.findViewById(R.id.carforyear_recycler), "朗逸"));
        CarForOutActivity out = start(CarForOutActivity.class, next(year, CarForOutActivity.class));
        pick(out, R.id.carforout_recycler, "1.4T");
        CarForModelsActivity models = start(CarForModelsActivity.class, next(out, CarForModelsActivity.class));
        pick(models, R.id.carforout_recycler, "230TSI DSG豪华版");

        // The final pick must finish every selection screen of the chain, leaving only the garage.
        assertTrue(models.isFinishing() && out.isFinishing() && year.isFinishing() && brands.isFinishing());
        // The garage is never restarted, so its list must reload on its own; both the single row
        // and the toast are polled together because they can arrive in either order.
        TestApp.waitFor(() -> cars.getAdapter().getCount() == 1 && ShadowToast.showedCustomToast("增加成功！", R.id.text));
        assertEquals("大众 朗逸", ((TextView) MyCarActivityTest.row(cars, 0).findViewById(R.id.car_name)).getText().toString());
        C_Cars saved = (C_Cars) cars.getAdapter().getItem(0);
        assertEquals(user.getC_Userinfo_code(), saved.getC_Userinfo_code());
        // The codes of all five picks are joined so that one assertion shows every mismatch at
        // once.
        assertEquals("B01 S01 Y01 E02 M03", saved.getC_Cars_brands() + " " + saved.getC_Cars_series() + " "
                + saved.getC_Cars_years() + " " + saved.getC_Cars_emissions() + " " + saved.getC_Cars_models());
        assertEquals("2016款 1.4T 230TSI DSG豪华版", saved.getC_Cars_years_name() + " " + saved.getC_Cars_emissions_name()
                + " " + saved.getC_Cars_models_name());
        // The first car of a fresh user is saved as its default.
        assertTrue(saved.isC_Cars_isDefault());
    }

    /** Brands sort by pinyin under letter headers; a letter moves the list to its first brand, past the header row. */
    @Test
    public void letterBarMovesTheListToTheLettersFirstBrand() throws Exception {
        CarBrandsActivity brands = start(CarBrandsActivity.class, new Intent());
        ListView list = (ListView) brands.findViewById(R.id.carbrands_content_list);
        TestApp.waitFor(() -> list.getAdapter() != null);
        // The ListView wraps the brand adapter to add the hot-brand header; unwrapping makes
        // position 0 the first brand.
        ListAdapter inner = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < inner.getCount(); i++) {
            View row = inner.getView(i, null, list);
            TextView index = (TextView) row.findViewById(R.id.carbrands_index);
            // The index text is visible only on the first brand of each letter, so a shared letter
            // shows as a bare name, as 本田 follows B宝马.
            rows.append(index.getVisibility() == View.VISIBLE ? index.getText() : "").append(((TextView) row.findViewById(R.id.carbrands_name)).getText()).append(' ');
        }
        assertEquals("A奥迪 B宝马 本田 D大众 F丰田 J吉利 ", rows.toString());

        View bar = brands.findViewById(R.id.qib);
        // Selection positions count the header as 0, so 大众 is 4 and 宝马 is 2; 'C' has no brand, so
        // the selection stays at 2 from the previous touch.
        touchLetter(list, bar, 'D');
        assertEquals(4, list.getSelectedItemPosition());
        touchLetter(list, bar, 'B');
        assertEquals(2, list.getSelectedItemPosition());
        touchLetter(list, bar, 'C');
        assertEquals(2, list.getSelectedItemPosition());
    }

    /** A hot brand opens the drawer on its own series; the header row around the grid opens nothing. */
    @Test
    public void hotBrandOpensItsSeriesAndTheHeaderRowNothing() throws Exception {
        CarBrandsActivity brands = start(CarBrandsActivity.class, new Intent());
        ListView list = (ListView) brands.findViewById(R.id.carbrands_content_list);
        TestApp.waitFor(() -> list.getAdapter() != null);
        DrawerLayout drawerLayout = (DrawerLayout) brands.findViewById(R.id.car_brands_drawerlayout);
        // Position 0 is the header row; it is clicked with a null view and must not open the
        // drawer.
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        // Frames are drawn anyway so that a drawer that did start opening would have finished
        // before the assertion.
        animate(brands.getWindow().getDecorView());
        assertFalse(drawerLayout.isDrawerOpen(Gravity.END));

        RecyclerView hot = (RecyclerView) brands.findViewById(R.id.head_carbrands_recycler);
        // The click goes to the recycler item that contains the 大众 label, not to the label itself.
        hot.findContainingItemView(shown(hot, "大众")).performClick();
        View drawer = brands.findViewById(R.id.car_select_recycler);
        TestApp.waitFor(() -> shown(drawer, "朗逸") != null);
        animate(brands.getWindow().getDecorView());
        assertTrue(drawerLayout.isDrawerOpen(Gravity.END));
    }

    /** A selection screen closed without a pick no longer hears the bus. */
    @Test
    public void closedSelectionScreensLeaveTheEventBus() {
        // setup runs create, start and resume; at that point each screen must be registered on the
        // default bus.
        for (Class<? extends Activity> type : Arrays.asList(CarBrandsActivity.class, CarForYearActivity.class, CarForOutActivity.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type).setup();
            assertTrue(EventBus.getDefault().isRegistered(c.get()));
            c.pause().stop().destroy();
            // The simple class name is the failure message, so the screen that stayed registered
            // is named.
            assertFalse(type.getSimpleName(), EventBus.getDefault().isRegistered(c.get()));
        }
    }

    /**
     * Builds the activity from the Intent, runs it to resumed, and records the controller for
     * tearDown.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    private static Intent next(Activity from, Class<?> expected) {
        // Click handlers may post their startActivity, so the looper is drained first;
        // getNextStartedActivity then consumes that Intent, so each call sees the next launch.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        // Comparing class names makes a wrong target fail here rather than later at a cast.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the choice list of a selection screen and taps the row with this name. */
    private static void pick(Activity screen, int recyclerId, String name) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(recyclerId);
        TestApp.waitFor(() -> shown(list, name) != null);
        // The tap goes to the item view that holds the label; idling afterwards lets the launch or
        // finish it posts run before next is called.
        list.findContainingItemView(find(list, name)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing text under root once the screen is laid out. */
    private static View shown(View root, String text) {
        // Recycler rows exist as children only after layout, so find would miss them without this
        // step.
        MyCarActivityTest.layout(root);
        return find(root, text);
    }

    /** Lets the screen animate for a second, drawing its frames as the display would. */
    private static void animate(View root) {
        // The decor view must already have a nonzero size, because Bitmap.createBitmap rejects a
        // zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Ten steps of 100 ms advance the main looper's clock by one second, drawing a frame after
        // each step.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            root.draw(canvas);
        }
    }

    /**
     * Touches the letter bar at the centre of a letter's slot, assuming the bar splits its height
     * into 26 equal rows from A to Z.
     */
    private static void touchLetter(ListView list, View bar, char letter) {
        MyCarActivityTest.layout(list);
        // For a bar 780 pixels high, 'D' is index 3, giving y = 780 × 3.5 / 26 = 105; 'A' gives
        // 15.
        float y = bar.getHeight() * (letter - 'A' + 0.5f) / 26;
        long now = SystemClock.uptimeMillis();
        // Down and up land at the same point and time, so the bar sees a complete tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        // Laying out again applies the selection change before the caller reads
        // getSelectedItemPosition.
        MyCarActivityTest.layout(list);
    }

}
