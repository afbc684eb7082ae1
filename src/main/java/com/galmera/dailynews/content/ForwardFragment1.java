/*
 * Shows one news item's forwards, comments or agrees in a RecyclerView, picked by the integer type
 * given to getInstance and kept as fragment arguments. onCreateView sets the empty label, attaches
 * a ForwardAdapter to the shared mEntitys list and loads data: forwards come straight from the
 * item's JSON, comments and agrees from asynchronous HttpProxy calls keyed by the item id. Each
 * load appends ForwardEntity rows and passes a non-zero count to
 * ForwardDetailActivity.setTabNumber. On attach the fragment also gives the activity an MHandler,
 * through which a Success message with comment and forward both true clears the list and reloads
 * agrees.
 */
package com.galmera.dailynews.content;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.entity.AgreeEntity;
import com.galmera.dailynews.content.entity.ForwardEntity;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizEntity.RelayUserList;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class ForwardFragment1 extends Fragment implements ForwardAdapter.OnClickListener {


    /**
     * Views bound by ButterKnife in onCreateView; they are null until that bind runs.
     */
    @BindView(R.id.mRecycleView)
    RecyclerView mRecycleView;
    @BindView(R.id.mNullView)
    TextView mNullView;
    /**
     * Shares mEntitys with the fragment, so any change to that list needs a notify call on this
     * adapter to appear.
     */
    private ForwardAdapter mAdapter;
    private HttpProxy httpProxy = new HttpProxy();
    /**
     * Index i here is row i in the adapter; click callbacks and the agree toggling rely on that
     * match.
     */
    private List<ForwardEntity> mEntitys = new ArrayList<>();
    /**
     * 1 forwards, 2 comments, 3 agrees; read from arguments in onCreateView, and other values load
     * no rows.
     */
    private int type = 1;
    /**
     * JSON of the news item's Rows; the handler parses it again later to reload agrees.
     */
    private String jsonData ="";

    /**
     * Stores type and jsonData in the arguments Bundle so onCreateView can read them back.
     */
    public static ForwardFragment1 getInstance(int type, String jsonData) {
        ForwardFragment1 forwardFragment = new ForwardFragment1();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("jsonData", jsonData);
        forwardFragment.setArguments(bundle);
        return forwardFragment;
    }

    /**
     * Set in onAttach by casting the host, so this fragment expects to be attached to a
     * ForwardDetailActivity.
     */
    public ForwardDetailActivity mActivity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding comes first because initView, initRecycleView and the loaders all use the bound
        // views.
        View view = inflater.inflate(R.layout.fragment_froward, null);
        ButterKnife.bind(this, view);
        type = getArguments().getInt("type");
        jsonData = getArguments().getString("jsonData");
        // initRecycleView must run before initDataInfo since every loading path calls
        // mAdapter.notifyDataSetChanged.
        initView();
        initRecycleView();
        initDataInfo();
        return view;

    }

    private void initDataInfo() {
        // Null parse result means no branch runs, so no rows and no tab count are set.
        Rows rows = GsonUtils.josnToModule(jsonData, Rows.class);
        if(rows !=null){
            switch (type){
                case 1:
                    // Forward rows come from the relay list inside the item JSON itself, with no
                    // network call.
                    if(!StringUtil.isEmpty(jsonData)){
                        List<RelayUserList> relayUserLists = rows.getRelayUserList();
                        // A null or empty relay list skips setTabNumber, leaving the tab's count
                        // as it was.
                        if(relayUserLists!=null && relayUserLists.size()>0){
                            int number =relayUserLists.size();
                            ((ForwardDetailActivity)getActivity()).setTabNumber(type,number);
                            for (int i = 0; i < relayUserLists.size(); i++) {
                                RelayUserList relayUser =relayUserLists.get(i);
                                ForwardEntity forwardEntity =new ForwardEntity();
                                // Row kind 1001 marks forwards; the comment and agree loaders use
                                // 1002 and 1003.
                                forwardEntity.setType(1001);
                                forwardEntity.setId(""+relayUser.getId());
                                forwardEntity.setNickName(""+relayUser.getNickName());
                                forwardEntity.setFilePath(""+relayUser.getRelayFilePath());
                                // Concatenating with "" turns a null relay comment into the text
                                // "null" rather than throwing.
                                forwardEntity.setRelayComment(""+relayUser.getRelayComment());
                                forwardEntity.setFilePath(""+relayUser.getRelayFilePath());
                                forwardEntity.setCreateDate(""+relayUser.getCreateDate());
                                if(!StringUtil.isEmpty(relayUser.getPhoto())){
                                    if(relayUser.getPhoto().contains("http://")){
                                        forwardEntity.setUserPhoto(""+relayUser.getPhoto());
                                    }else{
                                        forwardEntity.setUserPhoto("http://files.example:8360/" +relayUser.getPhoto());
                                    }

                                }

                                mEntitys.add(forwardEntity);
                            }
                        }
                        // Refreshes the adapter and empty view even when no relay users were
                        // added.
                        mAdapter.notifyDataSetChanged();
                        initNullView();
                    }
                    break;
                case 2:
                    // Comments and agrees load asynchronously; this call only starts the request.
                    initCommentList(""+rows.getId());
                    break;
                case 3:
                   initAgreeList(""+rows.getId());
                    break;

            }
        }
    }

    private void initRecycleView() {
        // With vertical scrolling disabled on the layout manager, the RecyclerView does not scroll
        // by itself.
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new ForwardAdapter(getActivity(), mEntitys);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setOnclick(this);
    }

    /**
     * Shows the empty label only while mEntitys holds no rows.
     */
    private void initNullView() {
        if (mEntitys.size() > 0) {
            mNullView.setVisibility(View.GONE);
        } else {
            mNullView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the empty-state wording for forwards, comments or agrees by type.
     */
    private void initView() {
        switch (type) {
            case 1:
                mNullView.setText("暂无转发");
                break;
            case 2:
                mNullView.setText("暂无评论");
                break;
            case 3:
                mNullView.setText("暂无点赞");
                break;
            default:
                break;
        }
    }


    /**
     * 初始化评论列表
     */
    public void initCommentList(String newId) {
        // success turns each returned comment into a row; failure just updates the empty view.
        ResponsJsonObjectData<NewComents> callback = new ResponsJsonObjectData<NewComents>() {

            @Override
            public void success(NewComents newComents) {
                if (newComents != null) {
                    NewComents.Data data = newComents.getData();
                    if (data != null) {
                        List<NewComents.Rows> mRows =data.getRows();
                        if(mRows!=null && mRows.size()>0){
                            int number =mRows.size();
                            // Checked because the response may arrive after the fragment has left
                            // its activity.
                            if (getActivity() != null) ((ForwardDetailActivity)getActivity()).setTabNumber(type,number);
                            for (int i = 0; i <mRows.size(); i++) {
                                NewComents.Rows mRow =mRows.get(i);
                                ForwardEntity forwardEntity =new ForwardEntity();
                                // Comment rows keep isAgreeByme, agreeWithCount and coreContentId,
                                // the fields clickAgree needs to toggle an agree.
                                forwardEntity.setType(1002);
                                forwardEntity.setId(""+mRow.getId());
                                forwardEntity.setNickName(""+mRow.getUserName());
                                forwardEntity.setUserPhoto(""+mRow.getUserPortrait());
                                // Not concatenated with "", so a null title path stays null here.
                                forwardEntity.setFilePath(mRow.getTitleFilePath());
                                forwardEntity.setRelayComment(""+mRow.getCommentContent());
                                forwardEntity.setCreateDate(""+mRow.getCommentDate());
                                forwardEntity.setIsAgreeByme(mRow.getIsAgreeByme());
                                forwardEntity.setAgreeWithCount(mRow.getAgreeWithCount());
                                forwardEntity.setCoreContentId(mRow.getCoreContentId());
                                mEntitys.add(forwardEntity);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                }
                // Runs for null body, null data and empty rows alike.
                initNullView();
            }

            @Override
            public void failure(String msg) {
                initNullView();
            }

        };
        // Fixed arguments "1" and "1000" go with the item id; no later page is requested.
        httpProxy.httpGetNewsComments(newId,"1","1000", callback);
    }

    /**
     * 初始化点赞，列表
     */
    public void initAgreeList(String newId) {
        HashMap<String, String> param = new HashMap<>();
        // The item id travels as the "contentId" parameter.
        param.put("contentId", newId);
        ResponsJsonObjectData<AgreeEntity> callback = new ResponsJsonObjectData<AgreeEntity>() {

            @Override
            public void success(AgreeEntity agreeEntity) {
                // A non-200 status adds no rows and does not notify the adapter, but still
                // refreshes the empty view.
                if (agreeEntity.getStatus() == 200) {
                    List<AgreeEntity.AgreeBean> agreeBeans =agreeEntity.getData();
                    if(agreeBeans!=null && agreeBeans.size()>0){
                        int number =agreeBeans.size();
                        if (getActivity() != null) ((ForwardDetailActivity)getActivity()).setTabNumber(type,number);
                        for (int i = 0; i < agreeBeans.size(); i++) {
                            // Null beans are skipped, so the reported count may exceed the rows
                            // added.
                            if(agreeBeans.get(i)!=null){
                                AgreeEntity.AgreeBean agreeBean =agreeBeans.get(i);
                                ForwardEntity forwardEntity =new ForwardEntity();
                                forwardEntity.setType(1003);
                                forwardEntity.setId(""+agreeBean.getId());
                                forwardEntity.setNickName(""+agreeBean.getNickName());
                                forwardEntity.setUserPhoto(""+agreeBean.getPhoto());
                                mEntitys.add(forwardEntity);
                            }
                         }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                initNullView();
            }

            @Override
            public void failure(String msg) {
                initNullView();
            }
        };
        httpProxy.getAgreeList(param, callback);
    }

    /**
     * 打开、关闭软键盘
     */
    public void toggleSoftInput() {
        // Toggles the soft keyboard through InputMethodManager.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, 0);
        }
    }

    @Override
    public void clickUser(int position) {
        // Opens the author page for the row's id and nick name.
        UiNavigateUtil.startAuthorActivity(getActivity(), ""+mEntitys.get(position).getId(), ""+mEntitys.get(position).getNickName());
    }

    @Override
    public void clickImage(int position) {

    }

    @Override
    public void clickForwardUser(int position) {
        // Same target and arguments as clickUser.
        UiNavigateUtil.startAuthorActivity(getActivity(), ""+mEntitys.get(position).getId(), ""+mEntitys.get(position).getNickName());
    }

    @Override
    public void clickAgree(int position) {
        // Sends 2 to take back an existing agree (isAgreeByme 1) and 1 otherwise, along with the
        // content id and the row id.
        if (mEntitys.get(position).getIsAgreeByme() == 1) {
            new BottomeUtil(getActivity()).zanAndcai(mEntitys.get(position).getCoreContentId(), 2, mEntitys.get(position).getId(), new BottomeUtil.BaseListener() {
                @Override
                public void success() {

                    // Only on server success: the count drops by one and is clamped at zero, e.g.
                    // 2 becomes 1, and 1 or 0 becomes 0.
                    int agreeCount = mEntitys.get(position).getAgreeWithCount();
                    mEntitys.get(position).setIsAgreeByme(0);
                    if ((agreeCount - 1) <= 0) {
                        mEntitys.get(position).setAgreeWithCount(0);
                    } else {
                        mEntitys.get(position).setAgreeWithCount(agreeCount - 1);
                    }
                    // Redraws just this row with its new agree state.
                    mAdapter.notifyItemChanged(position);
                }

            });
        } else {

            new BottomeUtil(getActivity()).zanAndcai(mEntitys.get(position).getCoreContentId(), 1, mEntitys.get(position).getId(), new BottomeUtil.BaseListener() {

                @Override
                public void success() {
                    // Agreeing raises the count, e.g. 7 becomes 8, and sets isAgreeByme to 1.
                    int agreeCount = mEntitys.get(position).getAgreeWithCount();
                    mEntitys.get(position).setIsAgreeByme(1);
                    mEntitys.get(position).setAgreeWithCount(agreeCount + 1);
                    mAdapter.notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    public void clickDelete(int position) {

    }

    @Override
    public void clickItemSoft(int position) {
        // The position is ignored; the click only toggles the keyboard.
        toggleSoftInput();
    }
    /**
     * Runs before onCreateView; mHandler is a field set at construction, so it is already non-null
     * when handed to the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException for any host that is not a ForwardDetailActivity.
        mActivity =(ForwardDetailActivity)activity;
        mActivity.setHandler(mHandler);
    }

    MHandler mHandler  =new MHandler();

    /**
     * Inner, non-static class, so handleMessage can reach jsonData, mEntitys and initAgreeList of
     * this fragment.
     */
    public class MHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages whose obj is a ForwardDetailActivity.Success are acted on; anything
            // else is ignored.
            if(msg.obj instanceof ForwardDetailActivity.Success){
                ForwardDetailActivity.Success success  = (ForwardDetailActivity.Success) msg.obj;
                // Reload happens only when both the comment and the forward flags are true.
                if(success.isSuccessComment() && success.isSuccessForward()){
                    Rows rows = GsonUtils.josnToModule(jsonData, Rows.class);
                    Log.e("555555","555555");
                    // The list is emptied before reloading so rows are not added twice;
                    // initAgreeList runs for any type of this fragment.
                    mEntitys.clear();
                    initAgreeList(""+rows.getId());
                }
            }
        }
    }

}
