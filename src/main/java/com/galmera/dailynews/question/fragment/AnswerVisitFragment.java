/*
 * Shows a paged list of question invitations with a banner above it, backed by HttpProxy requests.
 * onCreateView binds the views, starts a loading animation, and requests the banner and page 1 of
 * the list. Pull-to-refresh clears the list and reloads page 1, while load-more fetches the next
 * page. Each response appends rows to mRowEntitys, the list shared with the adapter, then updates
 * the empty or no-more views through showNullView. Ignoring an item asks for confirmation, shows a
 * progress dialog, calls the server and removes the row on success.
 */
package com.galmera.dailynews.question.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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
import android.widget.Toast;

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
import com.galmera.dailynews.entity.BaseNullEntity;
import com.galmera.dailynews.question.AnswerActivity;
import com.galmera.dailynews.question.QuestionDetailActivity;
import com.galmera.dailynews.question.adapter.AnsweVisitAdapter;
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

public class AnswerVisitFragment extends Fragment implements OnRefreshLoadmoreListener,AnsweVisitAdapter.OnItemClickListener{
    @BindView(R.id.mAnimationView)
    ImageView mAnimationView;//动画图片
    @BindView(R.id.mAnimationRoot)
    View mAnimationRoot;//动画页面

    @BindView(R.id.mRootView)
    RelativeLayout mRootView;//外层布局
    @BindView(R.id.mBodyView)
    RelativeLayout mBodyView;//内容
    @BindView(R.id.mUpdateText)
    TextView mUpdateText;//更新tip
    @BindView(R.id.mUpdateView)
    RelativeLayout mUpdateView;//更新tip
    @BindView(R.id.mBanner)
    Banner mBanner;//banner图
    @BindView(R.id.mNullView)
    TextView mNullView;//空页面
    @BindView(R.id.mNoMoreView)
    TextView mNoMoreView;//没有更多
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;//刷新框架
    @BindView(R.id.mRecycleView)
    RecyclerView mRecycleView;//列表
    private AnsweVisitAdapter mAnswerAdapter;//回答的适配器
    private Dialog newDialog;
    private Context context;//上下文
    /**
     * pageNo is the next page to request and starts at 1. lastPage is set from the server or by a
     * short page, and it controls whether load-more stays enabled. tipViewHeight is measured once
     * in onCreateView.
     */
    private HttpProxy httpProxy = new HttpProxy();
    private List<String> mBanners = new ArrayList<>();//banner数据
    private List<BaseRowEntity> mRowEntitys = new ArrayList<>();//列表数据
    private boolean lastPage = false;//是否为最后一页
    private int pageNo = 1;//页序
    private int tipViewHeight = 0;//tip的高度

    static {
        // This static block runs once when the class is loaded. It sets the library-wide default
        // header and footer factories for SmartRefreshLayout, so they also apply to other layouts
        // that rely on those defaults.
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
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter classicsFooter = new ClassicsFooter(context);
                // This assigns a static field on ClassicsFooter, so the loading text changes for
                // every ClassicsFooter, not just this instance.
                ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载中...";
                classicsFooter.setFinishDuration(200);
                return classicsFooter;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Binding must come first, because each init step that follows reads the bound views.
        // context is also set before initRecycleView, which passes it to the adapter and the
        // layout manager.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_answer_visit,null);
        ButterKnife.bind(this, view);
        context = getActivity();
        initTipViewHeight();
        startAnimantion();
        initBanner();//初始化banner
        startBanner();
        initRecycleView();//初始化列表
        initDateInfo(pageNo);
        return view;
    }

    /**
     * 初始化tip的高度
     */
    private void initTipViewHeight(){
        // Measuring with UNSPECIFIED specs gives the tip's natural height even before any layout
        // pass has run. That height is later handed to TipViewAnimation.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mUpdateView.measure(w, h);
        tipViewHeight = mUpdateView.getMeasuredHeight();
    }

