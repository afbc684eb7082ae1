/*
 * Displays paged search results in a pull-to-refresh list, with an optional author header above
 * them. When the view is created it reads the string stored under ARG_PARAM4 and requests page 0
 * through HttpProxy.search. Each successful response appends its rows to homeNews, a list shared
 * with ListAdapter, and records pageIndex and pageMax; those two fields decide whether pull-up or
 * the adapter's lazyRefresh ask for another page. Tapping a row opens a screen chosen by its file
 * type, and child views open the author's page or the share dialog. A separate set of column
 * loaders, reached through loadData, fills the same list and records its paging in pageCount and
 * pageTotal.
 */
package com.galmera.dailynews.search;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.dialog.LadingDialog;
import com.galmera.dailynews.manager.CustomManager;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.question.QuestionDetailActivity;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Data;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.ListAdapter;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Shows search results as a list.
 * Use the {@link BizSearchListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BizSearchListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private static final String TAG = "BizSearchListFragment";


    /**
     * Argument keys written by newInstance; onViewCreated reads only ARG_PARAM4 back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "jsondata";
    private RelativeLayout rl_author;

    private CircleImageView img_search;
    private TextView tv_name, tv_fans;
    private RecyclerView rv_author;
    private SearchAuthorAdapter authorAdapter;


    private String mParam1;
    private String tabId, columId;

    private List<HomeMultiItemEntity> homeNews;
    private ListAdapter adapter;
    private PullToRefreshRecyclerView recyclerView;
    /**
     * One proxy serves every request from this fragment, both search and the column loaders.
     */
    private HttpProxy httpProxy = new HttpProxy();
    /**
     * Last page that search loaded successfully; search updates it only in its success callback,
     * so a failed request leaves the current page unchanged.
     */
    private int pageIndex = 1;
    /**
     * pageCount and pageTotal are written only by the column loaders (loadNews, loadLive,
     * loadHuodong), never by search.
     */
    private int pageCount;
    private int pageTotal;
    private OnFragmentInteractionListener mListener;
    private ImageView image_view_nothing;
    protected LadingDialog ladingDialog;
    private CommonPresenter commonPresenter;
    private RelativeLayout rl_no_data;
    private TextView tv_backhome;
    private ArrayList<Fragment> fragments;

    private String jsonData;
    /**
     * Upper paging bound taken from getTotal() of the most recent search response; while it stays
     * 0, pageIndex (1) is already at or above it, so pull-up and lazyRefresh request nothing.
     */
    private int pageMax = 0;

    public BizSearchListFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the three parameters under their keys and adds a fourth entry under ARG_PARAM4, which
     * is the only value this fragment later reads back.
     */
    public static BizSearchListFragment newInstance(String param1, String param2, String param3) {
        BizSearchListFragment fragment = new BizSearchListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, "jsondata");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_biz_search_list, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            jsonData = getArguments().getString(ARG_PARAM4);
            Log.i("tag", jsonData);

            search(0);
        }
        commonPresenter = new CommonPresenter(getActivity());
        Log.i("tag", "oncreatview");

        recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        image_view_nothing = (ImageView) view.findViewById(R.id.image_view_nothing);
        rl_no_data = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        tv_backhome = (TextView) view.findViewById(R.id.tv_backhome);


        // Backing list owned by this fragment and handed to ListAdapter, so addAll/clear here
        // followed by notifyDataSetChanged is how the visible rows change.
        homeNews = new ArrayList<>();

        adapter = new ListAdapter(homeNews) {
            @Override
            public void lazyRefresh() {
                if (pageIndex < pageMax) {
                    search(pageIndex + 1);
                }
            }
        };
        adapter.setActivity(getActivity());
        // Search type 1 is set on the adapter before it is attached to the list.
        adapter.setSearchType(1);
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        // BOTH turns on pull-down and pull-up, and each gesture is routed to the matching callback
        // on this fragment.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        Logger.d(TAG, mParam1 + "====== columTab = " + tabId);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Rows row = (Rows) adapter.getItem(position);
                if (row != null) {
                    if (row.getFileType() == 100) {
                        UiNavigateUtil.startWebActivity(getActivity(), row.getTitle(), row.getUrl(), "5", row.getId(), "");
                    } else if (row.getFileType() >= 3001 && row.getFileType() < 3102) {
                        QuestionDetailActivity.getInstance(getActivity(),row.getId());
                    } else {
                        UiNavigateUtil.startDetailActivity(getActivity(), row, "");
                    }
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A source tap opens the author screen only when the row has a creator id; a share
                // tap either refuses the share or opens the share dialog with a cleaned title and
                // summary.
                final Rows row = (Rows) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.text_source:
                    case R.id.image_source:
                        String userId = row.getCreateById();
                        String userName = row.getCreateUser();
                        if (userId != null) {
                            UiNavigateUtil.startAuthorActivity(getActivity(), userId, userName);
                        }
                        break;
                    case R.id.image_share:
                        // Rows with isShare equal to 1 are blocked; the toast says this content
                        // cannot be forwarded.
                        if (row.getIsShare() == 1) {
                            ToastUtil.show("抱歉，该内容不支持转发");
                        } else {
                            String title = row.getTitle();
                            if (TextUtils.isEmpty(title)) {
                                title = "";
                            } else {
                                // Strips HTML, then the pattern removes every whitespace character
                                // (its \s* branch also matches empty runs, which removes nothing),
                                // so for example "Big  News\n" becomes "BigNews"; a 60-character
                                // result is then cut to its first 50 characters.
                                title = StringUtils.Html2Text(title);
                                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                                title = p.matcher(title).replaceAll("");
                                if (title.length() > 50) {
                                    title = title.substring(0, 50);
                                }
                            }

                            // The summary goes through the same clean-up and the same 50-character
                            // limit as the title; an empty or null content becomes "".
                            String content = row.getContent();
                            if (TextUtils.isEmpty(content)) {
                                content = "";
                            } else {
                                content = StringUtils.Html2Text(content);
                                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                                content = p.matcher(content).replaceAll("");
                                if (content.length() > 50) {
                                    content = content.substring(0, 50);
                                }
                            }

                            // The last argument is a share link with the row id and the current
                            // user id from LoginKeyUtil filled into its two %s slots, in that
                            // order.
                            commonPresenter.initSharedDlg(
                                    getActivity(),
                                    row.getId(),
                                    "1",
                                    title,
                                    content,
                                    String.format("http://news.example/hotnews/code/details.html?id=%s&userId=%s",                (row.getId()),
                                            LoginKeyUtil.getBizUserId()
                                    )
                            );

                            // Called after initSharedDlg, so the dialog is already prepared for
                            // this row when it is shown.
                            commonPresenter.showShareLocal(row);

                        }
                        break;
                }
            }
        });

        // The empty-state button closes the whole hosting activity, not just this fragment.
        tv_backhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

    /**
     * Chooses a column loader by tabId: "1" and "2" both call loadNews, "3" calls loadHuodong, and
     * any other value, null included, loads nothing.
     */
    private void loadData(int pageIndex) {
        if ("1".equalsIgnoreCase(tabId)) {
            loadNews(pageIndex);
        } else if ("2".equalsIgnoreCase(tabId)) {
            loadNews(pageIndex);
        } else if ("3".equalsIgnoreCase(tabId)) {
            loadHuodong(pageIndex);
        }
    }

    /**
     * Sends columnId and the page number; on success it records that page in pageCount and the
     * server total in pageTotal, then appends the rows without clearing earlier ones.
     */
    private void loadNews(int pageIndex) {

        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columId);
        params.put("page", "" + pageIndex);
        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {

            @Override
            public void success(RootNew rootNew) {

                List<Rows> tmp = rootNew.getData().getRows();
                pageCount = pageIndex;
                pageTotal = rootNew.getData().getTotal();
                homeNews.addAll(tmp);
                adapter.notifyDataSetChanged();
                // The refresh indicator is closed on success and on failure alike, so a pull
                // gesture never stays spinning after a response.
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String s) {
                recyclerView.onRefreshComplete();
            }

        };
        httpProxy.loadHomeList(params, callback);
    }

    /**
     * Sends only columnId to the live list endpoint; callback2 handles the reply, which is a bare
     * JSON array of rows.
     */
    private void loadLive(int pageIndex) {

        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columId);
        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {

            @Override
            public void success(RootNew rootNew) {
                List<Rows> tmp = rootNew.getData().getRows();
                pageCount = pageIndex;
                pageTotal = rootNew.getData().getTotal();
                homeNews.addAll(tmp);
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String s) {
                recyclerView.onRefreshComplete();
            }

        };
        ResponsStringData callback2 = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Gson gson = new Gson();
                // Every parsed row is forced to file type 8, and paging is fixed at one page of
                // one, so this list is treated as having no further pages.
                List<Rows> tmp = gson.fromJson(jsonData, new TypeToken<List<Rows>>() {
                }.getType());
                for (Rows rows : tmp) {
                    rows.setFileType(8);
                }
                pageCount = 1;
                pageTotal = 1;
                homeNews.addAll(tmp);
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.loadZhiboList(params, callback2);
    }

    /**
     * Works like loadNews, but against the activity list endpoint: it sends columnId and page,
     * then appends the rows and records pageCount and pageTotal.
     */
    private void loadHuodong(int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columId);
        params.put("page", "" + pageIndex);
        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew rootNew) {
                List<Rows> tmp = rootNew.getData().getRows();
                pageCount = pageIndex;
                pageTotal = rootNew.getData().getTotal();
                homeNews.addAll(tmp);
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String s) {
                recyclerView.onRefreshComplete();
            }
        };
        httpProxy.loadHuodongList(params, callback);
    }


    /**
     * Forwards to the listener only while one is set; after onDetach it does nothing.
     */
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
    public void onPause() {
        super.onPause();
        // Runs on every pause of this fragment, through CustomManager.
        CustomManager.onPauseAll();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener on detach keeps onButtonPressed from calling into a host the
        // fragment has left.
        mListener = null;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            return;
        }
        homeNews.clear();
        search(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            return;
        }
        if (pageIndex >= pageMax) {
            recyclerView.onRefreshComplete();
            return;
        }
        search(pageIndex + 1);
    }

    /**
     * The body is empty and super is not called, so nothing is written into outState here.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Builds a new header view for the author found in the search data: icon, name in the user's
     * font size, and a horizontal strip of that author's content. Tapping the header opens the
     * author screen with the source id and the displayed name.
     */
    private View searchAuthor(Data rows) {
        View viewHead = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_search_author_head, null);
        rl_author = viewHead.findViewById(R.id.rl_author);
        img_search = viewHead.findViewById(R.id.img_search);
        tv_name = viewHead.findViewById(R.id.tv_name);
        tv_fans = viewHead.findViewById(R.id.tv_fans);
        rv_author = viewHead.findViewById(R.id.rv_author);

        if (!StringUtils.isEmpty(rows.getUserDataSourceIcon())) {
            GlideUtil.with(UriUtil.checkUri(rows.getUserDataSourceIcon()), img_search);
        }
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());

        tv_name.setTextSize(fontSize);

        // A null source name shows as empty text instead of passing null to Html.fromHtml.
        tv_name.setText(Html.fromHtml(rows.getUserDataSource() == null ? "" : rows.getUserDataSource()));
        rl_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startAuthorActivity(getContext(), rows.getUserDataSourceId(), tv_name.getText().toString());
            }
        });


        // Horizontal list of the author's content, at most 10 items plus a trailing author entry
        authorAdapter = new SearchAuthorAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_author.setLayoutManager(layoutManager);

        // The strip shows at most 10 content rows, followed by one extra row that carries only the
        // author's id and name. With 14 rows the list has 10 + 1 = 11 entries, and with 3 rows it
        // has 4. When the author has no content the list stays empty, with no extra entry.
        authorAdapter.clearDatas();
        ArrayList<Rows> list = new ArrayList<>();

        if (rows.getUserContent().size() > 0) {
            if (rows.getUserContent().size() > 10) {
                for (int i = 0; i < 10; i++) {
                    list.add(rows.getUserContent().get(i));
                }
            } else {
                list.addAll(rows.getUserContent());
            }
            Rows rows1 = new Rows();
            rows1.setCreateById(rows.getUserDataSourceId());
            rows1.setCreateUser(rows.getUserDataSource());
            list.add(rows1);
        }
        authorAdapter.addDatas(list);
        rv_author.setAdapter(authorAdapter);


        return viewHead;
    }


    /**
     * Shows the loading dialog, then posts the page number and the ARG_PARAM4 string to the search
     * endpoint. When the response arrives, the dialog is dismissed whether it succeeded, failed or
     * parsed to null.
     */
    private void search(int _pageIndex) {
        initPopDialog("搜索中...");
        Log.i("tag", _pageIndex + "");
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + _pageIndex);

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                // Records the requested page before parsing, so pageIndex moves forward even when
                // the body parses to null.
                pageIndex = _pageIndex;
                Log.e("jsonData", jsonData);

                Gson gson = new Gson();
                RootNew rootNew = gson.fromJson(jsonData, RootNew.class);

                // When the parsed body or its data is null, the list, pageMax and the refresh
                // indicator are left as they were; only the dialog is dismissed below.
                if (rootNew != null && rootNew.getData() != null) {
                    pageMax = rootNew.getData().getTotal();
                    if (!StringUtils.isEmpty(rootNew.getData().getUserDataSourceId())) {
                        // Removing existing headers first keeps at most one author header on the
                        // list across repeated searches and refreshes.
                        adapter.removeAllHeaderView();
                        adapter.addHeaderView(searchAuthor(rootNew.getData()));
                    }
                    homeNews.addAll(rootNew.getData().getRows());
                    // The empty-state view depends on the whole accumulated list: a later page
                    // with no rows still shows results if earlier pages had some.
                    if (homeNews.size() > 0) {
                        rl_no_data.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        rl_no_data.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.onRefreshComplete();
                }
                cancleDialog();
            }

            @Override
            public void failure(String s) {
                Log.i("tag", "failure" + s);
                recyclerView.onRefreshComplete();
                cancleDialog();
            }

        };

        httpProxy.search(params, jsonData, callback);


    }

    /**
     * Creates a new dialog on every call and keeps only the latest one in ladingDialog; a touch
     * outside it does not dismiss it.
     */
    protected void initPopDialog(String msg) {
        ladingDialog = new LadingDialog(getContext(),
                R.style.progress_dialog, msg);
        ladingDialog.setCanceledOnTouchOutside(false);
        ladingDialog.show();
    }

    /**
     * Dismisses only the dialog currently held in ladingDialog, and only if it is showing, so
     * calling this twice or before any dialog exists does nothing.
     */
    protected void cancleDialog() {
        if (ladingDialog != null && ladingDialog.isShowing()) {
            ladingDialog.dismiss();
        }
    }

}
