/*
 * Shows one list row per photo upload group and lets a nested grid delete single photos. For each
 * bound row it fills the uploader's avatar, the date and a count label, then gives the row a new
 * three-column PhotoAdapter that reports deletions back to this adapter. A deletion looks up the
 * photo id in listBean and sends it through HttpProxy. When the server reports status "200", the
 * owner's OnItemClickListener gets the parent row index; any refresh is left to that listener.
 */
package com.galmera.dailynews.group.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.R;
import com.galmera.dailynews.group.entity.PhotoBaseBean;
import com.galmera.dailynews.group.entity.PhotoBean;
import com.galmera.dailynews.ui.ydmain.BaseRecyclerAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoListAdapter extends BaseRecyclerAdapter<PhotoBaseBean> implements PhotoAdapter.OnItemDeleteListener{
    /**
     * Source for photo id lookups in photoDelete, indexed by parent row and then by photo, so
     * setListBean must be called before any delete happens.
     */
    private ArrayList<PhotoBaseBean> listBean;
    private Context context;
    private HttpProxy httpProxy;
    private String role;
    /**
     * Replaced on every bind. Its only other use is the null check in onItemDelete, so deletes are
     * ignored until at least one row with photos has been bound.
     */
    private ArrayList<PhotoBean> arrayList;
    /**
     * Every bind with photos appends a new child adapter, so the list grows with each bind,
     * including rebinds of the same row.
     */
    private List<PhotoAdapter> adapterList;

    public void setListBean(ArrayList<PhotoBaseBean> listBean) {
        this.listBean = listBean;
    }

    /**
     * Must run before the first bind: onBind adds to adapterList and photoDelete uses httpProxy,
     * and both are created only here.
     */
    public void setContext(Context context,String role) {
        this.context = context;
        this.role = role;
        httpProxy = new HttpProxy();
        adapterList = new ArrayList<PhotoAdapter>();
    }


    /**
     * Called by a child PhotoAdapter with the photo's index and the parent row index it received
     * through its setContext.
     */
    public void onItemDelete(int position,int parentPosition) {
        if(null!=arrayList){
            photoDelete(position,parentPosition);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_list, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holders, final int position, PhotoBaseBean data, ArrayList<PhotoBaseBean> listData) {
        final ViewHolder holder = (ViewHolder) holders;

        // Rows whose photo list is null or empty skip all binding. The header fields come from the
        // first photo only.
        if (null != data.getPhotoList() && data.getPhotoList().size() > 0) {
            GlideUtil.with(data.getPhotoList().get(0).getHeadImg(), holder.img_user);
            holder.tv_date.setText(DateUtil.getyyyyMMddHHmm(data.getDate()));
            // For example, three photos uploaded by one user show that user's nickname followed by
            // "上传了3个影像".
            holder.tv_num.setText(data.getPhotoList().get(0).getNickName()+"上传了"+data.getPhotoList().size()+"个影像");
            holder.recycleView.setLayoutManager(new GridLayoutManager(context, 3));
            // A fresh child adapter is made on each bind and given this row's position. That is
            // how its delete callbacks carry the parent index back to onItemDelete.
            final PhotoAdapter adapter = new PhotoAdapter();
            adapter.setContext(context,role,position);
            adapter.setmOnItemDeletekListener(this);
            holder.recycleView.setAdapter(adapter);
            // The child adapter gets a copy of the bean's photo list rather than the list itself.
            arrayList = new ArrayList<>();
            arrayList.addAll(data.getPhotoList());
            adapter.clearDatas();
            adapter.addDatas(arrayList);
            adapter.notifyDataSetChanged();
            adapterList.add(adapter);
        }
    }

    class ViewHolder extends BaseRecyclerAdapter<PhotoBaseBean>.Holder {
        TextView tv_num;
        TextView tv_date;
        CircleImageView img_user;
        RecyclerView recycleView;

        public ViewHolder(View view) {
            super(view);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            img_user = (CircleImageView) view.findViewById(R.id.img_user);
            recycleView = (RecyclerView) view.findViewById(R.id.recycleView);
        }
    }

    /**
     * Receives the parent row index after a successful delete. It must be set before any delete
     * can succeed, because it is called without a null check.
     */
    public PhotoListAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(PhotoListAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public PhotoAdapter.OnItemDeleteListener mOnItemDeletekListener;

    public void setmOnItemDeletekListener(PhotoAdapter.OnItemDeleteListener mOnItemDeletekListener) {
        this.mOnItemDeletekListener = mOnItemDeletekListener;
    }

    /**
     * Looks up the photo id as listBean[parentPosition].photoList[position] and sends it as the
     * "ids" parameter.
     */
    private void photoDelete(final int position, final int parentPosition){
        String ablumId = listBean.get(parentPosition).getPhotoList().get(position).getId();
        final List<PhotoBean> listPhoto = listBean.get(parentPosition).getPhotoList();

        HashMap<String,String> params = new HashMap<String,String>();
        params.put("ids",ablumId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String status = jsonObject.getString("status");
                    // The status is compared as the string "200". Any other value, or a JSON parse
                    // error, shows the delete-failed toast. A transport failure shows a separate
                    // network toast.
                    if("200".equals(status)){
                        ArrayList<PhotoBean> list = new ArrayList<>();
                        list.addAll(listPhoto);
                        mOnItemClickListener.onItemClick(parentPosition);
                    }else{
                        ToastUtil.show("删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("删除失败");
                }
            }
            @Override
            public void failure(String error) {
                ToastUtil.show("网络错误");
            }
        };
        httpProxy.deletePhoto(params, callback);
    }

    /**
     * Implemented by the owner to reload or update the row whose photo was deleted.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    /**
     * Takes only one index, unlike the two-argument PhotoAdapter.OnItemDeleteListener that this
     * class implements.
     */
    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }
}
