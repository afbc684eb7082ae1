/*
 * Binds a list of FollowBean users to rows that show avatar, name, profile text, fan count and a
 * follow/unfollow button. Tapping the button changes the bean and the row at once, then sends the
 * follow or unfollow request through HttpProxy behind a blocking progress dialog. On success the
 * button style is applied again. Tapping the row passes the user's id and displayed name to the
 * OnItemClickListener, which must be set before rows are tapped. The follow state is the string
 * "1" for followed; the toggle sends "2" to unfollow.
 */
package com.galmera.dailynews.follow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.dialog.LadingDialog;
import com.galmera.dailynews.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowAndFansAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private int index = -1;
    /**
     * Maps row position to false. The constructor fills it for the list size at that moment, and
     * onBindViewHolder adds any missing position later.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private LayoutInflater inflater;
    public OnItemClickListener mOnItemClickListener;
    private List<FollowBean> follows;
    private HttpProxy httpProxy;
    protected LadingDialog dialog;

    public FollowAndFansAdapter(Context mContext,List<FollowBean> persons) {
        this.mContext = mContext;
        this.follows = persons;
        this.inflater = LayoutInflater.from(mContext);
        this.httpProxy = new HttpProxy();
        initMap();
    }

    private void initMap() {
        for (int i = 0; i < follows.size(); i++) {
            map.put(i, false);
        }
    }

    public Map<Integer, Boolean> getMap() {
        return map;
    }

    public interface OnItemClickListener {
        void onItemClick(String userId,String userName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_follow_and_fans, parent, false);
        FollowHolder vh = new FollowHolder(root);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final FollowBean follow = follows.get(position);
        // Base text size read from preferences; the profile text and the fan count use this value
        // minus 4.
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());

        final FollowHolder holder = (FollowHolder) viewHolder;
        holder.root.setTag(position);
        holder.btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean's state and fan count change immediately, whatever the request result.
                // For example, followedByMe "1" with 10 fans sends attentType "2" and shows 9; the
                // next tap sends "1" and shows 10 again.
                if("1".equals(follow.getFollowedByMe())) {
                    followMe(follow.getId(),follow.getNickName(),"2",holder.btn_follow);
                    follow.setFollowedByMe("2");
                    follow.setFansCount(follow.getFansCount() - 1);
                    holder.tv_fans.setText("粉丝数:" + CountUtil.judge(follow.getFansCount()));
                }else {
                    followMe(follow.getId(),follow.getNickName(),"1",holder.btn_follow);
                    follow.setFollowedByMe("1");
                    follow.setFansCount(follow.getFansCount() + 1);
                    holder.tv_fans.setText("粉丝数:" + CountUtil.judge(follow.getFansCount()));
                }
            }
        });
        // The button is hidden for the signed-in user's own row. INVISIBLE keeps its space, so row
        // layouts stay aligned.
        if(LoginKeyUtil.getUserID().equals(follow.getId())) {
            holder.btn_follow.setVisibility(View.INVISIBLE);
        }else {
            holder.btn_follow.setVisibility(View.VISIBLE);
        }
        setIsFollow(follow.getFollowedByMe(),holder.btn_follow);
        if (map.get(position) == null) {
            map.put(position, false);
        }

        if(StringUtils.isEmpty(follow.getNickName())) {
            holder.tv_name.setText("未知");
        }else {
            holder.tv_name.setText(follow.getNickName());
        }
        holder.tv_name.setTextSize(fontSize);
        if(StringUtils.isEmpty(follow.getRemarks())) {
            holder.tv_remark.setText("暂无简介");
        }else {
            holder.tv_remark.setText(follow.getRemarks());
        }
        holder.tv_remark.setTextSize(fontSize -4);
        holder.tv_fans.setText("粉丝数:" + CountUtil.judge(follow.getFansCount()));
        holder.tv_fans.setTextSize(fontSize - 4);
        // The badge shows only when identify info is non-empty and is not the literal text "null".
        if(!"null".equals(follow.getIdentifyInfo()) && !TextUtils.isEmpty(follow.getIdentifyInfo())) {
            holder.img_v.setVisibility(View.VISIBLE);
        }else {
            holder.img_v.setVisibility(View.GONE);
        }
        // The default avatar appears both when the photo URI is null (fallback) and when loading
        // fails (error).
        RequestOptions options = new RequestOptions().fallback(R.mipmap.aag).error(R.mipmap.aag);
        Glide.with(((CircleImageView)holder.imageView).getContext())
                .load(UriUtil.checkUri(follow.getPhoto()))
                .apply(options)
                .into((CircleImageView)holder.imageView);

        holder.rl_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the name as shown on screen, so an empty nickname arrives as the
                // placeholder text set above.
                mOnItemClickListener.onItemClick(follow.getId(),holder.tv_name.getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return follows == null ? 0 : follows.size();
    }

    public class FollowHolder extends RecyclerView.ViewHolder {
        private final CircleImageView imageView;
        private final RelativeLayout rl_follow;
        private final TextView tv_name;
        private final TextView tv_remark;
        private final TextView tv_fans;
        private final TextView btn_follow;
        private final ImageView img_v;
        private View root;

        public FollowHolder(View itemView) {
            super(itemView);
            imageView = (CircleImageView) itemView.findViewById(R.id.img_fans);
            img_v = (ImageView) itemView.findViewById(R.id.img_v);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
            tv_fans = (TextView) itemView.findViewById(R.id.tv_fans);
            btn_follow = (TextView) itemView.findViewById(R.id.btn_follow);
            rl_follow = (RelativeLayout)itemView.findViewById(R.id.rl_follow);
            root = itemView;
        }
    }

    /**
     * 关注或取关好友
     */
    private void followMe(String attentUserId,String attentUserName,final String attentType,final TextView btn_follow) {
        initDialog("处理中...");
        HashMap<String,String> params = new HashMap<>();
        params.put("attentUserId",attentUserId);
        params.put("attentUserName",attentUserName == null ? "":attentUserName);
        params.put("attentType",attentType);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                setIsFollow(attentType,btn_follow);
                dismissProgress();
            }

            @Override
            public void failure(String message) {
                dismissProgress();
            }
        };
        httpProxy.followMe(params,callback);
    }

    /**
     * Only the exact string "1" shows the followed style; null and every other value show the
     * follow style.
     */
    public void setIsFollow(String attentType,TextView btn_follow) {
        if(attentType != null && attentType.equals("1")) {
            btn_follow.setText("已关注");
            btn_follow.setTextColor(mContext.getResources().getColor(R.color.black));
            btn_follow.setBackground(mContext.getResources().getDrawable(R.drawable.shape_4_radius_border_white));
        }else {
            btn_follow.setText("关注");
            btn_follow.setTextColor(mContext.getResources().getColor(R.color.item_white));
            btn_follow.setBackground(mContext.getResources().getDrawable(R.drawable.shape_4_radius_red));
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    /**
     * 初始化 ladingDialog
     */
    protected void initDialog(String msg) {
        // Replaces any earlier dialog reference, so dismissProgress later acts only on the newest
        // dialog.
        dialog = new LadingDialog(mContext, R.style.progress_dialog, msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * showProgress ;
     */
    protected void showProgress() {
        if(dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * dismissProgress ;
     */
    protected void dismissProgress() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
