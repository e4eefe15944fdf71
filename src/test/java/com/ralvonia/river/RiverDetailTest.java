/*
 * Exercises the river circle's post detail, its comments, likes and delete, drawing a flower name
 * by shaking, and the anonymous card, running the screens under Robolectric against the server
 * that TestApp starts. Posts and comments are put on the server directly (seed, comment) and read
 * back through the API to check what the screens did; screens are opened and inspected with
 * helpers imported statically from RiverListsTest. Each test first sets the stored user it needs,
 * by logging in a new or named user or by saving one, and only then opens screens. One
 * accelerometer is added to the application's sensor manager before each test, and shake() sends
 * events from that same sensor so the listening screens receive them.
 */
package com.ralvonia.river;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvonia.TestApp;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.MyFlowersNamesActivity;
import com.ralvonia.app.circle.CommentActivity;
import com.ralvonia.app.circle.FlowersnameActivity;
import com.ralvonia.app.circle.IncognitoroomActivity;
import com.ralvonia.app.circle.ReportActivity;
import com.ralvonia.app.circle.carcircle.entity.CircleCommentEntity;
import com.ralvonia.app.circle.rivercircle.CircledetailActivity;
import com.ralvonia.app.circle.rivercircle.RivecircleActivity;
import com.ralvonia.app.circle.rivercircle.RiverFragment;
import com.ralvonia.app.circle.rivercircle.SelectNameActivity;
import com.ralvonia.app.circle.rivercircle.entity.C_Anonymous;
import com.ralvonia.app.circle.rivercircle.entity.DynamicsEntity;
import com.ralvonia.app.databinding.Databinding;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.http.RalvoNiaHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

import static com.ralvonia.river.RiverListsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A river post's detail (comments, likes, delete, report), the flower names and the anonymous card. */
@RunWith(RobolectricTestRunner.class)
public class RiverDetailTest {

