/*
 * Runs the profile screens under Robolectric against a test server: before each test TestApp
 * starts the server and logs in a new user, and after it every recorded screen is wound down. Each
 * test drives views, waits with TestApp.waitFor for the asynchronous server answers, and then
 * proves the change lasted by reading the profile back through HttpSet, logging in again or
 * reopening the screen. The offline helper makes the app's requests fail on demand by parking them
 * behind a call that never gets an answer. Toast, dialog and result checks go through Robolectric
 * shadows.
 */
package com.ralvonia.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvonia.TestApp;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.CreateLabelActivity;
import com.ralvonia.app.activity.EditInforActvity;
import com.ralvonia.app.activity.EditNameActivity;
import com.ralvonia.app.activity.EditPasswordActivity;
import com.ralvonia.app.activity.EditSignActivity;
import com.ralvonia.app.activity.InterestActivity;
import com.ralvonia.app.activity.LabelActivity;
import com.ralvonia.app.activity.PhotoActivity;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.entity.UserEntity;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.DateUtils;
import com.soundcloud.android.crop.Crop;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Request;
import okhttp3.Response;

import static com.ralvonia.account.LoginRegisterTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The profile: editing it, the password, labels and interests, the head photo. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Handed to each start call; tearDown pauses, stops and destroys whatever it holds, so screens
     * from one test do not outlive it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The account logged in for the current test; its code reads the saved profile back from the
     * server and its phone is used to log in again.
     */
    private UserBean user;

    @Before
    public void setUp() throws Exception {
        // Started before the login so that it, and every request the screens make, has a server to
        // reach.
        TestApp.startServer();
        // A new account per test keeps one test's saved profile, password or labels from leaking
        // into another; defaults such as 女 and the starting label lists are those of a new
        // account.
        user = TestApp.loginNewUser();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // The calls follow the lifecycle order, so each screen passes through pause and stop
            // before it is destroyed.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void editProfileKeepsEachFieldAsksBeforeLeavingAndSaves() throws Exception {
        EditInforActvity edit = start(opened, EditInforActvity.class, new Intent());
        assertEquals(user.getC_Userinfo_name(), text(edit, R.id.tv_edit_name));
        assertEquals("女", text(edit, R.id.tv_edit_sex));
        // Saving before anything is edited must give the hint rather than a request.
        press(edit.findViewById(R.id.layout_right), "你未修改任何信息！");

        click(edit, R.id.layout_edit_name);
        EditNameActivity name = start(opened, EditNameActivity.class, next(edit));
        assertEquals(user.getC_Userinfo_name(), text(name, R.id.et_nickname));
        // An empty nickname is refused with a toast and the screen stays open; only a non-empty
        // one closes it and shows on the edit screen.
        type(name, R.id.et_nickname, "");
        click(name, R.id.layout_right);
        assertTrue(ShadowToast.showedCustomToast("昵称不能为空！", R.id.text));
        assertFalse(name.isFinishing());
        type(name, R.id.et_nickname, "新昵称");
        click(name, R.id.layout_right);
        assertTrue(name.isFinishing());
        assertEquals("新昵称", text(edit, R.id.tv_edit_name));

        click(edit, R.id.layout_edit_personal_name);
        EditSignActivity sign = start(opened, EditSignActivity.class, next(edit));
        type(sign, R.id.et_personal_name, "一路向南");
        click(sign, R.id.layout_right);
        assertEquals("一路向南", text(edit, R.id.tv_personal_name));

        click(edit, R.id.kayout_edit_date);
        // The date picker's choice must come back formatted as year-month-day with zero padding.
        choose(1990, 5, 7);
        assertEquals("1990-05-07", text(edit, R.id.textview_date));
        click(edit, R.id.layout_edit_sex);
        // Choice 0 turns the new account's 女 into 男.
        choose(0);
        assertEquals("男", text(edit, R.id.tv_edit_sex));

        click(edit, R.id.layout_edit_job);
        pickTrade(opened, edit, 1);
        assertEquals("金融", text(edit, R.id.tv_industry));

        // The click is repeated inside the wait until a dialog is showing, so the test does not
        // depend on when the area choices are ready.
        TestApp.waitFor(() -> {
            click(edit, R.id.layout_edit_area);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        choose(2);
        assertEquals("海淀区", text(edit, R.id.tv_area));

        // With unsaved edits, back keeps the screen and asks first; confirming saves, and only a
        // second back closes it.
        click(edit, R.id.layout_left);
        assertFalse(edit.isFinishing());
        tap("请先保存用户信息！"); // the prompt is on screen
        tap("确定");
        TestApp.waitFor(() -> "保存成功!".equals(hud()));
        click(edit, R.id.layout_left);
        assertTrue(edit.isFinishing());

        // The saved profile is read straight from the server, blocking on the first value the
        // request emits.
        UserEntity saved = HttpSet.httpSet(new Gson()).getUserEntity(user.getC_Userinfo_code()).toBlocking().first();
        // All fields are compared as one string so a failure shows them together; sex is stored as
        // a boolean, true after choosing 男.
        assertEquals("新昵称 一路向南 true 110108 4b6f0c1e-2a57-4d0b-9d7e-0f3c5e2a1b01", saved.getC_Userinfo_name() + " "
                + saved.getC_Userinfo_sign() + " " + saved.isC_Userinfo_sex() + " " + saved.getC_Userinfo_location() + " " + saved.getC_Userinfo_trade());
        // The expected birthday goes through the same date conversion, so the check does not hang
        // on the stored format.
        assertEquals(DateUtils.getJsonDate2("1990-05-07"), saved.getC_Userinfo_birthday());

        EditInforActvity again = start(opened, EditInforActvity.class, new Intent());
        // The area row is waited on before the others are read, so the reopened screen has filled
        // its rows.
        TestApp.waitFor(() -> "海淀区".equals(text(again, R.id.tv_area)));
        int[] rows = {R.id.tv_edit_name, R.id.tv_personal_name, R.id.tv_edit_sex, R.id.tv_industry, R.id.textview_date};
        String[] shown = {"新昵称", "一路向南", "男", "金融", "1990-05-07"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(shown[i], text(again, rows[i]));
        }
    }

    @Test
    public void changePasswordChecksInputAndShowsEachAnswer() throws Exception {
        EditPasswordActivity edit = start(opened, EditPasswordActivity.class, new Intent());
        assertEquals("修改密码", text(edit, R.id.tv_title));
        // Each row is old, new, repeated, expected message: an empty field is reported first in
        // field order, then a new password equal to the old one, then two new ones that differ.
        // These are checked without waiting, so no request is made.
        String[][] refused = {{"", "", "", "请输入原密码！"}, {"123456", "", "", "请输入新密码！"},
                {"123456", "abc123", "", "请再次输入新密码！"}, {"123456", "123456", "123456", "新密码不能与旧密码一致！"},
                {"123456", "abc123", "abc124", "两次新密码输入的不一致！"}};
        for (String[] input : refused) {
            changePassword(edit, input[0], input[1], input[2]);
            assertEquals(input[3], hud());
        }
        // A wrong original password changes nothing.
        changePassword(edit, "111111", "abc123", "abc123");
        TestApp.waitFor(() -> "原密码错误!".equals(hud()));
        // State 1 with the old password shows the refused change left it in place.
        assertEquals(1, login(user.getC_Userinfo_phone(), "123456").getState());
        changePassword(edit, "123456", "abc123", "abc123");
        TestApp.waitFor(() -> "修改密码成功!".equals(hud()));
        idle(1);
        assertTrue(edit.isFinishing());
        // After the change the new password gives state 1 and the old one state 2.
        assertEquals(1, login(user.getC_Userinfo_phone(), "abc123").getState());
        assertEquals(2, login(user.getC_Userinfo_phone(), "123456").getState());

        // A locally stored user whose random code the server has never seen; changing its password
        // must bring back the server's not-found answer.
        UserBean stranger = new UserBean();
        stranger.setC_Userinfo_code(UUID.randomUUID().toString());
        stranger.setC_Userinfo_phone(TestApp.newPhone());
        UserManager.getInstance().saveUserBeanToSp(stranger);
        EditPasswordActivity other = start(opened, EditPasswordActivity.class, new Intent());
        changePassword(other, "123456", "abc123", "abc123");
        TestApp.waitFor(() -> "用户不存在!".equals(hud()));
    }

    @Test
    public void labelsToggleCreateAndSaveAndInterestsToo() throws Exception {
        LabelActivity labels = start(opened, LabelActivity.class, new Intent());
        assertEquals("我的标签", text(labels, R.id.tv_title));
        ListView list = (ListView) labels.findViewById(R.id.label_listview);
        TestApp.waitFor(() -> list.getAdapter() != null);
        assertEquals("老司机 技术控 自驾达人 ", shown(list));
        // Row 0 is the create header, so position 2 is the second label, 技术控.
        list.performItemClick(null, 2, 2);
        assertEquals("老司机 技术控✓ 自驾达人 ", shown(list));

        assertEquals("创建标签", created(list, "爱洗车", 1));
        // Five rows are the header plus four labels.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 5);
        // The list comes back from the server after a label is created.
        assertEquals("老司机 技术控 自驾达人 爱洗车 ", shown(list));
        // The list reloaded after creating, dropping the earlier check, so 技术控 is checked again.
        list.performItemClick(null, 2, 2);
        // A label the server refuses keeps the screen and the text, and nothing is handed back.
        CreateLabelActivity refused = create(list, "老司机", 1);
        TestApp.waitFor(() -> ShadowToast.showedCustomToast("创建失败！", R.id.text));
        assertFalse(refused.isFinishing());
        assertEquals("老司机", text(refused, R.id.et_new_label));
        assertNull(shadowOf(refused).getResultIntent());

        // Leaving while the labels can't be sent says so and stays.
        offline(() -> click(labels, R.id.layout_left));
        TestApp.waitFor(() -> ShadowToast.showedCustomToast("网络连接异常", R.id.text));
        assertFalse(labels.isFinishing());
        // With calls flowing again, the same back press saves and closes.
        click(labels, R.id.layout_left);
        TestApp.waitFor(labels::isFinishing);
        assertTrue(ShadowToast.showedCustomToast("保存成功！", R.id.text));
        ListView reloaded = (ListView) start(opened, LabelActivity.class, new Intent()).findViewById(R.id.label_listview);
        TestApp.waitFor(() -> reloaded.getAdapter() != null);
        // The reopened list shows both the check and the created label, so they were stored.
        assertEquals("老司机 技术控✓ 自驾达人 爱洗车 ", shown(reloaded));

        InterestActivity interests = start(opened, InterestActivity.class, new Intent());
        assertEquals("我的兴趣", text(interests, R.id.tv_title));
        ListView mine = (ListView) interests.findViewById(R.id.label_listview);
        TestApp.waitFor(() -> mine.getAdapter() != null);
        assertEquals("摄影 露营 改装 ", shown(mine));
        assertEquals("创建兴趣", created(mine, "钓鱼", 2));
        TestApp.waitFor(() -> mine.getAdapter().getCount() == 5);
        // Position 2 checks 露营.
        mine.performItemClick(null, 2, 2);
        // A volume key is the system's; back sends the interests, and says so when they can't be sent.
        interests.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // Waiting until no call is running and then idling makes sure anything the volume key
        // started has finished before the screen is found still open.
        TestApp.waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle(0);
        assertFalse(interests.isFinishing());
        // The labels part already showed the network-error toast, so without a reset the next wait
        // would pass at once.
        ShadowToast.reset();
        offline(() -> interests.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        TestApp.waitFor(() -> ShadowToast.showedCustomToast("网络连接异常", R.id.text));
        assertFalse(interests.isFinishing());
        interests.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestApp.waitFor(interests::isFinishing);
        ListView interestsAgain = (ListView) start(opened, InterestActivity.class, new Intent()).findViewById(R.id.label_listview);
        TestApp.waitFor(() -> interestsAgain.getAdapter() != null);
        assertEquals("摄影 露营✓ 改装 钓鱼 ", shown(interestsAgain));
    }

    @Test
    public void headPhotoFromTheAlbumIsCroppedUploadedAndSavedWithTheProfile() throws Exception {
        EditInforActvity edit = start(opened, EditInforActvity.class, new Intent());
        click(edit, R.id.layout_edit_head);
        PhotoActivity photo = start(opened, PhotoActivity.class, next(edit));
        assertEquals("个人头像", text(photo, R.id.tv_title));
        click(photo, R.id.layout_right);
        tap("从相册中选择");
        // The crop request from the album choice names in EXTRA_OUTPUT the file the crop should
        // write.
        IntentForResult crop = pickPhoto(photo);
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // A crop error shows the message of the exception it carries.
        shadowOf(photo).receiveResult(crop.intent, Crop.RESULT_ERROR, new Intent().putExtra("error", new RuntimeException("无法裁剪")));
        assertEquals("无法裁剪", ShadowToast.getTextOfLatestToast());
        // An image is written where the crop would put it, so the OK result has a file to upload.
        png(new File(output.getPath()));
        shadowOf(photo).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        TestApp.waitFor(() -> "头像上传成功！".equals(hud()));
        // The progress dialog is found among all shown dialogs by its text; it must have reached
        // 100% and been closed.
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> hud(d).startsWith("进度")).findFirst().get();
        assertEquals("进度 100%", hud(progress));
        assertFalse(progress.isShowing());
        // The upload stores the new photo value on the local user.
        String mark = UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_photo();
        assertNotNull(mark);
        waitForPicture((ImageView) photo.findViewById(R.id.iv_head_photo));

        // Event 17 leaves the profile unsaved until the user saves it.
        click(edit, R.id.layout_right);
        TestApp.waitFor(() -> "保存成功!".equals(hud()));
        // Only after saving does the server hold the uploaded photo value.
        assertEquals(mark, HttpSet.httpSet(new Gson()).getUserEntity(user.getC_Userinfo_code()).toBlocking().first().getC_Userinfo_photo());
    }


    /**
     * All three fields are overwritten on each call, so input from an earlier try in a loop does
     * not carry over.
     */
    private static void changePassword(Activity screen, String old, String password, String again) {
        type(screen, R.id.tv_original_password, old);
        type(screen, R.id.tv_new_password, password);
        type(screen, R.id.tv_agin_password, again);
        click(screen, R.id.btn_ensure);
    }

    /** Opens the create screen from the list's first row, types the content and presses create. */
    private CreateLabelActivity create(ListView list, String content, int type) {
        // The list's context is the screen, whose shadow records the activity the header click
        // starts.
        Activity screen = (Activity) list.getContext();
        ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list).performClick();
        // The header starts the create screen for a result; the type extra must be 1 for labels
        // and 2 for interests, reading 0 if it is absent.
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(type, intent.getIntExtra("type", 0));
        CreateLabelActivity create = start(opened, CreateLabelActivity.class, intent);
        // The create screen's prefilled text depends on the type.
        assertEquals(type == 1 ? "我是新标签" : "我是新兴趣", text(create, R.id.et_new_label));
        type(create, R.id.et_new_label, content);
        click(create, R.id.layout_right);
        return create;
    }

    /** Creates a label the server takes: the screen closes handing back the text; returns its title. */
    private String created(ListView list, String content, int type) throws Exception {
        CreateLabelActivity create = create(list, content, type);
        TestApp.waitFor(create::isFinishing);
        // The created text comes back under resultStr; the title returned is 创建标签 or 创建兴趣 by type.
        assertEquals(content, shadowOf(create).getResultIntent().getStringExtra("resultStr"));
        return text(create, R.id.tv_title);
    }

    /** Runs the action while the app's calls fail: they wait behind a call that gets no answer, then all are cancelled. */
    private static void offline(Runnable action) throws Exception {
        Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        // The host comes from the ralvonia.server system property, so the silent socket is on the
        // same host as the app's calls.
        String host = URI.create(System.getProperty("ralvonia.server")).getHost();
        // Port 0 takes any free port and the backlog is 1; the socket never accepts, so a call to
        // it connects but gets no answer.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName(host))) {
            // With one request allowed per host, the unanswered call fills the only slot and any
            // app call to that host must queue.
            calls.setMaxRequestsPerHost(1);
            OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url("http://" + host + ":" + silent.getLocalPort()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) {
                }
            });
            // The action runs only once the blocking call holds the slot and the queue is empty.
            TestApp.waitFor(() -> calls.runningCallsCount() == 1 && calls.queuedCallsCount() == 0);
            action.run();
            // Exactly one queued call shows the action sent a request and that it could not run.
            assertEquals(1, calls.queuedCallsCount());
            // Cancelling ends both calls; the tests then wait for the screen's network-error
            // toast.
            calls.cancelAll();
        } finally {
            // Five per host is OkHttp's default, restored even if an assertion fails.
            calls.setMaxRequestsPerHost(5);
        }
    }

    /** The labels of the list, each checked one marked ✓. */
    private static String shown(ListView list) {
        StringBuilder out = new StringBuilder();
        // Starting at 1 skips the header row; each label is followed by a space, with ✓ before it
        // when checked, so the result ends in a space, as in "老司机 技术控✓ 自驾达人 ".
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row counts as checked only if its check icon's background was made from red_check.
            int mark = shadowOf(row.findViewById(R.id.iv_check_red).getBackground()).getCreatedFromResId();
            out.append(((TextView) row.findViewById(R.id.tv_label)).getText()).append(mark == R.drawable.red_check ? "✓ " : " ");
        }
        return out.toString();
    }
}
