package derson.com.multipletheme.colorUi.util;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ellalin.BaseUtils.PreferenceHelper;
import com.galmera.dailynews.R;

/**
 * Stand-in for the app's copy of the multipletheme ColorUiUtil (not served here): keeps the chosen colour theme
 * (saved as the "theme" preference the app reads), its text colour resource, and re-skins a view tree.
 */
public class ColorUiUtil {

    /** Per theme index: the activity style and the accent text colour (resources the app's own code names). */
    private static final int[] THEME_STYLES = {
            R.style.AppTheme, R.style.AppTheme_blue, R.style.AppTheme_green, R.style.AppTheme_orange};
    private static final int[] THEME_TEXT_COLORS = {
            R.color.colorPrimary_text, R.color.color_theme_blue_text, R.color.color_theme_green_text,
            R.color.color_theme_orange_text};

    /** Colour resource of the current theme's accent text. */
    public static int currThemeColor = THEME_TEXT_COLORS[savedTheme()];

    private static int savedTheme() {
        int theme = PreferenceHelper.settings != null ? PreferenceHelper.getInt("theme", 0) : 0;
        return theme >= 0 && theme < THEME_STYLES.length ? theme : 0;
    }

    /** Chooses colour theme number theme (0 red, 1 blue, 2 green, 3 orange), saves it and re-skins the activity. */
    public static void updateTheme(int theme, Activity activity) {
        PreferenceHelper.setIntParam("theme", theme);
        currThemeColor = THEME_TEXT_COLORS[theme];
        activity.getApplication().setTheme(THEME_STYLES[theme]);
        activity.setTheme(THEME_STYLES[theme]);
        changeTheme(activity.getWindow().getDecorView(), activity.getTheme());
    }

    /**
     * Walks the view tree after a theme change: lists and recycler views bind their rows again (rows read
     * currThemeColor when bound) and every view redraws with the theme now set.
     */
    public static void changeTheme(View rootView, Resources.Theme theme) {
        if (rootView instanceof AbsListView) {
            ((AbsListView) rootView).invalidateViews();
        } else if (rootView instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) rootView).getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (rootView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) rootView;
            for (int i = 0; i < group.getChildCount(); i++) {
                changeTheme(group.getChildAt(i), theme);
            }
        }
        rootView.invalidate();
    }
}