    /**
     * Each test instance registers this one sensor with the sensor manager and uses it as the
     * source of every simulated event, so listeners registered for the accelerometer receive them.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    @Before
    public void setUp() {
        TestApp.startServer();
        // Without this the sensor manager reports no accelerometer for the flower-name screens to
        // listen to.
        shadowOf(sensors()).addSensor(accelerometer);
    }

    @After
    public void tearDown() {
        // Ends the screens opened in the test; the shake test checks that after closeAll the
        // profile screen no longer listens.
        closeAll();
    }

    @Test
    public void detailShowsThePostItsPhotosAndCommentsInPages() throws Exception {
        UserBean author = loginNamed();
        // The final 2 gives the post two photos, which the header's photo list shows below.
        String code = seed(author, "Jh", "正文内容", null, 2);
        // Eleven comments make a full first page of 10 and a second page of 1; a third request
        // finds none.
        for (int i = 0; i < 11; i++) {
            comment(author, code, "评论" + i);
        }
        CircledetailActivity detail = openFromRiver(code);
        assertEquals("正文", text(detail, R.id.public_toolbar_text));
        View head = head(detail);
        assertEquals("正文内容", ((TextView) head.findViewById(R.id.car_circle_content)).getText().toString());
        assertTrue(texts(head).contains(author.getC_Anonymous_name()));
        // The header shows the comment count, 11, after the same prefix the comment texts use.
        assertTrue(texts(head).contains("评论11"));
        RecyclerView photos = (RecyclerView) head.findViewById(R.id.car_circle_recycler);
        assertEquals(2, photos.getAdapter().getItemCount());

        XRecyclerView comments = comments(detail);
        // Comments come newest first: the first page starts with the comment written last (index
        // 10), and after the second page the last row is the one written first.
        TestApp.waitFor(() -> commentRows(comments) == 10);
        assertEquals("评论10", commentText(comments, 0));
        // A load-more that fails asks for the same page the next time.
        failedLoadMore(comments);
        loadMore(comments);
        TestApp.waitFor(() -> commentRows(comments) == 11);
        assertEquals("评论0", commentText(comments, 10));
        loadMore(comments);
        // The third load finds nothing, shows a toast and leaves the 11 rows as they were.
        TestApp.waitFor(() -> toast("没有更多数据了"));
        assertEquals(11, commentRows(comments));

        // The toolbar button reports the post, passing its code and type 2.
        detail.public_toolbar_button.performClick();
        Intent report = next(detail, ReportActivity.class);
        assertEquals(code, report.getStringExtra("circlecode"));
        assertEquals(2, report.getIntExtra("type", 0));
    }

    @Test
    public void commentReplyAndDeleteAComment() throws Exception {
        UserBean author = loginNamed();
        String code = seed(author, "Jh", "求评论", null, 0);
        CircledetailActivity detail = openFromRiver(code);
        XRecyclerView comments = comments(detail);

        // The comment frame opens the writing screen.
        detail.findViewById(R.id.river_circledetail_comment_frame).performClick();
        CommentActivity write = open(CommentActivity.class, next(detail, CommentActivity.class));
        // Sending with an empty box only shows a toast and keeps the screen open.
        write.public_toolbar_button.performClick();
        assertTrue(toast("还没有输入评论内容"));
        ((EditText) write.findViewById(R.id.comment_edit)).setText("好帖");
        write.public_toolbar_button.performClick();
        // The screen finishes once the server accepts the comment; the list is then refreshed by
        // hand.
        TestApp.waitFor(write::isFinishing);
        // setRefreshing(true) makes the list reload from the first page.
        comments.setRefreshing(true);
        TestApp.waitFor(() -> commentRows(comments) == 1);
        assertEquals("好帖", commentText(comments, 0));

        // A reply names the comment's writer.
        commentRow(comments, 0).performClick();
        // The author, tapping their own comment, sees the delete option in the action sheet.
        assertTrue(shown(ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_dele)));
        ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_huifu).performClick();
        Intent replyIntent = next(detail, CommentActivity.class);
        // A reply is written with type 2.
        assertEquals(2, replyIntent.getIntExtra("type", 0));
        CommentActivity reply = open(CommentActivity.class, replyIntent);
        EditText edit = (EditText) reply.findViewById(R.id.comment_edit);
        // The reply box's hint names the writer with an @ prefix.
        assertEquals("@" + author.getC_Anonymous_name(), edit.getHint().toString());
        edit.setText("同意");
        reply.public_toolbar_button.performClick();
        TestApp.waitFor(reply::isFinishing);
        comments.setRefreshing(true);
        TestApp.waitFor(() -> commentRows(comments) == 2);
        // Newest first, the reply shows a reply prefix, the writer's @name and a colon before its
        // text, while the server stores only the typed text, as checked at the end.
        assertEquals("回复@" + author.getC_Anonymous_name() + ":同意", commentText(comments, 0));

        // Row 1 is now the first comment; deleting it from the sheet leaves only the reply.
        commentRow(comments, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_dele).performClick();
        TestApp.waitFor(() -> commentRows(comments) == 1);
        // The server agrees: one comment remains, and its content is the reply's own text.
        List<CircleCommentEntity> left = listApi().getComment(author.getC_Userinfo_code(), code, 1, 1).toBlocking().first();
        assertEquals(1, left.size());
        assertEquals("同意", left.get(0).getC_Comment_content());
    }

    /** Only the author gets the delete options; a deleted post leaves the list it was opened from. */
    @Test
    public void onlyTheAuthorDeletesAndTheDeletedPostLeavesItsList() throws Exception {
        UserBean author = loginNamed();
        String code = seed(author, "Jh", "将被删除", null, 0);
        comment(author, code, "作者的评论");

        // A second user now views the post, opened directly with type 1 instead of from the list.
        TestApp.loginNewUser();
        CircledetailActivity other = open(CircledetailActivity.class, new Intent().putExtra("entityCode", code).putExtra("type", 1));
        // The post's delete icon stays hidden for anyone who is not the author.
        assertFalse(shown(head(other).findViewById(R.id.dele_circle)));
        TestApp.waitFor(() -> commentRows(comments(other)) == 1);
        commentRow(comments(other), 0).performClick();
        // The action sheet on the author's comment offers no delete either.
        assertFalse(shown(ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_dele)));

