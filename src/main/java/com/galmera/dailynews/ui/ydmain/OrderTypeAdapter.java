/*
 * Shows one row per required document type, each with a three-column grid of picked pictures, and
 * runs the pick-and-check flow for them. onBind keeps a per-row OrderFileBean in listBean, indexed
 * by row position, whose tuwens list holds picture entries plus one add placeholder of item type
 * 4. Tapping the placeholder reports the row through FileCallBack and opens the Matisse image
 * picker with request code 125. The host's result then reaches onActivityResult, which compresses
 * each picture, sends it to RecognizeService and adds it to the row only when the recognized text
 * contains the row's data_describe. Deletions and accepted pictures both call NotifyCallBack.
 */
package com.galmera.dailynews.ui.ydmain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.ToastUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.TuwenAdapter;
import com.galmera.dailynews.im.jiguang.chat.utils.photovideo.takevideo.utils.FileUtils;
import com.galmera.dailynews.publish.TuwenEntity;
import com.galmera.dailynews.service.RecognizeService;
import com.galmera.dailynews.ui.ydmain.BizEntity.OrderFileBean;
import com.galmera.dailynews.ui.ydmain.BizEntity.OrderTypeBean;
import com.galmera.dailynews.ui.ydmain.BizEntity.RecognizeBean;
import com.galmera.dailynews.util.StringUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderTypeAdapter extends BaseRecyclerAdapter<OrderTypeBean> {

    /**
     * Called after a picture is deleted or accepted; it must be set before either happens, because
     * both call it without a null check.
     */
    private NotifyCallBack notifyCallBack;
    private Context context;
    /**
     * Overwritten on each bind with that row's picture count, so it holds the value of whichever
     * row was bound last.
     */
    private int MAX_PICTURE_COUNT = 1;

    public void setNotifyCallBack(NotifyCallBack notifyCallBack) {
        this.notifyCallBack = notifyCallBack;
    }

    public interface NotifyCallBack {
        void notifyCallBack();
    }

    /**
     * These three fields hold the placeholder and lists built in the latest onBind call, and every
     * bind reassigns them.
     */
    private TuwenEntity tuwenEntity;
    /**
     * One entry per row position, padded with null for rows not yet bound; it outlives view
     * recycling and is the list that deletions and recognized pictures edit.
     */
    private List<OrderFileBean> listBean;
    private ArrayList<MultiItemEntity> tuwens;

    public void setCallBack(FileCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Reassigned on every bind, so it refers to the grid adapter of the row bound last; the click
     * handlers pass this field rather than their own adapter parameter.
     */
    TuwenAdapter adapter;
    private FileCallBack callBack;

    public List<OrderFileBean> getListBean() {
        return listBean;
    }

    public OrderTypeAdapter(Context context) {
        this.context = context;
        listBean = new ArrayList<>();
    }

    /**
     * Receives the row position, grid adapter, picture list and row bean just before the picker
     * opens; these are the same extra parameters onActivityResult takes.
     */
    public interface FileCallBack {
        void fileCallBack(int position, TuwenAdapter adapter, ArrayList<MultiItemEntity> tuwens, OrderTypeBean bean);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_type, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(final RecyclerView.ViewHolder viewHolder, final int RealPosition, final OrderTypeBean data, ArrayList<OrderTypeBean> datas) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // For a bean named A with nums 2 the header reads "A (2张)".
        holder.tv_name.setText(data.getData_name() + " (" + data.getNums() + "张)");
        MAX_PICTURE_COUNT = data.getNums();
        holder.recycler_file.setLayoutManager(new GridLayoutManager(context, 3));
        // A row that needs zero pictures hides its whole grid, including the add placeholder.
        if (data.getNums() == 0) {
            holder.recycler_file.setVisibility(View.GONE);
        } else {
            holder.recycler_file.setVisibility(View.VISIBLE);
        }
        // A row counts as new when listBean is too short for its position or holds null there;
        // only then is a fresh OrderFileBean with a single placeholder created, so pictures
        // already picked survive rebinding.
        if (listBean.size() <= RealPosition || listBean.get(RealPosition) == null) {
            // item type 4 is the "add picture" placeholder
            tuwenEntity = new TuwenEntity("", 1, 4);
            tuwens = new ArrayList<>();
            tuwens.add(tuwenEntity);
            OrderFileBean fileBean = new OrderFileBean();
            fileBean.setId(data.getId());
            fileBean.setName(data.getData_name());
            fileBean.setNum(data.getNums());
            fileBean.setPosition(RealPosition);
            fileBean.setTuwens(tuwens);
            fileBean.setTuwenEntity(tuwenEntity);
            // Pads with nulls so set() can address the position; for example, size 1 and
            // RealPosition 3 adds three nulls to reach size 4.
            while (listBean.size() <= RealPosition) {
                listBean.add(null);
            }
            listBean.set(RealPosition, fileBean);
        } else {
            // The grid shows a copy of the stored list, so edits made later to the stored list
            // appear in the grid only after the next bind.
            tuwens = new ArrayList<>();
            tuwens.addAll(listBean.get(RealPosition).getTuwens());
        }

        adapter = new TuwenAdapter(
                tuwens
        );

        holder.recycler_file.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final TuwenEntity te = (TuwenEntity) adapter.getItem(position);
                // Only the placeholder opens the picker; taps on existing pictures do nothing.
                if (te.getItemType() == 4) {
                    int count = 0;
                    // Counts the pictures already in the stored list, ignoring the placeholder.
                    for (MultiItemEntity t4e : listBean.get(RealPosition).getTuwens()) {
                        if (t4e.getItemType() != 4) {
                            count = count + 1;
                        }
                    }
                    callBack.fileCallBack(RealPosition, OrderTypeAdapter.this.adapter, tuwens, data);
                    // The selectable count is what is still missing, with a floor of 1: num 3 with
                    // one picture gives 2, and num 2 with two pictures gives 1. The picked result
                    // returns through the activity with request code 125.
                    Matisse.from((Activity) context)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .showSingleMediaType(true)
                            //图片选择数量
                            .maxSelectable(listBean.get(RealPosition).getNum() - count > 0 ? listBean.get(RealPosition).getNum() - count : 1)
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
                        // Removes the first stored entry equal to the tapped one, then appends the
                        // row's own placeholder if it was gone, so a full row gets its add slot
                        // back after a delete.
                        Iterator<MultiItemEntity> ite = listBean.get(RealPosition).getTuwens().iterator();
                        while (ite.hasNext()) {
                            MultiItemEntity ii = ite.next();
                            if (ii.equals(aa)) {
                                ite.remove();
                                break;
                            }
                        }
                        if (!listBean.get(RealPosition).getTuwens().contains(listBean.get(RealPosition).getTuwenEntity())) {
                            listBean.get(RealPosition).getTuwens().add(listBean.get(RealPosition).getTuwenEntity());
                        }
                        notifyCallBack.notifyCallBack();
                        OrderTypeAdapter.this.adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * The parameters after data are the ones handed out by FileCallBack. The context must be a
     * UserInfoSubActivity, or the cast throws ClassCastException.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, final TuwenAdapter adapter, final int position, ArrayList<MultiItemEntity> tuwens, final OrderTypeBean bean) {
        if (requestCode == 125 && resultCode == Activity.RESULT_OK) {
            Logger.d("Matisse", "mSelected: " + Matisse.obtainResult(data));
            final UserInfoSubActivity activity = (UserInfoSubActivity) context;
            if (activity != null) {
                activity.initPopDialog("正在识别中...");
            }
            // Each selected path is compressed and recognized separately, each through its own
            // callbacks.
            List<String> uris = Matisse.obtainPathResult(data);
            for (final String path : uris) {
                Log.e("result11111", new File(path).length() + "==============" + path);
                FileUtils.compresFileByQuality(path, new FileUtils.OnFileCompressListener() {
                    @Override
                    public void onFileSuccess(final String uri) {
                        Log.e("result2222", new File(uri).length() + "==============" + uri);
                        RecognizeService.recWebimage(context, uri, new RecognizeService.ServiceListener() {
                            @Override
                            public void onResult(String result) {
                                Log.e("result3333", "==============" + result);
                                try {
                                    if (!StringUtils.isEmpty(result)) {
                                        Gson gson = new Gson();
                                        // A parse failure or a missing words_result list throws,
                                        // which lands in the catch and shows the recognition error
                                        // toast.
                                        RecognizeBean recognizeBean = gson.fromJson(result, new TypeToken<RecognizeBean>() {
                                        }.getType());
                                        // accept the picture only if the recognized text contains the expected description
                                        for (int i = 0; i < recognizeBean.getWords_result().size(); i++) {
                                            RecognizeBean.RecognizeResultBean resultBean = recognizeBean.getWords_result().get(i);
                                            if (resultBean.getWords().contains(bean.getData_describe())) {
                                                // The picture goes to the front of the stored list,
                                                // and the first matching line ends the search
                                                // through return. With num 2, [placeholder] becomes
                                                // [p1, placeholder] and then [p2, p1, placeholder];
                                                // size 3 is greater than 2, so the placeholder is
                                                // dropped, leaving [p2, p1].
                                                TuwenEntity te = new TuwenEntity(uri, 1, 3);
                                                listBean.get(position).getTuwens().add(0, te);
                                                if (listBean.get(position).getTuwens().size() > listBean.get(position).getNum()) {
                                                    listBean.get(position).getTuwens().remove(listBean.get(position).getTuwenEntity());
                                                }
                                                notifyCallBack.notifyCallBack();
                                                if (activity != null) {
                                                    activity.cancleDialog();
                                                }
                                                return;
                                            }
                                        }
                                        // Reached when no recognized line contains the expected
                                        // description.
                                        ToastUtil.show("请上传正确图片信息");
                                    } else {
                                        ToastUtil.show("识别错误，请重新上传图片");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.show("识别错误，请重新上传图片");
                                }
                                if (activity != null) {
                                    activity.cancleDialog();
                                }
                            }
                        });
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFileFail(String reason) {
                        Log.e("result4444", reason);
                        if (activity != null) {
                            activity.cancleDialog();
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds the header text and the nested picture grid from item_order_type.
     */
    class ViewHolder extends Holder {
        TextView tv_name;
        RecyclerView recycler_file;

        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            recycler_file = (RecyclerView) view.findViewById(R.id.recycler_file);

        }
    }
}
