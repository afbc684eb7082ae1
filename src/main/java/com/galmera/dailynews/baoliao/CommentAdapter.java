/*
 * Shows each comment with an avatar, its text, a star rating and a time, using the
 * item_comment_pop layout. onCreate inflates a row and the ViewHolder looks up its views once;
 * onBind fills those views from a CommentBean.
 */
package com.galmera.dailynews.baoliao;

import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BaseRecyclerAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CommentAdapter extends BaseRecyclerAdapter<CommentBean> {


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_pop, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, CommentBean data, ArrayList<CommentBean> datas) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // The avatar comes from LoginKeyUtil.getUserPhoto() and not from the comment, so every row
        // shows the same image.
        GlideUtil.with( LoginKeyUtil.getUserPhoto(), holder.img_head);
        holder.tv_comment.setText(data.getContent());
        // The rank string is parsed as a float, so "4.5" shows four and a half stars. A rank that
        // is not a number throws NumberFormatException, and a null rank throws
        // NullPointerException.
        holder.ratingBar.setRating(Float.parseFloat(data.getRank()));
        holder.tv_date.setText(data.getTime());
    }


    class ViewHolder extends BaseRecyclerAdapter.Holder {

        CircleImageView img_head;
        TextView tv_comment,tv_date ;
        AppCompatRatingBar ratingBar ;

        public ViewHolder(View view) {
            super(view);
            img_head = (CircleImageView) view.findViewById(R.id.img_head);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            ratingBar = (AppCompatRatingBar) view.findViewById(R.id.ratingBar);
        }
    }
}