        // The author becomes the stored user again without a new login.
        UserManager.getInstance().saveUserBeanToSp(author);
        RivecircleActivity circle = open(RivecircleActivity.class, null);
        XRecyclerView river = list(circle, RiverFragment.class);
        // More than one row is needed, so that a post sits below the one being deleted.
        TestApp.waitFor(() -> rows(river) > 1);
        assertEquals(code, code(river, 0));
        String below = code(river, 1);
        tapRow(river, 0);
        CircledetailActivity detail = open(CircledetailActivity.class, next(circle, CircledetailActivity.class));
        deletePost(detail);
        // After the detail closes, the list's first row becomes the post that was below it, and
        // the server's first page agrees.
        TestApp.waitFor(() -> below.equals(code(river, 0)));
        assertEquals(below, listApi().getAllDynamics(author.getC_Userinfo_code(), 1).toBlocking().first().get(0).getC_Dynamics_code());
    }

    /** Like, unlike and their cancels, on a row and in the detail: AddUpDownRecord type 1 / 0, cate 2. */
    @Test
    public void likesAndUnlikesMoveTheCounts() throws Exception {
        UserBean user = TestApp.loginNewUser();
        String code = seed(user, "Jh", "点赞试试", null, 0);
        RivecircleActivity circle = open(RivecircleActivity.class, null);
        XRecyclerView river = list(circle, RiverFragment.class);
        TestApp.waitFor(() -> rows(river) > 0 && code.equals(code(river, 0)));
        // The button order matches a step's first element: 0 like, 1 cancel like, 2 unlike, 3
        // cancel unlike; the detail's ids use the same order.
        int[] rowIds = {R.id.adapter_river_circle_like, R.id.adapter_river_circle_likecancel,
                R.id.adapter_river_circle_unlike, R.id.adapter_river_circle_unlikecancel};
        // Each step: the button pressed (like, cancel, unlike, cancel), then the likes and unlikes that follow.
        for (int[] step : new int[][]{{0, 1, 0}, {1, 0, 0}, {2, 0, 1}, {0, 1, 0}, {2, 0, 1}, {3, 0, 0}, {0, 1, 0}}) {
            // Trace: like gives {1,0} and cancelling it gives {0,0}; unlike gives {0,1}; a like
            // while unliked switches to {1,0}, so the two never count together; an unlike switches
            // back, cancelling that unlike gives {0,0}, and the final like leaves {1,0}.
            row(river, 0).findViewById(rowIds[step[0]]).performClick();
            // The server's counts and the row's buttons must both match before the next press,
            // because the row may still be redrawing.
            TestApp.waitFor(() -> votes(user, code, step) && buttons(row(river, 0), rowIds, step));
        }

        // The detail opens with the row's like and goes on from there.
        tapRow(river, 0);
        CircledetailActivity detail = open(CircledetailActivity.class, next(circle, CircledetailActivity.class));
        head(detail);
        // The row ended with a like, so the detail opens showing the cancel-like button.
        assertTrue(shown(detail.findViewById(R.id.river_circle_detail_likecancel)));
        int[] ids = {R.id.river_circle_detail_like, R.id.river_circle_detail_likecancel,
                R.id.river_circle_detail_unlike, R.id.river_circle_detail_unlikecancel};
        // The detail starts by cancelling that like, then runs the same switches on its own
        // buttons.
        for (int[] step : new int[][]{{1, 0, 0}, {2, 0, 1}, {0, 1, 0}, {2, 0, 1}, {3, 0, 0}}) {
            detail.findViewById(ids[step[0]]).performClick();
            // The detail's buttons are checked across the whole window rather than inside a row.
            TestApp.waitFor(() -> votes(user, code, step) && buttons(detail.getWindow().getDecorView(), ids, step));
        }
    }

    @Test
    public void shakeDrawsAFlowerNameToKeepOrTake() throws Exception {
        UserBean user = TestApp.loginNewUser();

        // No name yet: the profile's flower-name screen shows the shake panel and listens; closing it stops that.
        MyFlowersNamesActivity first = open(MyFlowersNamesActivity.class, null);
        // With no name held, the shake panel shows, together with a zero wait text.
        TestApp.waitFor(() -> shown(first.findViewById(R.id.yao_flower_framelayout)));
        assertTrue(texts(first.getWindow().getDecorView()).contains("0天0小时0分"));
        // While open, the screen is registered as a listener on the shared sensor manager.
        assertTrue(shadowOf(sensors()).hasListener(first));
        closeAll();
        assertFalse(shadowOf(sensors()).hasListener(first));

        // A gentle move draws nothing; a shake draws one name. Keeping the old one saves nothing.
        SelectNameActivity select = open(SelectNameActivity.class, null);
        select.findViewById(R.id.go_new_name).performClick();
        FlowersnameActivity keep = open(FlowersnameActivity.class, next(select, FlowersnameActivity.class));
        TestApp.waitFor(() -> shadowOf(sensors()).hasListener(keep));
        // Readings of 3, 9.8 and 1 on the three axes count as a gentle move: no vibration and no
        // draw.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{3f, 9.8f, 1f}).build());
        assertFalse(shadowOf((Vibrator) keep.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // A reading of 20 on the first axis counts as a shake and draws a name.
        shake();
        TestApp.waitFor(() -> shown(keep.findViewById(R.id.flower_name_linear)));
        // After the draw the screen stops listening, so another shake cannot draw again.
        assertFalse(shadowOf(sensors()).hasListener(keep));
        assertFalse(text(keep, R.id.flowers_name).isEmpty());
        // The drawn card shows a wait of one day.
        assertTrue(texts(keep.getWindow().getDecorView()).contains("1天0时0分"));
        // Keeping the old name finishes both this screen and the one that opened it, stores no
        // anonymous code and leaves the server's record with state false.
        keep.findViewById(R.id.save_old_flower).performClick();
        assertTrue(keep.isFinishing());
        assertTrue(select.isFinishing());
        assertNull(UserManager.getInstance().getUserBeanFromSp().getC_Anonymous_User_code());
        assertFalse(api().getc_Anonymous(2, user.getC_Userinfo_code()).toBlocking().first().isState());

        // Opened without an intent, to draw again for the same user.
        FlowersnameActivity take = open(FlowersnameActivity.class, null);
        TestApp.waitFor(() -> shadowOf(sensors()).hasListener(take));
        shake();
        TestApp.waitFor(() -> shown(take.findViewById(R.id.flower_name_linear)));
        String taken = text(take, R.id.flowers_name);
        // Taking the new name saves it, so the server record, the stored user's name and its
        // anonymous code all match the drawn name.
        take.findViewById(R.id.user_newflowername).performClick();
        TestApp.waitFor(take::isFinishing);
        assertTrue(toast("使用新花名成功"));
        C_Anonymous held = api().getc_Anonymous(2, user.getC_Userinfo_code()).toBlocking().first();
        assertEquals(taken, held.getC_Anonymous_name());
        assertEquals(taken, UserManager.getInstance().getUserBeanFromSp().getC_Anonymous_name());
        assertEquals(held.getC_Anonymous_User_code(), UserManager.getInstance().getUserBeanFromSp().getC_Anonymous_User_code());

        // Now the name shows with the wait before the next draw, and no shake is listened for.
        MyFlowersNamesActivity after = open(MyFlowersNamesActivity.class, null);
        TestApp.waitFor(() -> taken.equals(text(after, R.id.flowers_name)));
        // The wait text now starts with 0 days and 23 hours instead of the full day shown at the
        // draw.
        assertTrue(texts(after.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("0天23时")));
        // While a name is held, the profile screen does not listen for shakes.
        assertFalse(shadowOf(sensors()).hasListener(after));
    }

    /** Tapping the author's picture in a row opens the anonymous card. */
    @Test
    public void anonymousCardShowsTheFlowerName() throws Exception {
        UserBean author = loginNamed();
        // The author's anonymous record is read before seeding and supplies the name, influence
        // and introduction the card must show.
        C_Anonymous name = api().getc_Anonymous(2, author.getC_Userinfo_code()).toBlocking().first();
        String code = seed(author, "Jh", "看我名片", null, 0);
        TestApp.loginNewUser();
        RivecircleActivity circle = open(RivecircleActivity.class, null);
        XRecyclerView river = list(circle, RiverFragment.class);
        TestApp.waitFor(() -> rows(river) > 0 && code.equals(code(river, 0)));
        // The head picture in the row opens the card, passing the author's anonymous user code as
        // userGuid.
        row(river, 0).findViewById(R.id.car_circle_head).performClick();
        Intent intent = next(circle, IncognitoroomActivity.class);
        assertEquals(author.getC_Anonymous_User_code(), intent.getStringExtra("userGuid"));
        IncognitoroomActivity card = open(IncognitoroomActivity.class, intent);
        View root = card.getWindow().getDecorView();
        TestApp.waitFor(() -> texts(root).contains(name.getC_Anonymous_name()));
        assertTrue(texts(root).contains(name.getC_Anonymous_influence()));
        assertTrue(texts(root).contains(name.getC_Anonymous_introduction()));
        // The card's layout is data-bound; the picture url of the bound record carries the
        // HEADIMAGE prefix before the stored url.
        Databinding shown = DataBindingUtil.getBinding(((ViewGroup) card.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(RalvoNiaHelper.HEADIMAGE + name.getC_Anonymous_url(), shown.getCAnonymous().getC_Anonymous_url());
    }

    // ----------------------------------------------------------------

    /** Deletes the open post through its delete icon and sheet; the detail closes. */
    static void deletePost(CircledetailActivity detail) throws Exception {
        // Only the author sees this icon, so the caller must have the author stored.
        View dele = head(detail).findViewById(R.id.dele_circle);
        assertTrue(shown(dele));
        dele.performClick();
        // Confirming in the delete sheet removes the post; the detail finishes once the server has
        // answered.
        ShadowDialog.getLatestDialog().findViewById(R.id.dele_action_sheet_dele).performClick();
        TestApp.waitFor(detail::isFinishing);
    }

    /**
     * Taken from the application, so every screen and every check use the same sensor manager and
     * its listener list.
     */
    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private void shake() {
        // The same sensor that setUp registered, with a first-axis reading of 20 instead of the
        // gentle 3.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{20f, 9.8f, 1f}).build());
    }

    private static void comment(UserBean author, String code, String text) {
        // Written directly through the API under the author's anonymous code, with category 2 and
        // state true; the call blocks until the server answers true.
        CircleCommentEntity c = new CircleCommentEntity();
        c.setC_Dynamics_code(code);
        c.setC_Anonymous_user_code(author.getC_Anonymous_User_code());
        c.setC_Comment_cate(2);
        c.setC_Comment_state(true);
        c.setC_Comment_content(text);
        assertTrue(api().postComment(c).toBlocking().first());
    }

    /** Whether like or its cancel (step[1]) and unlike or its cancel (step[2]) show as they should. */
    private static boolean buttons(View in, int[] ids, int[] step) {
        // For ids in the order like, cancel like, unlike, cancel unlike, i / 2 picks the count
        // (step[1] for likes, step[2] for unlikes) and i % 2 gives the count at which that button
        // shows: a like button at 0, its cancel at 1. For step {0,1,0}: like hidden, cancel like
        // shown, unlike shown, cancel unlike hidden.
        for (int i = 0; i < 4; i++) {
            if (shown(in.findViewById(ids[i])) != (step[1 + i / 2] == i % 2)) {
                return false;
            }
        }
        return true;
    }

    /** Whether the stand-in counts the step's likes and unlikes, and marks them as the viewer's. */
    private static boolean votes(UserBean viewer, String code, int[] step) {
        // The post is read as the viewer, so isUp and isDown reflect the viewer's own votes.
        DynamicsEntity post = api().getDynamicsEntity(viewer.getC_Userinfo_code(), code).toBlocking().first();
        // Each count must equal the step's value, and the viewer's flag must be set exactly when
        // that count is 1.
        return post.getC_Dynamics_up() == step[1] && post.getC_Dynamics_down() == step[2] && post.isUp() == (step[1] == 1) && post.isDown() == (step[2] == 1);
    }

    private static CircledetailActivity openFromRiver(String code) throws Exception {
        RivecircleActivity circle = open(RivecircleActivity.class, null);
        XRecyclerView river = list(circle, RiverFragment.class);
        // Waits until the seeded post is the first row, because the list loads asynchronously.
        TestApp.waitFor(() -> rows(river) > 0 && code.equals(code(river, 0)));
        tapRow(river, 0);
        Intent intent = next(circle, CircledetailActivity.class);
        // Posts opened from the river list carry type 1.
        assertEquals(1, intent.getIntExtra("type", 0));
        return open(CircledetailActivity.class, intent);
    }

    private static XRecyclerView comments(CircledetailActivity detail) throws Exception {
        XRecyclerView list = (XRecyclerView) detail.findViewById(R.id.circle_swipe_target);
        // Lookups wait until the detail has set the list's adapter.
        TestApp.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The post header above the comments, once loaded. */
    private static View head(CircledetailActivity detail) throws Exception {
        XRecyclerView list = comments(detail);
        // Scrolling to the top and laying out binds the header row so its view holder exists;
        // position 1 is the post header, after the refresh header at 0.
        list.scrollToPosition(0);
        layout(list);
        return list.findViewHolderForAdapterPosition(1).itemView;
    }

    private static int commentRows(XRecyclerView list) {
        // Besides comments, the wrapped adapter counts three rows: the refresh header, the post
        // header and the load-more footer, so 11 comments give 14 items.
        return list.getAdapter().getItemCount() - 3;
    }

    private static View commentRow(XRecyclerView list, int i) {
        // Comment i sits one row below the post header, so it is list row i + 1.
        return row(list, i + 1);
    }

    private static String commentText(XRecyclerView list, int i) {
        // The content text of comment i, in the list's newest-first order.
        return ((TextView) commentRow(list, i).findViewById(R.id.circle_detail_content)).getText().toString();
    }
}
