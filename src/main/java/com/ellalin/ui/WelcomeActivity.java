/*
 * Full-screen splash pager. When a cached splashAD entry exists, reflashAD collects image urls
 * from the ads map, one page is inflated per url and loaded through GlideUtil, and the last page
 * gets a button that opens the main activity and finishes this one. WelcomeAdapter then serves
 * those prebuilt views to the ViewPager. A from extra of inner shows a close button that only
 * finishes the screen; otherwise the button stays invisible.
 */
package com.ellalin.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.AdsBean;
import com.galmera.dailynews.util.ADsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 欢迎页
 */
public class WelcomeActivity extends AppCompatActivity {

    /**
     * Cache key whose non-empty stored content decides whether any pages are built; the content
     * itself is not parsed here.
     */
    public static final String splashAD = "splashAD";
    private WelcomeAdapter adapter;
    private ViewPager viewPager;
    private ArrayList<View> welcomes;
    /**
     * Image urls for the pages, filled by reflashAD; the list starts empty, so with no matching ad
     * no page is created.
     */
    List<String> listUrls = new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        setContentView(R.layout.activity_welcome);

        LayoutInflater inflater = getLayoutInflater();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        welcomes = new ArrayList<>();

        String jsoncache = CacheManager.getInstance().readNewByPageFlag(splashAD);
        // An empty or missing cache leaves welcomes empty, and the pager shows nothing.
        if (!TextUtils.isEmpty(jsoncache)) {
            reflashAD();

            for (int i = 0; i < listUrls.size(); i++) {
                // The last url gets the layout with the go-next button. With three urls, pages 0
                // and 1 use item_welcome and page 2 uses item_welcome_last; a single url gets only
                // the last layout.
                if (i == listUrls.size() - 1) {
                    View v = inflater.inflate(R.layout.item_welcome_last, null);
                    ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
                    GlideUtil.with(listUrls.get(i), imageView);
                    v.findViewById(R.id.gonext).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UiNavigateUtil.starMainActivity(WelcomeActivity.this);
                            WelcomeActivity.this.finish();
                        }
                    });
                    welcomes.add(v);
                } else {
                    View v = inflater.inflate(R.layout.item_welcome, null);
                    ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
                    GlideUtil.with(listUrls.get(i), imageView);
                    welcomes.add(v);
                }
            }
        }

        adapter = new WelcomeAdapter(this, welcomes);

        viewPager.setAdapter(adapter);
        String from = getIntent().getStringExtra("from");
        if("inner".equalsIgnoreCase(from)){
            findViewById(R.id.image_close).setVisibility(View.VISIBLE);
            findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WelcomeActivity.this.finish();
                }
            });
        }else{
            // INVISIBLE hides the close button but keeps its layout space.
            findViewById(R.id.image_close).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the ad list under key 7 and takes only the first ad's first file, whose url holds
     * comma-separated entries: a value a.jpg,b.jpg yields two entries. listUrls is cleared only
     * when such a file exists, so otherwise its earlier contents stay.
     */
    public void reflashAD() {
        if (ADsUtils.maps.containsKey("7")) {
            ArrayList<AdsBean> adsBeanList = ADsUtils.maps.get("7");
            if (adsBeanList.size() > 0 && adsBeanList.get(0).fileList.size() > 0) {

                AdsBean.FileData fileData = adsBeanList.get(0).fileList.get(0);
                listUrls.clear();
                if (!TextUtils.isEmpty(fileData.getUrl())) {
                    String[] urls = fileData.getUrl().split(",");
                    for (int i = 0; i < urls.length; i++) {
                        listUrls.add(urls[i]);
                    }
                }
            }
        }
    }

    /**
     * Pager adapter over views built up front; each page view is also its own key, so
     * isViewFromObject compares by identity.
     */
    public static class WelcomeAdapter extends PagerAdapter {

        private Context context;
        private  ArrayList<View> welcomes;

        public WelcomeAdapter(Context context, ArrayList<View> welcomes) {
            this.context = context;
            this.welcomes = welcomes;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return welcomes != null ? welcomes.size() : 0 ;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Adds the prebuilt view for the position to the pager at child index 0 and returns that
         * view as the page key.
         */
        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(welcomes.get(position), 0);
            return welcomes.get(position);
        }

        /**
         * Removes the same prebuilt view; it stays in the list, so the pager can add it again when
         * the page comes back.
         */
        @Override
        public void destroyItem(@NonNull View view, int position, @NonNull Object object) {
            ((ViewPager)view).removeView(welcomes.get(position));
        }
    }
}
