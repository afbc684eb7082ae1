/*
 * Binds city entries into a list with several item types, all drawn with the same city row layout.
 * Each row's name line shows the city name, with the app name added in parentheses when there is
 * one. Type 0 rows also show the remarks as a title, while types 1 and 2 hide the title. Clicks on
 * the title view are registered for every type, so a child-click listener on the adapter receives
 * them.
 */
package com.galmera.dailynews.city;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;

import java.util.List;

public class CityAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * All three item types map to one layout. Each is still registered as its own view type, so
     * RecyclerView keeps a separate holder pool for each type.
     */
    public CityAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_city_change);
        addItemType(1, R.layout.item_city_change);
        addItemType(2, R.layout.item_city_change);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {

        // Every item is cast to CityBean, so the data list may only hold CityBean instances. A
        // type other than 0, 1 or 2 is left unbound.
        int type = item.getItemType();
        switch (type) {
            case 0:
                fillItem0(helper, (CityBean) item);
                break;
            case 1:
                fillItem2(helper, (CityBean) item);
                break;
            case 2:
                fillItem2(helper, (CityBean) item);
                break;
        }
    }

    private void fillItem0(BaseViewHolder helper, CityBean cityBean) {

        TextView txt_title = helper.getView(R.id.tv_city_title);
        TextView txt_name = helper.getView(R.id.tv_city_name);

        if (StringUtils.isEmpty(cityBean.getAppName())) {
            txt_name.setText(cityBean.getName());
        } else {
            // For example, the name "Suzhou" with app name "Daily" shows as "Suzhou (Daily)".
            txt_name.setText(cityBean.getName() + " (" + cityBean.getAppName() + ")");
        }
        txt_title.setText(cityBean.getRemarks());

        helper.addOnClickListener(R.id.tv_city_title);
    }


    private void fillItem2(BaseViewHolder helper, CityBean cityBean) {

        Log.e("posinist",helper.getOldPosition()+" "+helper.getLayoutPosition()+" "+helper.getAdapterPosition()+" "+helper.getPosition()+" "+helper.getItemViewType());

        TextView txt_title = helper.getView(R.id.tv_city_title);
        TextView txt_name = helper.getView(R.id.tv_city_name);


        if (StringUtils.isEmpty(cityBean.getAppName())) {
            txt_name.setText(cityBean.getName());
        } else {
            txt_name.setText(cityBean.getName() + " (" + cityBean.getAppName() + ")");
        }

        // Holders are recycled per view type, so a type 0 holder never inherits this GONE state
        // from a type 1 or type 2 row.
        txt_title.setVisibility(View.GONE);

        helper.addOnClickListener(R.id.tv_city_title);
    }


}
