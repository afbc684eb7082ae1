/*
 * Builds the pages of a horizontal pager from a list of news rows, one inflated view per row. The
 * layout and fill method are chosen from the row's item type. Each filler sets the title with the
 * preferred font size and read colour, the source line, the tags and the images. A page click
 * records the row as read, rebuilds all pages through notifyDataSetChanged and the mChildCount
 * countdown in getItemPosition, then opens the detail screen.
 */
package com.galmera.dailynews.ui.ydmain.topvewpager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class MyTopPagerAdapter extends PagerAdapter {

    /**
     * Held by reference, not copied, so read flags set by the fillers and click handler land on
     * the caller's rows; must be non-null because getCount and instantiateItem use it unguarded.
     */
    private List<Rows> mData;
    private Context mContext;
    /**
     * Countdown of pages still to be rebuilt after a data change; set by notifyDataSetChanged and
     * consumed one per getItemPosition call.
     */
    private int mChildCount = 0;

    public MyTopPagerAdapter(Context context, List<Rows> data){
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }
    @Override
    //Object该值是使用instantiateItem(View container, int position)方法返回的对象
    public int getItemPosition(@NonNull Object object) {
        // 刷新后让现有页面重新创建
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    /**
     * Unlike getCount, tolerates a null list and out-of-range positions by returning null instead
     * of throwing.
     */
    public Object getItem(int position) {
        Object item = null;

        if (mData != null && mData.size() > position && position>=0){
            item = mData.get(position);
        }

        return item;
    }

    @Override
    public void notifyDataSetChanged() {
        // The counter must be set before the super call, because the pager queries getItemPosition
        // during that call.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = null;
        // Types 0 and 1 share one layout and filler; type 16 is the live-video card; any other
        // type, such as 3 or 5, falls back to the big-picture layout of type 4.
        int type = mData.get(position).getItemType();
        if (type == 0) {
            view = View.inflate(mContext, R.layout.item_main_home_list_left_text_right_1_image, null);
            fillItem1(view, mData.get(position));
        } else if (type == 1) {
            view = View.inflate(mContext, R.layout.item_main_home_list_left_text_right_1_image, null);
            fillItem1(view, mData.get(position));
        } else if (type == 2) {
            view = View.inflate(mContext, R.layout.item_main_home_list_left_text_bottom_3_image, null);
            fillItem2(view, mData.get(position));
        } else if (type == 4) {
            view = View.inflate(mContext, R.layout.item_main_bigpic_filetype4, null);
            fillItem4(view, mData.get(position));
        } else if (type == 16) {//直播
            view = View.inflate(mContext, R.layout.item_main_home_video4, null);
            fillItem16(view, mData.get(position));
        } else {
            view = View.inflate(mContext, R.layout.item_main_bigpic_filetype4, null);
            fillItem4(view, mData.get(position));
        }

        // The page must be attached to the container here, since the pager only receives the
        // returned object.
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id is cached before the rebuild so the fillers, which ask the cache for the
                // read state, draw this title in the read colour.
                CacheManager.getInstance().saveNewDetail(mData.get(position).getId());
                mData.get(position).setReaded(true);
                notifyDataSetChanged();
                // The context must be a FragmentActivity or this cast throws at click time; the
                // row is looked up by the captured position in the current list.
                UiNavigateUtil.startDetailActivity((FragmentActivity) mContext, mData.get(position), "2");
            }
        });
        return view;
    }

    /**
     * Fills the left-text, right-image card used by types 0 and 1.
     */
    private void fillItem1(View helper, Rows item) {
        // The cached read state overrides the row's own flag, which is rewritten to match in both
        // branches.
        boolean isRead = CacheManager.getInstance().isDetailRead(item.getId());

        TextView tv = helper.findViewById(R.id.text_title);
        // The stored font size is truncated to whole SP units, so 15.8 becomes 15.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int)PreferenceHelper.getFontSize(App.getInstance().getApplicationContext()));
        if (isRead) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            item.setReaded(true);
        } else {
            item.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }
        TextView text_source = helper.findViewById(R.id.text_source);
        ImageView imageView = helper.findViewById(R.id.image_view);
        ImageView image_source = helper.findViewById(R.id.image_source);
        final Rows n = item;

        tv.setText(n.getTitle());

        image_source.setVisibility(View.GONE);
        refreshComment(text_source, n);
        TextView text_tag = helper.findViewById(R.id.text_tag);
        if (text_tag != null) {
            if ("1".equalsIgnoreCase(n.getIsTop())) {
                text_tag.setText("置顶");
                text_tag.setVisibility(View.VISIBLE);
            } else {
                text_tag.setVisibility(View.INVISIBLE);
            }
        }
        TextView text_hot = helper.findViewById(R.id.text_hot);
        if (text_hot != null) {
            // The hot tag is suppressed on top rows, so a row flagged both top and hot shows only
            // the top tag.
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
            String imagesUrl = n.getTitleFilePath();
            if (!TextUtils.isEmpty(imagesUrl)) {
                // Only the first comma-separated URL is shown: "a.jpg,b.jpg" loads a.jpg. A value
                // made only of commas splits to an empty array, leaving the view visible with
                // nothing loaded.
                String[] urls = imagesUrl.split(",");
                int len = urls.length;
                if (len>0){
                    GlideUtil.with(UriUtil.checkUri(urls[0]), imageView);
                }
            }
        }
    }

    /**
     * Fills the three-image card used by type 2, without the read-colour handling of the other
     * fillers.
     */
    private void fillItem2(View helper, Rows n) {
        TextView tv = helper.findViewById(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int)PreferenceHelper.getFontSize(App.getInstance().getApplicationContext()));
        TextView text_source = helper.findViewById(R.id.text_source);
        tv.setText(n.getTitle());
        String imagesUrl = n.getTitleFilePath();
        if (!TextUtils.isEmpty(imagesUrl)) {
            String[] urls = imagesUrl.split(",");
            int len = urls.length;
            // The length can be zero when the path holds only commas, e.g. ",," splits to no
            // elements.
            if (len != 0) {
                try{
                    // Each slot is loaded only if a URL exists for it: "a,b" fills the first two
                    // views and leaves the third at its layout visibility.
                    if (len > 0) {
                        ImageView image_view1 = helper.findViewById(R.id.image_view1);
                        image_view1.setVisibility(View.VISIBLE);
                        Glide.with(image_view1.getContext()).load(UriUtil.checkUri(urls[0])).into(image_view1);
                    }
                    if (len > 1) {
                        ImageView image_view2 = helper.findViewById(R.id.image_view2);
                        image_view2.setVisibility(View.VISIBLE);
                        Glide.with(image_view2.getContext()).load(UriUtil.checkUri(urls[1])).into(image_view2);
                    }
                    if (len > 2) {
                        ImageView image_view3 = helper.findViewById(R.id.image_view3);
                        image_view3.setVisibility(View.VISIBLE);
                        Glide.with(image_view3.getContext()).load(UriUtil.checkUri(urls[2])).into(image_view3);
                    }
                } catch (RuntimeException e){

                }
            }
        }
        refreshComment(text_source, n);
        ImageView image_source = helper.findViewById(R.id.image_source);
        image_source.setVisibility(View.GONE);
        TextView text_tag = helper.findViewById(R.id.text_tag);
        if (text_tag != null) {
            if ("1".equalsIgnoreCase(n.getIsTop())) {
                text_tag.setText("置顶");
                text_tag.setVisibility(View.VISIBLE);
            } else {
                text_tag.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows the creator's photo as the source icon when one is set, otherwise hides it; does
     * nothing if the layout lacks the view.
     */
    private void refreshSourceIcon(View helper, Rows n) {
        ImageView image_source = helper.findViewById(R.id.image_source);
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
     * Builds the source line as creator, comment count with its label, publish time, then activity
     * state, separated by three spaces.
     */
    private void refreshComment(TextView text_source, Rows n) {
        String info = "";
        // A creator stored as the literal text "null", in any case, is treated like an empty one
        // and skipped.
        if (!TextUtils.isEmpty(n.getCreateUser()) && !"null".equalsIgnoreCase(n.getCreateUser())) {
            info += n.getCreateUser() + "   ";
        }
        // Without behaviour data the count part is dropped: creator "A" with no behaviour gives "A
        // " followed by the formatted time.
        if (n.getContentBehavior() == null) {
            info += DateUtil.getTimestampString(n.getPublishTime());
        } else {
            info += n.getContentBehavior().getCommentCount() + "评论   " + DateUtil.getTimestampString(n.getPublishTime());
        }
        if (!TextUtils.isEmpty(n.getActyStateName())) {
            info += "   " + n.getActyStateName();
        }
        text_source.setText(info);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view as its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Same filling steps as fillItem1, applied to the big-picture layout used by type 4 and
     * unknown types.
     */
    private void fillItem4(View helper, Rows item) {
        boolean isRead = CacheManager.getInstance().isDetailRead(item.getId());
        int fontSize = (int)PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());

        TextView tv = helper.findViewById(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        if (isRead) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            item.setReaded(true);
        } else {
            item.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }
        TextView text_source = helper.findViewById(R.id.text_source);
        ImageView imageView = helper.findViewById(R.id.image_view);
        ImageView image_source = helper.findViewById(R.id.image_source);
        final Rows n = item;

        tv.setText(n.getTitle());

        image_source.setVisibility(View.GONE);
        refreshComment(text_source, n);
        TextView text_tag = helper.findViewById(R.id.text_tag);
        if (text_tag != null) {
            if ("1".equalsIgnoreCase(n.getIsTop())) {
                text_tag.setText("置顶");
                text_tag.setVisibility(View.VISIBLE);
            } else {
                text_tag.setVisibility(View.INVISIBLE);
            }
        }
        TextView text_hot = helper.findViewById(R.id.text_hot);
        if (text_hot != null) {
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
            String imagesUrl = n.getTitleFilePath();
            if (!TextUtils.isEmpty(imagesUrl)) {
                String[] urls = imagesUrl.split(",");
                int len = urls.length;
                if (len>0){
                    GlideUtil.with(UriUtil.checkUri(urls[0]), imageView);
                }
            }
        }
    }

    /**
     * Fills the live-video card: staggered indicator animations, a live-state badge, popularity
     * count, sharp and blurred cover images, the source icon, and a separate comment count.
     */
    private void fillItem16(View helper, final Rows item) {

        TextView tv = helper.findViewById(R.id.text_title);
        TextView text_source = helper.findViewById(R.id.text_source);
        ImageView imageView = helper.findViewById(R.id.image_video);
        ImageView image_video_bg = helper.findViewById(R.id.image_video_bg);
        LinearLayout ll_living = helper.findViewById(R.id.ll_living);
        LinearLayout ll_huikan = helper.findViewById(R.id.ll_huikan);
        LinearLayout ll_yugao = helper.findViewById(R.id.ll_yugao);
        TextView view = helper.findViewById(R.id.txt_livetype);
        final View view1 = helper.findViewById(R.id.living_line_1);
        final View view2 = helper.findViewById(R.id.living_line_2);
        final View view3 = helper.findViewById(R.id.living_line_3);

        TextView text_comment_volume = helper.findViewById(R.id.text_comment_volume);
        // 三条直播指示线依次错开启动动画
        if (view1.getAnimation()==null) {
            ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.living_bg_line_scale);
            view1.startAnimation(scaleAnimation);
        }
        if (view2.getAnimation()==null) {
            Runnable runnable2 = new Runnable() {
                @Override
                public void run() {
                    ScaleAnimation scaleAnimation2 = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.living_bg_line_scale2);
                    view2.startAnimation(scaleAnimation2);
                }
            };
            view2.postDelayed(runnable2, 150);
        }
        if (view3.getAnimation()==null) {
            view3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScaleAnimation scaleAnimation3 = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.living_bg_line_scale3);
                    view3.startAnimation(scaleAnimation3);
                }
            }, 300);
        }

        // liveType 1 shows the live badge, 0 shows the ll_yugao badge, and any other value,
        // including negatives, shows the ll_huikan badge; the other two are made invisible so the
        // layout keeps its size.
        if (item.getLiveType() == 1) { //直播
            ll_living.setVisibility(View.VISIBLE);
            ll_huikan.setVisibility(View.INVISIBLE);
            ll_yugao.setVisibility(View.INVISIBLE);
        } else if (item.getLiveType() == 0) {
            ll_living.setVisibility(View.INVISIBLE);
            ll_huikan.setVisibility(View.INVISIBLE);
            ll_yugao.setVisibility(View.VISIBLE);
        } else {//回看
            ll_living.setVisibility(View.INVISIBLE);
            ll_huikan.setVisibility(View.VISIBLE);
            ll_yugao.setVisibility(View.INVISIBLE);
        }

        final Rows n = item;

        tv.setText(n.getTitle());


        TextView countView = helper.findViewById(R.id.text_play_counts);
        // Without behaviour data the count view keeps its layout text.
        if (n.getContentBehavior()!=null){
            int counts = n.getContentBehavior().getSeeCount();
            if (countView != null) {
                // The raw viewer count is formatted by CountUtil.judge before the label is
                // appended.
                countView.setText(CountUtil.judge(counts) + "人气");
            }
        }
        // With no cover the foreground is hidden and the background is painted plain black.
        if (TextUtils.isEmpty(n.getVideoCover())) {
            imageView.setVisibility(View.GONE);
            image_video_bg.setImageResource(R.color.black);

        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext()).load(n.getVideoCover()).into(imageView);
            // The same cover is loaded twice: once sharp in the foreground and once blurred with
            // radius 25 and sampling 3 as the backdrop.
            Glide.with(image_video_bg.getContext()).load(n.getVideoCover()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(image_video_bg);
        }
        refreshSourceIcon(helper, item);
        refreshComment(text_source, text_comment_volume, n);

    }

    /**
     * Variant for the live card that moves the comment count into its own view, leaving the source
     * line with creator, time and state only.
     */
    private void refreshComment(TextView text_source, TextView text_commendnum, Rows n) {
        String info = "";
        String commNum = "";
        if (!TextUtils.isEmpty(n.getCreateUser()) && !"null".equalsIgnoreCase(n.getCreateUser())) {
            info += n.getCreateUser() + "   ";
        }
        if (n.getContentBehavior() == null) {
            info += DateUtil.getTimestampString(n.getPublishTime());
        } else {
            // A zero count leaves commNum empty, so the count view shows nothing: a count of 12
            // shows "12", a count of 0 shows "".
            if (n.getContentBehavior().getCommentCount() == 0) {
                info += DateUtil.getTimestampString(n.getPublishTime());
            } else {
                commNum += n.getContentBehavior().getCommentCount();
                info += DateUtil.getTimestampString(n.getPublishTime());
            }
        }
        if (!TextUtils.isEmpty(n.getActyStateName())) {
            info += "   " + n.getActyStateName();
        }
        // Both views are always set, clearing any count left from an earlier row when commNum is
        // empty.
        text_commendnum.setText(commNum);
        text_source.setText(info);
    }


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
}
