/*
 * Exercises the app's custom dialogs, bottom popup, toasts and ad carousel under Robolectric,
 * against one plain Activity made for each test instance. The dialogs get the shared listener,
 * which records the id of every view it is called with, so assertions can check which buttons
 * reported and in what order. The other tests read state straight from the views: texts and
 * visibility, cancelability, whether the popup closes on a cancel tap or a touch above its panel,
 * the drawable each toast icon came from, and the carousel's page index as the main looper's clock
 * is advanced.
 */
package com.ralvonia.view;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvonia.app.R;
import com.ralvonia.control.SwitchButton;
import com.ralvonia.interfaces.MessageDialogListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's own prompts, loading dialog, bottom menu, toasts and ad carousel. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets a fresh activity and an
     * empty clicked list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> clicked = new ArrayList<>();
    private final MessageDialogListener listener = new MessageDialogListener() {
        @Override
        public void onClick(View item) {
            // Only the id is kept, so assertions compare ids with R.id values.
            clicked.add(item.getId());
        }
    };

    @Test
    public void promptsShowTheirTextsAndReportBothButtons() {
        MessageDialog dialog = new MessageDialog(activity, "标题", "<b>粗体</b>内容", true, "请输入", "取消", "确定", listener);
        dialog.showDialog(activity);
        // The content is expected with its markup removed, so the bold tags are not part of the
        // text.
        assertEquals("粗体内容", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // The true argument is expected to show the input field.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.et_content).getVisibility());
        dialog.findViewById(R.id.btn_left).performClick();
        dialog.findViewById(R.id.btn_right).performClick();
        assertEquals(2, clicked.size());
        // Both buttons must report, the left one first.
        assertEquals(R.id.btn_left, (int) clicked.get(0));

        MessageOkDialog ok = new MessageOkDialog(activity, "完成", "已保存", "好", listener);
        ok.showDialog(activity);
        assertEquals("好", ((Button) ok.findViewById(R.id.btn_ok)).getText().toString());
        ok.findViewById(R.id.btn_ok).performClick();
        // Index 2, because the two prompt buttons were recorded first.
        assertEquals(R.id.btn_ok, (int) clicked.get(2));
    }

    @Test
    public void styledDialogsHideAndSwitchTheirButtons() {
        MessageDelDialog del = new MessageDelDialog(activity, "删除", "确定删除？", false, null, null, "删除", listener);
        del.show();
        // With false and the null texts, the left button is expected to be GONE.
        assertEquals(View.GONE, del.findViewById(R.id.btn_left).getVisibility());
        MessageUpdateDialog update = new MessageUpdateDialog(activity, "新版本", "更新内容", false, null, "跳过", "更新", listener);
        update.show();
        // The skip switch is read through the dialog's field directly and must toggle on click.
        SwitchButton skip = update.mSbSkip;
        assertFalse(skip.isChecked());
        skip.performClick();
        assertTrue(skip.isChecked());
        update.findViewById(R.id.btn_right).performClick();
        // Index 0 is this dialog's right button, since clicked starts empty in each test.
        assertEquals(R.id.btn_right, (int) clicked.get(0));
    }

    /** A second update dialog leaves the first one's views to it. */
    @Test
    public void updateDialogsKeepTheirOwnViews() {
        MessageUpdateDialog first = new MessageUpdateDialog(activity, "新版本", "更新内容", false, null, "跳过", "更新", listener);
        first.show();
        first.dismiss();
        new MessageUpdateDialog(activity, "新版本", "更新内容", false, null, "跳过", "更新", listener).show();
        // The first dialog's field must still point to its own button after a second dialog has
        // been built and shown.
        assertSame(first.findViewById(R.id.btn_right), first.mBtnRight);
    }

    @Test
    public void loadingShowsItsTextAndHides() {
        CommonLoading loading = new CommonLoading(activity, "正在提交");
        loading.ShowWithoutBack();
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("正在提交", ((TextView) shown.findViewById(R.id.tv_loading_msg)).getText().toString());
        // ShowWithoutBack must leave the dialog not cancelable until setBackKeyIsOk(true) is
        // called.
        assertFalse(shadowOf(shown).isCancelable());
        loading.setBackKeyIsOk(true);
        assertTrue(shadowOf(shown).isCancelable());
        loading.Hide();
        assertFalse(shown.isShowing());
    }

    @Test
    public void bottomMenuShowsItsItemsAndCloses() {
        final List<View> items = new ArrayList<>();
        // Ids and texts pair by index with the title first. Four ids and three texts leave the
        // third button without a text, and it is expected to be GONE.
        BottomPopupWindow window = new BottomPopupWindow(activity,
                new int[]{R.id.tv_popup_title, R.id.btn_popup_first, R.id.btn_popup_second, R.id.btn_popup_third},
                new String[]{"选择", "拍照", "相册"}, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        items.add(v);
                    }
                });
        window.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        View menu = window.getContentView();
        assertEquals("拍照", ((Button) menu.findViewById(R.id.btn_popup_first)).getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.btn_popup_third).getVisibility());
        menu.findViewById(R.id.btn_popup_second).performClick();
        // The caller's listener receives the clicked button itself.
        assertEquals(R.id.btn_popup_second, items.get(0).getId());
        menu.findViewById(R.id.btn_cancel).performClick();
        // The cancel button closes the window without going through the caller's listener.
        assertFalse(window.isShowing());

        window.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        // The panel is laid out in the lower half, from 200 to 400, so an UP at y = 50 lands above
        // it and must close the window.
        menu.layout(0, 0, 100, 400);
        menu.findViewById(R.id.pop_layout).layout(0, 200, 100, 400);
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 50, 0));
        assertFalse(window.isShowing());
    }

    @Test
    public void toastsShowTheirIcons() {
        MessageBox.ToastError("失败了");
        Toast toast = ShadowToast.getLatestToast();
        ImageView icon = (ImageView) toast.getView().findViewById(R.id.icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The error toast's icon is visible and comes from errortips, and the OK toast uses ok2.
        assertEquals(R.drawable.errortips, shadowOf(icon.getDrawable()).getCreatedFromResId());
        MessageBox.ToastOK("成功");
        assertEquals(R.drawable.ok2, shadowOf(((ImageView) ShadowToast.getLatestToast().getView().findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        MessageBox.ShowToastLong("长提示");
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // The long toast hides the icon and shows its text in the text view.
        assertEquals(View.GONE, ShadowToast.getLatestToast().getView().findViewById(R.id.icon).getVisibility());
        assertEquals("长提示", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        MessageBox.shortToast("短");
        // shortToast is expected to show plain text that ShadowToast can read directly.
        assertEquals("短", ShadowToast.getTextOfLatestToast());
    }

    /** The carousel pages on by itself while shown, stops once taken off the screen and goes on when back. */
    @Test
    public void adCarouselPagesOnlyWhileShown() {
        AdRelativeLayout ad = carousel(R.drawable.welcome, R.drawable.ok2, R.drawable.errortips);
        ViewPager pager = (ViewPager) ad.findViewById(R.id.vp_main_showpic);
        int first = pager.getCurrentItem();
        // Advancing the clock 2000 ms must move the carousel on by one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(first + 1, pager.getCurrentItem());
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Once detached, the carousel must not page, even across 4000 ms.
        content.removeView(ad);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(first + 1, pager.getCurrentItem());
        content.addView(ad);
        // After being reattached, it resumes and moves exactly one more page in 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(first + 2, pager.getCurrentItem());
    }

    /** With one image the carousel still pages back, each page a view of its own. */
    @Test
    public void adCarouselTakesASingleImage() {
        ViewPager pager = (ViewPager) carousel(R.drawable.welcome).findViewById(R.id.vp_main_showpic);
        shadowOf(Looper.getMainLooper()).idle();
        // Stepping back one page from the start must work even with a single image.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        // The set has three members only if the three children are distinct view objects, so no
        // view is reused across pages.
        assertEquals(3, new HashSet<>(Arrays.asList(pager.getChildAt(0), pager.getChildAt(1), pager.getChildAt(2))).size());
    }

    private AdRelativeLayout carousel(Integer... images) {
        // The image ids are set before initView. The carousel is then added to the activity's
        // content so that it is attached and on the screen.
        AdRelativeLayout ad = new AdRelativeLayout(activity);
        ad.setImageIds(new ArrayList<>(Arrays.asList(images)));
        ad.initView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ad);
        return ad;
    }
}
