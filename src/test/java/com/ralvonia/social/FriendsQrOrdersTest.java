/*
 * Robolectric tests for friend search and friend requests, the user's QR code and the scanner, and
 * the two order screens, run against the server TestApp starts. Screens are opened with the
 * instance method open, which points the given intent at the activity class and keeps its
 * controller so tearDown can shut it down. Logins for checks are made directly over HttpSet with a
 * Gson that uses MyDeserializerObject for UserBean. The scanner test feeds hand-built NV21 preview
 * frames to the shadow camera, and the order test fills the list screen through its private
 * fields.
 */
package com.ralvonia.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralvonia.TestApp;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.AddFriendActivity;
import com.ralvonia.app.activity.MyOrderActivity;
import com.ralvonia.app.activity.QRCodeActivity;
import com.ralvonia.app.activity.VerifyFriendActivity;
import com.ralvonia.app.order.Orderform_Activity;
import com.ralvonia.app.order.entity.OrderformEntity;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.entity.SearchUserInfoModel;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.MyDeserializerObject;
import com.ralvonia.tools.UIUtil;
import com.ralvonia.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a friend, my QR code and the scanner, and the order screens. */
@RunWith(RobolectricTestRunner.class)
public class FriendsQrOrdersTest {
    /**
     * Not cleared in tearDown: JUnit creates a new test instance for each test, so each test
     * starts with an empty list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void searchingAUserAndSendingAFriendRequest() throws Exception {
        UserBean other = TestApp.loginNewUser();
        // Logged in last, so the screens act as this user while other is the one searched for.
        UserBean me = TestApp.loginNewUser();
        AddFriendActivity add = open(AddFriendActivity.class, new Intent());
        assertEquals("添加伙伴", title(add));
        ListView results = (ListView) add.findViewById(R.id.lv_search_result);
        View empty = add.findViewById(R.id.tv_search_empty);

        // Input made only of spaces counts as empty and is refused before any search is sent.
        search(add, "  ");
        assertEquals("请输入手机号或昵称", ShadowToast.getTextOfLatestToast());
        // nanoTime makes the text unique, so no user can match and the empty view must show.
        search(add, "无此人" + System.nanoTime());
        TestApp.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, results.getAdapter().getCount());

        // Searching by phone and by name must each find the other user and hide the empty view.
        for (String text : Arrays.asList(other.getC_Userinfo_phone(), other.getC_Userinfo_name())) {
            search(add, text);
            TestApp.waitFor(() -> indexOf(results, other) >= 0);
            assertEquals(View.GONE, empty.getVisibility());
        }
        // The row is built straight from the adapter, so no layout pass is needed to read its
        // labels.
        View row = results.getAdapter().getView(indexOf(results, other), null, results);
        assertEquals(other.getC_Userinfo_name(), ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(other.getC_Userinfo_phone(), ((TextView) row.findViewById(R.id.tv_user_phone)).getText().toString());

        // The found user opens the verification, whose send makes the request on the server.
        int at = indexOf(results, other);
        results.performItemClick(row, at, at);
        // The found user's row starts the verification screen, which is then opened from that
        // intent.
        VerifyFriendActivity verify = open(VerifyFriendActivity.class, shadowOf(add).getNextStartedActivity());
        assertEquals("好友验证", title(verify));
        assertEquals(other.getC_Userinfo_name(), ((TextView) verify.findViewById(R.id.tv_verify_name)).getText().toString());
        verify.public_toolbar_button.performClick();
        TestApp.waitFor(() -> "好友申请已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(verify.isFinishing());

        // A request to oneself is refused by the server and the screen stays.
        search(add, me.getC_Userinfo_phone());
        TestApp.waitFor(() -> indexOf(results, me) >= 0);
        at = indexOf(results, me);
        // Searching for one's own phone number, then sending a request to oneself.
        results.performItemClick(null, at, at);
        VerifyFriendActivity self = open(VerifyFriendActivity.class, shadowOf(add).getNextStartedActivity());
        self.public_toolbar_button.performClick();
        // The server refuses a request to oneself: the failure toast shows and the screen stays
        // open.
        TestApp.waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(self.isFinishing());
    }

    @Test
    public void myQrCodeHoldsMyUserCodeAndNeedsALogin() throws Exception {
        UserBean me = TestApp.loginNewUser();
        QRCodeActivity qr = open(QRCodeActivity.class, new Intent());
        assertEquals("我的二维码", title(qr));
        assertEquals(me.getC_Userinfo_name(), ((TextView) qr.findViewById(R.id.tv_qr_name)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // The bitmap is 240 dp wide, converted to pixels with the app's dip2px.
        assertEquals(UIUtil.dip2px(qr, 240), code.getWidth());
        // The pixels are read back and decoded, so the test checks the code's content, not only
        // that an image is shown.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        // The image is a pure code (no camera noise): the reader is told so, as the plain search misses some perfect images.
        Map<DecodeHintType, Object> pure = Collections.<DecodeHintType, Object>singletonMap(DecodeHintType.PURE_BARCODE, true);
        assertEquals(me.getC_Userinfo_code(), new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), pure).getText());

        // With no saved user the screen shows a login toast and leaves the image empty.
        UserManager.getInstance().deleteUserFormSp();
        QRCodeActivity none = open(QRCodeActivity.class, new Intent());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) none.findViewById(R.id.iv_qr_code)).getDrawable());
    }

    @Test
    public void scanningAPreviewFrameReturnsTheCodesText() throws Exception {
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity scan = controller.get();
        // The scanner's camera is read from its private field so preview frames can be pushed into
        // it.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 uses one luma byte per pixel plus half as many chroma bytes: a 640x480 preview
        // needs 640*480*3/2 = 460800 bytes.
        byte[] blank = new byte[size.width * size.height * 3 / 2];
        // All 0x80 gives a flat grey frame with no code in it, so the scanner must stay open.
        Arrays.fill(blank, (byte) 0x80);
        shadowOf(camera).invokePreviewCallback(blank);
        assertFalse(scan.isFinishing());

        String text = "ralvonia:13800138000";
        shadowOf(camera).invokePreviewCallback(nv21(text, size.width, size.height));
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(text, shadowOf(scan).getResultIntent().getStringExtra(CaptureActivity.RESULT));
        // Pausing must release the camera.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        controller.stop().destroy();
    }

    @Test
    public void orderButtonRegistersItsDemoUserAndOrderListBindsItsRows() throws Exception {
        // Give the demo user another password first, so only the button's request can set it back.
        UserBean demo = new UserBean();
        demo.setC_Userinfo_phone("13800000000");
        demo.setC_Userinfo_password("other");
        // Registering the demo phone with a different password means the login below gives state 2
        // until the button's own request sets the password back, after which it gives 1.
        HttpSet.httpSet(new GsonBuilder().create()).register(demo).execute();
        assertEquals(2, login("13800000000", "PASSWORD_PLACEHOLDER").getState());

        MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
        assertEquals("我的订单", ((TextView) orders.findViewById(R.id.tv_title)).getText().toString());
        orders.findViewById(R.id.button).performClick();
        TestApp.waitFor(() -> login("13800000000", "PASSWORD_PLACEHOLDER").getState() == 1);
        assertEquals("demo_user", login("13800000000", "PASSWORD_PLACEHOLDER").getC_Userinfo_name());
        orders.findViewById(R.id.layout_left).performClick();
        assertTrue(orders.isFinishing());

        Orderform_Activity form = open(Orderform_Activity.class, new Intent());
        assertEquals("订单", title(form));
        RecyclerView list = (RecyclerView) form.findViewById(R.id.order_recycler);
        // An empty list still counts the refresh header and footer.
        assertEquals(2, list.getAdapter().getItemCount()); // refresh header and footer, no orders
        OrderformEntity order = new OrderformEntity();
        order.setName("更换机油");
        order.setPrice("¥199");
        order.setRepairname("城东维修店");
        order.setType("待付款");
        // The order is added straight into the screen's private list, and its adapter is told the
        // data changed.
        ReflectionHelpers.<ArrayList<OrderformEntity>>getField(form, "orderformEntities").add(order);
        ReflectionHelpers.<RecyclerView.Adapter<?>>getField(form, "adapter").notifyDataSetChanged();
        layout(list);
        // Header, one order and footer make three.
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 1 is the first order, because position 0 is the header.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(Arrays.asList("更换机油", "¥199", "城东维修店", "待付款"), texts(row));
        // Only a fresh layout follows, with no notify call; the row must still show the new price.
        order.setPrice("¥99");
        layout(list);
        assertEquals("¥99", texts(list.findViewHolderForAdapterPosition(1).itemView).get(1));
    }

    private static void search(AddFriendActivity add, String text) {
        ((EditText) add.findViewById(R.id.et_friend_search)).setText(text);
        // The search runs on a click of the search label, not on each change to the text.
        add.findViewById(R.id.tv_friend_search).performClick();
    }

    private static int indexOf(ListView results, UserBean user) {
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            // Rows are matched by user code; -1 means the user is not in the results.
            if (user.getC_Userinfo_code().equals(((SearchUserInfoModel) results.getAdapter().getItem(i)).getC_Userinfo_code())) {
                return i;
            }
        }
        return -1;
    }

    private static UserBean login(String phone, String password) {
        // Logs in without the screens; the first reply is taken with a blocking call.
        return HttpSet.httpSet(new GsonBuilder().registerTypeAdapter(UserBean.class, new MyDeserializerObject<UserBean>()).create())
                .getUser(phone, password).toBlocking().first();
    }

    /** A camera preview frame (NV21) showing a QR code of text on white. */
    private static byte[] nv21(String text, int width, int height) throws Exception {
        // A square code as tall as the frame; it is centred horizontally and takes every row.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
        byte[] frame = new byte[width * height * 3 / 2];
        // The 0x80 fill leaves the chroma bytes after the luma plane at the neutral value, so the
        // frame has no colour.
        Arrays.fill(frame, (byte) 0x80);
        // Centres the code: for a 640x480 frame with a 480-wide matrix, left is 80.
        int left = (width - matrix.getWidth()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = x - left;
                boolean dark = mx >= 0 && mx < matrix.getWidth() && y < matrix.getHeight() && matrix.get(mx, y);
                // 0x10 and 0xEB are the darkest and brightest luma of video-range YUV, so dark
                // modules lie on a white ground.
                frame[y * width + x] = (byte) (dark ? 0x10 : 0xEB);
            }
        }
        return frame;
    }

    private static List<String> texts(View row) {
        List<String> out = new ArrayList<>();
        collect(row, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // This walk also collects text from hidden TextViews and stops at each TextView found.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        // A root that has already been laid out keeps its size; before the first layout, 480x800
        // is used.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.public_toolbar_text)).getText().toString();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // The intent is pointed at the class, so callers may pass a bare Intent; it must not be
        // null.
        intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }
}
