/*
 * Lists candidate users who can be invited to answer a question. Items of type 0 are bound as
 * FollowBean and items of type 27 as RecommendEntity.LatestRegUsers, both into the same
 * item_recommend_answer layout with avatar, name, remark, badge and invite button. Each bind
 * reports the row's invited state to the CallBackLinstener. A tap on invite marks the row invited,
 * reports true and posts invitedUserId and questionId through HttpProxy.inviteAnswer. setLinstener
 * and init(questionId) must be called before rows are bound or tapped, because both binders call
 * the listener and the click handlers use httpProxy and questionId.
 */
package com.galmera.dailynews.question.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.follow.FollowBean;
import com.galmera.dailynews.follow.RecommendEntity;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAnswerAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity,BaseViewHolder> {
    /**
     * Created in init and shared by every invite tap.
     */
    private HttpProxy httpProxy;
    /**
     * The question each invitation refers to, sent as the questionId parameter.
     */
    private String questionId;
    /**
     * Receives a position and a flag on every bind, invite tap and checkbox change, so it must be
     * set before the first bind.
     */
    public CallBackLinstener linstener;

    public void setLinstener(CallBackLinstener linstener) {
        this.linstener = linstener;
    }

    /**
     * Both view types share one layout and differ only in the entity class that convert casts to.
     */
    public RecommendAnswerAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_recommend_answer);
        addItemType(27, R.layout.item_recommend_answer);
    }

    public void init(String questionId){
        httpProxy = new HttpProxy();
        this.questionId=questionId;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        // The casts below require type-0 items to be FollowBean and type-27 items to be
        // LatestRegUsers; a mismatch throws ClassCastException.
        int type=item.getItemType();
        switch (type){
            case 0:
                fillItem1(helper, (FollowBean) item);
                break;
            case 27:
                fillItem27(helper, (RecommendEntity.LatestRegUsers) item);
                break;
        }
    }

    /**
     * Sets checkbox_editor from the Rows item's isCheckCollection, then reports each later toggle
     * with the holder's current adapter position.
     */
    public void initCheckBox(final BaseViewHolder helper, final Rows item){
        CheckBox checkbox_editor=helper.getView(R.id.checkbox_editor);
        if (item.isCheckCollection()){
            checkbox_editor.setChecked(true);
        }else {
            checkbox_editor.setChecked(false);
        }
        checkbox_editor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                linstener.CallBack(helper.getAdapterPosition(),isChecked);
            }
        });
    }

    /**
     * Each bind calls the listener with the stored hasInvited flag and the current position, so
     * the listener hears the state of every row that gets bound.
     */
    private void fillItem1(final BaseViewHolder helper, final FollowBean item) {
        CircleImageView img_source=helper.getView(R.id.img_source);
        ImageView img_v=helper.getView(R.id.img_v);
        TextView tv_name=helper.getView(R.id.tv_name);
        final TextView tv_remark=helper.getView(R.id.tv_remark);
        final TextView btn_invite=helper.getView(R.id.btn_invite);
        // An invited row shows a disabled button with a bordered white background; otherwise the
        // button is enabled and red.
        if (item.isHasInvited()){
            linstener.CallBack(helper.getAdapterPosition(),true);
            btn_invite.setText("已邀请");
            btn_invite.setEnabled(false);
            btn_invite.setBackground(App.getInstance().getActivity().getResources().getDrawable(R.drawable.shape_4_radius_border_white));
            btn_invite.setTextColor(App.getInstance().getResources().getColor(R.color.gray));
        }else {
            linstener.CallBack(helper.getAdapterPosition(),false);
            btn_invite.setText("邀请");
            btn_invite.setEnabled(true);
            btn_invite.setBackground(App.getInstance().getActivity().getResources().getDrawable(R.drawable.shape_4_radius_red));
            btn_invite.setTextColor(App.getInstance().getResources().getColor(R.color.item_white));
        }

        // The button switches to the invited look at once, before the request is sent, and the
        // empty failure callbacks leave it that way.
        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linstener.CallBack(helper.getAdapterPosition(),true);
                btn_invite.setText("已邀请");
                btn_invite.setEnabled(false);
                btn_invite.setBackground(App.getInstance().getActivity().getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                btn_invite.setTextColor(App.getInstance().getResources().getColor(R.color.gray));

                final HashMap<String, String> params = new HashMap<>();
                params.put("invitedUserId",item.getId());
                params.put("questionId",questionId);
                ResponsStringData callback = new ResponsStringData() {
                    @Override
                    public void success(String jsonData) {
                        try {
                            JSONObject obj=new JSONObject(jsonData);
                            String status=obj.getString("status");
                            // Only a status field equal to the string 200 shows the sent toast. A
                            // missing status throws JSONException, which is caught and printed,
                            // and any other status shows nothing.
                            if ("200".equals(status)){
                                ToastUtil.show("已发送邀请");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(String s) {

                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                    }
                };
                // Posts the two parameters through the proxy created in init.
                httpProxy.inviteAnswer(params,callback);
            }
        });
        // An empty nick name falls back to the unknown-user label.
        if (TextUtils.isEmpty(item.getNickName())){
            tv_name.setText("未知");
        }else {
            tv_name.setText(item.getNickName());
        }
        if (StringUtils.isEmpty(item.getRemarks())){
            tv_remark.setVisibility(View.GONE);
        }else {
            tv_remark.setText(item.getRemarks());
            tv_remark.setVisibility(View.VISIBLE);
        }

        // The badge is shown only when identify info is non-empty, and its text itself is not
        // displayed.
        if (StringUtils.isEmpty(item.getIdentifyInfo())){
            img_v.setVisibility(View.GONE);
        }else {
            img_v.setVisibility(View.VISIBLE);
        }
        // The photo path is passed through UriUtil.checkUri before Glide loads it into the round
        // avatar.
        GlideUtil.with(UriUtil.checkUri(item.getPhoto()),img_source);

    }

    /**
     * Binds a newly registered user with the same fields, layout and invite behavior as fillItem1,
     * reading them from LatestRegUsers.
     */
    private void fillItem27(final BaseViewHolder helper, final RecommendEntity.LatestRegUsers n) {

        CircleImageView img_source=helper.getView(R.id.img_source);
        ImageView img_v=helper.getView(R.id.img_v);
        TextView tv_name=helper.getView(R.id.tv_name);
        TextView tv_remark=helper.getView(R.id.tv_remark);
        final TextView btn_invite=helper.getView(R.id.btn_invite);

        if (n.isHasInvited()){
            linstener.CallBack(helper.getAdapterPosition(),true);
            btn_invite.setText("已邀请");
            btn_invite.setEnabled(false);
            btn_invite.setBackground(App.getInstance().getActivity().getResources().getDrawable(R.drawable.shape_4_radius_border_white));
            btn_invite.setTextColor(App.getInstance().getResources().getColor(R.color.gray));
        }else {
            btn_invite.setText("邀请");
            btn_invite.setEnabled(true);
            btn_invite.setBackground(App.getInstance().getActivity().getResources().getDrawable(R.drawable.shape_4_radius_red));
            btn_invite.setTextColor(App.getInstance().getResources().getColor(R.color.item_white));
            linstener.CallBack(helper.getAdapterPosition(),false);
        }
        // Same invite flow as in fillItem1: relabel and disable the button, report true, then post
        // invitedUserId and questionId.
        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linstener.CallBack(helper.getAdapterPosition(),true);
                btn_invite.setText("已邀请");
                btn_invite.setEnabled(false);
                btn_invite.setBackground(App.getInstance().getActivity().getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                btn_invite.setTextColor(App.getInstance().getResources().getColor(R.color.gray));

                final HashMap<String, String> params = new HashMap<>();
                params.put("invitedUserId",n.getId());
                params.put("questionId",questionId);
                ResponsStringData callback = new ResponsStringData() {
                    @Override
                    public void success(String jsonData) {
                        try {
                            JSONObject obj=new JSONObject(jsonData);
                            String status=obj.getString("status");
                            if ("200".equals(status)){
                                ToastUtil.show("已发送邀请");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(String s) {

                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                    }
                };
                httpProxy.inviteAnswer(params,callback);
            }
        });
        if (TextUtils.isEmpty(n.getNickName())){
            tv_name.setText("未知");
        }else {
            tv_name.setText(n.getNickName());
        }
        if (StringUtils.isEmpty(n.getRemarks())){
            tv_remark.setVisibility(View.GONE);
        }else {
            tv_remark.setText(n.getRemarks());
            tv_remark.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(n.getIdentifyInfo())){
            img_v.setVisibility(View.GONE);
        }else {
            img_v.setVisibility(View.VISIBLE);
        }
        GlideUtil.with(UriUtil.checkUri(n.getPhoto()),img_source);
    }


    /**
     * Callback from the adapter to its host. position is the holder's adapter position at the time
     * of the call, and isAdd is true for an invited or checked row and false otherwise.
     */
    public interface CallBackLinstener{
        void CallBack(int position,boolean isAdd);
    }
}
