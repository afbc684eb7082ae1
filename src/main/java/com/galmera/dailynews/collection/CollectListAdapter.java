/*
 * Binds a mixed list of news-style entries (text with images, live streams, videos, ads, Q&A
 * posts) into a RecyclerView, with an optional editing mode that shows a checkbox on each row. The
 * constructor registers one layout per integer item type. convert then sends each bound row to a
 * fill method for its type, and those methods share helpers for the checkbox, the source/time line
 * and the avatar. The isShowEditor flag is read at bind time to show or hide each row's editor
 * area. Checkbox changes are reported outward through the CallBackSize interface, so
 * setCallBackSize must be called before any checkbox can be toggled.
 */
package com.galmera.dailynews.collection;

import android.text.Html;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Multi-type adapter: BaseMultiItemQuickAdapter picks the layout from each item's getItemType(),
 * and convert fills only the types that have a case in its switch.
 */
public class CollectListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {
    /**
     * Read by the fill methods on every bind to show (VISIBLE) or remove (GONE) the rl_editor area
     * that holds the checkbox.
     */
    boolean isShowEditor = false;
    /**
     * Only its size is read in this class, inside the checkbox listener, where it is passed to the
     * callback.
     */
    public List<String> chosedList = new ArrayList<>();
    /**
     * Seeded in the constructor with false for every starting index, e.g. three items give
     * {0=false, 1=false, 2=false}.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private int mine = 0;
    /**
     * Receives every checkbox change; the listener calls it without a null check, so it must be
     * set before the user can toggle a box.
     */
    public CallBackSize callBackSize;

    /**
     * Every element must be a Rows, or the cast throws ClassCastException. Each item's num is set
     * to its starting index, e.g. a list of three gets num 0, 1 and 2. Items added after
     * construction are neither numbered nor added to map.
     */
    public CollectListAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        for (int i = 0; i < data.size(); i++) {
            ((Rows) data.get(i)).num = i;
            map.put(i, false);
        }

