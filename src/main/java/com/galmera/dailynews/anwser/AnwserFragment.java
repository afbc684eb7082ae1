/*
 * Fragment for one column page, listing placeholder rows in a PullToRefreshRecyclerView; which
 * rows it shows depends on the column name given to newInstance. onCreate reads that name from the
 * arguments, and onViewCreated builds a CountryAdapter over homeNews, then calls the one LoadData
 * method matching the name. Each LoadData method appends two empty Rows with its own fixed
 * fileType and notifies the adapter, so the rows are built locally rather than requested.
 */
package com.galmera.dailynews.anwser;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.CountryAdapter;
import com.galmera.dailynews.author.entity.CunYouXiShiEntity;
import com.galmera.dailynews.ui.ydmain.BizListFragment;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答的fragment
 */
public class AnwserFragment extends BizListFragment {
    /**
     * Argument keys; the first value picks which LoadData method fills the list.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private String mParam1;
    private String mParam2;
    private String mParam3;
    private OnFragmentInteractionListener mListener;
    private CountryAdapter adapter;
    protected HttpProxy httpProxy;
    /**
     * Shared by reference with the adapter: the LoadData methods append to it and then notify, so
     * two loads give four rows.
     */
    private List<HomeMultiItemEntity> homeNews = new ArrayList<>();
    private PullToRefreshRecyclerView recyclerView_appearance;
    private String userId = "0A60E519AC9B772927099A023DE0DF96";
    CircleImageView oper_circle;

    public AnwserFragment() {
    }

    /**
     * Arguments go into a Bundle rather than fields so they are restored if the framework
     * recreates the fragment.
     */
    public static AnwserFragment newInstance(String param1, String param2, String param3) {
        AnwserFragment fragment = new AnwserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only newInstance sets arguments; without them mParam1 stays null and the name checks in
        // onViewCreated throw NullPointerException, so create instances through newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_country_appearance, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        httpProxy = new HttpProxy();
        recyclerView_appearance= (PullToRefreshRecyclerView) view.findViewById(R.id.recyclerView_appearance);
        // getRefreshableView returns the inner RecyclerView, so the layout manager and adapter go
        // on it, not on the pull-to-refresh wrapper.
        recyclerView_appearance.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        oper_circle = view.findViewById(R.id.oper_circle);

        // The adapter is handed the host activity and this fragment's child fragment manager along
        // with the row list.
        adapter=new CountryAdapter(homeNews);
        adapter.setActivity(getActivity());
        adapter.setFragmentManager(getChildFragmentManager());
        recyclerView_appearance.getRefreshableView().setAdapter(adapter);
        recyclerView_appearance.setScrollingWhileRefreshingEnabled(true);
        // DISABLED turns off the pull gesture, so the refresh listener registered next is not
        // triggered by pulling.
        recyclerView_appearance.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView_appearance.setOnRefreshListener(this);
        // Maps the column name to a loader: "精选回答" to LoadData (fileType 34), "最新回答" to LoadData1
        // (35), "邀请" to LoadData2 (36), "推荐" to LoadData3 (37). Any other name loads nothing and
        // the list stays empty. The first two names come from ActivityAnwser, the last two from
        // ActivityAnwserQuestions.
        if (mParam1.equals("精选回答")) {
            LoadData();
        } else if (mParam1.equals("最新回答")) {
            LoadData1();
        } else if (mParam1.equals("邀请")) {
            LoadData2();
        } else if (mParam1.equals("推荐")) {
            LoadData3();
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mParam1.equals("村有喜事")) {
                    CunYouXiShiEntity.Rows data = (CunYouXiShiEntity.Rows) adapter.getItem(position);
                    UiNavigateUtil.startCountryActDetailActivity(getActivity(), data.getId());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.txt_goto:
                        break;
                    case R.id.txt_zan:
                        // 本地切换点赞状态
                        CunYouXiShiEntity.Rows rows = (CunYouXiShiEntity.Rows) adapter.getItem(position);
                        if (rows.getHasLiked() != 1) {
                            rows.setLikeNo(rows.getLikeNo() + 1);
                            rows.setHasLiked(1);
                            adapter.notifyDataSetChanged();
                        } else {
                            rows.setLikeNo(rows.getLikeNo() - 1);
                            rows.setHasLiked(0);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Same as LoadData but with fileType 35: two empty Rows appended, then a full-list refresh.
     */
    public void LoadData1() {
        Rows rows = new Rows();
        rows.setFileType(35);
        Rows rows1 = new Rows();
        rows1.setFileType(35);
        homeNews.add(rows);
        homeNews.add(rows1);

        adapter.notifyDataSetChanged();
    }

    /**
     * Two empty Rows with fileType 36, used for the 邀请 column.
     */
    public void LoadData2() {
        Rows rows = new Rows();
        rows.setFileType(36);
        Rows rows1 = new Rows();
        rows1.setFileType(36);
        homeNews.add(rows);
        homeNews.add(rows1);

        adapter.notifyDataSetChanged();
    }

    /**
     * Two empty Rows with fileType 37, used for the 推荐 column.
     */
    public void LoadData3() {
        Rows rows = new Rows();
        rows.setFileType(37);
        Rows rows1 = new Rows();
        rows1.setFileType(37);
        homeNews.add(rows);
        homeNews.add(rows1);

        adapter.notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces: two empty Rows with fileType 34, then notifyDataSetChanged
     * redraws the whole list, so an empty list becomes two rows.
     */
    public void LoadData() {
        Rows rows = new Rows();
        rows.setFileType(34);
        Rows rows1 = new Rows();
        rows1.setFileType(34);
        homeNews.add(rows);
        homeNews.add(rows1);

        adapter.notifyDataSetChanged();
    }

}
