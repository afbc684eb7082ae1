/*
 * Lets the user pick one of four color themes and marks the current choice with a checkmark image.
 * initView reads the stored "theme" preference, defaulting to 0, and shows the matching checkmark.
 * Each row's click hides every checkmark, shows its own and passes its index to
 * ColorUiUtil.updateTheme. Row order and index have to line up: red is 0, blue 1, green 2 and
 * orange 3, with checkmarks 1 to 4 in the same order.
 */
package com.galmera.dailynews.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

public class SettingThemeActivity extends BasicActivity {
    private static final String TAG = "SettingActivity";

    LinearLayout setting_red;
    LinearLayout setting_blue;
    LinearLayout setting_green;
    LinearLayout setting_orange;

    ImageView imageview_gou_1, imageview_gou_2, imageview_gou_3, imageview_gou_4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_theme);
        setBackClick();
        initView();
    }

    private void initView() {
        setting_red = (LinearLayout) findViewById(R.id.setting_red);
        setting_blue = (LinearLayout) findViewById(R.id.setting_blue);
        setting_green = (LinearLayout) findViewById(R.id.setting_green);
        setting_orange = (LinearLayout) findViewById(R.id.setting_orange);


        imageview_gou_1 = findViewById(R.id.imageview_gou_1);
        imageview_gou_2 = findViewById(R.id.imageview_gou_2);
        imageview_gou_3 = findViewById(R.id.imageview_gou_3);
        imageview_gou_4 = findViewById(R.id.imageview_gou_4);

        // Values outside 0 to 3 match no branch, so no checkmark is made visible here.
        int theme = PreferenceHelper.getInt("theme", 0);
        if (theme == 0) {
            imageview_gou_1.setVisibility(View.VISIBLE);
        } else if (theme == 1) {
            imageview_gou_2.setVisibility(View.VISIBLE);
        } else if (theme == 2) {
            imageview_gou_3.setVisibility(View.VISIBLE);
        } else if (theme == 3) {
            imageview_gou_4.setVisibility(View.VISIBLE);
        }

        // Listeners are attached to fresh findViewById lookups of the same ids. Each handler calls
        // setInVisible first, so exactly one checkmark ends up visible after a click.
        findViewById(R.id.setting_red).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInVisible();
                imageview_gou_1.setVisibility(View.VISIBLE);
                // Uses the same 0 to 3 numbering as the branches on the stored theme above.
                ColorUiUtil.updateTheme(0, SettingThemeActivity.this);
            }
        });
        findViewById(R.id.setting_blue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInVisible();
                imageview_gou_2.setVisibility(View.VISIBLE);
                ColorUiUtil.updateTheme(1, SettingThemeActivity.this);
            }
        });
        findViewById(R.id.setting_green).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInVisible();
                imageview_gou_3.setVisibility(View.VISIBLE);
                ColorUiUtil.updateTheme(2, SettingThemeActivity.this);
            }
        });
        findViewById(R.id.setting_orange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInVisible();
                imageview_gou_4.setVisibility(View.VISIBLE);
                ColorUiUtil.updateTheme(3, SettingThemeActivity.this);
            }
        });
    }

    /**
     * Hides all four checkmarks. INVISIBLE rather than GONE keeps their space, so the rows do not
     * shift when a checkmark is hidden.
     */
    public void setInVisible() {
        imageview_gou_1.setVisibility(View.INVISIBLE);
        imageview_gou_2.setVisibility(View.INVISIBLE);
        imageview_gou_3.setVisibility(View.INVISIBLE);
        imageview_gou_4.setVisibility(View.INVISIBLE);
    }
}
