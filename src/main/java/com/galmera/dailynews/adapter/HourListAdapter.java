/*
 * Lists programme entries as start time plus title, one layout for item type 0. The entry whose
 * isPlay flag is true is drawn in the selected-tab colour and every other entry in the normal
 * title colour. Colours are read through the activity passed to setActivity.
 */
package com.galmera.dailynews.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmera.dailynews.R;
import com.galmera.dailynews.live.entity.LiveVideoProgramBean;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

public class HourListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {
    private Activity activity;
    /**
     * Must be called before any row binds, because fillItem reads both text colours from this
     * activity's resources.
     */
    public void setActivity(Activity activity){
        this.activity=activity;
    }
    public HourListAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_main_home_video_hour);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        final int type = item.getItemType();
        switch (type) {
            case 0:
                // Only type 0 is bound, and its items are cast to LiveVideoProgramBean.
                fillItem(helper, (LiveVideoProgramBean) item);
                break;
        }
    }

    private void fillItem(BaseViewHolder helper, LiveVideoProgramBean item) {
        TextView text_hour = helper.getView(R.id.text_hour);
        TextView text_title = helper.getView(R.id.text_title);
        text_hour.setText(item.getStartTimeStr());
        text_title.setText(item.getTitle());
        // Both branches set both colours, so a recycled row that was highlighted goes back to the
        // title colour when its entry is not playing.
        if(item.isPlay()){
            text_hour.setTextColor(activity.getResources().getColor(R.color.tab_font_color_select));
            text_title.setTextColor(activity.getResources().getColor(R.color.tab_font_color_select));
        }else {
            text_hour.setTextColor(activity.getResources().getColor(R.color.textTitle));
            text_title.setTextColor(activity.getResources().getColor(R.color.textTitle));
        }


    }

}
