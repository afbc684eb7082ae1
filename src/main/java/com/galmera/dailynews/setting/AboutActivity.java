/*
 * Shows an about screen whose three rows each open a web page inside the app. onCreate inflates
 * the layout first and only then binds back handling and the rows, because findViewById finds
 * views only after setContentView. Each row passes a fixed title and page address to
 * UiNavigateUtil.startAboutWebActivity, with this activity as the launching context.
 */
package com.galmera.dailynews.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;

public class AboutActivity extends BasicActivity {
    private LinearLayout setting_agreement;
    private LinearLayout setting_conceal;
    private LinearLayout setting_copyright;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setBackClick();
        initView();
    }

    private void initView() {
        setting_agreement = (LinearLayout) findViewById(R.id.setting_agreement);
        setting_conceal = (LinearLayout) findViewById(R.id.setting_conceal);
        setting_copyright = (LinearLayout) findViewById(R.id.setting_copyright);


        // The three listeners differ only in their title and address. To add a page, add a row to
        // the layout and copy one of these handlers with its own pair.
        setting_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startAboutWebActivity(AboutActivity.this,"用户协议", "http://docs.example:8360/userAgreement.html");
            }
        });
        setting_conceal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startAboutWebActivity(AboutActivity.this,"隐私条款", "http://media.example/appAgreement.html");
            }
        });
        setting_copyright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startAboutWebActivity(AboutActivity.this,"版权信息", "http://docs.example:8360/copyrights.html");
            }
        });
    }
}
