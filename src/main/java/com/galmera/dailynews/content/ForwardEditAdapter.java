/*
 * Shows each EditPicUtil.Entity in its own row with a text field and a delete icon. Binding wraps
 * the row's entity in a one-element list and passes it to EditPicUtil.clickWatchEdit with
 * callbacks that open an image viewer with a fade or open the author screen. Delete taps go to the
 * ClickDelete set through setOnDeleteListener.
 */
package com.galmera.dailynews.content;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellalin.BaseUtils.UiNavigateUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.EditPicUtil;

import java.util.ArrayList;
import java.util.List;

public class ForwardEditAdapter extends RecyclerView.Adapter {

    public static interface ClickDelete {
        void clickDelete(int index);
    }

    /**
     * Kept as ForwardActivity rather than Context because the image callback calls
     * overridePendingTransition on it.
     */
    private ForwardActivity context;
    private List<EditPicUtil.Entity> mEntitys;
    /**
     * Must be set before a delete icon is tapped, since the click handler calls it without a
     * check.
     */
    private ClickDelete clickDelete;

    public ForwardEditAdapter(ForwardActivity context, List<EditPicUtil.Entity> mEntitys) {
        this.context = context;
        this.mEntitys = mEntitys;
    }

    public void setOnDeleteListener(ClickDelete clickDelete) {
        this.clickDelete = clickDelete;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout; the view type argument is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_edit, null);
        RecyclerView.ViewHolder viewHolder = new EditViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        EditViewHolder editViewHolder = (EditViewHolder) viewHolder;
        editViewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the index matches the row's current
                // place even after earlier rows were removed.
                clickDelete.clickDelete(viewHolder.getAdapterPosition());
            }
        });
        // A fresh one-element list per bind so clickWatchEdit sees only this row's entity.
        List<EditPicUtil.Entity> _mEntitys = new ArrayList<>();
        _mEntitys.add(mEntitys.get(position));
        EditPicUtil.clickWatchEdit(context, editViewHolder.mEditText, _mEntitys, new EditPicUtil.ClickWatchPic() {
            @Override
            public void clickWatch(String imageUrl) {
                //图片查看
                WatchPicActivity.getInstance(context, imageUrl);
                // Runs right after starting the viewer so the switch fades instead of using the
                // default animation.
                context.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }

            @Override
            public void clickUser(String userId, String userName) {
                //点击用户名称
                UiNavigateUtil.startAuthorActivity(context, userId, userName);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mEntitys.size();
    }

    class EditViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mEditText)
        EditText mEditText;
        @BindView(R.id.mDelete)
        ImageView mDelete;

        public EditViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
