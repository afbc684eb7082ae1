/*
 * A bottom-sheet dialog that shows the comments of one news item, which arrive through its
 * fragment arguments. Users can like a comment, open a reply dialog for a comment, and post or
 * forward a new comment, with or without an image. Tapping the comment bar opens a
 * CommentPopWindow, whose sendCallBack leads to commitForwardFinal. That method uploads any image
 * first and then calls either commitForward or checkComment. checkComment adds the new comment to
 * the shared lists before the server replies, updates the title and tells the host through
 * RefreshComment. Dismissing the sheet notifies the IClose listener.
 */
package com.galmera.dailynews.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.CallUserActivity;
import com.galmera.dailynews.content.NewsDetailAdapter;
import com.galmera.dailynews.entity.BaseNullEntity;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.UploadUtil;
import com.galmera.dailynews.view.CommentPopWindow;
import com.galmera.dailynews.view.MarqueeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles taps on its own close button and comment bar, pull-to-refresh paging of the list, and
 * the send, mention and image callbacks of the comment popup.
 */
public class CommentDialog extends BottomSheetDialogFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView>,
        CommentPopWindow.CommentCallBack {

    /**
     * This fragment reads its comment list under this key, and showReplyDialog uses the same key
     * to pass one comment to ReplyDialog.
     */
    public static final String ARG_PARAM1 = "param1";
    private IClose closListenser;
    private RefreshComment refreshComment;
    private BottomDialog bottomDialog;
    private LinearLayout layout_comment;
    private View bottom_bar_editable_ex;
    private EditText bottom_bar_edit_text;
    private TextView btn_release, text_title;
    private String newId;
    private CommentPopWindow popWindow;
    private MarqueeTextView textview_comment_desc;
    private PullToRefreshRecyclerView recycler_view;
    private NewsDetailAdapter adapter;
    private HttpProxy httpProxy = new HttpProxy();
    /**
     * Holds the same entries as rows, with locally posted comments in front; checkComment uses it
     * to rebuild rows in the right order.
     */
    private List<NewDetailMultiItemEntity> comments = new ArrayList<>();
    /**
     * The list given to the adapter; it is changed in place and never replaced after the adapter
     * is built, so the adapter keeps seeing it.
     */
    private List<NewDetailMultiItemEntity> rows = new ArrayList<>();
    /**
     * Receives pages fetched by loadComments: page 1 replaces its contents and later pages are
     * appended.
     */
    private List<NewDetailMultiItemEntity> commnets = new ArrayList<>();
    /**
     * pageCount is the last page requested and pageTotal comes from the server response; pageTotal
     * is 0 until a load succeeds.
     */
    private int pageCount = 1, pageTotal;
    private ReplyDialog replyDialog;
    private ReplyDialog.IClose CloseLisener;
    private CommonPresenter commonPresenter;
    /**
     * The view is never read here and is handed back unchanged in every RefreshComment call;
     * checkComment calls the callback without a null check, so this must be set before a comment
     * is posted.
     */
    public void setRefreshComment(RefreshComment refreshComment, View view) {
        this.refreshComment = refreshComment;
        this.view = view;
    }

    View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the theme is in place before onCreateDialog builds the window.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Resizes the window when the soft keyboard opens, so the keyboard does not cover the
        // sheet.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            WindowManager w = getActivity().getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            w.getDefaultDisplay().getMetrics(outMetrics);
            int screenHeight = outMetrics.heightPixels;
            // The sheet gets three quarters of the screen height, for example 1920 * 3 / 4 = 1440
            // px; multiplying before dividing keeps integer division from truncating 3/4 to 0.
            bottomSheet.getLayoutParams().height = screenHeight * 3 / 4;
        }
        View contentView = getView();
        if (contentView != null) {
            View parent = (View) contentView.getParent();
            if (parent != null) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
                // Expanding opens the sheet at full height instead of stopping at the default peek
                // height, and the peek height is set to the content's measured height.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetBehavior.setPeekHeight(contentView.getMeasuredHeight());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_dialog_comment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //此处的arguments是activity传递过来的值，注意跟
        // getIntent().getExtras() 进行区分
        if (getArguments() != null) {
            // The cast is unchecked; without arguments, rows stays the empty list it was given
            // when declared.
            rows = (List<NewDetailMultiItemEntity>) getArguments().getSerializable(ARG_PARAM1);
            newId = getArguments().getString("newId");
        }
        commonPresenter = new CommonPresenter(getActivity());
        initDialog();
        View inflate = getView();
        layout_comment = (LinearLayout) inflate.findViewById(R.id.layout_comment);
        layout_comment.setOnClickListener(this);
        textview_comment_desc = (MarqueeTextView) inflate.findViewById(R.id.textview_comment_desc);
        textview_comment_desc.setText(CacheManager.getInstance().readNewByPageFlag("commentTips"));
        recycler_view = (PullToRefreshRecyclerView) inflate.findViewById(R.id.recycler_view);
        recycler_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setMode(PullToRefreshBase.Mode.BOTH);
        comments.clear();
        // comments shares the same entry objects as rows, so rows.removeAll(comments) in
        // checkComment can find them by equality.
        comments.addAll(rows);
        adapter = new NewsDetailAdapter(rows);
        adapter.setActivity(getActivity());
        recycler_view.getRefreshableView().setAdapter(adapter);
        recycler_view.setScrollingWhileRefreshingEnabled(true);
        // This replaces the BOTH mode set above, so the list starts with pull gestures turned off.
        recycler_view.setMode(PullToRefreshBase.Mode.DISABLED);
        recycler_view.setOnRefreshListener(this);
        inflate.findViewById(R.id.image_close).setOnClickListener(this);
        text_title = (TextView) inflate.findViewById(R.id.text_title);
        if (rows != null)
            text_title.setText(rows.size() + "条评论");
        // Only comment rows respond to a tap; other item types in the multi-type list do nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object o = adapter.getItem(position);
                if (o instanceof NewComents.Rows) {
                    NewComents.Rows comments = (NewComents.Rows) o;
                    showReplyDialog(comments, adapter);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Object o = adapter.getItem(position);
                int id = view.getId();
                if (o instanceof NewComents.Rows) {
                    NewComents.Rows comments = (NewComents.Rows) o;
                    if (id == R.id.like_click) {
                        if (!LoginKeyUtil.isLogin()) {
                            UiNavigateUtil.toastLoginActivity(getActivity());
                        } else {
                            // Toggles between 1 (liked by me) and 2. Starting from 2, the value
                            // becomes 1, the count rises by one and the server is told 1. The list
                            // is updated at once and does not wait for the server's reply.
                            comments.setIsAgreeByme(comments.getIsAgreeByme() == 1 ? 2 : 1);
                            commonPresenter.zanAndcai(newId, comments.getIsAgreeByme(), comments.getId());
                            if (comments.getIsAgreeByme() == 1)
                                comments.setAgreeWithCount(comments.getAgreeWithCount() + 1);
                            else
                                comments.setAgreeWithCount(comments.getAgreeWithCount() - 1);
                            // The position passed in does not include header views, but
                            // notifyItemChanged needs the RecyclerView position, so the header
                            // count is added.
                            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                        }
                    }
                }
            }
        });
    }

    /**
     * On both success and failure, onRefreshComplete runs to stop the pull indicator; a non-200
     * status leaves the lists and paging fields unchanged.
     */
    private void loadComments(String newsId, final int pageIndex) {
        ResponsJsonObjectData<NewComents> callback = new ResponsJsonObjectData<NewComents>() {

            @Override
            public void success(NewComents newComents) {
                if (newComents.getStatus() == 200) {
                    if (pageIndex == 1) {
                        commnets.clear();
                        commnets.addAll(newComents.getData().getRows());
                    } else {
                        commnets.addAll(newComents.getData().getRows());
                    }
                    pageCount = pageIndex;
                    pageTotal = newComents.getData().getTotal();
                }
                recycler_view.onRefreshComplete();
            }

            @Override
            public void failure(String s) {
                recycler_view.onRefreshComplete();
            }
        };
        httpProxy.httpGetNewsComments(newsId, "1", callback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_close:
                dismiss();
                break;
            case R.id.layout_comment:
                // A new popup is built on every tap and anchored to the comment bar; its send,
                // mention and image callbacks come back to this fragment.
                popWindow = new CommentPopWindow(getActivity(), "回复", layout_comment);
                popWindow.setCommentCallBack(this);
                popWindow.showPop(layout_comment);
                break;
            default:
                break;
        }
    }

    public void setClosListenser(IClose closListenser) {
        this.closListenser = closListenser;
    }

    /**
     * filePath is an empty string when there is no image. A user who is not logged in goes to the
     * user center, and a user whose name is empty or the literal text "null" goes to the profile
     * screen. Only the remaining case posts.
     */
    private void checkComment(final String filePath, final String comment) {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(getActivity());
        } else if (!TextUtils.isEmpty(LoginKeyUtil.getUserName()) && !"null".equals(LoginKeyUtil.getUserName())) {
            NewComents.Rows rows = new NewComents.Rows();
            rows.setUserName(LoginKeyUtil.getBizUserName());
            rows.setUserPortrait(LoginKeyUtil.getUserPhoto());
            rows.setUserId(LoginKeyUtil.getBizUserId());
            rows.setCommentContent(comment);
            // Puts the new comment first. For example, if rows and comments are [A,B], rows
            // becomes [] and comments becomes [N,A,B], and then rows is filled back to [N,A,B].
            this.rows.removeAll(comments);
            this.comments.add(0, rows);
            this.rows.addAll(comments);
            adapter.notifyDataSetChanged();
            // The send runs asynchronously; its success only closes the text-entry dialog, while
            // the list, title and host are updated at once below.
            commonPresenter.sendComment(newId, comment, filePath, new HttpResponeInterface() {
                @Override
                public void success() {
                    dismissBottomDialog();
                }
            });
            text_title.setText(this.rows.size() + "条评论");
            // Passes the host the new comment count as a string, along with the view stored by
            // setRefreshComment.
            refreshComment.RefreshComment(this.rows.size() + "", view, newId);
            hideEditLayout();
            Runnable msg = new Runnable() {

                @Override
                public void run() {
                    // scroll back to the newly added comment at the top
                    recycler_view.getRefreshableView().smoothScrollToPosition(0);
                }
            };
            // Waiting one second lets the list lay out the inserted row before scrolling to the
            // top.
            recycler_view.postDelayed(msg, 1000);
        } else {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(getActivity());
        }
    }

    /**
     * The reply dialog and its close listener are created once and reused. The listener refreshes
     * the adapter from the first call, which is the only adapter here.
     */
    protected void showReplyDialog(NewComents.Rows rows, BaseQuickAdapter adapter) {
        if (replyDialog == null) {
            replyDialog = new ReplyDialog();
        }
        if (CloseLisener == null) {
            CloseLisener = new ReplyDialog.IClose() {
                @Override
                public void RefreshData() {
                    adapter.notifyDataSetChanged();
                }
            };
        }
        Bundle argu = new Bundle();
        argu.putSerializable(ARG_PARAM1, rows);
        // Checks isAdded first because showing a fragment that is already added throws an
        // IllegalStateException.
        if (!replyDialog.isAdded()) {
            //setArguments 中的参数，通过getArguments()来获取
            replyDialog.setArguments(argu);
            replyDialog.show(getActivity().getSupportFragmentManager(), "reply dialog");
            replyDialog.setClosListenser(CloseLisener);
        }
    }

    private void initDialog() {
        // The text-entry dialog is built only once, so a later call keeps the existing views and
        // listener.
        if (null == bottomDialog) {
            //注意，当用到弹出输入法时，最好添加android:windowSoftInputMode="adjustResize",否则弹出来布局显示不全（部分被顶上去了）
            bottom_bar_editable_ex = LayoutInflater.from(getContext()).inflate(R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(getContext(), true);
            bottomDialog.setContentView(bottom_bar_editable_ex);
            bottom_bar_edit_text = bottom_bar_editable_ex.findViewById(R.id.edit_text);
            bottom_bar_edit_text.setHint(CacheManager.getInstance().readNewByPageFlag("commentTips"));
            btn_release = (TextView) bottom_bar_editable_ex.findViewById(R.id.btn_release);
            // Closes the keyboard on every dismissal, including the back key, not just through
            // dismissBottomDialog.
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TDevice.closeKeyboard(bottom_bar_edit_text);
                }
            });
        }
    }

    public void showBottomDialog(String title) {
        bottomDialog.show();
        bottom_bar_edit_text.setText("");
        // The cached hint stays unless a different title is given; that title becomes the hint,
        // followed by a space.
        if (!"添加评论".equals(title))
            bottom_bar_edit_text.setHint(title + " ");
        // The 50 ms delay gives the dialog window time to take focus before the keyboard is
        // requested.
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    public void dismissBottomDialog() {
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }

    /**
     * Lets the host show the new comment total after a post.
     */
    public interface RefreshComment {
        void RefreshComment(String totalcomment, View view, String newsId);
    }

    /**
     * Called from onDismiss so the host can refresh its data when the sheet closes.
     */
    public interface IClose {
        void RefreshData();
    }

    private void hideEditLayout() {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The checks run in order: no network, then all pages loaded, then load the next page. For
        // example, pageCount 1 and pageTotal 3 requests page 2, while a pageTotal still at 0
        // always shows the all-loaded message.
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycler_view.onRefreshComplete();
        } else if (pageCount >= pageTotal) {
            ToastUtil.show("已加载全部新闻内容");
            recycler_view.onRefreshComplete();
        } else {
            if (pageCount < pageTotal) {
                pageCount++;
                loadComments(newId, pageCount);
            }
        }
    }

    @Override
    public void sendCallBack(String comment, boolean isSelect, Uri mImageUri) {
        commitForwardFinal(comment, mImageUri, isSelect);
    }

    @Override
    public void emojiCallBack() {

    }

    @Override
    public void callCallBack() {
        // The result returns through onActivityResult, which passes it on to the popup.
        Intent intent = new Intent(getContext(), CallUserActivity.class);
        startActivityForResult(intent, 1100);
    }

    @Override
    public void picCallBack() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is called before the framework dismissal runs.
        if (closListenser != null) {
            closListenser.RefreshData();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on unfiltered, so the popup also receives the 1100 request
        // started by callCallBack.
        if (popWindow != null) {
            popWindow.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 转发并评论
     */
    public void commitForwardFinal(final String comment, Uri mImageUri, final boolean isSelect) {
        //判断是否有图片
        if (mImageUri != null) {
            //获取图片路径--拼接上传服务系统
            //执行上传
            HashMap<String, File> filesParams = new HashMap<>();
            // If the resolved file does not exist, the map stays empty but the upload is still
            // started.
            String path = FileUtil.getRealPathFromUri(getActivity(), mImageUri);
            File file = new File(path);
            if (file.exists()) {
                filesParams.put("file", file);
            }
            // The path returned by the upload, not the local path, is what gets forwarded or
            // posted.
            new UploadUtil(getActivity()).getPicPath(filesParams, new UploadUtil.PathCallBack() {
                @Override
                public void success(String path) {
                    if (isSelect)
                        commitForward(path, comment);
                    else
                        checkComment(path, comment);
                }

                @Override
                public void failure(String message) {
                    // On upload failure, neither the forward nor the comment is sent.
                    ToastUtil.show("失败!");
                }
            });
        } else {
            // Without an image, an empty path is passed, which both targets treat as having no
            // file.
            if (isSelect)
                //不带图片直接点击转发
                commitForward("", comment);
            else
                //不带图片直接点击评论
                checkComment("", comment);
        }
    }

    /**
     * Builds form parameters for the forward request; filePath is included only when it is
     * non-empty.
     */
    private void commitForward(String filePath, String comment) {
        HashMap<String, String> param = new HashMap<>();
        // Concatenating with an empty string turns newId into text, which becomes "null" when no
        // id was passed in.
        param.put("contentId", "" + newId);
        param.put("comment", comment);
        if (!StringUtil.isEmpty(filePath))
            param.put("filePath", filePath);
        param.put("contentStyle", "6002");
        Log.i("follow", "contentId = " + newId);
        Log.i("follow", "comment = " + comment);
        Log.i("follow", "filePath = " + filePath);
        Log.i("follow", "contentStyle = " + "6002");
        // A new local proxy is used here instead of the field of the same name.
        HttpProxy httpProxy = new HttpProxy();
        httpProxy.commitForward(param, new ResponsJsonObjectData<BaseNullEntity>() {

            @Override
            public void success(BaseNullEntity baseNullEntity) {
                // Status 200 shows a success toast; any other status shows the server's message,
                // and a transport failure shows a fixed message.
                if (baseNullEntity.getStatus() == 200) {
                    ToastUtil.show("转发成功!");
                } else {
                    ToastUtil.show(baseNullEntity.getMessage());
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show("网络不给力!");
            }
        });
    }

}
