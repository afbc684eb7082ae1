/*
 * Collects the files a user selects across four tab fragments, uploads them by type and registers
 * them with a group on the server. Each fragment calls onSelected and onUnselected. These keep
 * mFileMap, the file count and the byte total in step and push a readable size summary to the
 * view. Pressing send opens a modal progress dialog and dispatches each type group to an uploader.
 * Each uploader gets server URLs from UploadUtil and then calls saveFile. mIndex counts
 * outstanding uploads and closes the dialog when it reaches zero. After a successful save, the
 * sent name and path pairs are merged into a per-user history list in preferences.
 */
package com.galmera.dailynews.group.controller;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.R;
import com.galmera.dailynews.group.adapter.TabPagerAdapter;
import com.galmera.dailynews.group.fragment.DocumentFragment;
import com.galmera.dailynews.group.fragment.ImageFragment;
import com.galmera.dailynews.group.fragment.OtherFragment;
import com.galmera.dailynews.group.fragment.VideoFragment;
import com.galmera.dailynews.group.groupfile.UploadFilesActivity;
import com.galmera.dailynews.group.view.SendFileView;
import com.galmera.dailynews.im.jiguang.chat.entity.FileType;
import com.galmera.dailynews.im.jiguang.chat.entity.UpdateSelectedStateListener;
import com.galmera.dailynews.util.DebugUtils;
import com.galmera.dailynews.util.UploadUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发文件逻辑
 */
public class SendFileController implements View.OnClickListener ,ViewPager.OnPageChangeListener , UpdateSelectedStateListener
{
    /**
     * Separator between file name and path in history entries, for example
     * "a.pdf,@,/sdcard/a.pdf".
     */
    public static String FILETAG = ",@,";
    private SendFileResultListener listener;
    /**
     * Receives 200 once saveFile gets a "200" status from the server.
     */
    public interface SendFileResultListener
    {
        void sendFileCallBack(int resultCode);
    }

    public void setListener(SendFileResultListener listener)
    {
        this.listener = listener;
    }

    /**
     * The message code MyHandler reacts to.
     */
    private static final int SEND_FILE = 0x4001;

    private SendFileView mSFView;
    private UploadFilesActivity mContext;
    /**
     * Selected paths grouped by file type. onUnselected removes a type's entry once its list
     * becomes empty.
     */
    private HashMap<FileType, ArrayList<String>> mFileMap;
    private ProgressDialog mDialog;
    /**
     * Number of uploads still outstanding, plus one while the send loop is dispatching.
     * onUploadDone closes the dialog when it reaches zero.
     */
    private AtomicInteger mIndex = new AtomicInteger(0);
    /**
     * Allocated with mSize slots on each send and returned by MyHandler in the result intent.
     */
    private int[] mMsgIds;
    /**
     * mSize is the number of selected paths and mTotalSize their summed byte size. Both are kept
     * in step by onSelected and onUnselected.
     */
    private int mSize;
    private long mTotalSize;

    /**
     * Holds the controller through a weak reference only.
     */
    private MyHandler myHandler = new MyHandler(this);
    private DocumentFragment mDocumentFragment;
    private VideoFragment mVideoFragment;
    private ImageFragment mImgFragment;
    private OtherFragment mOtherFragment;
    private TabPagerAdapter adapter;
    /**
     * Tab titles in the same order as the fragments list and the radio-button mapping: 0 video, 1
     * image, 2 document, 3 other.
     */
    private String[] name = new String[] {"影音", "图片", "文档", "其他"};
    private List<String> listTitle = new ArrayList<>();
    //单选框
    private RadioGroup main_top_rg;
    private RadioButton r_video;
    private RadioButton r_photo;
    private RadioButton r_file;
    private RadioButton r_other;

    private String groupId;

