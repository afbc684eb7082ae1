/*
 * Lets the user choose one of four voice options, kept as an int under the "voice" preference and
 * marked with a checkmark. initView shows the checkmark for the stored value, defaulting to 0.
 * Each row click hides all checkmarks, shows its own and writes its value at once through
 * PreferenceHelper.setIntParam. The rows store 0, 1, 3 and 4, and the branches that read the
 * preference use the same numbers.
 */
package com.galmera.dailynews.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;

public class VoiceChooseActivity extends BasicActivity {
    LinearLayout setting_1;
    LinearLayout setting_2;
    LinearLayout setting_3;
    LinearLayout setting_4;

    ImageView imageview_gou_1, imageview_gou_2, imageview_gou_3, imageview_gou_4;

    /**
     * Starts this screen from the caller's Context. Despite its name, it returns nothing and keeps
     * no instance.
     */
    public static void getInstance(Context context) {
        Intent intent = new Intent(context, VoiceChooseActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_choose);
        setBackClick();
        initView();
    }

    /**
     * Replaces the base back handling with a finish bound to the image_left view. It is called
     * from onCreate after setContentView, when that view can be found.
     */
    @Override
    protected void setBackClick() {
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        setting_1 = (LinearLayout) findViewById(R.id.setting_1);
        setting_2 = (LinearLayout) findViewById(R.id.setting_2);
        setting_3 = (LinearLayout) findViewById(R.id.setting_3);
        setting_4 = (LinearLayout) findViewById(R.id.setting_4);


        imageview_gou_1 = findViewById(R.id.imageview_gou_1);
        imageview_gou_2 = findViewById(R.id.imageview_gou_2);
        imageview_gou_3 = findViewById(R.id.imageview_gou_3);
        imageview_gou_4 = findViewById(R.id.imageview_gou_4);

        // Any stored value other than 0, 1, 3 or 4 matches no branch, so no checkmark is made
        // visible.
        int theme = PreferenceHelper.getInt("voice", 0);
        if (theme == 0) {
            imageview_gou_1.setVisibility(View.VISIBLE);
        } else if (theme == 1) {
            imageview_gou_2.setVisibility(View.VISIBLE);
        } else if (theme == 3) {
            imageview_gou_3.setVisibility(View.VISIBLE);
        } else if (theme == 4) {
            imageview_gou_4.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.setting_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInVisible();
                imageview_gou_1.setVisibility(View.VISIBLE);
                PreferenceHelper.setIntParam("voice", 0);
            }
        });
        findViewById(R.id.setting_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInVisible();
                imageview_gou_2.setVisibility(View.VISIBLE);
                PreferenceHelper.setIntParam("voice", 1);
            }
        });

        findViewById(R.id.setting_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInVisible();
                imageview_gou_3.setVisibility(View.VISIBLE);
                // The third row stores 3 and the fourth stores 4, matching the branches above.
                // Changing one side without the other shows the wrong checkmark when the screen is
                // reopened.
                PreferenceHelper.setIntParam("voice", 3);
            }
        });
        findViewById(R.id.setting_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInVisible();
                imageview_gou_4.setVisibility(View.VISIBLE);
                PreferenceHelper.setIntParam("voice", 4);
            }
        });
    }

    /**
     * Resets all four checkmarks before a row shows its own, so only one selection stays visible.
     */
    public void setInVisible() {
        imageview_gou_1.setVisibility(View.INVISIBLE);
        imageview_gou_2.setVisibility(View.INVISIBLE);
        imageview_gou_3.setVisibility(View.INVISIBLE);
        imageview_gou_4.setVisibility(View.INVISIBLE);
    }
}