        // Type-to-layout table. Types 0 and 1 share a layout, as do 3 and 6, 7 and 10, and 3004 to
        // 3006. An item whose type is not registered here has no layout to inflate.
        addItemType(0, R.layout.item_main_home_list_left_text_right_1_image_editor);
        addItemType(1, R.layout.item_main_home_list_left_text_right_1_image_editor);
        addItemType(2, R.layout.item_main_home_list_left_text_bottom_3_image_editor);
        addItemType(3, R.layout.item_main_home_video_editor);
        addItemType(4, R.layout.item_main_bigpic_filetype4_editor);
        addItemType(5, R.layout.item_main_home_list_dynamic);
        addItemType(6, R.layout.item_main_home_video_editor);
        addItemType(7, R.layout.item_main_video_ad);
        addItemType(8, R.layout.item_main_home_list_top_text_bottom_1_image);
        addItemType(9, R.layout.item_message);
        addItemType(10, R.layout.item_main_video_ad);
        addItemType(16, R.layout.item_main_home_video4_editor);
        addItemType(3001, R.layout.item_main_home_list_qaa_3_image);
        addItemType(3002, R.layout.item_main_home_list_qaa_3_image);
        addItemType(3003, R.layout.item_main_home_list_qaa_3_image_and_author);
        addItemType(3004, R.layout.item_main_home_list_qaa_right_image_edit);
        addItemType(3005, R.layout.item_main_home_list_qaa_right_image_edit);
        addItemType(3006, R.layout.item_main_home_list_qaa_right_image_edit);
        addItemType(3007, R.layout.item_main_home_list_qaa_left_iamge_and_author);
    }

    /**
     * Replaces any earlier listener; the checkbox listeners look it up each time they fire, so
     * rows bound earlier also report to the new one.
     */
    public void setCallBackSize(CallBackSize callBackSize) {
        this.callBackSize = callBackSize;
    }

    /**
     * Delegates unchanged to the base class, which inflates the layout registered for viewType.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Only stores the flag and does not refresh anything. Rows already on screen change only when
     * they are bound again, for example after the caller notifies the adapter of a data change.
     */
    public void setShowState(boolean isShowEditor) {
        this.isShowEditor = isShowEditor;
    }

    @Override
    protected void convert(final BaseViewHolder helper, HomeMultiItemEntity item) {
        // Holders are recycled, so the delete icon is hidden on every bind. getView returns null
        // for layouts that have no image_delete, hence the check.
        View image_delete = helper.getView(R.id.image_delete);
        if (image_delete != null) {
            image_delete.setVisibility(View.INVISIBLE);
        }

        final int type = item.getItemType();
        Log.e("type", "" + type);
        // Types 0 and 1 share fillItem1, and 7 and 10 share fillItem10. Registered types with no
        // case here, such as 5, 9 or 3001, are inflated but only get the delete-icon reset above.
        switch (type) {
            case 0:  //文字+右侧一图
                fillItem1(helper, (Rows) item);
                break;
            case 1:  //文字+右侧一图
                fillItem1(helper, (Rows) item);
                break;
            case 2:  //文字+底部3图
                fillItem2(helper, (Rows) item);
                break;
            case 3:  //视频
                fillItem3(helper, (Rows) item);
                break;
            case 6:
                fillItem6(helper, (Rows) item);
                break;
            case 4:
                fillItem4(helper, (Rows) item);
                break;
            case 8:
                fillItem8(helper, (Rows) item);
                break;
            case 10:
                fillItem10(helper, (Rows) item);
                break;

            case 16:
                fillItem16(helper, (Rows) item);
                break;

            case 7:
                fillItem10(helper, (Rows) item);
                break;

            case 3005:   //问吧
                fillItem3005(helper, (Rows) item);
                break;
        }
    }

    /**
     * Fills a Q&A row. It sets editor visibility and the checkbox, then the title size and read
     * colour, then the title text, the author/time line, the avatar, and the first image from the
     * comma-separated image path.
     */
    private void fillItem3005(final BaseViewHolder helper, Rows item) {
        boolean isRead = CacheManager.getInstance().isDetailRead(item.getId());
        RelativeLayout rl_editor = helper.getView(R.id.rl_editor);
        if (isShowEditor) {
            rl_editor.setVisibility(View.VISIBLE);
        } else {
            rl_editor.setVisibility(View.GONE);
        }
        initCheckBox(helper, item);
        // The stored font size is truncated to whole sp below, e.g. 17.5 becomes 17.
        float fontSize = PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());

        TextView tv = helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) fontSize);
        // The read flag from CacheManager sets both the title colour (gray once read) and the
        // item's own readed field, so the entity reflects the cache as of its last bind.
        if (isRead) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            item.setReaded(true);
        } else {
            item.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }
        final TextView text_source = helper.getView(R.id.text_source);
        final ImageView imageView = helper.getView(R.id.image_view);

        CircleImageView image_source = helper.getView(R.id.image_source);
        Rows n = item;
        Logger.i(TAG, n.toString());
        // A non-empty parent title takes precedence over the item's own title. For example,
        // parentTitle "Q" and title "A" displays "Q". Either one is parsed as HTML, and null
        // becomes an empty string.
        if (StringUtils.isEmpty(n.getParentTitle())) {
            tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        } else {
            tv.setText(Html.fromHtml(n.getParentTitle() == null ? "" : n.getParentTitle()));
        }
        String info = "";
        if (!StringUtils.isEmpty(n.getCreateUser())) {
            info = n.getCreateUser() + " ";
        }

        // Falls back to the creation date when the publish time is empty.
        String time = n.getPublishTime();
        if (StringUtils.isEmpty(time)) {
            time = n.getCreateDate();
        }
        // info already ends with a space when a creator exists, so this yields two spaces, e.g.
        // "Ann  " plus the formatted time. Without a creator the line starts with a single space.
        text_source.setText(info + " " + DateUtil.getTimestampString(time));

        // Hidden first so a recycled holder does not keep a previous row's avatar when this item
        // has none.
        image_source.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(n.getCreateUserPhoto())) {
            image_source.setVisibility(View.VISIBLE);
            GlideUtil.with(UriUtil.checkUri(n.getCreateUserPhoto()), image_source);
        }
        if (TextUtils.isEmpty(n.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            String filePath = n.getTitleFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                // Only the first comma-separated entry is shown, e.g. "a.jpg,b.jpg" loads a.jpg.
                // String.split drops trailing empty strings, so a path made only of commas gives
                // length 0 and nothing is loaded even though the view was made visible.
                String[] urls = filePath.split(",");
                int len = urls.length;
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(urls[0]), imageView);
                }
            }

        }

    }

    //直播部分
    private void fillItem16(BaseViewHolder helper, final Rows item) {
        // Fills a live-stream row: editor area and checkbox, top tag, three staggered pulsing line
        // animations, a live, preview or replay badge, the play icon, the popularity count, the
        // cover with a blurred backdrop, the avatar, and the source line.
        RelativeLayout rl_editor = helper.getView(R.id.rl_editor);
        if (isShowEditor) {
            rl_editor.setVisibility(View.VISIBLE);
        } else {
            rl_editor.setVisibility(View.GONE);
        }
        initCheckBox(helper, item);
        TextView tv = helper.getView(R.id.text_title);
        TextView text_source = helper.getView(R.id.text_source);
        TextView text_tag = helper.getView(R.id.text_tag);
        ImageView image_video = helper.getView(R.id.image_video);
        ImageView image_video_bg = helper.getView(R.id.image_video_bg);
        ImageView image_play = helper.getView(R.id.image_play);
        LinearLayout ll_living = helper.getView(R.id.ll_living);
        LinearLayout ll_huikan = helper.getView(R.id.ll_huikan);
        LinearLayout ll_yugao = helper.getView(R.id.ll_yugao);
        final View view1 = helper.getView(R.id.living_line_1);
        final View view2 = helper.getView(R.id.living_line_2);
        final View view3 = helper.getView(R.id.living_line_3);
        TextView text_comment_volume = helper.getView(R.id.text_comment_volume);
        // Not every layout bound here contains text_tag, so it is only touched when present.
        if (text_tag != null) {
            if ("1".equalsIgnoreCase(item.getIsTop())) {   //置顶
                text_tag.setText("置顶");
                text_tag.setVisibility(View.VISIBLE);
            } else {
                text_tag.setVisibility(View.INVISIBLE);
            }
        }

        ScaleAnimation scaleAnimation;
        // The three bars start 0, 150 and 300 ms apart to give a staggered pulse. Each is started
        // only when it has no animation attached, so rebinding a holder whose bars are already
        // running does not restart them.
        if (view1.getAnimation() == null) {
            scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.living_bg_line_scale);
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
            view2.postDelayed(runnable, 150);
        }
        if (view3.getAnimation() == null) {
            Runnable runnable3 = new Runnable() {
                @Override
                public void run() {
                    ScaleAnimation scaleAnimation3 = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.living_bg_line_scale3);
                    view3.startAnimation(scaleAnimation3);
                }
            };
            view3.postDelayed(runnable3, 300);
        }
        Rows n = item;
        // Exactly one of the three badges is visible: liveType 1 shows live, 0 shows preview, and
        // any other value shows replay. The other two stay INVISIBLE so they keep their layout
        // space.
        if (n.getLiveType() == 1) {   //直播
            ll_living.setVisibility(View.VISIBLE);
            ll_huikan.setVisibility(View.INVISIBLE);
            ll_yugao.setVisibility(View.INVISIBLE);
        } else if (n.getLiveType() == 0) { //预告
            ll_living.setVisibility(View.INVISIBLE);
            ll_huikan.setVisibility(View.INVISIBLE);
            ll_yugao.setVisibility(View.VISIBLE);
        } else {      //回看
            ll_living.setVisibility(View.INVISIBLE);
            ll_huikan.setVisibility(View.VISIBLE);
            ll_yugao.setVisibility(View.INVISIBLE);
        }

        // Modality 1 hides the play icon; any other value shows it.
        if (n.getModality() == 1) {
            image_play.setVisibility(View.INVISIBLE);
        } else {
            image_play.setVisibility(View.VISIBLE);
        }
        tv.setText(n.getTitle());

        TextView countView = helper.getView(R.id.text_play_counts);
        // Cleared first so a recycled holder does not keep a previous count when this item has no
        // behavior data. Otherwise the see count is formatted by CountUtil.judge with the 人气
        // suffix.
        countView.setText("");
        if (n.getContentBehavior() != null) {
            int counts = n.getContentBehavior().getSeeCount();
            if (countView != null) {
                countView.setText(CountUtil.judge(counts) + "人气");
            }
        }

        // With no cover, the cover image is removed and the backdrop is painted with the black
        // colour resource. With a cover, the same URL is loaded twice: plain into the cover and
        // blurred into the backdrop with glide-transformations' BlurTransformation (radius 25,
        // sampling 3).
        if (TextUtils.isEmpty(n.getVideoCover())) {
            image_video.setVisibility(View.GONE);
            image_video_bg.setImageResource(R.color.black);
        } else {
            image_video.setVisibility(View.VISIBLE);
            Glide.with(image_video.getContext()).load(n.getVideoCover()).into(image_video);
            Glide.with(image_video_bg.getContext()).load(n.getVideoCover()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(image_video_bg);
        }

        CircleImageView image_source = helper.getView(R.id.image_source);
        GlideUtil.with(n.getCreateUserPhoto(), image_source);

        refreshComment(text_source, text_comment_volume, n);
    }

    /**
     * Builds the live-row source line and a separate comment count. A creator name equal to "null"
     * in any letter case is treated as missing. The time always uses the publish time, or the
     * creation date when that is empty. The count text stays empty when behavior data is missing
     * or the count is 0; otherwise it is the number, e.g. 12 becomes "12". An activity state is
     * appended after three spaces, e.g. "Ann   <time>   Ongoing".
     */
    private void refreshComment(TextView text_source, TextView text_commendnum, Rows n) {
        String info = "";
        String commNum = "";
        if (!TextUtils.isEmpty(n.getCreateUser())) {
            if (!"null".equalsIgnoreCase(n.getCreateUser())) {
                info = n.getCreateUser() + "   ";
            }
        }
        String time = n.getPublishTime();
        if (StringUtils.isEmpty(time)) {
            time = n.getCreateDate();
        }

        if (n.getContentBehavior() == null) {
            info = info + DateUtil.getTimestampString(time);
        } else if (n.getContentBehavior().getCommentCount() == 0) {
            info = info + DateUtil.getTimestampString(time);
        } else {
            commNum = n.getContentBehavior().getCommentCount() + "";
            info = info + DateUtil.getTimestampString(time);
        }

        if (!TextUtils.isEmpty(n.getActyStateName())) {
            info += "   " + n.getActyStateName();
        }
        text_commendnum.setText(commNum);
        text_source.setText(info);
    }

    /**
     * Fills a big-picture row. The structure matches fillItem3005, but the title is plain text,
     * the avatar is always hidden, and it adds top and hot badges plus the two-argument source
     * line.
     */
    private void fillItem4(BaseViewHolder helper, Rows item) {
        boolean isRead = CacheManager.getInstance().isDetailRead(item.getId());
        RelativeLayout rl_editor = helper.getView(R.id.rl_editor);
        if (isShowEditor) {
            rl_editor.setVisibility(View.VISIBLE);
        } else {
            rl_editor.setVisibility(View.GONE);
        }
        initCheckBox(helper, item);
        float fontSize = PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());

        TextView tv = helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) fontSize);
        if (isRead) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            item.setReaded(true);
        } else {
            item.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }
        final TextView text_source = helper.getView(R.id.text_source);
        final ImageView imageView = helper.getView(R.id.image_view);

        ImageView image_source = helper.getView(R.id.image_source);

        Rows n = item;
        Logger.i(TAG, n.toString());
        tv.setText(n.getTitle());
        image_source.setVisibility(View.GONE);

        // This is the two-argument overload, which folds the comment count into the same text
        // instead of a separate view.
        refreshComment(text_source, n);

        TextView text_tag = helper.getView(R.id.text_tag);
        if (text_tag != null) {
            if ("1".equalsIgnoreCase(n.getIsTop())) {   //置顶
                text_tag.setText("置顶");
                text_tag.setVisibility(View.VISIBLE);
            } else {
                text_tag.setVisibility(View.INVISIBLE);
            }
        }

        TextView text_hot = helper.getView(R.id.text_hot);
        if (text_hot != null) {
            // The hot badge shows only when the item is hot and not pinned, so pinning wins. For
            // example, isTop "1" with isHot "1" shows only the 置顶 tag.
            if ("1".equalsIgnoreCase(n.getIsHot()) && !"1".equalsIgnoreCase(n.getIsTop())) {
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
                String[] urls = filePath.split(",");
                int len = urls.length;
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(urls[0]), imageView);
                }
            }

        }
    }

    /**
     * Fills a live-card row without an editor area or checkbox. An isLive value of exactly "1"
     * shows 直播中; anything else, including null, shows 回放中. The viewer count is always hidden.
     */
    private void fillItem8(BaseViewHolder helper, final Rows item) {
        ImageView image_living = helper.getView(R.id.image_living);
        TextView litv_living = helper.getView(R.id.litv_living);
        TextView tv = helper.getView(R.id.text_title);
        TextView text_viewer_volume = helper.getView(R.id.text_viewer_volume);
        text_viewer_volume.setVisibility(View.INVISIBLE);
        tv.setText(item.getTitle());
        if ("1".equals(item.getIsLive())) {
            litv_living.setText("直播中");
        } else {
            litv_living.setText("回放中");
        }
        Glide.with(image_living.getContext()).load(item.getCoverUrl()).into(image_living);

        // Routes taps on the delete icon to the adapter's child-click listener, though convert has
        // made the icon INVISIBLE at the start of this bind.
        helper.addOnClickListener(R.id.image_delete);
    }

    /**
     * The box mirrors item.isCheckCollection on each bind. The listener reports the size of
     * chosedList, the holder's current adapter position and the new state. It changes neither the
     * item nor chosedList, so a check survives rebinding only if the callback's receiver updates
     * isCheckCollection. The position can be RecyclerView.NO_POSITION (-1) when the holder is not
     * attached to the adapter.
     */
    public void initCheckBox(final BaseViewHolder helper, final Rows item) {

        final CheckBox checkbox_editor = helper.getView(R.id.checkbox_editor);
        if (item.isCheckCollection()) {
            checkbox_editor.setChecked(true);
        } else {
            checkbox_editor.setChecked(false);
        }
        checkbox_editor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                callBackSize.CallBackSize(chosedList.size(), helper.getAdapterPosition(), isChecked);
            }
        });
    }

    /**
     * Fills text rows with one right-side image (types 0 and 1): editor area, checkbox, read
     * colour, top and hot badges, title, avatar, source line and cover image.
     */
    private void fillItem1(BaseViewHolder helper, Rows item) {
        boolean isRead = CacheManager.getInstance().isDetailRead(item.getId());
        RelativeLayout rl_editor = helper.getView(R.id.rl_editor);
        if (isShowEditor) {
            rl_editor.setVisibility(View.VISIBLE);
        } else {
            rl_editor.setVisibility(View.GONE);
        }
        initCheckBox(helper, item);
        TextView tv = helper.getView(R.id.text_title);
        if (isRead) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            item.setReaded(true);
        } else {
            item.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }
        final TextView text_source = helper.getView(R.id.text_source);
        final ImageView imageView = helper.getView(R.id.image_view);

        ImageView image_source = helper.getView(R.id.image_source);
        Rows n = item;
        Logger.i(TAG, n.toString());
        TextView text_tag = helper.getView(R.id.text_tag);
        if (text_tag != null) {
            if ("1".equalsIgnoreCase(n.getIsTop())) {   //置顶
                // Unlike fillItem4, no text is set on the tag here, so its label comes from the
                // layout.
                text_tag.setVisibility(View.VISIBLE);
            } else {
                text_tag.setVisibility(View.INVISIBLE);
            }
        }

        TextView text_hot = helper.getView(R.id.text_hot);
        if (text_hot != null) {
            if ("1".equalsIgnoreCase(n.getIsHot()) && !"1".equalsIgnoreCase(n.getIsTop())) {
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
                // Loads the whole path string as a single image, without splitting on commas or
                // passing through UriUtil.checkUri as the other image rows do.
                Glide.with(imageView.getContext()).load(filePath).into(imageView);
            }

        }
    }


    /**
     * Builds a single source line. The creator is included unless empty or "null". Without
     * behavior data, local news (localNewsType 1) shows opTime, or createDate when opTime is
     * empty. Other items show publishTime when opTime is non-empty and seeTime otherwise, so
     * opTime there only chooses which field is shown. With behavior data the line reads, e.g.,
     * "Ann 5评论 <publish time>", and a count of 0 still prints "0评论".
     */
    private void refreshComment(TextView text_source, Rows n) {
        String info = "";
        if (!TextUtils.isEmpty(n.getCreateUser())) {
            if (!"null".equalsIgnoreCase(n.getCreateUser())) {
                info = n.getCreateUser() + " ";
            }
        }
        if (n.getContentBehavior() == null) {
            if (n.getLocalNewsType() == 1) {
                if (StringUtils.isEmpty(n.getOpTime())) {
                    info = info + DateUtil.getTimestampString(n.getCreateDate());
                } else {
                    info = info + DateUtil.getTimestampString(n.getOpTime());
                }
            } else {
                if (!StringUtils.isEmpty(n.getOpTime())) {
                    info = info + DateUtil.getTimestampString(n.getPublishTime());
                } else {
                    info = info + DateUtil.getTimestampString(n.getSeeTime());
                }
            }
        } else {
            info = info + n.getContentBehavior().getCommentCount() + "评论 " + DateUtil.getTimestampString(n.getPublishTime());
        }

        // A non-empty activity state name is appended after one space.
        if (!TextUtils.isEmpty(n.getActyStateName())) {
            info += " " + n.getActyStateName();
        }

        text_source.setText(info);
    }

    /**
     * Fills a video row. Without a cover only the cover view is hidden; the blurred backdrop keeps
     * whatever the holder last showed.
     */
    private void fillItem3(final BaseViewHolder helper, Rows item) {
        RelativeLayout rl_editor = helper.getView(R.id.rl_editor);
        if (isShowEditor) {
            rl_editor.setVisibility(View.VISIBLE);
        } else {
            rl_editor.setVisibility(View.GONE);
        }
        initCheckBox(helper, item);
        TextView tv = helper.getView(R.id.text_title);
        TextView text_source = helper.getView(R.id.text_source);
        final ImageView image_video = helper.getView(R.id.image_video);
        final ImageView image_video_bg = helper.getView(R.id.image_video_bg);
        Rows n = item;
        tv.setText(n.getTitle());
        if (TextUtils.isEmpty(n.getVideoCover())) {
            image_video.setVisibility(View.GONE);
        } else {
            image_video.setVisibility(View.VISIBLE);
            Glide.with(image_video.getContext()).load(n.getVideoCover()).into(image_video);
            Glide.with(image_video_bg.getContext()).load(n.getVideoCover()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(image_video_bg);
        }

        refreshSourceIcon(helper, item);
        refreshComment(text_source, n);
    }

    /**
     * Tolerates layouts without an avatar view. The avatar is hidden when the creator photo is
     * empty and otherwise loaded through UriUtil.checkUri.
     */
    private void refreshSourceIcon(BaseViewHolder helper, Rows n) {
        ImageView image_source = helper.getView(R.id.image_source);
        if (image_source != null) {
            String dataSourceIcon = n.getCreateUserPhoto();
            if (TextUtils.isEmpty(dataSourceIcon)) {
                image_source.setVisibility(View.GONE);
            } else {
                image_source.setVisibility(View.VISIBLE);
                Glide.with(image_source.getContext()).load(UriUtil.checkUri(dataSourceIcon)).into(image_source);
            }
        }
    }

    /**
     * Looks up the title and source views but writes no data into them, so type 6 rows show only
     * what the layout or an earlier bind left.
     */
    private void fillItem6(BaseViewHolder helper, final Rows item) {
        TextView text_title = helper.getView(R.id.text_title);
        TextView text_source = helper.getView(R.id.text_source);
    }

    /**
     * Fills a text row with up to three bottom images, taken in order from the comma-separated
     * path. For example, "a,b" fills slots one and two and makes slot three INVISIBLE. An empty
     * path leaves all three slots as a recycled holder had them.
     */
    private void fillItem2(BaseViewHolder helper, Rows n) {
        TextView tv = helper.getView(R.id.text_title);
        TextView text_source = helper.getView(R.id.text_source);

        Logger.i(TAG, n.toString());
        tv.setText(n.getTitle());
        RelativeLayout rl_editor = helper.getView(R.id.rl_editor);
        if (isShowEditor) {
            rl_editor.setVisibility(View.VISIBLE);
        } else {
            rl_editor.setVisibility(View.GONE);
        }
        initCheckBox(helper, n);
        String imagesUrl = n.getTitleFilePath();
        if (!TextUtils.isEmpty(imagesUrl)) {
            String[] urls = imagesUrl.split(",");
            int len = urls.length;
            if (len != 0) {
                // Any RuntimeException from a view lookup or image load stops the remaining slots,
                // but binding still continues with the source line and avatar below.
                try {
                    if (len > 0) {
                        ImageView image_view1 = helper.getView(R.id.image_view1);
                        image_view1.setVisibility(View.VISIBLE);
                        Glide.with(image_view1.getContext()).load(UriUtil.checkUri(urls[0])).into(image_view1);
                    }
                    if (len > 1) {
                        ImageView image_view2 = helper.getView(R.id.image_view2);
                        image_view2.setVisibility(View.VISIBLE);
                        Glide.with(image_view2.getContext()).load(UriUtil.checkUri(urls[1])).into(image_view2);
                    } else {
                        helper.getView(R.id.image_view2).setVisibility(View.INVISIBLE);
                    }

                    if (len > 2) {
                        ImageView image_view3 = helper.getView(R.id.image_view3);
                        image_view3.setVisibility(View.VISIBLE);
                        Glide.with(image_view3.getContext()).load(UriUtil.checkUri(urls[2])).into(image_view3);
                    } else {
                        helper.getView(R.id.image_view3).setVisibility(View.INVISIBLE);
                    }
                } catch (RuntimeException e) {

                }

            }
        }

        refreshComment(text_source, n);

        refreshSourceIcon(helper, n);
    }

    /**
     * Fills an ad row (types 7 and 10) with a title and one image. Unlike the multi-image rows,
     * the whole path goes through UriUtil.checkUri without being split on commas.
     */
    private void fillItem10(final BaseViewHolder helper, Rows item) {
        TextView tv = helper.getView(R.id.text_title);
        final ImageView imageView = helper.getView(R.id.image_ad);
        Rows n = item;
        Logger.i(TAG, n.toString());
        tv.setText(n.getTitle());
        if (TextUtils.isEmpty(n.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext()).load(UriUtil.checkUri(n.getTitleFilePath())).into(imageView);
        }
    }


    /**
     * Implemented by the screen that owns the adapter to react to checkbox changes.
     */
    public interface CallBackSize {
        /**
         * Receives the size of chosedList at the moment of the change, the row's adapter position
         * (possibly -1) and the new checked state.
         */
        void CallBackSize(int size, int pos, boolean isChecked);
    }
}
