/*
 * Shows one column of a live event in a pull-to-refresh list. Column id "1" lists announcement
 * posts, paged through pageCount and pageTotal; column id "2" lists comments, fetched in one go
 * and gated by isUpdate so only one comment request runs at a time. Both kinds share homeNews,
 * which is handed to VideoLiveAdapter, and each loader clears or appends to it before notifying
 * the adapter. The fragment registers for JMessage events in onCreate and unregisters in
 * onDestroy; incoming chat room messages re-run the loaders, and addMsg puts a locally posted
 * comment at the top. Arguments must come through newInstance before onCreate reads them.
 */
package com.galmera.dailynews.video;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.message.MessageUtil;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.VideoLiveAdapter;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.live.entity.LiveVideoCommentBean;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.video.entity.LiveArticleEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener2 so that the pull-to-refresh view calls onPullDownToRefresh and
 * onPullUpToRefresh on this fragment.
 */
public class LiveFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private PullToRefreshRecyclerView recyclerView;
    /**
     * Bundle keys for the four newInstance arguments, read back in onCreate in the same order:
     * column name, column id, live id and chat room id.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    private String columName;
    private String columId;
    private String newId;
    private String imRoomid;
    /**
     * Last announcement page loaded. It starts at 1, is set on each successful getLiveArticle, and
     * is incremented by pull-up before the next page is requested.
     */
    private int pageCount =1;
    /**
     * Total taken from the announcement response's data; pull-up stops once pageCount reaches it.
     * It stays 0 until a response with data arrives, so a pull-up before then finds 1 >= 0 and
     * reports that everything is loaded.
     */
    private int pageTotal;

    /**
     * Handed to the adapter in onViewCreated. Every change here is followed by
     * notifyDataSetChanged, and it holds either LiveArticle rows or comment beans, depending on
     * the column.
     */
    private List<HomeMultiItemEntity> homeNews;
    private VideoLiveAdapter adapter;
    private HttpProxy httpProxy;
    private ImageView no_content;

    private OnFragmentInteractionListener mListener;
    private CommonPresenter commonPresenter;
    private String[] imageUrls;
    private List<String> msgList = new ArrayList<>();
    /**
     * Comment page counter: incremented after each parsed comment response and reset to 1 on
     * pull-down. Requests take their page number from the caller, not from this field.
     */
    int pageindex=1;
    /**
     * Gate against overlapping comment requests. getcomment clears it when it starts, and its
     * success or failure callback sets it again. loadData, pull-down and chat events skip
     * getcomment while it is false.
     */
    private boolean isUpdate=true;

    /**
     * Packs the four strings under ARG_PARAM1..4 so they survive fragment re-creation and are read
     * in onCreate.
     */
    public static LiveFragment newInstance(String param1, String param2,String param3,String param4) {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the arguments must supply a non-null column id, because loadData, the
        // refresh handlers and onEventMainThread all call columId.equals.
        if (getArguments() != null) {
            columName=getArguments().getString(ARG_PARAM1);
            columId=getArguments().getString(ARG_PARAM2);
            newId=getArguments().getString(ARG_PARAM3);
            imRoomid=getArguments().getString(ARG_PARAM4);
        }
        httpProxy=new HttpProxy();
        homeNews=new ArrayList<>();
        commonPresenter=new CommonPresenter(getActivity());
        // Lets onEventMainThread receive chat room messages; paired with unRegisterEventReceiver
        // in onDestroy.
        JMessageClient.registerEventReceiver(this);//注册接受消息
        homeNews.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pic_live, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView=(PullToRefreshRecyclerView)view.findViewById(R.id.recycle_view);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        no_content = (ImageView)view.findViewById(R.id.no_content);
        adapter=new VideoLiveAdapter(homeNews);
        adapter.setActivity(getActivity());
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(true);  //刷新时允许滑动

        //设置拖动刷新模式，即可以下拉也可以上拉
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this); //下拉刷新接口回调

        // Initial load of page 1 for whichever column this fragment shows.
        loadData(1);

        //item 点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(adapter.getItem(position)instanceof LiveArticleEntity.LiveArticle){
                    LiveArticleEntity.LiveArticle row = (LiveArticleEntity.LiveArticle)adapter.getItem(position);
                    if (row!=null){
                        //跳转用户中心
                        UiNavigateUtil.startAuthorActivity(getActivity(),row.getCreateById(),
                                row.getUserName());
                    }
                }
            }
        });
        // The tapped item is cast straight to LiveArticle, so these child views belong to
        // announcement rows.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                final LiveArticleEntity.LiveArticle row = (LiveArticleEntity.LiveArticle)adapter.getItem(position);
                switch (view.getId()) {
                    //关注
                    case R.id.btn_follow:
                        //取关
                        if (row.getFollowedByMe()==1){
                            commonPresenter.unFollowMe(row.getCreateById(),row.getCreateById(),new HttpResponeInterface() {
                                @Override
                                public void success() {
                                }
                            });
                            // Flips the flag on every row by the same creator, not just the tapped
                            // one, so all of that author's follow buttons agree. Each list item is
                            // cast to LiveArticle.
                            for(HomeMultiItemEntity item:homeNews){
                                LiveArticleEntity.LiveArticle liveArticle=(LiveArticleEntity.LiveArticle)item;
                                if (liveArticle.getCreateById().equals(row.getCreateById())){
                                    liveArticle.setFollowedByMe(0);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            commonPresenter.followMe(row.getCreateById(),row.getCreateById(),new HttpResponeInterface() {
                                @Override
                                public void success() {
                                }
                            });
                            for(HomeMultiItemEntity item:homeNews){
                                LiveArticleEntity.LiveArticle liveArticle=(LiveArticleEntity.LiveArticle)item;
                                if (liveArticle.getCreateById().equals(row.getCreateById())){
                                    liveArticle.setFollowedByMe(1);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    //图片1放大
                    case R.id.img1:
                        // titleFilePath is a comma-separated list of image URLs. The whole array
                        // goes to the photo browser with the tapped image as its start; for
                        // "a,b,c", img1 opens at a, img2 at b and img3 at c.
                        String filterPath = row.getTitleFilePath();
                        if (!TextUtils.isEmpty(filterPath)) {
                            imageUrls = filterPath.split(",");
                                UiNavigateUtil.startPhotoBrowserActivity(getActivity(), imageUrls, imageUrls[0]);
                            }
                        break;
                    //图片2放大
                    case R.id.img2:
                        // Same split as img1, but the browser starts at the second entry.
                        filterPath = row.getTitleFilePath();
                        if (!TextUtils.isEmpty(filterPath)) {
                            imageUrls = filterPath.split(",");
                                UiNavigateUtil.startPhotoBrowserActivity(getActivity(), imageUrls, imageUrls[1]);
                        }
                        break;
                    //图片3放大
                    case R.id.img3:
                        // Same split, but the browser starts at the third entry.
                        filterPath = row.getTitleFilePath();
                        if (!TextUtils.isEmpty(filterPath)) {
                            imageUrls = filterPath.split(",");
                            UiNavigateUtil.startPhotoBrowserActivity(getActivity(), imageUrls, imageUrls[2]);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 直播公告
     */
    private void getLiveArticle(final int pageIndex) {
        // Requests one announcement page for this live id. On status 200 it records the page and
        // total, clears the list for page 1 or appends otherwise, and sets each row's fileType
        // before the rows reach the adapter.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageNo",pageIndex+"");
        params.put("liveInfoId",newId);
        ResponsJsonObjectData<LiveArticleEntity> callBack = new ResponsJsonObjectData<LiveArticleEntity>() {
            @Override
            public void success(LiveArticleEntity rootNew) {
                if (rootNew.getStatus() == 200) {
                    // pageCount follows the page actually loaded, so a pull-down to page 1 makes
                    // the next pull-up ask for page 2.
                    pageCount = pageIndex;
                    if (rootNew.getData()!=null){
                        pageTotal = rootNew.getData().getTotal();
                    }
                    // Page 1 clears the list only after a 200 response, so a failed refresh leaves
                    // the old rows on screen.
                    if (pageIndex==1){
                        homeNews.clear();
                    }
                    if (rootNew.getData()!=null && rootNew.getData().getRows()!=null&&rootNew.getData().getRows().size()>0){
                        for(LiveArticleEntity.LiveArticle r:rootNew.getData().getRows()){
                            // A row with fileNum 3 gets fileType 3 without its path being
                            // examined. Otherwise the type comes from the path: 0 for none, 1 for
                            // one URL, 2 for several. For example, "a.jpg,b.jpg" splits into
                            // length 2, giving type 2.
                            if(r.getFileNum() == 3){
                                r.setFileType(3);
                                continue;
                            }
                            String filterPath = r.getTitleFilePath();
                            if(TextUtils.isEmpty(filterPath)){
                                //纯文字
                                r.setFileType(0);
                            }else{
                                String[] urls = filterPath.split(",");
                                int len = urls.length;
                                //单图片
                                r.setFileType(1);
                                if(len > 1){
                                    //多图片
                                    r.setFileType(2);
                                }
                            }
                        }
                        homeNews.addAll(rootNew.getData().getRows());
                        adapter.notifyDataSetChanged();
                    }
                    // Stops the pull indicator after any 200 response, whether or not it held
                    // rows.
                    recyclerView.onRefreshComplete();
                    // Hides the empty-state image once the list holds at least one row.
                    if (homeNews.size()>=1){
                        no_content.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void failure(String s) {
                recyclerView.onRefreshComplete();
            }
        };
        httpProxy.getLiveArticleList(params, callBack);
    }

    /**
     * 直播评论
     */
    private void getcomment(final int pageIndex) {
        // Closes the isUpdate gate before the request goes out, so callers that check isUpdate
        // skip further comment requests until this one answers.
        isUpdate=false;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageNo",pageIndex+"");
        // Asks for up to 200 comments at once. The response replaces homeNews wholesale rather
        // than appending, so the list shows only the page just requested.
        params.put("pageSize","200");
        ResponsStringData callBack = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    // The list is cleared before the status is checked, so a non-200 reply leaves
                    // it empty.
                    homeNews.clear();
                    JSONObject object = new JSONObject(jsonData);
                    // The status is compared as the string "200". data and rows are then parsed as
                    // nested JSON in turn, and each element is mapped field by field into a bean.
                    String status = object.getString("status");
                    if ("200".equals(status)) {
                        String data = object.getString("data");
                        String row = new JSONObject(data).getString("rows");
                        JSONArray arr = new JSONArray(row);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject com = (JSONObject) arr.get(i);
                            LiveVideoCommentBean liveVideoCommentBean = new LiveVideoCommentBean();
                            liveVideoCommentBean.setCommentContent(com.getString("commentContent"));
                            liveVideoCommentBean.setCommentDate(com.getString("commentDate"));
                            liveVideoCommentBean.setUserPortrait(com.getString("userPortrait"));
                            liveVideoCommentBean.setUserId(com.getString("commentUserId"));
                            liveVideoCommentBean.setUserName(com.getString("userName"));
                            liveVideoCommentBean.setId(com.getString("id"));
                            // Server comments get fileType 5; comments posted locally through
                            // addMsg get 4.
                            liveVideoCommentBean.setFileType(5);
                            homeNews.add(liveVideoCommentBean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    pageindex++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (homeNews.size()>=1){
                    no_content.setVisibility(View.GONE);
                }
                // Reopens the gate and stops the pull indicator on every success path, including a
                // JSONException caught above.
                isUpdate=true;
                recyclerView.onRefreshComplete();
            }
            @Override
            public void failure(String s) {
                // Failure only reopens the gate for the next comment request.
                isUpdate=true;
            }
        };
        // The live id is passed separately from the paging parameters.
        httpProxy.getLiveComment(params,newId, callBack);
    }

    /**
     * 加入聊天室
     */
    private void enterRoom() {
        // Guests register and log in to JMessage with the device id as both user name and
        // password. Login runs whatever register's result code is, so a device that is already
        // registered still logs in.
        if (!LoginKeyUtil.isLogin()){//未登录
            final String deviceId = MessageUtil.getDeviceId(getActivity());
            //注册
            JMessageClient.register(deviceId, deviceId, new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    JMessageClient.login(deviceId,deviceId, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            // Leave and enter are issued back to back with empty callbacks.
                            // imRoomid must parse as a long, or Long.parseLong throws.
                            ChatRoomManager.leaveChatRoom(Long.parseLong(imRoomid), new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {
                                }
                            });
                            ChatRoomManager.enterChatRoom(Long.parseLong(imRoomid), new RequestCallback<Conversation>() {
                                @Override
                                public void gotResult(int i, String s, Conversation conversation) {
                                }
                            });
                        }
                    });
                }
            });
        }else{
            // Logged-in users use their biz user id with the dashes removed as both IM user name
            // and password, then leave and re-enter the room in the same way.
            JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-",""),
                    LoginKeyUtil.getBizUserId().replace("-",""), new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    ChatRoomManager.leaveChatRoom(Long.parseLong(imRoomid), new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                        }
                    });
                    ChatRoomManager.enterChatRoom(Long.parseLong(imRoomid), new RequestCallback<Conversation>() {
                        @Override
                        public void gotResult(int i, String s, Conversation conversation) {
                        }
                    });
                }
            });
        }
    }

    /**
     * Dispatches by column id. "1" loads announcements, and "2" loads comments only while no
     * comment request is pending; any other id loads nothing.
     */
    private void loadData(int pageIndex) {
        if (columId.equals("1")){
            //直播公告
            getLiveArticle(pageIndex);
        }else if (columId.equals("2")){
            //直播评论
            if (isUpdate){
                getcomment(pageIndex);
            }
        }
    }
    /**
     * Pull-down always reloads page 1. With no network it only shows a toast and closes the
     * indicator. For comments, pageindex resets to 1, and if a request is already pending nothing
     * new is fetched and that request's callback closes the indicator.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        //下拉刷新
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
        }else if (columId.equals("1")){
            //直播公告
            getLiveArticle(1);
        }else if (columId.equals("2")){
            //直播评论
           if (isUpdate){
               getcomment(1);
               pageindex=1;
           }
        }else{
            recyclerView.onRefreshComplete();
        }
    }

    /**
     * Pull-up fetches more only for announcements. If pageCount is below pageTotal, it advances
     * pageCount and loads that page; for example, pageCount 2 with pageTotal 5 requests page 3.
     * Otherwise it shows a toast (no network, or all loaded) or just closes the indicator. The
     * comment column never loads more here.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
        }else if (pageCount>=pageTotal) {
            ToastUtil.show("已加载全部内容");
            recyclerView.onRefreshComplete();
        }else if (pageCount < pageTotal && columId.equals("1")) {
            if (columId.equals("1")){
                //直播公告
                pageCount = pageCount+1;
            }
            if (columId.equals("1")){
                //直播公告
                getLiveArticle(pageCount);
            }else if (columId.equals("2")){
                //直播评论
                if (isUpdate){
                    getcomment(pageCount);
                }
            }else{
                recyclerView.onRefreshComplete();
            }
        }else{
            recyclerView.onRefreshComplete();
        }
    }

    /**
     * Forwards the Uri to the host activity only when onAttach found that it implements
     * OnFragmentInteractionListener; otherwise the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements the interface, and onDetach clears it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the chat room only when a room id was passed; that id must parse as a long.
        if (!StringUtils.isEmpty(imRoomid)){//离开聊天室
            ChatRoomManager.leaveChatRoom(Long.parseLong(imRoomid), new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                }
            });
            ChatRoomManager.leaveChatRoom(Long.parseLong(imRoomid), new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                }
            });
        }
        // Matches the registration in onCreate, so no chat events reach a destroyed fragment.
        JMessageClient.unRegisterEventReceiver(this);
    }

    /**
     * Shows a comment posted by the current user at the top without a reload. It builds a type-4
     * bean from login data, storing the text through setStartTimeStr and the user name through
     * setTitle, inserts it at index 0, and scrolls to position 0 50 ms later.
     */
    public void addMsg(String commentContent){
        LiveVideoCommentBean liveVideoCommentBean = new LiveVideoCommentBean();
        liveVideoCommentBean.setTitle(LoginKeyUtil.getBizUserName());
        liveVideoCommentBean.setStartTimeStr(commentContent);
        liveVideoCommentBean.setHeadUrl(LoginKeyUtil.getUserPhoto());
        liveVideoCommentBean.setCreateDate(DateUtil.getMiddle());
        liveVideoCommentBean.setUserId(LoginKeyUtil.getUserID());
        liveVideoCommentBean.setFileType(4);
        homeNews.add(0,liveVideoCommentBean);
        if (homeNews.size()>=1){
            no_content.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        recyclerView.getRefreshableView().postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.getRefreshableView().scrollToPosition(0);
            }
        },50);
    }

    /**
     * 收到消息回调
     *
     * @param event 参考 {@link ChatRoomMessageEvent}
     */
    public void onEventMainThread(ChatRoomMessageEvent event) {
        // On the announcement column, any message batch reloads page 1 once and then stops. On the
        // comment column, the first message from a different room ends the loop. Otherwise each
        // message may call getcomment(1), but isUpdate lets only the first through while that
        // request is pending.
        List<Message> msgs = event.getMessages();
        for (Message msg : msgs) {
            if (columId.equals("1")){
                //直播公告
                getLiveArticle(1);
                break;
            }
            if (msg.getTargetInfo() instanceof ChatRoomInfo) {
                ChatRoomInfo info = (ChatRoomInfo) msg.getTargetInfo();
                if (info.getRoomID() != Long.parseLong(imRoomid)) {
                    break;
                }
            }
            if (isUpdate){
                getcomment(1);
            }
        }
        // Hides the empty-state image only if the list already has rows; rows from the reload
        // arrive later through the callbacks.
        if (homeNews.size()>=1){
            no_content.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Implemented by the host activity to receive Uris from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
