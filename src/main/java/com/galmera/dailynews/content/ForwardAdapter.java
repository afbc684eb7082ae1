/*
 * Shows ForwardEntity items in a RecyclerView as one of three row kinds chosen by the entity's
 * type code: 1001 forward rows, 1002 comment rows and 1003 plain user rows. onCreateViewHolder
 * inflates the layout for the code, and onBindViewHolder fills the shared avatar and name through
 * BaseViewHolder, then casts to the concrete holder by the same code. Forward and comment text is
 * wrapped in a styled HTML page and loaded into a WebView. Taps become calls on the
 * OnClickListener set through setOnclick, carrying a row position.
 */
package com.galmera.dailynews.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.sendtion.xrichtext.GlideApp;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.entity.ForwardEntity;
import com.galmera.dailynews.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ForwardAdapter extends RecyclerView.Adapter implements WebViewIntent.ScanInterface {

    /**
     * Callback set by the owner; the tap handlers below call it without a null check, so it must
     * be set before any row can be tapped.
     */
    public static interface OnClickListener {
        void clickUser(int index);

        void clickImage(int index);

        void clickForwardUser(int index);

        void clickAgree(int index);

        void clickDelete(int index);

        void clickItemSoft(int index);
    }

    /**
     * These ScanInterface callbacks are reached through the WebViewIntent objects created in
     * setContent; their bodies are empty, so such calls from page scripts have no effect in this
     * adapter.
     */
    @Override
    public void scanCallBack() {

    }

    @Override
    public void smallVideoCallBack() {

    }

    @Override
    public void createVoteCallBack() {

    }

    @Override
    public void cancleActivity() {

    }

    @Override
    public void setTitle(String title) {

    }

    private Context context;
    private OnClickListener onClickListener;
    /**
     * Held by reference; getItemCount and every bind read it live, so changes to the list must be
     * followed by a notify call on this adapter.
     */
    private List<ForwardEntity> mEntitys;

    public void setOnclick(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public ForwardAdapter(Context context, List<ForwardEntity> mEntitys) {
        this.context = context;
        this.mEntitys = mEntitys;
    }

    /**
     * The view type is the entity's own type code, which both onCreateViewHolder and
     * onBindViewHolder switch on.
     */
    @Override
    public int getItemViewType(int position) {
        return mEntitys.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        // Only the codes 1001, 1002 and 1003 are handled; any other code leaves viewHolder null.
        switch (viewType) {
            case 1001:
                view = LayoutInflater.from(context).inflate(R.layout.item_forward_forward, null);
                viewHolder = new ForwardViewHolder(view);
                break;
            case 1002:
                view = LayoutInflater.from(context).inflate(R.layout.item_forward_comment, null);
                viewHolder = new CommentViewHolder(view);
                break;
            case 1003:
                view = LayoutInflater.from(context).inflate(R.layout.item_forward_base, null);
                viewHolder = new AgreeViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder kind extends BaseViewHolder, so avatar and name are filled the same way
        // before the type-specific part.
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        GlideUtil.with(mEntitys.get(position).getUserPhoto(), baseViewHolder.mUserHead);
        // An empty nickname shows a fixed placeholder text instead.
        if (StringUtils.isEmpty(mEntitys.get(position).getNickName())) {
            baseViewHolder.mUserName.setText("匿名用户");
        } else {
            baseViewHolder.mUserName.setText(mEntitys.get(position).getNickName() + "");
        }
        baseViewHolder.mUserHead.setOnClickListener(clickUser(position));
        baseViewHolder.mUserName.setOnClickListener(clickUser(position));
        // Converts the text-size dimension to whole pixels and appends the CSS unit, for example
        // 42 becomes "42px", which goes into the page's body style.
        final String fontSize = context.getResources().getDimensionPixelSize(R.dimen.textsiz_14px) + "px";
        switch (mEntitys.get(position).getType()) {
            case 1001:
                ForwardViewHolder forwardViewHolder = (ForwardViewHolder) baseViewHolder;
                // Forward rows use the four-argument setContent, which also appends markup built
                // from the file path.
                setContent(forwardViewHolder.mDataInfo, mEntitys.get(position).getRelayComment(), fontSize, mEntitys.get(position).getFilePath());
                // A missing date and the literal text "null" both leave the time label blank, so a
                // recycled row never keeps an older date.
                if (!TextUtils.isEmpty(mEntitys.get(position).getCreateDate()) && !"null".equals(mEntitys.get(position).getCreateDate())) {
                    forwardViewHolder.mForwardTime.setText(mEntitys.get(position).getCreateDate());
                } else {
                    forwardViewHolder.mForwardTime.setText("");
                }
                forwardViewHolder.mRootView.setOnClickListener(clickForwardUser(position));
                break;
            case 1002:
                CommentViewHolder commentViewHolder = (CommentViewHolder) baseViewHolder;
                setContent(commentViewHolder.mDataInfo, mEntitys.get(position).getRelayComment(), fontSize);
                // Read once here and captured by the Glide callback below for sizing the
                // thumbnail.
                final int screenWidth = CommonUtil.getScreenWidth(context);
                // No file path hides the image strip; otherwise it is shown and the image is
                // loaded.
                if (StringUtils.isEmpty(mEntitys.get(position).getFilePath())) {
                    commentViewHolder.mImageLayout.setVisibility(View.GONE);
                } else {
                    commentViewHolder.mImageLayout.setVisibility(View.VISIBLE);
                    // Loads the bitmap only to measure it, falling back to def_bg on error and
                    // caching on disk, then resizes mImageView's layout params once it arrives.
                    GlideApp.with(commentViewHolder.mImageView.getContext()).asBitmap().load(UriUtil.checkUri(mEntitys.get(position).getFilePath())).error(R.mipmap.def_bg).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int widht = resource.getWidth();
                            int height = resource.getHeight();
                            // Images wider than a third of the screen get width capped at a third
                            // and height divided by multiple minus 0.6; with a 1080 screen and a
                            // 720x480 image, multiple is 2.0, width becomes 360 and 480/1.4
                            // truncates to 342. A 300-wide image keeps its size.
                            if (widht > screenWidth / 3) {
                                float multiple = (float) (widht * 3) / (float) screenWidth;
                                widht = screenWidth / 3;
                                height = (int) (height / (multiple - 0.6f));
                            }
                            // The cast assumes mImageView sits directly in a LinearLayout; a
                            // parent of another type would make it fail.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) commentViewHolder.mImageView.getLayoutParams();
                            params.width = widht;
                            params.height = height;
                            commentViewHolder.mImageView.setLayoutParams(params);
                        }
                    });
                    // Loads the same file into mImageView through GlideUtil for display, while the
                    // request above only sets the size.
                    GlideUtil.with(UriUtil.checkUri(mEntitys.get(position).getFilePath()), commentViewHolder.mImageView);
                }
                if (!TextUtils.isEmpty(mEntitys.get(position).getCreateDate()) && !"null".equals(mEntitys.get(position).getCreateDate())) {
                    commentViewHolder.mForwardTime.setText(mEntitys.get(position).getCreateDate());
                } else {
                    commentViewHolder.mForwardTime.setText("");
                }
                // Only the value 1 marks the agree icon selected; any other value clears it, which
                // also resets recycled rows.
                if (mEntitys.get(position).getIsAgreeByme() == 1) {
                    commentViewHolder.mAgree.setSelected(true);
                } else {
                    commentViewHolder.mAgree.setSelected(false);
                }
                // The ternary binds as count==0 ? label : ("" + count), so zero shows a fixed
                // label and, say, 5 shows "5".
                commentViewHolder.mAgreeNumber.setText(mEntitys.get(position).getAgreeWithCount()==0?"赞":"" + mEntitys.get(position).getAgreeWithCount());
                // The position here comes from getAdapterPosition at bind time, not from the
                // position argument, and stays fixed in the listener until the row is bound again.
                commentViewHolder.mAgreeNumber.setOnClickListener(clickAgree(commentViewHolder.getAdapterPosition()));
                commentViewHolder.mAgree.setOnClickListener(clickAgree(commentViewHolder.getAdapterPosition()));
                // Tapping elsewhere on a comment row reports clickItemSoft rather than clickUser.
                commentViewHolder.mRootView.setOnClickListener(clickItemSoft(position));
                break;
            case 1003:
                AgreeViewHolder agreeViewHolder = (AgreeViewHolder) baseViewHolder;
                // Plain user rows route a tap on the whole row to clickUser, the same as the
                // avatar and name.
                agreeViewHolder.mRootView.setOnClickListener(clickUser(position));
                break;
        }
    }

    /**
     * Prepares the WebView on every bind: applies the shared settings, a white background and a
     * script bridge backed by this adapter, then loads a page whose style caps images, video and
     * audio to the view width and sets text color and size.
     */
    private void setContent(WebView webView, String content, String fontSize, String filePath) {
        WebViewSettingUtil.WebViewSetting(context, webView);
        webView.setBackgroundColor(context.getResources().getColor(R.color.item_white));
        // Added before the load, since an interface becomes visible only to pages loaded after the
        // call; page scripts reach it under the name androidIntent.
        webView.addJavascriptInterface(new WebViewIntent(context, this, ""), "androidIntent");
        String s = "<style type='text/css'>img {max-width: 100% !important; max-height:auto !important;}" +
                "body{color:" + context.getResources().getString(R.string.webview_txt_color) +
                ";font-size:" + fontSize + " !important;color:" + context.getResources().getString(R.string.webview_color) + "!important;word-wrap:break-word;font-family:Arial}" +
                "video::-webkit-media-controls-enclosure {overflow:hidden;}" +
                "video::-webkit-media-controls-panel {width: calc(100% + 32px);}" +
                "video{max-width: 100%;}" +
                "audio{clear:both;display:block;margin:auto;max-width: 100%;}" +
                "a{color:#406599}</style>";
        // The content goes as markup inside one paragraph, followed by whatever
        // BottomeUtil.subImage builds from the file path.
        String html = "<html><body>" + s + "<p>" + content + BottomeUtil.subImage(filePath) + "</p></body></html>";
        Log.i("html", html);
        // With a null base URL, relative links and image paths in the content have no base to
        // resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Same page as the four-argument version but without the file-path markup; comment rows use it
     * because their image is shown in mImageView instead.
     */
    private void setContent(WebView webView, String content, String fontSize) {
        WebViewSettingUtil.WebViewSetting(context, webView);
        webView.setBackgroundColor(context.getResources().getColor(R.color.item_white));
        webView.addJavascriptInterface(new WebViewIntent(context, this, ""), "androidIntent");
        String s = "<style type='text/css'>img {max-width: 100% !important; max-height:auto !important;}" +
                "body{color:" + context.getResources().getString(R.string.webview_txt_color) +
                ";font-size:" + fontSize + " !important;color:" + context.getResources().getString(R.string.webview_color) + "!important;word-wrap:break-word;font-family:Arial}" +
                "video::-webkit-media-controls-enclosure {overflow:hidden;}" +
                "video::-webkit-media-controls-panel {width: calc(100% + 32px);}" +
                "video{max-width: 100%;}" +
                "audio{clear:both;display:block;margin:auto;max-width: 100%;}" +
                "a{color:#406599}</style>";
        String html = "<html><body>" + s + "<p>" + content + "</p></body></html>";
        Log.i("html", html);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public int getItemCount() {
        return mEntitys.size();
    }

    /**
     * Each factory returns a new listener that remembers the given position and forwards it to
     * onClickListener when tapped.
     */
    public View.OnClickListener clickUser(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.clickUser(position);
            }
        };
    }

    public View.OnClickListener clickImage(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.clickImage(position);
            }
        };
    }

    public View.OnClickListener clickForwardUser(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.clickForwardUser(position);
            }
        };
    }

    public View.OnClickListener clickAgree(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.clickAgree(position);
            }
        };
    }

    public View.OnClickListener clickDelete(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.clickDelete(position);
            }
        };
    }

    public View.OnClickListener clickItemSoft(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.clickItemSoft(position);
            }
        };
    }

    /**
     * Holds the avatar and name every row layout must provide; ButterKnife.bind looks up the
     * ViewBinding class named after the holder's runtime class and fills these fields.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mUserHead)
        CircleImageView mUserHead;
        @BindView(R.id.mUserName)
        TextView mUserName;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Forward row: HTML content, time label and a root container that reports clickForwardUser.
     */
    class ForwardViewHolder extends BaseViewHolder {

        @BindView(R.id.mDataInfo)
        WebView mDataInfo;
        @BindView(R.id.mForwardTime)
        TextView mForwardTime;
        @BindView(R.id.mRootView)
        RelativeLayout mRootView;

        public ForwardViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Comment row with agree icon and count, HTML text, an optional image strip, time label and a
     * delete label.
     */
    class CommentViewHolder extends BaseViewHolder {

        @BindView(R.id.mRootView)
        RelativeLayout mRootView;
        @BindView(R.id.mAgree)
        ImageView mAgree;
        @BindView(R.id.mAgreeNumber)
        TextView mAgreeNumber;
        @BindView(R.id.mDataInfo)
        WebView mDataInfo;
        @BindView(R.id.mImageLayout)
        LinearLayout mImageLayout;
        @BindView(R.id.mImageView)
        ImageView mImageView;
        @BindView(R.id.mForwardTime)
        TextView mForwardTime;
        @BindView(R.id.mDelete)
        TextView mDelete;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Plain user row whose whole root is a tap target for the user.
     */
    class AgreeViewHolder extends BaseViewHolder {

        @BindView(R.id.mRootView)
        RelativeLayout mRootView;

        public AgreeViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
