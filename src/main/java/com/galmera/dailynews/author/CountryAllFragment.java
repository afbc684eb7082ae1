/*
 * Shows one of three paged, pull-to-refresh feeds for a single user's page, chosen by the fragment
 * arguments: the author's posts, a "好人好事" list with a ranking header, or a list of
 * CountryAllEntity rows. onCreate reads the arguments and builds the HTTP proxy, presenter and
 * comment bottom dialog; onViewCreated wires the adapter, header views and click handlers, then
 * loadData(1) sends the request to one loader. Each loader callback rewrites item types, clears or
 * appends to the shared homeNews list, ends the refresh and drops the progress header. Click
 * handlers branch on whether an item is a Rows or a CountryAllEntity.Rows. Commenting is split
 * into two calls: showBottomDialog or showBottomDialog2 records the target row and
 * commentListType, and checkComment later reads them when the release button is pressed.
 */
package com.galmera.dailynews.author;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.like.BitmapProvider;
import com.ellalin.widget.like.SuperLikeLayout;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.CountryAdapter;
import com.galmera.dailynews.author.entity.CountryAllEntity;
import com.galmera.dailynews.author.entity.commentsEntity;
import com.galmera.dailynews.author.entity.goodRankEntity;
import com.galmera.dailynews.content.ForwardDetailActivity;
import com.galmera.dailynews.content.NewDetailActivity;
import com.galmera.dailynews.dialog.LadingDialog;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.question.AnswerQuesActivity;
import com.galmera.dailynews.question.QuestionDetailActivity;
import com.galmera.dailynews.ui.ydmain.BizListFragment;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.ContentBehavior;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.video.NewsPlayerActivity;
import com.galmera.dailynews.view.RecycleViewDivider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CountryAllFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CountryAllFragment extends BizListFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Carries the column id; onCreate copies it into both mParam2 and columId, which is compared
     * against literal column names to pick the divider height, the header and the loader.
     */
    private static final String ARG_PARAM2 = "param2";//用于区分栏目
    /**
     * Carries the id of the user whose page is shown; stored as createById and sent with every
     * list, rank and withdraw request.
     */
    private static final String ARG_PARAM3 = "param3";//获取每个用户主页数据
    private static final String ARG_PARAM4 = "param4";//标识身份，与端上一致
    private static final String ARG_PARAM5 = "param5";
    private static final String ARG_PARAM6 = "param6";
    private String mParam1;
    private String mParam2;

    /**
     * Pull-to-refresh wrapper around the RecyclerView; its pull-down and pull-up callbacks come
     * back to this fragment, which is registered as the refresh listener.
     */
    private PullToRefreshRecyclerView recyclerView;
    private CountryAdapter adapter;
    /**
     * Backing list shared with the adapter by reference; the loaders mutate it in place and then
     * notify, so it is never reassigned after onCreate.
     */
    private List<HomeMultiItemEntity> homeNews;
    private String columName;
    private String columId;
    /**
     * Last page that was requested; each loader sets it to its pageIndex on success, and
     * onPullUpToRefresh advances it by one before asking for the next page.
     */
    private int pageCount = 1;
    /**
     * Total reported by the server for the current feed; onPullUpToRefresh stops paging once
     * pageCount reaches it.
     */
    private int pageTotal;
    /**
     * Header shown while the first page loads; removed by every loader callback and by both
     * refresh handlers.
     */
    private View progress_view;
    private FloatingActionButton btn_add;

    /**
     * Ranking header, inflated only for the "好人好事" column and filled in by loadGoodRank.
     */
    private View goodView;
    public static final String TAG = "CountryAllFragment";
    private CommonPresenter commonPresenter;
    private HttpProxy httpProxy;
    private View bottom_bar_editable_ex;
    private BottomDialog bottomDialog;
    private EditText bottom_bar_edit_text;
    private TextView btn_release;
    /**
     * Target row for a type 1 comment; set by showBottomDialog and read by checkComment.
     */
    private com.galmera.dailynews.author.entity.CountryAllEntity.Rows pingLunRow;
    /**
     * Target row for a type 2 comment; set by showBottomDialog2 and read by checkComment.
     */
    private Rows pingLunRow2;
    /**
     * Selects which of the two pending-comment rows checkComment uses: 1 means pingLunRow, 2 means
     * pingLunRow2.
     */
    private int commentListType = 1;
    private String createById;
    private String identifyInfo;
    private String userName;
    private MaterialDialog clearDlg;
    /**
     * Progress dialog shown while a withdraw request is running; replaced by initPopDialog and
     * closed by cancleDialog.
     */
    protected LadingDialog ladingDialog;
    /**
     * Host callback, set only when the attaching context implements the interface and cleared on
     * detach.
     */
    private OnFragmentInteractionListener mListener;
    protected BitmapProvider.Provider superLikeProvider;
    SuperLikeLayout super_like_layout_comment;

    public CountryAllFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CountryAllFragment.
     */
    public static CountryAllFragment newInstance(String param1, String param2, String param3, String param4, int param5, String param6) {
        // Every value goes into the Bundle as a string, so the int param5 is converted first, for
        // example 3 becomes "3".
        CountryAllFragment fragment = new CountryAllFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5, String.valueOf(param5));
        args.putString(ARG_PARAM6, param6);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // columId and columName are read with equals() in onViewCreated and loadData, so the
        // fragment must be created with arguments, for example through newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // The same argument feeds two fields, and columName mirrors mParam1; loadData tests
            // columName first and columId second.
            columId = getArguments().getString(ARG_PARAM2);
            columName = getArguments().getString(ARG_PARAM1);
            createById = getArguments().getString(ARG_PARAM3);
            identifyInfo = getArguments().getString(ARG_PARAM4);
            userName = getArguments().getString(ARG_PARAM6);
        }
        httpProxy = new HttpProxy();
        homeNews = new ArrayList<HomeMultiItemEntity>();
        commonPresenter = new CommonPresenter(getActivity());
        // Building the bottom dialog here means it already exists when the click handlers wired in
        // onViewCreated open it.
        initDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_country_all, container, false);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super_like_layout_comment = view.findViewById(R.id.super_like_layout_comment);
        // initLike calls setProvider on super_like_layout_comment, so the view has to be looked up
        // on the line above first.
        initLike();
        btn_add = view.findViewById(R.id.btn_add);
        recyclerView = view.findViewById(R.id.recycle_view);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        // The "全部" column gets a divider of height 1; every other column gets 14. Both use the
        // same line color.
        if (columId.equals("全部")) {
            recyclerView.getRefreshableView().addItemDecoration(new RecycleViewDivider(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.color_r_line)));
        } else {
            recyclerView.getRefreshableView().addItemDecoration(new RecycleViewDivider(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, 14, getResources().getColor(R.color.color_r_line)));
        }
        // The adapter wraps homeNews directly, so the loaders only have to notify it after
        // changing the list.
        adapter = new CountryAdapter(homeNews);
        adapter.setActivity(getActivity());
        adapter.setUserId(createById, userName);
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setDividerPadding(0);

        //添加头部加载进度条
        progress_view = LayoutInflater.from(getActivity()).inflate(R.layout.head_progress_view, null);
        // Placed at header index 0 so the ranking header added below comes after it.
        adapter.addHeaderView(progress_view, 0, 0);

        // Only the "好人好事" column shows the add button and the ranking header, which loadGoodRank
        // fills.
        if (columId.equals("好人好事")) {
            btn_add.setVisibility(View.VISIBLE);
            goodView = LayoutInflater.from(getActivity()).inflate(R.layout.item_country_good, null);
            adapter.addHeaderView(goodView);
        }
        // Starts the first page. The loader that runs depends on columName and columId, as routed
        // in loadData.
        loadData(1);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Author and good-deed feeds hold Rows, and the union feed holds
                // CountryAllEntity.Rows, so the handler dispatches on the runtime type.
                if (adapter.getItem(position) instanceof Rows) {
                    Rows row = (Rows) adapter.getItem(position);
                    if (row != null) {
                        if (columId.equals("好人好事")) {
                            UiNavigateUtil.startCountryNewDetailActivity(getActivity(), row.getId(), "1");
                        } else {
                            // Routes on the fileType values written by loadAuthorList: 6001–6004
                            // open the forwarded item (only when it has a relay id), 26 opens the
                            // video player, 3001–3101 open question detail, and everything else
                            // opens news detail. For example, a server fileType of 3 was rewritten
                            // to 26, so it opens the player.
                            if (row.getFileType() > 6000 && row.getFileType() < 6005) {
                                if (row.getContentRelay() != null && !StringUtil.isEmpty(row.getContentRelay().getId())) {
                                    ForwardDetailActivity.getInstance(getActivity(),  0,""+row.getContentRelay().getId());
                                }
                            } else {
                                if (row.getFileType() == 26) {
                                    Intent intent = new Intent(getActivity(), NewsPlayerActivity.class);
                                    intent.putExtra("ID", row.getId());
                                    startActivity(intent);
                                } else if (row.getFileType() >= 3001 && row.getFileType() < 3102) {
                                    QuestionDetailActivity.getInstance(getActivity(), row.getId());
                                } else {
                                    Intent intent = new Intent(getActivity(), NewDetailActivity.class);
                                    intent.putExtra("FROM", "");
                                    intent.putExtra("ID", row.getId());
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                } else if (adapter.getItem(position) instanceof CountryAllEntity.Rows) {
                    CountryAllEntity.Rows row = (CountryAllEntity.Rows) adapter.getItem(position);
                    if (row != null) {
                        // Type "2" opens the activity detail screen; any other type is passed
                        // through to the news detail screen.
                        if (row.getType().equals("2")) {
                            UiNavigateUtil.startCountryActDetailActivity(getActivity(), row.getId());
                        } else {
                            UiNavigateUtil.startCountryNewDetailActivity(getActivity(), row.getId(), row.getType());
                        }
                    }
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks dispatch on the same two row types as item clicks, then on the id
                // of the tapped child view.
                if (adapter.getItem(position) instanceof Rows) {
                    Rows row = (Rows) adapter.getItem(position);
                    switch (view.getId()) {
                        case R.id.mBodyInfo:
                        case R.id.mContentData:
                            // 6003 goes straight to question detail; every other type is left to
                            // UiNavigateUtil to route.
                            if (row.getFileType() == 6003) {
                                QuestionDetailActivity.getInstance(getActivity(), row.getId());
                            } else {
                                UiNavigateUtil.startDetailActivity(getActivity(), row, "");
                            }
                            break;
                        case R.id.text_zhuanfa: //文章转发
                        case R.id.mFollow:
                            // Only published rows can be shared. The share image is the row's
                            // title image, or the data source icon when there is none, and the
                            // share link is built from the row id and the current user id.
                            if(row.getIsPublish() == 1){
                                if (StringUtils.isEmpty(row.getTitleFilePath())){
                                    commonPresenter.initSharedDlg(
                                            getActivity(),
                                            row.getId(),
                                            "1",
                                            row.getTitle(),
                                            row.getTitle(),
                                            row.getDataSourceIcon(),
                                            String.format("http://share.example/hotnews/code/details.html?id=%s&userId=%s", row.getId(), LoginKeyUtil.getBizUserId())
                                    );
                                }else {
                                    commonPresenter.initSharedDlg(
                                            getActivity(),
                                            row.getId(),
                                            "1",
                                            row.getTitle(),
                                            row.getTitle(),
                                            row.getTitleFilePath(),
                                            String.format("http://share.example/hotnews/code/details.html?id=%s&userId=%s", row.getId(), LoginKeyUtil.getBizUserId())
                                    );
                                }
                                commonPresenter.showShareLocal(row);
                            }else {
                                ToastUtil.show("抱歉，该文章不支持转发");
                            }
                            break;
                        case R.id.text_dianzan:
                        case R.id.mAgree:
                            // The like toggle updates the screen right away, before any reply. A
                            // label ending in "点赞" means no count yet and becomes "1"; otherwise
                            // the number is parsed and raised, for example "5" becomes "6".
                            // Unliking turns "1" back into "点赞" and otherwise lowers it, for
                            // example "5" becomes "4".
                            final TextView tv = (TextView) view;
                            anaimateZan(view);
                            // Video rows (item type 26) are liked with type "2"; all other rows
                            // use "1".
                            String type="1";
                            if (row.getItemType()==26){
                               type="2";
                            }
                            // The same presenter call is made whether liking or unliking; the
                            // local state below is what flips.
                            commonPresenter.clickZan(row.getId(),type);
                            // An isAgreeByMe value of 1 means liked. Unliking stores 2, and the
                            // counter in ContentBehavior is kept in step with the label.
                            if(row.getIsAgreeByMe() != 1){
                                Drawable drawableLeft = getResources().getDrawable(R.mipmap.dianzan_red);
                                tv.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                                tv.setText(tv.getText().toString().endsWith("点赞") ? "1" : "" + (Integer.valueOf(tv.getText().toString()) + 1));
                                row.setIsAgreeByMe(1);
                                row.getContentBehavior().setAgreeWithCount(row.getContentBehavior().getAgreeWithCount()+1);
                            }else {
                                Drawable drawableLeftRed = getResources().getDrawable(R.mipmap.dianzan);
                                tv.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
                                tv.setText(tv.getText().toString().endsWith("1") ? "点赞" : "" + (Integer.valueOf(tv.getText().toString()) - 1));
                                row.setIsAgreeByMe(2);
                                row.getContentBehavior().setAgreeWithCount(row.getContentBehavior().getAgreeWithCount()-1);
                            }
                            break;
                        // Opens the comment box in type 2 mode against this Rows item.
                        case R.id.text_pinglun:
                            showBottomDialog2("添加评论", row);
                            break;
                        // Opens the forwarded item with mode 1, where the item-click path uses 0.
                        // Nothing happens when the row has no relay id.
                        case R.id.mComment:
                            if (row.getContentRelay() != null && !StringUtil.isEmpty(row.getContentRelay().getId())) {
                                ForwardDetailActivity.getInstance(getActivity(),  1,""+row.getContentRelay().getId());
                            }
                            break;
                        // Offers a withdraw popup; the adapter position is passed along so a
                        // successful withdraw can remove the row.
                        case R.id.img_close:
                            showDeleteUser(view, row, position);
                            break;
                        // Answering needs a logged-in user and a published row; each failed check
                        // shows its own prompt.
                        case R.id.rl_answer:
                            if (!LoginKeyUtil.isLogin()) {
                                UiNavigateUtil.toastLoginActivity(getActivity());
                            } else {
                                if(row.getIsPublish() == 1){
                                    AnswerQuesActivity.getInstance(getActivity(), row.getId());
                                }else {
                                    ToastUtil.show("抱歉，该文章不支持回答");
                                }
                            }
                            break;
                    }
                } else if (adapter.getItem(position) instanceof CountryAllEntity.Rows) {
                    CountryAllEntity.Rows row = (CountryAllEntity.Rows) adapter.getItem(position);
                    if(row != null ){
                        switch (view.getId()){
                            case R.id.text_zhuanfa:
                                if (StringUtils.isEmpty(row.getTitlefilepath())){
                                    commonPresenter.initSharedDlg(
                                            getActivity(),
                                            row.getId(),
                                            "1",
                                            row.getTitle(),
                                            row.getTitle(),
                                            row.getHeadImgUrl(),
                                            String.format("http://media.example:8360/a/hFiveInfo/toNewsdetailJsp?id=%s&index=%s&share=%s", row.getId(),"1", "1")
                                    );
                                } else {
                                    commonPresenter.initSharedDlg(
                                            getActivity(),
                                            row.getId(),
                                            "1",
                                            row.getTitle(),
                                            row.getTitle(),
                                            row.getTitlefilepath(),
                                            String.format("http://media.example:8360/a/hFiveInfo/toNewsdetailJsp?id=%s&index=%s&share=%s", row.getId(), "1", "1")
                                    );
                                }
                                commonPresenter.showShareLocal(row);
                                break;
                            case R.id.text_dianzan:
                                // A hasLiked value of 1 means liked. The local count and flag
                                // change and the whole list is redrawn before the like or unlike
                                // request is sent.
                                if(row.getHasLiked() != 1){
                                    row.setLikeNo(row.getLikeNo()+1);
                                    row.setHasLiked(1);
                                    adapter.notifyDataSetChanged();
                                    commonPresenter.countryclickZan(row.getId(),null);
                                }else {
                                    row.setLikeNo(row.getLikeNo()-1);
                                    row.setHasLiked(0);
                                    adapter.notifyDataSetChanged();
                                    commonPresenter.countryclickUnZan(row.getId());
                                }
                                break;
                            case R.id.text_pinglun:
                                // Opens the comment box in type 1 mode against this
                                // CountryAllEntity row.
                                showBottomDialog("添加评论", row);
                                break;
                            case R.id.img_close:
                                showDeleteUser1(view, row, position);
                                break;
                        }
                    }
                }
            }
        });
        // The button is made visible only in the "好人好事" column and opens the add screen for the
        // page owner's id.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startAddGoodActivity(getActivity(),  createById);
            }
        });
    }

    /**
     * 弹出删除
     */
    private void showDeleteUser(View image_right, Rows row, int position) {
        // Builds a full-screen, focusable popup. Tapping the backdrop view or cancel closes it;
        // revoke shows the loading dialog, sends the withdraw and closes it.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_delete_user_essay, null);
        // 参数2,3：指明popupwindow的宽度和高度
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置弹窗内容view
        mPopWindow.setContentView(contentView);

        View view = contentView.findViewById(R.id.view);
        TextView tv_revoke = contentView.findViewById(R.id.tv_revoke);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        tv_revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopDialog("撤稿中");
                deleteUserData(row.getId(), position);
                mPopWindow.dismiss();
            }
        });
        // The anchor view only supplies the window token; the popup is pinned to the bottom of the
        // window.
        mPopWindow.showAtLocation(image_right, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same popup as showDeleteUser for CountryAllEntity rows; the withdraw request is identical,
     * using the row id and adapter position.
     */
    private void showDeleteUser1(View image_right, com.galmera.dailynews.author.entity.CountryAllEntity.Rows row, int position) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_delete_user_essay, null);
        // 参数2,3：指明popupwindow的宽度和高度
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置弹窗内容view
        mPopWindow.setContentView(contentView);

        View view = contentView.findViewById(R.id.view);
        TextView tv_revoke = contentView.findViewById(R.id.tv_revoke);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        tv_revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopDialog("撤稿中");
                deleteUserData(row.getId(), position);
                mPopWindow.dismiss();
            }
        });
        mPopWindow.showAtLocation(image_right, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 删除用户数据
     */
    private void deleteUserData(String ids, final int position) {

        // The withdraw request carries the page owner's id and the id of the item to remove.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", createById);
        params.put("ids", ids);

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {

                // The loading dialog from initPopDialog is closed first, so it goes away whether
                // or not the JSON parses.
                cancleDialog();
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String status = jsonObject.getString("status");
                    jsonObject.optJSONArray("data");
                    // status is compared as a string. Only "200" removes the row at the captured
                    // position; any other status leaves the list and shows nothing.
                    if ("200".equals(status)) {
                        adapter.remove(position);
                        adapter.notifyDataSetChanged();
                        ToastUtil.show("撤稿成功");
                        // When the adapter reports zero items after the removal, the host is asked
                        // to refresh the user's data.
                        int count = adapter.getItemCount();
                        if (count == 0) {
                            mListener.updateUserData();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                // The server message is shown as a toast, and the list is left as it was.
                cancleDialog();
                ToastUtil.show(s);
            }
        };
        httpProxy.deleteUserData(params, callback);
    }


    /**
     * Resets the text and records the target row and type 1 before showing. The hint changes only
     * for a non-default label, and the keyboard is requested 50 ms later so the dialog's view is
     * on screen first.
     */
    public void showBottomDialog(String hint, com.galmera.dailynews.author.entity.CountryAllEntity.Rows row) {
        commentListType = 1;
        this.pingLunRow = row;
        bottomDialog.show();
        bottom_bar_edit_text.setText("");
        if (!"添加评论".equals(hint)) {
            bottom_bar_edit_text.setHint(hint + " ");
        }
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    /**
     * Same as showBottomDialog but records a Rows target and type 2, which sends checkComment down
     * the news and video branch.
     */
    public void showBottomDialog2(String hint, Rows row) {
        commentListType = 2;
        this.pingLunRow2 = row;
        bottomDialog.show();
        bottom_bar_edit_text.setText("");
        if (!"添加评论".equals(hint)) {
            bottom_bar_edit_text.setHint(hint + " ");
        }
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    /**
     * The null guard builds the bottom dialog and its views only once. The release button triggers
     * checkComment, and dismissing the dialog closes the keyboard.
     */
    private void initDialog() {
        if (bottomDialog == null) {
            bottom_bar_editable_ex = LayoutInflater.from(getActivity()).inflate(R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(getActivity(), true);
            bottomDialog.setContentView(bottom_bar_editable_ex);
            bottom_bar_edit_text = bottom_bar_editable_ex.findViewById(R.id.edit_text);
            btn_release = bottom_bar_editable_ex.findViewById(R.id.btn_release);
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkComment();
                }
            });
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TDevice.closeKeyboard(bottom_bar_edit_text);
                }
            });
        }
    }

    /**
     * The checks run in order: the user must be logged in, then have a user name that is neither
     * empty nor the text "null", then have typed something. Each failure shows a toast, and the
     * first two also open the screen that fixes the problem.
     */
    private void checkComment() {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(getActivity());
        } else if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(getActivity());
        } else {
            if (bottom_bar_edit_text != null) {
                String commentContent = bottom_bar_edit_text.getText().toString();
                if (TextUtils.isEmpty(commentContent)) {
                    ToastUtil.show("评论点什么呢？");
                } else {
                    // For type 1, a local comment built from the logged-in user is placed at index
                    // 0 of the row's comments and drawn before the request is sent. The dialog
                    // closes only in the success callback, so the typed text stays if the request
                    // fails.
                    if (commentListType == 1) {
                        commentsEntity row = new commentsEntity();
                        row.setUserName(LoginKeyUtil.getBizUserName());
                        row.setHeadImgUrl(LoginKeyUtil.getUserPhoto());
                        row.setUserId(LoginKeyUtil.getBizUserId());
                        row.setContent(commentContent);

                        pingLunRow.getComments().add(0, row);
                        adapter.notifyDataSetChanged();

                        commonPresenter.sendCountryComment(pingLunRow.getId(), commentContent, new HttpResponeInterface() {
                            @Override
                            public void success() {
                                dismissBottomDialog();
                            }
                        });
                    } else if (commentListType == 2) {
                        // A type 2 comment with no target row returns without a message, leaving
                        // the dialog open.
                        if (pingLunRow2 == null) {
                            return;
                        }

                        String contentType;
                        // Item type 26 is reported as video content; every other type is reported
                        // as news.
                        if (pingLunRow2.getItemType() == 26) {
                            contentType = "视频";
                        } else {
                            contentType = "新闻";
                        }

                        // Only the comment counter is raised locally; the comment text is not
                        // added to the row.
                        ContentBehavior contentBehavior = pingLunRow2.getContentBehavior();
                        if (contentBehavior != null) {
                            contentBehavior.setCommentCount(contentBehavior.getCommentCount() + 1);
                        }
                        adapter.notifyDataSetChanged();

                        commonPresenter.sendComment(pingLunRow2.getId(), commentContent, "", new HttpResponeInterface() {
                            @Override
                            public void success() {
                                dismissBottomDialog();
                            }
                        });
                        // The report is sent right after the request starts, without waiting for
                        // its result.
                        ReportActionUtils.reportNewDetail(null, contentType, pingLunRow2.getId(), "评论", commentContent);
                    }
                }
            }
        }
    }

    /**
     * Closes the keyboard as well as the dialog; the dismiss listener also closes it.
     */
    public void dismissBottomDialog() {
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }

    /**
     * columName "作者" is tested first, then columId "好人好事", and everything else goes to the union
     * list. In the good-deed column the ranking header is reloaded on every page request,
     * including pull-up pages.
     */
    private void loadData(int pageIndex) {
        if (columName.equals("作者")) {
            loadAuthorList(pageIndex);
        } else if (columId.equals("好人好事")) {
            loadGoodRank(goodView);
            loadGoodData(pageIndex);
        } else {
            loadUnionList(pageIndex);
        }
    }

    /**
     * 查询好人排行榜
     */
    private void loadGoodRank(View goodView) {
        // Fills up to three podium slots from the rank list in order, so a list of two entries
        // fills slots 1 and 2 and leaves slot 3 as it was. Also shows the owner's praise total and
        // overall rank. A response with no data changes nothing.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", createById);

        ResponsJsonObjectData<goodRankEntity> callback = new ResponsJsonObjectData<goodRankEntity>() {
            @Override
            public void success(goodRankEntity rootNew) {
                if (rootNew.getData() != null) {
                    List<goodRankEntity.goodRank> tmp = rootNew.getData().getRankList();
                    CircleImageView icon_head1 = goodView.findViewById(R.id.icon_head1);
                    CircleImageView icon_head2 = goodView.findViewById(R.id.icon_head2);
                    CircleImageView icon_head3 = goodView.findViewById(R.id.icon_head3);
                    TextView txt_no1name = goodView.findViewById(R.id.txt_no1name);
                    TextView txt_no2name = goodView.findViewById(R.id.txt_no2name);
                    TextView txt_no3name = goodView.findViewById(R.id.txt_no3name);
                    TextView txt_by1 = goodView.findViewById(R.id.txt_by1);
                    TextView txt_by2 = goodView.findViewById(R.id.txt_by2);
                    TextView txt_by3 = goodView.findViewById(R.id.txt_by3);
                    // The same image is used as placeholder and as error image for all three
                    // avatars.
                    RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ahg).error(R.mipmap.ahg);
                    if (tmp.size() > 0) {
                        Glide.with(icon_head1.getContext()).load(tmp.get(0).getHeadImgUrl()).apply(requestOptions).into(icon_head1);
                        txt_no1name.setText(tmp.get(0).getName());
                        txt_by1.setText("被表扬" + tmp.get(0).getTotal() + "次");
                    }
                    if (tmp.size() > 1) {
                        Glide.with(icon_head2.getContext()).load(tmp.get(1).getHeadImgUrl()).apply(requestOptions).into(icon_head2);
                        txt_no2name.setText(tmp.get(1).getName());
                        txt_by2.setText("被表扬" + tmp.get(1).getTotal() + "次");
                    }
                    if (tmp.size() > 2) {
                        Glide.with(icon_head3.getContext()).load(tmp.get(2).getHeadImgUrl()).apply(requestOptions).into(icon_head3);
                        txt_no3name.setText(tmp.get(2).getName());
                        txt_by3.setText("被表扬" + tmp.get(2).getTotal() + "次");
                    }
                    //在这个用户id下被点赞的总次数
                    TextView txt_bynum = goodView.findViewById(R.id.txt_bynum);
                    //当前用户好人好事总排名
                    TextView txt_pmnum = goodView.findViewById(R.id.txt_pmnum);
                    txt_bynum.setText("" + rootNew.getData().getMyTotal());
                    txt_pmnum.setText("" + rootNew.getData().getMyRank());
                }
            }

            @Override
            public void failure(String s) {
                // A failed rank request ends the pull-to-refresh but leaves the header contents
                // untouched.
                recyclerView.onRefreshComplete();
            }
        };
        httpProxy.getCountryGoodRank(params, callback);
    }

    /**
     * 正常加载列表数据
     */
    private void loadGoodData(int pageIndex) {
        // Requests one page of good-deed rows for the page owner, keyed as pageNo.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageNo", "" + pageIndex);
        params.put("userId", createById);
        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew rootNew) {
                // getData() is read without a null check here, unlike in loadUnionList.
                List<Rows> tmp = rootNew.getData().getRows();
                //同一使用图片文章
                if (tmp != null) {
                    for (Rows r : tmp) {
                        // File types 0 and 2 are both stored as 2, so both show the same
                        // picture-article layout; other types are kept.
                        if (r.getFileType() == 0 || r.getFileType() == 2) {
                            r.setFileType(2);
                        }
                    }
                }

                // The paging fields are updated even when rows is null, and page 1 empties the
                // list before the new rows are appended.
                pageCount = pageIndex;
                pageTotal = rootNew.getData().getTotal();

                if (pageIndex == 1) {
                    homeNews.clear();
                }
                if (tmp != null) {
                    homeNews.addAll(tmp);
                }
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
                adapter.removeHeaderView(progress_view);
            }

            @Override
            public void failure(String s) {
                recyclerView.onRefreshComplete();
                adapter.removeHeaderView(progress_view);
            }

            // This override and the ones below only delegate to the base class. Ending the refresh
            // and removing the header happen in success and failure(String).
            @Override
            public void failure(int code, String s) {
                super.failure(code, s);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
            }

            @Override
            public void errorResponsDataTwo(int errorCode, String json) {
                super.errorResponsDataTwo(errorCode, json);
            }

            @Override
            public void errorResponsData(int errorCode, String error) {
                super.errorResponsData(errorCode, error);
            }
        };

        httpProxy.getCountryGoodList(params, callback);
    }

    /**
     * 正常加载列表数据
     */
    private void loadUnionList( int pageIndex) {
        // Requests one page of CountryAllEntity rows for the page owner, keyed as pageNo.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageNo", "" + pageIndex);
        params.put("userId", createById);
        ResponsJsonObjectData<CountryAllEntity> callback = new ResponsJsonObjectData<CountryAllEntity>() {
            @Override
            public void success(CountryAllEntity rootNew) {
                // A response without data leaves the list and the paging fields untouched.
                if(rootNew.getData() != null){
                    List<CountryAllEntity.Rows> tmp = rootNew.getData().getRows();
                    //同一使用图片文章
                    if (tmp != null) {
                        for (CountryAllEntity.Rows r : tmp) {
                            // A fileType of "1" becomes item type 15 and anything else becomes 14,
                            // which sets the item type the adapter sees for each row.
                            if (r.getFileType().equals("1")) {
                                r.setItemType(15);
                            } else {
                                r.setItemType(14);
                            }
                        }
                    }

                    pageCount = pageIndex;
                    pageTotal = rootNew.getData().getTotal();

                    if (pageIndex == 1) {
                        homeNews.clear();
                    }
                    if (tmp != null) {
                        homeNews.addAll(tmp);
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.onRefreshComplete();
                    adapter.removeHeaderView(progress_view);
                }
            }

            @Override
            public void failure(String s) {
                recyclerView.onRefreshComplete();
                adapter.removeHeaderView(progress_view);
            }

            // These overrides add nothing beyond the base class behaviour.
            @Override
            public void failure(int code, String s) {
                super.failure(code, s);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
            }

            @Override
            public void errorResponsDataTwo(int errorCode, String json) {
                super.errorResponsDataTwo(errorCode, json);
            }

            @Override
            public void errorResponsData(int errorCode, String error) {
                super.errorResponsData(errorCode, error);
            }
        };

        httpProxy.getCountryUnionList(params, callback);
    }

    private void loadAuthorList(int pageIndex) {
        // The column filter is left out for "作者全部", so all of the author's columns are returned.
        // This API pages with "page", not "pageNo", and also sends the viewing user's id alongside
        // the author's createById.
        HashMap<String, String> params = new HashMap<String, String>();
        if (!columId.equals("作者全部")) {
            params.put("columnId", columId);
        }
        params.put("page", "" + pageIndex);
        params.put("createById", createById);
        params.put("userId", LoginKeyUtil.getBizUserId());

        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew rootNew) {
                List<Rows> tmp = rootNew.getData().getRows();
                pageCount = pageIndex;
                pageTotal = rootNew.getData().getTotal();

                // Page 1 clears the shared list before the rewrite and append below.
                if (pageIndex == 1) {
                    homeNews.clear();
                }
                //同一使用图片文章
                for (Rows row : tmp) {
                    // Rewrites the server fileType into display types. 6001–6004 stay as they are,
                    // and 3 becomes 26 (video). In 3001–3101, a parentContentId of "0" gives 3003;
                    // otherwise no title image gives 3004, three or more comma-separated images
                    // give 3006, and one or two give 3005. Any other type gives 24 for no image,
                    // 25 for three or more, and 23 for one or two. For example,
                    // "a.jpg,b.jpg,c.jpg" splits into 3 and gives 25.
                    if (row.getFileType() > 6000 && row.getFileType() < 6005) {
                        row.setFileType(row.getFileType());
                    } else if (row.getFileType() == 3) {
                        row.setFileType(26);
                    } else if (row.getFileType() > 3000 && row.getFileType() < 3102) {
                        if (row.getParentContentId().equals("0")) {
                            row.setFileType(3003);
                        } else {
                            if (TextUtils.isEmpty(row.getTitleFilePath())) {
                                row.setFileType(3004);
                            } else {
                                String[] urls = row.getTitleFilePath().split(",");
                                int len = urls.length;
                                if (len >= 3) {
                                    row.setFileType(3006);
                                } else {
                                    row.setFileType(3005);
                                }
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(row.getTitleFilePath())) {
                            row.setFileType(24);
                        } else {
                            String[] urls = row.getTitleFilePath().split(",");
                            int len = urls.length;
                            if (len >= 3) {
                                row.setFileType(25);
                            } else {
                                row.setFileType(23);
                            }
                        }
                    }
                }
                // Appended after the type rewrite, so the click handlers' fileType ranges see the
                // rewritten values.
                homeNews.addAll(tmp);
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
                adapter.removeHeaderView(progress_view);
            }

            @Override
            public void failure(String s) {
                // On failure the list keeps its current rows; only the refresh and header state
                // are reset.
                recyclerView.onRefreshComplete();
                adapter.removeHeaderView(progress_view);
            }

            // These overrides add nothing beyond the base class behaviour.
            @Override
            public void failure(int code, String s) {
                super.failure(code, s);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
            }

            @Override
            public void errorResponsDataTwo(int errorCode, String json) {
                super.errorResponsDataTwo(errorCode, json);
            }

            @Override
            public void errorResponsData(int errorCode, String error) {
                super.errorResponsData(errorCode, error);
            }
        };

        httpProxy.loadAuthorList(params, callback);
    }

    /**
     * Pull-down always reloads page 1 unless the device is offline, in which case it only ends the
     * refresh with a toast.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        adapter.removeHeaderView(progress_view);
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
        } else {
            loadData(1);
        }
    }

    /**
     * Pulls the next page only while pageCount is below pageTotal. For example, pageCount 2 and
     * pageTotal 5 loads page 3, while pageCount 5 shows the no-more-data toast. The offline check
     * comes first.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        adapter.removeHeaderView(progress_view);
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
        } else if (pageCount >= pageTotal) {
            ToastUtil.show("暂无更多新闻数据");
            recyclerView.onRefreshComplete();
        } else if (pageCount < pageTotal) {
            pageCount += 1;
            loadData(pageCount);
        }
    }

    /**
     * Forwards to the host only when a listener was attached.
     */
    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The listener is kept only when the host implements this fragment's interface; otherwise it
     * stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CountryAllFragment.OnFragmentInteractionListener) {
            mListener = (CountryAllFragment.OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Host contract: onFragmentInteraction relays URIs from onButtonPressed, and updateUserData is
     * called when a withdraw leaves the adapter empty.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
        void updateUserData();
    }

    /**
     * Gives the like-burst layout three image sets: nine emoji images, ten digit images in order 0
     * to 9, and three level-word images.
     */
    private void initLike() {
        BitmapProvider.Builder builder = new BitmapProvider.Builder(getActivity());
        builder.setDrawableArray(new int[]{R.mipmap.emoji_1, R.mipmap.emoji_2, R.mipmap.emoji_8, R.mipmap.emoji_10,
                R.mipmap.emoji_11, R.mipmap.emoji_18, R.mipmap.emoji_21, R.mipmap.emoji_24, R.mipmap.emoji_28});
        builder.setNumberDrawableArray(new int[]{R.mipmap.multi_digg_num_0, R.mipmap.multi_digg_num_1, R.mipmap.multi_digg_num_2,
                R.mipmap.multi_digg_num_3, R.mipmap.multi_digg_num_4, R.mipmap.multi_digg_num_5, R.mipmap.multi_digg_num_6,
                R.mipmap.multi_digg_num_7, R.mipmap.multi_digg_num_8, R.mipmap.multi_digg_num_9});
        builder.setLevelDrawableArray(new int[]{R.mipmap.multi_digg_word_level_1, R.mipmap.multi_digg_word_level_2, R.mipmap.multi_digg_word_level_3});
        superLikeProvider = builder.build();
        super_like_layout_comment.setProvider(superLikeProvider);
    }

    /**
     * For the mAgree view the burst starts at the view's on-screen position. For other like
     * buttons it starts at the view's offset inside its parent plus the parent's own offset, moved
     * right by half the view width so it is centred horizontally.
     */
    protected void anaimateZan(View zan) {
        if (zan.getId() == R.id.mAgree) {
            int[] location = new int[2];
            zan.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            super_like_layout_comment.launch(x, y);
        } else {
            View parent = (View) zan.getParent();
            Logger.d(TAG, "X === " + (parent.getX() + zan.getX()) + "==== Y = " + (parent.getY() + zan.getY()));
            super_like_layout_comment.launch((int) (parent.getX() + zan.getX() + zan.getWidth() * 0.5f), (int) (parent.getY() + zan.getY()));
        }
    }

    /**
     * Builds a new progress dialog on each call and replaces the stored reference. Touching
     * outside does not dismiss it; cancleDialog does.
     */
    protected void initPopDialog(String msg) {
        ladingDialog = new LadingDialog(getContext(), R.style.progress_dialog, msg);
        ladingDialog.setCanceledOnTouchOutside(false);
        ladingDialog.show();
    }

    /**
     * Safe to call when no dialog was created or it is already closed; it dismisses only a showing
     * dialog.
     */
    protected void cancleDialog() {
        if (ladingDialog != null && ladingDialog.isShowing()) {
            ladingDialog.dismiss();
        }
    }
}
