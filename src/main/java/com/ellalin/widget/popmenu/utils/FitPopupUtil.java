/*
 * Parses the "data" array of a JSON reply into DislikeRow objects with Gson, builds a single
 * DisLikePopupWindow from them and relays the chosen reason id to an OnCommitClickListener. The
 * listener is read at click time, so setOnClickListener may come after construction. showPopup
 * skips the window's own measuring and positions the popup from a height the caller supplies in
 * dp.
 */
package com.ellalin.widget.popmenu.utils;

import android.content.Context;
import android.view.View;

import com.galmera.dailynews.ui.ydmain.BizNewEntity.DislikeRow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表里的"不感兴趣"：解析不喜欢理由列表的返回数据，在按钮旁弹出理由，下方放不下就放上方
 */
public class FitPopupUtil {

    private final DisLikePopupWindow mPopupWindow;
    private OnCommitClickListener mListener;

    /**
     * @param jsonData 不喜欢理由接口返回的数据，理由在 data 数组里
     */
    public FitPopupUtil(Context context, String jsonData) {
        List<DislikeRow> reasons = new ArrayList<>();
        try {
            // A missing or non-array "data" yields null and leaves the reasons list empty;
            // malformed JSON is caught below with the same result.
            JSONArray data = new JSONObject(jsonData).optJSONArray("data");
            if (data != null) {
                reasons = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<DislikeRow>>() {
                }.getType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPopupWindow = new DisLikePopupWindow(context, reasons);
        // Bridges the two callback types; clicks with no listener set are dropped.
        mPopupWindow.setCallback(new DisLikePopupWindow.DialogCallback() {
            @Override
            public void callBack(int reason) {
                if (mListener != null) {
                    mListener.onClick(reason);
                }
            }
        });
    }

    public void setOnClickListener(OnCommitClickListener listener) {
        mListener = listener;
    }

    /**
     * @param height 弹窗的预计高度(dp)
     */
    public void showPopup(View anchorView, int height) {
        // The caller's dp estimate, not the measured content, alone decides whether the popup
        // opens below or above the anchor.
        mPopupWindow.show(anchorView, mPopupWindow.dp2px(height));
    }

    public interface OnCommitClickListener {
        void onClick(int reason);
    }
}
