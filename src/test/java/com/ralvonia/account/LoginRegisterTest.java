/*
 * Drives the login, two-step registration and password-recovery screens under Robolectric against
 * the test server. Each validation message is checked in the order the screens test their fields,
 * and the server's state is then checked through direct login calls. Every activity is built
 * through start, which records its controller in opened so that tearDown can close it. Helpers
 * read toasts, the progress dialog's text (hud), the last SMS code from the log and dialog widgets
 * found by walking view trees. The main looper is idled by hand, and idle advances the clock by
 * whole seconds for the 60-second code countdown.
 */
package com.ralvonia.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.ralvonia.TestApp;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.FindPassActivity;
import com.ralvonia.app.activity.JobClassActivity;
import com.ralvonia.app.activity.LoginActivity;
import com.ralvonia.app.activity.MainActivity;
import com.ralvonia.app.activity.RegisterFirstActivity;
import com.ralvonia.app.activity.RegisterSecondActivity;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.C_Cars;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.DateUtils;
import com.ralvonia.tools.MyDeserializerObject;
import com.ralvonia.tools.Utils;
import com.soundcloud.android.crop.Crop;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Logging in, the two registration steps and finding a lost password. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {
    /**
     * Controllers of every activity made through start during one test, in creation order;
     * tearDown takes each one through pause, stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestApp.startServer();
        // Each test starts logged out with no stored user, whatever an earlier test left in
        // UserManager's preferences.
        UserManager.getInstance().saveLoginSuccess(false);
        UserManager.getInstance().deleteUserFormSp();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void loginChecksInputThenOpensMainAndRemembersTheUser() throws Exception {
        UserBean user = TestApp.loginNewUser();
        // The user exists on the server, but the login flag is cleared so that LoginActivity shows
        // its form instead of forwarding to MainActivity; the last check in this test covers that
        // forwarding.
        UserManager.getInstance().saveLoginSuccess(false);
        LoginActivity login = start(opened, LoginActivity.class, new Intent());
        // Nothing was started during setup, so the login form stays on screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        // started() takes the next queued launch off the queue, so each click is checked against
        // its own launch only.
        click(login, R.id.register);
        assertEquals(RegisterFirstActivity.class.getName(), started(login));
        click(login, R.id.forget_pass);
        assertEquals(FindPassActivity.class.getName(), started(login));
        String[] platforms = {"QQ", "新浪微博", "微信"};
        int[] buttons = {R.id.qqlogin, R.id.weibologin, R.id.weixinlogin};
        // Each third-party button only shows a toast saying it is unavailable; showedCustomToast
        // matches the text in the toast's R.id.text view.
        for (int i = 0; i < 3; i++) {
            login.findViewById(buttons[i]).performClick();
            assertTrue(ShadowToast.showedCustomToast(platforms[i] + "登录不可用", R.id.text));
        }

        // Validation stops at the first failing field: the phone is checked before the password,
        // so the empty password is not reported here.
        type(login, R.id.tel, "2380013800");
        press(login.findViewById(R.id.loginBtn), "手机号码格式不正确");
        type(login, R.id.tel, user.getC_Userinfo_phone());
        // The phone-format error shows in the progress dialog, which press reads, while the
        // empty-password and short-password errors come as toasts.
        click(login, R.id.loginBtn);
        assertTrue(ShadowToast.showedCustomToast("请输入密码", R.id.text));
        type(login, R.id.password_edit, "12345");
        click(login, R.id.loginBtn);
        assertTrue(ShadowToast.showedCustomToast("密码长度不能少于6位", R.id.text));
        // A well-formed but wrong password reaches the server. The rejection arrives
        // asynchronously, hence waitFor, and it leaves the login flag false.
        type(login, R.id.password_edit, "654321");
        click(login, R.id.loginBtn);
        TestApp.waitFor(() -> "用户名不存在或密码错误！".equals(hud()));
        assertFalse(UserManager.getInstance().isLoginSuccess());

        type(login, R.id.password_edit, "123456");
        click(login, R.id.loginBtn);
        // next waits until the login answer has started MainActivity, which is asked to open tab 2
        // through the "index" extra.
        Intent main = next(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("index", -1));
        assertTrue(ShadowToast.showedCustomToast("登录成功！", R.id.text));
        assertTrue(UserManager.getInstance().isLoginSuccess());
        // The saved user matches the server's record by C_Userinfo_code.
        assertEquals(user.getC_Userinfo_code(), UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());

        // With the flag now set, a fresh LoginActivity forwards to MainActivity during setup.
        LoginActivity again = start(opened, LoginActivity.class, new Intent());
        assertEquals(MainActivity.class.getName(), started(again));
    }

    @Test
    public void registerStepOneChecksPhoneCodeAndPasswordThenOpensStepTwo() throws Exception {
        RegisterFirstActivity first = start(opened, RegisterFirstActivity.class, new Intent());
        TextView send = (TextView) first.findViewById(R.id.bt_send_code);
        View nextStep = first.findViewById(R.id.btn_next_step);
        // An 11-digit number can still fail the format check; it is rejected before any code is
        // sent.
        type(first, R.id.tv_phone, "12345678901");
        press(send, "手机号码格式不正确");

        String phone = TestApp.newPhone();
        type(first, R.id.tv_phone, phone);
        // After one idle second the label still reads 60s, and the button no longer takes clicks
        // while the countdown runs.
        send.performClick();
        idle(1);
        assertEquals("60s", send.getText().toString());
        assertFalse(send.isClickable());
        // The code is read back from the log written by the SMS sending code.
        String code = smsCode();
        press(nextStep, "请输入验证码");
        // The code is compared with the sent one only after the password checks pass. A wrong code
        // therefore produces 请输入密码 first, and 验证码错误 only once the password is valid.
        type(first, R.id.tv_code, wrong(code));
        press(nextStep, "请输入密码");
        type(first, R.id.tv_password, "abc12");
        press(nextStep, "密码长度不能少于6位");
        type(first, R.id.tv_password, "abc123");
        press(nextStep, "验证码错误");
        assertNull(shadowOf(first).getNextStartedActivity());

        // 61 seconds run the countdown out: the label comes back and the button is clickable
        // again. The resend produces a new code, which smsCode reads again.
        idle(61);
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());
        send.performClick();
        idle(1);
        assertEquals("60s", send.getText().toString());
        type(first, R.id.tv_code, smsCode());
        nextStep.performClick();
        // Step two receives the partial user as the "userBean" parcelable, with the password
        // already MD5-hashed.
        Intent second = next(first);
        assertEquals(RegisterSecondActivity.class.getName(), second.getComponent().getClassName());
        UserBean user = second.getParcelableExtra("userBean");
        assertEquals(phone, user.getC_Userinfo_phone());
        assertEquals(phone, user.getC_Userinfo_loginID());
        assertEquals(Utils.getMD5("abc123"), user.getC_Userinfo_password());
    }

    @Test
    public void registerStepTwoChecksTheProfileUploadsThePhotoAndRegisters() throws Exception {
        String phone = TestApp.newPhone();
        // Starts step two directly, with the user that step one would hand over.
        RegisterSecondActivity second = startStepTwo(phone, Utils.getMD5("abc123"));
        View ensure = second.findViewById(R.id.btn_ensure);
        // The profile is checked field by field in this order: nickname, sex, birthday, trade.
        // Each press reports only the first missing field.
        press(ensure, "请输入昵称！");
        type(second, R.id.tv_nickname, "新车主");
        press(ensure, "请选择性别！");
        click(second, R.id.layout_select_sex);
        // The sex picker has one wheel; value 1 shows 女.
        choose(1);
        assertEquals("女", text(second, R.id.tv_selexct_sex));
        press(ensure, "请选择出生年月！");
        // A leap day offered by the picker is a birthday like any other.
        click(second, R.id.tbxBirthday);
        choose(2000, 2, 29);
        assertEquals("2000-02-29", text(second, R.id.tbxBirthday));
        press(ensure, "请选择行业！");

        click(second, R.id.labelHangye);
        // The trade answer is kept so the failing registrations below can replay it.
        Intent trade = pickTrade(opened, second, 1);
        assertEquals("金融", text(second, R.id.labelHangye));

        click(second, R.id.iv_head_img);
        // Tapping the head image opens the album pick; pickPhoto answers it and returns the crop
        // request that follows.
        IntentForResult crop = pickPhoto(second);
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(second).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        // Written after the preview: ImageView decoding a file needs java.io opened to Robolectric on JDK 17.
        png(new File(output.getPath()));

        // Drops launches still queued from earlier steps, so next() returns the launch that the
        // ensure press causes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ensure.performClick();
        Intent main = next(second);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Every dialog shown is searched, because the later 注册成功！ message replaces the upload
        // message as the latest dialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> "头像上传成功！".equals(hud(d))));
        assertEquals("注册成功！", hud());
        assertTrue(UserManager.getInstance().isLoginSuccess());
        UserBean saved = login(phone, "abc123");
        assertEquals(saved.getC_Userinfo_code(), UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
        // State 1 means a successful login. Choice 1 (女) is stored as sex false, and the trade is
        // stored as an id rather than the label 金融.
        assertEquals("1 新车主 false 4b6f0c1e-2a57-4d0b-9d7e-0f3c5e2a1b01", saved.getState() + " " + saved.getC_Userinfo_name()
                + " " + saved.isC_Userinfo_sex() + " " + saved.getC_Userinfo_trade());
        // The birthday is stored in the format DateUtils.getJsonDate2 produces.
        assertEquals(DateUtils.getJsonDate2("2000-02-29"), saved.getC_Userinfo_birthday());
        assertNotNull(saved.getC_Userinfo_photo());

        // The same phone again is taken (State 2); the stand-in fails a user without password (State 3).
        String[] phones = {phone, TestApp.newPhone()}, answers = {"账户已存在！", "注册失败！"};
        for (int i = 0; i < 2; i++) {
            RegisterSecondActivity again = startStepTwo(phones[i], i == 0 ? Utils.getMD5("abc123") : null);
            fillNameSexBirthday(again);
            // fillNameSexBirthday left the trade request open. The earlier trade answer is fed
            // back to it, under RESULT_CANCELED, instead of running JobClassActivity again.
            shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_CANCELED, trade);
            click(again, R.id.btn_ensure);
            // Copied into a local variable because the lambda cannot capture the changing loop
            // index.
            String answer = answers[i];
            TestApp.waitFor(() -> answer.equals(hud()));
            // A failed registration does not open MainActivity.
            assertNull(shadowOf(again).getNextStartedActivity());
        }
    }

    @Test
    public void registerStepTwoGoesOnToMainWhenTheCarCannotBeSent() throws Exception {
        RegisterSecondActivity second = startStepTwo(TestApp.newPhone(), Utils.getMD5("abc123"));
        fillNameSexBirthday(second);
        pickTrade(opened, second, 1);
        // A C_Cars posted on the default EventBus gives the screen a car to send after
        // registering.
        C_Cars car = new C_Cars();
        car.setC_Cars_brands_name("大众");
        EventBus.getDefault().post(car);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(second, R.id.btn_ensure);
        // Registered, the user's car then finds no server; the user goes on all the same.
        assertEquals(MainActivity.class.getName(), TestApp.unreachable(() -> next(second)).getComponent().getClassName());
    }

    @Test
    public void findPasswordChecksInputAndCodeThenTheNewPasswordLogsIn() throws Exception {
        UserBean user = TestApp.loginNewUser();
        String phone = user.getC_Userinfo_phone();
        FindPassActivity find = start(opened, FindPassActivity.class, new Intent());
        View ensure = find.findViewById(R.id.btn_ensure);
        press(ensure, "请输入手机号码");
        type(find, R.id.tv_phone, phone);
        click(find, R.id.bt_send_code);
        // idle(0) runs only the tasks already due, without moving the clock.
        idle(0);
        assertEquals("60s", text(find, R.id.bt_send_code));
        String code = smsCode();
        press(ensure, "请输入验证码");
        type(find, R.id.tv_code, wrong(code));
        // The order of checks is: phone, code present, new password present, password length,
        // confirmation match, and only then whether the code is right.
        press(ensure, "请输入新密码！");
        type(find, R.id.tv_password, "abc12");
        press(ensure, "密码长度不能少于6位");
        type(find, R.id.tv_password, "abc123");
        type(find, R.id.tv_agin_password, "abc124");
        press(ensure, "两次新密码输入的不一致！");
        type(find, R.id.tv_agin_password, "abc123");
        press(ensure, "验证码错误");
        // The rejected attempts leave the old password working, so state 1 is still returned.
        assertEquals(1, login(phone, "123456").getState());

        type(find, R.id.tv_code, code);
        ensure.performClick();
        TestApp.waitFor(() -> "修改密码成功!".equals(hud()));
        // The screen stays open right after the success message and finishes only after one more
        // second of looper time.
        assertFalse(find.isFinishing());
        idle(1);
        assertTrue(find.isFinishing());
        assertEquals(1, login(phone, "abc123").getState());
        // State 2 is the answer for a wrong password, the same case the login screen reports as
        // 用户名不存在或密码错误！.
        assertEquals(2, login(phone, "123456").getState());
    }

    /**
     * Builds an activity and takes it through setup. An intent with no component is given one that
     * names type, while intents taken from a startActivityForResult already name theirs. The
     * controller is added to the list the caller passes, so static callers can share this helper.
     */
    static <T extends Activity> T start(List<ActivityController<?>> opened, Class<T> type, Intent intent) {
        if (intent.getComponent() == null) {
            intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }


    /** Fills 车主, 男 and 1990-05-07, then opens the trade list. */
    private void fillNameSexBirthday(RegisterSecondActivity second) {
        // Leaves the trade request open; the caller answers it, either through pickTrade or
        // through receiveResult.
        type(second, R.id.tv_nickname, "车主");
        click(second, R.id.layout_select_sex);
        choose(0);
        click(second, R.id.imgBirthday);
        choose(1990, 5, 7);
        click(second, R.id.labelHangye);
    }

    /**
     * Starts step two as step one would, with a user that holds only the phone, the login id and
     * the given hash; a null md5 produces a user without a password.
     */
    private RegisterSecondActivity startStepTwo(String phone, String md5) {
        UserBean user = new UserBean();
        user.setC_Userinfo_phone(phone);
        user.setC_Userinfo_loginID(phone);
        user.setC_Userinfo_password(md5);
        return start(opened, RegisterSecondActivity.class, new Intent().putExtra("userBean", user));
    }

    /**
     * Calls the server's login directly and blocks for its first answer. The password is
     * MD5-hashed, as step one's assertion shows the app sends it.
     */
    static UserBean login(String phone, String password) {
        return HttpSet.httpSet(new GsonBuilder().registerTypeAdapter(UserBean.class, new MyDeserializerObject<UserBean>()).create())
                .getUser(phone, Utils.getMD5(password)).toBlocking().first();
    }

    /** Picks the trade at position on the JobClassActivity the screen opened; hands back and returns its answer. */
    static Intent pickTrade(List<ActivityController<?>> opened, Activity screen, int position) throws Exception {
        // Takes the next launch started for a result, which must be JobClassActivity.
        IntentForResult toJobs = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(JobClassActivity.class.getName(), toJobs.intent.getComponent().getClassName());
        JobClassActivity jobs = start(opened, JobClassActivity.class, toJobs.intent);
        ListView list = (ListView) jobs.findViewById(R.id.label_listview);
        // The list's adapter appears only once the trade list has arrived, so the test waits for
        // it.
        TestApp.waitFor(() -> list.getAdapter() != null);
        // Clicks the row with no view, using the position as both the position and the id.
        list.performItemClick(null, position, position);
        assertTrue(jobs.isFinishing());
        // The result is handed back by hand, together with the original request intent, which
        // receiveResult uses to find the matching request code.
        shadowOf(screen).receiveResult(toJobs.intent, shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());
        return shadowOf(jobs).getResultIntent();
    }

    /** Answers the album pick with a new picture; returns the crop it starts. */
    static IntentForResult pickPhoto(Activity screen) throws Exception {
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);
        // The album answer points at a new 8x8 PNG in the cache. The screen then asks Crop for
        // REQUEST_CROP, which the next lines check.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(null))));
        IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        return crop;
    }

    static String wrong(String code) {
        // Adds one modulo 10000 and pads the result to four digits, so "0420" becomes "0421" and
        // "9999" becomes "0000"; a numeric four-digit code never maps to itself.
        return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
    }

    /** The last code the SMS stand-in sent. */
    static String smsCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        // Takes the newest entry logged under the SMSSDK tag and strips its "验证码: " prefix. A code
        // must already have been sent, or the index -1 throws.
        return logs.get(logs.size() - 1).msg.replace("验证码: ", "");
    }

    static void idle(int seconds) {
        // Moves the paused main-looper clock forward and runs every task due by the new time; the
        // countdown tests depend on this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static Intent next(Activity from) throws Exception {
        // A one-element array lets the lambda store the intent it found. waitFor fails the test if
        // no launch arrives.
        Intent[] next = new Intent[1];
        TestApp.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Presses the button and checks the message it shows. */
    static void press(View button, String message) {
        button.performClick();
        // Runs the work the click posted, then compares the message with the text of the latest
        // dialog; the text is "" when no dialog has been shown.
        idle(0);
        assertEquals(message, hud());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String started(Activity from) {
        // Takes the next launch off the queue; some launch must already be queued.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Turns the wheels of the picker on screen to these values and presses 确定. */
    static void choose(int... values) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> found = new ArrayList<>();
        collect(root, found);
        int wheel = 0;
        // Walks the latest dialog's views depth first and sets the NumberPickers in tree order
        // until the values run out, so choose(2000, 2, 29) sets the first picker to 2000, the
        // second to 2 and the third to 29. Any pickers beyond that keep their values.
        for (View v : found) {
            if (v instanceof NumberPicker && wheel < values.length) {
                ((NumberPicker) v).setValue(values[wheel++]);
            }
        }
        tap("确定");
    }

    /** Presses the entry with this text in the dialog on screen. */
    static void tap(String text) {
        List<View> found = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), found);
        // The first TextView in tree order whose text matches gets the click; Buttons qualify,
        // since they are TextViews.
        for (View v : found) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " on screen");
    }

    static void collect(View view, List<View> into) {
        // Pre-order: each parent is listed before its children.
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The text of the latest progress message (SVProgressHUD). */
    static String hud() {
        // Reads the latest dialog, which is the HUD only if no other dialog opened after it.
        return hud(ShadowDialog.getLatestDialog());
    }

    static String hud(Dialog dialog) {
        // Expects the content view's first child to be a box whose first child is the TextView. A
        // null dialog or any other layout shape gives "".
        View box = dialog == null ? null : ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        View text = box instanceof ViewGroup ? ((ViewGroup) box).getChildAt(0) : null;
        return text instanceof TextView ? ((TextView) text).getText().toString() : "";
    }

    /** A small PNG file (at target, or a new one in the cache). */
    static File png(File target) throws Exception {
        File file = target != null ? target : File.createTempFile("head", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        // Writes an 8x8 RGB image left at its initial all-black pixels, overwriting target when
        // one is given.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Waits for Picasso's picture in place of the default head; its dispatcher batches on the paused clock, so the clock moves on. */
    static void waitForPicture(ImageView view) throws Exception {
        // Each round moves the clock 250 ms, then passes once the view holds a drawable not
        // created from R.drawable.default_head; a null drawable keeps the wait going.
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.default_head;
        });
    }
}
