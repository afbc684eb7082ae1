/*
 * Renders a horizontal strip of dates for a live schedule. Each LivingDateEntity date in
 * yyyy-MM-dd form is compared with today shifted by −2 to +2 days. A match is replaced by a
 * two-character relative label, and any other date is shown as month-day. The selected item is
 * colored with the current theme color, and today's label uses a larger text size. setActivity
 * must be called before binding, since colors and sizes are read through that activity.
 */
package com.galmera.dailynews.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.LivingDateEntity;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class DateListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public DateListAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_main_home_video_date);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeMultiItemEntity item) {
        int type = item.getItemType();
        switch (type) {
            case 0:
                fillItem(baseViewHolder, (LivingDateEntity) item);
                break;
        }

    }

    private void fillItem(BaseViewHolder helper, LivingDateEntity item) {
        TextView text_weekday = helper.getView(R.id.text_weekday);
        TextView text_time = helper.getView(R.id.text_time);
        text_weekday.setText(item.getWeekday());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Calendar calendar = Calendar.getInstance();// 获得当前日期对象
        String minDateStr=item.getDate();
        calendar.add(Calendar.DAY_OF_YEAR, -2);// 当前日期减二
        // The day-before-yesterday label (前天) replaces the raw date on a match; later checks can
        // still overwrite it, but only one of the five days can equal the item's date.
        if (item.getDate().equals(df.format(calendar.getTime()))) {
            minDateStr="前天";
        }
        calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);//当前日期减一
        if (item.getDate().equals(df.format(calendar.getTime()))) {
            minDateStr="昨天";
        }
        calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 0);//当前日期
        if (item.getDate().equals(df.format(calendar.getTime()))) {
            // The today label (今天); its exact value is tested again below to choose the larger
            // text size.
            minDateStr="今天";
        }
        calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);// 当前日期加1
        if (item.getDate().equals(df.format(calendar.getTime()))) {
            minDateStr="明天";
        }
        calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 2);//当前日期加2
        if (item.getDate().equals(df.format(calendar.getTime()))) {
            minDateStr="后天";
        }
        // Relative labels are two characters long, so anything longer is a raw yyyy-MM-dd string;
        // substring(5) drops the year and hyphen, leaving MM-dd.
        if(minDateStr.length()>2){
            text_time.setText(minDateStr.substring(5));
        }else{
            text_time.setText(minDateStr);
        }
        // Both states set colors explicitly, so a recycled row never keeps the highlight of a
        // previously selected date.
        if(item.isChose()){
            text_weekday.setTextColor(activity.getResources().getColor(ColorUiUtil.currThemeColor));
            text_time.setTextColor(activity.getResources().getColor(ColorUiUtil.currThemeColor));
        }else{
            text_weekday.setTextColor(activity.getResources().getColor(R.color.textTitle));
            text_time.setTextColor(activity.getResources().getColor(R.color.textTitle));
        }

        if(minDateStr.equals("今天")){
            // Sizes come from dimension resources in pixels, so COMPLEX_UNIT_PX stops setTextSize
            // from scaling them a second time.
            text_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.textsiz_7));
        }else{
            text_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.textsiz_6));
        }

    }
}
