/*
 * Checks the static helpers of com.ralvonia.tools under Robolectric using fixed inputs or offsets
 * from the current time. PhoneUtils must start dial, browser, mail and SMS intents with cleaned-up
 * data, and AttachmentUtils must format byte counts and map extensions to icons. DateUtils must
 * turn "/Date(millis+0800)/" strings into relative or formatted text, and PinyinComparator must
 * order sort letters.
 */
package com.ralvonia.tools;

import android.app.Activity;
import android.content.Intent;

import com.ralvonia.app.R;
import com.ralvonia.entity.EntityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** PhoneUtils' intents, AttachmentUtils, PinyinComparator and the DateUtils rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void phoneActionsStartTheirIntents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Separators are stripped, so "138-0013 8000" becomes "tel:13800138000".
        PhoneUtils.CallPhone(activity, "138-0013 8000");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138000", dial.getDataString());
        PhoneUtils.OpenUrl(activity, "www.example.com");
        assertEquals("http://www.example.com", shadowOf(activity).getNextStartedActivity().getDataString());
        PhoneUtils.SendEmail(activity, "owner@example.com");
        assertEquals("mailto:owner@example.com", shadowOf(activity).getNextStartedActivity().getDataString());
        // An address that does not have the form of an email starts nothing, so the next started
        // activity is null.
        PhoneUtils.SendEmail(activity, "not a mail");
        assertNull(shadowOf(activity).getNextStartedActivity());
        PhoneUtils.SendSMS(activity, "138 0013 8000");
        assertEquals("smsto:13800138000", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void attachmentsHaveSizesAndIcons() {
        assertEquals("512 B", AttachmentUtils.formatFileSize(512));
        // 1536 bytes is 1.5 KB and is expected as "2 KB". 1610612736 is 1.5 × 2^30 and keeps one
        // decimal place, which is built with String.format so the separator follows the default
        // locale.
        assertEquals("2 KB", AttachmentUtils.formatFileSize(1536));
        assertEquals(String.format("%.1f GB", 1.5f), AttachmentUtils.formatFileSize(1610612736L));
        assertEquals(R.drawable.ic_ft_pdf, AttachmentUtils.getFileTypeIcon(".pdf"));
        // The lookup is case-sensitive: ".PDF" falls through to the unknown icon.
        assertEquals(R.drawable.ic_ft_unknow, AttachmentUtils.getFileTypeIcon(".PDF"));
    }

    @Test
    public void relativeTimesCoverTheirBounds() {
        // All offsets come from one now: 5 minutes, 30 minutes, exactly one hour, one day and five
        // days back.
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtils.getZiDingyiDate(json(now - 5 * 60000L)));
        assertEquals("30分钟前", DateUtils.getZiDingyiDate(json(now - 30 * 60000L)));
        assertEquals("1小时前", DateUtils.getZiDingyiDate(json(now - 60 * 60000L)));
        long oneDay = now - 24 * 60 * 60000L;
        // The expected time is formatted in the default time zone, the same one SimpleDateFormat
        // uses here.
        assertEquals("昨天" + new SimpleDateFormat("HH:mm").format(new Date(oneDay)), DateUtils.getZiDingyiDate(json(oneDay)));
        long old = now - 5 * 24 * 60 * 60000L;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(old)), DateUtils.getZiDingyiDate(json(old)));
    }

    @Test
    public void jsonDatesAndDurations() {
        Date date = new Date(1428820526000L);
        // The millis pass through unchanged and the fixed "+0800" suffix is appended.
        assertEquals("/Date(1428820526000+0800)/", DateUtils.getJsonDate(date));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(date), DateUtils.getDateFromJsondata("/Date(1428820526000+0800)/"));
        // 90061000 ms is 86400000 + 3600000 + 61000, that is one day, one hour and one minute plus
        // one second, and the second does not appear.
        assertEquals("1天1时1分", DateUtils.formatDuring(90061000L));
        assertEquals("0天0时1分", DateUtils.formatDuring(0));
        Calendar in30Days = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        in30Days.setTimeInMillis(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000);
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // The weekday is worked out in GMT+8 for 30 days ahead. DAY_OF_WEEK runs from 1 (Sunday)
        // to 7, hence the minus one into weeks.
        assertEquals(weeks[in30Days.get(Calendar.DAY_OF_WEEK) - 1], DateUtils.getWeeks(30));
    }

    @Test
    public void dateInAnotherPatternGivesNoText() {
        assertEquals("04/12", DateUtils.getDateStringFormat("2015-04-12", "yyyy-MM-dd", "MM/dd"));
        // A date that does not match the given pattern yields an empty string.
        assertEquals("", DateUtils.getDateStringFormat("2015/04/12", "yyyy-MM-dd", "MM/dd"));
    }

    /** "@" leads and "#" trails; entries sharing a letter keep their order. */
    @Test
    public void pinyinSortKeepsSharedLettersInOrder() {
        List<EntityBase> given = new ArrayList<>();
        for (String letter : new String[]{"#", "@", "B", "#", "@"}) {
            EntityBase entity = new EntityBase();
            entity.setSortLetters(letter);
            given.add(entity);
        }
        List<EntityBase> sorted = new ArrayList<>(given);
        Collections.sort(sorted, new PinyinComparator<EntityBase>());
        // Positions 1 and 4 hold "@", 2 holds "B", and 0 and 3 hold "#". Collections.sort is
        // stable, so equal letters keep their original order.
        assertEquals(Arrays.asList(given.get(1), given.get(4), given.get(2), given.get(0), given.get(3)), sorted);
    }

    private static String json(long millis) {
        return "/Date(" + millis + "+0800)/";
    }
}
