/*
 * Edits, or only shows, a group's name or description. The intent's flags pick the field: the name
 * when they equal GroupSetActivity.FLAGS_GROUP_NAME, the description otherwise. The "flag" extra
 * enables editing and the done button. Done returns the trimmed text to the caller under the
 * matching key and result code.
 */
package com.galmera.dailynews.im.jiguang.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmera.dailynews.R;

/**
 * 改群名称（FLAGS_GROUP_NAME）或群描述（FLAGS_GROUP_DESC）；extra flag 为 false 时只能查看
 */
public class NickSignActivity extends BaseActivity {
    private static final int NAME_MAX = 20;
    private static final int DESC_MAX = 200;

    private EditText et_content;
    private TextView tv_count;
    private boolean isName;
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_sign);
        // An exact comparison, so any other flags value, including extra flag bits, selects the
        // description.
        isName = getIntent().getFlags() == GroupSetActivity.FLAGS_GROUP_NAME;
        boolean editable = getIntent().getBooleanExtra("flag", false);
        max = isName ? NAME_MAX : DESC_MAX;
        initTitle(true, true, isName ? "群名称" : "群描述", "", editable, "完成");

        et_content = (EditText) findViewById(R.id.et_content);
        tv_count = (TextView) findViewById(R.id.tv_count);
        // Caps input at 20 characters for a name and 200 for a description.
        et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows length over the limit, for example 5/20.
                tv_count.setText(s.length() + "/" + max);
            }
        });
        String content = getIntent().getStringExtra(isName ? "group_name" : "group_desc");
        et_content.setText(content == null ? "" : content);
        // Puts the cursor after the preset text.
        et_content.setSelection(et_content.getText().length());
        et_content.setEnabled(editable);
        tv_count.setText(et_content.getText().length() + "/" + max);

        mJmui_commit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Trimmed, so input of only spaces returns an empty string.
                String text = et_content.getText().toString().trim();
                if (isName) {
                    intent.putExtra(GroupSetActivity.GROUP_NAME_KEY, text);
                    setResult(GroupSetActivity.GROUP_NAME, intent);
                } else {
                    intent.putExtra(GroupSetActivity.GROUP_DESC_KEY, text);
                    setResult(GroupSetActivity.GROUP_DESC, intent);
                }
                finish();
            }
        });
    }
}
