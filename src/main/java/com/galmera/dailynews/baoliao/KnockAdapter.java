/*
 * Shows KnockEntity items as rows with a title, status, formatted creation date, an optional cover
 * image and a check box that appears only when the entity is editable. The adapter reads the list
 * it is given and never changes it. Row taps and check-box changes are passed, as the holder's
 * current adapter position, to an optional OnClickListener. Check state is taken from the entity
 * on every bind, so whoever handles onItemChange must store the new value in the entity.
 */
package com.galmera.dailynews.baoliao;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.galmera.dailynews.R;

import java.util.List;

/**
 * 我的爆料/我的问政列表，编辑状态下可勾选删除
 */
public class KnockAdapter extends RecyclerView.Adapter<KnockAdapter.ViewHolder> {

    private Context context;
    private List<KnockEntity> knockEntities;
    private OnClickListener clickListener;

    /**
     * The list is kept by reference, so the owner must call a notify method after changing it.
     */
    public KnockAdapter(Context context, List<KnockEntity> knockEntities) {
        this.context = context;
        this.knockEntities = knockEntities;
    }

    /**
     * Both callbacks get getAdapterPosition at event time, which is NO_POSITION (-1) if the row
     * has just been removed.
     */
    public interface OnClickListener {
        void onItemClick(int position);

        void onItemChange(int position, boolean check);
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_knock, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        KnockEntity knockEntity = knockEntities.get(position);
        holder.tv_title.setText(knockEntity.getKoTitle());
        holder.tv_status.setText(knockEntity.getKoExamineStatusName());
        holder.tv_date.setText(DateUtil.getTimestampString(knockEntity.getCreateDate()));

        // 封面取第一张图
        String filePath = knockEntity.getTitleFilePath();
        // A null or empty path hides the image, so a recycled holder does not show the previous
        // row's picture.
        if (TextUtils.isEmpty(filePath)) {
            holder.image_view.setVisibility(View.GONE);
        } else {
            holder.image_view.setVisibility(View.VISIBLE);
            // Only the first comma-separated path is loaded; for example, "a.jpg,b.jpg" loads
            // "a.jpg".
            GlideUtil.with(filePath.split(",")[0], holder.image_view);
        }

        // 编辑状态显示勾选框
        holder.ck_box.setOnCheckedChangeListener(null);
        // The old listener was detached just above, so setChecked on a recycled holder does not
        // report a change for its previous row.
        holder.ck_box.setVisibility(knockEntity.getEditAble() ? View.VISIBLE : View.GONE);
        // Check state comes from the entity, so a toggle not saved back into the entity is reset
        // when the row is recycled.
        holder.ck_box.setChecked(knockEntity.getChecked());
        holder.ck_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (clickListener != null) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays correct after inserts or removals.
                    clickListener.onItemChange(holder.getAdapterPosition(), isChecked);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return knockEntities.size();
    }

    /**
     * Each child view is found once per inflated row and then reused on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox ck_box;
        ImageView image_view;
        TextView tv_title, tv_status, tv_date;

        public ViewHolder(View view) {
            super(view);
            ck_box = view.findViewById(R.id.ck_box);
            image_view = view.findViewById(R.id.image_view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_status = view.findViewById(R.id.tv_status);
            tv_date = view.findViewById(R.id.tv_date);
        }
    }
}
