/*
 * Shows each business type as a single text row with its name, using the item_spinner layout.
 * BaseRecyclerAdapter supplies the position and data to onBind. Item clicks reach the activity
 * through the listener it registers on the base class.
 */
package com.galmera.dailynews.ui.ydmain;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.BusinessBean;

import java.util.ArrayList;

/**
 * 描   述：业务类型
 */
public class OrderBusinessTypeAdapter extends BaseRecyclerAdapter<BusinessBean> {


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spinner, parent, false);//false说这不要绑定,返回viewHolder。
        ViewHolder viewHolder = new ViewHolder(layout);
        return viewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, BusinessBean data, ArrayList<BusinessBean> datas) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Only the name is shown; the id and URL stay on the bean for the click handler.
        holder.tv_name.setText(data.getB_name());
    }

    /**
     * Holds the single name view found in the spinner row layout.
     */
    class ViewHolder extends BaseRecyclerAdapter.Holder {

        TextView tv_name;

        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_spinner);

        }
    }

}
