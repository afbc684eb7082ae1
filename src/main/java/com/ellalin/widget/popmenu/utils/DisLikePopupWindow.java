/*
 * Builds a popup that lists dislike reasons, with one inflated row per DislikeRow, and places it
 * under or above an anchor view. The constructor fills the list and sets the popup's width and
 * touch behaviour. showPop measures the content at the popup width and passes that height to show,
 * which picks the vertical position. A tap on a row dismisses the window, then reports that row's
 * id to whatever callback setCallback stored.
 */
package com.ellalin.widget.popmenu.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.DislikeRow;

import java.util.List;

/**
 * "不感兴趣"弹窗：列出不喜欢的理由，点一条即回调该理由的 id
 */
public class DisLikePopupWindow extends PopupWindow {

    private final Context mContext;
    /**
     * Read when a row is clicked, not when the rows are built, so a callback set after
     * construction still receives every click.
     */
    private DialogCallback mCallback;

    public DisLikePopupWindow(Context context, List<DislikeRow> reasons) {
        super(context);
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_dislike, null);
        LinearLayout list = (LinearLayout) contentView.findViewById(R.id.dislike_list);
        // A null list gives a popup with only the pop_dislike layout and no rows.
        if (reasons != null) {
            for (final DislikeRow row : reasons) {
                // Inflating against the list with attachToRoot false gives the row LinearLayout
                // params; addView below does the attaching.
                View item = LayoutInflater.from(context).inflate(R.layout.item_dislike_reason, list, false);
                ((TextView) item.findViewById(R.id.dislike_reason)).setText(row.getName());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses before the callback, so the window closes even when no
                        // callback is set.
                        dismiss();
                        if (mCallback != null) {
                            mCallback.callBack(row.getId());
                        }
                    }
                });
                list.addView(item);
            }
        }
        setContentView(contentView);
        // 左右各留 10dp
        setWidth(context.getResources().getDisplayMetrics().widthPixels - dp2px(20));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setCallback(DialogCallback callback) {
        mCallback = callback;
    }

    /**
     * 在 anchor 下方弹出，下方放不下就放到上方
     */
    public void showPop(View anchor) {
        View contentView = getContentView();
        // Width is EXACTLY the popup width and height is UNSPECIFIED, so wrapped reason text
        // counts toward the measured height.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        show(anchor, contentView.getMeasuredHeight());
    }

    /**
     * @param popHeight 弹窗高度(px)，用来判断下方是否放得下
     */
    void show(View anchor, int popHeight) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        int x = dp2px(10);
        int y;
        // Example on a 1920px screen: anchor top 1500, anchor height 100, popup 400 gives 2000 >
        // 1920, so y = 1100 and the popup sits above the anchor; Math.max keeps y at 0 when there
        // is no room above either.
        if (location[1] + anchor.getHeight() + popHeight <= screenHeight) {
            y = location[1] + anchor.getHeight();
        } else {
            y = Math.max(0, location[1] - popHeight);
        }
        showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, x, y);
    }

    /**
     * Package-private so FitPopupUtil can convert its dp estimate; the result is rounded to the
     * nearest pixel.
     */
    int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics()));
    }

    public interface DialogCallback {
        void callBack(int reason);
    }
}
