/*
 * Lets the user forward one piece of content with a comment. getInstance puts the content id,
 * cover and title into the intent. onCreate binds the views, reads them back and runs initView,
 * initBottomView and initEditText, which fill the header, keep the bottom bar above the keyboard
 * and seed the edit box from the user list in Common. releaseInfo sends the comment through
 * httpProxy.commitForward and finishes the screen on status 200.
 */
package com.galmera.dailynews.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.entity.BaseNullEntity;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.ui.ydmain.BizEntity.RelayUserList;
import com.galmera.dailynews.util.EditPicUtil;
import com.galmera.dailynews.util.SoftKeyBoardListener;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 转发详情界面
 */
public class TransmitActivity extends BasicActivity {

    /**
     * ButterKnife sets these fields in ButterKnife.bind during onCreate. Each is null before that,
     * so no init method may run earlier.
     */
    @BindView(R.id.rl_right)
    RelativeLayout rl_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.mBottomView)
    RelativeLayout mBottomView;
    @BindView(R.id.mCover)
    ImageView mCover;
    @BindView(R.id.mTitle)
    TextView mTitle;
    @BindView(R.id.mEditText)
    EditText mEditText;

    /**
     * contentId is read in onCreate and the other two in initView. getStringExtra gives null for a
     * missing extra, which replaces the empty default.
     */
    private String contentId = "";
    private String coverImage = "";
    private String title = "";

    private String beforeString = "";
    private int start=0;
    private int end=0;

    private List<EditPicUtil.Entity> mWatchEntitys = new ArrayList<>();

    /**
     * The three extra keys must match the ones read back in onCreate and initView, or those fields
     * arrive as null.
     */
    public static void getInstance(Context context, String contentId, String coverImage, String title) {
        Intent intent = new Intent(context, TransmitActivity.class);
        intent.putExtra("contentId", contentId);
        intent.putExtra("coverImage", coverImage);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * One handler serves three views, chosen by id: back and right write the edit box text to the
     * log, and mSoftKey toggles the keyboard.
     */
    @OnClick({R.id.rl_back, R.id.rl_right, R.id.mSoftKey})
    void clickEvent(final View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                Log.i("text", mEditText.getHint().toString()+"");
                Log.i("text", mEditText.getText().toString()+"");
                break;
            case R.id.mSoftKey:
                toggleSoftInput(view);
                break;
            case R.id.rl_right:
                Log.i("text", mEditText.getText().toString()+"");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transmit);
        ButterKnife.bind(this);

        contentId = getIntent().getStringExtra("contentId");
        initView();
        initBottomView();
        initEditText();
    }

    /**
     * With an empty list nothing is attached, neither EditPicUtil nor the text watcher. Otherwise
     * each RelayUserList becomes an Entity, and the whole list goes to clickWatchEdit, whose
     * callbacks do nothing here.
     */
    private void initEditText() {
        List<RelayUserList> mList = Common.getUser_list();
        if(mList.size() > 0) {
            for(int i = 0; i < mList.size(); i++) {
                String userName = mList.get(i).getNickName();
                String userId = mList.get(i).getId();
                String comment = mList.get(i).getRelayComment();
                String image = mList.get(i).getRelayFilePath();
                // Entity takes name, id, image path, then comment, which differs from the order of
                // the getter calls above; keep this order in step with its constructor.
                mWatchEntitys.add(new EditPicUtil.Entity(userName, userId, image, comment));
            }
            EditPicUtil.clickWatchEdit(this, mEditText, mWatchEntitys, new EditPicUtil.ClickWatchPic() {
                @Override
                public void clickWatch(String image) {
                }

                @Override
                public void clickUser(String userId, String nickName) {
                }
            });

            start = 0;
            // end is the trimmed length of the edit box text after clickWatchEdit, e.g. " ab "
            // gives 2.
            end = mEditText.getText().toString().trim().length();
            //设置EditText的文本变化监听
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int ss, int count, int after) {
                    //文本变化之前的文本内容
                    Log.i("text", "beforeTextChanged = " + s + "  "+ ss +"  "+ count +"  "+ after);
                }

                // This start parameter shadows the field of the same name, so the field is not
                // touched here; all three callbacks only log.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //文本输入过程中的文本变化
                    Log.i("text", "onTextChanged = " + s + "  "+ start +"  "+ before+"  "+count);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    //文本输入之后的文本内容
                    Log.i("text", "afterTextChanged = " + s.toString());
                }
            });
        }
    }

    private void initView() {
        tv_title.setText("转发");
        coverImage = getIntent().getStringExtra("coverImage");
        title = getIntent().getStringExtra("title");
        mTitle.setText(title);
        // When StringUtil.isEmpty reports no cover, the logged-in user's photo from LoginKeyUtil
        // is loaded into mCover instead.
        if (StringUtil.isEmpty(coverImage)) {
            GlideUtil.with(LoginKeyUtil.getUserPhoto(), mCover);

        } else {
            GlideUtil.with(coverImage, mCover);
        }
    }

    private void initBottomView() {
        // The padding is read once, before any keyboard event, so it never accumulates: with 16 px
        // and a 600 px keyboard, show sets the bottom to 616 and hide restores 16.
        final int padding = mBottomView.getPaddingBottom();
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

    private void releaseInfo() {
        // Paired with cancel() at the top of both callbacks, so every reply path closes it.
        show(this);
        String comment = mEditText.getText().toString().trim();
        if (StringUtils.isEmpty(comment)) {
            // Empty or whitespace-only input trims to nothing and is replaced by this default
            // text.
            comment = "转发了";
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("contentId", contentId);
        param.put("comment", comment);
        param.put("filePath", "");
        param.put("contentStyle", Common.getContentStyle() + "");
        Log.i("follow", "contentId = " + contentId);
        Log.i("follow", "comment = " + comment);
        Log.i("follow", "filePath = " + "");
        Log.i("follow", "contentStyle = " + Common.getContentStyle());
        httpProxy.commitForward(param, new ResponsJsonObjectData<BaseNullEntity>() {
            @Override
            public void success(BaseNullEntity result) {
                cancel();
                // Only status 200 closes the screen. Any other status shows the server message and
                // leaves the screen open with its text.
                if (result.getStatus() == 200) {
                    ToastUtil.show("转发成功!");
                    finish();
                } else {
                    ToastUtil.show(result.getMessage());
                }

            }

            @Override
            public void failure(String errorInfo) {
                cancel();
                ToastUtil.show("网络不给力!");
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Static, so any view can call it. With flags 0 it flips the keyboard between shown and
     * hidden, and it skips a null service.
     */
    public static void toggleSoftInput(View view) {

        InputMethodManager imm = (InputMethodManager) view.getContext().
                getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) imm.toggleSoftInput(0, 0);

    }


}
