/*
 * Shows a paged list of recommended answers under a banner inside a pull-to-refresh layout.
 * onCreateView measures the update tip, starts a loading animation, requests the banner images,
 * builds the list and fetches page 1. It also asks separately for visited answers to set a marker
 * on the host AnswerActivity. Each page response appends rows to mRowEntitys, which the adapter
 * shares, then sets lastPage and shows the empty or no-more view. Pulling down clears the list and
 * reloads page 1, and pulling up asks for the next page. Both response paths stop the loading
 * animation and end the refresh and load-more states.
 */
package com.galmera.dailynews.question.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.galmera.dailynews.R;
import com.galmera.dailynews.question.AnswerActivity;
import com.galmera.dailynews.question.QuestionDetailActivity;
import com.galmera.dailynews.question.adapter.AnsweCommendAdapter;
import com.galmera.dailynews.question.entity.BannerEntity;
import com.galmera.dailynews.question.entity.BaseBannerEntity;
import com.galmera.dailynews.question.entity.BaseQuestionEntity;
import com.galmera.dailynews.question.entity.BaseRowEntity;
import com.galmera.dailynews.question.entity.MineQuestionEntity;
import com.galmera.dailynews.util.BannerImageLoader;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.TipViewAnimation;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description : 精彩问答
 */
