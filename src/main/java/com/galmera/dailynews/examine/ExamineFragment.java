/*
 * Shows a paged list of history news entries in a pull-to-refresh RecyclerView, loaded through
 * HttpProxy.loadHistory. onViewCreated builds the list, its adapter and the refresh listener,
 * shows a loading dialog and requests page 1. Each successful response appends its rows to
 * homeNews, the list the adapter reads, and records the current page and the total. Pulling down
 * clears the list and reloads page 1, and pulling up requests the next page until pageCount
 * reaches pageTotal. After every load, the content layout or the empty-state layout is shown
 * depending on whether the list holds anything.
 */
package com.galmera.dailynews.examine;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.dialog.LadingDialog;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ExamineFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ExamineFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    /**
     * Bundle keys read in onCreate for fragments built by newInstance; getInstance stores only the
     * separate "type" key, so mParam1 and mParam2 stay null for those fragments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private PullToRefreshRecyclerView recyclerView;

    /**
     * The adapter is given this same list object, so loadData and onPullDownToRefresh change it in
     * place and then call notifyDataSetChanged.
     */
    private List<HomeMultiItemEntity> homeNews;

    private ExamineContentAdapter adapter;

    protected HttpProxy httpProxy;
    /**
     * pageCount is the last page index that loaded successfully and pageTotal is the total from
     * that response. Both start at 0, so a pull-up before the first success compares 0 >= 0 and
     * only ends the refresh.
     */
    private int pageCount;
    private int pageTotal;

    private RelativeLayout rl_content,rl_no_content;
    private LadingDialog ladingDialog;

    public ExamineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ExamineFragment.
     */
    public static ExamineFragment newInstance(String param1, String param2) {
        ExamineFragment fragment = new ExamineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Defaults to 1 but is overwritten in onCreateView; getInt gives 0 when the arguments hold no
     * "type" key, as with newInstance.
     */
    private int type = 1;

    public static ExamineFragment getInstance(int type) {
        ExamineFragment fragment = new ExamineFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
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
        // Inflate the layout for this fragment
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_examine, null);
        // Reads arguments without a null check, so the fragment needs arguments set, as both
        // factory methods do.
        type = getArguments().getInt("type");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        httpProxy = new HttpProxy();
        rl_content=(RelativeLayout)view.findViewById(R.id.rl_content);
        rl_no_content=(RelativeLayout)view.findViewById(R.id.rl_no_content);
        recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        homeNews = new ArrayList<>();
        adapter = new ExamineContentAdapter(homeNews);
        recyclerView.getRefreshableView().setAdapter(adapter);
        // Mode.BOTH enables both pull directions, which reach onPullDownToRefresh and
        // onPullUpToRefresh through the listener set next.
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        // The dialog is shown only for the first load. Both loadData callbacks call cancleDialog,
        // which does nothing once the dialog is gone.
        initPopDialog("加载中...");
        loadData(1);
    }

    private void loadData(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew rootNew) {
                cancleDialog();
                List<Rows> tmp = rootNew.getData().getRows();
                // pageCount is updated only on success, so after a failed pull-up the next pull-up
                // asks for the same page again.
                pageCount = pageIndex;
                // onPullUpToRefresh compares this value directly with a page index, so it acts as
                // the last page number.
                pageTotal = rootNew.getData().getTotal();
                // Appends rather than replaces; pull-down clears the list first so that page 1 is
                // not added on top of old rows.
                homeNews.addAll(tmp);
                // Checks the whole accumulated list, not just this page, so an empty later page
                // leaves earlier content visible.
                if (homeNews.size() > 0) {
                    rl_no_content.setVisibility(View.GONE);
                    rl_content.setVisibility(View.VISIBLE);
                } else {
                    rl_no_content.setVisibility(View.VISIBLE);
                    rl_content.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                // Stops the pull indicator in both callbacks, whichever direction started the
                // load.
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String s) {
                cancleDialog();
                // Switches to the empty layout even when earlier pages are still held in homeNews.
                rl_no_content.setVisibility(View.VISIBLE);
                rl_content.setVisibility(View.GONE);
                recyclerView.onRefreshComplete();
            }
        };
        httpProxy.loadHistory(params, callback);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener is set only when the host implements the interface; otherwise it stays null
        // and onButtonPressed does nothing.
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
    public void onPullDownToRefresh(final PullToRefreshBase<RecyclerView> refreshView) {
        // With no network, the refresh ends immediately and the current rows are kept instead of
        // being cleared.
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
        } else {
            // Clearing and notifying before the request removes the old rows at once and keeps
            // page 1 from being appended after them.
            homeNews.clear();
            adapter.notifyDataSetChanged();
            loadData(1);
        }
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<RecyclerView> refreshView) {
        // For example, pageCount 3 and pageTotal 3 only end the refresh, while pageCount 3 and
        // pageTotal 5 request page 4.
        if (pageCount >= pageTotal) {
            recyclerView.onRefreshComplete();
        } else if (pageCount < pageTotal) {
            loadData(pageCount + 1);

        }
    }

    /**
     * Implemented by activities that contain this fragment to receive
     * interactions from it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Creates a new dialog on each call and replaces the field; touches outside it do not close
     * it.
     */
    protected void initPopDialog(String msg) {
        ladingDialog = new LadingDialog(getActivity(), R.style.progress_dialog, msg);
        ladingDialog.setCanceledOnTouchOutside(false);
        ladingDialog.show();
    }

    protected void cancleDialog() {
        if (ladingDialog != null && ladingDialog.isShowing()) {
            ladingDialog.dismiss();
        }
    }
}
