package com.ralvonia.carcircle;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvonia.TestApp;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.NetPhotoDetailActivity;
import com.ralvonia.app.circle.CommentActivity;
import com.ralvonia.app.circle.ReportActivity;
import com.ralvonia.app.circle.carcircle.CarCircleActivity;
import com.ralvonia.app.circle.carcircle.CircledetailActivity;
import com.ralvonia.app.circle.carcircle.NewsDetailActivity;
import com.ralvonia.app.circle.carcircle.entity.CircleCommentEntity;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.DateUtils;
import com.ralvonia.tools.GsonTool;
import com.sun.net.httpserver.HttpServer;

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

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One post or article: its detail with photos and comments, commenting and replying, news and knowledge, reporting. */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private UserBean me;
    private String my;

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        me = TestApp.loginNewUser();
        my = me.getC_Userinfo_code();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void detailShowsThePostItsPhotosAndPagedComments() throws Exception {
        String text = "详情" + me.getC_Userinfo_phone();
        String code = post(text, png(), png());
        for (int i = 0; i <= 10; i++) {
            comment(code, "评" + i);
        }
        ArrayList<String> files = new ArrayList<>();
        for (JsonElement f : json("/C_Article/GetCircle/" + my + "/" + code).getAsJsonObject().getAsJsonArray("Files")) {
            files.add(f.getAsJsonObject().get("C_Dynamics_Files_url").getAsString());
        }
        CircledetailActivity detail = open(CircledetailActivity.class, new Intent().putExtra("carCirclecode", code));
        assertEquals("正文", title(detail));
        View head = header(detail, R.id.head_car_circledetail_comment);
        assertEquals(text, text(head, R.id.car_circle_content));
        assertEquals(me.getC_Userinfo_name(), text(head, R.id.car_circle_username));
        assertEquals("评论11", text(head, R.id.head_car_circledetail_comment));
        assertEquals("赞0", text(head, R.id.head_car_cicrcledetail_zan));
        assertEquals(View.VISIBLE, head.findViewById(R.id.dele_circle).getVisibility());

        RecyclerView photos = (RecyclerView) head.findViewById(R.id.car_circle_recycler);
        assertEquals(2, photos.getAdapter().getItemCount());
        row(photos, 1).findViewById(R.id.car_circle_item_image).performClick();
        Intent photo = next(detail, NetPhotoDetailActivity.class);
        assertEquals(1, photo.getIntExtra("mark", -1));
        assertEquals(files, photo.getStringArrayListExtra("imagelist"));

        XRecyclerView comments = list(detail);
        waitItems(comments, 10);
        assertEquals("评10", said(comments, 2));
        assertEquals(me.getC_Userinfo_name(), text(row(comments, 2), R.id.circle_detail_name));
        comments.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitItems(comments, 11);
        assertEquals("评0", said(comments, 12));
        comments.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestApp.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, items(comments));
    }

    @Test
    public void commentAndReplyShowWhenBackOnTheDetail() throws Exception {
        String code = post("评论我" + me.getC_Userinfo_phone());
        ActivityController<CircledetailActivity> back = Robolectric.buildActivity(CircledetailActivity.class,
                new Intent().putExtra("carCirclecode", code)).setup();
        opened.add(back);
        CircledetailActivity detail = back.get();
        header(detail, R.id.head_car_circledetail_comment);
        detail.findViewById(R.id.circledetail_comment_frame).performClick();
        Intent write = next(detail, CommentActivity.class);
        assertEquals(1, write.getIntExtra("type", 0));
        CommentActivity comment = open(CommentActivity.class, write);
        assertEquals("发评论", title(comment));
        EditText edit = (EditText) comment.findViewById(R.id.comment_edit);
        for (String empty : new String[]{"", "   "}) {
            edit.setText(empty);
            ShadowToast.reset();
            comment.public_toolbar_button.performClick();
            assertEquals("还没有输入评论内容", ShadowToast.getTextOfLatestToast());
        }
        edit.setText("好车");
        comment.public_toolbar_button.performClick();
        TestApp.waitFor(comment::isFinishing);
        back.pause().stop().restart().resume();
        XRecyclerView comments = list(detail);
        waitItems(comments, 1);
        assertEquals("好车", said(comments, 2));

        row(comments, 2).performClick();
        sheet(R.id.action_sheet_huifu).performClick();
        Intent answer = next(detail, CommentActivity.class);
        assertEquals(2, answer.getIntExtra("type", 0));
        CommentActivity reply = open(CommentActivity.class, answer);
        EditText replyEdit = (EditText) reply.findViewById(R.id.comment_edit);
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
        assertEquals(2, span.getSpanStart(name));
        assertEquals(shown.indexOf(':'), span.getSpanEnd(name));
    }

    @Test
    public void newsAndKnowledgeDetailFollowTheirTab() throws Exception {
        String mine = "知识评论" + me.getC_Userinfo_phone();
        comment("N101", mine);
        CarCircleActivity circle = open(CarCircleActivity.class, new Intent());
        XRecyclerView knowledge = page(circle, 3);
        waitItems(knowledge, 2);
        JsonObject listed = json("/C_Article/GetListByPage/1/1").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(DateUtils.getZiDingyiDate(listed.get("C_Article_pubTime").getAsString()), text(row(knowledge, 1), R.id.adapter_car_news_time));
        assertEquals(listed.get("C_Article_comment").getAsString(), text(row(knowledge, 1), R.id.adapter_car_news_comment));
        row(knowledge, 1).performClick();
        Intent read = next(circle, NewsDetailActivity.class);
        assertEquals(1, read.getIntExtra("type", 0));
        assertEquals("N101", read.getStringExtra("detailcode"));

        NewsDetailActivity detail = open(NewsDetailActivity.class, read);
        assertEquals("知识正文", title(detail));
        View head = header(detail, R.id.head_newdetail_title);
        JsonObject article = json("/C_Article/GetAricleModel/" + my + "/N101").getAsJsonObject();
        assertEquals("冬季轮胎气压怎么调", text(head, R.id.head_newdetail_title));
        assertEquals("养车知识", text(head, R.id.head_newdetail_name));
        assertEquals(DateUtils.getZiDingyiDate(article.get("C_Article_pubTime").getAsString()), text(head, R.id.head_newdetail_time));
        WebView body = (WebView) head.findViewById(R.id.head_new_detail_webview);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("胎压约下降0.1bar"));
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().baseUrl.endsWith("/webPic"));
        XRecyclerView comments = list(detail);
        TestApp.waitFor(() -> items(comments) > 0 && mine.equals(said(comments, 2)));

        int up = article.get("C_Article_up").getAsInt();
        TextView count = (TextView) head.findViewById(R.id.new_cicrcledetail_zan);
        assertEquals("赞" + up, count.getText().toString());
        detail.findViewById(R.id.head_car_circle_zan).performClick();
        TestApp.waitFor(() -> ("赞" + (up + 1)).equals(count.getText().toString()));
        assertTrue(json("/C_Article/GetAricleModel/" + my + "/N101").getAsJsonObject().get("IsUp").getAsBoolean());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.head_car_circle_cancle).getVisibility());
        JsonObject cancel = sent(detail.findViewById(R.id.head_car_circle_cancle), () -> ("赞" + up).equals(count.getText().toString()));
        assertEquals(3, cancel.get("C_Up_Down_Record_cate").getAsInt());
        assertEquals("N101", cancel.get("C_Dynamics_code").getAsString());

        int before = items(comments);
        row(comments, 2).performClick();
        sheet(R.id.action_sheet_dele).performClick();
        TestApp.waitFor(() -> items(comments) == before - 1);
        assertFalse(json("/C_Article/GetCommentByCode/" + my + "/N101/2/1").toString().contains(mine));

        XRecyclerView news = page(circle, 2);
        waitItems(news, 2);
        row(news, 1).performClick();
        Intent readNews = next(circle, NewsDetailActivity.class);
        assertEquals(2, readNews.getIntExtra("type", 0));
        assertEquals("N201", readNews.getStringExtra("detailcode"));
        NewsDetailActivity newsDetail = open(NewsDetailActivity.class, readNews);
        assertEquals("新闻正文", title(newsDetail));
        TextView newsCount = (TextView) header(newsDetail, R.id.head_newdetail_title).findViewById(R.id.new_cicrcledetail_zan);
        String liked = "赞" + (json("/C_Article/GetAricleModel/" + my + "/N201").getAsJsonObject().get("C_Article_up").getAsInt() + 1);
        JsonObject like = sent(newsDetail.findViewById(R.id.head_car_circle_zan), () -> liked.equals(newsCount.getText().toString()));
        assertEquals(4, like.get("C_Up_Down_Record_cate").getAsInt());
        assertEquals("N201", like.get("C_Dynamics_code").getAsString());
    }

    @Test
    public void reportNeedsACategoryAndLandsWithAndWithoutPhotos() throws Exception {
        String code = post("举报我" + me.getC_Userinfo_phone());
        CircledetailActivity detail = open(CircledetailActivity.class, new Intent().putExtra("carCirclecode", code));
        detail.public_toolbar_button.performClick();
        Intent report = next(detail, ReportActivity.class);
        assertEquals(1, report.getIntExtra("type", 0));

        ReportActivity first = open(ReportActivity.class, report);
        assertEquals("举报", title(first));
        first.public_toolbar_button.performClick();
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        pick(first, 1);
        ((EditText) first.findViewById(R.id.report_edittext)).setText("发广告");
        first.public_toolbar_button.performClick();
        TestApp.waitFor(first::isFinishing);

        ReportActivity second = open(ReportActivity.class, new Intent().putExtra("circlecode", code).putExtra("type", 2));
        RecyclerView grid = (RecyclerView) second.findViewById(R.id.report_image);
        row(grid, 0).findViewById(R.id.adapter_publishcircle).performClick();
        Intent photos = next(second, MultiImageSelectorActivity.class);
        assertEquals(3, photos.getIntExtra("max_select_count", 0));
        shadowOf(second).receiveResult(photos, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(png().getAbsolutePath()))));
        TestApp.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        pick(second, 3);
        second.public_toolbar_button.performClick();
        TestApp.waitFor(second::isFinishing);

        JsonArray reports = json("/C_Report/GetReportList/" + code).getAsJsonArray();
        assertEquals(2, reports.size());
        String[][] landed = {{"R02", "发广告", "1", "0"}, {"R04", "", "2", "1"}};
        for (int i = 0; i < 2; i++) {
            JsonObject r = reports.get(i).getAsJsonObject();
            assertEquals(landed[i][0], r.get("C_Report_Cate_code").getAsString());
            assertEquals(landed[i][1], r.get("C_Report_content").getAsString());
            assertEquals(landed[i][2], r.get("C_Report_cate").getAsString());
            assertEquals(landed[i][3], String.valueOf(r.getAsJsonArray("Files").size()));
        }
    }

    // ---------------------------------------------------------------- helpers

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static XRecyclerView page(CarCircleActivity circle, int page) throws Exception {
        ViewPager pager = (ViewPager) circle.findViewById(R.id.carcircle_viewpager);
        pager.setCurrentItem(page);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        TestApp.waitFor(() -> f.getView() != null);
        return (XRecyclerView) f.getView().findViewById(R.id.circle_swipe_target);
    }

    private static XRecyclerView list(Activity a) {
        return (XRecyclerView) a.findViewById(R.id.circle_swipe_target);
    }

    /** Rows of a list's own adapter: not the refresh header, the one header view of a detail, or the footer. */
    private static int items(XRecyclerView list) {
        boolean detail = list.getContext() instanceof CircledetailActivity || list.getContext() instanceof NewsDetailActivity;
        return list.getAdapter().getItemCount() - (detail ? 3 : 2);
    }

    private static void waitItems(XRecyclerView list, int count) throws Exception {
        TestApp.waitFor(() -> items(list) == count);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 30000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static View header(Activity a, int id) throws Exception {
        TestApp.waitFor(() -> row(list(a), 1) != null && row(list(a), 1).findViewById(id) != null);
        return row(list(a), 1);
    }

    /** Picks a report category by its button, as the user taps it. */
    private static void pick(Activity report, int position) throws Exception {
        ListView cates = (ListView) report.findViewById(R.id.report_class);
        TestApp.waitFor(() -> cates.getAdapter().getCount() == 4);
        cates.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        cates.layout(0, 0, 480, 2000);
        assertEquals("其他", text(cates.getChildAt(3), R.id.report_text));
        cates.getChildAt(position).findViewById(R.id.report_checkbox).performClick();
        cates.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        cates.layout(0, 0, 480, 2000);
    }

    /** Clicks with the app pointed at a recorder that answers true; returns the like record the app sent. */
    private static JsonObject sent(View button, Callable<Boolean> answered) throws Exception {
        List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/C_Article/AddUpDownRecord", ex -> {
            try (Scanner in = new Scanner(ex.getRequestBody(), StandardCharsets.UTF_8.name())) {
                bodies.add(in.useDelimiter("\\A").next());
            }
            ex.sendResponseHeaders(200, 4);
            ex.getResponseBody().write("true".getBytes(StandardCharsets.UTF_8));
            ex.close();
        });
        recorder.start();
        String server = System.getProperty("ralvonia.server");
        System.setProperty("ralvonia.server", "http://127.0.0.1:" + recorder.getAddress().getPort());
        try {
            button.performClick();
            TestApp.waitFor(answered);
        } finally {
            System.setProperty("ralvonia.server", server);
            recorder.stop(0);
        }
        assertEquals(1, bodies.size());
        return new JsonParser().parse(bodies.get(0)).getAsJsonObject();
    }

    private static View sheet(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String title(Activity a) {
        return text(a.findViewById(android.R.id.content), R.id.public_toolbar_text);
    }

    private static String said(RecyclerView comments, int position) {
        return text(row(comments, position), R.id.circle_detail_content);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String post(String text, File... photos) throws Exception {
        MediaType form = MediaType.parse("multipart/form-data");
        String user = UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code();
        Map<String, RequestBody> params = new LinkedHashMap<>();
        params.put("C_Circle_content", RequestBody.create(form, text));
        params.put("C_Userinfo_code", RequestBody.create(form, user));
        for (File f : photos) {
            params.put(f.getName() + "\"; filename=\"" + f.getName(), RequestBody.create(MediaType.parse("image/png"), f));
        }
        assertTrue(HttpSet.httpSet(new GsonTool<Boolean>().getObjectGson()).sendCirlce(params).toBlocking().first());
        return json("/C_Article/GetMyCircle/" + user + "/1").getAsJsonArray().get(0).getAsJsonObject().get("C_Circle_code").getAsString();
    }

    private static void comment(String code, String text) {
        CircleCommentEntity c = new CircleCommentEntity();
        c.setC_Dynamics_code(code);
        c.setC_Anonymous_user_code(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
        c.setC_Comment_cate(1);
        c.setC_Comment_content(text);
        assertTrue(HttpSet.httpSet(new Gson()).postComment(c).toBlocking().first());
    }

    private static File png() throws Exception {
        File file = File.createTempFile("circle", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static JsonElement json(String path) throws Exception {
        try (Scanner in = new Scanner(new URL(System.getProperty("ralvonia.server") + path).openStream(), StandardCharsets.UTF_8.name())) {
            return new JsonParser().parse(in.useDelimiter("\\A").next());
        }
    }
}
