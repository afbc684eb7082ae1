/*
 * Lists a news item's comments page by page and lets the user like a comment, open the commenter's
 * page or comment image, and post a new comment with an optional image and an optional forward.
 * The "newId" extra identifies the item in every request. loadComments fetches one page: page 1
 * replaces the list, later pages are appended, and an empty result shows a single NoCommet
 * placeholder row. Posting starts in CommentPopWindow, which calls sendCallBack. An image is
 * uploaded first, then sendComment checks login and user name, may forward, and reloads page 1 on
 * success.
 */
package com.galmera.dailynews.content;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.entity.BaseNullEntity;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.UploadUtil;
import com.galmera.dailynews.view.CommentPopWindow;
import com.galmera.dailynews.view.MarqueeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评论列表：查看、点赞、回复评论，发表评论（可同时转发）
 */
public class CommentActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView>,
        CommentPopWindow.CommentCallBack {

    /**
     * Request code for opening CallUserActivity; onActivityResult passes every result on to the
     * pop window.
     */
    public static final int RESULT_CODE = 1100;

    private String newId;
    private PullToRefreshRecyclerView recycler_view;
    private View layout_comment;
    private MarqueeTextView textview_comment_desc;
    private NewsDetailAdapter adapter;
    /**
     * The adapter uses this same list, so every change to it is followed by notifyDataSetChanged.
     */
    private List<NewDetailMultiItemEntity> comments = new ArrayList<>();
    /**
     * The placeholder is one instance, so the object removed before appending is the same one that
     * was added.
     */
    private NewComents.NoCommet noCommet = new NewComents.NoCommet();
    private CommentPopWindow popWindow;
    private CommonPresenter commonPresenter;
    /**
     * pageCount is the last page loaded with status 200, and pageTotal is the total from that
     * response. Before the first success pageTotal is 0, so 1 >= 0 and a pull-up only reports that
     * all comments are loaded.
     */
    private int pageCount = 1, pageTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        newId = getIntent().getStringExtra("newId");
        commonPresenter = new CommonPresenter(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout_comment = findViewById(R.id.layout_comment);
        textview_comment_desc = findViewById(R.id.textview_comment_desc);
        textview_comment_desc.setText(CacheManager.getInstance().readNewByPageFlag("commentTips"));
        layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new pop window is created on each tap and stored, so onActivityResult reaches
                // the one most recently opened.
                popWindow = new CommentPopWindow(CommentActivity.this, textview_comment_desc.getText().toString(), layout_comment);
                popWindow.setCommentCallBack(CommentActivity.this);
                popWindow.showPop(layout_comment);
            }
        });

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        recycler_view.setMode(PullToRefreshBase.Mode.BOTH);
        recycler_view.setOnRefreshListener(this);
        adapter = new NewsDetailAdapter(comments);
        adapter.setActivity(this);
        recycler_view.getRefreshableView().setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getItem(position);
                // Only real comment rows respond to a row tap; the placeholder row does nothing.
                if (item instanceof NewComents.Rows) {
                    showReplyDialog((NewComents.Rows) item, adapter);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getItem(position);
                // Child clicks on anything that is not a comment row, such as the placeholder, are
                // ignored.
                if (!(item instanceof NewComents.Rows)) {
                    return;
                }
                NewComents.Rows row = (NewComents.Rows) item;
                int id = view.getId();
                if (id == R.id.like_click) { //评论点赞
                    if (!LoginKeyUtil.isLogin()) {
                        UiNavigateUtil.toastLoginActivity(CommentActivity.this);
                        return;
                    }
                    // The flag is toggled locally before the request so the count updates at once.
                    // A value of 1 becomes 2 and the count drops (5 becomes 4); any other value
                    // becomes 1 and the count rises.
                    row.setIsAgreeByme(row.getIsAgreeByme() == 1 ? 2 : 1);
                    // The request is sent with the new flag value.
                    commonPresenter.zanAndcai(newId, row.getIsAgreeByme(), row.getId());
                    if (row.getIsAgreeByme() == 1) {
                        row.setAgreeWithCount(row.getAgreeWithCount() + 1);
                    } else {
                        row.setAgreeWithCount(row.getAgreeWithCount() - 1);
                    }
                    // onItemChildClick gives a data position, so the header count is added to get
                    // the adapter position to refresh.
                    adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
                } else if (id == R.id.image_portrait) { //评论人主页
                    UiNavigateUtil.startAuthorActivity(CommentActivity.this, row.getCommentUserId(), row.getUserName());
                } else if (id == R.id.img_comment) { //评论图片
                    Intent intent = new Intent(CommentActivity.this, PhotoBrowserActivity.class);
                    // The photo browser gets a one-element array holding the comment's image and
                    // an empty current url.
                    intent.putExtra("imageUrls", new String[]{row.getTitleFilePath()});
                    intent.putExtra("curImageUrl", "");
                    startActivity(intent);
                }
            }
        });

        // The first page loads as soon as the screen is built.
        loadComments(1);
    }

    /**
     * pageIndex is final so the callback can record it as pageCount only after that page has
     * actually arrived.
     */
    private void loadComments(final int pageIndex) {
        ResponsJsonObjectData<NewComents> callback = new ResponsJsonObjectData<NewComents>() {
            @Override
            public void success(NewComents newComents) {
                if (newComents.getStatus() == 200) {
                    // Updated only on status 200, so a failed page leaves pageCount unchanged and
                    // the next pull-up asks for the same page again.
                    pageCount = pageIndex;
                    pageTotal = newComents.getData().getTotal();
                    if (pageIndex == 1) {
                        comments.clear();
                    }
                    // Removing the placeholder before appending means a later page with rows
                    // replaces it instead of following it.
                    comments.remove(noCommet);
                    comments.addAll(newComents.getData().getRows());
                    if (comments.size() == 0) {
                        // The placeholder is added only if the list is still empty after
                        // appending, for example when page 1 returns zero rows.
                        comments.add(noCommet);
                    }
                    adapter.notifyDataSetChanged();
                }
                // This runs for any status, and failure does the same, so the pull indicator
                // always stops.
                recycler_view.onRefreshComplete();
            }

            @Override
            public void failure(String s) {
                recycler_view.onRefreshComplete();
            }
        };
        // The page number is sent as a string.
        httpProxy.httpGetNewsComments(newId, "" + pageIndex, callback);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        loadComments(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // At or beyond the total (for example pageCount 3 and pageTotal 3), no request is made, so
        // the indicator has to be stopped here.
        if (pageCount >= pageTotal) {
            ToastUtil.show("已加载全部评论");
            recycler_view.onRefreshComplete();
        } else {
            loadComments(pageCount + 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive here even if no pop window has been opened, hence the null check.
        if (popWindow != null) {
            popWindow.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void sendCallBack(final String comment, final boolean isForward, Uri mImageUri) {
        // With no image, the comment is sent at once with an empty path.
        if (mImageUri == null) {
            sendComment("", comment, isForward);
            return;
        }
        // 先上传评论图片
        HashMap<String, File> filesParams = new HashMap<>();
        // The content Uri is turned into a file path before the upload.
        File file = new File(FileUtil.getRealPathFromUri(this, mImageUri));
        // A file that does not exist is left out, so the upload map is then empty.
        if (file.exists()) {
            filesParams.put("file", file);
        }
        new UploadUtil(this).getPicPath(filesParams, new UploadUtil.PathCallBack() {
            @Override
            public void success(String path) {
                // The path returned by the upload is used as the comment's image path.
                sendComment(path, comment, isForward);
            }

            @Override
            public void failure(String message) {
                ToastUtil.show("失败!");
            }
        });
    }

    private void sendComment(String path, String comment, boolean isForward) {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
            return;
        }
        // Rejects an empty name and the literal string "null", then sends the user to the profile
        // page to set a name.
        if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(this);
            return;
        }
        // A comment needs text or an image, and either one alone is enough.
        if (TextUtils.isEmpty(comment) && StringUtils.isEmpty(path)) {
            ToastUtil.show("评论点什么呢？");
            return;
        }
        // The forward request is fired separately; the comment request below goes out whatever the
        // forward's result is.
        if (isForward) {
            commitForward(path, comment);
        }
        commonPresenter.sendComment(newId, comment, path, new HttpResponeInterface() {
            @Override
            public void success() {
                // Reloading page 1 resets both the list and the paging so the new comment shows
                // up.
                loadComments(1);
            }
        });
    }

    // 评论同时转发
    private void commitForward(String filePath, String comment) {
        HashMap<String, String> param = new HashMap<>();
        param.put("contentId", newId);
        param.put("comment", comment);
        if (!StringUtils.isEmpty(filePath)) {
            param.put("filePath", filePath);
        }
        param.put("contentStyle", "6001");
        httpProxy.commitForward(param, new ResponsJsonObjectData<BaseNullEntity>() {
            @Override
            public void success(BaseNullEntity baseNullEntity) {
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

    /**
     * Emoji and picture actions need no handling on this screen.
     */
    @Override
    public void emojiCallBack() {
    }

    @Override
    public void picCallBack() {
    }

    @Override
    public void callCallBack() {
        // The chosen user comes back through onActivityResult and is passed to the pop window.
        startActivityForResult(new Intent(this, CallUserActivity.class), RESULT_CODE);
    }
}
