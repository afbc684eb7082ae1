/*
 * Shows the user's promotion ranking screen: a fixed three-row summary of rank, invite count and
 * gap to the next place for total, month and week, above a paged history of invite logs. onCreate
 * binds the views, sets up both lists and then starts two independent requests, getHeadBody and
 * getFootBody. These fill headBodies and footBodies, which the adapters hold by reference.
 * Pull-to-refresh clears both lists and reloads from page 1, and later history pages are fetched
 * when the foot adapter calls lazyRefresh. Both callbacks toggle the empty-state view and the
 * refresh layout.
 */
package com.galmera.dailynews.promotionlist;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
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
import com.galmera.dailynews.promotionlist.entity.FootBody;
import com.galmera.dailynews.promotionlist.entity.HeadBody;
import com.galmera.dailynews.promotionlist.entity.InviteEntity;
import com.galmera.dailynews.promotionlist.entity.LogsEntity;
import com.galmera.dailynews.promotionlist.entity.RowsEntity;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 推广排行榜
 */
public class PromotionListActivity extends BasicActivity implements OnRefreshLoadmoreListener {

    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.headRecyclerView)
    RecyclerView headRecyclerView;
    @BindView(R.id.footRecyclerView)
    RecyclerView footRecyclerView;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    private HeadAdapter headAdapter;
    private FootAdapter footAdapter;
    /**
     * These lists are the same instances handed to the adapters, so they are only ever changed in
     * place with add and clear. invertOrderList also returns the same instance, so the
     * reassignment in getFootBody keeps the adapter's reference valid.
     */
    private List<HeadBody> headBodies = new ArrayList<>();
    private List<FootBody> footBodies = new ArrayList<>();

    /**
     * pageTotal stays 0 until the first history response arrives. Until then lazyRefresh fetches
     * nothing, and onLoadmore treats everything as loaded, since 1 >= 0.
     */
    private int pageCount = 1;//推广历史页数
    private int pageTotal = 0;


    static {
        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {

                ClassicsHeader classicsHeader = new ClassicsHeader(context);
                //关闭最后更新时间
                classicsHeader.setEnableLastTime(false);
                return classicsHeader;
            }
        });

        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter classicsFooter = new ClassicsFooter(context);
                // REFRESH_FOOTER_LOADING is a static field, so this changes the loading text for
                // every ClassicsFooter, not just this instance.
                ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载中...";
                // The footer waits 200 ms after loading ends before it collapses.
                classicsFooter.setFinishDuration(200);
                return classicsFooter;
            }
        });
    }


    @OnClick(R.id.back)
    void back(View view){
        finish();
    }


    //立即推广
    @OnClick(R.id.spread)
    void spread(View view){
        UiNavigateUtil.startSpreadActivity(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_list);
        ButterKnife.bind(this);


        // This must run before the requests, because both callbacks call notifyDataSetChanged on
        // the adapters created here.
        initRecycleView();
        // Only the getHeadBody callbacks dismiss this progress. The history request never touches
        // it.
        showProgress();
        getHeadBody();
        getFootBody(pageCount);

    }


    //获取上方排名数据
    private void getHeadBody(){
        HashMap<String, String> params = new HashMap<String, String>();
        ResponsJsonObjectData<InviteEntity> callback = new ResponsJsonObjectData<InviteEntity>() {
            @Override
            public void success(InviteEntity inviteEntity) {
                // A status other than 200 leaves headBodies untouched, but the refresh indicators
                // and the progress are still finished.
                if(inviteEntity.getStatus() == 200){
                    InviteEntity.InviteBody inviteBody = inviteEntity.getData();
                    // A total of zero or less forces the empty state. Otherwise the list shows
                    // only if footBodies already holds rows when this response arrives.
                    if(inviteBody.getTotal().getNum() <= 0){
                        rl_no_data.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setVisibility(View.GONE);
                    }else {
                        if(footBodies.size() != 0){
                            rl_no_data.setVisibility(View.GONE);
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                        }else {
                            rl_no_data.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                        }
                    }
                    // Each row packs three label/value pairs for total, month and week. Numbers
                    // become text by concatenation, so a rank of 7 shows as "7". The rows are
                    // appended, which is why onRefresh clears the list first.
                    headBodies.add(new HeadBody("总排名",""+inviteBody.getTotal().getRank(),"本月排名",""+inviteBody.getMonth().getRank(),"本周排名",""+inviteBody.getWeek().getRank()));
                    headBodies.add(new HeadBody("总人数",""+inviteBody.getTotal().getNum(),"本月人数",""+inviteBody.getMonth().getNum(),"本周人数",""+inviteBody.getWeek().getNum()));
                    headBodies.add(new HeadBody("离上一名还差",""+inviteBody.getTotal().getDiffNum(),"离上一名还差",""+inviteBody.getMonth().getDiffNum(),"离上一名还差",""+inviteBody.getWeek().getDiffNum()));
                    headAdapter.notifyDataSetChanged();
                }
                smartRefreshLayout.finishLoadmore();
                smartRefreshLayout.finishRefresh();
                dismissProgress();
            }

            @Override
            public void failure(String message) {
                smartRefreshLayout.finishLoadmore();
                smartRefreshLayout.finishRefresh();
                dismissProgress();
            }
        };
        httpProxy.getInviteRank(params, callback);
    }


    //获取下方推广历史数据
    private void getFootBody(int pageNo){
        HashMap<String, String> params = new HashMap<String, String>();
        // The page number is sent as text, so page 2 becomes "2".
        params.put("pageNo", pageNo+"");
        ResponsJsonObjectData<LogsEntity> callback = new ResponsJsonObjectData<LogsEntity>() {
            @Override
            public void success(LogsEntity logsEntity) {
                if(logsEntity.getStatus() == 200){
                    // Each response overwrites pageTotal, and lazyRefresh compares it with
                    // pageCount as a page count.
                    pageTotal = logsEntity.getData().getTotal();
                    List<RowsEntity> rowsEntities = logsEntity.getData().getRows();
                    if(rowsEntities.size() > 0){//有历史数据
                        linearLayout.setVisibility(View.VISIBLE);
                        rl_no_data.setVisibility(View.GONE);
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        for(int i=0;i<rowsEntities.size();i++) {
                            // The type must be a decimal integer string, because Integer.parseInt
                            // throws on anything else.
                            footBodies.add(new FootBody(rowsEntities.get(i).getCreateDate(),rowsEntities.get(i).getSharedUserName(),Integer.parseInt(rowsEntities.get(i).getType())));
                        }
                        // The whole accumulated list is re-sorted after every page, so rows from
                        // an older page can land between newer ones by date.
                        footBodies = invertOrderList(footBodies);
                    }else {//暂无历史数据
                        // Only the history section is hidden here. rl_no_data is left as the head
                        // callback set it.
                        linearLayout.setVisibility(View.GONE);
                    }
                    footAdapter.notifyDataSetChanged();
                    smartRefreshLayout.finishLoadmore();
                    smartRefreshLayout.finishRefresh();
                }
            }
            @Override
            public void failure(String message) {
                smartRefreshLayout.finishLoadmore();
                smartRefreshLayout.finishRefresh();
            }
        };
        httpProxy.getInvitelogs(params, callback);
    }


    /**
     * 初始化
     */
    private void initRecycleView(){
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);
        headAdapter = new HeadAdapter(this,headBodies) {
            @Override
            public void lazyRefresh() {
            }
        };
        headRecyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        headRecyclerView.setAdapter(headAdapter);
        footAdapter = new FootAdapter(this,footBodies) {
            @Override
            public void lazyRefresh() {
                    // With pageTotal 3 and pageCount 1, successive calls fetch page 2 and then
                    // page 3, and after that nothing more is fetched.
                    if(pageCount < pageTotal){
                        getFootBody(++pageCount);
                    }
            }
        };
        footRecyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        footRecyclerView.setAdapter(footAdapter);
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Pages are not fetched here; lazyRefresh does that. This only ends load-more once the
        // last page is reached, and otherwise does nothing.
        if(pageCount>=pageTotal){
            ToastUtil.show("数据已全部加载");
            smartRefreshLayout.finishLoadmore();
            smartRefreshLayout.setLoadmoreFinished(true);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Both fetch methods append, so the lists are cleared first to avoid duplicated rows.
        headBodies.clear();
        footBodies.clear();
        getHeadBody();

        // The page counter is reset before the refetch so that lazyRefresh starts paging again
        // from page 2.
        pageCount = 1;
        getFootBody(pageCount);
    }


    //按创建日期从新到旧排序
    private List<FootBody> invertOrderList(List<FootBody> list)  {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // This is only a swap holder; it is overwritten before each use.
        FootBody entity = new FootBody();
        for(int i=0; i<list.size()-1; i++ ) {
            for (int j=i+1; j<list.size(); j++  ) {
                // A fresh ParsePosition is used for every parse, because parse advances its index.
                ParsePosition pos1 = new ParsePosition(0);
                ParsePosition pos2 = new ParsePosition(0);
                Date d1 = sdf.parse(list.get(i).getCreateDate(), pos1);
                Date d2 = sdf.parse(list.get(j).getCreateDate(), pos2);
                if(d1.before(d2)){
                    entity = list.get(i);
                    list.set(i,list.get(j));
                    list.set(j,entity);
                }

            }
        }
        return list;
    }
}
