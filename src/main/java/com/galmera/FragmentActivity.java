/*
 * Hosts two switchable fragments under a two-tab header, one created by GroupFragment and one by
 * AddressFragment, both placed in the mFragment container. Tapping a tab restyles both tabs and
 * then hides the old fragment and shows the new one, so each fragment is created once and keeps
 * its state. onCreate binds views, sets up the fragments (reusing any the FragmentManager restored
 * by tag) and then requests a value from the server. That value is cached under "direct_edition",
 * with "littleAuthor" written in its place on every failure path.
 */
package com.galmera;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.group.CreateGroupActivity;
import com.galmera.dailynews.group.fragment.AddressFragment;
import com.galmera.dailynews.group.fragment.GroupFragment;
import com.galmera.dailynews.util.StringUtils;

import org.json.JSONObject;

public class FragmentActivity extends BasicActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.mFragment)
    FrameLayout mFragment;

    /**
     * Index of the visible fragment into both fragments and FRAGMENT_TAGS (0 or 1). It starts at 0
     * because initFragment shows fragments[0] first.
     */
    private int lastSelectPosition = 0;
    /**
     * Indexed the same way as FRAGMENT_TAGS. Slot 1 is created in initFragment but added to the
     * container only on the first switch to it.
     */
    private Fragment[] fragments = new Fragment[2];
    /**
     * Tags let initFragment find fragments the FragmentManager restored after recreation, instead
     * of adding duplicates into the same container.
     */
    private static final String[] FRAGMENT_TAGS = {"group", "address"};

    /**
     * Starts this activity from the given context, with no extras.
     */
    public static void getInstance(Context context) {
        Intent intent = new Intent(context, FragmentActivity.class);
        context.startActivity(intent);
    }

    @OnClick({R.id.rl_back, R.id.tv_title, R.id.tv_address, R.id.rl_right})
    @TargetApi(23)
    void click(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_right: {
                // Creating a group is only opened for logged-in users; anyone else gets a toast
                // and stays on this screen.
                if (LoginKeyUtil.isLogin()) {
                    CreateGroupActivity.getInstance(this);
                } else {
                    ToastUtil.show("亲，请先登录哟~");
                }
                break;
            }
            case R.id.tv_title: {
                // The selected tab gets the theme text colour and the plain background, and the
                // other tab gets white text on the theme-coloured background.
                setTextheme(tvTitle);
                tvTitle.setBackgroundResource(R.drawable.shape_btn_eage_white_msg_tab_left);
                tvAddress.setTextColor(getResources().getColor(R.color.white));
                tvAddress.setBackgroundResource(R.drawable.shape_btn_eage_white_msg_tab_right_theme);
                // The swap runs only when the tab changes, so repeated taps on the current tab
                // commit no transaction.
                if (lastSelectPosition != 0) {
                    // replaceFragment must run before lastSelectPosition is updated, because it
                    // hides the fragment at the old index.
                    replaceFragment(lastSelectPosition, 0);
                    lastSelectPosition = 0;
                }
                break;
            }
            case R.id.tv_address: {
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setBackgroundResource(R.drawable.shape_btn_eage_white_msg_tab_left_theme);
                setTextheme(tvAddress);
                tvAddress.setBackgroundResource(R.drawable.shape_btn_eage_white_msg_tab_right);
                if (lastSelectPosition != 1) {
                    replaceFragment(lastSelectPosition, 1);
                    lastSelectPosition = 1;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Maps the "theme" preference to a text colour, treating an unset value as 0. For example, 2
     * gives the green text colour, and any value outside 0 to 3 leaves the colour unchanged.
     */
    public void setTextheme(TextView tv) {
        if (PreferenceHelper.getInt("theme", 0) == 0) {
            tv.setTextColor(getResources().getColor(R.color.colorPrimary_text));
        } else if (PreferenceHelper.getInt("theme", 0) == 1) {
            tv.setTextColor(getResources().getColor(R.color.color_theme_blue_text));
        } else if (PreferenceHelper.getInt("theme", 0) == 2) {
            tv.setTextColor(getResources().getColor(R.color.color_theme_green_text));
        } else if (PreferenceHelper.getInt("theme", 0) == 3) {
            tv.setTextColor(getResources().getColor(R.color.color_theme_orange_text));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        ButterKnife.bind(this);
        // httpProxy is not declared in this class, so the field comes from BasicActivity. It must
        // be assigned here before initData calls it.
        httpProxy = new HttpProxy();
        initFragment();
        initData();
    }

    /**
     * On status "200" the "data" string is cached, and an empty string is replaced by
     * "littleAuthor". Any other status, a JSON error such as a missing key, or a failure callback
     * writes "littleAuthor" too, so every callback path leaves the key set.
     */
    private void initData() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.e("success", jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String status = jsonObject.getString("status");
                    if ("200".equals(status)) {
                        String json = jsonObject.getString("data");
                        CacheManager.getInstance().saveNewByPageFlag("direct_edition",
                                StringUtils.isEmpty(json) ? "littleAuthor" : json);
                    } else {
                        CacheManager.getInstance().saveNewByPageFlag("direct_edition", "littleAuthor");
                    }
                } catch (Exception e) {
                    CacheManager.getInstance().saveNewByPageFlag("direct_edition", "littleAuthor");
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                CacheManager.getInstance().saveNewByPageFlag("direct_edition", "littleAuthor");
                Log.e("failure", s);
            }
        };
        httpProxy.getEditName(callback);
    }

    /**
     * After recreation the FragmentManager may already hold fragments under these tags, and those
     * are reused. The group fragment is added if new, otherwise shown. The address fragment is
     * hidden only if restored, so tab 0 is visible to match lastSelectPosition = 0. A new address
     * fragment stays unadded until replaceFragment.
     */
    private void initFragment(){
        FragmentManager manager=getSupportFragmentManager();
        Fragment group = manager.findFragmentByTag(FRAGMENT_TAGS[0]);
        Fragment address = manager.findFragmentByTag(FRAGMENT_TAGS[1]);
        fragments[0]= group != null ? group : GroupFragment.getInstance();
        fragments[1]= address != null ? address : AddressFragment.getInstance();
        FragmentTransaction transaction=manager.beginTransaction();
        if (group == null) {
            transaction.add(R.id.mFragment,fragments[0],FRAGMENT_TAGS[0]);
        } else {
            transaction.show(fragments[0]);
        }
        if (address != null) {
            transaction.hide(fragments[1]);
        }
        transaction.commit();
    }
    /**
     * The old fragment is hidden only if it was added. The target is shown, or added with its tag
     * on first use. For example, the first tap on the address tab adds and shows fragments[1] and
     * hides fragments[0].
     */
    private void replaceFragment(int lastPosition, int position) {
        FragmentManager manager=getSupportFragmentManager();
        FragmentTransaction transaction=manager.beginTransaction();
        if(fragments[lastPosition].isAdded()){
            transaction.hide(fragments[lastPosition]);
        }
        if(fragments[position].isAdded()){
            transaction.show(fragments[position]);
        }else{
            transaction.add(R.id.mFragment,fragments[position],FRAGMENT_TAGS[position]);
            transaction.show(fragments[position]);
        }
        transaction.commit();
    }
}
