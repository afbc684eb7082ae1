/*
 * Shows a paged list of people for one question: the recommended-answer list when mParam2 is "0",
 * otherwise the user's follow list. Both loaders write into one shared list that the adapter
 * renders. Page 1 is fetched on every resume and replaces the list, while a pull-up fetches the
 * next page and appends it, guided by pageCount and pageTotal. Invite checkbox changes come back
 * from the adapter through CallBack and are stored on the matching entity in that same list.
 */
package com.galmera.dailynews.question.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.dialog.LadingDialog;
import com.galmera.dailynews.follow.FollowBean;
import com.galmera.dailynews.follow.RecommendEntity;
import com.galmera.dailynews.question.adapter.RecommendAnswerAdapter;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.FollowAndFansBean;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the pull-to-refresh listener for paging and the adapter callback for invite toggles.
 */
public class RecommdAnswerFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2,RecommendAnswerAdapter.CallBackLinstener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Index of the page most recently loaded. It starts at 1, is set to pageIndex by each
     * successful response, and a pull-up increments it before requesting that page.
     */
    private int pageCount = 1;
    /**
     * Set from the response total by either loader and compared against pageCount on pull-up. It
     * is 0 until the first success, so an early pull-up stops at once, since 1 >= 0.
     */
    private int pageTotal;
    /**
     * Sent as questionId by both loaders and passed to adapter.init.
     */
    private String mParam1;
    /**
     * "0" selects the recommended list, and any other value selects the follow list. It must be
     * non-null by the time loadData or CallBack runs, because equals is called on it.
     */
    private String mParam2;

    private PullToRefreshRecyclerView recyclerView;

    private RecommendAnswerAdapter adapter;


    /**
     * The same instance is handed to the adapter, so it is mutated in place and followed by
     * notifyDataSetChanged. It holds LatestRegUsers or FollowBean items depending on mParam2.
     */
    private List<HomeMultiItemEntity> data;

    private OnFragmentInteractionListener mListener;
    protected LadingDialog dialog;
    protected HttpProxy httpProxy;
    private ImageView no_img;

    public RecommdAnswerFragment() {

    }

    /**
     * Stores both arguments in the Bundle so onCreate can read them back when the fragment is
     * recreated.
     */
    public static RecommdAnswerFragment newInstance(String param1, String param2) {
        RecommdAnswerFragment fragment = new RecommdAnswerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_and_fans, container, false);
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, mListener stays null and onButtonPressed
        // does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        httpProxy = new HttpProxy();

        data = new ArrayList<>();
        recyclerView = (PullToRefreshRecyclerView)view.findViewById(R.id.recycle_view);
        no_img = (ImageView)view.findViewById(R.id.no_img);
        adapter = new RecommendAnswerAdapter(data);
        adapter.init(mParam1);
        adapter.setLinstener(this);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false));
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        // PULL_FROM_END enables only the pull-up gesture, which routes paging to
        // onPullUpToRefresh.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setDividerPadding(0);
        // The dialog opens as the view is built and is closed by the first response from loadData,
        // whether it succeeds or fails.
        initDialog("加载中...");
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                if(view.getId() == R.id.btn_invite){
                }
            }
        });

    }



    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the fragment reloads page 1 and replaces
        // whatever pages were appended earlier.
        loadData(1);
    }

    private void loadData(int pageIndex){
        if(mParam2.equals("0")){
            recmend(pageIndex);
        }else{
            loadfriend(pageIndex);
        }
    }

    /**
     * Requests 20 rows per page; for example, pageIndex 2 sends pageNo=2 with pageSize=20. The
     * JSON "data" field is parsed with Gson into LatestRegUsers items.
     */
    private void recmend(final int pageIndex){
        HashMap<String,String> params = new HashMap<>();
        params.put("pageNo",""+pageIndex);
        params.put("questionId",mParam1);
        params.put("pageSize","20");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String str = jsonObject.optString("data");
                    // An empty "data" field appends nothing, but it still closes the dialog and
                    // the refresh spinner.
                    if(!StringUtils.isEmpty(str)){
                        JsonParser jp=new JsonParser();
                        JsonObject obj = jp.parse(str).getAsJsonObject();
                        JsonElement aaa = obj.get("total");
                        pageTotal = aaa.getAsInt();
                        JsonArray jsonArray = obj.getAsJsonArray("rows");
                        Gson gson = new Gson();
                        ArrayList<RecommendEntity.LatestRegUsers> users = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<RecommendEntity.LatestRegUsers>>(){}.getType());
                        // pageCount follows the response, so it is only updated here on success.
                        pageCount = pageIndex;
                        // The first page replaces the list and later pages append to it; for
                        // example, pages 1 and 2 together yield up to 40 rows.
                        if(pageIndex == 1){
                            data.clear();
                        }
                        data.addAll(users);
                        // This code only ever hides the empty-state image; it is never shown again
                        // once the list has had items.
                        if(data.size() > 0){
                            no_img.setVisibility(View.GONE);
                        }
                        recyclerView.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                        dismissProgress();

                    } else {
                        dismissProgress();
                        recyclerView.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failure(String message) {
                dismissProgress();
                recyclerView.onRefreshComplete();
            }
        };
        httpProxy.recommendAnswerList(params, callback);

    }

    /**
     * Sends the logged-in user's id as both userId and currentUserId, with followType "0". The
     * page number goes under "page" rather than "pageNo".
     */
    private void loadfriend(final int pageIndex){
        HashMap<String,String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("questionId", mParam1);
        params.put("currentUserId", LoginKeyUtil.getBizUserId());
        params.put("followType", "0");
        params.put("page", ""+pageIndex);
        ResponsJsonObjectData<FollowAndFansBean> callback = new ResponsJsonObjectData<FollowAndFansBean>() {
            @Override
            public void success(FollowAndFansBean jsonData) {
                List<FollowBean> followBean = jsonData.getData().getFollows();
                pageCount = pageIndex;
                // Records the total from the response, which the next pull-up compares with
                // pageCount.
                pageTotal = jsonData.getData().getTotal();
                if(pageIndex == 1){
                    data.clear();
                }
                data.addAll(followBean);
                if(data.size() > 0){
                    no_img.setVisibility(View.GONE);
                }
                recyclerView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                dismissProgress();
            }

            @Override
            public void failure(String message) {
                dismissProgress();
                recyclerView.onRefreshComplete();
            }
        };
        httpProxy.loadFollowAndFans(params,callback);
    }

    protected void initDialog(String msg) {
        // A fresh dialog is created on each call; it is shown immediately and cannot be closed by
        // touching outside it.
        dialog = new LadingDialog(getActivity(), R.style.progress_dialog, msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Called from every response path; it does nothing when the dialog is null or already hidden.
     */
    protected void dismissProgress() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {


    }

    /**
     * On pull-up, a missing network or a reached end both call onRefreshComplete so the spinner
     * stops. Otherwise the next page is requested; for example, pageCount 1 and pageTotal 3
     * advance pageCount to 2 and call loadData(2).
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // 上拉刷新
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            return;
        }

        // When pageCount is at or past pageTotal, no request is made and a toast is shown instead.
        if (pageCount >= pageTotal) {
            ToastUtil.show("已加载全部新闻内容");
            recyclerView.onRefreshComplete();
            return;
        } else if (pageCount < pageTotal) {
            pageCount++;
            loadData(pageCount);
        }
    }

    /**
     * The adapter reports a checkbox change at a list position. The cast relies on mParam2
     * matching the type the loaders put into data, and storing the flag on the entity keeps it
     * across rebinds and list refreshes.
     */
    @Override
    public void CallBack(int position, boolean checked) {
        if(mParam2.equals("0")){
            ((RecommendEntity.LatestRegUsers)data.get(position)).setHasInvited(checked);
        }else {
            ((FollowBean)data.get(position)).setHasInvited(checked);
        }
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the given Uri, but only while the host activity is
         * attached and implements this interface.
         */
        void onFragmentInteraction(Uri uri);
    }
}
