/*
 * Drives the call-for-help flow under Robolectric against a test server: AddCallInfoActivity with
 * its category grid, the photo call in CallContentFragment, the category call in
 * CallInfoListFragment, and the CallScanActivity matching screen. setUp registers two cars for a
 * fresh user. Tests post event 19 with a car to change the car a call is sent with. Sends happen
 * on the network, so results are polled with TestApp.waitFor: nextStarted waits for the next
 * screen and lastCall reads back what the server stored. Every controller is kept in opened and
 * torn down after each test.
 */
package com.ralvonia.calls;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvonia.TestApp;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.AddCallInfoActivity;
import com.ralvonia.app.activity.CallScanActivity;
import com.ralvonia.app.activity.MainActivity;
import com.ralvonia.app.activity.MyCarActivity;
import com.ralvonia.app.fragment.CallContentFragment;
import com.ralvonia.app.fragment.CallInfoListFragment;
import com.ralvonia.control.WhewView;
import com.ralvonia.entity.C_Cars;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.eventbus.EventBusUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.Callable;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calls for help: the call screen with the default car, the call with photos, the call by category, the matching screen. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /**
     * Builds 501 copies of one character by filling a char array and replacing its zero chars;
     * both send buttons reject this text with the over-limit message.
     */
    private static final String TOO_LONG = new String(new char[501]).replace('\0', '字');

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private UserBean user;
    /**
     * The second car, kept so tests can hand this exact object to the call screen through event
     * 19.
     */
    private C_Cars other;

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        user = TestApp.loginNewUser();
        // The first car is only registered on the server; the call screen opens showing this car's
        // brand and series names.
        addCar("B01", "S01");
        other = addCar("B02", "S03");
        // The names are set on the local object because event 19 passes this very object to the
        // screen, which builds its title from these fields.
        other.setC_Cars_brands_name("本田");
        other.setC_Cars_series_name("雅阁");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void callScreenShowsDefaultCarAndCategories() {
        AddCallInfoActivity call = openCall();
        assertEquals("大众 朗逸", text(call, R.id.tv_title));
        GridView grid = (GridView) call.findViewById(R.id.label_gridview);
        // The grid has six categories; position 0 is selected at the start and shows the photo
        // form, and the other positions tried here show the list form.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("图文求助", itemText(grid, 0).getText().toString());
        assertTrue(selected(grid, 0));
        assertFalse(selected(grid, 1));
        assertTrue(shown(call) instanceof CallContentFragment);

        // Position and id are both 1 and the view is null, because the click handler is tested by
        // position alone.
        grid.performItemClick(null, 1, 1);
        assertTrue(shown(call) instanceof CallInfoListFragment);
        assertTrue(selected(grid, 1));
        assertFalse(selected(grid, 0));
        grid.performItemClick(null, 5, 5);
        assertTrue(shown(call) instanceof CallInfoListFragment);
        grid.performItemClick(null, 0, 0);
        assertTrue(shown(call) instanceof CallContentFragment);

        assertEquals("换车", text(call, R.id.tv_right));
        call.findViewById(R.id.layout_right).performClick();
        assertEquals(MyCarActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        // A payload that is not a car must leave the title as it was; only a C_Cars payload
        // changes the car.
        EventBusUtil.post(19, "not a car");
        assertEquals("大众 朗逸", text(call, R.id.tv_title));
        EventBusUtil.post(19, other);
        assertEquals("本田 雅阁", text(call, R.id.tv_title));
    }

    @Test
    public void callWithPhotosLandsThenMatches() throws Exception {
        final AddCallInfoActivity call = openCall();
        View content = shown(call).getView();
        content.findViewById(R.id.sendInfo).performClick();
        // Sending with no photo is rejected before the text is checked, so this message comes
        // first even though the text is empty too.
        assertEquals("请选择图片后发布！", hud());

        content.findViewById(R.id.iv_photo2).performClick();
        Intent pick = shadowOf(call).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The first pick allows up to 3 photos and passes no default list, since none are chosen
        // yet.
        assertEquals(3, pick.getIntExtra("max_select_count", 0));
        assertNull(pick.getStringArrayListExtra("default_list"));
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(photo(), photo()));
        // Hands the picker's result back to the screen as if the user chose two files, under the
        // select_result key the screen reads.
        shadowOf(call).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
        content.findViewById(R.id.iv_photo1).performClick();
        // Opening the picker again passes the chosen paths back as default_list, so they show as
        // already picked.
        assertEquals(photos, shadowOf(call).getNextStartedActivity().getStringArrayListExtra("default_list"));

        EditText question = (EditText) content.findViewById(R.id.et_car_question);
        content.findViewById(R.id.sendInfo).performClick();
        assertEquals("请输入文字描述！", hud());
        question.setText(TOO_LONG);
        content.findViewById(R.id.sendInfo).performClick();
        assertEquals("超出文字限制！", hud());

        // The car changed after the form opened: the call goes out with the new one.
        EventBusUtil.post(19, other);
        question.setText("仪表盘故障灯亮了");
        content.findViewById(R.id.sendInfo).performClick();
        assertEquals(CallScanActivity.class.getName(), nextStarted(call).getComponent().getClassName());
        // This success toast uses a custom view, so its text is read from the view's R.id.text
        // field instead of the toast's plain text.
        assertEquals("发布成功！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        JsonObject landed = lastCall();
        // The photo form sends category F01, its text as the remark, and both photos as files.
        assertEquals("F01", landed.get("C_Call_fCate").getAsString());
        assertEquals("仪表盘故障灯亮了", landed.get("C_Call_remark").getAsString());
        assertEquals(other.getC_Cars_code(), landed.get("C_Cars_code").getAsString());
        assertEquals(2, landed.getAsJsonArray("Files").size());
    }

    @Test
    public void callByCategoryChecksAndLands() throws Exception {
        AddCallInfoActivity call = openCall();
        EventBusUtil.post(19, other);
        ((GridView) call.findViewById(R.id.label_gridview)).performItemClick(null, 1, 1);
        View form = shown(call).getView();
        final RecyclerView list = (RecyclerView) form.findViewById(R.id.call_info_recycler);
        // The sub-category rows load from the server, so the test polls until the adapter exists
        // and holds 3 rows.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
            }
        });
        // Robolectric gives the list no real layout pass, so an exact 480 by 800 measure and
        // layout makes it create its row views before getChildAt is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getChildCount());
        assertEquals("发动机异响", ((TextView) list.getChildAt(0).findViewById(R.id.publish_class_text)).getText().toString());

        EditText question = (EditText) form.findViewById(R.id.et_question);
        form.findViewById(R.id.sendinfo).performClick();
        assertEquals("请输入文字描述！", hud());
        question.setText(TOO_LONG);
        form.findViewById(R.id.sendinfo).performClick();
        assertEquals("超出文字限制！", hud());
        question.setText("刹车时有异响");
        form.findViewById(R.id.sendinfo).performClick();
        // Text alone is not enough here: at least one sub-category must be checked before sending.
        assertEquals("请选择二级条目后再点击发布！", hud());
        CheckBox first = (CheckBox) list.getChildAt(0).findViewById(R.id.publish_class_radio);
        // Row 0 is checked and then unchecked, so it must not go out; row 2 is then tapped before
        // row 1.
        first.performClick();
        first.performClick();
        ((CheckBox) list.getChildAt(2).findViewById(R.id.publish_class_radio)).performClick();
        ((CheckBox) list.getChildAt(1).findViewById(R.id.publish_class_radio)).performClick();

        form.findViewById(R.id.sendinfo).performClick();
        assertEquals(CallScanActivity.class.getName(), nextStarted(call).getComponent().getClassName());
        assertEquals("发布成功", hud());
        JsonObject landed = lastCall();
        assertEquals("F02", landed.get("C_Call_fCate").getAsString());
        assertEquals("刹车时有异响", landed.get("C_Call_remark").getAsString());
        assertEquals(other.getC_Cars_code(), landed.get("C_Cars_code").getAsString());
        JsonArray cats = landed.getAsJsonArray("Cats");
        // Only the two rows still checked land, and the landed order is F0202 then F0203.
        assertEquals(2, cats.size());
        assertEquals("F0202", cats.get(0).getAsJsonObject().get("C_Call_sCate").getAsString());
        assertEquals("F0203", cats.get(1).getAsJsonObject().get("C_Call_sCate").getAsString());
    }

    @Test
    public void matchingScreenTogglesRadarAndGoesHome() {
        // Built without an intent, since the matching screen needs no extras to start its radar.
        ActivityController<CallScanActivity> controller = Robolectric.buildActivity(CallScanActivity.class).setup();
        opened.add(controller);
        CallScanActivity scan = controller.get();
        assertEquals("匹配中", text(scan, R.id.tv_title));
        WhewView radar = (WhewView) scan.findViewById(R.id.wv);
        assertTrue(radar.isStarting());
        // Each tap on the user's photo toggles the radar, stopped then started again.
        scan.findViewById(R.id.my_photo).performClick();
        assertFalse(radar.isStarting());
        scan.findViewById(R.id.my_photo).performClick();
        assertTrue(radar.isStarting());

        scan.findViewById(R.id.checklist).performClick();
        assertTrue(scan.isFinishing());
        Intent home = shadowOf(scan).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Going home finishes this screen and starts MainActivity with index 10.
        assertEquals(10, home.getIntExtra("index", -1));
        assertTrue(MainActivity.firstFlag);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        opened.add(main);
        // Creating MainActivity clears the static firstFlag, which was true while the home intent
        // was only queued.
        assertFalse(MainActivity.firstFlag);
        assertEquals("互伴", ((TextView) main.get().findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Registers a car for the current user through the app's own HTTP client and fails the test
     * unless the server answers true, so later screens can load it.
     */
    private C_Cars addCar(String brand, String series) throws Exception {
        C_Cars car = new C_Cars();
        // A random code keeps each car unique, so the landed call can be matched to the right car
        // by code.
        car.setC_Cars_code(UUID.randomUUID().toString());
        car.setC_Userinfo_code(user.getC_Userinfo_code());
        car.setC_Cars_brands(brand);
        car.setC_Cars_series(series);
        assertEquals(Boolean.TRUE, HttpSet.httpSet(new Gson()).AddCarsInfo(car).execute().body());
        return car;
    }

    private AddCallInfoActivity openCall() {
        ActivityController<AddCallInfoActivity> controller = Robolectric.buildActivity(AddCallInfoActivity.class).setup();
        opened.add(controller);
        final AddCallInfoActivity call = controller.get();
        // waitFor throws a checked exception, and it is wrapped in an AssertionError so callers
        // such as callScreenShowsDefaultCarAndCategories need no throws clause.
        try {
            TestApp.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The screen adds its first fragment after setup, so the test waits until the
                    // container holds one.
                    return shown(call) != null;
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return call;
    }

    private static Fragment shown(AddCallInfoActivity call) {
        // Idling the main looper first runs pending fragment transactions, so the lookup sees the
        // fragment the last click asked for.
        shadowOf(Looper.getMainLooper()).idle();
        return call.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static TextView itemText(GridView grid, int position) {
        // Asks the adapter for a new item view with no view to reuse, because the grid is never
        // laid out; the new view shows the adapter's current selection.
        return (TextView) grid.getAdapter().getView(position, null, grid);
    }

    private static boolean selected(GridView grid, int position) {
        // An item counts as selected when its background was made from btn_normal_select.
        return shadowOf(itemText(grid, position).getBackground()).getCreatedFromResId() == R.drawable.btn_normal_select;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the latest progress message (SVProgressHUD). */
    private static String hud() {
        // Reads the HUD's message from the latest dialog: the first child of the content view,
        // then that child's first child, which is the TextView.
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private static Intent nextStarted(final Activity activity) throws Exception {
        // A one-element array lets the polling callback hand back the intent it found, since the
        // callback can only use final locals.
        final Intent[] next = new Intent[1];
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity takes the intent off the queue, so the intent is kept
                // here as soon as it appears.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static String photo() throws Exception {
        // Writes a few fixed bytes into a temporary file in the app's cache directory and returns
        // its absolute path, so the picker result holds a real file the call can upload.
        File file = File.createTempFile("call", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        }
        return file.getAbsolutePath();
    }

    /** The user's newest call as the stand-in keeps it. */
    private JsonObject lastCall() throws Exception {
        // The server address comes from the ralvonia.server system property, and the path ends
        // with this user's code.
        URL url = new URL(System.getProperty("ralvonia.server") + "/C_Call/GetMyCallInfo/" + user.getC_Userinfo_code());
        try (Scanner in = new Scanner(url.openStream(), StandardCharsets.UTF_8.name())) {
            // The "\A" delimiter makes Scanner return the whole response as one token, which is
            // parsed as a JSON array whose element 0 is read.
            return new JsonParser().parse(in.useDelimiter("\\A").next()).getAsJsonArray().get(0).getAsJsonObject();
        }
    }
}
