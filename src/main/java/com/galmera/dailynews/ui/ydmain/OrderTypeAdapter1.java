/*
 * Gives the same row layout and picker flow as OrderTypeAdapter on top of
 * BaseMultiItemQuickAdapter, but keeps each row's picture list in tuwensMap, keyed by the row
 * item's identity rather than its position. fileItem binds type 1 rows: it reuses or creates the
 * list, shows it in a three-column TuwenAdapter grid, opens the Matisse picker from the
 * placeholder and handles deletion locally. setContext must be called before any row binds,
 * because both the grid layout and the picker use the context.
 */
package com.galmera.dailynews.ui.ydmain;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellalin.BaseUtils.Glide4Engine;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.TuwenAdapter;
import com.galmera.dailynews.publish.TuwenEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.OrderFileBean;
import com.galmera.dailynews.ui.ydmain.BizEntity.OrderTypeBean;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

public class OrderTypeAdapter1 extends BaseMultiItemQuickAdapter<NewDetailMultiItemEntity, BaseViewHolder> {

    private FileCallBack callBack;
    private Context context;
    private ArrayList<OrderFileBean> listBean;
    /**
     * Identity keys tie a list to the exact item object: rebinding the same object reuses its
     * pictures, while an equal but distinct object starts with only a placeholder.
     */
    private IdentityHashMap<NewDetailMultiItemEntity, ArrayList<MultiItemEntity>> tuwensMap = new IdentityHashMap<>();

    public void setCallBack(FileCallBack callBack) {
        this.callBack = callBack;
    }

    public interface FileCallBack {
        void fileCallBack(int position, TuwenAdapter adapter, ArrayList<MultiItemEntity> tuwens);
    }

    public void setContext(Context context) {
        this.context = context;
        // Also replaces listBean with a new empty list each time it is called.
        listBean = new ArrayList<>();
    }

    public OrderTypeAdapter1(List<NewDetailMultiItemEntity> data) {
        super(data);
        // Only type 1 has a layout, and convert binds nothing for any other type.
        addItemType(1, R.layout.item_order_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewDetailMultiItemEntity item) {
        switch (item.getItemType()) {
            case 1:
                fileItem(helper, item);
                break;
        }
    }

    private void fileItem(BaseViewHolder helper, final NewDetailMultiItemEntity item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        RecyclerView recycler_file = helper.getView(R.id.recycler_file);
        recycler_file.setLayoutManager(new GridLayoutManager(context, 3));
        // Type 1 items must be OrderTypeBean instances, or this cast throws.
        final OrderTypeBean data = (OrderTypeBean) item;
        tv_name.setText(data.getData_name() + " (" + data.getNums() + "张)");
        final int MAX_PICTURE_COUNT = data.getNums();
        // item type 4 is the "add picture" placeholder
        TuwenEntity placeholder = new TuwenEntity("", 1, 4);
        ArrayList<MultiItemEntity> saved = tuwensMap.get(item);
        if (saved == null) {
            saved = new ArrayList<>();
            saved.add(placeholder);
            tuwensMap.put(item, saved);
        } else {
            // On rebind this reuses the stored placeholder, so the contains check on delete finds
            // the same instance; if the list holds no type 4 entry, the fresh placeholder made
            // above is used instead.
            for (MultiItemEntity e : saved) {
                if (e.getItemType() == 4) {
                    placeholder = (TuwenEntity) e;
                }
            }
        }
        final TuwenEntity tuwenEntity = placeholder;
        final ArrayList<MultiItemEntity> tuwens = saved;
        final TuwenAdapter adapter = new TuwenAdapter(
                tuwens
        );

        recycler_file.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final TuwenEntity te = (TuwenEntity) adapter.getItem(position);
                if (te.getItemType() == 4) {
                    int count = 0;
                    for (MultiItemEntity t4e : tuwens) {
                        if (t4e.getItemType() != 4) {
                            count = count + 1;
                        }
                    }

                    // Unlike the other adapter, a missing callback is tolerated here. indexOf
                    // matches by equals and yields -1 if the item is no longer in the data list.
                    if (callBack != null) {
                        callBack.fileCallBack(getData().indexOf(item), (TuwenAdapter) adapter, tuwens);
                    }
                    // With five pictures required and two present, up to three may be picked; when
                    // none are missing, the floor of 1 applies.
                    Matisse.from((Activity) context)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .showSingleMediaType(true)
                            //图片选择数量
                            .maxSelectable(MAX_PICTURE_COUNT - count > 0 ? MAX_PICTURE_COUNT - count : 1)
                            .gridExpectedSize(
                                    context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new Glide4Engine())
                            .forResult(125);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.del_img:
                        MultiItemEntity aa = (MultiItemEntity) adapter.getItem(position);
                        // Deletes the first matching entry and re-appends the placeholder if it is
                        // missing; the refresh goes to the grid's adapter, so only this row's grid
                        // redraws.
                        Iterator<MultiItemEntity> ite = tuwens.iterator();
                        while (ite.hasNext()) {
                            MultiItemEntity ii = ite.next();
                            if (ii.equals(aa)) {
                                ite.remove();
                                break;
                            }
                        }
                        if (!tuwens.contains(tuwenEntity)) {
                            tuwens.add(tuwenEntity);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }
}
