/*
 * Shows either the user's collected items or their viewing history as a paged pull-to-refresh
 * list, with multi-select and clear-all deletion. The tabId argument chooses the source: "collect"
 * loads the collection, and any other value, including null, loads history. The columId argument
 * separately decides which id field rows are matched by and which delete endpoint is called. Each
 * page returned by the server is appended to homeNews, which backs the CollectListAdapter, and
 * pageCount and pageTotal control when pull-up stops. The adapter reports checkbox changes through
 * CallBackSize, which rebuilds the ids selection that the delete button consumes.
 */
package com.galmera.dailynews.collection;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.question.AnswerDetailsActivity;
import com.galmera.dailynews.question.QuestionDetailActivity;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's refresh listener, as the click handler for the bottom delete controls, and as
 * the adapter's selection callback.
 */
public class BizCollectionListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, View.OnClickListener, CollectListAdapter.CallBackSize {


    /**
     * Argument keys: the second holds columId and the third holds tabId. The first is only logged.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private static final String TAG = "BizListFragment";
    private String mParam1;
    LinearLayout ll_bottom_delete;
    TextView onekey_delete;
    TextView delete;

    private OnFragmentInteractionListener mListener;

    private HttpProxy httpProxy;

    public BizCollectionListFragment() {
    }
    private PullToRefreshRecyclerView recyclerView;
    private CollectListAdapter adapter;
    /**
     * The rows shown by the adapter. Every change to this list is followed by notifyDataSetChanged
     * so the view stays in step.
     */
    private List<HomeMultiItemEntity> homeNews;
    /**
     * pageCount is the last page requested and pageTotal is the server's total. onPullUpToRefresh
     * compares the two as page numbers.
     */
    private int pageCount;
    private int pageTotal;

    private String tabId;//栏目标记  收藏：collect

    private Dialog newDialog;
    private MaterialDialog keyDeleteDialog;
    private ImageView no_img;

    private ArrayList<Fragment> fragments;
    private ArrayList<Colum> colums;
    /**
     * "0" selects collection mode: rows are matched by getId and deleted through deleteCollect.
     * Any other value matches by getSeeId and uses deleteHistory. It must be non-null before any
     * selection or delete, because equals is called on it directly.
     */
    private String columId;


