/*
 * Shows a screen with the app version, a back button, a company link and an entry to
 * IntroduceActivity. onCreate binds the views, writes the version label and sets the three click
 * handlers. The company text opens a fixed web address in an outside app through an ACTION_VIEW
 * intent.
 */
package com.galmera.dailynews.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.BaseUtils.VersionUtil;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;

public class WoMenActivity extends BasicActivity {
    private TextView version;
    LinearLayout introduceView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_men);
        version = findViewById(R.id.version);
        introduceView = findViewById(R.id.introduceView);
        refreshVersionUI(VersionUtil.getLocalVersionName(this));
        findViewById(R.id.txt_company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://www.company.example");
                // An ACTION_VIEW intent with an http Uri goes to whatever app on the device can
                // show web pages. startActivity throws if no app can handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WoMenActivity.this.finish();
            }
        });

        introduceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(WoMenActivity.this,IntroduceActivity.class);
                startActivity(intent);
            }
        });


    }






    /**
     * Prefixes the version name with V, so for example 1.2.0 becomes V1.2.0.
     */
    private void refreshVersionUI(String versioncode) {
        String ver = "V" + versioncode;
        version.setText(ver);
    }


}
