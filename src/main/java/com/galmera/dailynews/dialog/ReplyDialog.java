/*
 * Shows one top-level comment, passed in as a serializable argument, inside a full-height bottom
 * sheet, and lets the user read and post replies to it. onActivityCreated reads that comment into
 * rows, topParentId and coreContentId, renders its HTML body in a WebView, sizes its attached
 * image, wires the click handlers and fetches the replies into the adapter. Tapping the header or
 * a reply sets parentId, the reply target. The CommentPopWindow reports the typed text through
 * sendCallBack, which goes to commitForwardFinal: it uploads an optional image first, then
 * uploadComment posts the reply. Closing calls the IClose listener before dismissing.
 */
package com.galmera.dailynews.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.sendtion.xrichtext.GlideApp;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.CallUserActivity;
import com.galmera.dailynews.content.NewsDetailAdapter;
import com.galmera.dailynews.content.PhotoBrowserActivity;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.UploadUtil;
import com.galmera.dailynews.view.CommentPopWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyDialog extends BottomSheetDialogFragment implements View.OnClickListener,
        WebViewIntent.ScanInterface, CommentPopWindow.CommentCallBack {
    /**
     * Input bar holding edit_text and tv_text; showEditLayout and hideEditLayout toggle its focus
     * state.
     */
    private View bottom_bar_editable;
    private CircleImageView img_ver;
    private TextView text_time;
    private TextView text_title;
    private TextView text_name;
    private TextView tv_text;
    private ImageView img_comment;
    private WebView text_desc;
    private EditText edit_text;
    private RecyclerView recycler_view;
    private CircleImageView image_portrait;
    private NewsDetailAdapter adapter;
    private HttpProxy httpProxy = new HttpProxy();
    /**
     * The top-level comment this dialog shows, read from the ARG_PARAM1 argument. Most handlers
     * read it without a null check.
     */
    private NewComents.Rows rows;
    /**
     * Id of the shown comment. uploadComment sends it as topParentId, and as parentId when no
     * reply was picked.
     */
    private String topParentId;
    private String coreContentId;
    private CommonPresenter commonPresenter;
    private List<NewDetailMultiItemEntity> comments = new ArrayList<>();
    private IClose closListenser;
    /**
     * Id of the comment being answered. It is set by header and reply clicks and read by
     * uploadComment.
     */
    private String parentId;
    /**
     * Created on each tv_text tap. onActivityResult forwards results to the latest instance.
     */
    private CommentPopWindow popWindow;
    /**
     * Bundle key under which the caller must put the NewComents.Rows to show.
     */
    public static final String ARG_PARAM1 = "param1";

    /**
     * Single-slot array reused on every tap on the top-level image to pass its path to
     * PhotoBrowserActivity.
     */
    String imageUrls[] = new String[1];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before onCreateDialog runs, so the BottomSheetEdit theme applies
        // to the dialog that gets built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the input bar at the bottom
        // stays visible above it.
        dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // design_bottom_sheet is the container the support BottomSheetDialog wraps the content
            // in. Setting its height to MATCH_PARENT lets the sheet fill the screen.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        View view = getView();
        if (view != null) {
            View parent = (View) view.getParent();
            if (parent != null) {
                // The content's parent sits in a CoordinatorLayout, so its layout params carry the
                // BottomSheetBehavior. Expanding it and setting the peek height to the view's
                // measured height opens the sheet fully instead of at its default peek.
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetBehavior.setPeekHeight(view.getMeasuredHeight());
            }
        }
    }

    /**
     * Makes the input bar visible and focusable again after hideEditLayout turned focus off, then
     * opens the keyboard on edit_text.
     */
    private void showEditLayout() {
        bottom_bar_editable.setVisibility(View.VISIBLE);
        TDevice.showSoftKeyboard(edit_text);
        edit_text.setFocusable(true);

        edit_text.setFocusableInTouchMode(true);
        edit_text.requestFocus();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the view itself.
        return inflater.inflate(R.layout.layout_dialog_reply, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Caches the comment's id and content id here. The upload code reads them later without
        // going back to the arguments.
        if (getArguments() != null) {
            rows = (NewComents.Rows) getArguments().getSerializable(ARG_PARAM1);
            topParentId = rows.getId();
            coreContentId = rows.getCoreContentId();
        }

        View view = getView();

        img_comment = (ImageView) view.findViewById(R.id.img_comment);
        bottom_bar_editable = view.findViewById(R.id.bottom_bar_editable);
        view.findViewById(R.id.btn_release).setOnClickListener(this);

        edit_text = (EditText) bottom_bar_editable.findViewById(R.id.edit_text);
        tv_text = (TextView) bottom_bar_editable.findViewById(R.id.tv_text);
        // tv_text is the visible tap target that opens the comment popup. edit_text stays hidden.
        tv_text.setVisibility(View.VISIBLE);
        edit_text.setHint("回复");
        edit_text.setVisibility(View.GONE);
        text_name = (TextView) view.findViewById(R.id.text_name);
        text_desc = (WebView) view.findViewById(R.id.text_desc);
        WebViewSettingUtil.WebViewSetting(getActivity(), text_desc);
        text_desc.setBackgroundColor(getActivity().getResources().getColor(R.color.item_white));
        // Page scripts in the comment body can reach a WebViewIntent under the name
        // "androidIntent", with this dialog receiving its ScanInterface callbacks.
        text_desc.addJavascriptInterface(new WebViewIntent(getActivity(), this, ""), "androidIntent");
        text_time = (TextView) view.findViewById(R.id.text_time);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));

        commonPresenter = new CommonPresenter(getActivity());

        // The list is a field that outlives the view, so it is emptied before a new adapter is
        // bound to it.
        comments.clear();
        adapter = new NewsDetailAdapter(comments);
        adapter.setActivity(getActivity());
        recycler_view.setAdapter(adapter);
        view.findViewById(R.id.image_close).setOnClickListener(this);
        image_portrait = (CircleImageView) view.findViewById(R.id.image_portrait);
        img_ver = (CircleImageView) view.findViewById(R.id.img_ver);
        text_title = (TextView) view.findViewById(R.id.text_title);

        if (rows != null) {
            text_name.setText(rows.getUserName());
            text_time.setText(DateUtil.getTimestampString(rows.getCommentDate()));

            GlideUtil.with(UriUtil.checkUri(rows.getUserPortrait()), image_portrait);

            // Title reads the reply count followed by "条回复", such as 3 becoming "3条回复".
            text_title.setText(rows.getReplyCount() + "条回复");

            // The verification badge shows only when identity info is non-empty. INVISIBLE keeps
            // its space in the layout.
            if (StringUtils.isEmpty(rows.getUserIdentifyInfo())) {
                img_ver.setVisibility(View.INVISIBLE);
            } else {
                img_ver.setVisibility(View.VISIBLE);
            }

            // The pixel size of the dimension becomes a CSS length string with a "px" suffix, used
            // as the body font size below.
            String textSize = getActivity().getResources().getDimensionPixelSize(R.dimen.textsiz_14px) +
                    "px";
            // The inline CSS limits images, video and audio to the page width, wraps long words,
            // forces the text colour and size from resources, and colours links.
            String headString = "<style type='text/css'>" +
                    "img {max-width: 100% !important; max-height:auto !important;}" +
                    "body{color:" + getActivity().getResources().getString(R.string.webview_txt_color) +
                    ";font-size:" + textSize + " !important;" + "color:" + getActivity()
                    .getResources()
                    .getString(R.string.webview_color) + "!important;word-wrap:break-word;font-family:Arial}" +
                    "video::-webkit-media-controls-enclosure {overflow:hidden;}video::-webkit-media-controls-panel {width: calc(100% + 32px);}video{max-width: 100%;}" +
                    "audio{clear:both;display:block;margin:auto;max-width: 100%;}" +
                    "a{color:#406599}</style>";
            // The comment content goes into the HTML unescaped, so any markup in it is rendered by
            // the WebView.
            String htmlstring = "<html><body>" + headString + "<p>" + rows.getCommentContent() + "</p></body></html>";

            Log.i("html", htmlstring);

            // A null base URL with explicit UTF-8 encoding loads the string as the page content.
            text_desc.loadDataWithBaseURL(null, htmlstring, "text/html", "utf-8", null);
        }

        // Captured as final so the Glide callback below can use it to size the image.
        final int screenWidth = CommonUtil.getScreenWidth(getActivity());
        if (!StringUtils.isEmpty(rows.getTitleFilePath())) {
            img_comment.setVisibility(View.VISIBLE);

            // Loads the image as a Bitmap into a SimpleTarget, which gives the real pixel size so
            // img_comment can be resized to match before display.
            GlideApp.with(img_comment.getContext())
                    .asBitmap()
                    .load(UriUtil.checkUri(rows.getTitleFilePath()))
                    .error(R.mipmap.def_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int widht = resource.getWidth();
                            int height = resource.getHeight();
                            // 图片宽度超过屏幕三分之一时缩小
                            if (widht > screenWidth / 3) {
                                float multiple = (float) (widht * 3) / screenWidth;
                                widht = screenWidth / 3;
                                height = (int) (height / (multiple - 0.6f));
                            }

                            // The cast holds only while img_comment's parent in the layout is a
                            // LinearLayout.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img_comment.getLayoutParams();
                            layoutParams.width = widht;
                            layoutParams.height = height;
                            img_comment.setLayoutParams(layoutParams);
                        }
                    });
            GlideUtil.with(UriUtil.checkUri(rows.getTitleFilePath()), img_comment);
        } else {
            img_comment.setVisibility(View.GONE);
        }

        // A tap on a reply makes that reply the target. Its id goes into parentId, and the hint
        // names its author.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object object = adapter.getItem(position);
                if (object instanceof NewComents.Rows) {
                    edit_text.setHint("回复 " + ((NewComents.Rows) object).getUserName() + "：");
                    showEditLayout();
                    parentId = ((NewComents.Rows) object).getId();
                }
            }
        });

        //二级评论子控件点击
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Children are dispatched by view id. A position whose item is not a
                // NewComents.Rows is ignored in every branch.
                int i = view.getId();
                if (i == R.id.like_click) {
                    Object object = adapter.getItem(position);
                    if (object instanceof NewComents.Rows) {
                        NewComents.Rows comment = ((NewComents.Rows)object);
                        // Toggles isAgreeByme between 1 and 2 and moves the count by one to match:
                        // 1 adds one, 2 removes one. The change is shown locally at the same time
                        // as it is sent through the presenter.
                        comment.setIsAgreeByme(comment.getIsAgreeByme() == 1 ? 2 : 1);
                        if (comment.getIsAgreeByme() == 1) {
                            comment.setAgreeWithCount(comment.getAgreeWithCount() + 1);
                        } else {
                            comment.setAgreeWithCount(comment.getAgreeWithCount() - 1);
                        }
                        commonPresenter.zanAndcai(comment.getCoreContentId(), comment
                                .getIsAgreeByme(), comment.getId());
                        // Adapter positions exclude header views, so the header count is added to
                        // reach the right RecyclerView row.
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    }

                } else if (i == R.id.text_desc) {
                    Object object = adapter.getItem(position);
                    if (object instanceof NewComents.Rows) {
                        NewComents.Rows comment = (NewComents.Rows) object;
                        // A tap on a reply's text opens the profile of the comment it answers, and
                        // only when that parent comment is present.
                        if (comment.getParentComment() != null) {
                            UiNavigateUtil.startAuthorActivity(getActivity(),
                                    comment.getParentComment().getUserId(), comment
                                            .getParentComment().getUserName());
                        }
                    }
                } else if (i == R.id.image_portrait) {
                    Object object = adapter.getItem(position);
                    if (object instanceof NewComents.Rows) {
                        NewComents.Rows comment = (NewComents.Rows) object;
                        if (!StringUtils.isEmpty(comment.getCommentUserId())) {
                            UiNavigateUtil.startAuthorActivity(getActivity(), comment
                                    .getCommentUserId(), comment.getUserName());
                        }
                    }
                } else if (i == R.id.img_comment) {
                    Object object = adapter.getItem(position);
                    if (object instanceof NewComents.Rows) {
                        NewComents.Rows comment = (NewComents.Rows) object;
                        // A fresh single-element array is built for each tap, so reply images
                        // don't share the field used for the top-level image.
                        String imageUrls2[] = new String[1];
                        imageUrls2[0] = comment.getTitleFilePath();
                        Intent intent = new Intent();
                        intent.putExtra("imageUrls", imageUrls2);
                        intent.putExtra("curImageUrl", "");
                        intent.setClass(getActivity(), PhotoBrowserActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        //一级评论点击
        view.findViewById(R.id.layout_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_text.setHint("回复");
                showEditLayout();
                parentId = rows.getId();
            }
        });

        view.findViewById(R.id.image_portrait).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's page only when a commenter id exists.
                if (!StringUtils.isEmpty(rows.getCommentUserId())) {
                    UiNavigateUtil.startAuthorActivity(getActivity(), rows
                            .getCommentUserId(), rows.getUserName());
                }
            }
        });

        img_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageUrls[0] = rows.getTitleFilePath();
                Intent intent = new Intent();
                intent.putExtra("imageUrls", imageUrls);
                intent.putExtra("curImageUrl", "");
                intent.setClass(getActivity(), PhotoBrowserActivity.class);
                startActivity(intent);
            }
        });

        tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new popup anchored to tv_text. Its send, mention and other
                // events come back through this dialog's CommentCallBack methods.
                popWindow = new CommentPopWindow(getActivity(),"回复",tv_text);
                popWindow.setCommentCallBack(ReplyDialog.this);
                popWindow.showPop(tv_text);
                popWindow.setForward(false);
            }
        });

        // Fetches the replies for the shown comment once the views and the adapter are ready.
        loadCommentComents(rows);
    }

    /**
     * 加载评论
     */
    private void loadCommentComents(NewComents.Rows rows) {
        // On status 200 the "data" field holds a JSON string whose "rows" array is parsed with
        // Gson and replaces the list contents. A non-200 status, bad JSON or a request failure
        // leaves the list as it was.
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject json = new JSONObject(jsonData);
                    if (200 == json.optInt("status")) {
                        String data = json.optString("data");
                        JSONObject rowObj = new JSONObject(data);
                        Gson gosn = new Gson();
                        ArrayList<NewComents.Rows> rows = gosn.fromJson(rowObj.optString
                                        ("rows"),
                                new TypeToken<List<NewComents.Rows>>() {
                                }.getType());
                        comments.clear();
                        comments.addAll(rows);
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String message) {
            }
        };
        // Replies are requested by the id of the comment passed in.
        httpProxy.httpGetCommentReply(rows.getId(), callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (popWindow != null) {
            popWindow.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_release:
                // Users who are not logged in are sent to login before their input is checked.
                // Empty input, after trimming, gets a prompt toast.
                if(!LoginKeyUtil.isLogin()){
                    UiNavigateUtil.toastLoginActivity(getActivity());
                    return;
                }
                String commentContent = edit_text.getText().toString().trim();
                if (TextUtils.isEmpty(commentContent)) {
                    ToastUtil.show("写点什么吧！");
                }
                break;
            case R.id.image_close:
                // The listener is told to refresh before the dialog is dismissed.
                if (closListenser != null) {
                    closListenser.RefreshData();
                }
                dismiss();
                break;
        }
    }

    /**
     * 关闭自身接口
     */
    public interface IClose {
        void RefreshData();
    }

    public void setClosListenser(IClose closListenser) {
        this.closListenser = closListenser;
    }

    @Override
    public void scanCallBack() {

    }

    /**
     * Posts one reply. An empty parentId means the reply goes to the top-level comment, so a reply
     * with no target picked is sent with both parentId and topParentId set to the shown comment's
     * id. The success callback shows a pending-review toast and resets the hint.
     */
    private void uploadComment(String path, String commentContent) {

        HashMap<String, String> param = new HashMap<>();
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                ToastUtil.show("评论成功,正在审核中.....");
                edit_text.setHint("回复");
            }

            @Override
            public void failure(String message) {

            }
        };

        param.put("topParentId", topParentId);

        if (TextUtils.isEmpty(parentId)) {
            param.put("parentId", topParentId);
        } else {
            param.put("parentId", parentId);
        }
        param.put("titleFilePath", path);
        param.put("coreContentId", coreContentId);
        param.put("commentContent", commentContent);
        // The request runs asynchronously. The input is hidden and cleared straight away, without
        // waiting for the server's answer.
        httpProxy.sendCommentForNews(param, callback);
        hideEditLayout();
        edit_text.setText("");

    }

    /**
     * Clears focus and hides the keyboard, then turns off focusability so edit_text can't take
     * input again until showEditLayout runs.
     */
    private void hideEditLayout() {
        edit_text.clearFocus();
        TDevice.hideSoftKeyboard(edit_text);
        edit_text.setFocusable(false);
        edit_text.setFocusableInTouchMode(false);

    }


    /**
     * These ScanInterface and CommentCallBack events take no action in this dialog.
     */
    @Override
    public void smallVideoCallBack() {

    }

    @Override
    public void createVoteCallBack() {

    }

    @Override
    public void cancleActivity() {

    }

    @Override
    public void setTitle(String title) {

    }

    /**
     * The popup's text and optional picked image go on to commitForwardFinal.
     */
    @Override
    public void sendCallBack(String comment,boolean isSelect, Uri mImageUri) {
        commitForwardFinal(comment, mImageUri,isSelect);
    }

    @Override
    public void emojiCallBack() {

    }

    @Override
    public void callCallBack() {
        // Request code 1100 comes back through onActivityResult, which forwards it to the popup.
        Intent intent = new Intent(getContext(), CallUserActivity.class);
        startActivityForResult(intent, 1100);
    }

    @Override
    public void picCallBack() {

    }

    /**
     * With an image, the URI is turned into a file path and the file is added under the key "file"
     * only if it exists. The upload then runs, and its returned path is posted along with the
     * text. A failed upload only shows a toast. Without an image, the reply is posted at once with
     * an empty path.
     */
    public void commitForwardFinal(final String comment, Uri mImageUri,boolean isSelect) {

        if (mImageUri != null) {
            final HashMap<String, File> filesParams = new HashMap<>();
            String path = FileUtil.getRealPathFromUri(getActivity(), mImageUri);
            File file = new File(path);
            if (file.exists()) {
                filesParams.put("file", file);
            }

            UploadUtil uploadUtil = new UploadUtil(getActivity());
            uploadUtil.getPicPath(filesParams, new UploadUtil.PathCallBack() {
                @Override
                public void success(String path) {
                    uploadComment(path,comment);
                }

                @Override
                public void failure(String message) {
                    ToastUtil.show("失败!");
                }
            });
        } else {
            uploadComment("",comment);
        }
    }
}
