/*
 * Runs the bottom bar of a forward-detail screen: like and collect toggles, an emoticon panel,
 * picking one image, and sending a comment that can also be posted as a forward. The constructor
 * binds views with ButterKnife and builds the emoticon panel before setAdapter, because setAdapter
 * uses the toolbar and page views found inside that panel. The host activity feeds content state
 * in through setContentBehavior and must pass its onActivityResult calls here, so that picked
 * images and picked mention targets arrive. On submit, mentions are turned into HTML links, the
 * image is uploaded if there is one, and then the forward and comment requests run with the same
 * text and image path.
 */
package com.galmera.dailynews.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.widget.like.BitmapProvider;
import com.ellalin.widget.like.SuperLikeLayout;
import com.sj.emoji.EmojiBean;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.entity.ForwardCommitEntity;
import com.galmera.dailynews.entity.BaseNullEntity;
import com.galmera.dailynews.im.jiguang.chat.model.Constants;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.im.jiguang.chat.utils.SimpleCommonUtils;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.adpater.PageSetAdapter;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.data.EmoticonEntity;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.data.PageSetEntity;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.interfaces.EmoticonClickListener;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.widget.EmoticonsFuncView;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.widget.EmoticonsIndicatorView;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.widget.EmoticonsToolBarView;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.widget.FuncLayout;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.RelayUserList;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.ContentBehavior;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.SoftKeyBoardListener;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.UploadUtil;
import com.galmera.dailynews.view.MsgEditText;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForwardPresenter implements FuncLayout.OnFuncChangeListener,
        EmoticonsFuncView.OnEmoticonsPageViewListener,
        EmoticonsToolBarView.OnToolBarItemClickListener
{
    /**
     * Request code given to Matisse in selectPic and matched in onActivityResult; it is a mutable
     * static, so every instance shares one value.
     */
    public static int REQUEST_CODE_CHOOSE = 1001;
    /**
     * 表情
     */
    public static final int FUNC_TYPE_EMOTION = -1;
    /**
     * 应用
     */
    public static final int FUNC_TYPE_APPPS = -2;
    private static String relayId = "";
    private ForwardDetailActivity mActivity;
    private View mView;
    /**
     * Function panel that holds the emoticon view, registered under the key FUNC_TYPE_EMOTION.
     */
    @BindView(R.id.mLyKvml)
    FuncLayout mLyKvml;
    /**
     * Editor that tracks @-mention spans; its comma-joined name and id strings drive the link
     * building in commitForwardFinal.
     */
    @BindView(R.id.mEditText)
    MsgEditText mEditText;
    @BindView(R.id.mSelectEmoji)
    ImageView mSelectEmoji;
    @BindView(R.id.mComment)
    ImageView mComment;
    @BindView(R.id.mAgree)
    ImageView mAgree;
    @BindView(R.id.mAgreeNumber)
    TextView mAgreeNumber;
    @BindView(R.id.mFollow)
    ImageView mFollow;
    @BindView(R.id.mFollowNumber)
    TextView mFollowNumber;
    @BindView(R.id.mImageView)
    ImageView mImageView;
    @BindView(R.id.mImageLayout)
    RelativeLayout mImageLayout;
    @BindView(R.id.mUserBehavior)
    LinearLayout mUserBehavior;
    @BindView(R.id.mUserAction)
    LinearLayout mUserAction;
    /**
     * When checked, submitting also posts a forward, in addition to the comment.
     */
    @BindView(R.id.mIsForward)
    CheckBox mIsForward;
    @BindView(R.id.mCall)
    ImageView mCall;

    private OnClickListener onClickListener;

    /**
     * One status object shared by the like, forward and comment callbacks; each callback sets
     * flags on it and sends it to the activity, and nothing here clears them again.
     */
    private ForwardDetailActivity.Success success = new ForwardDetailActivity.Success();
    /**
     * Holds at most one picked image; while it is non-null a second pick is refused, and
     * submitting uploads it first.
     */
    private Uri mImageUri = null;
    /**
     * Stays "0" until setContentBehavior finds a content relay, and is passed to the like and
     * collect calls.
     */
    private String coreContentId = "0"; // 核心内容ID
    private String operType = "1"; // 区别是文章操作还是视频操作，视频操作为2，文章操作为1
    /**
     * Local copies of the like and collect state; each click flips them right after the request is
     * started, not inside its callback.
     */
    private boolean isCollect = false;
    private boolean isAgree = false;
    private int agreeWithCount = 0;
    private int commentCount = 0;
    private String contentId = "";
    /**
     * Sent as contentStyle in commitForward; setContentBehavior replaces it with the row's file
     * type.
     */
    private int fileType = 6001;
    private SuperLikeLayout mAnimationView;
    /**
     * Added to the editor hint by initBottomView, which the constructor calls.
     */
    private String userName = "";

    /**
     * Call order matters: the inflater and the view binding must exist before the emoticon panel
     * is built, and the panel must exist before setAdapter uses its views.
     */
    public ForwardPresenter(final ForwardDetailActivity activity, View view, SuperLikeLayout mAnimationView,
                            OnClickListener onClickListener) {
        mActivity = activity;
        mView = view;
        this.mAnimationView = mAnimationView;
        this.onClickListener = onClickListener;
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ButterKnife.bind(this, view);
        initEmoticonFuncView();
        // Must run after initEmoticonFuncView, which assigns mEmoticonsToolBarView and
        // mEmoticonsFuncView.
        setAdapter(SimpleCommonUtils.getCommonAdapter1(activity, emoticonClickListener));
        // Starts with the like, collect and share row showing; the keyboard listener switches to
        // the input row later.
        initPresenterView(1);
        initBottomView();
        initAnimation();
    }

    /**
     * True while the emoticon panel is shown in place of the soft keyboard; the keyboard-hide
     * handler reads it.
     */
    private boolean isClick;
    private boolean isSoftKeyboardPop = false;
    /**
     * Earlier relay users, appended by setContentBehavior and sent as Gson JSON by commitForward;
     * the list is never cleared, so repeated calls add to it.
     */
    private List<ForwardCommitEntity> relayUsers = new ArrayList<>();

    /**
     * Keeps the toolbar highlight in step when paging in the emoticon view moves into another set.
     */
    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        mEmoticonsToolBarView.setToolBtnSelect(pageSetEntity.getUuid());
    }

    /**
     * Forwards page position to the indicator dots so they follow the emoticon pager.
     */
    @Override
    public void playTo(int position, PageSetEntity pageSetEntity) {
        mEmoticonsIndicatorView.playTo(position, pageSetEntity);
    }

    @Override
    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        mEmoticonsIndicatorView.playBy(oldPosition, newPosition, pageSetEntity);
    }

    /**
     * A tap on a toolbar button jumps the pager to that set.
     */
    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity) {
        mEmoticonsFuncView.setCurrentPageSet(pageSetEntity);
    }

    @Override
    public void onFuncChange(int i) {
    }

    /**
     * Adds a toolbar button only for the first page set, so a non-null list must hold at least one
     * entry, or get(0) throws.
     */
    public void setAdapter(PageSetAdapter adapter) {
        if (adapter != null) {
            ArrayList<PageSetEntity> pageSetEntities = adapter.getPageSetEntityList();
            if (pageSetEntities != null) {
                mEmoticonsToolBarView.addToolItemView(pageSetEntities.get(0));
            }
        }
        mEmoticonsFuncView.setAdapter(adapter);
    }

    @OnClick({R.id.mSelectEmoji,
            R.id.mDelete,
            R.id.mCommitForward,
            R.id.mComment,
            R.id.mSelectPic,
            R.id.mAgree,
            R.id.mFollow,
            R.id.mShared,
            R.id.mCall,
            R.id.mEditText,
            R.id.mRobSof})
    void clikc(View view) {
        switch (view.getId()) {
            case R.id.mRobSof:
                // Toggles the input method whatever its current state is.
                toggleSoftInput(view);
                break;
            case R.id.mDelete:
                // Clearing the Uri lets selectPic open the picker again.
                mImageUri = null;
                mImageLayout.setVisibility(View.GONE);
                break;
            case R.id.mCommitForward:
                // Shows progress before validating; if the input is rejected it is cancelled here,
                // and otherwise it is cancelled by the comment callback or by a failed upload.
                mActivity.show(mActivity);
                if (isCorrect()) {
                    commitForwardFinal();
                } else {
                    mActivity.cancel();
                }
                break;
            case R.id.mSelectPic:
                selectPic();
                break;
            case R.id.mComment:
                mActivity.setTabSelect(1);
                break;
            case R.id.mAgree:
                // The burst animation plays only when going from not liked to liked.
                if (!isAgree) {
                    anaimateZan(view);
                }
                // Passes the state from before the flip; on success both flags are set and message
                // code 4 is sent to the activity.
                new BottomeUtil(mActivity)
                        .clickAgree(isAgree, coreContentId, operType, (ImageView) view, new BottomeUtil.BaseListener() {
                            @Override
                            public void success() {
                                success.setSuccessComment(true);
                                success.setSuccessForward(true);
                                mActivity.sendMessage(4, success);
                            }
                        });
                isAgree = isAgree ? false : true;
                break;
            case R.id.mFollow:
                // Like the like button, it passes the state from before the flip.
                new BottomeUtil(mActivity).clickCollect(isCollect, coreContentId, (ImageView) view);
                isCollect = isCollect ? false : true;
                break;
            case R.id.mShared: {
                onClickListener.clickShared();
            }
            break;
            case R.id.mCall:
                // Calling requires a login; otherwise a toast asks the user to log in.
                if (LoginKeyUtil.isLogin()) {
                    onClickListener.callCallBack();
                } else {
                    ToastUtil.show("请登录！");
                }
                break;
            case R.id.mSelectEmoji:
                // Switches between keyboard and emoticon panel: closing the panel brings back the
                // keyboard and swipe-back, while opening it hides the keyboard, shows the panel at
                // 280dp and turns swipe-back off.
                if (isClick) {
                    isClick = false;
                    mLyKvml.setVisibility(View.GONE);
                    mSelectEmoji.setImageResource(R.mipmap.ic_smile_black);
                    TDevice.showSoftKeyboard(mEditText);
                    mActivity.setSwipeBackEnable(true);
                } else {
                    isClick = true;
                    TDevice.hideSoftKeyboard(mEditText);
                    mLyKvml.setVisibility(View.VISIBLE);
                    mSelectEmoji.setImageResource(R.drawable.btn_voice_or_text_keyboard);
                    toggleFuncView(FUNC_TYPE_EMOTION);
                    mActivity.setSwipeBackEnable(false);
                }
                break;
            // Tapping the editor hides the panel and puts the smile icon back.
            case R.id.mEditText:
                mLyKvml.setVisibility(View.GONE);
                mSelectEmoji.setImageResource(R.mipmap.ic_smile_black);
                break;
        }
    }


    /**
     * The delete key removes text through SimpleCommonUtils.delClick. Otherwise the text of an
     * EmojiBean or EmoticonEntity is inserted, while big-image clicks and empty content insert
     * nothing.
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            if (isDelBtn) {
                SimpleCommonUtils.delClick(mEditText);
            } else {
                if (o == null) {
                    return;
                }
                if (actionType == Constants.EMOTICON_CLICK_BIGIMAGE) {
                    if (o instanceof EmoticonEntity) {
                    }
                } else {
                    String content = null;
                    if (o instanceof EmojiBean) {
                        content = ((EmojiBean) o).emoji;
                    } else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // Inserts at the selection start, so when text is selected the emoticon goes
                    // in front of the selection and does not replace it.
                    int index = mEditText.getSelectionStart();
                    Editable editable = mEditText.getText();
                    editable.insert(index, content);
                }
            }
        }
    };

    protected LayoutInflater mInflater;
    protected EmoticonsFuncView mEmoticonsFuncView;
    protected EmoticonsIndicatorView mEmoticonsIndicatorView;
    protected EmoticonsToolBarView mEmoticonsToolBarView;

    /**
     * Registers this object as the page, toolbar and panel-change listener; the callbacks above
     * rely on these three registrations.
     */
    protected void initEmoticonFuncView() {
        View keyboardView = inflateFunc();
        mLyKvml.addFuncView(FUNC_TYPE_EMOTION, keyboardView);
        mEmoticonsFuncView = (EmoticonsFuncView) keyboardView.findViewById(R.id.view_epv);
        mEmoticonsIndicatorView = (EmoticonsIndicatorView) keyboardView.findViewById(R.id.view_eiv);
        mEmoticonsToolBarView = (EmoticonsToolBarView) keyboardView.findViewById(R.id.view_etv);
        mEmoticonsFuncView.setOnIndicatorListener(this);
        mEmoticonsToolBarView.setOnToolBarItemClickListener(this);
        mLyKvml.setOnFuncChangeListener(this);
    }

    protected View inflateFunc() {
        // Inflated with a null root and then given to the FuncLayout, which attaches it.
        return mInflater.inflate(R.layout.view_func_emoticon, null);
    }

    /**
     * Apps get 140dp and every other key gets 280dp; at density 2.0 that is 280 px or 560 px.
     */
    protected void toggleFuncView(int key) {
        if (key == FUNC_TYPE_APPPS) {
            mLyKvml.updateHeight(dip2px(App.getInstance().
                    getApplicationContext(), 140));
        } else {
            mLyKvml.updateHeight(dip2px(App.getInstance().
                    getApplicationContext(), 280));
        }
        mLyKvml.toggleFuncView(key, true, mEditText);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, for example 10dp at density
     * 1.75 gives 17.5 + 0.5 = 18.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * On success it sends message code 1 with the comment flag set, stops the progress, and clears
     * the editor and image so the next post starts empty.
     */
    private void commitCommentFinal(String commentImage, String comment) {
        new CommonPresenter(mActivity).sendComment(contentId, comment, commentImage,
                new HttpResponeInterface() {
                    @Override
                    public void success() {
                        success.setSuccessComment(true);
                        mActivity.sendMessage(1, success);

                        mActivity.cancel();
                        mEditText.setText("");
                        mImageUri = null;
                        mImageLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 赋值转发核心ID
     *
     * @param relayId
     */
    public void setRelayId(String relayId) {
        // Writes a static field, so the value is shared by every instance.
        ForwardPresenter.relayId = relayId;
    }

    /**
     * Builds the final comment, uploads any image, and then sends the forward (when checked) and
     * the comment with the same text.
     */
    private void commitForwardFinal() {
        String name = mEditText.getUserNameString();
        // The text is HTML-escaped here, so the names below are escaped the same way to be found
        // inside it.
        String comment = TextUtils.htmlEncode(mEditText.getText().toString());
        String userId = mEditText.getUserIdString();
        Log.e("commentnames", name);
        Log.e("commentnames", comment);
        Log.e("commentnames", userId);
        // Names and user ids are parallel comma lists, and index i pairs them, so both must have
        // the same count and order.
        if (!StringUtils.isEmpty(name)) {
            String[] names = name.split(",");
            String[] userIds = userId.split(",");
            StringBuilder strName = new StringBuilder();
            for (int i = 0; i < names.length; i++) {
                String displayName = TextUtils.htmlEncode(names[i]);
                // Only mentions whose escaped name is still in the text become links; names the
                // user deleted are skipped.
                if (comment.contains(displayName)) {
                    if (!StringUtils.isEmpty(strName.toString())) {
                        // Skips a name already present in the list of linked names, so a repeated
                        // mention is processed once.
                        if (strName.toString().contains(names[i])) {
                            continue;
                        }
                    }
                    strName.append(names[i]).append(",");
                    StringBuilder sb = new StringBuilder();
                    sb.append("<a ");
                    sb.append("id=").append("'").append(TextUtils.htmlEncode(userIds[i])).append("' ");
                    // Produces <a id='uid'
                    // onclick="androidIntent.intentAuthorInfo('uid','name')">display</a>. Each
                    // value is escaped for a JS string and then HTML-encoded, since it sits in a
                    // JS literal inside an attribute. The name argument drops the first and last
                    // characters of the stored name, so a five-character entry passes its middle
                    // three.
                    sb.append("onclick").append("=").append("\"").append("androidIntent.intentAuthorInfo(").append("'").append(TextUtils.htmlEncode(ForwardActivity.escapeJsString(userIds[i]))).append("'").append(",").append("'").append(TextUtils.htmlEncode(ForwardActivity.escapeJsString(names[i].substring(1, names[i].length() - 1)))).append("'").append(")").append("\"").append(">").append(displayName).append("</a>");
                    // String.replace swaps every occurrence of the escaped name for the link.
                    comment = comment.replace(displayName, sb.toString());
                    Log.e("comment", comment);
                }
            }
        }
        // The uploaded path is known only after the upload returns, so both requests are sent from
        // its success callback.
        if (mImageUri != null) {
            HashMap<String, File> filesParams = new HashMap<>();
            String path = FileUtil.getRealPathFromUri(mActivity, mImageUri);
            File file = new File(path);
            // If the file is missing, the map stays empty and the upload is still requested; its
            // callback decides what follows.
            if (file.exists()) {
                filesParams.put("file", file);
            }
            // Copied into a final local so the anonymous callback can capture it.
            final String finalComment = comment;
            new UploadUtil(mActivity).getPicPath(filesParams, new UploadUtil.PathCallBack() {
                @Override
                public void success(String path) {
                    // Forward and comment are sent independently; a failed forward does not stop
                    // the comment.
                    if (mIsForward.isChecked()) {
                        commitForward(path, finalComment);
                    }
                    commitCommentFinal(path, finalComment);
                }

                @Override
                public void failure(String message) {
                    // Upload failure stops the progress and sends neither request.
                    mActivity.cancel();
                    ToastUtil.show("发布失败!");
                }
            });
        } else {
            if (mIsForward.isChecked()) {
                commitForward("", comment);
            }
            commitCommentFinal("", comment);
        }
    }

    /**
     * Trims before testing, so text made only of spaces is rejected even when an image is
     * attached.
     */
    private boolean isCorrect() {
        String comment = mEditText.getText().toString().trim();
        boolean flag = true;
        if (StringUtil.isEmpty(comment)) {
            mEditText.setError("内容不能为空!");
            mEditText.requestFocus();
            flag = false;
        }
        return flag;
    }

    /**
     * filePath is added, through BottomeUtil.pinJieImage, only when it is non-empty, and
     * relayUsers only when the list has entries.
     */
    private void commitForward(String filePath, String comment) {
        HashMap<String, String> param = new HashMap<>();
        param.put("contentId", contentId + "");
        param.put("comment", comment);
        if (!StringUtil.isEmpty(filePath)) {
            param.put("filePath", BottomeUtil.pinJieImage(filePath));
        }
        param.put("contentStyle", fileType + "");
        if (relayUsers.size() > 0) {
            Gson gson = new Gson();
            String relayStr = gson.toJson(relayUsers);
            param.put("relayUsers", relayStr.trim());
            Log.i("follow", "relayUsers = " + relayStr.trim());
        }
        Log.i("follow", "contentId = " + contentId);
        Log.i("follow", "comment = " + mEditText.getText().toString().trim());
        Log.i("follow", "filePath = " + filePath);
        Log.i("follow", "contentStyle = " + fileType);
        HttpProxy httpProxy = new HttpProxy();
        httpProxy.commitForward(param, new ResponsJsonObjectData<BaseNullEntity>() {
            // Success and network failure both mark the forward as done and send message code 1; a
            // reply whose status is not 200 shows the server message.
            @Override
            public void success(BaseNullEntity entity) {
                success.setSuccessForward(true);
                mActivity.sendMessage(1, success);
                if (entity.getStatus() != 200) {
                    ToastUtil.show(entity.getMessage());
                }
            }

            @Override
            public void failure(String message) {
                success.setSuccessForward(true);
                mActivity.sendMessage(1, success);
                ToastUtil.show("网络不给力!");
            }
        });
    }

    /**
     * Limits picks to one image. The result arrives in the host activity, which must pass it to
     * onActivityResult here.
     */
    private void selectPic() {
        if (mImageUri != null) {
            Toast.makeText(mActivity, "最多选择一张图片", Toast.LENGTH_SHORT).show();
        } else {
            Matisse.from(mActivity)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .showSingleMediaType(true)
                    .maxSelectable(1)
                    .gridExpectedSize(mActivity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(new Glide4Engine()) // for glide-V4
                    .forResult(REQUEST_CODE_CHOOSE);
        }
    }

    /**
     * Hides both rows first so only one is visible: type 1 shows the behavior row, and any other
     * type focuses the editor and shows the input row.
     */
    private void initPresenterView(int type) {
        mComment.setSelected(true);
        hideBottomView();
        if (type == 1) {
            mUserBehavior.setVisibility(View.VISIBLE);
        } else {
            mEditText.requestFocus();
            mUserAction.setVisibility(View.VISIBLE);
        }
    }

    private void hideBottomView() {
        mUserBehavior.setVisibility(View.GONE);
        mUserAction.setVisibility(View.GONE);
    }

    /**
     * Uses the tapped view's window coordinates as the start point of the burst.
     */
    private void anaimateZan(View view) {
        int[] position = new int[2];
        view.getLocationInWindow(position);
        mAnimationView.launch(position[0], position[1]);
    }

    /**
     * Flags 0, 0 ask the input method to flip between shown and hidden.
     */
    public static void toggleSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, 0);
        }
    }

    /**
     * Keyboard shown switches to the input row. Keyboard hidden goes back to the behavior row only
     * when there is no image, the trimmed text is empty and the emoticon panel is not open.
     */
    private void initBottomView() {
        mEditText.setHint("回复用户" + userName);
        SoftKeyBoardListener.setListener(mActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                isSoftKeyboardPop = true;
                initPresenterView(2);
            }

            @Override
            public void keyBoardHide(int height) {
                isSoftKeyboardPop = false;
                String forwardInfo = mEditText.getText().toString().trim();
                if (mImageUri == null && StringUtils.isEmpty(forwardInfo)) {
                    if (!isClick) {
                        initPresenterView(1);
                    } else {
                        initPresenterView(2);
                    }
                } else {
                    initPresenterView(2);
                }
            }
        });
    }

    /**
     * The provider gets three resource sets: the burst images, the digit images, and the
     * level-word images.
     */
    private void initAnimation() {
        BitmapProvider.Builder builder = new BitmapProvider.Builder(mActivity);//传context
        builder.setDrawableArray(new int[]{//传入资源图片数组
                R.mipmap.emoji_1,
                R.mipmap.emoji_2,
                R.mipmap.emoji_8,
                R.mipmap.emoji_10,
                R.mipmap.emoji_11,
                R.mipmap.emoji_18,
                R.mipmap.emoji_21,
                R.mipmap.emoji_24,
                R.mipmap.emoji_28
        });
        // Order matters here, because array index i must be the image for digit i, from 0 to 9.
        builder.setNumberDrawableArray(new int[]{
                R.mipmap.multi_digg_num_0,
                R.mipmap.multi_digg_num_1,
                R.mipmap.multi_digg_num_2,
                R.mipmap.multi_digg_num_3,
                R.mipmap.multi_digg_num_4,
                R.mipmap.multi_digg_num_5,
                R.mipmap.multi_digg_num_6,
                R.mipmap.multi_digg_num_7,
                R.mipmap.multi_digg_num_8,
                R.mipmap.multi_digg_num_9,
        });
        builder.setLevelDrawableArray(new int[]{
                R.mipmap.multi_digg_word_level_1,
                R.mipmap.multi_digg_word_level_2,
                R.mipmap.multi_digg_word_level_3,
        });
        BitmapProvider.Provider superLikeProvider = builder.build();
        mAnimationView.setProvider(superLikeProvider);//添加资源提供者
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Implemented by the host to handle share taps and call taps after the login check.
     */
    public interface OnClickListener {
        void clickShared();
        void callCallBack();
    }


    /**
     * Stores the like count and writes it into the label when it is non-zero.
     */
    public void setAgreeNumber(int agreeNumber) {
        agreeWithCount = agreeNumber;
        if (agreeNumber == 0) {
            mAgreeNumber.setVisibility(View.GONE);
        } else {
            mAgreeNumber.setVisibility(View.GONE);
            mAgreeNumber.setText(agreeNumber + "");
        }
    }

    /**
     * The comment count appears on the mFollowNumber label and is hidden when it is zero.
     */
    public void setCommentNumber(int commentNumber) {
        commentCount = commentNumber;
        if (commentNumber == 0) {
            mFollowNumber.setVisibility(View.GONE);
        } else {
            mFollowNumber.setVisibility(View.VISIBLE);
            mFollowNumber.setText(commentNumber + "");
        }
    }

    /**
     * Loads one content row: relay users, id, file type, like and collect state, counts, core
     * content id and operation type. A null row returns without changing anything.
     */
    public void setContentBehavior(Rows mRows) {
        if (mRows != null) {
            List<RelayUserList> relayUserList = mRows.getRelayUserList();
            if (relayUserList != null) {
                for (int i = 0; i < relayUserList.size(); i++) {
                    RelayUserList rl = relayUserList.get(i);
                    // String concatenation turns null fields into the text "null" and does not
                    // throw.
                    relayUsers.add(new ForwardCommitEntity("" + rl.getId(),
                            "" + rl.getNickName(),
                            "" + rl.getRelayComment(),
                            "" + rl.getRelayFilePath(),
                            "" + rl.getRelayId()));
                }
            }
            contentId = mRows.getId();
            fileType = mRows.getFileType();
            // Only the value 1 means liked or collected; any other value clears the state and the
            // button selection.
            if (mRows.getIsAgreeByMe() == 1) {
                isAgree = true;
                mAgree.setSelected(true);
            } else {
                isAgree = false;
                mAgree.setSelected(false);
            }
            if (mRows.getIsCollection() == 1) {
                isCollect = true;
                mFollow.setSelected(true);
            } else {
                isCollect = false;
                mFollow.setSelected(false);
            }
        }
        if (mRows == null) {
            return;
        }

        if (mRows.getContentBehavior() != null) {
            ContentBehavior entity = mRows.getContentBehavior();
            int agreeNumber = entity.getAgreeWithCount();
            int commentCount = entity.getCommentCount();
            agreeWithCount = agreeNumber;
            this.commentCount = commentCount;
            if (agreeNumber == 0) {
                mAgreeNumber.setVisibility(View.GONE);
            } else {
                mAgreeNumber.setVisibility(View.GONE);
                mAgreeNumber.setText(agreeNumber + "");
            }

            if (commentCount == 0) {
                mFollowNumber.setVisibility(View.GONE);
            } else {
                mFollowNumber.setVisibility(View.VISIBLE);
                mFollowNumber.setText(commentCount + "");
            }
        }
        if (mRows.getContentRelay() != null) {
            // Without a content relay the earlier coreContentId, or "0", is kept.
            coreContentId = mRows.getContentRelay().getCoreContentId();
        }

        String videoCover = mRows.getVideoCover();
        // A non-empty video cover marks the content as video (operType "2"); otherwise it is an
        // article ("1").
        if (!StringUtil.isEmpty(videoCover)) {
            operType = "2";
        } else {
            operType = "1";
        }

    }

    /**
     * RESULT_OK with code 1001 takes Matisse's first Uri as the image and shows a preview. With
     * any other result code, code 1100 adds a mention span from the returned name and id.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("forward", "onActivityResult");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                mImageUri = Matisse.obtainResult(data).get(0);
                RequestOptions options = new RequestOptions().fallback(R.mipmap.def_bg).error(R.mipmap.def_bg);
                // Loads through the application context and falls back to def_bg when the Uri is
                // null or fails to load.
                Glide.with(App.getInstance().getApplicationContext())
                        .load(mImageUri)
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(mImageView);
                mImageLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // result of picking a user to mention
            if (requestCode == 1100) {
                if (data != null) {
                    String userId = data.getStringExtra("userId");
                    String userName = data.getStringExtra("name");
                    if (!StringUtils.isEmpty(userName)) {
                        mEditText.addAtSpan(MASK_STR, userName, userId);
                    }
                }
            }
        }
    }

    /**
     * Prefix passed to addAtSpan for mentions picked from the user list.
     */
    private final static String MASK_STR = "@";
    /**
     * Same values as the literal types that initPresenterView receives: 1 for the behavior row and
     * 2 for the input row.
     */
    private static final int TYPE_BEHAVIOR = 1;
    private static final int TYPE_ACTION = 2;

}
