/*
 * Shows one image full screen. getInstance starts the activity with the image address in the
 * "imageUrl" extra, onCreate loads it into mImageView through Glide with loading and error
 * placeholders, and a tap on the image finishes the activity.
 */
package com.galmera.dailynews.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;

/**
 * 查看单张大图，点击关闭
 */
public class WatchPicActivity extends BasicActivity {

    @BindView(R.id.mImageView)
    ImageView mImageView;

    /**
     * 打开大图
     *
     * @param context
     * @param imageUrl 图片地址
     */
    public static void getInstance(Context context, String imageUrl) {
        Intent intent = new Intent(context, WatchPicActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        // Pass an Activity context: no new-task flag is added, and Android requires one when
        // starting an activity from any other context.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_watch_pic);
        // Binding must come after setContentView so that mImageView can be found.
        ButterKnife.bind(this);

        String imageUrl = getIntent().getStringExtra("imageUrl");
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.loading).error(R.mipmap.load_error);
        // Glide ties the request to this activity's lifecycle, so the load is cancelled when the
        // activity is destroyed.
        Glide.with(this)
                .load(UriUtil.checkUri(imageUrl))
                .apply(options)
                .into(mImageView);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
