/*
 * Binds a mixed list of services and followed users from four view types, each with its own
 * layout. TITLE rows show a section heading sized from the stored font preference; ITEM and
 * HOTITEM rows bind the same name and circular icon into different layouts; FOLLOW rows show a
 * followed user's name, photo and a badge. The type constants decide which cast convert applies,
 * so an item reporting TITLE, ITEM or HOTITEM must be a ServiceEntity and one reporting FOLLOW
 * must be a Follow.
 */
package com.galmera.dailynews.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.follow.Follow;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ServiceBottomAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TITLE = 0;
    public static final int ITEM = 1;
    public static final int HOTITEM = 2;
    public static final int FOLLOW = 3;

    public ServiceBottomAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TITLE, R.layout.item_service_title);
        addItemType(ITEM, R.layout.item_service_item);
        addItemType(HOTITEM, R.layout.item_service_hot);
        addItemType(FOLLOW, R.layout.item_followed);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item.getItemType() == TITLE) {
            ServiceEntity se = (ServiceEntity) item;
            Logger.d(TAG, item.getItemType() + "====TITLE=======");
            // The stored font size is read on every bind and cast to int, so a fractional value is
            // truncated (17.8 becomes 17), then applied in sp units so it also scales with the
            // system font setting.
            int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
            TextView tv = helper.getView(R.id.text_view);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            tv.setText(se.getTitle());
        } else if (item.getItemType() == ITEM) {
            ServiceEntity se = (ServiceEntity) item;
            TextView tv = helper.getView(R.id.text_view);
            tv.setText(se.getServiceName());
            CircleImageView image_view = helper.getView(R.id.image_view);
            Logger.d(TAG, item.getItemType() + "=====ITEM======" + se.getServiceIcon());
            Glide.with(image_view.getContext())
                    .load(se.getServiceIcon())
                    .into(image_view);
        } else if (item.getItemType() == HOTITEM) {
            ServiceEntity se = (ServiceEntity) item;
            TextView tv = helper.getView(R.id.text_view);
            tv.setText(se.getServiceName());
            CircleImageView image_view = helper.getView(R.id.image_view);
            Logger.d(TAG, item.getItemType() + "=====ITEM======" + se.getServiceIcon());
            Glide.with(image_view.getContext())
                    .load(se.getServiceIcon())
                    .into(image_view);
        } else if (item.getItemType() == FOLLOW) {
            Follow se = (Follow) item;
            TextView tv = helper.getView(R.id.text_view);
            tv.setText(se.getFollowedusername());
            CircleImageView image_view = helper.getView(R.id.image_view);
            ImageView imageView1 = helper.getView(R.id.image_view1);
            ImageView img_v = helper.getView(R.id.img_v);
            RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ahg).error(R.mipmap.ahg);
            // The badge is hidden when the identity info is empty, null, or the literal text
            // "null", which is all treated as absent.
            if (TextUtils.isEmpty(se.getIdentifyInfo()) || "null".equals(se.getIdentifyInfo())) {
                img_v.setVisibility(View.GONE);
            } else {
                img_v.setVisibility(View.VISIBLE);
            }
            // An entry whose name is "关注更多" is a special tile: the avatar is made invisible while
            // keeping its space, and the add-follow icon is shown in image_view1 instead.
            if (se.getFollowedusername() != null && "关注更多".equals(se.getFollowedusername())) {
                image_view.setVisibility(View.INVISIBLE);
                imageView1.setVisibility(View.VISIBLE);
                Glide.with(imageView1.getContext())
                        .load(R.mipmap.add_follow_new)
                        .into(imageView1);
            } else {
                // Both visibilities are set in each branch because a recycled holder may still
                // carry the other branch's state; the placeholder and error image cover loading
                // and a missing photo.
                image_view.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.INVISIBLE);
                Glide.with(image_view.getContext())
                        .load(se.getFollowedUserPhoto())
                        .apply(requestOptions)
                        .into(image_view);
            }
        }
    }



}
