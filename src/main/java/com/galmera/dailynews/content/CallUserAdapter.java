/*
 * Binds the followed-user list into item_call_user rows for the picker screen. Each row shows the
 * nickname (or "未知"), the fan count formatted by CountUtil.judge with any remarks, a badge when
 * identify info is present, and an avatar loaded by Glide. Tapping a row reports the user id and
 * the displayed name to the OnItemClickListener. The list is held by reference, so the owning
 * activity changes it and then calls notifyDataSetChanged.
 */
package com.galmera.dailynews.content;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.ellalin.BaseUtils.UriUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.follow.FollowBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @ 用户  列表
 */
public class CallUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context mContext;
    private List<FollowBean> follows;
    /**
     * This must be set before a row can be tapped, because the row click handler calls it
     * directly.
     */
    public OnItemClickListener mOnItemClickListener;//条目点击事件

    public CallUserAdapter(Context mContext, List<FollowBean> follows) {
        this.mContext = mContext;
        this.follows = follows;

        inflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_call_user, parent, false);
        // There is one view type, so every holder passed to onBindViewHolder is a CallUserHolder
        // and the cast below holds.
        CallUserHolder holder = new CallUserHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final FollowBean follow = follows.get(position);
        final CallUserHolder mHolder = (CallUserHolder) holder;
        if (TextUtils.isEmpty(follow.getNickName())) {
            mHolder.tv_name.setText("未知");
        } else {
            mHolder.tv_name.setText(follow.getNickName());
        }

        // The count text is followed by "粉丝" and a space; remarks are appended after one more
        // space, so two spaces separate them.
        String remarks = CountUtil.judge(follow.getFansCount()) + "粉丝 ";
        if (TextUtils.isEmpty(follow.getRemarks())) {
            mHolder.tv_remark.setText(remarks);
        } else {
            mHolder.tv_remark.setText(remarks + " " + follow.getRemarks());
        }

        //达人判断
        if ("null".equals(follow.getIdentifyInfo()) || TextUtils.isEmpty(follow.getIdentifyInfo())) {
            mHolder.img_v.setVisibility(View.GONE);
        } else {
            mHolder.img_v.setVisibility(View.VISIBLE);
        }

        //加载用户头像
        RequestOptions options = new RequestOptions()
                .fallback(R.mipmap.aag)
                .error(R.mipmap.aag);
        // The aag image is used both when the model is null (fallback) and when loading fails
        // (error).
        Glide.with(mHolder.imageView.getContext())
                .load(UriUtil.checkUri(follow.getPhoto()))
                .apply(options)
                .into(mHolder.imageView);

        // A new listener is set on every bind, so a recycled row reports the user now bound to it.
        // The name is read from tv_name, so an empty nickname is reported as "未知".
        mHolder.rl_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(follow.getId(),mHolder.tv_name.getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return follows == null ? 0 : follows.size();
    }

    /**
     * Looks up the row's views once per holder, so binding only sets their contents.
     */
    public class CallUserHolder extends RecyclerView.ViewHolder {

        private final CircleImageView imageView;
        private final TextView tv_name;
        private final TextView tv_remark;
        private final ImageView img_v;
        private final RelativeLayout rl_follow;

        private View root;

        public CallUserHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            imageView = root.findViewById(R.id.img_fans);
            img_v = root.findViewById(R.id.img_v);
            tv_name = root.findViewById(R.id.tv_name);
            tv_remark = root.findViewById(R.id.tv_remark);
            rl_follow = root.findViewById(R.id.rl_follow);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String id,String name);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
