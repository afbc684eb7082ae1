/*
 * Submits a question post through HttpProxy.commitQues while a loading dialog is shown. The
 * constructor builds the dialog once. releaseInfo shows it, packs the current user id, content,
 * video cover, title file path and parent content id into string parameters, and sends them. The
 * response callback always cancels the dialog first. It then hands a status-200 payload to the
 * listener, or shows the server message or a fixed failure text as a toast.
 */
package com.galmera.dailynews.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.galmera.dailynews.R;
import com.galmera.dailynews.question.entity.BaseCommitEntity;
import com.galmera.dailynews.question.entity.CommitEntity;

import java.util.HashMap;

public class ReleaseQuesUtil {

    private HttpProxy httpProxy;
    private Dialog newDialog;
    private Context context;
    private ReleaseListener releaseListener;

    public ReleaseQuesUtil(Context context) {
        this.context = context;
        this.httpProxy = new HttpProxy();
        // The dialog is built here, so showProgress has one to show on the first releaseInfo call.
        initDialog(context);
    }

    public void releaseInfo(final String content, final String videoCover, String titleFilePath, final String parentContentId, final ReleaseListener releaseListener) {
        showProgress();
        this.releaseListener = releaseListener;
        HashMap<String, String> params = new HashMap<String, String>();
        // String concatenation turns the id into text whatever its type, so a null reference would
        // be sent as the word null.
        params.put("createById", "" + LoginKeyUtil.getBizUserId());
        params.put("content", content);
        params.put("videoCover", videoCover);
        params.put("titleFilePath", titleFilePath);
        // Unlike the other values, which go in as given and may be null, a null parentContentId
        // becomes the text null.
        params.put("parentContentId", parentContentId + "");
        Log.i("parentContentId", "parentContentId = " + parentContentId);
        httpProxy.commitQues(params, new ResponsJsonObjectData<BaseCommitEntity>() {
            @Override
            public void success(BaseCommitEntity baseEntity) {
                // The dialog is cancelled before branching, so neither outcome leaves it open.
                cancelProgress();
                // Only status 200 reaches the listener. Any other status, and the failure path,
                // just toast, so the caller never hears of them.
                if (baseEntity.getStatus() == 200) {
                    // Uses the captured parameter rather than the field, so a later releaseInfo
                    // call that overwrites the field does not redirect this reply.
                    releaseListener.success(baseEntity.getData());
                } else {
                    // The appended empty string turns a null message into the text null.
                    Toast.makeText(context, baseEntity.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(String message) {
                cancelProgress();
                Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void initDialog(Context context) {
        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(context, R.style.NewBaseDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_new, null);
        alterDiaglog.setView(view);//加载自定义的dialog布局到diaglog中显示
        newDialog = alterDiaglog.create();
        // Being cancelable lets the user close the dialog with back. The request still runs and
        // its callback still fires.
        newDialog.setCancelable(true);
    }

    /**
     * loading
     */
    public void showProgress() {
        if (newDialog != null)
            newDialog.show();
    }

    public void cancelProgress() {
        if (newDialog != null)
            newDialog.cancel();
    }

    /**
     * Has only a success callback, matching the single path in releaseInfo that calls it.
     */
    public interface ReleaseListener {

        void success(CommitEntity entity);
    }

}
