/*
 * Shows one page-loaded list of followed users or fans inside FollowAndFansActivity's pager. It
 * shows cached first-page JSON as soon as the view is created, then loads page 1 from the server
 * in onResume. Pull-down reloads page 1, and pull-up loads the next page until pageTotal is
 * reached. Page 1 responses replace the list and are written back to the cache; later pages are
 * appended. Tapping a row opens the author's home screen for that user.
 */
package com.galmera.dailynews.follow;

import android.content.Context;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.author.AuthorHomeActivity;
import com.galmera.dailynews.dialog.LadingDialog;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.FollowAndFansBean;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Use the {@link FollowAndFansFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FollowAndFansFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2,FollowAndFansAdapter.OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 is the user id whose list is fetched; mParam2 is sent as followType, "0" or "1" as
     * set by the activity.
     */
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private PullToRefreshRecyclerView recyclerView;
    private FollowAndFansAdapter adapter;
    private List<FollowBean> data;
    /**
     * Last page loaded successfully, or the page now being requested; it starts at 1 and is
     * compared with pageTotal on pull-up.
     */
    private int pageCount = 1;
    private int pageTotal;
    protected HttpProxy httpProxy;
    protected LadingDialog dialog;
    private ImageView no_img;

    public FollowAndFansFragment() {
        // Required empty public constructor
    }
    public static FollowAndFansFragment newInstance(String param1, String param2) {
        FollowAndFansFragment fragment = new FollowAndFansFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_follow_and_fans, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        httpProxy = new HttpProxy();
        // The adapter is given this list, and every load later changes it in place before calling
        // notifyDataSetChanged.
        data = new ArrayList<FollowBean>();

        recyclerView = (PullToRefreshRecyclerView)view.findViewById(R.id.recycle_view);
        no_img = (ImageView)view.findViewById(R.id.no_img);
        adapter = new FollowAndFansAdapter(getActivity(), data);
        adapter.setOnItemClickListener(this);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setDividerPadding(0);
        // This dialog stays up until a load finishes, or until onResume finds no network.
        initDialog("加载中...");
        // The cache key depends only on the list type, for example "followandfans01" for fans page
        // 1, and not on mParam1.
        String info = CacheManager.getInstance().readNewByPageFlag("followandfans" + mParam2 + "1");
        if(!StringUtils.isEmpty(info)) {
            Gson gson = new Gson();
            FollowAndFansBean bean = gson.fromJson(info,FollowAndFansBean.class);
            List<FollowBean> followBean = bean.getData().getFollows();
            data.clear();
            data.addAll(followBean);
            if(data.size() > 0) {
                no_img.setVisibility(View.GONE);
            }
            recyclerView.onRefreshComplete();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取关注或粉丝
     */
    private void loadData(final int pageIndex) {
        HashMap<String,String> params = new HashMap<>();
        params.put("userId",mParam1);
        params.put("currentUserId", LoginKeyUtil.getBizUserId());
        params.put("followType",mParam2);
        params.put("page",pageIndex + "");
        ResponsJsonObjectData<FollowAndFansBean> callback = new ResponsJsonObjectData<FollowAndFansBean>() {
            @Override
            public void success(FollowAndFansBean bean) {
                // Any exception while reading the response ends the handler here, before the
                // refresh completion and dialog dismissal below.
                try{
                    List<FollowBean> followBean = bean.getData().getFollows();
                    pageCount = pageIndex;
                    pageTotal = bean.getData().getTotal();
                    if (pageIndex == 1) {
                        data.clear();
                        Gson gson = new Gson();
                        String beanString = gson.toJson(bean);
                        CacheManager.getInstance().saveNewByPageFlag("followandfans" + mParam2 + "1",beanString);
                    }
                    data.addAll(followBean);
                    // The empty-state image is hidden once rows exist; nothing in this class shows
                    // it again.
                    if(data.size() > 0) {
                        no_img.setVisibility(View.GONE);
                    }
                    recyclerView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    dismissProgress();
                }catch (Exception e) {

                }
            }

            @Override
            public void failure(String message) {
                // Pull-up raises pageCount before requesting, so a failed page is rolled back to
                // retry next time. For example, 2 becomes 3 and the failure sets it back to 2. The
                // equality check skips the rollback if another load has already moved pageCount.
                if (pageIndex > 1 && pageCount == pageIndex) {
                    pageCount = pageIndex - 1;
                }
                recyclerView.onRefreshComplete();
                dismissProgress();
            }
        };
        httpProxy.loadFollowAndFans(params,callback);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host activity implements
        // OnFragmentInteractionListener.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if(NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            return;
        }
        // Pull-down always starts again from page 1, which replaces the list and refreshes the
        // cache.
        loadData(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            dismissProgress();
            return;
        }
        // Runs on every resume, including the first one right after onViewCreated, so cached rows
        // are replaced by fresh page 1 data.
        loadData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if(NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            return;
        }
        // With pageTotal 3 and pageCount 3, this shows the end-of-list toast and sends no request.
        if (pageCount >= pageTotal) {
            ToastUtil.show("已加载全部新闻内容");
            recyclerView.onRefreshComplete();
            return;
        }
        if (pageCount < pageTotal) {
            pageCount++;
            loadData(pageCount);
        }
    }

    @Override
    public void onItemClick(String userId,String name) {
        // Passes the tapped user's id and displayed name to AuthorHomeActivity as "userId" and
        // "userName".
        Intent intent = new Intent(getActivity(), AuthorHomeActivity.class);
        intent.putExtra("userId",userId);
        intent.putExtra("userName",name);
        getActivity().startActivity(intent);
    }

    /**
     * 初始化 ladingDialog
     */
    protected void initDialog(String msg) {
        // Needs the fragment to be attached, because the dialog is built on getActivity().
        dialog = new LadingDialog(getActivity(), R.style.progress_dialog, msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * dismissProgress ;
     */
    protected void dismissProgress() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Optional callback for an activity hosting this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
