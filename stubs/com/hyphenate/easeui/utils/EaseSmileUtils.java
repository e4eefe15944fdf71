// Stand-in for EaseUI's EaseSmileUtils (Hyphenate EaseUI kit); its emoji set is not available, so text is left as it is.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

    /**
     * Returns the text as a Spannable. Without the emoji images no smiley codes are replaced; a
     * null text gives an empty Spannable.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