    protected HttpProxy httpProxy;
    public SendFileController(UploadFilesActivity context, SendFileView view, String groupId)
    {
        mFileMap = new HashMap<FileType, ArrayList<String>>();
        mContext = context;
        mSFView = view;
        this.groupId = groupId;
        httpProxy = new HttpProxy();

        for(int i = 0;i < name.length; i++){
            listTitle.add(name[i]);
        }
        // This insertion order fixes the page indexes. It must match the titles above and the
        // indexes used in the radio listener.
        List<Fragment> fragments = new ArrayList<>();
        mDocumentFragment = new DocumentFragment();
        mVideoFragment = new VideoFragment();
        mImgFragment = new ImageFragment();
        mOtherFragment = new OtherFragment();
        fragments.add(mVideoFragment);
        fragments.add(mImgFragment);
        fragments.add(mDocumentFragment);
        fragments.add(mOtherFragment);

        adapter = new TabPagerAdapter(context.getSupportFragmentManager(), listTitle, fragments);
        mSFView.setViewPagerAdapter(adapter);

        // Each fragment gets this controller so its selections reach onSelected and onUnselected.
        mDocumentFragment.setController(this);
        mVideoFragment.setController(this);
        mImgFragment.setController(this);
        mOtherFragment.setController(this);

        mSFView.setCurrentItem(0);

        main_top_rg = (RadioGroup) view.findViewById(R.id.main_top_rg);
        r_video = (RadioButton)view.findViewById(R.id.r_video);
        r_photo = (RadioButton)view.findViewById(R.id.r_photo);
        r_file = (RadioButton)view.findViewById(R.id.r_file);
        r_other = (RadioButton)view.findViewById(R.id.r_other);
        // Maps each radio button to the page at the same index as its fragment, then notifies the
        // pager adapter.
        main_top_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == r_video.getId()){
                    mSFView.setCurrentItem(0);
                }else if (checkedId == r_photo.getId()){
                    mSFView.setCurrentItem(1);
                }else if (checkedId == r_file.getId()){
                    mSFView.setCurrentItem(2);
                }else if (checkedId == r_other.getId()){
                    mSFView.setCurrentItem(3);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) { }

    @Override
    public void onPageSelected(int i) {
        mSFView.setCurrentItem(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // The back button closes the activity without sending anything.
            case R.id.image_left:
                mContext.finish();
                break;
            case R.id.tv_send:
                // Send does nothing while no file is selected.
                if (mSize != 0)
                {
                    mDialog = new ProgressDialog(mContext);
                    // The dialog cannot be dismissed by the user. Only onUploadDone reaching zero,
                    // or MyHandler, closes it.
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.setCancelable(false);
                    mDialog.setMessage(mContext.getString(R.string.sending_hint));
                    mDialog.show();
                    // Starting at one keeps the counter above zero while the loop dispatches, so a
                    // quick callback cannot close the dialog early. For example, one image group
                    // and two videos give 1+1+2=4. The call after the loop brings it to 3, and
                    // three completions bring it to 0.
                    mIndex.set(1);
                    Iterator<Map.Entry<FileType, ArrayList<String>>> iterator = mFileMap.entrySet().iterator();
                    mMsgIds = new int[mSize];
                    while (iterator.hasNext())
                    {
                        Map.Entry<FileType, ArrayList<String>> entry = iterator.next();
                        ArrayList<String> list = entry.getValue();
                        switch (entry.getKey())
                        {
                            // Counts one for the whole image list, because sendImgFile uploads
                            // every image in a single call and then calls saveFile once.
                            case image:
                                mIndex.incrementAndGet();
                                sendImgFile(list);
                                break;
                            // Counts one per video, because each path is uploaded and saved
                            // separately.
                            case video:
                                for (String path : list) {
                                    mIndex.incrementAndGet();
                                    sendVideoToMz(path);
                                }
                                break;
                            // Audio entries are neither counted nor uploaded.
                            case audio:
                                break;
                            case document:
                                mIndex.incrementAndGet();
                                sendFile(list);
                                break;
                            // Document and any other type share the same single-call file upload.
                            default:
                                mIndex.incrementAndGet();
                                sendFile(list);
                                break;
                        }
                    }
                    // Releases the initial count of one. If every upload has already finished,
                    // this call closes the dialog.
                    onUploadDone();
                }
                break;
        }
    }

    @Override
    public void onSelected(String path, long fileSize, FileType type)
    {
        mSize++;
        if (mFileMap.containsKey(type))
        {
            mFileMap.get(type).add(path);
        }
        else
        {
            ArrayList<String> list = new ArrayList<String>();
            list.add(path);
            mFileMap.put(type, list);
        }
        mTotalSize += fileSize;
        String sizeDisplay;
        NumberFormat ddf1=NumberFormat.getNumberInstance() ;
        ddf1.setMaximumFractionDigits(2);
        // The summary uses megabytes above 1048576 bytes and kilobytes above 1024 bytes, with at
        // most two decimals. For example, 1536 bytes gives 1.5 followed by "K", and exactly 1024
        // bytes stays in bytes.
        if (mTotalSize > 1024*1024)
        {
            double result = mTotalSize / (1024*1024.0);
            sizeDisplay = ddf1.format(result) + "M";
        }
        else if (mTotalSize > 1024)
        {
            double result = mTotalSize / 1024.0;
            sizeDisplay = ddf1.format(result) + "K";
        }
        else
        {
            sizeDisplay = ddf1.format(mTotalSize) + "B";
        }
        mSFView.updateSelectedState(mSize, sizeDisplay);
    }

