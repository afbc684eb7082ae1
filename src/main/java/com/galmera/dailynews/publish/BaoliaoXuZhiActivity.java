/*
 * Shows a notice screen whose title and body come from the launching intent's name and remark
 * extras.
 */
package com.galmera.dailynews.publish;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.StringUtils;

/**
 * 爆料须知；问政等栏目传入按钮名称 name 与说明 remark
 */
public class BaoliaoXuZhiActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoliao_xuzhi);
        setBackClick();
        String name = getIntent().getStringExtra("name");
        String remark = getIntent().getStringExtra("remark");
        // A missing or empty name falls back to the default notice title.
        setBizTitle(StringUtils.isEmpty(name) ? "爆料须知" : name);
        // With no remark, tv_content keeps the layout's own text; otherwise remark is parsed as
        // HTML, so its tags are rendered rather than shown.
        if (!StringUtils.isEmpty(remark)) {
            TextView tv_content = findViewById(R.id.tv_content);
            tv_content.setText(Html.fromHtml(remark));
        }
    }
}