    /**
     * 获取列表的数据
     * @param pageNo
     */
    private void initDateInfo(final int pageNo){
        // Pages hold 10 rows, so a response with fewer than 10 rows is treated as the final page
        // whatever the server's lastPage says.
        HashMap<String,String> params = new HashMap<>();
        params.put("pageNo",""+pageNo);
        params.put("pageSize","10");
        httpProxy.getAnswerVisit(params, new ResponsJsonObjectData<BaseQuestionEntity>() {
            @Override
            public void success(BaseQuestionEntity baseEntity) {
                // The loading animation is hidden on the first response of either outcome. Later
                // calls just keep it hidden.
                cancelAnimation();
                if(baseEntity.getStatus()==200){
                    MineQuestionEntity mineQuestionEntity = baseEntity.getData();
                    String _last = mineQuestionEntity.getLastPage();
                    // lastPage is only overwritten when the server sends a non-empty value.
                    // Otherwise the previous value is kept.
                    if(!StringUtils.isEmpty(_last)){
                        lastPage = Boolean.parseBoolean(_last);
                    }

                    List<BaseRowEntity> _list = mineQuestionEntity.getRows();
                    if(_list!=null&&_list.size()>0){
                        for (int i=0;i<_list.size();i++){
                            // Rows with no title file path get type 1, and the others get type 2.
                            // For "a.jpg,b.jpg" the path becomes "a.jpg". For ",b.jpg" the first
                            // piece is empty, so the path is left as ",b.jpg".
                            if(StringUtils.isEmpty(_list.get(i).getTitleFilePath())){
                                _list.get(i).setType(1);
                            }else{
                                _list.get(i).setType(2);
                                if(_list.get(i).getTitleFilePath().contains(",")){
                                    String[] _t = _list.get(i).getTitleFilePath().split(",");
                                    if(!StringUtils.isEmpty(_t[0])){
                                        _list.get(i).setTitleFilePath(_t[0]);
                                    }
                                }
                            }
                            // Rows are appended, not replaced, so load-more pages accumulate.
                            // onRefresh is what empties the list before page 1 is requested again.
                            mRowEntitys.add(_list.get(i));
                        }

                        // For example, a page of 7 rows sets lastPage. showNullView then shows the
                        // no-more view and disables load-more, because the list is not empty.
                        if(_list.size()<10){
                            lastPage=true;
                            showNullView();
                        }
                    }else{
                        showNullView();
                    }

                    String _newCount = mineQuestionEntity.getNewCount();
                    // The new-item count is only parsed when it is a non-empty integer string. A
                    // count of zero or less shows no tip.
                    if(!StringUtils.isEmpty(_newCount)&&StringUtils.isInteger(_newCount)){
                        int newCount = Integer.parseInt(_newCount);
                        if(newCount>0){
                            setNewCountView(newCount);
                        }
                    }

                }else {
                    showNullView();
                }

                // Each path through success ends here, so the adapter sees the appended rows and
                // both the refresh and load-more indicators stop.
                mAnswerAdapter.notifyDataSetChanged();
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.finishRefresh();
            }

            @Override
            public void failure(String s) {
                // On failure no rows are added. The empty view therefore appears only if the list
                // was already empty, and otherwise the no-more view appears only when lastPage is
                // already set.
                showNullView();
                cancelAnimation();
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 设置更新的数据
     * @param newCount
     */
    private void setNewCountView(int newCount){
        // The refresh indicator is stopped before the tip shows. After 2000 ms on the thread this
        // Handler belongs to, the tip view, root view and measured height are passed to
        // TipViewAnimation.startTipAnimation.
        mUpdateText.setText("您有"+newCount+"条更新");
        mSmartRefreshLayout.finishRefresh();
        mUpdateView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TipViewAnimation.startTipAnimation(mUpdateView,mRootView,tipViewHeight);
            }
        },2000);
    }

    private void initRecycleView(){
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);
        // The adapter is given mRowEntitys itself. Every later change to that list in this class
        // is followed by a notify call on the adapter.
        mAnswerAdapter = new AnsweVisitAdapter(context,mRowEntitys);
        // This layout manager reports that it cannot scroll vertically, so the RecyclerView never
        // scrolls the list itself.
        mRecycleView.setLayoutManager(new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecycleView.setAdapter(mAnswerAdapter);
        mAnswerAdapter.setOnItemClickListener(this);
    }

    /**
     * 初始化banner
     */
    private void initBanner() {
        // Slides change every 1500 ms. Tapping a banner does nothing, because the click listener
        // body is empty.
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
     * 获取banner的数据
     */
    private void startBanner(){
        HashMap<String,String> params = new HashMap<>();
        // Images with an empty URL are skipped. The banner stays visible only when the call
        // succeeds with status 200 and a non-empty data list; every other outcome hides it.
        params.put("location","1");
        httpProxy.answerBanner(params, new ResponsJsonObjectData<BaseBannerEntity>() {
            @Override
            public void success(BaseBannerEntity baseBannerEntity) {
                if(baseBannerEntity.getStatus() == 200){
                    mBanner.setVisibility(View.VISIBLE);
                    List<BannerEntity.BannerBean> _list = baseBannerEntity.getData();
                    if(_list!=null&&_list.size()>0){
                        for (int i=0;i<_list.size();i++){
                            if(!StringUtils.isEmpty(_list.get(i).getImgUrl()))
                            mBanners.add( _list.get(i).getImgUrl()+"");
                        }
                        mBanner.setImages(mBanners);
                        mBanner.start();
                    }else{
                        mBanner.setVisibility(View.GONE);
                    }
                }else{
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
     * The activity is cast to AnswerActivity before the request, so this fragment must be hosted
     * by an AnswerActivity. The progress dialog from show is cancelled on both outcomes.
     */
    private void ignoreVisit(final int position,String questionId,String creatById){
        final AnswerActivity answerActivity = (AnswerActivity) getActivity();
        show(getActivity());
        HashMap<String,String> params = new HashMap<>();
        params.put("questionId",questionId);
        params.put("userId",creatById);
        httpProxy.ignoreVisit(params, new ResponsJsonObjectData<BaseNullEntity>() {
            @Override
            public void success(BaseNullEntity baseNullEntity) {
                cancel();
                // If the fragment has been detached by the time the response arrives, getActivity
                // is null and nothing else is done.
                if(getActivity()==null){
                    return;
                }
                if(baseNullEntity.getStatus()==200){

                    if(mRowEntitys.size()==0){
                        return;
                    }

                    // The position is checked against the current list size because the list can
                    // change while the request is pending, for example through a refresh. An
                    // out-of-range position removes nothing but still calls displayPoint(false).
                    if(position>=0&&position<mRowEntitys.size()){
                        mRowEntitys.remove(position);
                        mAnswerAdapter.notifyItemRemoved(position);
                    }
                    answerActivity.displayPoint(false);

                }else{
                    Toast.makeText(getActivity(), "忽略失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(String s) {
                cancel();
                if(getActivity()==null){
                    return;
                }
                Toast.makeText(getActivity(), "忽略失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Three outcomes are possible. An empty list shows only the empty view. A non-empty list on
     * the last page shows only the no-more view and turns load-more off. A non-empty list
     * otherwise hides both views.
     */
    public void showNullView(){
        if(mRowEntitys.size()==0){
            mNullView.setVisibility(View.VISIBLE);
            mNoMoreView.setVisibility(View.GONE);
        }else{
            mNullView.setVisibility(View.GONE);
            mNoMoreView.setVisibility(View.GONE);
            if(lastPage){
                mNoMoreView.setVisibility(View.VISIBLE);
                mSmartRefreshLayout.setLoadmoreFinished(true);
            }
        }
    }

    private void startAnimantion(){
        mAnimationRoot.setVisibility(View.VISIBLE);
        Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.no_data_style);
        mAnimationView.startAnimation(anim2);
    }
    private void cancelAnimation(){
        mAnimationRoot.setVisibility(View.GONE);
        mAnimationView.clearAnimation();
    }

    /**
     * The dialog is stored in newDialog so that cancel can close it. A second call replaces the
     * reference without closing the earlier dialog.
     */
    public void show(Context context){
        AlertDialog.Builder alterDiaglog =new AlertDialog.Builder(context,R.style.NewBaseDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.base_dialog_new,null);
        alterDiaglog.setView(view);
        newDialog = alterDiaglog.create();
        newDialog.setCancelable(true);
        newDialog.show();
    }
    public void cancel(){
        if(newDialog!=null){
            newDialog.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mBanner is null-checked before its resources are released.
        if(mBanner!=null){
            mBanner.releaseBanner();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // pageNo is incremented before the request, so the page requested is always one past the
        // last one asked for.
        pageNo ++;
        initDateInfo(pageNo);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh resets all paging state and re-enables load-more, which showNullView may have
        // turned off, before requesting page 1 again.
        mRowEntitys.clear();
        mAnswerAdapter.notifyDataSetChanged();
        pageNo = 1;
        lastPage = false;
        mSmartRefreshLayout.setLoadmoreFinished(false);
        mNoMoreView.setVisibility(View.GONE);
        initDateInfo(1);
    }

    @Override
    public void onClickItem(int position) {
        // Positions outside the current list are ignored. Otherwise the row's id is passed to
        // QuestionDetailActivity.getInstance as a string.
        if(mRowEntitys.size()==0){
            return;
        }

        if(position<0||position>=mRowEntitys.size()){
            return;
        }

        QuestionDetailActivity.getInstance(getActivity(), ""+mRowEntitys.get(position).getId());
    }

    @Override
    public void onIgnoreItem(final int position) {

        // The row's id and creator id are read when the user confirms, not when the dialog opens.
        // The Cancel button only dismisses the dialog.
        new AlertDialog.Builder(getActivity()).setMessage("确定要忽略这条邀请吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ignoreVisit(position,""+mRowEntitys.get(position).getId(),
                        mRowEntitys.get(position).getCreateById());
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();

    }
}
