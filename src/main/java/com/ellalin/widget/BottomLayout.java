/*
 * Builds a bottom tab bar: addTab wraps each Tab record in a TabView child of equal width, and a
 * click on a child calls selectTab, which restyles every child and then notifies the listener. Tab
 * holds the text, icon sources and color resource ids, and TabView inflates its layout and picks
 * the text color and icon in refresh from its focus state. setUp and clicks fire the callback,
 * while TabView.setSelected only changes the display.
 */
package com.ellalin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmera.dailynews.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：每个 Tab 一个按钮（图标 + 文字），点击切换选中并回调
 */
public class BottomLayout extends LinearLayout {

    /**
     * Receives the tab chosen by a click or setUp; while null, selections only change the display.
     */
    private OnTabSelectListener mListener;

    public BottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTab(Tab tab) {
        // Positions follow the order tabs are added, since each new child takes the current child
        // count as its index.
        tab.position = getChildCount();
        final TabView tabView = new TabView(getContext(), tab);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tabView.getmTab().getPosition(), true);
            }
        });
        // Zero width with weight 1 makes every tab share the bar's width equally.
        addView(tabView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public TabView getTabView(int position) {
        return (TabView) getChildAt(position);
    }

    public int getTabsCount() {
        return getChildCount();
    }

    /**
     * Builds a fresh list from the children in order, so changing it does not add or remove tabs.
     */
    public List<Tab> getmTabs() {
        List<Tab> tabs = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            tabs.add(getTabView(i).getmTab());
        }
        return tabs;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * 选中第 position 个 Tab 并回调
     */
    public void setUp(int position) {
        selectTab(position, true);
    }

    /**
     * 红点提示
     */
    public void showTip(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            getTabView(i).mTip.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Every child is refreshed, so a position outside 0 to count-1 leaves no tab focused, and the
     * range check then skips the callback.
     */
    private void selectTab(int position, boolean notify) {
        for (int i = 0; i < getChildCount(); i++) {
            getTabView(i).refresh(i == position);
        }
        if (notify && mListener != null && position >= 0 && position < getChildCount()) {
            mListener.onTabSelected(getTabView(position).getmTab());
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(Tab tab);
    }

    /**
     * 一个 Tab 的数据：文字、图标（资源、本地文件或网络图片）、文字颜色（颜色资源 id）
     */
    public static class Tab {
        // 图片类型 0：本地图片 1：网络图片
        private static final int TYPE_LOCAL = 0;

        private final String text;
        private int type = TYPE_LOCAL;
        /**
         * Icon sources: in TabView.refresh a resource id wins over a path or URL, and 0 or an
         * empty string means unset.
         */
        private int imgResId;
        private String imgUrl;
        private int focusImgResId;
        private String focusImgUrl;
        /**
         * Color resource ids resolved in refresh; 0 keeps the text's current color.
         */
        private int textColor;
        private int focusTextColor;
        // 样式 1：大图标
        private String csstype;
        /**
         * Index among the bar's children, set by addTab; package-private so BottomLayout can
         * assign it.
         */
        int position;

        /**
         * The same icon is used whether focused or not, and both color ids stay 0.
         */
        public Tab(String text, int imgResId) {
            this.text = text;
            this.imgResId = imgResId;
            this.focusImgResId = imgResId;
        }

        /**
         * Icons come only from paths or URLs here. Type, together with the http prefix, decides
         * whether a path is loaded as a local file. A csstype of "1" makes the TabView show a big
         * icon with no text.
         */
        public Tab(String text, int type, String imgUrl, String focusImgUrl, int textColor, int focusTextColor, String csstype) {
            this.text = text;
            this.type = type;
            this.imgUrl = imgUrl;
            this.focusImgUrl = focusImgUrl;
            this.textColor = textColor;
            this.focusTextColor = focusTextColor;
            this.csstype = csstype;
        }

        public String getText() {
            return text;
        }

        public int getPosition() {
            return position;
        }

        /**
         * @param focusTextColor 选中时文字的颜色资源 id
         */
        public void setFocusTextColor(int focusTextColor) {
            this.focusTextColor = focusTextColor;
        }

        /**
         * @param focusImgUrl 选中时的图标：本地路径或网络地址
         */
        public void setFocusImgResUrl(String focusImgUrl) {
            // Clearing the resource id lets this path or URL be used when focused, because refresh
            // checks the id first.
            this.focusImgUrl = focusImgUrl;
            this.focusImgResId = 0;
        }

        public void setFocusImgResId(int focusImgResId) {
            // Passing 0 leaves no focused icon, so refresh falls back to the normal one.
            this.focusImgResId = focusImgResId;
            this.focusImgUrl = null;
        }
    }

    /**
     * 一个 Tab 的按钮
     */
    public static class TabView extends FrameLayout {

        private final Tab mTab;
        private final View mLine;
        private final ImageView mImg;
        private final View mTip;
        private final TextView mText;
        private boolean mFocused;
        // setTextColor 设置的固定文字颜色，0 表示按选中状态取颜色
        private int mFixedTextColor;

        TabView(Context context, Tab tab) {
            super(context);
            mTab = tab;
            LayoutInflater.from(context).inflate(R.layout.layout_bottom_tab, this);
            mLine = findViewById(R.id.tab_line);
            mImg = (ImageView) findViewById(R.id.tab_img);
            mTip = findViewById(R.id.tab_tip);
            mText = (TextView) findViewById(R.id.tab_text);
            mText.setText(tab.text);
            // csstype is read only here, so changing it later has no effect on an existing view.
            showBig("1".equals(tab.csstype));
            refresh(false);
        }

        public Tab getmTab() {
            return mTab;
        }

        /**
         * 设为选中（只改显示，不回调）
         */
        public void setSelected() {
            // Going through the parent keeps only one tab focused; outside a BottomLayout only
            // this view is restyled.
            if (getParent() instanceof BottomLayout) {
                ((BottomLayout) getParent()).selectTab(mTab.position, false);
            } else {
                refresh(true);
            }
        }

        /**
         * 按当前选中状态重新显示图标和文字颜色（换肤后）
         */
        public void update() {
            refresh(mFocused);
        }

        /**
         * 大图标：图标放大，不显示文字
         */
        public void showBig(boolean big) {
            int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, big ? 40 : 24,
                    getResources().getDisplayMetrics()));
            ViewGroup.LayoutParams lp = mImg.getLayoutParams();
            lp.width = size;
            lp.height = size;
            mImg.setLayoutParams(lp);
            mText.setVisibility(big ? View.GONE : View.VISIBLE);
        }

        /**
         * 顶部分割线
         */
        public void setView11(boolean show) {
            mLine.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public void setTextColor(int color) {
            mFixedTextColor = color;
            mText.setTextColor(color);
        }

        /**
         * Sets View's selected state for selector drawables, then chooses the text color and icon.
         */
        void refresh(boolean focused) {
            mFocused = focused;
            setSelected(focused);
            // A fixed color from setTextColor overrides both of the tab's color ids.
            if (mFixedTextColor != 0) {
                mText.setTextColor(mFixedTextColor);
            } else {
                int colorRes = focused ? mTab.focusTextColor : mTab.textColor;
                if (colorRes != 0) {
                    mText.setTextColor(getResources().getColor(colorRes));
                }
            }
            // Order: focused resource, focused path or URL, then normal resource, then normal path
            // or URL; if none is set, the ImageView keeps its previous image.
            if (focused && mTab.focusImgResId != 0) {
                mImg.setImageResource(mTab.focusImgResId);
            } else if (focused && !TextUtils.isEmpty(mTab.focusImgUrl)) {
                loadImage(mTab.focusImgUrl);
            } else if (mTab.imgResId != 0) {
                mImg.setImageResource(mTab.imgResId);
            } else if (!TextUtils.isEmpty(mTab.imgUrl)) {
                loadImage(mTab.imgUrl);
            }
        }

        private void loadImage(String path) {
            // A local-type path that does not start with http is read as a file; anything else
            // goes to Glide as a string, such as a URL.
            if (mTab.type == Tab.TYPE_LOCAL && !path.startsWith("http")) {
                Glide.with(getContext()).load(new File(path)).into(mImg);
            } else {
                Glide.with(getContext()).load(path).into(mImg);
            }
        }
    }
}
