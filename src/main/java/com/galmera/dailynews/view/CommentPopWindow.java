package com.galmera.dailynews.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.sj.emoji.EmojiBean;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.PhotoBrowserActivity;
import com.galmera.dailynews.im.jiguang.chat.model.Constants;
import com.galmera.dailynews.im.jiguang.chat.utils.SimpleCommonUtils;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.adpater.PageSetAdapter;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.data.EmoticonEntity;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.data.PageSetEntity;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.interfaces.EmoticonClickListener;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.widget.EmoticonsFuncView;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.widget.EmoticonsIndicatorView;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.widget.EmoticonsToolBarView;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.widget.FuncLayout;
import com.galmera.dailynews.util.StringUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;

public class CommentPopWindow extends PopupWindow implements FuncLayout.OnFuncChangeListener,
        EmoticonsFuncView.OnEmoticonsPageViewListener, EmoticonsToolBarView.OnToolBarItemClickListener {

    public static final int FUNC_TYPE_EMOTION = -1;
    public static final int FUNC_TYPE_APPPS = -2;

    private static final String MASK_STR = "@";
    public static int REQUEST_CODE_CHOOSE = 1001;
    private CommentCallBack commentCallBack;
    private Context context;

    private MsgEditText edit_text;
    private ImageView img_comment;
    private ImageView mDelete;
    private ImageView mEmoji;
    private FuncLayout mLyKvml;
    private Uri mImageUri = null;
    private RelativeLayout rl_img_comment;
    private String imgPath;
    private CheckBox mIsForward;
    private boolean isClick;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1000:
                    edit_text.setFocusable(true);
                    edit_text.setFocusableInTouchMode(true);
                    hideKeyboard();
                    break;
            }
        }
    };
    protected EmoticonsFuncView mEmoticonsFuncView;
    protected EmoticonsIndicatorView mEmoticonsIndicatorView;
    protected EmoticonsToolBarView mEmoticonsToolBarView;
    protected LayoutInflater mInflater;
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            if (isDelBtn) {
                SimpleCommonUtils.delClick(edit_text);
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
                    // Inserts at the selection start without replacing any selected text. A null
                    // item or empty content inserts nothing.
                    int index = edit_text.getSelectionStart();
                    Editable editable = edit_text.getText();
                    editable.insert(index, content);
                }
            }
        }
    };

    public void setForward(boolean forward) {
        if (mIsForward!=null){
            if (forward){
                mIsForward.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE keeps the checkbox's space in the layout, so the bar doesn't shift.
                // The checked state is still read on send.
                mIsForward.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface CommentCallBack {
        void emojiCallBack();

        void picCallBack();

        void callCallBack();

        void sendCallBack(String content,boolean isForward,Uri mImageUri);
    }

    public void setCommentCallBack(CommentCallBack commentCallBack) {
        this.commentCallBack = commentCallBack;
    }

    public CommentPopWindow(Context context, String commentName, View navigationBar) {
        this(context, null, commentName, navigationBar);
    }

    public CommentPopWindow(Context context, AttributeSet attrs, String commentName, View navigationBar) {
        this(context, attrs, 0, commentName,navigationBar);
    }

    public CommentPopWindow(Context context, AttributeSet attrs, int defStyleAttr, String commentName, View navigationBar) {
        super(context, attrs, defStyleAttr);
        initView(context, commentName,navigationBar);

    }

    private void initView(Context c, String commentName, View navigationBar) {
        this.context = c;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = View.inflate(c, R.layout.popupwindow_input, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true); // 设置窗口可获得焦点
        // Together with the resize mode, this lets the keyboard open alongside the popup and
        // shrinks the content so the input bar stays above the keyboard.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Gives the popup a non-null background, so older platform versions also let it close on
        // an outside touch or Back.
        setBackgroundDrawable(new BitmapDrawable());
        mLyKvml = (FuncLayout) contentView.findViewById(R.id.mLyKvml);
        View update_view = contentView.findViewById(R.id.update_view);
        edit_text = (MsgEditText) contentView.findViewById(R.id.edit_text);
        img_comment = (ImageView) contentView.findViewById(R.id.img_comment);
        mDelete = (ImageView) contentView.findViewById(R.id.mDelete);
        rl_img_comment = (RelativeLayout) contentView.findViewById(R.id.rl_img_comment);
        mIsForward = (CheckBox) contentView.findViewById(R.id.mIsForward);
        ImageView mSelectPic = (ImageView) contentView.findViewById(R.id.mSelectPic);
        ImageView mCall = (ImageView) contentView.findViewById(R.id.mCall);
        mEmoji = (ImageView) contentView.findViewById(R.id.mEmoji);
        edit_text.setHint(commentName);
        initEmoticonFuncView();
        setAdapter(SimpleCommonUtils.getCommonAdapter1(c, emoticonClickListener));
        TextView btn_release = contentView.findViewById(R.id.btn_release);
        // The popup fills the screen, so this view takes taps outside the input bar and closes the
        // popup.
        update_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String string = edit_text.getText().toString();
                String userName = edit_text.getUserNameString();
                String userId = edit_text.getUserIdString();
                Log.e("commentnames",userName);
                Log.e("commentnames",string);
                Log.e("commentnames",userId);
                // The whole text is HTML-encoded before any links are added, so mention names must
                // be matched in their encoded form below.
                String html = TextUtils.htmlEncode(string);
                if (!StringUtils.isEmpty(userName)) {
                    String[] split = userName.split(",");
                    // userName and userId are comma-separated lists read in parallel, so index i
                    // of each must describe the same mentioned user.
                    String[] ids = userId.split(",");
                    StringBuilder strs=new StringBuilder();
                    for (int i = 0; i < split.length; i++) {
                        if (string.contains(split[i])) {
                            if (StringUtils.isEmpty(strs.toString()) || !strs.toString().contains(split[i])) {
                                strs.append(split[i] + ",");
                                String encodedName = TextUtils.htmlEncode(split[i]);
                                // The link carries the user id HTML-escaped in the attribute and
                                // JS-escaped inside the onclick string literal. The second
                                // argument is the name without its first and last characters, so a
                                // six-character entry passes its middle four.
                                String replace = "<a id='" + TextUtils.htmlEncode(ids[i]) + "' onclick=\"androidIntent.intentAuthorInfo('" + jsStringContent(ids[i]) + "','" + jsStringContent(split[i].substring(1,split[i].length() - 1)) + "')\">" + encodedName + "</a>";
                                // String.replace swaps every occurrence at once, which is why a
                                // name already added to strs is not processed again.
                                html = html.replace(encodedName, replace);
                                Log.e("comment",html);
                            }
                        }
                    }

                }

                // The content handed on is HTML with mention links, not the raw typed text.
                // commentCallBack must be set before Send is tapped.
                commentCallBack.sendCallBack(html,mIsForward.isChecked(),mImageUri);
                dismiss();
            }
        });

        mSelectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPic();
            }
        });
        mCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling someone requires a logged-in user. Otherwise only a toast is shown and
                // the callback is not invoked.
                if (LoginKeyUtil.isLogin()) {
                    commentCallBack.callCallBack();
                } else {
                    ToastUtil.show("请登录！");
                }
            }
        });

        mEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClick records whether the emoticon panel is open. The icon shows a keyboard
                // while the panel is open and a smile while it is closed.
                if (isClick) {
                    isClick = false;
                    mLyKvml.setVisibility(View.GONE);
                    mEmoji.setImageResource(R.mipmap.ic_smile_black);
                    edit_text.setFocusable(true);
                    edit_text.setFocusableInTouchMode(true);

                } else {
                    isClick = true;
                    mLyKvml.setVisibility(View.VISIBLE);
                    mEmoji.setImageResource(R.drawable.btn_voice_or_text_keyboard);
                    toggleFuncView(FUNC_TYPE_EMOTION);
                }
                hideKeyboard();
            }
        });

        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageUri = null;
                rl_img_comment.setVisibility(View.GONE);
            }
        });
        img_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(imgPath)) {
                    Intent intent = new Intent(context, PhotoBrowserActivity.class);
                    String[] strings = new String[1];
                    strings[0] = imgPath;
                    intent.putExtra("imageUrls", strings);
                    intent.putExtra("curImageUrl", "");
                    context.startActivity(intent);
                }
            }
        });
        // A clickable container consumes taps, so they don't pass to views beneath it, such as the
        // dismiss area.
        rl_img_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping the text field always closes the emoticon panel and resets the toggle state.
        edit_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClick = false;
                mLyKvml.setVisibility(View.GONE);
                mEmoji.setImageResource(R.mipmap.ic_smile_black);
            }
        });
        // Posting waits until the edit text is attached and laid out; a keyboard request made
        // earlier usually has no effect.
        edit_text.post(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(edit_text);
            }
        });
    }

    private static String jsStringContent(String s) {
        StringBuilder sb = new StringBuilder();
        for (char ch : s.toCharArray()) {
            if (ch == '\\' || ch == '\'' || ch == '"' || ch == '<' || ch == '>' || ch == '&'
                    || ch < 0x20 || ch == 0x2028 || ch == 0x2029) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles rather than hides: if the keyboard is already hidden when this runs, it can
        // show it instead.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Acts as a toggle: a second call while the popup is showing closes it.
     */
    public void showPop(View v) {
        if (!isShowing()) {
            showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }

    @Override
    public void onFuncChange(int key) {

    }

    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        mEmoticonsToolBarView.setToolBtnSelect(pageSetEntity.getUuid());
    }

    @Override
    public void playTo(int position, PageSetEntity pageSetEntity) {
        mEmoticonsIndicatorView.playTo(position, pageSetEntity);
    }

    @Override
    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        mEmoticonsIndicatorView.playBy(oldPosition, newPosition, pageSetEntity);
    }

    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity) {
        mEmoticonsFuncView.setCurrentPageSet(pageSetEntity);
    }

    private void selectPic() {
        if (mImageUri != null) {
            // At most one image is attached. mDelete clears mImageUri, which allows choosing
            // another.
            Toast.makeText(context, "最多选择一张图片", Toast.LENGTH_SHORT).show();
        } else {
            // Requires an Activity context. The picked image comes back to that Activity's
            // onActivityResult and only reaches this popup if the Activity forwards it to
            // onActivityResult below.
            Matisse.from((Activity) context)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .showSingleMediaType(true)
                    .maxSelectable(1)
                    .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(new Glide4Engine())    // for glide-V4
                    .forResult(REQUEST_CODE_CHOOSE);
        }
    }

    protected void initEmoticonFuncView() {
        // 必须要以-1来进行添加
        //表情
        View faceView = inflateFunc();
        mLyKvml.addFuncView(FUNC_TYPE_EMOTION, faceView);

        mEmoticonsFuncView = (EmoticonsFuncView) faceView.findViewById(R.id.view_epv);
        mEmoticonsIndicatorView = (EmoticonsIndicatorView) faceView.findViewById(R.id.view_eiv);
        mEmoticonsToolBarView = (EmoticonsToolBarView) faceView.findViewById(R.id.view_etv);

        mEmoticonsFuncView.setOnIndicatorListener(this);
        mEmoticonsToolBarView.setOnToolBarItemClickListener(this);

        mLyKvml.setOnFuncChangeListener(this);
    }

    protected View inflateFunc() {
        return mInflater.inflate(R.layout.view_func_emoticon, null);
    }

    /**
     * The apps panel uses 140dp and every other key uses 280dp, converted to pixels for the
     * current screen density.
     */
    protected void toggleFuncView(int key) {
        if (key == FUNC_TYPE_APPPS) {
            mLyKvml.updateHeight(dip2px(App.getInstance().getApplicationContext(), 140));
        } else {
            mLyKvml.updateHeight(dip2px(App.getInstance().getApplicationContext(), 280));
        }
        mLyKvml.toggleFuncView(key, true, edit_text);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density 1.5
     * gives 4.5 + 0.5 = 5px.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public void setAdapter(PageSetAdapter pageSetAdapter) {
        if (pageSetAdapter != null) {
            ArrayList<PageSetEntity> pageSetEntities = pageSetAdapter.getPageSetEntityList();
            if (pageSetEntities != null) {
                // Only the first page set gets a toolbar button.
                mEmoticonsToolBarView.addToolItemView(pageSetEntities.get(0));
            }
        }
        mEmoticonsFuncView.setAdapter(pageSetAdapter);
    }

    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        Log.i("forward", "onActivityResult");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                // maxSelectable(1) means the result holds a single entry.
                mImageUri = Matisse.obtainResult(data).get(0);
                RequestOptions options = new RequestOptions()
                        .fallback(R.mipmap.def_bg)
                        .error(R.mipmap.def_bg);
                Glide.with(App.getInstance().getApplicationContext())
                        .load(mImageUri).apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(img_comment);
                rl_img_comment.setVisibility(View.VISIBLE);
                // imgPath is used only by the full-screen preview. If no path can be resolved,
                // tapping the thumbnail does nothing.
                imgPath = FileUtil.getRealPathFromUri(context, mImageUri);
            }
        } else if (requestCode == 1100) {
            if (data != null) {
                // The chosen user is inserted as an @ mention span. An empty name adds nothing.
                String id = data.getStringExtra("userId");
                String name = data.getStringExtra("name");
                if (!StringUtils.isEmpty(name)) {
                    edit_text.addAtSpan(MASK_STR, name,id);
                }
            }
        }
        // Runs on every result, whether OK or not. Sending it through the handler re-enables edit
        // focus and the keyboard call only after this callback has returned.
        Message message = Message.obtain();
        message.what = 1000;
        handler.sendMessage(message);
    }
}
