/*
 * Tests a single car-circle post under Robolectric against a test server: CircledetailActivity
 * with its header, photos and paged comments, CommentActivity for comments and replies, and
 * ReportActivity. Posts, comments and JSON reads use static helpers from CircleListsTest, and slow
 * results are polled with TestApp.waitFor. Comments are found by adapter position: the list holds
 * a refresh header, the post header and a footer besides the comments. A comment or reply written
 * on another screen shows on the detail only after the detail is driven through stop and restart.
 */
package com.ralvonia.carcircle;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.*;

import com.google.gson.*;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvonia.TestApp;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.NetPhotoDetailActivity;
import com.ralvonia.app.circle.*;
import com.ralvonia.app.circle.carcircle.*;
import com.ralvonia.entity.JsonBean.UserBean;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import okhttp3.*;

import static com.ralvonia.carcircle.CircleListsTest.next;
import static com.ralvonia.carcircle.CircleListsTest.list;
import static com.ralvonia.carcircle.CircleListsTest.lay;
import static com.ralvonia.carcircle.CircleListsTest.row;
import static com.ralvonia.carcircle.CircleListsTest.header;
import static com.ralvonia.carcircle.CircleListsTest.sheet;
import static com.ralvonia.carcircle.CircleListsTest.title;
import static com.ralvonia.carcircle.CircleListsTest.text;
import static com.ralvonia.carcircle.CircleListsTest.post;
import static com.ralvonia.carcircle.CircleListsTest.comment;
import static com.ralvonia.carcircle.CircleListsTest.png;
import static com.ralvonia.carcircle.CircleListsTest.json;
import static com.ralvonia.carcircle.CircleListsTest.loadMoreFailsThenWorks;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** One post: its detail with photos and paged comments, commenting and replying, reporting it. */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private UserBean me;
    private String my;

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        me = TestApp.loginNewUser();
        // Kept for building the server paths that read back this user's posts.
        my = me.getC_Userinfo_code();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // Runs each controller's lifecycle to the end, so every screen opened in a test is
            // destroyed before the next one.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void detailShowsThePostItsPhotosAndPagedComments() throws Exception {
        String text = "详情" + me.getC_Userinfo_phone();
        String code = post(text, png(), png());
        // The loop runs for i from 0 to 10, giving 11 comments, one more than the first page
        // shows, so a second page is needed.
        for (int i = 0; i <= 10; i++) {
            comment(code, "评" + i);
        }
        ArrayList<String> files = new ArrayList<>();
        // The photo URLs are read from the server so the photo screen's list can be checked
        // against exactly what was stored.
        for (JsonElement f : json("/C_Article/GetCircle/" + my + "/" + code).getAsJsonObject().getAsJsonArray("Files")) {
            files.add(f.getAsJsonObject().get("C_Dynamics_Files_url").getAsString());
        }
        CircledetailActivity detail = open(CircledetailActivity.class, new Intent().putExtra("carCirclecode", code));
        assertEquals("正文", title(detail));
        View head = header(detail, R.id.head_car_circledetail_comment);
        assertEquals(text, text(head, R.id.car_circle_content));
        assertEquals(me.getC_Userinfo_name(), text(head, R.id.car_circle_username));
        // The header count, 11, covers all comments, not just the 10 on the first page.
        assertEquals("评论11", text(head, R.id.head_car_circledetail_comment));
        assertEquals("赞0", text(head, R.id.head_car_cicrcledetail_zan));
        assertEquals(View.VISIBLE, head.findViewById(R.id.dele_circle).getVisibility());

        RecyclerView photos = (RecyclerView) head.findViewById(R.id.car_circle_recycler);
        assertEquals(2, photos.getAdapter().getItemCount());
        row(photos, 1).findViewById(R.id.car_circle_item_image).performClick();
        Intent photo = next(detail, NetPhotoDetailActivity.class);
        // Tapping the photo at position 1 passes mark 1 and the full URL list, so the photo screen
        // opens on that photo.
        assertEquals(1, photo.getIntExtra("mark", -1));
        assertEquals(files, photo.getStringArrayListExtra("imagelist"));

        XRecyclerView comments = list(detail);
        waitItems(comments, 10);
        // Position 2 is the first comment, after the refresh header and the post header; the
        // newest comment, number 10, comes first.
        assertEquals("评10", said(comments, 2));
        assertEquals(me.getC_Userinfo_name(), text(row(comments, 2), R.id.circle_detail_name));
        // Reaching the idle scroll state asks for the next page, which adds the last comment: 11
        // in all, so the oldest sits at position 2 + 10 = 12.
        comments.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitItems(comments, 11);
        assertEquals("评0", said(comments, 12));
        comments.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // A third request finds nothing more, shows the end toast and leaves the count at 11.
        TestApp.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, items(comments));
    }

    @Test
    public void commentAndReplyShowWhenBackOnTheDetail() throws Exception {
        String code = post("评论我" + me.getC_Userinfo_phone());
        // The controller is kept so the detail can be sent through stop and restart after the
        // comment screen closes, as when the user comes back to it.
        ActivityController<CircledetailActivity> back = Robolectric.buildActivity(CircledetailActivity.class,
                new Intent().putExtra("carCirclecode", code)).setup();
        opened.add(back);
        CircledetailActivity detail = back.get();
        header(detail, R.id.head_car_circledetail_comment);
        detail.findViewById(R.id.circledetail_comment_frame).performClick();
        Intent write = next(detail, CommentActivity.class);
        // Type 1 opens the comment screen to write a comment on the post.
        assertEquals(1, write.getIntExtra("type", 0));
        CommentActivity comment = open(CommentActivity.class, write);
        assertEquals("发评论", title(comment));
        EditText edit = (EditText) comment.findViewById(R.id.comment_edit);
        for (String empty : new String[]{"", "   "}) {
            edit.setText(empty);
            // The toast record is reset before each click, so the message checked must come from
            // that click and not the one before.
            ShadowToast.reset();
            comment.public_toolbar_button.performClick();
            assertEquals("还没有输入评论内容", ShadowToast.getTextOfLatestToast());
        }
        edit.setText("好车");
        comment.public_toolbar_button.performClick();
        TestApp.waitFor(comment::isFinishing);
        // The new comment appears only after the detail restarts and resumes.
        back.pause().stop().restart().resume();
        XRecyclerView comments = list(detail);
        waitItems(comments, 1);
        assertEquals("好车", said(comments, 2));

        row(comments, 2).performClick();
        // Tapping a comment row opens an action sheet, and its reply entry starts the comment
        // screen with type 2.
        sheet(R.id.action_sheet_huifu).performClick();
        Intent answer = next(detail, CommentActivity.class);
        assertEquals(2, answer.getIntExtra("type", 0));
        CommentActivity reply = open(CommentActivity.class, answer);
        EditText replyEdit = (EditText) reply.findViewById(R.id.comment_edit);
        // A reply's hint names the comment's author after "@".
        assertEquals("@" + me.getC_Userinfo_name(), replyEdit.getHint().toString());
        replyEdit.setText("同意");
        reply.public_toolbar_button.performClick();
        TestApp.waitFor(reply::isFinishing);
        back.pause().stop().restart().resume();
        waitItems(comments, 2);
        String shown = "回复@" + me.getC_Userinfo_name() + ":同意";
        assertEquals(shown, said(comments, 2));
        Spanned span = (Spanned) ((TextView) row(comments, 2).findViewById(R.id.circle_detail_content)).getText();
        ForegroundColorSpan name = span.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
        // The colored span covers "@" and the name: it starts at 2, after the two-character
        // prefix, and ends at the colon, which is not colored.
        assertEquals(2, span.getSpanStart(name));
        assertEquals(shown.indexOf(':'), span.getSpanEnd(name));
    }

    @Test
    public void reportNeedsACategoryAndLandsWithAndWithoutPhotos() throws Exception {
        String code = post("举报我" + me.getC_Userinfo_phone());
        CircledetailActivity detail = open(CircledetailActivity.class, new Intent().putExtra("carCirclecode", code));
        detail.public_toolbar_button.performClick();
        Intent report = next(detail, ReportActivity.class);
        // The toolbar button on the detail starts a report with type 1.
        assertEquals(1, report.getIntExtra("type", 0));

        ReportActivity first = open(ReportActivity.class, report);
        assertEquals("举报", title(first));
        // Sending with no category chosen only shows a toast and keeps the screen open.
        first.public_toolbar_button.performClick();
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        pick(first, 1);
        ((EditText) first.findViewById(R.id.report_edittext)).setText("发广告");
        first.public_toolbar_button.performClick();
        TestApp.waitFor(first::isFinishing);

        // The second report is opened with type 2 and no text, so it lands with an empty content.
        ReportActivity second = open(ReportActivity.class, new Intent().putExtra("circlecode", code).putExtra("type", 2));
        RecyclerView grid = (RecyclerView) second.findViewById(R.id.report_image);
        row(grid, 0).findViewById(R.id.adapter_publishcircle).performClick();
        Intent photos = next(second, MultiImageSelectorActivity.class);
        assertEquals(3, photos.getIntExtra("max_select_count", 0));
        shadowOf(second).receiveResult(photos, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(png().getAbsolutePath()))));
        // The grid grows from 1 tile to 2 once the photo arrives: the photo plus the add-photo
        // tile at row 0.
        TestApp.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        pick(second, 3);
        second.public_toolbar_button.performClick();
        TestApp.waitFor(second::isFinishing);

        JsonArray reports = json("/C_Report/GetReportList/" + code).getAsJsonArray();
        assertEquals(2, reports.size());
        // Each row lists the expected category code, content, type, and number of files for the
        // reports in the order the server returns them.
        String[][] landed = {{"R02", "发广告", "1", "0"}, {"R04", "", "2", "1"}};
        for (int i = 0; i < 2; i++) {
            JsonObject r = reports.get(i).getAsJsonObject();
            assertEquals(landed[i][0], r.get("C_Report_Cate_code").getAsString());
            assertEquals(landed[i][1], r.get("C_Report_content").getAsString());
            assertEquals(landed[i][2], r.get("C_Report_cate").getAsString());
            assertEquals(landed[i][3], String.valueOf(r.getAsJsonArray("Files").size()));
        }
    }

    @Test
    public void aCommentPageThatFailedIsAskedForAgain() throws Exception {
        String code = post("翻页" + me.getC_Userinfo_phone());
        for (int i = 0; i <= 10; i++) {
            comment(code, "评" + i);
        }
        XRecyclerView comments = list(open(CircledetailActivity.class, new Intent().putExtra("carCirclecode", code)));
        // After the failed load is asked for again, the oldest comment must sit at the last
        // position, 12.
        loadMoreFailsThenWorks(comments, 1);
        assertEquals("评0", said(comments, 12));
    }

    @Test
    public void aReportThatFailsKeepsTheAddPhotoTile() throws Exception {
        ReportActivity report = open(ReportActivity.class, new Intent().putExtra("circlecode", post("举报" + me.getC_Userinfo_phone())));
        pick(report, 1);
        // The send is done while the server cannot be reached, so the report fails with the
        // network-error toast.
        TestApp.unreachable(report.public_toolbar_button::performClick);
        TestApp.waitFor(() -> "网络连接异常".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the add-photo tile at row 0 still opens the picker with the full limit
        // of 3.
        row((RecyclerView) report.findViewById(R.id.report_image), 0).findViewById(R.id.adapter_publishcircle).performClick();
        assertEquals(3, next(report, MultiImageSelectorActivity.class).getIntExtra("max_select_count", 0));
    }

    // ---------------------------------------------------------------- helpers

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Each screen is built through setup and added to opened, so tearDown destroys it.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Comments shown: not the refresh header, the post's header or the footer. */
    private static int items(XRecyclerView list) {
        // The 3 subtracted rows are the refresh header, the post header and the footer; for 11
        // comments the adapter holds 14 rows.
        return list.getAdapter().getItemCount() - 3;
    }

    private static void waitItems(XRecyclerView list, int count) throws Exception {
        TestApp.waitFor(() -> items(list) == count);
    }

    /** Picks a report category by its button, as the user taps it. */
    private static void pick(Activity report, int position) throws Exception {
        ListView cates = (ListView) report.findViewById(R.id.report_class);
        // The categories load from the server, so the list is polled until it holds 4 rows before
        // any child is read.
        TestApp.waitFor(() -> cates.getAdapter().getCount() == 4);
        lay(cates, 2000);
        // Row 3 is the last category; the test checks it before tapping so a changed list fails
        // here instead of landing the wrong code.
        assertEquals("其他", text(cates.getChildAt(3), R.id.report_text));
        cates.getChildAt(position).findViewById(R.id.report_checkbox).performClick();
        // lay is called again after the click, before the report is sent.
        lay(cates, 2000);
    }

    private static String said(RecyclerView comments, int position) {
        // Reads the content text of the row at the adapter position, so positions count the two
        // header rows.
        return text(row(comments, position), R.id.circle_detail_content);
    }
}
