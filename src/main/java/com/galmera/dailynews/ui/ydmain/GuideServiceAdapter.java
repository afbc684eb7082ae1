/*
 * Binds service entries into tiles, each showing the service name. When the entry's image URL is
 * not empty, the image is loaded with Glide over the layout's own background. When it is empty,
 * the image is cleared and the tile is filled with a solid color parsed from the entry's hex
 * color. Tile taps report the bound position to mOnItemClickListener.
 */
package com.galmera.dailynews.ui.ydmain;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceGuideBean;

import java.util.ArrayList;

public class GuideServiceAdapter extends BaseRecyclerAdapter<ServiceGuideBean.ServiceEntity>{

  public interface OnItemClickListener {
    void onItemClick(int serviceID);
  }

  public GuideServiceAdapter.OnItemClickListener mOnItemClickListener;

  class ViewHolder extends Holder{

    TextView bookName;
    ImageView bookImage;
    RelativeLayout rl_guide;
    /**
     * Captured from the freshly inflated layout so a recycled tile that was color-filled can get
     * its original background back when it later shows an image.
     */
    Drawable defaultBackground;

    public ViewHolder(View view) {
      super(view);
      bookName = (TextView)view.findViewById(R.id.tv_guide);
      rl_guide = (RelativeLayout) view.findViewById(R.id.rl_guide);
      defaultBackground = rl_guide.getBackground();
      bookImage = (ImageView)view.findViewById(R.id.image_view);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
    View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_guide_item, parent, false);
    return new ViewHolder(layout);
  }

  @Override
  public void onBind(RecyclerView.ViewHolder viewHolder, final int position, final ServiceGuideBean.ServiceEntity serviceEntity, ArrayList<ServiceGuideBean.ServiceEntity> serviceEntityList) {
    ViewHolder holder = (ViewHolder)viewHolder;
    holder.bookName.setText(serviceEntity.getServiceName());
    // Only the exact empty string selects the color branch. A null URL is not equal to "" and goes
    // to Glide.
    if(!"".equals(serviceEntity.getServiceImg())){
      holder.rl_guide.setBackgroundDrawable(holder.defaultBackground);
      Glide.with(holder.bookImage.getContext()).load(serviceEntity.getServiceImg()).into(holder.bookImage);
    }else {
      holder.bookImage.setImageDrawable(null);
      try {
        // The color is stored without "#", so "ff4e50" becomes "#ff4e50". A value Color.parseColor
        // rejects, including null (which becomes "#null"), falls back to that same default.
        holder.rl_guide.setBackgroundColor(Color.parseColor("#"+serviceEntity.getColor()));
      }catch (IllegalArgumentException e) {
        holder.rl_guide.setBackgroundColor(Color.parseColor("#ff4e50"));
      }
    }

    holder.rl_guide.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The adapter position is what gets passed, despite the parameter name serviceID. A
        // listener must be set before tiles are tapped, since it is called directly.
        mOnItemClickListener.onItemClick(position);
      }
    });
  }

  public void setOnItemClickListener(GuideServiceAdapter.OnItemClickListener mOnItemClickListener) {
    this.mOnItemClickListener = mOnItemClickListener;
  }
}
