/*
 * Robolectric tests drive the car-circle screens against the test server that TestApp starts
 * before each test, as a freshly logged-in user whose code is kept in my. Data is seeded through
 * the same HTTP client the app uses (post, comment), and results are checked both on the views and
 * by reading the server's JSON directly. Screens are opened through Robolectric controllers
 * collected in opened, so tearDown can take every one down. Lists are XRecyclerViews whose
 * adapters also hold a refresh header and a load-more footer, so row positions start at 1. Server
 * answers come back asynchronously, so checks poll with TestApp.waitFor rather than asserting at
 * once.
 */
package com.ralvonia.carcircle;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.google.gson.*;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvonia.TestApp;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;
import com.ralvonia.app.activity.LocalPhotoDetailActivity;
import com.ralvonia.app.circle.*;
import com.ralvonia.app.circle.carcircle.*;
import com.ralvonia.app.circle.carcircle.entity.CircleCommentEntity;
import com.ralvonia.app.circle.rivercircle.PublishcircleActivity;
import com.ralvonia.app.circle.rivercircle.RivecircleActivity;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.DateUtils;
import com.ralvonia.tools.GsonTool;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import okhttp3.*;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The circle screens and lists: tabs, the four lists, likes, deleting, news and knowledge, publishing, my posts and a card, notices. */
@RunWith(RobolectricTestRunner.class)
public class CircleListsTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * post() and comment() act as whoever UserManager holds, not as this field, so tests that
     * switch users save me back before going on.
     */
    private UserBean me;
    /**
     * The user code the server paths take as the viewing user, e.g. /C_Article/GetMyCircle/<my>/1.
     */
    private String my;

    @Before
    public void setUp() throws Exception {
        // The server is up before logging in, and each test gets a new user, so counts such as an
        // empty GetMyCircle start from zero.
        TestApp.startServer();
        me = TestApp.loginNewUser();
        my = me.getC_Userinfo_code();
    }

    @After
    public void tearDown() {
        // The steps follow the activity lifecycle order: pause, then stop, then destroy.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void circlesOpenOnTheAskedTabAndPublishThere() {
        // tabIndex picks the starting tab; 1 is the river tab, whose spec is tagged
        // secondActivity.
        CircleMainActivity main = open(CircleMainActivity.class, new Intent().putExtra("tabIndex", 1));
        TabHost host = main.getTabHost();
        assertEquals(1, host.getCurrentTab());
        TabHost.TabSpec car = shadowOf(host).getSpecByTag("firstActivity");
        TabHost.TabSpec river = shadowOf(host).getSpecByTag("secondActivity");
        assertEquals("车友圈", shadowOf(car).getIndicatorLabel());
        assertEquals(CarCircleActivity.class.getName(), shadowOf(car).getContentAsIntent().getComponent().getClassName());
        assertEquals("江湖事", shadowOf(river).getIndicatorLabel());
        assertEquals(RivecircleActivity.class.getName(), shadowOf(river).getContentAsIntent().getComponent().getClassName());
        // The publish button opens a different activity for each tab: PublishcircleActivity
        // (river) on tab 1 and PublishCircleActivity (car) on tab 0. The two names differ only in
        // the case of one letter.
        main.findViewById(R.id.publish_circle).performClick();
        // next() takes the started intent off the shadow's queue, so each call checks the
        // following start in order.
        next(main, PublishcircleActivity.class);
        host.setCurrentTab(0);
        main.findViewById(R.id.publish_circle).performClick();
        next(main, PublishCircleActivity.class);
        main.findViewById(R.id.circle_main_back).performClick();
        assertTrue(main.isFinishing());
        // A second open with tabIndex 0 shows that the extra, not a leftover tab, decides where
        // the screen opens.
        assertEquals(0, open(CircleMainActivity.class, new Intent().putExtra("tabIndex", 0)).getTabHost().getCurrentTab());
    }

    @Test
    public void listsRefreshPageOnAndSayWhenThereIsNoMore() throws Exception {
        // The phone number makes the post texts unique to this user.
        String tag = "第" + me.getC_Userinfo_phone() + "帖";
        for (int i = 0; i < 10; i++) {
            post(tag + i);
        }
        // That makes eleven posts. With pages of 10, page 1 holds tag10 down to tag1 and tag0
        // falls to page 2.
        post(tag + 10, png(), png(), png(), png());
        CarCircleActivity circle = open(CarCircleActivity.class, new Intent());
        TabLayout tabs = (TabLayout) circle.findViewById(R.id.circle_tablayout);
        for (int i = 0; i < 4; i++) {
            assertEquals(new String[]{"圈子", "推荐", "新闻", "知识"}[i], tabs.getTabAt(i).getText().toString());
        }

        // Position 0 is XRecyclerView's refresh header, so the newest post sits at 1 and the tenth
        // at 10.
        XRecyclerView all = page(circle, 0);
        waitItems(all, 0, 10);
        assertEquals(tag + 10, content(all, 1));
        assertEquals(tag + 1, content(all, 10));
        JsonObject newest = arr("/C_Article/GetAllCircle/" + my + "/1").get(0).getAsJsonObject();
        // The row shows the server's pubDate run through DateUtils.getZiDingyiDate, not the raw
        // string.
        assertEquals(DateUtils.getZiDingyiDate(newest.get("C_Circle_pubDate").getAsString()), text(row(all, 1), R.id.car_circle_time));
        // Four photos on the server, the first three in the row.
        assertEquals(4, newest.getAsJsonArray("Files").size());
        assertEquals(3, ((RecyclerView) row(all, 1).findViewById(R.id.car_circle_recycler)).getAdapter().getItemCount());
        // An idle scroll event, with the rows laid out by row(), makes XRecyclerView load more.
        // The total then grows by whatever page 2 holds, which includes tag0.
        all.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitItems(all, 0, 10 + arr("/C_Article/GetAllCircle/" + my + "/2").size());
        assertEquals(tag + 0, content(all, 11));
        // 推荐 was loaded with the activity, before the next post.
        XRecyclerView recommended = page(circle, 1);
        // The expected first row is read from the server rather than fixed, since the recommended
        // content is not chosen by this test.
        JsonArray tj = arr("/C_Article/GetTjCircle/" + my + "/1");
        waitItems(recommended, 0, tj.size());
        assertEquals(tj.get(0).getAsJsonObject().get("C_Circle_content").getAsString(), content(recommended, 1));

        post(tag + "新");
        // A refresh reloads page 1 and replaces the rows, so the count returns to 10 instead of
        // growing, with the new post first.
        all.setRefreshing(true);
        waitItems(all, 0, 10);
        assertEquals(tag + "新", content(all, 1));

        XRecyclerView news = page(circle, 2);
        // The news and knowledge tabs each list two articles from the server.
        waitItems(news, 0, 2);
        assertEquals("新能源汽车下乡活动启动", text(row(news, 1), R.id.adapter_car_news_title));
        XRecyclerView knowledge = page(circle, 3);
        waitItems(knowledge, 0, 2);
        assertEquals("冬季轮胎气压怎么调", text(row(knowledge, 1), R.id.adapter_car_news_title));
        // row() lays the list out so its last row is on screen before the idle event asks for
        // more.
        row(knowledge, 2);
        // With only two articles, the next load finds nothing. The app says so in a toast with a
        // custom view whose text is in R.id.text, and it adds no rows.
        knowledge.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestApp.waitFor(() -> ShadowToast.getLatestToast() != null
                && "没有更多数据了!".equals(text(ShadowToast.getLatestToast().getView(), R.id.text)));
        assertEquals(2, items(knowledge, 0));
    }

    @Test
    public void likeAndCancelFromARowAndFromTheDetail() throws Exception {
        String text = "点赞" + me.getC_Userinfo_phone();
        String code = post(text);
        XRecyclerView all = page(open(CarCircleActivity.class, new Intent()), 0);
        TestApp.waitFor(() -> items(all, 0) > 0);
        assertEquals(text, content(all, 1));
        // A fresh post starts unliked, with 0 on both the zan and cancel buttons.
        assertTrue(likeShown(row(all, 1), false, "0"));
        row(all, 1).findViewById(R.id.adapter_car_circle_zan).performClick();
        TestApp.waitFor(() -> likeShown(row(all, 1), true, "1"));
        // The server records the like for this viewer, not only the row.
        assertTrue(circle(code).get("IsUp").getAsBoolean());
        row(all, 1).findViewById(R.id.adapter_car_circle_cancle).performClick();
        TestApp.waitFor(() -> likeShown(row(all, 1), false, "0"));

        // The detail screen reaches the same post through carCirclecode. Its like buttons are
        // found through the activity because the header row is part of its view tree.
        CircledetailActivity detail = open(CircledetailActivity.class, new Intent().putExtra("carCirclecode", code));
        TextView count = (TextView) header(detail, R.id.dele_circle).findViewById(R.id.head_car_cicrcledetail_zan);
        View zan = detail.findViewById(R.id.head_car_circle_zan);
        View cancel = detail.findViewById(R.id.head_car_circle_cancle);
        assertEquals("赞0", count.getText().toString());
        zan.performClick();
        // Liking swaps which button is visible and raises the count text along with it.
        TestApp.waitFor(() -> "赞1".equals(count.getText().toString()) && cancel.getVisibility() == View.VISIBLE && zan.getVisibility() == View.GONE);
        assertTrue(circle(code).get("IsUp").getAsBoolean());
        cancel.performClick();
        TestApp.waitFor(() -> "赞0".equals(count.getText().toString()) && zan.getVisibility() == View.VISIBLE && cancel.getVisibility() == View.GONE);
        assertFalse(circle(code).get("IsUp").getAsBoolean());
    }

    @Test
    public void authorsDeleteCommentsAndPostsAndTheRowsLeave() throws Exception {
        String text = "要删的帖" + me.getC_Userinfo_phone();
        String code = post(text);
        comment(code, "我的评论");
        UserBean other = TestApp.loginNewUser();
        // comment() reads its author from UserManager, so this comment belongs to the user made
        // current by loginNewUser.
        comment(code, "他的评论");

        // Another user may delete only their own comment.
        CircledetailActivity seen = open(CircledetailActivity.class, new Intent().putExtra("carCirclecode", code));
        // Row 1 is the post's header. Its delete button stays hidden for a viewer who is not the
        // author.
        assertEquals(View.GONE, header(seen, R.id.dele_circle).findViewById(R.id.dele_circle).getVisibility());
        XRecyclerView theirs = list(seen);
        // The post header is one extra row, so items(theirs, 1) counts just the two comments,
        // newest first.
        waitItems(theirs, 1, 2);
        assertEquals("他的评论", text(row(theirs, 2), R.id.circle_detail_content));
        // Tapping someone else's comment opens a sheet without a delete action; tapping one's own
        // shows it.
        row(theirs, 3).performClick();
        assertEquals(View.GONE, sheet(R.id.action_sheet_dele).getVisibility());
        row(theirs, 2).performClick();
        assertEquals(View.VISIBLE, sheet(R.id.action_sheet_dele).getVisibility());

        // The post's author deletes any comment, then the post, which leaves its list.
        UserManager.getInstance().saveUserBeanToSp(me);
        // With me saved back as the current user, the list is opened by the post's author.
        CarCircleActivity circle = open(CarCircleActivity.class, new Intent());
        XRecyclerView all = page(circle, 0);
        TestApp.waitFor(() -> items(all, 0) > 0);
        int before = items(all, 0);
        assertEquals(text, content(all, 1));
        row(all, 1).performClick();
        // Opening from the 圈子 tab passes type 1 to the detail.
        Intent read = next(circle, CircledetailActivity.class);
        assertEquals(1, read.getIntExtra("type", 0));
        CircledetailActivity detail = open(CircledetailActivity.class, read);
        View head = header(detail, R.id.dele_circle);
        XRecyclerView comments = list(detail);
        waitItems(comments, 1, 2);
        // As the post's author, deleting the other user's comment at row 2 leaves only mine.
        row(comments, 2).performClick();
        sheet(R.id.action_sheet_dele).performClick();
        waitItems(comments, 1, 1);
        assertEquals("我的评论", text(row(comments, 2), R.id.circle_detail_content));
        // The server agrees: the comment query for the post now returns a single comment.
        assertEquals(1, arr("/C_Article/GetCommentByCode/" + other.getC_Userinfo_code() + "/" + code + "/2/1").size());

        head.findViewById(R.id.dele_circle).performClick();
        // A post is deleted through its own sheet action, dele_action_sheet_dele, not the comment
        // one.
        sheet(R.id.dele_action_sheet_dele).performClick();
        TestApp.waitFor(detail::isFinishing);
        // The circle list that is still open drops the row without a manual refresh, giving one
        // fewer than before.
        waitItems(all, 0, before - 1);
        assertNotEquals(text, content(all, 1));
        // The new user had only this post, so their own list is now empty.
        assertEquals(0, arr("/C_Article/GetMyCircle/" + my + "/1").size());
    }

    @Test
    public void newsAndKnowledgeDetailFollowTheirTab() throws Exception {
        String mine = "知识评论" + me.getC_Userinfo_phone();
        // N101 is the article the knowledge tab lists first, as the detailcode check shows. The
        // comment is added first so it is on page 1.
        comment("N101", mine);
        CarCircleActivity circle = open(CarCircleActivity.class, new Intent());
        XRecyclerView knowledge = page(circle, 3);
        waitItems(knowledge, 0, 2);
        row(knowledge, 1).performClick();
        Intent read = next(circle, NewsDetailActivity.class);
        // The knowledge tab opens NewsDetailActivity with type 1 and the article's code.
        assertEquals(1, read.getIntExtra("type", 0));
        assertEquals("N101", read.getStringExtra("detailcode"));

        NewsDetailActivity detail = open(NewsDetailActivity.class, read);
        assertEquals("知识正文", title(detail));
        View head = header(detail, R.id.head_newdetail_title);
        JsonObject article = obj("/C_Article/GetAricleModel/" + my + "/N101");
        assertEquals("冬季轮胎气压怎么调", text(head, R.id.head_newdetail_title));
        assertEquals("养车知识", text(head, R.id.head_newdetail_name));
        assertEquals(DateUtils.getZiDingyiDate(article.get("C_Article_pubTime").getAsString()), text(head, R.id.head_newdetail_time));
        WebView body = (WebView) head.findViewById(R.id.head_new_detail_webview);
        // The body is loaded with loadDataWithBaseURL and a base URL ending /webPic, so relative
        // image paths in the HTML resolve against it.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("胎压约下降0.1bar"));
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().baseUrl.endsWith("/webPic"));
        XRecyclerView comments = list(detail);
        // The comment sits at row 2, after the refresh header and the article header.
        TestApp.waitFor(() -> items(comments, 1) > 0 && mine.equals(text(row(comments, 2), R.id.circle_detail_content)));

        // The like count is read from the server first so the expected texts can be built from it.
        int up = article.get("C_Article_up").getAsInt();
        TextView count = (TextView) head.findViewById(R.id.new_cicrcledetail_zan);
        assertEquals("赞" + up, count.getText().toString());
        detail.findViewById(R.id.head_car_circle_zan).performClick();
        TestApp.waitFor(() -> ("赞" + (up + 1)).equals(count.getText().toString()));
        assertTrue(obj("/C_Article/GetAricleModel/" + my + "/N101").get("IsUp").getAsBoolean());
        // The cancel goes to the recorder, which answers true, so it never reaches the test
        // server. Only the UI and the sent record are checked.
        JsonObject cancel = sent(detail.findViewById(R.id.head_car_circle_cancle), () -> ("赞" + up).equals(count.getText().toString()));
        // This knowledge article's cancel is sent with category 3 and the article's code.
        assertEquals(3, cancel.get("C_Up_Down_Record_cate").getAsInt());
        assertEquals("N101", cancel.get("C_Dynamics_code").getAsString());

        // One's own comment on an article can be deleted from the same sheet as on a post.
        int before = items(comments, 1);
        row(comments, 2).performClick();
        sheet(R.id.action_sheet_dele).performClick();
        TestApp.waitFor(() -> items(comments, 1) == before - 1);
        // The whole JSON of the comment page is searched, so the text must be gone from every
        // field.
        assertFalse(json("/C_Article/GetCommentByCode/" + my + "/N101/2/1").toString().contains(mine));

        XRecyclerView news = page(circle, 2);
        waitItems(news, 0, 2);
        row(news, 1).performClick();
        Intent readNews = next(circle, NewsDetailActivity.class);
        // The news tab opens the same activity, but with type 2.
        assertEquals(2, readNews.getIntExtra("type", 0));
        assertEquals("N201", readNews.getStringExtra("detailcode"));
        NewsDetailActivity newsDetail = open(NewsDetailActivity.class, readNews);
        assertEquals("新闻正文", title(newsDetail));
        TextView newsCount = (TextView) header(newsDetail, R.id.head_newdetail_title).findViewById(R.id.new_cicrcledetail_zan);
        // The expected text is built before the click, e.g. an up count of 5 on the server gives
        // 赞6.
        String liked = "赞" + (obj("/C_Article/GetAricleModel/" + my + "/N201").get("C_Article_up").getAsInt() + 1);
        JsonObject like = sent(newsDetail.findViewById(R.id.head_car_circle_zan), () -> liked.equals(newsCount.getText().toString()));
        // This news like is sent with category 4 and the news code.
        assertEquals(4, like.get("C_Up_Down_Record_cate").getAsInt());
        assertEquals("N201", like.get("C_Dynamics_code").getAsString());
    }

    @Test
    public void publishTextWithCompressedPhotosAndSeeItListed() throws Exception {
        XRecyclerView all = page(open(CarCircleActivity.class, new Intent()), 0);
        PublishCircleActivity publish = open(PublishCircleActivity.class, new Intent());
        assertEquals("发布车友圈", title(publish));
        RecyclerView grid = (RecyclerView) publish.findViewById(R.id.publish_circle_image);
        // An empty grid holds only the add tile.
        assertEquals(1, grid.getAdapter().getItemCount());
        row(grid, 0).findViewById(R.id.adapter_publishcircle).performClick();
        Intent pick = next(publish, MultiImageSelectorActivity.class);
        assertEquals(9, pick.getIntExtra("max_select_count", 0));
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(png().getAbsolutePath(), png().getAbsolutePath()));
        // The picker answers through select_result. Two picks plus the add tile make three cells.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        TestApp.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        row(grid, 2).findViewById(R.id.adapter_publishcircle).performClick();
        // The add tile now asks for at most 9 − 2 = 7 more.
        assertEquals(7, next(publish, MultiImageSelectorActivity.class).getIntExtra("max_select_count", 0));

        row(grid, 1).findViewById(R.id.adapter_publishcircle).performClick();
        Intent photo = next(publish, LocalPhotoDetailActivity.class);
        // Tapping the second photo opens the viewer at index 1.
        assertEquals(1, photo.getIntExtra("mark", -1));
        ArrayList<String> shown = photo.getStringArrayListExtra("imagelist");
        assertEquals(3, shown.size());
        // The photos are passed on as compressed .jpg copies under a compress directory, not as
        // the picked PNG files.
        assertTrue(shown.get(1).endsWith(".jpg") && shown.get(1).contains("/compress/"));
        // The list passed on still ends with the add tile's DEFAULTIMAGE, yet the viewer's counter
        // reads 2/2. It counts only the two photos and shows mark 1 as the second.
        assertEquals(BaseToolActivity.DEFAULTIMAGE, shown.get(2));
        assertEquals("2/2", text(open(LocalPhotoDetailActivity.class, photo).findViewById(android.R.id.content), R.id.local_photo_text));
        // Removing the first photo leaves one photo and the add tile.
        row(grid, 0).findViewById(R.id.image_dele).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());

        publish.public_toolbar_button.performClick();
        // Empty text is refused with a toast, and the screen stays open.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        String text = "新帖" + me.getC_Userinfo_phone();
        ((EditText) publish.findViewById(R.id.publish_circle_content)).setText(text);
        publish.public_toolbar_button.performClick();
        TestApp.waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The circle list opened at the start shows the new post without a manual refresh.
        TestApp.waitFor(() -> items(all, 0) > 0 && text.equals(content(all, 1)));
        JsonArray files = arr("/C_Article/GetMyCircle/" + my + "/1").get(0).getAsJsonObject().getAsJsonArray("Files");
        // Only the photo that was not removed is uploaded.
        assertEquals(1, files.size());
    }

    @Test
    public void myPostsDeleteFromThereAndAPersonsCard() throws Exception {
        post("我的旧帖");
        post("我的新帖");
        MyCarCircleActivity mine = open(MyCarCircleActivity.class, new Intent());
        assertEquals("我发布的车友圈", title(mine));
        XRecyclerView posts = list(mine);
        // The my-posts list has no header of its own, so posts start at position 1, newest first.
        waitItems(posts, 0, 2);
        assertEquals("我的新帖", content(posts, 1));
        row(posts, 1).performClick();
        Intent read = next(mine, CircledetailActivity.class);
        // Opening from my posts passes type 3 to the detail.
        assertEquals(3, read.getIntExtra("type", 0));
        CircledetailActivity detail = open(CircledetailActivity.class, read);
        header(detail, R.id.dele_circle).findViewById(R.id.dele_circle).performClick();
        sheet(R.id.dele_action_sheet_dele).performClick();
        // Deleting from the detail removes the row from the still-open list and finishes the
        // detail.
        waitItems(posts, 0, 1);
        assertTrue(detail.isFinishing());
        assertEquals("我的旧帖", content(posts, 1));

        // Tapping the author's avatar opens the card: the same activity with type 2 and the
        // author's guid.
        row(posts, 1).findViewById(R.id.car_circle_head).performClick();
        Intent card = next(mine, MyCarCircleActivity.class);
        assertEquals(2, card.getIntExtra("type", 0));
        assertEquals(my, card.getStringExtra("guid"));
        // The card of someone with a full profile: the seed user, who has just posted.
        String seed = "0f8e7d6c-5b4a-4392-8170-6a5b4c3d2e1f";
        // A bean holding only the seed code is enough for post() to send as the seed user. me is
        // saved back right after.
        UserBean as = new UserBean();
        as.setC_Userinfo_code(seed);
        UserManager.getInstance().saveUserBeanToSp(as);
        String theirPost = "老司机的帖" + me.getC_Userinfo_phone();
        post(theirPost);
        UserManager.getInstance().saveUserBeanToSp(me);
        JsonObject info = obj("/C_Userinfo/GetUserInfoByCode/" + seed);
        // putExtra replaces the guid in the card intent and keeps type 2.
        MyCarCircleActivity person = open(MyCarCircleActivity.class, card.putExtra("guid", seed));
        assertEquals("个人名片", title(person));
        View head = header(person, R.id.head_personal_name);
        assertEquals("老司机", text(head, R.id.head_personal_name));
        assertEquals("朝阳区", text(head, R.id.head_personal_loca));
        assertEquals(info.get("C_Userinfo_tradeName").getAsString(), text(head, R.id.head_personal_job));
        assertEquals("一路向北", text(head, R.id.head_personal_sign));
        // The count line wraps the server's count, e.g. 车友圈 (5条) for a count of 5.
        assertEquals("车友圈 (" + info.get("C_Userinfo_CircleCount").getAsString() + "条)", text(head, R.id.head_personal_circlenume));
        // Row 1 is the profile header, so the post just made is the first post, at position 2.
        TestApp.waitFor(() -> items(list(person), 1) > 0);
        assertEquals(theirPost, content(list(person), 2));
    }

    @Test
    public void noticesOfEachKindListAndOpenTheirDetail() throws Exception {
        String[] titles = {"车友圈动态通知", "江湖事动态通知", "我发布的点评"};
        // Type 2 notices open the river package's CircledetailActivity; types 1 and 3 open the car
        // one.
        Class<?>[] details = {CircledetailActivity.class, com.ralvonia.app.circle.rivercircle.CircledetailActivity.class, CircledetailActivity.class};
        for (int type = 1; type <= 3; type++) {
            MyCircleNoticeActivity notices = open(MyCircleNoticeActivity.class, new Intent().putExtra("type", type));
            assertEquals(titles[type - 1], title(notices));
            XRecyclerView notes = list(notices);
            // Nothing is listed until a refresh.
            assertEquals(0, items(notes, 0));
            notes.setRefreshing(true);
            // The rows arrive through the main looper, and advancing it by 500 ms is enough for
            // the ten rows asserted next.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(10, items(notes, 0));
            // Type 3 rows show the plain text; types 1 and 2 show a reply form.
            assertEquals(type == 3 ? "哈哈" : "回复@吴用:哈哈,你真逗，别这么说，容容易让人打死。", text(row(notes, 1), R.id.mynotice_text));
            assertEquals("张三", text(row(notes, 1), R.id.mynotice_username));
            row(notes, 1).performClick();
            Intent detail = next(notices, details[type - 1]);
            // Counting toasts before opening lets the wait below spot a toast from the detail
            // itself.
            int toasts = ShadowToast.shownToastCount();
            open(details[type - 1].asSubclass(Activity.class), detail);
            TestApp.waitFor(() -> ShadowToast.shownToastCount() > toasts); // the post's answer came without a crash
        }
    }

    @Test
    public void aLoadMoreThatFailsAsksForTheSamePageAgain() throws Exception {
        // Eleven posts and eleven comments on N201 push the all list, my posts and the N201
        // comments onto a second page.
        for (int i = 0; i < 11; i++) {
            post("翻页" + i);
            comment("N201", "翻页评论" + i);
        }
        CarCircleActivity circle = open(CarCircleActivity.class, new Intent());
        // My posts come from their own activity; the two circle tabs come from one
        // CarCircleActivity.
        XRecyclerView[] lists = {page(circle, 0), page(circle, 1), list(open(MyCarCircleActivity.class, new Intent()))};
        String[] pages = {"GetAllCircle", "GetTjCircle", "GetMyCircle"};
        for (int i = 0; i < lists.length; i++) {
            loadMoreFailsThenWorks(lists[i], 0);
            // Position 11 is the first row of page 2. If the failed load had moved the page
            // counter on, a later page's row would be here.
            assertEquals(arr("/C_Article/" + pages[i] + "/" + my + "/2").get(0).getAsJsonObject().get("C_Circle_content").getAsString(), content(lists[i], 11));
        }
        // A news detail has the article header, so headers is 1. Page 2's first comment sits at
        // 12: 0 is the refresh header, 1 the article, 2–11 page 1.
        XRecyclerView comments = list(open(NewsDetailActivity.class, new Intent().putExtra("type", 2).putExtra("detailcode", "N201")));
        loadMoreFailsThenWorks(comments, 1);
        assertEquals(arr("/C_Article/GetCommentByCode/" + my + "/N201/2/2").get(0).getAsJsonObject().get("C_Comment_content").getAsString(),
                text(row(comments, 12), R.id.circle_detail_content));
    }

    @Test
    public void recreatedCircleTabsKeepTheirKindAndLeaveTheBus() throws Exception {
        ActivityController<CarCircleActivity> c = Robolectric.buildActivity(CarCircleActivity.class, new Intent()).setup();
        opened.add(c);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) c.get().findViewById(R.id.carcircle_viewpager)).getAdapter();
        // The first two fragments are read before recreation so the EventBus check can look at the
        // old instances.
        Fragment circle = tabs.getItem(0), recommended = tabs.getItem(1);
        // Showing tab 3 puts the knowledge fragment into the fragment manager, so recreation saves
        // and restores it.
        page(c.get(), 3);
        c.recreate();
        // The old fragments must be off EventBus after recreation, or the bus would still deliver
        // events to them.
        assertFalse(EventBus.getDefault().isRegistered(circle));
        assertFalse(EventBus.getDefault().isRegistered(recommended));
        ((ViewPager) c.get().findViewById(R.id.carcircle_viewpager)).setCurrentItem(3);
        // After recreation, FragmentPagerAdapter reuses the fragment restored under
        // android:switcher:<pager id>:<position> instead of calling getItem, so the test fetches
        // that one. It must still load the knowledge list and open details with type 1.
        Fragment knowledge = c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.carcircle_viewpager + ":3");
        TestApp.waitFor(() -> knowledge.getView() != null);
        XRecyclerView list = (XRecyclerView) knowledge.getView().findViewById(R.id.circle_swipe_target);
        waitItems(list, 0, 2);
        assertEquals("冬季轮胎气压怎么调", text(row(list, 1), R.id.adapter_car_news_title));
        row(list, 1).performClick();
        assertEquals(1, next(c.get(), NewsDetailActivity.class).getIntExtra("type", 0));
    }

    // ---------------------------------------------------------------- helpers

    /** A list of a full first page loads more with the server out of reach, then again as usual. */
    static void loadMoreFailsThenWorks(XRecyclerView list, int headers) throws Exception {
        // A full first page of 10 is needed, or XRecyclerView would not be set up to load more.
        waitItems(list, headers, 10);
        lay(list, 30000);
        // Clearing old toasts keeps an earlier identical message from ending the wait at once.
        ShadowToast.reset();
        // The idle event fires while the server is out of reach, so the load request fails and the
        // app shows its network error toast.
        TestApp.unreachable(() -> {
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            return null;
        });
        TestApp.waitFor(() -> "网络连接异常".equals(ShadowToast.getTextOfLatestToast()));
        // Laying out again keeps the last row on screen, so the second idle event also asks for
        // more.
        lay(list, 30000);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The wait uses >10 rather than an exact count because page 2's size differs between
        // lists.
        TestApp.waitFor(() -> items(list, headers) > 10);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first loads have started.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The list of a car circle page, after showing that page. */
    private static XRecyclerView page(CarCircleActivity circle, int page) throws Exception {
        // Selecting the page first makes the pager create that page's view, which the wait below
        // needs.
        ViewPager pager = (ViewPager) circle.findViewById(R.id.carcircle_viewpager);
        pager.setCurrentItem(page);
        // This relies on getItem returning the fragment the pager shows, not a new one.
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        TestApp.waitFor(() -> f.getView() != null);
        return (XRecyclerView) f.getView().findViewById(R.id.circle_swipe_target);
    }

    static XRecyclerView list(Activity a) {
        // Every list screen here uses the same circle_swipe_target id.
        return (XRecyclerView) a.findViewById(R.id.circle_swipe_target);
    }

    private static int items(XRecyclerView list, int headers) {
        // The 2 stands for XRecyclerView's refresh header and load-more footer. For example, 10
        // posts with no header count 12 and give 10, and a post header with 2 comments counts 5
        // and gives 2 when headers is 1.
        return list.getAdapter().getItemCount() - 2 - headers;
    }

    private static void waitItems(XRecyclerView list, int headers, int count) throws Exception {
        // This polls until the count is exact, so both too few and too many rows keep it waiting.
        TestApp.waitFor(() -> items(list, headers) == count);
    }

    static void lay(View v, int height) {
        // The width is fixed at 480 px. At 30000 px high, every row of these short lists fits, so
        // all are bound.
        v.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(height, EXACTLY));
        v.layout(0, 0, 480, height);
    }

    static View row(RecyclerView list, int position) {
        lay(list, 30000);
        // findViewHolderForAdapterPosition only finds rows that are laid out, hence the layout
        // first. A position past the end gives null.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static View header(Activity a, int id) throws Exception {
        // Row 1 is the first header after the refresh header. The wait ends once that row is bound
        // and holds the wanted view.
        TestApp.waitFor(() -> row(list(a), 1) != null && row(list(a), 1).findViewById(id) != null);
        return row(list(a), 1);
    }

    private static boolean likeShown(View row, boolean up, String count) {
        View cancel = row.findViewById(R.id.adapter_car_circle_cancle);
        // Both buttons carry the same count text, and exactly one is shown: cancel when liked, zan
        // when not.
        return cancel.isShown() == up && row.findViewById(R.id.adapter_car_circle_zan).isShown() != up
                && count.equals(text(row, R.id.adapter_car_circle_zan)) && count.equals(text(row, R.id.adapter_car_circle_cancle));
    }

    /** Clicks with the app pointed at a recorder that answers true; returns the like record the app sent. */
    private static JsonObject sent(View button, Callable<Boolean> answered) throws Exception {
        // The handler runs on the server's own thread while the test thread reads, so the list is
        // synchronized.
        List<String> bodies = new Vector<>();
        // Port 0 lets the system pick a free loopback port.
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/C_Article/AddUpDownRecord", ex -> {
            try (Scanner in = new Scanner(ex.getRequestBody(), StandardCharsets.UTF_8.name())) {
                // The \A delimiter makes next() return the whole body as one token.
                bodies.add(in.useDelimiter("\\A").next());
            }
            // The length 4 matches the bytes of "true".
            ex.sendResponseHeaders(200, 4);
            ex.getResponseBody().write("true".getBytes(StandardCharsets.UTF_8));
            ex.close();
        });
        recorder.start();
        // The real address is kept so the finally block can put it back.
        String server = System.getProperty("ralvonia.server");
        System.setProperty("ralvonia.server", "http://127.0.0.1:" + recorder.getAddress().getPort());
        try {
            button.performClick();
            // The property stays switched until the UI shows the answer, so the click's request
            // goes to the recorder.
            TestApp.waitFor(answered);
        } finally {
            // This runs even if the wait times out, so later requests reach the test server again.
            System.setProperty("ralvonia.server", server);
            recorder.stop(0);
        }
        // Exactly one request is expected per click.
        assertEquals(1, bodies.size());
        return new JsonParser().parse(bodies.get(0)).getAsJsonObject();
    }

    static View sheet(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    static String title(Activity a) {
        return text(a.findViewById(android.R.id.content), R.id.public_toolbar_text);
    }

    private static String content(RecyclerView list, int position) {
        return text(row(list, position), R.id.car_circle_content);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Posts a circle as the logged-in user, the way PublishCircleActivity sends it; returns its code. */
    static String post(String text, File... photos) throws Exception {
        MediaType form = MediaType.parse("multipart/form-data");
        // The author comes from UserManager, which lets a test post as another user by saving that
        // user's bean.
        String user = UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code();
        // A LinkedHashMap keeps the parts in order: content, user, then photos as given.
        Map<String, RequestBody> params = new LinkedHashMap<>();
        params.put("C_Circle_content", RequestBody.create(form, text));
        params.put("C_Userinfo_code", RequestBody.create(form, user));
        for (File f : photos) {
            // The key embeds a quoted filename attribute after the part name, so each photo part
            // carries its file's name.
            params.put(f.getName() + "\"; filename=\"" + f.getName(), RequestBody.create(MediaType.parse("image/png"), f));
        }
        // toBlocking().first() waits for the server's Boolean answer; false fails the test.
        assertTrue(HttpSet.httpSet(new GsonTool<Boolean>().getObjectGson()).sendCircle(params).toBlocking().first());
        // The author's newest post is taken as the one just sent, which holds while no other post
        // by this user comes in between.
        return arr("/C_Article/GetMyCircle/" + user + "/1").get(0).getAsJsonObject().get("C_Circle_code").getAsString();
    }

    static void comment(String code, String text) {
        CircleCommentEntity c = new CircleCommentEntity();
        c.setC_Dynamics_code(code);
        // As in post(), the author is whoever UserManager holds. The same category 1 is used for
        // circle posts and for articles such as N201.
        c.setC_Anonymous_user_code(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
        c.setC_Comment_cate(1);
        c.setC_Comment_content(text);
        assertTrue(HttpSet.httpSet(new Gson()).postComment(c).toBlocking().first());
    }

    private JsonObject circle(String code) throws Exception {
        return obj("/C_Article/GetCircle/" + my + "/" + code);
    }

    static File png() throws Exception {
        // Each file gets a unique name in the app's cache dir, so photo part keys in post() never
        // collide.
        File file = File.createTempFile("circle", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        // A new BufferedImage is all zero pixels, so this is a plain black PNG.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    static JsonElement json(String path) throws Exception {
        // This reads the whole response at whatever address the property holds; an empty body
        // would make next() throw NoSuchElementException.
        try (Scanner in = new Scanner(new URL(System.getProperty("ralvonia.server") + path).openStream(), StandardCharsets.UTF_8.name())) {
            return new JsonParser().parse(in.useDelimiter("\\A").next());
        }
    }

    private static JsonArray arr(String path) throws Exception {
        // getAsJsonArray throws IllegalStateException if the path answers with an object instead
        // of an array.
        return json(path).getAsJsonArray();
    }

    private static JsonObject obj(String path) throws Exception {
        // getAsJsonObject throws IllegalStateException if the path answers with an array instead
        // of an object.
        return json(path).getAsJsonObject();
    }
}
