package com.selvolor.outrovideo.textanimation.utils.text_editor;

import android.content.Context;
import android.content.res.Resources;

public class SystemUtil {
    /**
     * Converts dp to whole pixels at the screen density; without a context the system density is
     * used.
     */
    public static int dpToPx(Context context, int dp) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return Math.round(dp * resources.getDisplayMetrics().density);
    }
}
