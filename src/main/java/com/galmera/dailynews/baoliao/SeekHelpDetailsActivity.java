/*
 * Shows one help request in full: its text, the contact phone, an optional reply, and any number
 * of images. Callers open it through getInstance, which passes the four values as intent extras.
 * onCreate binds the views first and then initData reads the extras into them. Each image is added
 * as its own inflated view below the detail body.
 */
package com.galmera.dailynews.baoliao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.StringUtils;

public class SeekHelpDetailsActivity extends BasicActivity {
    private LinearLayout back_can;
    private TextView mServiceBody,mUserPhone,mReply,mReplyContent;
    private LinearLayout  ll_detail_body ;
    /**
     * Copies of the intent extras, filled by initData.
     */
    private String content,imgUrl,phone,reply;


    /**
     * 求助详情
     */
    public static void getInstance(Context context, String content,String imgUrl,String phone,String reply) {
        // Stores the four values as string extras under the same keys that initData reads back,
        // then starts the screen from the given context.
        Intent intent = new Intent(context, SeekHelpDetailsActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("phone", phone);
        intent.putExtra("reply", reply);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_help_details);
        // initView must run first, because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView(){
        back_can = findViewById(R.id.back_can);
        ll_detail_body = findViewById(R.id.ll_detail_body);
        mServiceBody = findViewById(R.id.mServiceBody);
        mUserPhone = findViewById(R.id.mUserPhone);
        mReply = findViewById(R.id.mReply);
        mReplyContent = findViewById(R.id.mReplyContent);
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData(){
        content =   getIntent().getStringExtra("content");
        imgUrl = getIntent().getStringExtra("imgUrl");
        phone = getIntent().getStringExtra("phone");
        reply = getIntent().getStringExtra("reply");

        mUserPhone.setText(phone);
        mServiceBody.setText(content);
        // When the reply is empty, both the reply label and its text are hidden, so a request
        // without an answer shows no empty reply section.
        if(StringUtils.isEmpty(reply)){
            mReply.setVisibility(View.GONE);
            mReplyContent.setVisibility(View.GONE);
        }else{
            mReply.setVisibility(View.VISIBLE);
            mReplyContent.setVisibility(View.VISIBLE);
            mReplyContent.setText(reply);
        }
        // With no image string there is nothing to add, so the method stops after the text fields
        // are filled.
        if(StringUtils.isEmpty(imgUrl)){
            return;
        }
        // Every non-empty piece between commas becomes its own image. "a.jpg,,b.jpg" adds two
        // images, because the empty middle piece is skipped.
        String[] str=imgUrl.split(",");
        if(str.length >0){
            for(int i =0; i< str.length;i++){
                if(!StringUtils.isEmpty(str[i])){
                    View view = LayoutInflater.from(this).inflate(R.layout.item_image,null);
                    ImageView imageView = view.findViewById(R.id.iv_item_image);

                    GlideUtil.with(str[i],imageView);

                    // Images are appended in the order they appear in the string.
                    ll_detail_body.addView(view);
                }
            }
        }
    }
}