    /**
     * Arguments are stored in a Bundle so they are restored when the system recreates the
     * fragment.
     */
    public static BizCollectionListFragment newInstance(String param1, String param2,String param3) {
        BizCollectionListFragment fragment = new BizCollectionListFragment();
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
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            columId = getArguments().getString(ARG_PARAM2);
            tabId = getArguments().getString(ARG_PARAM3);
        }
        // The proxy is created here, before onViewCreated issues the first request.
        httpProxy = new HttpProxy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_biz_list_collect, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycle_view);
        no_img = view.findViewById(R.id.no_img);
        //设置垂直显示
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));

        ll_bottom_delete = view.findViewById(R.id.ll_bottom_delete);

        onekey_delete = view.findViewById(R.id.onekey_delete);
        delete = view.findViewById(R.id.delete);

        // A new list and adapter are built each time the view is created, so a recreated view
        // starts empty and reloads page 1.
        homeNews = new ArrayList<>();
        adapter = new CollectListAdapter(homeNews);
        adapter.setCallBackSize(this);
        recyclerView.getRefreshableView().setAdapter(adapter);
        //下拉刷新,上拉加载
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);

        ll_bottom_delete.setOnClickListener(this);
        onekey_delete.setOnClickListener(this);
        delete.setOnClickListener(this);


        Logger.d("BizListFragment", mParam1 + "====== columTab = " + tabId);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Rows row = (Rows) adapter.getItem(position);
                if (row != null) {
                    // File types 3001 through 3101 are treated as Q&A content. A parentContentId
                    // of "0" marks a question itself. Any other value marks an answer, whose
                    // parent is the question, so a row with parentContentId "12" opens
                    // AnswerDetailsActivity with questionId "12". parentContentId must be non-null
                    // for these rows.
                    if (row.getFileType() > 3000 && row.getFileType() < 3102) {
                        if (!row.getParentContentId().equals("0")) {
                            Intent intent = new Intent(getActivity(), AnswerDetailsActivity.class);
                            intent.putExtra("title", row.getParentTitle());
                            intent.putExtra("answer", row.getSubContentCount());
                            intent.putExtra("questionId", row.getParentContentId());
                            intent.putExtra("zanNum", 0);
                            intent.putExtra("id", row.getId());
                            startActivity(intent);
                        } else {
                            QuestionDetailActivity.getInstance(getActivity(), row.getId());
                        }
                    } else {
                        // Every other file type goes to the generic detail screen.
                        UiNavigateUtil.startDetailActivity(getActivity(), row, "");
                    }
                }
            }
        });


        //第一次自动进入界面
        show(getActivity());

        loadData(1);
    }

    /**
     * The literal is compared on its left side, so a null tabId falls through to history.
     */
    private void loadData(int pageIndex) {
        if ("collect".equalsIgnoreCase(tabId)) {
            loadNews(pageIndex);
        } else {
            loadHistory(pageIndex);
        }

    }

    private void loadNews(final int pageIndex) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", "" + pageIndex);

        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew rootNew) {
                cancel();
                List<Rows> tmp = rootNew.getData().getRows();
                for (Rows item : tmp) {
                    // Collected rows are marked with local type 1 and history rows with type 2.
                    item.setLocalNewsType(1);
                    // Q&A types 3001 through 3099 are collapsed to 3005. They still fall inside
                    // the click handler's 3001 to 3101 range, so they still open question or
                    // answer screens.
                    if (item.getFileType() > 3000 && item.getFileType() < 3100) {
                        item.setFileType(3005);
                    }
                    // Freshly loaded rows always start unchecked.
                    item.setCheckCollection(false);
                }
                pageCount = pageIndex;
                pageTotal = rootNew.getData().getTotal();
                // Pages are appended. A pull-down clears the list first, so page 1 does not
                // duplicate old rows.
                homeNews.addAll(tmp);

                // This reports whether this page was empty, not the whole list. An empty page 2
                // sends isNull(true) even when earlier rows are shown.
                if(tmp == null || tmp.size()<=0){
                    if (collectInterface != null) {
                        collectInterface.isNull(true);
                    }
                }else {
                    if (collectInterface != null) {
                        collectInterface.isNull(false);
                    }
                }

                // This only hides the placeholder when there is data. Showing it again is left to
                // the delete paths.
                if (homeNews.size() > 0) {
                    no_img.setVisibility(View.GONE);
                    if(getActivity() instanceof CollectionActivity) {
                        ((CollectionActivity)getActivity()).hasDataShow(true);
                    }
                }

                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String message) {
                // On failure the list is left as it was, and only the loading dialog and refresh
                // spinner are stopped.
                cancel();
                recyclerView.onRefreshComplete();
            }
        };
        httpProxy.loadCollection(params, callback);
    }

    /**
     * Loads the live list with no paging parameters.
     */
    private void loadLive(final int pageIndex) {
        HashMap<String, String> params = new HashMap<String, String>();

        ResponsJsonObjectData<RootNew> callbackl = new ResponsJsonObjectData<RootNew>() {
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
            public void failure(String message) {
                recyclerView.onRefreshComplete();
            }
        };

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass captures the generic List<Rows> type, so Gson
                // can build Rows elements instead of maps.
                List<Rows> tmp = gson.fromJson(jsonData, new TypeToken<List<Rows>>() {
                }.getType());
                for (Rows rows : tmp) {
                    // Each live row gets file type 8.
                    rows.setFileType(8);
                }
                // The live list is a single page, so setting both counters to 1 makes the next
                // pull-up stop at once.
                pageCount = 1;
                pageTotal = 1;
                homeNews.addAll(tmp);
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String message) {

            }
        };
        httpProxy.loadZhiboList(params, callback);
    }

    /**
     * Same flow as loadNews, without file type normalization and without notifying
     * collectInterface.
     */
    private void loadHistory(final int pageIndex) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", "" + pageIndex);
        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew rootNew) {
                cancel();
                List<Rows> tmp = rootNew.getData().getRows();
                for (Rows rows : tmp) {
                    rows.setLocalNewsType(2);
                }
                pageCount = pageIndex;
                pageTotal = rootNew.getData().getTotal();
                homeNews.addAll(tmp);
                if (homeNews.size() > 0) {
                    no_img.setVisibility(View.GONE);
                    if(getActivity() instanceof CollectionActivity) {
                        ((CollectionActivity)getActivity()).hasDataShow(true);
                    }
                }
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String message) {
                cancel();
                recyclerView.onRefreshComplete();
            }
        };
        httpProxy.loadHistory(params, callback);
    }

    //清空历史数据
    private void deleteHistory(String ids) {
        HashMap<String, String> params = new HashMap<String, String>();
        // With no ids the request carries no seeIds parameter. One-key delete calls this with "".
        if (!TextUtils.isEmpty(ids)) {
            params.put("seeIds", ids);
        }
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    Log.e("jsonData", jsonData);
                    JSONObject jo = new JSONObject(jsonData);
                    String status = jo.getString("status");
                    if ("200".equals(status)) {
                        ToastUtil.show("删除成功");
                        // reload the first page from scratch so remaining items are not duplicated
                        homeNews.clear();
                        // Because the list was just cleared, reloading page 1 rebuilds it from the
                        // server and resets pageCount to 1.
                        loadHistory(1);

                        // Resets the delete button to its plain label and hint color after a
                        // successful delete.
                        delete.setText("删除");
                        delete.setTextColor(getResources().getColor(R.color.textHint));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(String message) {

            }
        };
        httpProxy.deleteHistory(params, callback);
    }

    //清空 删除单个 接口
    private void deleteCollect(String ids) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(ids)) {
            // appUser is only sent together with ids, so one-key delete sends neither parameter.
            params.put("coreContentId", ids);
            params.put("appUser", "");
        }
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    Log.e("jsonData", jsonData);
                    JSONObject jo = new JSONObject(jsonData);
                    String status = jo.getString("status");
                    // Unlike deleteHistory, no reload happens here, because onClick already
                    // removed the rows from the local list.
                    if ("200".equals(status)) {
                        ToastUtil.show("删除成功");

                        delete.setText("删除");
                        delete.setTextColor(getResources().getColor(R.color.textHint));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(String message) {

            }
        };
        httpProxy.deleteCollect(params, callback);
    }


    /**
     * Forwards the uri only when a listener is set.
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
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Builds the loading dialog from a custom layout and keeps it in newDialog so cancel() can
     * close it. It is cancelable, so the back key can dismiss it early.
     */
    public void show(Context context) {
        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(context, R.style.NewBaseDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.base_dialog_new, null);
        alterDiaglog.setView(view);
        newDialog = alterDiaglog.create();
        newDialog.setCancelable(true);
        newDialog.show();
    }

    /**
     * Null-safe, so load callbacks can call it even if show() never ran.
     */
    public void cancel() {
        if (newDialog != null) {
            newDialog.cancel();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

        // With no network, the current rows and selection are kept and only the spinner is
        // stopped.
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
        } else {
            // Clears the rows, the adapter's selection and the button label before reloading, so
            // page 1 is not appended after stale rows.
            homeNews.clear();
            adapter.chosedList.clear();
            delete.setText("删除");
            delete.setTextColor(getResources().getColor(R.color.textHint));
            loadData(1);
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

        // Stops once the last requested page reaches the total. For example, pageCount 2 with
        // pageTotal 5 requests page 3.
        if (pageCount >= pageTotal) {
            recyclerView.onRefreshComplete();
        } else if (pageCount < pageTotal) {
            pageCount++;
            loadData(pageCount);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.delete:
                // Builds a semicolon-joined id string by prepending each id. ids [a, b] give
                // ";b;a", so the order is reversed.
                if (ids.size()>0){
                    String idss = "";
                    for (int i = 0; i <ids.size();i++){
                        idss = ";"+ids.get(i)+idss;
                        // Rows are matched by the same field CallBackSize used to collect the ids:
                        // getId for collections, getSeeId for history.
                        for (int j = 0; j <homeNews.size();j++){
                            if (columId.equals("0")){
                                if (ids.get(i).equals(((Rows) homeNews.get(j)).getId())){
                                    homeNews.remove(j);
                                }
                            }else {
                                if (ids.get(i).equals(((Rows) homeNews.get(j)).getSeeId())){
                                    homeNews.remove(j);
                                }
                            }

                        }
                    }
                    // ids is non-empty here, so idss always starts with ";". Dropping the first
                    // character turns ";b;a" into "b;a".
                    idss = idss.substring(1,idss.length());
                    adapter.notifyDataSetChanged();

                    // The rows are removed locally before the server answers, so the placeholder
                    // and the activity's data state are updated right away.
                    if (homeNews.size() > 0) {
                        no_img.setVisibility(View.GONE);
                        if(getActivity() instanceof CollectionActivity) {
                            ((CollectionActivity) getActivity()).hasDataShow(true);
                        }

                    } else {
                        no_img.setVisibility(View.VISIBLE);
                        if(getActivity() instanceof CollectionActivity) {
                            ((CollectionActivity) getActivity()).hasDataShow(false);
                        }
                    }

                    Log.e("ids",idss);

                    if (columId.equals("0")){
                        deleteCollect(idss);
                    }else {
                        deleteHistory(idss);
                    }
                }else {
                    ToastUtil.show("还没选择!");
                }
                break;
            case R.id.onekey_delete:
                // Any current selection is dropped before asking to clear everything.
                adapter.chosedList.clear();
                MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(getActivity());
                if (!TextUtils.isEmpty(columId) && columId.equals("0")) {
                    mBuilder.title("请问您确认要清除所有的收藏内容吗？");
                } else {
                    mBuilder.title("请问您确认要清除所有的历史内容吗？");
                }

                mBuilder.titleGravity(GravityEnum.START);
                mBuilder.titleColor(Color.parseColor("#000000"));
                // With autoDismiss off, each button callback dismisses the dialog itself.
                mBuilder.autoDismiss(false);
                mBuilder.widgetColor(Color.RED);
                mBuilder.positiveText("是的");
                mBuilder.negativeText("取消");
                mBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
                mBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // On confirm, the list is emptied locally and a delete with no ids is
                        // sent. If the list is already empty, no request is sent and a toast is
                        // shown instead.
                        if (homeNews.size() > 0) {
                            homeNews.clear();
                            adapter.notifyDataSetChanged();
                            no_img.setVisibility(View.VISIBLE);
                            if(getActivity() instanceof CollectionActivity) {
                                ((CollectionActivity)getActivity()).hasDataShow(false);
                            }

                            if (columId.equals("0")) {
                                deleteCollect("");
                            } else {
                                deleteHistory("");
                            }
                        } else {
                            ToastUtil.show("还没数据!");
                        }

                        dialog.dismiss();
                    }
                });

                // A new dialog is built on every tap and kept in keyDeleteDialog.
                keyDeleteDialog = mBuilder.build();
                if (!keyDeleteDialog.isShowing()) {
                    keyDeleteDialog.show();
                }
                break;
        }
    }

    /**
     * Switches the adapter into or out of its selection mode and redraws every row.
     */
    public void showEditor(boolean show) {
        if (show) {
            adapter.setShowState(true);
        } else {
            adapter.setShowState(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Ids of the currently checked rows, rebuilt from scratch on every checkbox change and read by
     * the delete button.
     */
    private List<String> ids = new ArrayList<>();

    @Override
    public void CallBackSize(int size, int position, boolean checked) {
        // The row at position takes the new checked state, then all rows are rescanned. This keeps
        // ids in step with the rows' flags instead of adding or removing single entries.
        ids.clear();
        ((Rows) homeNews.get(position)).setCheckCollection(checked);
        for (int i = 0; i <homeNews.size();i++){
            Rows rows = (Rows) homeNews.get(i);
            if (rows.isCheckCollection()){
                if (columId.equals("0")){
                    // Checked rows with an empty id are skipped, so the count can be lower than
                    // the number of checked rows. For example, three checked rows where one has an
                    // empty seeId give a count of 2.
                    if (!StringUtils.isEmpty(rows.getId())){
                        ids.add(rows.getId());
                    }
                }else {
                    if (! StringUtils.isEmpty(rows.getSeeId())){
                        ids.add(rows.getSeeId());
                    }
                }
            }
        }

        // The label shows the selection count in red while anything is selected, and returns to
        // the plain hint-colored label when nothing is.
        if (ids.size()>0){
            delete.setText("删除("+ids.size()+")");
            delete.setTextColor(getResources().getColor(R.color.red));
        }else {
            delete.setText("删除");
            delete.setTextColor(getResources().getColor(R.color.textHint));
        }
    }

    /**
     * Optional listener, told by loadNews whether each collection page came back empty.
     */
    CollectInterface collectInterface;

    public void setCollectInterface(CollectInterface collectInterface){
        this.collectInterface = collectInterface;
    }

    public interface CollectInterface{
        void isNull(boolean isNull);
    }
}