    @Override
    public void onUnselected(String path, long fileSize, FileType type)
    {
        // When the total is zero, nothing changes, not even the count.
        if (mTotalSize > 0)
        {
            mSize--;
            // Expects the type to be in the map from an earlier onSelected call. Otherwise get
            // returns null and the call throws.
            mFileMap.get(type).remove(path);
            if (mFileMap.get(type).size() == 0)
            {
                mFileMap.remove(type);
            }
            mTotalSize -= fileSize;
            String sizeDisplay;
            NumberFormat ddf1=NumberFormat.getNumberInstance() ;
            ddf1.setMaximumFractionDigits(2);
            if (mTotalSize > 1024*1024)
            {
                double result = mTotalSize / (1024*1024.0);
                sizeDisplay = ddf1.format(result) + "M";
            }
            else if (mTotalSize > 1024)
            {
                double result = mTotalSize / 1024.0;
                sizeDisplay =  ddf1.format(result) + "K";
            }
            else
            {
                sizeDisplay =  ddf1.format(mTotalSize) + "B";
            }
            mSFView.updateSelectedState(mSize, sizeDisplay);
        }
    }

    public int getPathListSize()
    {
        return mSize;
    }

    /**
     * Each completed upload path calls this once. The dialog closes only when the count reaches
     * exactly zero and a dialog exists.
     */
    private void onUploadDone()
    {
        if (mIndex.decrementAndGet() == 0 && mDialog != null)
        {
            mDialog.dismiss();
        }
    }

    /**
     * The one-element array is shared by all callbacks of one saveFile call, so that call
     * decrements the counter at most once even if several of its callbacks fire.
     */
    private void onUploadDone(boolean[] finished)
    {
        if (finished[0])
            return;
        finished[0] = true;
        onUploadDone();
    }

    public long getTotalSize()
    {
        return mTotalSize;
    }

