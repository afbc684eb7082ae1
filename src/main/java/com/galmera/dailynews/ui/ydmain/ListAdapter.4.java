package com.galmera.dailynews.ui.ydmain;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.RecommendVideoListAdapter;
import com.galmera.dailynews.question.AnswerActivity;
import com.galmera.dailynews.question.CreateQuestionActivity;
import com.galmera.dailynews.question.MineQuestionActivity;
import com.galmera.dailynews.question.entity.BannerEntity;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.ShowVideoBean;
import com.galmera.dailynews.util.BannerImageLoader;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.video.VideoActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> implements WebViewIntent.ScanInterface {

    private int searchType = 0;

    private Activity activity;

    private void fillItem3007(BaseViewHolder helper, final Rows n) {
        boolean isread = CacheManager.getInstance().isDetailRead(n.getId());

        int sizeFlag = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView tv = helper.getView(R.id.tv_question);
        TextView txt_content = helper.getView(R.id.txt_content);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeFlag);
        if (isread) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            n.setReaded(true);
        } else {
            n.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }

        TextView fllowView = helper.getView(R.id.fllowView);
        TextView tv_author = helper.getView(R.id.tv_author);
        TextView tv_author_desc = helper.getView(R.id.tv_author_desc);

        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        TextView text_dianzan = helper.getView(R.id.text_dianzan);

        ImageView img_v = helper.getView(R.id.img_v);
        ImageView imageView = helper.getView(R.id.image_view);

        CircleImageView icon_head = helper.getView(R.id.icon_head);

        helper.addOnClickListener(R.id.image_share);
        helper.addOnClickListener(R.id.fllowView);
        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);

        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        txt_content.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ahg).error(R.mipmap.ahg);
        Glide.with(icon_head.getContext()).load(n.getDataSourceIcon()).apply(requestOptions).into(icon_head);

        if (!TextUtils.isEmpty(n.getIdentifyInfo()) && !"null".equals(n.getIdentifyInfo())) {
            img_v.setVisibility(View.VISIBLE);
        } else {
            img_v.setVisibility(View.GONE);
        }

        tv_author.setText(n.getCreateUser());
        tv_author_desc.setText(n.getContent());

        if (n.getFollowedByMe() == 1) {
            fllowView.setText("已关注");
            fllowView.setTextColor(fllowView.getContext().getResources().getColor(R.color.color_999999));
        } else {
            fllowView.setText("关注");
            fllowView.setTextColor(fllowView.getContext().getResources().getColor(R.color.colorPrimary_btm));
        }

        if (n.getCreateById() != null && !n.getCreateById().equals(LoginKeyUtil.getBizUserId())) {
            if (searchType == 1) {
                fllowView.setVisibility(View.GONE);
            } else {
                fllowView.setVisibility(View.VISIBLE);
            }
        } else {
            fllowView.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(n.getTitleFilePath())) {
            String filePath = n.getTitleFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                String[] img = filePath.split(",");
                int len = img.length;
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(img[0]), imageView);
                }
            }
        }

        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : n.getContentBehavior().getShareCount() + "");
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : n.getContentBehavior().getCommentCount() + "");
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : n.getContentBehavior().getAgreeWithCount() + "");
        }
        if (n.getIsAgreeByMe() == 1) {
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }

        LinearLayout ll_num = helper.getView(R.id.ll_num);
        TextView tv_num = helper.getView(R.id.tv_num);
        setImgNum(ll_num, tv_num, n);
    }

    private void fillItem3004(BaseViewHolder helper, final Rows n) {
        boolean isread = CacheManager.getInstance().isDetailRead(n.getId());

        int sizeFlag = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView tv = helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeFlag);
        if (isread) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            n.setReaded(true);
        } else {
            n.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }

        RelativeLayout rl_view = helper.getView(R.id.rl_view);
        TextView text_source = helper.getView(R.id.text_source);
        ImageView imageView = helper.getView(R.id.image_view);
        CircleImageView image_source = helper.getView(R.id.image_source);

        Logger.i(TAG, n.toString());
        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        String str = "";
        if (!StringUtils.isEmpty(n.getCreateUser()))
            str = (n.getCreateUser() + " ");
        text_source.setText(Html.fromHtml(str + n.getSubContentCount() + "人回答"));
        image_source.setVisibility(View.GONE);

        if (TextUtils.isEmpty(n.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
            rl_view.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            rl_view.setVisibility(View.VISIBLE);
            String filePath = n.getTitleFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                String[] img = filePath.split(",");
                int len = img.length;
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(img[0]), imageView);
                }
            }
        }

        LinearLayout ll_num = helper.getView(R.id.ll_num);
        TextView tv_num = helper.getView(R.id.tv_num);
        setImgNum(ll_num, tv_num, n);
    }

    private void fillItem3003(BaseViewHolder helper, final Rows n) {
        boolean isread = CacheManager.getInstance().isDetailRead(n.getId());

        int sizeFlag = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView tv = helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeFlag);
        if (isread) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            n.setReaded(true);
        } else {
            n.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }

        CircleImageView img_view = helper.getView(R.id.img_view);
        ImageView img_v = helper.getView(R.id.img_v);
        TextView tv_author = helper.getView(R.id.tv_author);
        TextView tv_author_desc = helper.getView(R.id.tv_author_desc);

        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ahg).error(R.mipmap.ahg);
        Glide.with(img_view.getContext()).load(n.getDataSourceIcon()).apply(requestOptions).into(img_view);

        if (!TextUtils.isEmpty(n.getIdentifyInfo()) && !"null".equals(n.getIdentifyInfo())) {
            img_v.setVisibility(View.VISIBLE);
        } else {
            img_v.setVisibility(View.GONE);
        }

        tv_author.setText(n.getCreateUser());
        tv_author_desc.setText(n.getContent());

        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        String imagesUrl = n.getTitleFilePath();
        if (!TextUtils.isEmpty(imagesUrl)) {
            String[] img = imagesUrl.split(",");
            int len = img.length;
            if (len != 0) {
                try {
                    ImageView image_view3 = helper.getView(R.id.image_view3);
                    ImageView image_view2 = helper.getView(R.id.image_view2);
                    ImageView image_view1 = helper.getView(R.id.image_view1);

                    image_view1.setImageResource(R.mipmap.def_bg);
                    image_view2.setImageResource(R.mipmap.def_bg);
                    image_view3.setImageResource(R.mipmap.def_bg);

                    if (len > 0) {
                        image_view1.setVisibility(View.VISIBLE);
                        Glide.with(image_view1.getContext()).load(UriUtil.checkUri(img[0])).into(image_view1);
                    }
                    if (len > 1) {
                        image_view2.setVisibility(View.VISIBLE);
                        Glide.with(image_view2.getContext()).load(UriUtil.checkUri(img[1])).into(image_view2);
                    }
                    if (len > 2) {
                        image_view3.setVisibility(View.VISIBLE);
                        Glide.with(image_view3.getContext()).load(UriUtil.checkUri(img[2])).into(image_view3);
                    }
                } catch (RuntimeException e) {

                }
            }
        }
        TextView tv_reply = helper.getView(R.id.tv_reply);

        tv_reply.setText(n.getSubContentCount() + "人回答了问题");
    }

    private void fillItem3001(BaseViewHolder helper, Rows n) {
        boolean isread = CacheManager.getInstance().isDetailRead(n.getId());

        int sizeFlag = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView tv = helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeFlag);
        if (isread) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            n.setReaded(true);
        } else {
            n.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }

        Logger.i(TAG, n.toString());
        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        String imagesUrl = n.getTitleFilePath();//标题图片
        String userUrl = n.getUrl();
        if (!TextUtils.isEmpty(imagesUrl)) {
            String[] img = imagesUrl.split(",");
            int len = img.length;
            if (len != 0) {
                try {
                    ImageView image_view3 = helper.getView(R.id.image_view3);
                    ImageView image_view2 = helper.getView(R.id.image_view2);
                    ImageView image_view1 = helper.getView(R.id.image_view1);

                    image_view1.setImageResource(R.mipmap.def_bg);
                    image_view2.setImageResource(R.mipmap.def_bg);
                    image_view3.setImageResource(R.mipmap.def_bg);

                    if (len > 0) {
                        image_view1.setVisibility(View.VISIBLE);
                        Glide.with(image_view1.getContext()).load(UriUtil.checkUri(img[0])).into(image_view1);
                    }
                    if (len > 1) {
                        image_view2.setVisibility(View.VISIBLE);
                        Glide.with(image_view2.getContext()).load(UriUtil.checkUri(img[1])).into(image_view2);
                    }
                    if (len > 2) {
                        image_view3.setVisibility(View.VISIBLE);
                        Glide.with(image_view3.getContext()).load(UriUtil.checkUri(img[2])).into(image_view3);
                    }
                } catch (RuntimeException e) {

                }
            }
        }

        ImageView img_view1 = helper.getView(R.id.img_view1);
        ImageView img_view2 = helper.getView(R.id.img_view2);
        ImageView img_view3 = helper.getView(R.id.img_view3);

        if (!TextUtils.isEmpty(userUrl)) {
            String[] img = userUrl.split(",");
            int len = img.length;
            if (len != 0) {
                try {
                    img_view1.setImageResource(R.mipmap.def_bg);
                    img_view2.setImageResource(R.mipmap.def_bg);
                    img_view3.setImageResource(R.mipmap.def_bg);

                    if (len > 0) {
                        img_view1.setVisibility(View.VISIBLE);
                        Glide.with(img_view1.getContext()).load(UriUtil.checkUri(img[0])).into(img_view1);
                    }
                    if (len > 1) {
                        img_view2.setVisibility(View.VISIBLE);
                        Glide.with(img_view2.getContext()).load(UriUtil.checkUri(img[1])).into(img_view2);
                    }
                    if (len > 2) {
                        img_view3.setVisibility(View.VISIBLE);
                        Glide.with(img_view3.getContext()).load(UriUtil.checkUri(img[2])).into(img_view3);
                    }
                } catch (RuntimeException e) {

                }
            }
        } else {
            img_view1.setVisibility(View.GONE);
            img_view2.setVisibility(View.GONE);
            img_view3.setVisibility(View.GONE);
        }

        TextView tv_reply = helper.getView(R.id.tv_reply);

        tv_reply.setText(n.getSubContentCount() + "人回答了问题");
    }

    private void fillItem3102(BaseViewHolder helper, Rows n) {
        RelativeLayout rl_login = helper.getView(R.id.rl_login);
        RelativeLayout rl_user = helper.getView(R.id.rl_user);
        RelativeLayout rl_dati = helper.getView(R.id.rl_dati);
        RelativeLayout rl_tiwen = helper.getView(R.id.rl_tiwen);

        CircleImageView image_source = helper.getView(R.id.image_source);
        TextView tv_userName = helper.getView(R.id.tv_userName);

        TextView readInvite = helper.getView(R.id.readInvite);

        TextView tv_login = helper.getView(R.id.tv_login);

        if (LoginKeyUtil.isLogin()) {
            rl_login.setVisibility(View.GONE);
            rl_user.setVisibility(View.VISIBLE);
            GlideUtil.with(LoginKeyUtil.getUserPhoto(), image_source);
            tv_userName.setText(LoginKeyUtil.getUserName());
            if (n.isCheck()) {
                readInvite.setVisibility(View.VISIBLE);
            } else {
                readInvite.setVisibility(View.GONE);
            }

        } else {
            rl_login.setVisibility(View.VISIBLE);
            rl_user.setVisibility(View.GONE);
            readInvite.setVisibility(View.GONE);
        }

        rl_dati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerActivity.getInstance(mContext);
                PreferenceHelper.setList("pushInvite" + LoginKeyUtil.getBizUserId(), new ArrayList<>());
            }
        });

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startUserCenterActivity(mContext);
            }
        });

        rl_tiwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginKeyUtil.isLogin()) {
                    UiNavigateUtil.startUserCenterActivity(mContext);
                    return;
                } else {
                    CreateQuestionActivity.getInstance(mContext);
                }
            }
        });

        rl_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineQuestionActivity.getInstance(mContext);
            }
        });
    }

    private void fillItem3101(BaseViewHolder helper, BannerEntity item) {
        Banner banner = helper.getView(R.id.banner);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height = (int) (banner.getWidth() / 2.5);
        banner.setLayoutParams(params);
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        for (int i = 0; i < item.data.size(); i++) {
            images.add(item.data.get(i).getImgUrl());
        }
        if (images.size() != 0) {
            //设置图片加载器
            banner.setImageLoader(new BannerImageLoader());
            //设置图片集合
            banner.setImages(images);
            //设置banner标题集合
            banner.setBannerTitles(titles);
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.Default);
            //设置banner样式
            banner.setBannerStyle(1);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(7);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
            banner.setVisibility(View.VISIBLE);

            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                }
            });
        }
    }

    private void fillItem4001(BaseViewHolder helper, final BizNewEntity.Rows n) {
        final List<HomeMultiItemEntity> dates = new ArrayList<>();
        final List<HomeMultiItemEntity> homeRows = new ArrayList<>();
        if (n.getShowList().size() > 10) {
            for (int i = 0; i < 10; i++) {
                ShowVideoBean userBean = (ShowVideoBean) n.getShowList().get(i);
                userBean.setItemType(0);
                dates.add(userBean);
            }
        } else {
            for (int i = 0; i < n.getShowList().size(); i++) {
                ShowVideoBean userBean = (ShowVideoBean) n.getShowList().get(i);
                userBean.setItemType(0);
                dates.add(userBean);
            }
        }

        TextView tv_desc = helper.getView(R.id.tv_desc);
        tv_desc.setText("精彩小视频 ＞");

        RecyclerView recyclerView = helper.getView(R.id.id_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);

        if (dates.size() > 0) {
            // trailing "more" entry
            ShowVideoBean bean = new ShowVideoBean();
            bean.setItemType(1);
            dates.add(bean);
        }
        //设置Adapter
        RecommendVideoListAdapter adapter = new RecommendVideoListAdapter(dates);
        recyclerView.setAdapter(adapter);

        adapter.setActivity(activity);

        //添加点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                homeRows.clear();
                VideoActivity.homeRows.clear();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    ShowVideoBean rs = (ShowVideoBean) adapter.getItem(i);
                    if (!StringUtils.isEmpty(rs.getId())) {
                        Rows r = new Rows();
                        r.setId(rs.getId());
                        r.setVideoCover(rs.getVideoCover());
                        r.setTitleFilePath(rs.getTitleFilePath());
                        r.setFileType(22);
                        r.setCreateById(rs.getCreateById());
                        r.setIsAgreeByMe(rs.getIsAgreeByMe());
                        r.setFollowedByMe(rs.getFollowedByMe());
                        r.setCreateUser(rs.getCreateUser());
                        r.setCreateUserPhoto(rs.getCreateUserPhoto());
                        r.setDataSource(rs.getDataSource());
                        r.setContentBehavior(rs.getContentBehavior());
                        homeRows.add(r);
                    }
                }
                VideoActivity.homeRows = homeRows;

                UiNavigateUtil.startVideoActivity(activity, ((ShowVideoBean) adapter.getItem(position)).getId());
            }
        });

        //添加点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UiNavigateUtil.startRecommendVideoActivity(activity, ((ShowVideoBean) adapter.getItem(0)).getColumnId(), 2, "精彩小视频");
            }

        });
    }
}
