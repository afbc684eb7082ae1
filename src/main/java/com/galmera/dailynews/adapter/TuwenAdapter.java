/*
 * Shows a grid of picked images, each item a TuwenEntity whose type selects layout and behaviour.
 * Types 0 and 4 use the empty layout, types 1 and 3 show the image with a delete button, and type
 * 2 shows the image alone. Each bind also forces image_view into a square sized from the screen
 * width.
 */
package com.galmera.dailynews.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellalin.BaseUtils.TDevice;
import com.galmera.dailynews.R;
import com.galmera.dailynews.publish.TuwenEntity;

import java.util.List;

public class TuwenAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private int itemWidth;

    public TuwenAdapter(List<MultiItemEntity> data) {
        super(data);
        // Screen width minus 16dp padding on each side, times 0.33; a 1080px screen at density 3
        // gives (1080 - 96) * 0.33 = 324.72, truncated to 324px.
        itemWidth = (int) ((TDevice.getScreenWidth() - TDevice.dp2px(16) * 2) * 0.33);
        addItemType(0, R.layout.item_tuwen_empty);
        addItemType(1, R.layout.item_tuwen);
        addItemType(2, R.layout.item_tuwen);
        addItemType(3, R.layout.item_tuwen);
        addItemType(4, R.layout.item_tuwen_empty);
        // Every position spans one column regardless of its type.
        SpanSizeLookup span = new SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return 1;
            }
        };
        setSpanSizeLookup(span);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Every item must be a TuwenEntity, empty types included, and their layout must also
        // contain image_view for the sizing below.
        TuwenEntity te = (TuwenEntity) item;
        ImageView imageView = helper.getView(R.id.image_view);

        if (te.getItemType() != 0) {
            if (te.getItemType() == 1) {
                Glide.with(imageView.getContext())
                        .load(te.getFilePath())
                        .apply(new RequestOptions().priority(Priority.HIGH).fitCenter())
                        .into(imageView);
                ImageView del_img = helper.getView(R.id.del_img);
                del_img.setVisibility(View.VISIBLE);
                // Registers the delete icon as a child click so the adapter's item-child click
                // listener receives the tap.
                helper.addOnClickListener(R.id.del_img);
            } else if (te.getItemType() == 2) {
                Glide.with(imageView.getContext())
                        .load(te.getFilePath())
                        .apply(new RequestOptions().priority(Priority.HIGH)
                                .fitCenter())
                        .into(imageView);
            } else if (te.getItemType() == 3) {
                Glide.with(imageView.getContext())
                        .load(te.getFilePath())
                        .apply(new RequestOptions().priority(Priority.HIGH)
                                .fitCenter())
                        .into(imageView);
                ImageView del_img = helper.getView(R.id.del_img);
                del_img.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.del_img);
            }
        }

        if (te.getItemType() == 3 || te.getItemType() == 4) {
            // Types 3 and 4 use a quarter of the padded width, e.g. 984 * 0.25 = 246px on the
            // screen above, and store it in itemWidth.
            itemWidth = (int) ((TDevice.getScreenWidth() - TDevice.dp2px(16) * 2) * 0.25);
        }
        ViewGroup.LayoutParams lay = imageView.getLayoutParams();
        lay.height = itemWidth;
        lay.width = itemWidth;
        imageView.requestLayout();

    }

}
