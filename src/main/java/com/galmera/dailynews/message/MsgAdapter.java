/*
 * Binds each HbbMessage to a list row with an HTML title, a formatted chat time, an optional
 * image, an unread badge and a checkbox for edit mode. Checked rows are kept in the public
 * chosedList, which the host shares. After each toggle the host gets the selection count through
 * CallBackSize. Taps on the content area go to OnItemClickListener. setShowState only stores the
 * flag, so a row shows or hides its checkbox when convert next runs for it.
 */
package com.galmera.dailynews.message;

import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends BaseQuickAdapter<HbbMessage, BaseViewHolder> {

    private OnItemClickListener mListener;
    /**
     * Items the user has ticked in edit mode, in tick order. Rows read their checkbox state from
     * here, so the selection survives view recycling.
     */
    public List<HbbMessage> chosedList = new ArrayList<>();
    public CallBackSize callBackSize;
    boolean isShowEditor = false;
    /**
     * Only a value of 0 lets convert update the unread badge; with any other value the badge keeps
     * its layout visibility.
     */
    int tag;

    public MsgAdapter(int layoutResId, @Nullable List<HbbMessage> data, int tag) {
        super(layoutResId, data);
        this.tag = tag;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HbbMessage item) {
        ImageView img_message = helper.getView(R.id.img_message);
        TextView text_title = helper.getView(R.id.text_title);
        TextView text_desc = helper.getView(R.id.text_desc);
        LinearLayout view = helper.getView(R.id.more_clear);
        TextView unRead = helper.getView(R.id.unRead);
        RelativeLayout rl_editor = helper.getView(R.id.rl_editor);
        CheckBox checkbox_editor = helper.getView(R.id.checkbox_editor);
        ConstraintLayout layout_content = helper.getView(R.id.layout_content);
        if (isShowEditor) {
            rl_editor.setVisibility(View.VISIBLE);
        } else {
            rl_editor.setVisibility(View.GONE);
        }
        // A row with no file path hides the image view so the text fills the row.
        if (StringUtils.isEmpty(item.getFilePath())) {
            img_message.setVisibility(View.GONE);
        } else {
            img_message.setVisibility(View.VISIBLE);
            GlideUtil.with(item.getFilePath(), img_message);
        }

        // The old listener is cleared first because a recycled view still holds a listener bound
        // to its previous item, and setChecked below would otherwise add or remove that wrong
        // item.
        checkbox_editor.setOnCheckedChangeListener(null);
        checkbox_editor.setChecked(chosedList.contains(item));
        checkbox_editor.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    chosedList.add(item);
                } else {
                    if (chosedList.contains(item)) {
                        chosedList.remove(item);
                    }
                }
                // setCallBackSize must have been called before the user toggles any checkbox,
                // because the callback runs on every change.
                callBackSize.CallBackSize(chosedList.size());
            }
        });

        text_title.setText(Html.fromHtml(item.getMsg_title()));
        text_desc.setText(DateUtil.getTimestampString(item.getChatTime()));

        layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemClickListener must be called before rows can be tapped, because the
                // listener is used without a check.
                mListener.onItemClick(item);
            }
        });

        int read = item.getReadState();
        if (tag == 0) {
            // A read state of 0 shows the badge; any other value uses INVISIBLE, which keeps the
            // badge's space so the row layout does not shift.
            if (read == 0) {
                unRead.setVisibility(View.VISIBLE);
            } else {
                unRead.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setShowState(boolean bol) {
        this.isShowEditor = bol;
    }

    public interface OnItemClickListener {
        void onItemClick(HbbMessage hbbMessage);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setCallBackSize(CallBackSize callBackSize) {
        this.callBackSize = callBackSize;
    }

    public interface CallBackSize {
        void CallBackSize(int size);
    }
}
