/*
 * Robolectric tests for the river circle screens, run against the server TestApp starts before
 * each test. Posts are seeded over the HTTP API with multipart parts, the way the app sends them.
 * Screens are then opened with open(), which records each controller in OPENED so closeAll can
 * shut them down after the test. The helpers read list rows by idling the main looper, scrolling,
 * and laying the window out at 480x800 so the row views exist. The author with a flower name is
 * cached in a static field, so only the first call to loginNamed draws a name from the server.
 */
package com.ralvonia.river;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvonia.TestApp;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.MyRiverActivity;
import com.ralvonia.app.circle.CircleMainActivity;
import com.ralvonia.app.circle.MyCarCircleActivity;
import com.ralvonia.app.circle.MyCircleNoticeActivity;
import com.ralvonia.app.circle.MyRiverCircleActivity;
import com.ralvonia.app.circle.rivercircle.CircledetailActivity;
import com.ralvonia.app.circle.rivercircle.LegendFragment;
import com.ralvonia.app.circle.rivercircle.LoveFragment;
import com.ralvonia.app.circle.rivercircle.NearbyFragment;
import com.ralvonia.app.circle.rivercircle.PublishcircleActivity;
import com.ralvonia.app.circle.rivercircle.PublishclassActivity;
import com.ralvonia.app.circle.rivercircle.RivecircleActivity;
import com.ralvonia.app.circle.rivercircle.RiverFragment;
import com.ralvonia.app.circle.rivercircle.SelectNameActivity;
import com.ralvonia.app.circle.rivercircle.entity.C_Anonymous;
import com.ralvonia.app.circle.rivercircle.entity.C_Anonymous_User;
import com.ralvonia.app.circle.rivercircle.entity.DynamicsEntity;
import com.ralvonia.app.databinding.AdapterRiverCircleBinding;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.http.HttpApi;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.GsonTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The river circle's four lists, publishing a post into them, and "my river". */
@RunWith(RobolectricTestRunner.class)
public class RiverListsTest {
    /** Flower names are few (six) and kept a day: one named author serves every test that needs one. */
    private static UserBean named;
    /**
     * Every activity built by open is kept here so closeAll can shut it down after the test; the
     * list is static because open and closeAll are static.
     */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @Before
    public void setUp() {
        // Each test expects a running server before any login or seed call.
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<?> c : OPENED) {
            // Follows the lifecycle order pause, then stop, then destroy, so each screen can
            // release what it holds.
            c.pause().stop().destroy();
        }
        // Clearing stops the next test from destroying these controllers a second time.
        OPENED.clear();
    }

    @Test
    public void listsRefreshPageAndSayNoMore() throws Exception {
        // A fresh user, so the posts seeded below are the newest ones this user can see.
        UserBean user = TestApp.loginNewUser();
        // Nearby asks with the device's fix (X longitude, Y latitude, millionths of a degree), nearest first.
        fix(LocationManager.GPS_PROVIDER, 116.397128, 39.916527);
        // The stored point is the device fix in millionths of a degree (116.397128 becomes
        // 116397128), so this post lies at distance zero.
        String here = seed(user, "Qc", "就在这里", new long[]{116397128L, 39916527L}, 0);
        // Same numbers with X and Y swapped, so this post lies far from the fix and must sort
        // after the one above.
        seed(user, "Qc", "坐标反了", new long[]{39916527L, 116397128L}, 0);
        for (int i = 0; i < 11; i++) {
            seed(user, "Jh", "江湖" + i, null, 0);
        }
        String legend = seed(user, "Cs", "传说一则", null, 0);
        String love = seed(user, "Qc", "情长一则", null, 0);
        RivecircleActivity circle = open(RivecircleActivity.class, null);
        XRecyclerView river = list(circle, RiverFragment.class);
        // The first page holds 10 rows, newest first, so the last seeded 江湖 post, number 10, is on
        // top.
        TestApp.waitFor(() -> rows(river) == 10);
        assertEquals("江湖10", content(river, 0));

        // Counted over the API before paging the screen, so the loop below knows when the list is
        // complete.
        int total = total(user);
        // A load-more that fails asks for the same page the next time.
        failedLoadMore(river);
        // Each pass waits for the row count to grow, so a page that never loads makes waitFor fail
        // instead of looping forever.
        while (rows(river) < total) {
            int before = rows(river);
            loadMore(river);
            TestApp.waitFor(() -> rows(river) > before);
        }
        // Row 10 is the eleventh newest row, which is the first post seeded.
        assertEquals("江湖0", content(river, 10));
        // Cleared so that the toast found next comes from this load-more and not from an earlier
        // one.
        ShadowToast.reset();
        loadMore(river);
        TestApp.waitFor(() -> toast("没有更多数据了"));
        assertEquals(total, rows(river));

        // A new post shows after a pull to refresh, which starts again from page 1.
        seed(user, "Jh", "江湖新帖", null, 0);
        // Turning refreshing on starts the pull-to-refresh load.
        river.setRefreshing(true);
        // Exactly 10 rows with the new post on top shows the list was replaced by page 1, not
        // extended by it.
        TestApp.waitFor(() -> rows(river) == 10 && "江湖新帖".equals(content(river, 0)));

        // Each tab lists its own category.
        XRecyclerView legends = list(circle, LegendFragment.class);
        TestApp.waitFor(() -> rows(legends) > 0);
        assertEquals(legend, code(legends, 0));
        // Switching tabs first lets the pager create the love tab's view, which list waits for.
        pager(circle).setCurrentItem(2);
        XRecyclerView loves = list(circle, LoveFragment.class);
        TestApp.waitFor(() -> rows(loves) > 0);
        assertEquals(love, code(loves, 0));
        pager(circle).setCurrentItem(3);
        XRecyclerView nearby = list(circle, NearbyFragment.class);
        TestApp.waitFor(() -> rows(nearby) > 0);
        // Nearest first: the post stored at the fix's own point comes before the one with swapped
        // coordinates.
        assertEquals(here, code(nearby, 0));
    }

    @Test
    public void publishFromTheCircleScreenLandsInTheLists() throws Exception {
        UserBean author = loginNamed();
        // This fix comes from the network provider, so the publish screen's location comes from
        // that provider in this test; the last assertions expect 121500000 and 31250000.
        fix(LocationManager.NETWORK_PROVIDER, 121.5, 31.25);
        RivecircleActivity circle = open(RivecircleActivity.class, null);
        XRecyclerView legends = list(circle, LegendFragment.class);
        // Opened first so the legend list is live when the post is sent, and its refresh can be
        // watched at the end.
        TestApp.waitFor(() -> legends.getAdapter() != null);

        CircleMainActivity main = open(CircleMainActivity.class, new Intent().putExtra("tabIndex", 1));
        main.findViewById(R.id.publish_circle).performClick();
        PublishcircleActivity publish = open(PublishcircleActivity.class, next(main, PublishcircleActivity.class));
        // The name label shows the flower name drawn in loginNamed.
        assertEquals("花名(" + author.getC_Anonymous_name() + ")", text(publish, R.id.publish_river_name));

        // Sending with nothing filled in is refused; content is checked before the category.
        publish.public_toolbar_button.performClick();
        assertTrue(toast("请输入内容"));
        ((EditText) publish.findViewById(R.id.publish_river_content)).setText("江湖夜雨十年灯");
        publish.public_toolbar_button.performClick();
        assertTrue(toast("请选择分类"));

        // The category from its screen.
        publish.findViewById(R.id.publish_river_class).performClick();
        // The request intent is kept so the chosen result can be handed back to the same request.
        Intent ask = next(publish, PublishclassActivity.class);
        PublishclassActivity classes = open(PublishclassActivity.class, ask);
        RecyclerView cates = (RecyclerView) classes.findViewById(R.id.publishclass_recycler);
        TestApp.waitFor(() -> cates.getAdapter() != null);
        // Layout makes the category rows exist before getChildAt reads them.
        layout(cates);
        assertEquals(3, cates.getAdapter().getItemCount());
        cates.getChildAt(1).performClick();
        assertTrue(classes.isFinishing());
        // Robolectric does not deliver activity results by itself, so the category screen's result
        // is passed to the publish screen by hand.
        shadowOf(publish).receiveResult(ask, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        assertEquals("传说", text(publish, R.id.publish_river_class));
        // No post goes out without a flower name.
        TestApp.loginNewUser();
        publish.public_toolbar_button.performClick();
        assertTrue(toast("请先选择花名"));
        loginNamed();

        // Photos as the selector delivers them: the add tile asks for at most 9.
        RecyclerView photos = (RecyclerView) publish.findViewById(R.id.publish_river_image);
        // The list is laid out so that its first child, the add tile, exists before it is clicked.
        layout(photos);
        photos.getChildAt(0).findViewById(R.id.adapter_publishcircle).performClick();
        Intent pick = next(publish, MultiImageSelectorActivity.class);
        assertEquals(9, pick.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        // Two temporary PNG paths in the selector's result extra, as the selector returns them.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(photo(), photo()))));
        // Two photos plus the add tile make three items.
        TestApp.waitFor(() -> photos.getAdapter().getItemCount() == 3);

        publish.findViewById(R.id.publish_river_name).performClick();
        SelectNameActivity names = open(SelectNameActivity.class, next(publish, SelectNameActivity.class));
        assertEquals("花名(" + author.getC_Anonymous_name() + ")", text(names, R.id.flower_name));

        // The send uses the fix, the category, the two photos and the author's flower name set
        // above.
        publish.public_toolbar_button.performClick();
        TestApp.waitFor(() -> publish.isFinishing());
        assertTrue(toast("发布成功"));
        TestApp.waitFor(() -> rows(legends) > 0 && "江湖夜雨十年灯".equals(content(legends, 0)));
        // Page 1 of the legend category, read back through the API; its first entry is expected to
        // be the post just sent.
        DynamicsEntity landed = api().getAllLegend(author.getC_Userinfo_code(), 1).toBlocking().first().get(0);
        assertEquals("江湖夜雨十年灯", landed.getC_Dynamics_content());
        assertEquals(author.getC_Anonymous_User_code(), landed.getC_Anonymous_user_code());
        assertEquals(author.getC_Anonymous_name(), landed.getC_Userinfo_name());
        assertEquals(2, landed.getFiles().size());
        // 121.5 degrees times one million gives 121500000, the same millionths scale that seed
        // uses.
        assertEquals(121500000, landed.getC_Dynamics_pointX());
        assertEquals(31250000, landed.getC_Dynamics_pointY());
    }

    @Test
    public void myRiverRowsOpenMyPostsAndNotices() throws Exception {
        UserBean author = loginNamed();
        MyRiverActivity mine = open(MyRiverActivity.class, null);
        assertEquals("我的伴在江湖", text(mine, R.id.tv_title));
        // rows, screens and types line up by index: each row click must start that screen with
        // that "type" extra.
        int[] rows = {R.id.layout_car_circle, R.id.layout_discuss, R.id.layout_circle_history, R.id.layout_river_thing, R.id.layout_river_history};
        Class<?>[] screens = {MyCarCircleActivity.class, MyCircleNoticeActivity.class, MyCircleNoticeActivity.class,
                MyRiverCircleActivity.class, MyCircleNoticeActivity.class};
        // -1 is also getIntExtra's default here, so it covers screens started with no "type" extra
        // at all.
        int[] types = {-1, 3, 1, -1, 2};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            assertEquals(types[i], next(mine, screens[i]).getIntExtra("type", -1));
        }

        // My river posts: mine only, newest first; deleting one from its detail takes it off this list.
        seed(TestApp.loginNewUser(), "Jh", "别人的帖", null, 0);
        UserManager.getInstance().saveUserBeanToSp(author);
        String older = seed(author, "Qc", "我的旧帖", null, 0);
        String newer = seed(author, "Jh", "我的新帖", null, 0);
        mine.findViewById(R.id.layout_river_thing).performClick();
        MyRiverCircleActivity posts = open(MyRiverCircleActivity.class, next(mine, MyRiverCircleActivity.class));
        assertEquals("我发布的江湖事", text(posts, R.id.public_toolbar_text));
        XRecyclerView list = (XRecyclerView) posts.findViewById(R.id.circle_swipe_target);
        // The expected row count comes from the API's first page, so posts left by other tests
        // cannot make it wrong.
        int total = api().getMyAllRiver(author.getC_Userinfo_code(), 1).toBlocking().first().size();
        TestApp.waitFor(() -> rows(list) == total);
        assertEquals(newer, code(list, 0));
        assertEquals(older, code(list, 1));

        tapRow(list, 0);
        Intent detail = next(posts, CircledetailActivity.class);
        // The my-river list opens the detail with type 5 and the post's code.
        assertEquals(5, detail.getIntExtra("type", 0));
        assertEquals(newer, detail.getStringExtra("entityCode"));
        RiverDetailTest.deletePost(open(CircledetailActivity.class, detail));
        // Deleting on the detail screen must shrink this list by one, leaving the older post on
        // top.
        TestApp.waitFor(() -> rows(list) == total - 1);
        assertEquals(older, code(list, 0));
    }

    @Test
    public void myRiverPostsAskAgainForAPageThatFailed() throws Exception {
        // A fresh user with 11 posts fills the first page of 10 and leaves one post for page 2.
        UserBean user = TestApp.loginNewUser();
        for (int i = 0; i < 11; i++) {
            seed(user, "Jh", "翻页" + i, null, 0);
        }
        XRecyclerView list = (XRecyclerView) open(MyRiverCircleActivity.class, null).findViewById(R.id.circle_swipe_target);
        TestApp.waitFor(() -> rows(list) == 10);
        // The first load-more fails; the next must ask for page 2 again, which brings in the
        // eleventh row, the oldest post, 翻页0.
        failedLoadMore(list);
        loadMore(list);
        TestApp.waitFor(() -> rows(list) == 11);
        assertEquals("翻页0", content(list, 10));
    }

    // ---------------------------------------------------------------- shared with RiverDetailTest

    /** The device's last known fix from one provider. */
    private static void fix(String provider, double longitude, double latitude) {
        // Robolectric's LocationManager shadow returns this fix as the provider's last known
        // location; the tests use the GPS provider for the nearby list and the network provider
        // for publishing.
        Location fix = new Location(provider);
        fix.setLongitude(longitude);
        fix.setLatitude(latitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(provider, fix);
    }

    static HttpApi api() {
        // An HttpApi built on GsonTool's object Gson; the tests use it for single results such as
        // the send, and also for some page reads.
        return HttpSet.httpSet(new GsonTool<Object>().getObjectGson());
    }

    static HttpApi listApi() {
        // The same HttpApi built on GsonTool's array Gson; seed and total read their list replies
        // through it.
        return HttpSet.httpSet(new GsonTool<Object>().getArrayGson());
    }

    /** The named author, logged in as the app saves a user. */
    static UserBean loginNamed() throws Exception {
        // Only the first call draws a flower name; later calls reuse the cached author.
        if (named == null) {
            UserBean user = TestApp.loginNewUser();
            C_Anonymous drawn = api().getNewc_Anonymous(user.getC_Userinfo_code()).toBlocking().first();
            // A state of false means the server had no name left to give, and the test fails with
            // that message.
            assertTrue("no flower name left", drawn.isState());
            C_Anonymous_User take = new C_Anonymous_User();
            take.setC_Anonymous_code(drawn.getC_Anonymous_code());
            take.setC_Userinfo_code(user.getC_Userinfo_code());
            // Ties the drawn name to the user on the server; the returned record carries the
            // user-name link code that posts are checked against.
            C_Anonymous_User held = api().saveOldFlower(take).toBlocking().first();
            assertTrue(held.isC_Anonymous_User_state());
            // Copied onto the bean so the screens that read the saved user show the name and send
            // the link code.
            user.setC_Anonymous_name(drawn.getC_Anonymous_name());
            user.setC_Anonymous_User_code(held.getC_Anonymous_User_code());
            named = user;
        }
        // Saved again on every call, because loginNewUser elsewhere replaces the saved user.
        UserManager.getInstance().saveLoginSuccess(true);
        UserManager.getInstance().saveUserBeanToSp(named);
        return named;
    }

    /** Posts as the app does (multipart) and returns the new post's code. */
    static String seed(UserBean user, String cate, String content, long[] xy, int photos) throws Exception {
        // Every text part is sent with the multipart/form-data type.
        MediaType text = MediaType.parse("multipart/form-data");
        // A LinkedHashMap keeps the parts in insertion order: content, category, user, then the
        // optional point and the photos.
        Map<String, RequestBody> params = new LinkedHashMap<>();
        params.put("C_Dynamics_content", RequestBody.create(text, content));
        params.put("C_Dynamics_cate", RequestBody.create(text, cate));
        params.put("C_Userinfo_code", RequestBody.create(text, user.getC_Userinfo_code()));
        // With xy null no point is sent; xy[0] is X (longitude) and xy[1] is Y (latitude), both in
        // millionths of a degree.
        if (xy != null) {
            params.put("C_Dynamics_pointX", RequestBody.create(text, String.valueOf(xy[0])));
            params.put("C_Dynamics_pointY", RequestBody.create(text, String.valueOf(xy[1])));
        }
        for (int i = 0; i < photos; i++) {
            String name = UUID.randomUUID() + ".png";
            // When used as a part name, the key closes the name quote and adds a filename, so for
            // x.png the part header reads name="x.png"; filename="x.png".
            params.put(name + "\"; filename=\"" + name, RequestBody.create(MediaType.parse("image/png"), new File(photo())));
        }
        assertTrue(api().sendRiverCircle(params).toBlocking().first());
        // The new post is taken as the first row of the user's first page, which the my-river test
        // shows is ordered newest first.
        return listApi().getMyAllRiver(user.getC_Userinfo_code(), 1).toBlocking().first().get(0).getC_Dynamics_code();
    }

    /** How many 江湖 posts the stand-in holds. */
    private static int total(UserBean viewer) {
        // Pages are read until one holds fewer than 10 posts: with 11 posts, page 1 gives 10 and
        // page 2 gives 1, so the total is 11; with exactly 20, an empty page 3 ends the loop.
        int n = 0;
        for (int page = 1; ; page++) {
            int got = listApi().getAllDynamics(viewer.getC_Userinfo_code(), page).toBlocking().first().size();
            n += got;
            if (got < 10) {
                return n;
            }
        }
    }

    static String photo() throws Exception {
        // A real 4x4 black RGB PNG written in the app's cache dir, so code that reads the file
        // finds a valid image.
        File file = File.createTempFile("river", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so its views and first
        // requests already exist when this returns.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(c);
        return c.get();
    }

    /** The next activity started from one, checked to be of the given screen. */
    static Intent next(Activity from, Class<?> screen) {
        // Idling first runs any posted work that starts the next activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A missing start compares null with the class name, so it fails here with a clear message
        // instead of a NullPointerException.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    static ViewPager pager(FragmentActivity a) {
        return (ViewPager) a.findViewById(R.id.carcircle_viewpager);
    }

    static XRecyclerView list(FragmentActivity a, Class<? extends Fragment> tab) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable; when several
        // fragments match, the last one with a view wins.
        Fragment[] found = new Fragment[1];
        TestApp.waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return (XRecyclerView) found[0].getView().findViewById(R.id.circle_swipe_target);
    }

    /** Rows of a river list (the list's own items, without refresh header and footer). */
    static int rows(XRecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // The 2 taken off is the refresh header and the load-more footer that the adapter counts;
        // no adapter yet counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 2;
    }

    /** The view of row i, scrolled into view and laid out. */
    static View row(XRecyclerView list, int i) {
        // Adapter position i + 1, because position 0 is the refresh header.
        list.scrollToPosition(i + 1);
        // Scrolling only asks for a layout, so one is run here before the view holder is looked
        // up.
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i + 1);
        assertNotNull("no row " + i, holder);
        return holder.itemView;
    }

    static String content(XRecyclerView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.car_circle_content)).getText().toString();
    }

    static String code(XRecyclerView list, int i) {
        // The post code comes from the row's data-binding entity, because the row does not show it
        // as text.
        return DataBindingUtil.<AdapterRiverCircleBinding>getBinding(row(list, i)).getDynamicsEntity().getC_Dynamics_code();
    }

    static void tapRow(XRecyclerView list, int i) {
        row(list, i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the list come to rest with its end in view, as a user's fling to the bottom does. */
    static void loadMore(XRecyclerView list) {
        // The last adapter position is the footer, so this brings the end of the list into view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        // Calls the idle scroll-state callback directly, as happens when a user's fling comes to
        // rest; this is the point at which the list checks whether to load more.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** A load-more that fails as without network: the stand-in's address points at a closed port for its request. */
    static void failedLoadMore(XRecyclerView list) throws Exception {
        // Cleared first so that the wait below sees the error toast from this load and not an
        // older one.
        ShadowToast.reset();
        // The load-more is started while TestApp's unreachable wrapper is in effect, so its
        // request fails.
        TestApp.unreachable(() -> {
            loadMore(list);
            return null;
        });
        TestApp.waitFor(() -> toast("网络连接异常"));
    }

    static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        // A fixed 480x800 window is enough for rows to be created and placed.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean toast(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Toasts with a custom view are matched by any visible text under their view; plain
            // text toasts are checked by ShadowToast below.
            if (t.getView() != null && texts(t.getView()).contains(text)) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }

    /** Every text shown under a view, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Only the TextView's own visibility is checked, so the text of a visible TextView inside
        // a hidden group is still collected.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}
