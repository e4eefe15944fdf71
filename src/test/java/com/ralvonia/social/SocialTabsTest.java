/*
 * Drives the app's social screens under Robolectric and checks what they show, start, toast and
 * log. setUp starts the server and logs in a new user before each test, so every screen begins
 * with a logged-in account. Screens are opened through open, which records each controller so that
 * tearDown can pause, stop and destroy them afterwards. The helpers feed the screens real input:
 * layout idles the main looper and forces a measure and layout pass so list rows exist, swipe and
 * touchLetter dispatch synthetic MotionEvents, and shownDelete reads whether a row is slid open.
 */
package com.ralvonia.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvonia.TestApp;
import com.ralvonia.adapter.Cheeses;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.AddFriendActivity;
import com.ralvonia.app.activity.ChattingActivity;
import com.ralvonia.app.activity.ExpertActivity;
import com.ralvonia.app.activity.GroupActivity;
import com.ralvonia.app.activity.GroupChatActivity;
import com.ralvonia.app.activity.MainActivity;
import com.ralvonia.app.chat.customrovider.CustomUIAndActionManager;
import com.ralvonia.app.hxchat.DemoHelper;
import com.ralvonia.app.hxchat.chatui.HxChatActivity;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.Person;
import com.ralvonia.tools.UIUtil;
import com.yuntongxun.kitsdk.custom.provider.ECCustomProviderController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message and relative tabs, the chat screens, groups, experts and the incoming-call receiver. */
@RunWith(RobolectricTestRunner.class)
public class SocialTabsTest {
    /**
     * Controllers of every activity opened through open, in opening order; tearDown walks this
     * list to finish each one's lifecycle.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server is started first, then a new user logs in, so each test begins logged in;
        // incomingCallIsLoggedOnlyWhileLoggedIn depends on that starting state.
        TestApp.startServer();
        TestApp.loginNewUser();
    }

    @After
    public void tearDown() {
        // Without this, the activities a test opened would stay resumed. pause, stop and destroy
        // take each one through the rest of its lifecycle.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void messageTabListsChatsSwipesToDeleteAndOpensTheChat() {
        // The index extra of 0 selects the message tab.
        MainActivity main = open(MainActivity.class, new Intent().putExtra("index", 0));
        ListView list = (ListView) main.findViewById(R.id.listView);
        // Rows exist as children only after a layout pass, so getChildAt below depends on this
        // call.
        layout(list);
        // Ten chats are expected, and the first is named after Cheeses.NAMES[0] and shows the
        // fixed prompt as its content.
        assertEquals(10, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals(Cheeses.NAMES[0], text(first, R.id.tv_name));
        assertEquals("点击开始聊天", text(first, R.id.tv_content));

        // The hint shows while the box is empty; typing or tapping hides it.
        View hint = main.findViewById(R.id.ll_search);
        EditText search = (EditText) main.findViewById(R.id.et_search);
        assertEquals(View.VISIBLE, hint.getVisibility());
        search.setText("宋");
        assertEquals(View.INVISIBLE, hint.getVisibility());
        search.setText("");
        assertEquals(View.VISIBLE, hint.getVisibility());
        search.performClick();
        assertEquals(View.INVISIBLE, hint.getVisibility());

        // Swiping right does nothing; swiping left shows the red delete item, which toasts and closes.
        swipe(list, 1, false);
        // A rightward drag leaves the content at translation 0, so shownDelete returns null.
        assertNull(shownDelete(list, 1));
        swipe(list, 1, true);
        TextView delete = shownDelete(list, 1);
        assertNotNull(delete);
        // The background colour, the text colour and the width of 67 dp (converted through
        // UIUtil.dip2px for this screen's density) are all compared exactly.
        assertEquals(0xFFF93F25, ((ColorDrawable) delete.getBackground()).getColor());
        assertEquals(UIUtil.dip2px(main, 67), delete.getLayoutParams().width);
        assertEquals(0xFFFFFFFF, delete.getCurrentTextColor());
        delete.performClick();
        assertEquals("delete", ShadowToast.getTextOfLatestToast());
        // Clicking delete must also slide the row shut again, not only toast.
        assertNull(shownDelete(list, 1));

        // A row opens the chat with the fixed target, started from the app's context in a new task.
        list.performItemClick(list.getChildAt(2), 2, 2);
        // The chat is started from the application rather than from the activity, so the intent is
        // read from the application's shadow.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13900000000", chat.getStringExtra(ChattingActivity.TARGET));
        assertTrue((chat.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The same row click also toasts its position, which is 2 here.
        assertEquals("2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void relativeTabListsContactsByPinyinAndOpensItsScreens() {
        // The index extra of 1 selects the relative tab.
        MainActivity main = open(MainActivity.class, new Intent().putExtra("index", 1));
        ListView list = (ListView) main.findViewById(R.id.lv_relative);
        assertEquals("关系", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        // The same check runs on the group picker's list below, so both screens share sorting,
        // letter headers and the letter bar's jump.
        checkContacts(list, main.findViewById(R.id.qib));
        // On this tab the check area is hidden. The picker in groupsListAndSwipe… shows it for the
        // checked contact.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.rl_check).getVisibility());

        // A click at position 5, with no view passed, must open a single chat with testuser1.
        list.performItemClick(null, 5, 5);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(HxChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("testuser1", chat.getStringExtra("userId"));
        assertEquals(HxChatActivity.CHATTYPE_SINGLE, chat.getIntExtra("chatType", 0));

        main.findViewById(R.id.layout_new_partner).performClick();
        assertEquals(AddFriendActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.layout_expert).performClick();
        assertEquals(ExpertActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.layout_group).performClick();
        // The group entry must pass the title and isShowDelete=true. groupsListAndSwipe… opens
        // GroupActivity with these same extras.
        Intent group = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("群组", group.getStringExtra("title"));
        assertTrue(group.getBooleanExtra("isShowDelete", false));
    }

    @Test
    public void chatScreensSendTextAndShowItAgainWhenReopened() {
        // The custom provider is set to null here and again after the custom-UI check, so the
        // title asserted next and the later opens do not depend on earlier state.
        ECCustomProviderController.addCustomProvider(null);
        Intent toTarget = new Intent().putExtra(ChattingActivity.TARGET, "13900000000");
        ChattingActivity chatting = open(ChattingActivity.class, toTarget);
        assertEquals("13900000000", title(chatting));
        // nanoTime makes the text unique, so a matching item found later must come from this send.
        String text = "你好 " + System.nanoTime();
        // The count after a blank send is the baseline, so the assertions hold no matter how many
        // messages the conversation already had.
        int before = send(chatting, "   ");
        assertEquals(before + 1, send(chatting, text));
        // A successful send must also empty the input box.
        assertEquals("", ((EditText) chatting.findViewById(R.id.et_chat_input)).getText().toString());
        // A new instance for the same target must show the stored message last, at index before,
        // which is the old count.
        ChattingActivity again = open(ChattingActivity.class, toTarget);
        ListView shown = (ListView) again.findViewById(R.id.lv_chat);
        assertEquals(before + 1, shown.getAdapter().getCount());
        assertEquals(text, shown.getAdapter().getItem(before));
        // With the app's custom UI (set up after registration) the title names the partner.
        CustomUIAndActionManager.initCustomUI();
        assertEquals("伙伴 13900000000", title(open(ChattingActivity.class, toTarget)));
        ECCustomProviderController.addCustomProvider(null);

        Intent toUser = new Intent().putExtra("userId", "testuser1").putExtra("chatType", HxChatActivity.CHATTYPE_SINGLE);
        HxChatActivity hx = open(HxChatActivity.class, toUser);
        assertEquals("testuser1", title(hx));
        // The HxChatActivity path repeats the same check, with an empty string as its blank send.
        int hxBefore = send(hx, "");
        assertEquals(hxBefore + 1, send(hx, text));
        ListView hxShown = (ListView) open(HxChatActivity.class, toUser).findViewById(R.id.lv_chat);
        assertEquals(hxBefore + 1, hxShown.getAdapter().getCount());
        assertEquals(text, hxShown.getAdapter().getItem(hxBefore));
        // Nobody answers, and the other chat's conversation keeps its own messages.
        shadowOf(Looper.getMainLooper()).idle();
        // Even after the looper has been idled, no reply has been added.
        assertEquals(hxBefore + 1, hxShown.getAdapter().getCount());
        assertEquals(before + 1, ((ListView) open(ChattingActivity.class, toTarget).findViewById(R.id.lv_chat)).getAdapter().getCount());
    }

    @Test
    public void incomingCallIsLoggedOnlyWhileLoggedIn() {
        Intent call = new Intent(DemoHelper.ACTION_INCOMING_CALL).putExtra("from", "13800138000").putExtra("type", "video");
        // The log is cleared first, so callLogs counts only lines produced by these two
        // broadcasts.
        ShadowLog.clear();
        RuntimeEnvironment.getApplication().sendBroadcast(call);
        // Idling runs the receiver before the count is taken.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, callLogs());
        // Once the login is marked unsuccessful, the second broadcast must add no line, so the
        // count stays at 1.
        UserManager.getInstance().saveLoginSuccess(false);
        RuntimeEnvironment.getApplication().sendBroadcast(call);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, callLogs());
    }

    @Test
    public void groupsListAndSwipeAndGroupChatPicksContactsOrAGroup() {
        // These are the same extras that the relative tab's group entry sends.
        Intent fromRelative = new Intent().putExtra("title", "群组").putExtra("isShowDelete", true);
        GroupActivity groups = open(GroupActivity.class, fromRelative);
        assertEquals("群组", title(groups));
        ListView list = (ListView) groups.findViewById(R.id.group_listview);
        layout(list);
        // One search header row and then 100 groups.
        assertEquals(1 + 100, list.getAdapter().getCount());
        assertNotNull(list.getChildAt(0).findViewById(R.id.et_friend_search));
        assertEquals("我是群聊", text(list.getChildAt(1), R.id.tv_group_name));
        swipe(list, 1, true);
        // The delete on the first group row toasts and then closes, as it does on the message tab.
        shownDelete(list, 1).performClick();
        assertEquals("delete", ShadowToast.getTextOfLatestToast());
        assertNull(shownDelete(list, 1));

        // An empty intent opens the contact picker in its default mode.
        GroupChatActivity pick = open(GroupChatActivity.class, new Intent());
        assertEquals("选择联系人", ((TextView) pick.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("确定", ((TextView) pick.findViewById(R.id.tv_right)).getText().toString());
        ListView contacts = (ListView) pick.findViewById(R.id.lv_group_chat);
        checkContacts(contacts, pick.findViewById(R.id.qib));
        // A contact tapped is the one checked.
        contacts.setSelection(0);
        layout(contacts);
        contacts.performItemClick(null, 3, 3);
        layout(contacts);
        // checkMark compares drawable resource ids: the tapped row shows the blue check and its
        // neighbour does not.
        assertEquals(R.drawable.check_blue, checkMark(contacts.getChildAt(3)));
        assertEquals(R.drawable.check_no, checkMark(contacts.getChildAt(2)));
        assertEquals(View.VISIBLE, contacts.getChildAt(3).findViewById(R.id.rl_check).getVisibility());
        pick.findViewById(R.id.layout_select_group).performClick();
        Intent one = shadowOf(pick).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), one.getComponent().getClassName());
        // The caught intent is replayed through open, which keeps its extras, to reach the
        // picker's select-one-group mode.
        GroupActivity select = open(GroupActivity.class, one);
        assertEquals("选择一个群", title(select));
        ListView selectList = (ListView) select.findViewById(R.id.group_listview);
        layout(selectList);
        swipe(selectList, 1, true);
        // In this selecting mode a left swipe must reveal no delete item.
        assertNull(shownDelete(selectList, 1));
    }

    @Test
    public void expertsAreListed() {
        ExpertActivity experts = open(ExpertActivity.class, new Intent());
        assertEquals("专家", title(experts));
        ListView list = (ListView) experts.findViewById(R.id.group_listview);
        layout(list);
        // One header row and then ten experts.
        assertEquals(1 + 10, list.getAdapter().getCount());
        assertEquals("发动机专家", text(list.getChildAt(1), R.id.tv_expert_name));
        // Position 10 may lie below the visible rows, so its view is built directly from the
        // adapter instead of being read from the children.
        assertEquals("改装专家", text(list.getAdapter().getView(10, null, list), R.id.tv_expert_name));
    }

    /** All of Cheeses.NAMES after the header, sorted by pinyin, a letter over the first of each; the bar jumps to a letter. */
    private static void checkContacts(ListView list, View bar) {
        layout(list);
        // One header row, then one row for each entry of Cheeses.NAMES; the loop therefore starts
        // at position 1.
        assertEquals(1 + Cheeses.NAMES.length, list.getAdapter().getCount());
        // last holds the previous pinyin. It starts empty, so the first person always passes the
        // order check and always begins a letter group.
        String last = "";
        List<String> names = new ArrayList<>();
        int firstL = -1;
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            Person person = (Person) list.getAdapter().getItem(i);
            names.add(person.getName());
            // Pinyin must never decrease from row to row.
            assertTrue(person.getPinyin().compareTo(last) >= 0);
            // Views are built straight from the adapter, so rows that are off the screen are
            // checked as well.
            View row = list.getAdapter().getView(i, null, list);
            String letter = person.getPinyin().substring(0, 1);
            // A row begins a letter group when the previous pinyin does not start with its letter.
            // For example, a previous pinyin starting with A followed by one starting with B makes
            // first true, so the index view must show B.
            boolean first = !last.startsWith(letter);
            assertEquals(first ? View.VISIBLE : View.GONE, row.findViewById(R.id.tv_index).getVisibility());
            if (first) {
                assertEquals(letter, text(row, R.id.tv_index));
            }
            assertEquals(person.getName(), text(row, R.id.tv_name));
            if (first && letter.equals("L")) {
                // The first L row is remembered as the position the letter bar must scroll to.
                firstL = i;
            }
            last = person.getPinyin();
        }
        assertTrue(names.containsAll(java.util.Arrays.asList(Cheeses.NAMES)));
        assertEquals("安道全", names.get(0));
        // Touching L must bring the first L row to the top. Touching V must leave it there, so the
        // list stays where L put it.
        touchLetter(list, bar, 'L');
        assertEquals(firstL, list.getFirstVisiblePosition());
        touchLetter(list, bar, 'V');
        assertEquals(firstL, list.getFirstVisiblePosition());
    }

    private static int checkMark(View row) {
        // Gives the resource id that the check image's background was created from, so callers can
        // compare it with drawable ids.
        return shadowOf(row.findViewById(R.id.iv_check).getBackground()).getCreatedFromResId();
    }

    /** Types text into the chat, taps send; the number of messages shown. */
    private static int send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText(text);
        chat.findViewById(R.id.btn_chat_send).performClick();
        // The count is read after the click, so it includes whatever the send added.
        return ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount();
    }

    private static int callLogs() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CallReceiver")) {
            // Only DEBUG entries under the CallReceiver tag whose message matches exactly are
            // counted.
            n += item.type == Log.DEBUG && item.msg.equals("app received a incoming call") ? 1 : 0;
        }
        return n;
    }

    /** A horizontal drag across the child row of the list, leftwards or rightwards. */
    private static void swipe(ListView list, int child, boolean left) {
        View row = list.getChildAt(child);
        // Every event is sent at the row's vertical middle, so the whole drag stays on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        // A left drag runs from 90% to 10% of the list width, and a right drag runs the other way.
        // On a 480-pixel list a left drag goes from 432 to 48.
        float from = left ? list.getWidth() * 0.9f : list.getWidth() * 0.1f;
        float to = left ? list.getWidth() * 0.1f : list.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Four MOVE events, 10 ms apart, each cover a quarter of the distance. For 432 to 48 they
        // land at 336, 240, 144 and 48.
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 4, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, y, 0));
        // The UP event ends the gesture. Idling then lets any work the list posted in response run
        // before callers check the row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The "删除" item of the child row when the row is slid open to show it, else null. */
    private static TextView shownDelete(ListView list, int child) {
        ViewGroup row = (ViewGroup) list.getChildAt(child);
        // The row's last child is treated as the sliding content and its first child as the menu
        // holder.
        View content = row.getChildAt(row.getChildCount() - 1);
        ViewGroup menu = (ViewGroup) row.getChildAt(0);
        // The row counts as closed when the menu has no item or the content sits at translation 0.
        if (menu.getChildCount() == 0 || content.getTranslationX() == 0) {
            return null;
        }
        TextView delete = (TextView) menu.getChildAt(0);
        assertEquals("删除", delete.getText().toString());
        // When the row is open, the content must be shifted left by exactly the delete item's
        // width, within half a pixel.
        assertEquals(-delete.getLayoutParams().width, content.getTranslationX(), 0.5f);
        return delete;
    }

    private static void touchLetter(ListView list, View bar, char letter) {
        // The bar is split into 26 equal bands from A to Z, and the touch lands in the middle of
        // the letter's band. For L on a 520-pixel bar, y = 520 × 11.5 / 26 = 230.
        float y = bar.getHeight() * (letter - 'A' + 0.5f) / 26;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        // A layout pass is needed so that getFirstVisiblePosition reflects the jump.
        layout(list);
    }

    private static void layout(View view) {
        // Idling first lets pending main-thread work finish before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        // The root is measured EXACTLY at its current size, or at 480 × 800 when it has no size
        // yet, so rows get real positions even before the window has been laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.public_toolbar_text)).getText().toString();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // The intent is pointed at the requested class, so any intent, including one caught from
        // getNextStartedActivity, can be reopened directly.
        intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
        // setup brings the activity up to resumed, and the controller is kept for tearDown.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }
}
