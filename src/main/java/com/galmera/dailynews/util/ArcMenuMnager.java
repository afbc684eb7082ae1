/*
 * Sets up an arc-shaped ArcMenu and fills it with image items that Glide loads. Calling
 * Builder.arcMenu applies the arc angles and child size and loads the center image at once. The
 * builder also stores the context and the list of item image URLs, and build() copies all three
 * into the manager. Items are added only when itemClickListener is called, so that call must come
 * after build(). Each call adds another full set of items.
 */
package com.galmera.dailynews.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.capricorn.ArcLayout;
import com.capricorn.ArcMenu;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;

import java.util.List;

/**
 * 圆弧菜单管理类
 */
public class ArcMenuMnager {
    private Context context;
    private ArcMenu arcMenu;


    private MenuOnClickListener menuOnClickListener;

    public interface MenuOnClickListener {
        void itemClickListener(int position);
    }
    private List<String> imgResource;

    /**
     * Package-private; the way to create a manager is Builder.build().
     */
    ArcMenuMnager(Builder builder) {
        context = builder.context;
        arcMenu =builder.arcMenu;
        imgResource = builder.imgResource;
    }

    public static class Builder {
        private Context context;
        private ArcMenu arcMenu;
        private List<String> imgResource;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        /**
         * The menu is changed here, during building, not in build(); the passed menu is set up
         * even if build() is never called.
         */
        public Builder arcMenu(ArcMenu arcMenu,String imgUrlV1,float fromDegrees, float toDegrees,int childSize) {
            this.arcMenu = setArcMenu(arcMenu,imgUrlV1, fromDegrees, toDegrees, childSize);
            return this;
        }

        public Builder imgResource(List<String> imgResource) {
            this.imgResource = imgResource;
            return this;
        }

        public ArcMenuMnager build() {
            return new ArcMenuMnager(this);
        }
    }

    /**
     * imgResource must have been set on the builder; if the list is null, reading its size throws.
     */
    public void itemClickListener(final MenuOnClickListener clickListener){
        this.menuOnClickListener = clickListener;
        //添加每个item
        int itemCount = imgResource.size();

        for (int i = 0; i < itemCount; i++) {
            // Each listener keeps its own copy of the index, so tapping the third item reports
            // position 2.
            final int position = i;
            ImageView item = new ImageView(context);
            glide(imgResource.get(i), item);
            arcMenu.addItem(item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击事件
                    menuOnClickListener.itemClickListener(position);
                }
            });
        }
    }

    private static ArcMenu setArcMenu(ArcMenu menu,String imgUrlV1,float fromDegrees, float toDegrees,int childSize) {
        ArcLayout arcLayout = menu.getArcLayout();
        arcLayout.setArc(fromDegrees,toDegrees );
        arcLayout.setChildSize(childSize);
        // show centerimage view
        ImageView centerView = menu.getCenterMenu();
        glide(imgUrlV1, centerView);
        return menu;
    }

    /**
     * Loads through the application context. def_bg is shown when the URL is null (fallback) or
     * when loading fails (error), and the image fades in.
     */
    private static void glide(String imgUrl,ImageView imageView){
        RequestOptions requestOptions = new RequestOptions()
                .fallback(R.mipmap.def_bg)
                .error(R.mipmap.def_bg);
        Glide.with(App.getInstance().getApplicationContext())
                .load(imgUrl)
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }


}
