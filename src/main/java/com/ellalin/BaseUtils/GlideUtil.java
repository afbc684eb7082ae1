/*
 * Static helpers that load an image from a URL or resource into a view through Glide, each pairing
 * the load with a fixed fallback and error image. Most overloads build the request from the
 * application context and fade the result in. The circle-view overload instead uses the view's own
 * context, shows a placeholder while loading and requests a small thumbnail first. Callers choose
 * the default image by choosing the method.
 */
package com.ellalin.BaseUtils;

import android.widget.ImageView;

import com.baidu.ocr.ui.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.galmera.dailynews.App;

import de.hdodenhof.circleimageview.CircleImageView;

public class GlideUtil {



    /**
     * Fallback is shown when url is null and error when the load fails; both use the launcher icon
     * from the imported resource class rather than from the app's own resources.
     */
    public static void withApp(String url, ImageView view)
    {
        RequestOptions options = new RequestOptions();
        options.fallback(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher);
        // Built from the application context, so the request is not bound to the lifecycle of the
        // screen that shows the view.
        Glide.with(App.getInstance().getApplicationContext()).load(url).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    public static void with(String url, ImageView view)
    {
        RequestOptions options = new RequestOptions();
        options.fallback(com.galmera.dailynews.R.mipmap.def_bg)
                .error(com.galmera.dailynews.R.mipmap.def_bg);
        Glide.with(App.getInstance().getApplicationContext()).load(url).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }


    /**
     * Java picks this overload over the ImageView one only when the argument's static type is
     * CircleImageView; no cross-fade transition is applied here.
     */
    public static void with(String url, CircleImageView view)
    {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(com.galmera.dailynews.R.mipmap.ahg)
                .error(com.galmera.dailynews.R.mipmap.ahg);
        Glide.with(view.getContext())
                .load(url)
                .apply(requestOptions)
                .thumbnail(0.1f) //参数为原图尺寸的倍数，0.1f为原图的1/10
                .into(view);
    }

    public static void withGroup(String url, ImageView view)
    {
        RequestOptions options = new RequestOptions();
        options.fallback(com.galmera.dailynews.R.drawable.jmui_head_icon)
                .error(com.galmera.dailynews.R.drawable.jmui_head_icon);
        Glide.with(App.getInstance().getApplicationContext()).load(url).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    /**
     * The int is treated as a drawable resource id, not a URL.
     */
    public static void withGroup(int url, ImageView view)
    {
        RequestOptions options = new RequestOptions();
        options.fallback(com.galmera.dailynews.R.mipmap.icon_group_mine)
                .error(com.galmera.dailynews.R.mipmap.icon_group_mine);
        // Boxing to Integer makes Glide load the int as a resource id rather than as a string
        // model.
        Glide.with(App.getInstance().getApplicationContext()).load(Integer.valueOf(url)).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }


    /**
     *
     * @param url
     * @param view
     * @param rounding 圆角效果
     */
    public static void withRounding(String url, ImageView view,int rounding)
    {
        // rounding is the corner radius in pixels handed to Glide's RoundedCorners bitmap
        // transform, which runs before the fallback and error images are set.
        RoundedCorners roundedCorners= new RoundedCorners(rounding);
        RequestOptions options=new RequestOptions();
        options = RequestOptions.bitmapTransform(roundedCorners).fallback(com.galmera.dailynews.R.mipmap.def_bg)
                .error(com.galmera.dailynews.R.mipmap.def_bg);
        Glide.with(App.getInstance().getApplicationContext()).load(url).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }


}
