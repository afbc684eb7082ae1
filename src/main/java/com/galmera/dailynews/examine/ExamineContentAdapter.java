/*
 * Binds review list rows to per-type layouts: the constructor maps each item type to a layout, and
 * convert routes each item to a fill method for that type. The fill methods share three helpers:
 * initCheckBox keeps each row's selection in its item, refreshComment builds the source line under
 * the title, and refreshSourceIcon loads the creator's photo. Rows the local read cache marks as
 * read get gray titles, and the read flag is written back onto the item. Views are looked up fresh
 * on each bind, so each method resets what it owns to avoid showing a recycled row's old state.
 */
package com.galmera.dailynews.examine;

import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UriUtil;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/*
 * 内容审核的ADAPETER
 */
public class ExamineContentAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Types 0 and 1 share the one-image layout, 3 and 6 share the video layout, and 16 has its own
     * video layout; a type registered here but missing from convert's switch would get its layout
     * with nothing filled in.
     */
    public ExamineContentAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_main_home_list_left_text_right_1_image_editor);
        addItemType(1, R.layout.item_main_home_list_left_text_right_1_image_editor);
        addItemType(2, R.layout.item_main_home_list_left_text_bottom_3_image_editor);
        addItemType(3, R.layout.item_main_home_video_editor);
        addItemType(4, R.layout.item_main_bigpic_filetype4_editor);
        addItemType(6, R.layout.item_main_home_video_editor);
        addItemType(16, R.layout.item_main_home_video4_editor);
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        // Every branch casts to Rows, so every item in the list is expected to be a Rows instance.
        int type = item.getItemType();
        Log.e("type",type+"");
        switch (type) {
            case 0://图文没有图片
                fillItem1(helper, (Rows) item);
                break;
            case 1://图文有1张图片
                fillItem1(helper, (Rows) item);
                break;
            case 2://图文 3张图片
                fillItem2(helper, (Rows) item);
                break;
            case 3://视频大图
                fillItem3(helper, (Rows) item);
                break;
            case 4://大图
                fillItem4(helper, (Rows) item);
                break;
            case 6://专题
                fillItem6(helper, (Rows) item);
                break;
            case 16://小视频
                fillItem16(helper, (Rows) item);
                break;
        }
    }

