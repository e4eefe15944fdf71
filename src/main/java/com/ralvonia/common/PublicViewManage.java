/*
 * Static helpers that configure a shared title bar in any activity whose layout contains the
 * btn_left, btn_right and tv_title ids. Each helper looks these views up on the activity passed
 * in, so it must be called after setContentView; if the layout lacks an id, the lookup returns
 * null and the call throws. setTopBarBtnAndText combines three of the helpers into the usual
 * setup: working back button, title from the intent, and hidden right button.
 */
package com.ralvonia.common;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonia.app.R;

public class PublicViewManage {
    static ImageView mIvLocation;

    static ImageView mIvLoading;

    static ImageView mIvReloading;

    static LinearLayout mLloading;

    static ImageView mIvLoading2;

    static ImageView mIvReloading2;

    static LinearLayout mLloading2;

    static Button mBtnGetAddress;

    public static void hideLeftButton(final Activity activity) {
        activity.findViewById(R.id.btn_left).setVisibility(View.GONE);
    }

    public static void hideRightButton(final Activity activity) {
        activity.findViewById(R.id.btn_right).setVisibility(View.GONE);
    }

    public static void regBackButton(final Activity activity) {
        activity.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Back closes the screen with RESULT_CANCELED, so a caller that used
                // startActivityForResult sees a cancellation rather than a result.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        });
    }

    public static void regRightAddButton(final Activity activity, View.OnClickListener listener) {
        Button rightbtn = (Button) activity.findViewById(R.id.btn_right);
        rightbtn.setVisibility(View.VISIBLE);
        // The text is cleared so that only the add drawable shows, even if an earlier text label
        // was set on the same button.
        rightbtn.setText("");
        rightbtn.setBackgroundResource(R.drawable.btn_title_add_selector);
        rightbtn.setOnClickListener(listener);
    }

    public static void regRightTextButton(final Activity activity, String text,
            View.OnClickListener listener) {
        Button rightbtn = (Button) activity.findViewById(R.id.btn_right);
        rightbtn.setText(text);
        // A transparent background leaves only the text visible, and making the button visible
        // undoes an earlier hideRightButton.
        rightbtn.setBackgroundResource(R.color.transparent);
        rightbtn.setVisibility(View.VISIBLE);
        rightbtn.setOnClickListener(listener);
    }

    public static void setTitle(final Activity activity, int resId) {
        ((TextView) activity.findViewById(R.id.tv_title)).setText(activity.getString(resId));
    }

    public static void setTitle(final Activity activity, String content) {
        ((TextView) activity.findViewById(R.id.tv_title)).setText(content);
    }

    public static void setTitleByExtras(final Activity activity) {
        // With no "title" extra, the title view keeps whatever text the layout or an earlier call
        // gave it.
        if (activity.getIntent().getStringExtra("title") != null) {
            ((TextView) activity.findViewById(R.id.tv_title))
                    .setText(activity.getIntent().getStringExtra("title"));
        }
    }

    public static void setTopBarBtnAndText(final Activity activity) {
        // After these three steps the back button is active, the title comes from the extras, and
        // the right button ends hidden.
        regBackButton(activity);
        setTitleByExtras(activity);
        hideRightButton(activity);
    }
}