    public void sendVideoToMz(String path){
        // Reads the per-user history list and appends this file's entry. It is stored only if
        // saveFile later succeeds.
        List<String> list = PreferenceHelper.getList("sendfilelist"+ LoginKeyUtil.getBizUserId());
        if(list==null)
            list = new ArrayList<>();
        JSONObject params = new JSONObject();
        // An empty path still releases its count, so the dialog can close.
        if(TextUtils.isEmpty(path)){
            ToastUtil.show("文件不存在");
            onUploadDone();
        }else{
            final File file = new File(path);
            final List<String> finalList = list;
            list.add(file.getName()+ FILETAG+path);
            // When FileUtil returns 5 for the name, the file goes through getVideoPath. Any other
            // value sends it through getAudioPath. Both branches build the same request.
            if(FileUtil.getFileType(file.getName())==5){
                UploadUtil uploadUtil = new UploadUtil(mContext);
                uploadUtil.getVideoPath(path, new UploadUtil.PathCallBack() {
                    @Override
                    public void success(String titleFilePath) {
                        try {
                            // The uploader's reply is split on commas. The first part becomes url,
                            // the second becomes videoCover, and a third part is only logged.
                            String[] list = titleFilePath.split(",");
                            JSONObject object = new JSONObject();
                            object.put("fileName",file.getName());
                            object.put("fileSize",file.length());
                            object.put("remarks","");
                            if(list.length==1){
                                object.put("url",list[0]);
                                Log.i("UploadUtil","titleFilePath = "+list[0]);
                            }else if(list.length==2){
                                object.put("url",list[0]);
                                object.put("videoCover",list[1]);
                                Log.i("UploadUtil","titleFilePath = "+list[0]);
                                Log.i("UploadUtil","videoCover = "+list[1]);
                            }else if(list.length>2){
                                object.put("url",list[0]);
                                object.put("videoCover",list[1]);
                                Log.i("UploadUtil","titleFilePath = "+list[0]);
                                Log.i("UploadUtil","videoCover = "+list[1]);
                                Log.i("UploadUtil","timeLen = "+list[2]);
                                Log.i("UploadUtil","timeLen = "+DateUtil.StirngtoMiu(list[2]));
                            }

                            JSONArray array = new JSONArray();
                            array.put(object);
                            params.put("groupId",groupId);
                            params.put("files",array);
                            // saveFile now owns the decrement for this file.
                            saveFile(params,finalList);
                        }catch (Exception e){
                            // Any exception while building the request releases the count here,
                            // because saveFile was not reached.
                            onUploadDone();
                        }
                    }

                    @Override
                    public void failure(String errMsg) {
                        onUploadDone();
                    }
                });
            }else{
                UploadUtil uploadUtil = new UploadUtil(mContext);
                uploadUtil.getAudioPath(path, new UploadUtil.PathCallBack() {
                    @Override
                    public void success(String titleFilePath) {
                        try {
                            String[] list = titleFilePath.split(",");
                            JSONObject object = new JSONObject();
                            object.put("fileName",file.getName());
                            object.put("fileSize",file.length());
                            object.put("remarks","");
                            if(list.length==1){
                                object.put("url",list[0]);
                                Log.i("UploadUtil","titleFilePath = "+list[0]);
                            }else if(list.length==2){
                                object.put("url",list[0]);
                                object.put("videoCover",list[1]);
                                Log.i("UploadUtil","titleFilePath = "+list[0]);
                                Log.i("UploadUtil","videoCover = "+list[1]);
                            }else if(list.length>2){
                                object.put("url",list[0]);
                                object.put("videoCover",list[1]);
                                Log.i("UploadUtil","titleFilePath = "+list[0]);
                                Log.i("UploadUtil","videoCover = "+list[1]);
                                Log.i("UploadUtil","timeLen = "+list[2]);
                                Log.i("UploadUtil","timeLen = "+DateUtil.StirngtoMiu(list[2]));
                            }

                            JSONArray array = new JSONArray();
                            array.put(object);
                            params.put("groupId",groupId);
                            params.put("files",array);
                            saveFile(params,finalList);
                        }catch (Exception e){
                            onUploadDone();
                        }
                    }

                    @Override
                    public void failure(String errMsg) {
                        onUploadDone();
                    }
                });
            }
        }
    }
    /**
     * Uploads all images in one request, keyed "file"+index. Missing files are skipped but keep
     * the index gap, so a list of three with the middle file missing gives keys file0 and file2.
     */
    public void sendImgFile(ArrayList<String> list){

        List<String> listFile = PreferenceHelper.getList("sendfilelist"+LoginKeyUtil.getBizUserId());
        if(listFile==null)
            listFile = new ArrayList<>();
        final HashMap<String,File> filesParams = new HashMap<String,File>();
        for (int i = 0; i < list.size(); i++) {
            String path = list.get(i);
            File file = new File(list.get(i));
            if(file.exists()){
                filesParams.put("file"+i,file);
                listFile.add(file.getName()+FILETAG+path);
            }
        }

        final JSONObject params = new JSONObject();
        final List<String> finalListFile = listFile;
        UploadUtil uploadUtil = new UploadUtil(mContext);
        uploadUtil.getPicPath(filesParams, new UploadUtil.PathCallBack() {
            @Override
            public void success(String titleFilePath) {
                try {
                    String[] result = titleFilePath.split(",");

                    JSONArray array = new JSONArray();
                    // The reply must have exactly one URL per list entry, including entries whose
                    // files were missing. Otherwise the files array stays empty but saveFile is
                    // still called.
                    if(result.length==list.size()){
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject object = new JSONObject();
                            File file = new File(list.get(i));
                            if(file.exists()){
                                object.put("fileName",file.getName());
                                object.put("fileSize",file.length());
                                object.put("remarks","");
                                object.put("url",result[i]);
                                object.put("videoCover","");
                                array.put(object);
                            }
                        }
                    }
                    params.put("groupId",groupId);
                    params.put("files",array);
                    saveFile(params,finalListFile);
                }catch (Exception e){
                    onUploadDone();
                }
            }

            @Override
            public void failure(String errMsg) {
                onUploadDone();
            }
        });
    }

    /**
     * Follows the same flow as sendImgFile for documents and other types, but uploads through
     * getFilePath.
     */
    public void sendFile(ArrayList<String> list){
        List<String> listFile = PreferenceHelper.getList("sendfilelist"+LoginKeyUtil.getBizUserId());
        if(listFile==null)
            listFile = new ArrayList<>();
        final HashMap<String,File> filesParams = new HashMap<String,File>();
        for (int i = 0; i < list.size(); i++) {
            String path = list.get(i);
            File file = new File(list.get(i));
            if(file.exists()){
                filesParams.put("file"+i,file);
                listFile.add(file.getName()+FILETAG+path);
            }
        }

        final JSONObject params = new JSONObject();
        final List<String> finalListFile = listFile;
        UploadUtil uploadUtil = new UploadUtil(mContext);
        uploadUtil.getFilePath(filesParams, new UploadUtil.PathCallBack() {
            @Override
            public void success(String titleFilePath) {
                try {
                    String[] result = titleFilePath.split(",");

                    JSONArray array = new JSONArray();
                    if(result.length==list.size()){
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject object = new JSONObject();
                            File file = new File(list.get(i));
                            if(file.exists()){
                                object.put("fileName",file.getName());
                                object.put("fileSize",file.length());
                                object.put("remarks","");
                                object.put("url",result[i]);
                                object.put("videoCover","");
                                array.put(object);
                            }
                        }
                    }
                    params.put("groupId",groupId);
                    params.put("files",array);
                    saveFile(params,finalListFile);
                }catch (Exception e){
                    onUploadDone();
                }
            }

            @Override
            public void failure(String errMsg) {
                onUploadDone();
            }
        });

    }

    /**
     * 上传附件到资料库
     */
    public void saveFile(JSONObject parmas,final List<String> list){
        // Shared by every callback below, and by the outer catch, to guard the single decrement.
        final boolean[] finished = new boolean[1];
        try {
            // Adds the current user's id to whatever groupId and files the caller put in.
            parmas.put("userId", LoginKeyUtil.getBizUserId());
            ResponsStringData callBack = new ResponsStringData() {
                @Override
                public void success(String jsonData) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        String status = jsonObject.getString("status");
                        if("200".equals(status)){
                            ToastUtil.show("上传成功");
                            // Rereads the stored history and merges the new entries, skipping any
                            // already present, before writing it back.
                            List<String> saved = PreferenceHelper.getList("sendfilelist"+LoginKeyUtil.getBizUserId());
                            if(saved==null)
                                saved = new ArrayList<>();
                            for (String item : list) {
                                if (!saved.contains(item))
                                    saved.add(item);
                            }
                            PreferenceHelper.setList("sendfilelist"+LoginKeyUtil.getBizUserId(),saved);
                            // The listener must be set before a successful save, because it is
                            // called without a null check.
                            listener.sendFileCallBack(200);
                        }else{
                            // Debug builds also log the full response and show it in a toast.
                            if(DebugUtils.isApkInDebug())
                            {
                                Log.e("上传",jsonObject.toString());
                                ToastUtil.show(jsonObject.toString());
                            }
                            ToastUtil.show("上传失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A JSON parse error falls through to here, so it also releases the count.
                    onUploadDone(finished);
                }
                @Override
                public void failure(String error) {
                    ToastUtil.show("网络不给力");
                    onUploadDone(finished);
                }

                // onFail and errorResponsData also release the count. The finished flag keeps this
                // to a single decrement per call.
                @Override
                public void onFail() {
                    super.onFail();
                    ToastUtil.show("网络不给力");
                    onUploadDone(finished);
                }

                @Override
                public void errorResponsData(int errorCode, String errorMsg) {
                    super.errorResponsData(errorCode, errorMsg);
                    ToastUtil.show("网络不给力");
                    onUploadDone(finished);

                }
            };
            httpProxy.saveFile(parmas.toString(), callBack);
        }catch (Exception e){
            e.printStackTrace();
            onUploadDone(finished);
        }
    }


    /**
     * Keeps only a weak reference, so a pending message does not keep the controller alive.
     */
    private static class MyHandler extends Handler
    {
        private final WeakReference<SendFileController> mController;

        public MyHandler(SendFileController controller)
        {
            mController = new WeakReference<SendFileController>(controller);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            SendFileController controller = mController.get();
            if (controller != null)
            {
                switch (msg.what)
                {
                    // Returns mMsgIds under "msgIDs" with result code 27, closes any dialog and
                    // finishes the activity.
                    case SEND_FILE:
                        Intent intent = new Intent();
                        intent.putExtra("msgIDs", controller.mMsgIds);
                        controller.mContext.setResult(27, intent);
                        if (controller.mDialog != null)
                        {
                            controller.mDialog.dismiss();
                        }
                        controller.mContext.finish();
                        break;
                }
            }
        }
    }
}