//直播的adapter
private void fillItem16(BaseViewHolder helper, Rows item) {
    // The live-item layout carries three status blocks (live, preview, replay) and three animated
    // bar lines used as the live indicator.
    RelativeLayout view = (RelativeLayout) helper.getView(R.id.rl_editor);

    initCheckBox(helper, item);

    TextView tv = (TextView) helper.getView(R.id.text_title);
    TextView text_source = (TextView) helper.getView(R.id.text_source);
    TextView text_tag = (TextView) helper.getView(R.id.text_tag);

    ImageView imageView = (ImageView) helper.getView(R.id.image_video);
    ImageView image_video_bg = (ImageView) helper.getView(R.id.image_video_bg);
    ImageView image_play = (ImageView) helper.getView(R.id.image_play);

    LinearLayout ll_living = (LinearLayout) helper.getView(R.id.ll_living);
    LinearLayout ll_huikan = (LinearLayout) helper.getView(R.id.ll_huikan);
    LinearLayout ll_yugao = (LinearLayout) helper.getView(R.id.ll_yugao);

    View view1 = helper.getView(R.id.living_line_1);
    View view2 = helper.getView(R.id.living_line_2);
    View view3 = helper.getView(R.id.living_line_3);

    TextView text_comment_volume = (TextView)helper.getView(R.id.text_comment_volume);

    final Rows n = (Rows) item;

    if (text_tag != null) {//置顶的标签
        if ("1".equalsIgnoreCase(n.getIsTop())) {
            text_tag.setText("置顶");
            text_tag.setVisibility(View.VISIBLE);
        } else {
            text_tag.setVisibility(View.INVISIBLE);
        }
    }

    // Starting an animation only when the view has none keeps a rebind of a recycled row from
    // restarting the indicator mid-cycle.
    if (view1.getAnimation() == null) {
        ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.living_bg_line_scale);
        view1.startAnimation(scaleAnimation);
    }
    if (view2.getAnimation() == null) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ScaleAnimation scaleAnimation2 = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.living_bg_line_scale2);
                view2.startAnimation(scaleAnimation2);
            }
        };
        // The 150 ms and 300 ms delays stagger the three bars so they move out of phase rather
        // than together.
        view2.postDelayed(runnable, 150);
    }
    if (view3.getAnimation() == null) {
        view3.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScaleAnimation scaleAnimation3 = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.living_bg_line_scale3);
                view3.startAnimation(scaleAnimation3);
            }
        }, 300);
    }

    // liveType 1 shows the live block, 0 the preview block, and any other value the replay block;
    // INVISIBLE keeps all three in the layout so the row does not shift.
    if (n.getLiveType() == 1) {//正在直播
        ll_living.setVisibility(View.VISIBLE);
        ll_huikan.setVisibility(View.INVISIBLE);
        ll_yugao.setVisibility(View.INVISIBLE);

    } else if (n.getLiveType() == 0) {//直播预告
        ll_living.setVisibility(View.INVISIBLE);
        ll_huikan.setVisibility(View.INVISIBLE);
        ll_yugao.setVisibility(View.VISIBLE);
    } else {//直播回看
        ll_living.setVisibility(View.INVISIBLE);
        ll_huikan.setVisibility(View.VISIBLE);
        ll_yugao.setVisibility(View.INVISIBLE);
    }
    // Modality 1 hides the play button; every other modality shows it.
    if (n.getModality() == 1) {//音频直播
        image_play.setVisibility(View.INVISIBLE);
    } else {//显示播放按钮
        image_play.setVisibility(View.VISIBLE);
    }
    tv.setText(n.getTitle());

    TextView countView = helper.getView(R.id.text_play_counts);
    // Cleared before the check so a recycled row without behaviour data does not keep the previous
    // row's count.
    countView.setText("");
    if (n.getContentBehavior() != null) {
        int counts = n.getContentBehavior().getSeeCount();
        if (countView != null) {
            String realCounts = CountUtil.judge(counts);
            countView.setText(realCounts + "人气");
        }
    }


    // Without a cover the foreground image is removed and the background is set to black; with
    // one, the same URL is loaded twice, sharp in front and blurred behind with radius 25 and
    // sampling 3.
    if (TextUtils.isEmpty(n.getVideoCover())) {
        imageView.setVisibility(View.GONE);
        image_video_bg.setImageResource(R.color.black);
    } else {
        imageView.setVisibility(View.VISIBLE);
        Glide.with(imageView.getContext()).load(n.getVideoCover()).into(imageView);

        //高斯模糊
        Glide.with(image_video_bg.getContext()).load(n.getVideoCover())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                .into(image_video_bg);

    }

    CircleImageView image_source = (CircleImageView) helper.getView(R.id.image_source);
    GlideUtil.with(n.getCreateUserPhoto(), image_source);

    refreshComment(text_source, text_comment_volume, n);

}

    /**
     * Builds the source line as creator, time and activity state, each separated by three spaces,
     * and puts the comment count in its own view. The creator is skipped when empty or the literal
     * text "null", and the publish time falls back to the creation date when empty. The count is
     * shown only when nonzero: with a count of 5 the count view reads "5", with 0 or no behaviour
     * data it is blank.
     */
    private void refreshComment(TextView text_source, TextView text_commendnum, Rows n) {

        String info = "";
        String commNum = "";

        if (!TextUtils.isEmpty(n.getCreateUser()) && !"null".equalsIgnoreCase(n.getCreateUser())) {
            info = n.getCreateUser()+"   ";
        }
        String time = n.getPublishTime();//发表时间
        if (StringUtils.isEmpty(time))
            time = n.getCreateDate();//创建时间

        if (n.getContentBehavior() == null){
            info += DateUtil.getTimestampString(time);
        } else {

            if (n.getContentBehavior().getCommentCount() == 0) {
                info += DateUtil.getTimestampString(time);
            } else {
                commNum = n.getContentBehavior().getCommentCount() + "";
                info += DateUtil.getTimestampString(time);
            }
        }

        if (!TextUtils.isEmpty(n.getActyStateName())) {//"参与投票"之类的文字信息
            info += "   "+n.getActyStateName();
        }

        text_commendnum.setText(commNum);
        text_source.setText(info);
    }

    //大图的adapter
    private void fillItem4(BaseViewHolder helper, Rows item) {
        // The read state is looked up by item id before anything else so the title colour and the
        // item's read flag agree.
        boolean isRead = CacheManager.getInstance().isDetailRead(item.getId());

        RelativeLayout view = (RelativeLayout) helper.getView(R.id.rl_editor);

        initCheckBox(helper, item);

        // The stored font size preference is applied in sp, so the title follows the user's text
        // size setting.
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView tv = (TextView) helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        TextView text_source = (TextView) helper.getView(R.id.text_source);
        ImageView imageView = (ImageView) helper.getView(R.id.image_view);
        ImageView image_source = (ImageView) helper.getView(R.id.image_source);

        final Rows n = (Rows) item;
        Logger.i(TAG, n.toString());

        if (isRead) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            // Writing the read flag back keeps the item in step with the cache for later code that
            // reads the item.
            n.setReaded(true);
        } else {
            n.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }

        tv.setText(n.getTitle());

        // The big-picture row never shows the source icon, unlike the other fill methods that call
        // refreshSourceIcon.
        image_source.setVisibility(View.GONE);

        // Uses the two-argument refreshComment, which has no separate comment-count view and puts
        // the count into the source text.
        refreshComment(text_source, n);

        TextView text_tag = (TextView) helper.getView(R.id.text_tag);
        if (text_tag != null) {//置顶的标签
            if ("1".equalsIgnoreCase(n.getIsTop())) {
                text_tag.setText("置顶");
                text_tag.setVisibility(View.VISIBLE);
            } else {
                text_tag.setVisibility(View.INVISIBLE);
            }
        }

        TextView text_hot = (TextView) helper.getView(R.id.text_hot);
        if (text_hot != null) {
            // Hot and top are exclusive: an item marked both shows only the top tag, and the hot
            // tag is removed with GONE.
            if ("1".equalsIgnoreCase(n.getIsHot()) && !"1".equalsIgnoreCase(n.getIsTop())) {//热点与置顶只能出现一个
                text_hot.setText("热");
                text_hot.setVisibility(View.VISIBLE);
            } else {
                text_hot.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(n.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            String filePath = n.getTitleFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                // The title path may hold several comma-separated images; only the first is shown,
                // after UriUtil.checkUri. For "a.jpg,b.jpg" only "a.jpg" is loaded.
                String[] arrays = filePath.split(",");
                int length = arrays.length;
                if (length > 0) {
                    String turl = arrays[0];
                    turl = UriUtil.checkUri(turl);
                    GlideUtil.with(turl, imageView);
                }
            }
        }
    }

    //滚动直播的adapter
    private void fillItem8(BaseViewHolder helper, Rows item) {
        ImageView image_living = (ImageView) helper.getView(R.id.image_living);
        TextView litv_living = (TextView) helper.getView(R.id.litv_living);
        TextView tv = (TextView) helper.getView(R.id.text_title);
        TextView text_viewer_volume = (TextView)helper.getView(R.id.text_viewer_volume);
        // The viewer count is always hidden here; isLive "1" reads as live and any other value as
        // playback.
        text_viewer_volume.setVisibility(View.INVISIBLE);
        tv.setText(item.getTitle());
        if ("1".equals(item.getIsLive())) {
            litv_living.setText("直播中");
        } else {
            litv_living.setText("回放中");
        }
        Glide.with(image_living.getContext()).load(item.getCoverUrl()).into(image_living);
        // Registers image_delete as a child view, so taps on it go to the adapter's item child
        // click listener instead of the row click.
        helper.addOnClickListener(R.id.image_delete);
    }
    //加载checkbox
    public void initCheckBox(BaseViewHolder helper, Rows item) {
        final CheckBox checkbox_editor = (CheckBox) helper.getView(R.id.checkbox_editor);
        // The old listener is removed before setChecked, otherwise restoring the state on a
        // recycled view would fire the previous row's listener and write into that row's item.
        checkbox_editor.setOnCheckedChangeListener(null);
        checkbox_editor.setChecked(item.isCheck());
        checkbox_editor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked state lives in the item, so selection survives scrolling and can be
                // read back from the data list.
                item.setCheck(isChecked);
            }
        });
    }


    //图文的adapter
    private void fillItem1(BaseViewHolder helper, Rows item) {
        boolean isRead = CacheManager.getInstance().isDetailRead(item.getId());
        initCheckBox(helper, item);

        TextView tv = (TextView) helper.getView(R.id.text_title);
        if (isRead) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            item.setReaded(true);
        } else {
            item.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }

        TextView text_source = (TextView) helper.getView(R.id.text_source);
        ImageView imageView = (ImageView) helper.getView(R.id.image_view);
        ImageView view = (ImageView) helper.getView(R.id.image_source);

        final Rows n = (Rows) item;

        Logger.i(TAG, n.toString());

        TextView text_tag = (TextView) helper.getView(R.id.text_tag);
        if (text_tag != null) {//置顶的标签
            if ("1".equalsIgnoreCase(n.getIsTop())) {
                text_tag.setVisibility(View.VISIBLE);
            } else {
                text_tag.setVisibility(View.INVISIBLE);
            }
        }

        TextView text_hot = (TextView) helper.getView(R.id.text_hot);
        if (text_hot != null) {
            if ("1".equalsIgnoreCase(n.getIsHot()) && !"1".equalsIgnoreCase(n.getIsTop())) {//热点与置顶只能出现一个
                text_hot.setText("热");
                text_hot.setVisibility(View.VISIBLE);
            } else {
                text_hot.setVisibility(View.GONE);
            }
        }

        tv.setText(n.getTitle());

        refreshSourceIcon(helper, n);

        refreshComment(text_source, n);

        if (TextUtils.isEmpty(n.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            String filePath = n.getTitleFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                // The title path is passed to Glide as given, without splitting or
                // UriUtil.checkUri.
                Glide.with(imageView.getContext()).load(filePath).into(imageView);
            }
        }
    }

    /**
     * Builds a single-space source line from creator, time and activity state. With no behaviour
     * data the time is the operation time when localNewsType is 1, otherwise the time the item was
     * seen; with behaviour data it becomes count plus "评论" and the publish time, so creator "A"
     * with 3 comments gives "A 3评论 " then the timestamp.
     */
    private void refreshComment(TextView text_source, Rows n) {
        String info = "";
        if (!TextUtils.isEmpty(n.getCreateUser()) && !"null".equalsIgnoreCase(n.getCreateUser())) {
            info = n.getCreateUser()+" ";
        }

        if (n.getContentBehavior() == null){
            if (n.getLocalNewsType() == 1) {//此条是发布内容
                info += DateUtil.getTimestampString(n.getOpTime());
            } else {//看过得的新闻，用看的时间戳
                info += DateUtil.getTimestampString(n.getSeeTime());
            }
        } else {
            info += n.getContentBehavior().getCommentCount()+"评论 "+DateUtil.getTimestampString(n.getPublishTime());
        }

        if (!TextUtils.isEmpty(n.getActyStateName())) {//"参与投票"之类的文字信息
            info += " "+n.getActyStateName();
        }

        text_source.setText(info);
    }

    //视频频的adapter
    private void fillItem3(BaseViewHolder helper, Rows item) {//大图视频
        RelativeLayout view = (RelativeLayout) helper.getView(R.id.rl_editor);

        initCheckBox(helper, item);

        TextView tv = (TextView) helper.getView(R.id.text_title);
        TextView text_source = (TextView) helper.getView(R.id.text_source);
        ImageView imageView = (ImageView) helper.getView(R.id.image_video);
        ImageView image_video_bg = (ImageView) helper.getView(R.id.image_video_bg);

        final Rows n = (Rows) item;

        tv.setText(n.getTitle());

        // Only the foreground is hidden when there is no cover; the blurred background is loaded
        // only when a cover exists.
        if (TextUtils.isEmpty(n.getVideoCover())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext()).load(n.getVideoCover()).into(imageView);

            //高斯模糊
            Glide.with(image_video_bg.getContext()).load(n.getVideoCover())
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                    .into(image_video_bg);

        }

        refreshSourceIcon(helper, item);
        refreshComment(text_source, n);
    }

    private void refreshSourceIcon(BaseViewHolder helper, Rows n) {
        ImageView image_source = (ImageView) helper.getView(R.id.image_source);
        // The null check lets this run on layouts that have no image_source view.
        if (image_source != null) {
            String dataSourceIcon = n.getCreateUserPhoto();
            // An empty photo hides the icon with GONE so the source text can take its place.
            if (TextUtils.isEmpty(dataSourceIcon)) {
                image_source.setVisibility(View.GONE);
            } else {
                image_source.setVisibility(View.VISIBLE);
                Glide.with(image_source.getContext()).load(UriUtil.checkUri(dataSourceIcon)).into(image_source);
            }
        }
    }
    //专题的adapter
    private void fillItem6(BaseViewHolder helper, Rows item) {//专题
        TextView tv = (TextView) helper.getView(R.id.text_title);
        TextView text_source = (TextView) helper.getView(R.id.text_source);
    }

    //图文三图模式
    private void fillItem2(BaseViewHolder helper, Rows n) {//图集
        TextView tv = (TextView) helper.getView(R.id.text_title);
        TextView text_source = (TextView) helper.getView(R.id.text_source);

        Logger.i(TAG, n.toString());
        tv.setText(n.getTitle());

        RelativeLayout view = (RelativeLayout) helper.getView(R.id.rl_editor);

        initCheckBox(helper, n);

        String imagesUrl = n.getTitleFilePath();
        if (!TextUtils.isEmpty(imagesUrl)) {
            String[] arrays = imagesUrl.split(",");
            int length = arrays.length;

            // Fills up to three image slots in order from the comma-separated paths; slots beyond
            // the number of paths are left as they are, so two paths fill image_view1 and
            // image_view2 only.
            if (length != 0) {
                try {
                    if (length > 0) {
                        ImageView image_view1 = (ImageView) helper.getView(R.id.image_view1);
                        image_view1.setVisibility(View.VISIBLE);
                        String turl = arrays[0];
                        turl = UriUtil.checkUri(turl);
                        Glide.with(image_view1.getContext()).load(turl).into(image_view1);
                    }
                    if (length > 1) {
                        ImageView image_view2 = (ImageView) helper.getView(R.id.image_view2);
                        image_view2.setVisibility(View.VISIBLE);
                        String turl = arrays[1];
                        turl = UriUtil.checkUri(turl);
                        Glide.with(image_view2.getContext()).load(turl).into(image_view2);
                    }
                    if (length > 2) {
                        ImageView image_view3 = (ImageView) helper.getView(R.id.image_view3);
                        image_view3.setVisibility(View.VISIBLE);
                        String turl = arrays[2];
                        turl = UriUtil.checkUri(turl);
                        Glide.with(image_view3.getContext()).load(turl).into(image_view3);
                    }

                } catch (RuntimeException e) {
                }
            }
        }

        refreshComment(text_source, n);


        refreshSourceIcon(helper, n);
    }
    //十级楼广告adapter
    private void fillItem10(BaseViewHolder helper, Rows item) {//自助广告
        TextView tv = (TextView) helper.getView(R.id.text_title);

        final Rows n = (Rows) item;
        ImageView imageView = (ImageView) helper.getView(R.id.image_ad);
        Logger.i(TAG, n.toString());
        tv.setText(n.getTitle());

        // The whole title path goes through UriUtil.checkUri as one address, without splitting on
        // commas.
        if (TextUtils.isEmpty(n.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext()).load(UriUtil.checkUri(n.getTitleFilePath())).
                    into(imageView);
        }
    }
}
