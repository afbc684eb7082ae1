/*
 * Shows a vertical menu of service categories, plus a content area where one ServiceTypeFragment
 * per category is shown at a time. When the view is created, the menu is loaded from the cache key
 * "serviceMenu" and then fetched again from the network. Both routes go through convertData, which
 * puts the fixed entry "推荐" first, removes the old category fragments and resets one empty slot
 * per entry. Tapping a menu entry calls switchAnswer, which hides every created fragment and then
 * shows or lazily creates the one at that position. When nothing is cached or the fetch fails, a
 * refresh area is shown, and tapping it runs the load again.
 */
package com.galmera.dailynews.ui.ydmain;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.im.android.api.jmrtc.JMRTCInternalUse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ServiceChangeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ServiceChangeFragment extends Fragment {

    /**
     * Set only when the host context implements OnFragmentInteractionListener. It is null
     * otherwise and after detach.
     */
    private OnFragmentInteractionListener mListener;
    private RecyclerView recyclerView;
    /**
     * The hosting activity's fragment manager, used for every add, show, hide and remove of the
     * category fragments.
     */
    private FragmentManager manager;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private HttpProxy httpProxy;
    private FirstLineAdapter firstLineAdapter;
    private String mParam1;
    private String mParam2;
    private RelativeLayout ll_refrash;
    /**
     * Category names in display order. Index i here matches slot i in fragments.
     */
    private List<String> serviceMenu = new ArrayList<>();
    private ArrayList<HomeMultiItemEntity> serviceList = new ArrayList<>();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ServiceChangeFragment.
     */
    public static ServiceChangeFragment newInstance(String param1, String param2) {
        ServiceChangeFragment fragment = new ServiceChangeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional, and without them both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Created here so it exists before onViewCreated first calls getServiceOne.
        httpProxy = new HttpProxy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_service_change, container, false);
        return view;
    }

    private BottomPagerAdapter adapter;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.no_data_style);
        ImageView animationTopLeftView = view.findViewById(R.id.animation_top_left);
        animationTopLeftView.startAnimation(anim2);


        // Category fragments go through the activity's fragment manager, not the child manager,
        // into the container mFragmentContent.
        manager = getActivity().getSupportFragmentManager();
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_recyclerview_one);

        ll_refrash = view.findViewById(R.id.ll_refrash);
        // Tapping the refresh area reruns initService, which shows the cached menu first and then
        // sends a new request.
        ll_refrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initService();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        //设置水平还是垂直
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        serviceBean = new ServiceBean();
        serviceList.add(serviceBean);
        firstLineAdapter = new FirstLineAdapter(getContext(), serviceMenu);
        recyclerView.setAdapter(firstLineAdapter);
        firstLineAdapter.setRecyclerItemClickListener(new viewHolder.RecyclerItemClickListener() {
            @Override
            public void onItemClickListener(int position, RelativeLayout view) {
                switchAnswer(position);
            }

            @Override
            public void onItemLongClickListener(int position) {
                Toast.makeText(JMRTCInternalUse.getApplicationContext(), "LongClicked " + serviceMenu.get(position), Toast.LENGTH_SHORT).show();
            }
        });

        adapter = new BottomPagerAdapter(getChildFragmentManager(), fragments);
        initService();
    }

    /**
     * Shows the cached menu at once when there is one, and always requests a fresh one. The
     * refresh area stays visible only while nothing is cached.
     */
    private void initService() {

        String json = CacheManager.getInstance().readNewByPageFlag("serviceMenu");
        if (!TextUtils.isEmpty(json)) {
            ll_refrash.setVisibility(View.GONE);
            Gson gson = new Gson();
            convertData(json, gson);
        } else {
            ll_refrash.setVisibility(View.VISIBLE);
        }
        getServiceOne();
    }


    /**
     * Rebuilds the menu and resets the category fragments. Old fragments are removed in one
     * committed transaction, and fragments is refilled with one null slot per menu entry, keeping
     * its indices aligned with serviceMenu so that switchAnswer(0) creates the first category
     * fresh. For a parsed list [x, y], the menu becomes ["推荐", x, y] with three null slots. Any
     * exception is swallowed; if parsing fails, serviceMenu holds only "推荐" and nothing else
     * changes.
     */
    private void convertData(String jsonData, Gson gson) {
        try {
            serviceMenu.clear();
            serviceMenu.add("推荐");
            List<String> tmp = gson.fromJson(jsonData, new TypeToken<List<String>>() {
            }.getType());
            serviceMenu.addAll(tmp);
            firstLineAdapter.notifyDataSetChanged();

            FragmentTransaction removeTransaction = manager.beginTransaction();
            for (ServiceTypeFragment old : fragments) {
                if (old != null) {
                    removeTransaction.remove(old);
                }
            }
            removeTransaction.commit();
            fragments.clear();
            for (int i = 0; i < serviceMenu.size(); i++) {
                ServiceTypeFragment serviceType = null;
                fragments.add(serviceType);
            }
            switchAnswer(0);
        } catch (Exception e) {
        }
    }

    public void getServiceOne() {
        ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String jsonData) {
                // A response of two characters or fewer, such as an empty array, counts as no data
                // and shows the refresh area.
                if (jsonData.length() > 2) {
                    ll_refrash.setVisibility(View.GONE);

                    // Strips the first character and the last two, removes all double quotes and
                    // splits on commas. For example, ["a","b"] becomes "a","b, then a,b, and
                    // finally the list [a, b].
                    String[] json = jsonData.substring(1, jsonData.length() - 2).replace("\"","").split(",");
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < json.length; i++) {
                        list.add(json[i]);
                    }
                    Log.e("json", list.toString());
                    // The list's toString form, such as [a, b], is both cached and passed to
                    // convertData, so the cached and fresh paths parse the same text.
                    CacheManager.getInstance().saveNewByPageFlag("serviceMenu", list.toString());
                    Gson gson = new Gson();
                    convertData(list.toString(), gson);
                } else {
                    ll_refrash.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(String errorInfo) {
                ll_refrash.setVisibility(View.VISIBLE);
            }
        };
        httpProxy.getServiceMenu(callback);
    }

    /**
     * Holds one slot per menu entry. A null slot means that category's fragment has not been
     * created yet.
     */
    ArrayList<ServiceTypeFragment> fragments = new ArrayList<>();

    /**
     * 切换模式
     *
     * @param answerType 选中的位置
     */
    private void switchAnswer(int answerType) {
        // All created fragments are hidden first. In the same transaction, only the slot at
        // answerType is then shown, or created and added to mFragmentContent. A position outside
        // serviceMenu hides everything and shows nothing.
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragment(transaction);//先将所有的fragment对象隐藏起来才能为接下来点击哪个按钮显示出对应的fragment
        for (int i = 0; i < serviceMenu.size(); i++) {
            if (answerType == i) {//点击的是对应的位置
                if (fragments.get(answerType) == null) {
                    // The new fragment receives the category name and its position as a string.
                    ServiceTypeFragment serviceType = ServiceTypeFragment.newInstance(serviceMenu.get(answerType), "" + answerType);
                    fragments.set(answerType, serviceType);
                    transaction.add(R.id.mFragmentContent, serviceType);//如果未被创建就添加
                } else {
                    transaction.show(fragments.get(answerType));
                }
            }
        }
        transaction.commit();
    }

    /**
     * 全部隐藏
     */
    private void hideFragment(FragmentTransaction transaction) {
        for (int i = 0; i < fragments.size(); i++) {
            // Null slots are skipped because those fragments were never added.
            if (fragments.get(i) != null) {
                transaction.hide(fragments.get(i));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface gets no callbacks, and onButtonPressed then
        // does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to the old host.
        mListener = null;
    }

    ServiceBean serviceBean;


    /**
     * Lets the hosting activity receive interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Pages come straight from the given list, which the adapter keeps by reference, so later
     * changes to the list appear after a notify.
     */
    public static class BottomPagerAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<ServiceTypeFragment> colums;

        public BottomPagerAdapter(FragmentManager childFragmentManager, ArrayList<ServiceTypeFragment> colums) {
            super(childFragmentManager);
            this.colums = colums;
        }

        @Override
        public Fragment getItem(int position) {
            return colums.get(position);
        }

        @Override
        public int getCount() {
            return colums.size();
        }
    }

    public void notifyDataSetChanged() {
    }
}