public class AnswerCommendFragment extends Fragment implements
        OnRefreshLoadmoreListener, AnsweCommendAdapter.OnItemClickListener {

    static {
        // Set in a static block, so the defaults apply to every SmartRefreshLayout created after
        // this class loads, not only this fragment's: a header without last-updated time, and a
        // footer with custom loading text that finishes in 200 ms.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                ClassicsHeader classicsHeader = new ClassicsHeader(context);
                classicsHeader.setEnableLastTime(false);
                return classicsHeader;
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {//指定为经典Footer
                ClassicsFooter classicsFooter = new ClassicsFooter(context);
                classicsFooter.REFRESH_FOOTER_LOADING = "正在加载中...";
                classicsFooter.setFinishDuration(200);
                return classicsFooter;
            }
        });
    }

    @BindView(R.id.mAnimationRoot)
    View mAnimationRoot;
    @BindView(R.id.mAnimationView)
    ImageView mAnimationView;

    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.mRecycleView)
    RecyclerView mRecycleView;

    @BindView(R.id.mBanner)
    Banner mBanner;

    @BindView(R.id.mNullView)
    TextView mNullView;//没有数据时显示 ，所有数据展示完毕后隐藏
    @BindView(R.id.mNoMoreView)
    TextView mNoMoreView;//没有更多数据时显示

    @BindView(R.id.mUpdateText)
    TextView mUpdateText;

    @BindView(R.id.mRootView)
    RelativeLayout mRootView;

    @BindView(R.id.mUpdateView)
    RelativeLayout mUpdateView;

    private AnsweCommendAdapter mAnswerAdapter;
    private Context context;
    private HttpProxy httpProxy = new HttpProxy();

    private List<String> mBanners = new ArrayList<>();

    private List<BaseRowEntity> mRowEntitys = new ArrayList<>();

    // 判断是否是最后一页（因为没有提供页总数，通常用于显示“加载更多”／“没有更多数据”）
    private boolean lastPage = false;
    private int pageNo = 1;
    private int tipViewHeight = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the bind must come before the helpers below, because they all
        // use the bound views.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_answer_commend, null);
        ButterKnife.bind(this, view);
        context = getActivity();

        // Measured once here and stored for the delayed tip animation in setNewCountView.
        initTipViewHeight();
        startAnimantion();
        initBanner();
        startBanner();
        // The adapter must exist before the first page response arrives, because the page callback
        // notifies it.
        initRecycleView();
        initDateInfo(pageNo);
        initVisitInfo();
        return view;
    }

    /**
     * 初始化访问过的问题信息
     */
    private void initVisitInfo(){

        // The host must be an AnswerActivity, or this cast throws.
        final AnswerActivity answerActivity = (AnswerActivity) getActivity();

        HashMap<String,String> params = new HashMap<>();
        params.put("pageNo","1");
        params.put("pageSize","10");

        // The marker shows only when the first visited page has at least one row; a non-200
        // status, empty rows or a failure all hide it.
        httpProxy.getAnswerVisit(params, new ResponsJsonObjectData<BaseQuestionEntity>() {
            @Override
            public void success(BaseQuestionEntity baseEntity) {

                if(baseEntity.getStatus() == 200){
                    MineQuestionEntity mineQuestionEntity = baseEntity.getData();

                    List<BaseRowEntity> _list = mineQuestionEntity.getRows();
                    if (_list != null && _list.size() > 0) {
                        answerActivity.displayPoint(true);
                    }else{
                        answerActivity.displayPoint(false);
                    }

                }else{
                    answerActivity.displayPoint(false);
                }
            }

            @Override
            public void failure(String s) {
                answerActivity.displayPoint(false);
            }
        });
    }

    private void initTipViewHeight(){
        /**计算提示view的高度，因为要被隐藏**/
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mUpdateView.measure(w, h);
        tipViewHeight = mUpdateView.getMeasuredHeight();
    }

    private void initDateInfo(int pageNo) {

        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "10");
        httpProxy.getAnswerCommend(params, new ResponsJsonObjectData<BaseQuestionEntity>() {
            @Override
            public void success(BaseQuestionEntity baseEntity) {

                // Runs before the status check, so the loading animation stops even on a non-200
                // status.
                cancelAnimation();
                if (baseEntity.getStatus() == 200) {

                    MineQuestionEntity mineQuestionEntity = baseEntity.getData();

                    // Left unchanged when the field is empty. Otherwise parseBoolean gives true
                    // only for "true" in any letter case, so "false" or any other text clears the
                    // flag.
                    String _last = mineQuestionEntity.getLastPage();
                    if (!StringUtils.isEmpty(_last)) {
                        lastPage = Boolean.parseBoolean(_last);
                    }

                    List<BaseRowEntity> _list = mineQuestionEntity.getRows();

                    if (_list != null && _list.size() > 0) {
                        for (int i = 0; i < _list.size(); i++) {

                            // Example: "a.jpg,b.jpg" becomes type 2 with path "a.jpg", "a.jpg"
                            // stays as it is with type 2, and an empty path gives type 1. For
                            // ",b.jpg" the first piece is empty, so the full string is kept.
                            if (StringUtils.isEmpty(_list.get(i).getTitleFilePath())) {

                                _list.get(i).setType(BaseRowEntity.QUES_TYPE_TEXT);
                            } else {

                                _list.get(i).setType(BaseRowEntity.QUES_TYPE_TEXTIMAGE);

                                if (_list.get(i).getTitleFilePath().contains(",")) {

                                    String[] _t = _list.get(i).getTitleFilePath().split(",");
                                    if (!StringUtils.isEmpty(_t[0])) {

                                        _list.get(i).setTitleFilePath(_t[0]);
                                    }
                                }
                            }

                            // Appended rather than replaced: pages build up in the shared list
                            // until onRefresh clears it.
                            mRowEntitys.add(_list.get(i));
                        }

                        // A short page ends paging whatever the server said; for example, 7 rows
                        // on a 10-row page set lastPage. A full page of 10 leaves the null and
                        // no-more views as they were.
                        if (_list.size() < 10) {

                            lastPage = true;
                            showNullView();
                        }
                    } else {

                        showNullView();
                    }

                    String _newCount = mineQuestionEntity.getNewCount();

                    // 等有推荐的新问题分发到我时进行返回提示更新
                    if (!StringUtils.isEmpty(_newCount)
                            && StringUtils.isInteger(_newCount)) {

                        // 等于0的时候，不进行显示
                        int newCount = Integer.parseInt(_newCount);
                        if (newCount > 0) {
                            setNewCountView(newCount);
                        }
                    }
                }
                // Notified even on a non-200 status; the two finish calls after it end whichever
                // of refresh or load-more is running.
                mAnswerAdapter.notifyDataSetChanged();


                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.finishRefresh();
            }

            @Override
            public void failure(String s) {

                cancelAnimation();
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }


    private void initRecycleView() {

        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);
        mAnswerAdapter = new AnsweCommendAdapter(context, mRowEntitys);
        // Vertical scrolling is turned off in the layout manager, so the list never scrolls on its
        // own.
        mRecycleView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecycleView.setAdapter(mAnswerAdapter);
        mAnswerAdapter.setOnItemClickListener(this);
    }

    private void initBanner() {

        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setDelayTime(1500);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(7);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
    }

    /**
     * Image URLs that StringUtils reports as empty are skipped. The banner is hidden on a failure,
     * a non-200 status or no rows, and otherwise started with the collected URLs.
     */
    private void startBanner() {

        HashMap<String, String> params = new HashMap<>();
        params.put("location", "1");
        httpProxy.answerBanner(params, new ResponsJsonObjectData<BaseBannerEntity>() {
            @Override
            public void success(BaseBannerEntity baseBannerEntity) {
                if (baseBannerEntity.getStatus() == 200) {
                    mBanner.setVisibility(View.VISIBLE);
                    List<BannerEntity.BannerBean> _list = baseBannerEntity.getData();
                    if (_list != null && _list.size() > 0) {
                        for (int i = 0; i < _list.size(); i++) {
                            if (!StringUtils.isEmpty(_list.get(i).getImgUrl())) {
                                mBanners.add("" + _list.get(i).getImgUrl());
                            }
                        }
                        mBanner.setImages(mBanners);
                        mBanner.start();
                    } else {
                        mBanner.setVisibility(View.GONE);
                    }
                } else {
                    mBanner.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(String s) {
                mBanner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * An empty list shows the null view alone. Otherwise both views are hidden, and once lastPage
     * is set the no-more view appears and load-more is switched off for the layout.
     */
    public void showNullView() {

        if (mRowEntitys.size() == 0) {
            mNullView.setVisibility(View.VISIBLE);
            mNoMoreView.setVisibility(View.GONE);
        } else {
            mNullView.setVisibility(View.GONE);
            mNoMoreView.setVisibility(View.GONE);

            if (lastPage) {
                mNoMoreView.setVisibility(View.VISIBLE);
                mSmartRefreshLayout.setLoadmoreFinished(true);
            }

        }
    }

    private void startAnimantion() {

        mAnimationRoot.setVisibility(View.VISIBLE);
        // Loaded from the no_data_style resource and stopped by cancelAnimation when a page
        // response or failure arrives.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.no_data_style);
        mAnimationView.startAnimation(anim);
    }

    private void cancelAnimation() {

        mAnimationRoot.setVisibility(View.GONE);
        mAnimationView.clearAnimation();
    }

    private void setNewCountView(int newCount) {

        mUpdateText.setText("您有" + newCount + "条更新");
        // Ends any running refresh before the tip is shown.
        mSmartRefreshLayout.finishRefresh();
        mUpdateView.setVisibility(View.VISIBLE);

        // The tip stays visible for 2000 ms before TipViewAnimation runs with the height measured
        // in initTipViewHeight. The Handler is created on the calling thread, so the callback runs
        // there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                //显示刷新动画
                TipViewAnimation.startTipAnimation(mUpdateView, mRootView, tipViewHeight);

            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment whose views were never bound.
        if (mBanner != null) {
            mBanner.releaseBanner();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

        // The page number advances before the request, so the response is appended as page pageNo.
        pageNo += 1;
        initDateInfo(pageNo);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

        // Cleared and notified before the request so the old rows disappear at once. pageNo goes
        // back to 1, while lastPage keeps its value until a response updates it.
        mRowEntitys.clear();
        mAnswerAdapter.notifyDataSetChanged();
        pageNo = 1;
        initDateInfo(1);
    }

    @Override
    public void onClickItem(int position) {

        // The id is joined to an empty string, so a null id is passed as the text "null".
        QuestionDetailActivity.getInstance(context,""+mRowEntitys.get(position).getId());
    }

    @Override
    public void onDeleteItem(int position) {
        // The row is removed from the shared list first, so the adapter sees the new size when it
        // animates the removal.
        mRowEntitys.remove(position);
        mAnswerAdapter.notifyItemRemoved(position);
    }
}
