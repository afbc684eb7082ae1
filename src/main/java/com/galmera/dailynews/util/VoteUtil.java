/*
 * Maps a vote's review state, given either as a numeric code or as its display text, onto a
 * TextView's label, colour and warning icon, and picks the text colour for the theme index saved
 * in preferences. Each setStep call clears the compound drawables first so that only the rejected
 * state shows the warning icon.
 */
package com.galmera.dailynews.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.ellalin.BaseUtils.PreferenceHelper;
import com.galmera.dailynews.R;

public class VoteUtil {

    /**
     * Codes 1 to 4 are accepted by the int form of setStep; any other value changes nothing but
     * the cleared icon.
     */
    public static final int STEP_PASS_UN = 1;//审核未通过

    public static final int STEP_PASS_PRE = 2;//待审核

    public static final int STEP_PASS_ING = 3;//进行中

    public static final int STEP_PASS_ED = 4;//已结束

    public static void setStep(Context context, TextView textView, int step) {
        // Clearing first removes a warning icon left by an earlier call on the same TextView.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        switch (step) {
            case STEP_PASS_UN:
                textView.setText("审核未通过");
                textView.setTextColor(context.getResources().getColor(R.color.red));
                Drawable btnDrawable = context.getResources().getDrawable(R.mipmap.icon_tanhao);
                // Puts 5 pixels between the icon and the text; only the rejected state sets this
                // padding.
                textView.setCompoundDrawablePadding(5);
                textView.setCompoundDrawablesWithIntrinsicBounds(btnDrawable, null, null, null);
                break;
            case STEP_PASS_PRE:
                textView.setText("待审核");
                textView.setTextColor(context.getResources().getColor(R.color.color_step_pre));
                break;
            case STEP_PASS_ING:
                textView.setText("进行中");
                textView.setTextColor(context.getResources().getColor(R.color.textTitle));
                break;
            case STEP_PASS_ED:
                textView.setText("已结束");
                textView.setTextColor(context.getResources().getColor(R.color.color_999999));
                break;
        }
    }

    /**
     * Accepts the four display texts themselves; null or empty input returns right after the icon
     * is cleared, and unmatched text leaves the label and colour unchanged.
     */
    public static void setStep(Context context, TextView textView, String step) {

        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        if (StringUtils.isEmpty(step)) {
            return;
        }

        if (step.equals("审核未通过")) {
            textView.setText("审核未通过");
            textView.setTextColor(context.getResources().getColor(R.color.red));
            Drawable btnDrawable = context.getResources().getDrawable(R.mipmap.icon_tanhao);
            textView.setCompoundDrawablePadding(5);
            textView.setCompoundDrawablesWithIntrinsicBounds(btnDrawable, null, null, null);
        } else if (step.equals("待审核")) {
            textView.setText("待审核");
            textView.setTextColor(context.getResources().getColor(R.color.color_step_pre));
        } else if (step.equals("进行中")) {
            textView.setText("进行中");
            textView.setTextColor(context.getResources().getColor(R.color.textTitle));
        } else if (step.equals("已结束")) {
            textView.setText("已结束");
            textView.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * Reads the "theme" preference, defaulting to 0, once per comparison; values 1 to 3 select
     * blue, green and orange, while 0 and any other value share the default selected-tab colour.
     */
    public static int getTheamColor(Context context) {

        if (PreferenceHelper.getInt("theme", 0) == 0) {
            return context.getResources().getColor(R.color.tab_font_color_select);
        } else if (PreferenceHelper.getInt("theme", 0) == 1) {
            return context.getResources().getColor(R.color.color_theme_blue_text);
        } else if (PreferenceHelper.getInt("theme", 0) == 2) {
            return context.getResources().getColor(R.color.color_theme_green_text);
        } else if (PreferenceHelper.getInt("theme", 0) == 3) {
            return context.getResources().getColor(R.color.color_theme_orange_text);
        } else {
            return context.getResources().getColor(R.color.tab_font_color_select);
        }
    }

}
