/*
 * Shows a pull-to-refresh list of help requests, loaded 10 rows per page, under a header with
 * login state and two action entries. On creation it first shows the last successful response
 * cached under "seek_help1", if there is one, and then always requests page 1 from the network.
 * loadData is the only network path: each successful response overwrites the cache, updates
 * pageCount and pageTotal, and refills the adapter from the shared accumulated list. Pulling down
 * reloads page 1. Pulling up requests pageCount+1 until pageCount reaches pageTotal. Tapping a row
 * opens SeekHelpDetailsActivity with that row's content, file path, phone and reply.
 */
package com.galmera.dailynews.baoliao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.serviceintent.ServiceHelpActivity;
import com.galmera.dailynews.ui.ydmain.BaseRecyclerAdapter;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SeekHelpActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private LinearLayout back_can;
    private PullToRefreshRecyclerView recycle_view;
    private SeekHelpAdapter adapter;
    private boolean lastPage=false;
    private String name;
    private String smallId;
    /**
     * The last page that loaded successfully. It changes only in loadData's success branch, so a
     * failed page-up leaves it as it was, and the next pull requests the same page again.
     */
    private int pageCount=1;
    /**
     * Rows from every page loaded so far. The adapter is cleared and given the whole list after
     * each load, so this list, not the adapter, is what accumulates.
     */
    private ArrayList<SeekHelpRows> list;
    private TextView tv_name;
    /**
     * The starting value of 10 holds only until the first successful response, which replaces it
     * with bean.getTotal(). onPullUpToRefresh compares it with pageCount to decide whether more
     * pages remain.
     */
    private int pageTotal=10;

    /**
     * The extra keys "smallProgramId" and "name" must match those read in onCreate.
     */
    public static void getInstance(Context context,String smallId,String name){
        Intent intent=new Intent(context,SeekHelpActivity.class);
        intent.putExtra("smallProgramId",smallId);
        intent.putExtra("name",name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_help);
        // Both extras are read before initView, because initView shows name in tv_name, and the
        // header's click handler passes smallId on.
        name=getIntent().getStringExtra("name");
        smallId=getIntent().getStringExtra("smallProgramId");
        initView();
    }

    private void initView() {
        list=new ArrayList<SeekHelpRows>();
        tv_name=findViewById(R.id.tv_name);
        back_can = (LinearLayout) findViewById(R.id.back_can);//返回
        recycle_view = (PullToRefreshRecyclerView) findViewById(R.id.recycle_view);
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_name.setText(name);
        // The adapter is created before initHeader, since initHeader ends with
        // adapter.setHeaderView.
        adapter=new SeekHelpAdapter();
        initHeader();
        recycle_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recycle_view.getRefreshableView().setAdapter(adapter);
        recycle_view.setScrollingWhileRefreshingEnabled(true);
        // BOTH turns on pull-down and pull-up. setOnRefreshListener below routes both gestures to
        // this activity's onPullDownToRefresh and onPullUpToRefresh.
        recycle_view.setMode(PullToRefreshBase.Mode.BOTH);
        recycle_view.setOnRefreshListener(this);
        // The dialog opened here is closed by cancleDialog, either right after the cached data is
        // shown or when the loadData callback ends.
        initPopDialog("加载中...");
            // The cache holds the last successful response of whichever page loaded last. After a
            // page-up to page 3, the next start shows page 3's rows until page 1 arrives.
            String info = CacheManager.getInstance().readNewByPageFlag("seek_help1");
        if(!StringUtils.isEmpty(info)){
            try {
                JSONObject object=new JSONObject(info);
                // getString throws when "status" or "data" is missing. The catch only prints the
                // error, and cancleDialog still runs after it.
                String status=object.getString("status");
                String data=object.getString("data");
                if(status.equals("200")){
                    Gson gson=new Gson();
                    SeekHelpBean bean=gson.fromJson(data, new TypeToken<SeekHelpBean>(){}.getType());
                    list.clear();
                    list.addAll(bean.getRows());
                    adapter.clearDatas();
                    adapter.addDatas(list);
                }

                // These run even when status is not "200", so the refresh indicator stops whether
                // or not the cached rows were shown.
                adapter.notifyDataSetChanged();
                recycle_view.onRefreshComplete();
            }catch (Exception e){
                e.printStackTrace();
            }


            cancleDialog();
        }
        // This runs even when the cache was shown. A page-1 success clears the list, so fresh rows
        // replace the cached ones.
        loadData(1);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SeekHelpRows>() {
            @Override
            public void onItemClick(int position, SeekHelpRows data) {
                // The detail screen is given four fields of the tapped row, not the row object.
                SeekHelpDetailsActivity.getInstance(SeekHelpActivity.this,data.getContent(),data.getFilePath(),data.getLinkPhone(),data.getReplyContent());
            }
        });
    }

    private void initHeader() {
        View view = View.inflate(this, R.layout.item_main_home_list_qaa_author, null);
        RelativeLayout rl_login = (RelativeLayout) view.findViewById(R.id.rl_login);
        RelativeLayout rl_user = (RelativeLayout) view.findViewById(R.id.rl_user);
        RelativeLayout rl_dati = (RelativeLayout) view.findViewById(R.id.rl_dati);
        RelativeLayout rl_tiwen = (RelativeLayout) view.findViewById(R.id.rl_tiwen);

        CircleImageView image_source = (CircleImageView) view.findViewById(R.id.image_source);
        TextView tv_userName = (TextView) view.findViewById(R.id.tv_userName);
        TextView readInvite = (TextView) view.findViewById(R.id.readInvite);

        TextView tv_login = (TextView) view.findViewById(R.id.tv_login);
        TextView tv_dati=view.findViewById(R.id.tv_dati);
        TextView tv_tiwen=view.findViewById(R.id.tv_tiwen);
        ImageView img_dati=view.findViewById(R.id.img_dati);
        ImageView img_tiwen=view.findViewById(R.id.img_tiwen);
        img_dati.setImageResource(R.mipmap.my_help);
        img_tiwen.setImageResource(R.mipmap.help_history);
        tv_dati.setText("我要求助");
        tv_tiwen.setText("求助记录");

        // Login state is read once, while the header is built, so the header shows the state as it
        // was when the activity was created.
        if (LoginKeyUtil.isLogin()) {
            rl_login.setVisibility(View.GONE);
            rl_user.setVisibility(View.VISIBLE);
            GlideUtil.with(LoginKeyUtil.getUserPhoto(),image_source);
            tv_userName.setText(LoginKeyUtil.getUserName());
        } else {
            rl_login.setVisibility(View.VISIBLE);
            rl_user.setVisibility(View.GONE);
            readInvite.setVisibility(View.GONE);
        }
        rl_dati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string concatenation turns a null smallId into the text "null". The trailing
                // 1 is passed on to ServiceHelpActivity as-is.
                ServiceHelpActivity.getInstance(SeekHelpActivity.this, ""+smallId,1);

            }
        });
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startUserCenterActivity(SeekHelpActivity.this);
            }
        });
        rl_tiwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断用户是否登陆
                if (!LoginKeyUtil.isLogin()) {
                    UiNavigateUtil.startUserCenterActivity(SeekHelpActivity.this);
                } else {
                    //求助记录
                    HelpHistoryActivity.getInstance(SeekHelpActivity.this,"求助记录");
                }
            }
        });
        rl_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        adapter.setHeaderView(view);
    }

    private void loadData(final int pageIndex){
        HashMap<String,String> params=new HashMap<>();
        // Pages are requested as strings. Together with rows=10, page 2 asks for the second block
        // of 10 rows.
        params.put("page",""+pageIndex);
        params.put("publishStatus","1");
        params.put("rows","10");
        ResponsStringData callback=new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.e("jsonData",jsonData);
                try {
                    JSONObject object=new JSONObject(jsonData);
                    String status=object.getString("status");
                    String data=object.getString("data");
                    if(status.equals("200")){
                        // The raw response is cached before it is parsed, so the cache holds
                        // exactly what was received.
                        CacheManager.getInstance().saveNewByPageFlag("seek_help1",jsonData);
                        Gson gson=new Gson();
                        SeekHelpBean bean=gson.fromJson(data, new TypeToken<SeekHelpBean>(){}.getType());
                        // The page number and total are updated only on a "200" response.
                        pageCount=pageIndex;
                        pageTotal=bean.getTotal();
                        // Page 1 replaces the rows, and later pages append. If page 1 returns 10
                        // rows and page 2 returns 10, the list holds 20, and the adapter is
                        // cleared and given all 20.
                        if(pageIndex==1){
                            list.clear();
                        }
                        list.addAll(bean.getRows());
                        adapter.clearDatas();
                        adapter.addDatas(list);
                    }
                    adapter.notifyDataSetChanged();
                    // A parse exception thrown above skips these two calls, but cancleDialog below
                    // still runs.
                    recycle_view.onRefreshComplete();
                }catch (Exception e){
                    e.printStackTrace();
                }
                cancleDialog();

            }

            @Override
            public void failure(String s) {
                // On failure the list and pageCount stay as they were. Only the dialog and the
                // refresh indicator are closed.
                cancleDialog();
                recycle_view.onRefreshComplete();
            }
        };
        httpProxy.loadSeekHelp(params,callback);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(adapter.getItemCount()>0){

        }
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<RecyclerView> refreshView) {
        // With no network, the pull is ended at once, without a request.
        if(NetWorkUtil.getNetStatus(this)== NetWorkUtil.NetworkType.NONE){
            ToastUtil.show("暂无网络访问，请检查网络");
            recycle_view.onRefreshComplete();
            dismissProgress();
            return;
        }else {
            //刷新的时候加载第一页数据
            loadData(1);
        }
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<RecyclerView> refreshView) {
        if(NetWorkUtil.getNetStatus(this)== NetWorkUtil.NetworkType.NONE){
            ToastUtil.show("暂无网络访问，请检查网络");
            recycle_view.onRefreshComplete();
        }else if(pageCount>=pageTotal){
            ToastUtil.show("已加载全部新闻内容");
            recycle_view.onRefreshComplete();
        }else if(pageCount<pageTotal){
            //加载更多数据
            loadData(pageCount+1);
        }
    }
}
