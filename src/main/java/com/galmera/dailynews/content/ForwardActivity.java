/*
 * Lets the user forward a content item with a comment. It shows the item's title and first cover
 * image, lists the earlier relay users from Common.getUser_list() (collapsed to three rows, with
 * an expand toggle), and offers an emoji panel and an @-mention picker. On submit, releaseInfo
 * takes the new text ahead of the relay chain, HTML-encodes it, wraps mentioned names in anchors
 * that call androidIntent.intentAuthorInfo, serializes the relay users as JSON and posts
 * everything through httpProxy.commitForward. mEntitysAll holds every relay row and mEntitys holds
 * the displayed prefix, so onCreate must create mAdapter before initRecycleData notifies it.
 */
package com.galmera.dailynews.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.sj.emoji.EmojiBean;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.entity.ForwardCommitEntity;
import com.galmera.dailynews.entity.BaseNullEntity;
import com.galmera.dailynews.follow.Common;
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
import com.galmera.dailynews.ui.ydmain.BizEntity.RelayUserList;
import com.galmera.dailynews.util.EditPicUtil;
import com.galmera.dailynews.util.SoftKeyBoardListener;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.MsgEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the delete callback for relay rows and as the listener for the emoticon panel's pages,
 * indicator and toolbar.
 */
public class ForwardActivity extends BasicActivity implements ForwardEditAdapter.ClickDelete, FuncLayout.OnFuncChangeListener, EmoticonsFuncView.OnEmoticonsPageViewListener, EmoticonsToolBarView.OnToolBarItemClickListener {
    @BindView(R.id.mTitle)
    TextView mTitle;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.mEditText)
    MsgEditText mEditText;
    @BindView(R.id.mEmoji)
    ImageView mEmoji;
    @BindView(R.id.mCall)
    ImageView mCall;
    @BindView(R.id.mLyKvml)
    FuncLayout mLyKvml;
    @BindView(R.id.mExpendView)
    TextView mExpendView;
    @BindView(R.id.mCover)
    ImageView mCover;
    @BindView(R.id.mBottomView)
    RelativeLayout mBottomView;

    /**
     * Keys for panels in mLyKvml; toggleFuncView gives the emotion key a height of 280dp and the
     * apps key 140dp.
     */
    public static final int FUNC_TYPE_EMOTION = -1;
    public static final int FUNC_TYPE_APPPS = -2;
    /**
     * Used as the request code when starting CallUserActivity, and checked again in
     * onActivityResult.
     */
    public static final int RESULT_CODE = 1100;
    protected LayoutInflater mInflater;
    protected EmoticonsFuncView mEmoticonsFuncView;
    protected EmoticonsIndicatorView mEmoticonsIndicatorView;
    protected EmoticonsToolBarView mEmoticonsToolBarView;
    private ForwardEditAdapter mAdapter;
    /**
     * Every relay row, in the order Common.getUser_list() returned them; this is what gets
     * submitted.
     */
    private List<EditPicUtil.Entity> mEntitysAll = new ArrayList<>();
    /**
     * Rows the adapter shows, always a prefix of mEntitysAll: the first three when collapsed, all
     * of them when expanded.
     */
    private List<EditPicUtil.Entity> mEntitys = new ArrayList<>();
    /**
     * Modes for initRecycleData: expanded shows every row, released shows at most three.
     */
    private static final int TYPE_EXPEND = 1001;
    private static final int TYPE_RELEAS = 1002;
    private String contentId = "";
    private String coverImage = "";
    private String title = "";
    /**
     * True after the emoji button last opened the panel; the next tap on that button closes it.
     */
    private boolean isClick;
    private static final String MASK_STR = "@";

    /**
     * Passes the three values as extras; onCreate reads contentId and initView reads coverImage
     * and title.
     */
    public static void getInstance(Context context, String contentId, String coverImage, String title) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putExtra("contentId", contentId);
        intent.putExtra("coverImage", coverImage);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @OnClick({R.id.rl_back, R.id.rl_right, R.id.mEmoji, R.id.mEditText, R.id.mExpendView, R.id.mSoftKey, R.id.mCall})
    void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.rl_right:
                releaseInfo();
                break;

            // Alternates between showing and hiding the emoji panel, and swaps the button icon to
            // match.
            case R.id.mEmoji:
                if (isClick) {
                    isClick = false;
                    mLyKvml.setVisibility(View.GONE);
                    mEmoji.setImageResource(R.mipmap.ic_smile_black);
                } else {
                    isClick = true;
                    mLyKvml.setVisibility(View.VISIBLE);
                    mEmoji.setImageResource( R.drawable.btn_voice_or_text_keyboard);
                    toggleFuncView(FUNC_TYPE_EMOTION);
                }
                break;

            case R.id.mCall:
                if(LoginKeyUtil.isLogin()){
                    Intent intent = new Intent(this, CallUserActivity.class);
                    startActivityForResult(intent, RESULT_CODE);
                }else {
                    ToastUtil.show("请登录！");
                }
                break;

            case R.id.mEditText:
                mLyKvml.setVisibility(View.GONE);
                mEmoji.setImageResource(R.mipmap.ic_smile_black);
                break;

            case R.id.mExpendView:
                // The button's label doubles as the list state: the first label means collapsed,
                // so a tap expands the list and relabels the button.
                if (mExpendView.getText().equals("展开")) {
                    mExpendView.setText("收起");
                    initRecycleData(TYPE_EXPEND);
                } else {
                    mExpendView.setText("展开");
                    initRecycleData(TYPE_RELEAS);
                }
                break;

            case R.id.mSoftKey:
                toggleSoftInput(view);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward);
        setSwipeBackEnable(false);
        ButterKnife.bind(this);
        mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentId = getIntent().getStringExtra("contentId");
        initEmoticonFuncView();
        setAdapter(SimpleCommonUtils.getCommonAdapter1(this, emoticonClickListener));
        initView();
        initBottomView();
        initRecycleView();
        initRecycleData(TYPE_RELEAS);
    }

    /**
     * Example: with 5 relay rows the toggle is visible, and released mode shows rows 0 to 2. With
     * exactly 3 rows the toggle is hidden and all three show in either mode.
     */
    private void initRecycleData(int type) {
        if (mEntitysAll.size() <= 3) {
            mExpendView.setVisibility(View.GONE);
        } else {
            mExpendView.setVisibility(View.VISIBLE);
        }
        mEntitys.clear();

        if (type == TYPE_EXPEND) {
            mEntitys.addAll(mEntitysAll);
        } else {
            if (mEntitysAll.size() >= 3) {
                mEntitys.add(mEntitysAll.get(0));
                mEntitys.add(mEntitysAll.get(1));
                mEntitys.add(mEntitysAll.get(2));
            } else {
                mEntitys.addAll(mEntitysAll);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Converts each relay user into an EditPicUtil.Entity and binds the adapter to the display
     * list. With an empty user list no rows are added and no @ spans are inserted.
     */
    private void initRecycleView() {
        List<RelayUserList> relayUserLists  = Common.getUser_list();
        if (relayUserLists.size()>0){
            // Posting defers the span insertion until the UI thread's queue runs it, after the
            // current setup work has finished.
            mEditText.post(new Runnable() {
                @Override
                public void run() {
                    mEditText.addAtSpanString(MASK_STR,Common.getUser_list());
                }
            });

            for(int i=0;i<relayUserLists.size();i++){
                String  userName = relayUserLists.get(i).getNickName();
                String userId = relayUserLists.get(i).getId();
                String comment = relayUserLists.get(i).getRelayComment();
                String image = relayUserLists.get(i).getRelayFilePath();
                String relayId = relayUserLists.get(i).getRelayId();

                mEntitysAll.add(new EditPicUtil.Entity(userName,userId,image,comment,relayId));
            }
        }
        mAdapter = new ForwardEditAdapter(this, mEntitys);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnDeleteListener(this);
    }

    /**
     * coverImage may hold several comma-separated URLs, and only the first is loaded. An empty
     * value falls back to the logged-in user's photo.
     */
    private void initView() {
        tv_title.setText("转发");
        coverImage = getIntent().getStringExtra("coverImage");
        title = getIntent().getStringExtra("title");
        mTitle.setText(title);

        if(StringUtil.isEmpty(coverImage)){
            GlideUtil.with(LoginKeyUtil.getUserPhoto(),mCover);
        }else {
            String[] url = coverImage.split(",");
            if( url.length > 0){
                GlideUtil.with(url[0],mCover);
            }
        }
    }

    /**
     * Captures the original bottom padding once, then adds the keyboard height while the keyboard
     * is up. Example: padding 16 with a keyboard 800 tall gives a bottom padding of 816. Note that
     * all four sides are set from the bottom value.
     */
    private void initBottomView() {
        int padding = mBottomView.getPaddingBottom();
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {
                mBottomView.setPadding(padding, padding, padding, padding + height);
            }

            @Override
            public void keyBoardHide(int height) {
                mBottomView.setPadding(padding, padding, padding, padding);
            }
        });
    }

    /**
     * Builds the forward request and submits it. The progress dialog opened by show(this) is
     * closed by cancel() in both response callbacks.
     */
    private void releaseInfo() {

        show(this);
        String name = mEditText.getUserNameString();
        String comment = mEditText.getText().toString();
        String userId = mEditText.getUserIdString();
        Log.e("commentnames",name);
        Log.e("commentnames",comment);
        Log.e("commentnames",userId);
        // The text holds the new comment followed by one "//@" segment per relay user. Example:
        // with 2 relay users, "hi//@A: x//@B: y" splits into 3 pieces, and 3 > 2, so the comment
        // becomes "hi". If there are not more pieces than users, the comment is treated as empty.
        if (comment.split("//@").length > Common.getUser_list().size()) {
            comment = comment.split("//@")[0];
        } else {
            comment = "";
        }

        // Encoding happens before the anchor markup is added, so text the user typed cannot form
        // tags. The names are encoded the same way below so that contains and replace match the
        // encoded text.
        comment = TextUtils.htmlEncode(comment);

        // wrap each mentioned user in a clickable author link
        if(!StringUtils.isEmpty(name)){
            // The names and user ids come back as parallel comma-separated lists, so index i in
            // one pairs with index i in the other.
            String[] names = name.split(",");
            String[] userIds = userId.split(",");

            StringBuilder strName = new StringBuilder();
            for (int i =0 ;i<names.length;i++){
                String displayName = TextUtils.htmlEncode(names[i]);
                // A name is linked only if it appears in the comment and was not linked earlier;
                // strName records the names already handled, which avoids wrapping an anchor
                // inside another anchor.
                if (comment.contains(displayName) && (StringUtils.isEmpty(strName.toString()) || !strName.toString().contains(names[i]))) {
                        strName.append(names[i]).append(",");
                            // The arguments of the JavaScript call are first escaped for a
                            // single-quoted JS string and then HTML-encoded for the attribute. The
                            // name passed in drops its first and last characters.
                            String aLabel = "<a id='"+ TextUtils.htmlEncode(userIds[i]) +"' onclick=\"androidIntent.intentAuthorInfo('" + TextUtils.htmlEncode(escapeJsString(userIds[i])) + "','" + TextUtils.htmlEncode(escapeJsString(names[i].substring(1,names[i].length() -1))) + "')\">" + displayName + "</a>";
                            // String.replace swaps every occurrence of the encoded name for the
                            // anchor.
                            comment = comment.replace(displayName,aLabel);
                            Log.e("comment",comment);
                }
            }
        }

        // A forward with no comment text still sends a fixed default comment.
        if( StringUtils.isEmpty(comment)){
            comment = "转发了";
        }

            HashMap<String, String> param = new HashMap<>();
            param.put("contentId", contentId);
            param.put("comment", comment);
            param.put("filePath", "");
            param.put("contentStyle", Common.getContentStyle() + "");

            List<ForwardCommitEntity> relayUsers = new ArrayList<>();
            List<String> useridNames = new ArrayList<>();
            // relayUsers is sent only when rows remain. Concatenating with "" turns a null field
            // into the string "null" rather than leaving it null.
            if (mEntitysAll.size() > 0 ){
                for (EditPicUtil.Entity entity : mEntitysAll) {
                    relayUsers.add(new ForwardCommitEntity(entity.getUserId() + "" , entity.getUserName() + "" , entity.getContent() + "" , entity.getTitleFilePath() + "" , entity.getRelayId() + ""));
                }

                Gson gson = new Gson();
                String relayStr = gson.toJson(relayUsers);
                param.put("relayUsers", relayStr.trim());
                Log.i("follow", "relayUsers = " + relayStr.trim());
            }

            Log.i("follow", "contentId = " + contentId);
            Log.i("follow", "comment = " + comment);
            Log.i("follow", "filePath = " );
            Log.i("follow", "contentStyle = " + Common.getContentStyle());

            // A status of 200 closes the screen; any other status shows the server's message; a
            // transport failure shows a generic network message.
            httpProxy.commitForward(param, new ResponsJsonObjectData<BaseNullEntity>() {
                @Override
                public void success(BaseNullEntity baseNullEntity) {
                    cancel();
                    if (baseNullEntity.getStatus() == 200) {
                        ToastUtil.show("转发成功!");
                        finish();
                    } else {
                        ToastUtil.show(baseNullEntity.getMessage());
                    }
                }

                @Override
                public void failure(String msg) {
                    cancel();
                    ToastUtil.show("网络不给力!");
                }
            });
    }

    static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Hides the soft keyboard only when a focused view with a window token exists, so calling it
     * with nothing focused does nothing.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * With both flags set to 0, this shows the soft keyboard if it is hidden and hides it if it is
     * shown.
     */
    public static void toggleSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, 0);
        }
    }

    /**
     * Removing the same position from both lists is valid because mEntitys is always a prefix of
     * mEntitysAll, so a shown position indexes the same row in each.
     */
    @Override
    public void clickDelete(int position) {
        mEntitysAll.remove(position);
        mEntitys.remove(position);
        mAdapter.notifyItemRemoved(position);
    }

    /**
     * The result code is not checked. Only a returned, non-empty name adds an @ span, carrying the
     * returned user id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_CODE && data != null) {
            String userId = data.getStringExtra("userId");
            String userName = data.getStringExtra("name");
            if (!StringUtils.isEmpty(userName)) {
                mEditText.addAtSpan("@",userName,userId);
            }
        }
    }

    /**
     * The delete key removes text through SimpleCommonUtils.delClick. Big-image emoticons insert
     * nothing. Emoji and other emoticons insert their text at the cursor.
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
                    int index = mEditText.getSelectionStart();
                    Editable editable = mEditText.getText();
                    editable.insert(index, content);
                }
            }
        }
    };

    /**
     * Panel changes need no handling here.
     */
    @Override
    public void onFuncChange(int key) {
    }

    /**
     * Registers the inflated emoticon panel under FUNC_TYPE_EMOTION and wires the page and toolbar
     * callbacks back to this activity. It must run before setAdapter, which uses these views.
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
        return mInflater.inflate(R.layout.view_func_emoticon, null);
    }

    /**
     * Sets the panel height in pixels before toggling, so each key opens at its own size, with
     * mEditText passed to toggleFuncView.
     */
    protected void toggleFuncView(int key) {
        if (key == FUNC_TYPE_APPPS) {
            mLyKvml.updateHeight(dip2px(App.getInstance().getApplicationContext(), 140));
        } else {
            mLyKvml.updateHeight(dip2px(App.getInstance().getApplicationContext(), 280));
        }
        mLyKvml.toggleFuncView(key, true, mEditText);
    }

    /**
     * Only the first page set gets a toolbar button. A null adapter or page list skips that step,
     * but the adapter is still assigned.
     */
    public void setAdapter(PageSetAdapter pageSetAdapter) {
        if (pageSetAdapter != null) {
            ArrayList<PageSetEntity> pageSetEntities = pageSetAdapter.getPageSetEntityList();
            if (pageSetEntities != null) {
                mEmoticonsToolBarView.addToolItemView(pageSetEntities.get(0));
            }
        }
        mEmoticonsFuncView.setAdapter(pageSetAdapter);
    }

    /**
     * Rounds to the nearest pixel. Example: 280dp at density 3.0 gives 840 + 0.5, which truncates
     * to 840; 140dp at density 2.75 gives 385.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Keeps the toolbar selection in step with the page set the user swiped to.
     */
    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        mEmoticonsToolBarView.setToolBtnSelect(pageSetEntity.getUuid());
    }

    /**
     * The indicator callbacks pass paging positions straight to the indicator dots.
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
     * A toolbar tap moves the pager to that page set, the reverse of emoticonSetChanged.
     */
    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity) {
        mEmoticonsFuncView.setCurrentPageSet(pageSetEntity);
    }
}
