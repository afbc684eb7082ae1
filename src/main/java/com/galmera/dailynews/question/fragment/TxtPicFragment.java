/*
 * Lets the user write text, attach up to nine images and submit them as a reply under
 * parentContentId. Chosen image Uris are kept in mImageUrls and shown in a three-column grid.
 * While fewer than nine images are chosen, the list ends with a null entry that acts as the "add"
 * cell. maxSelect tracks how many more images can be picked. The submit button belongs to the host
 * activity: a click first uploads the images and passes the returned path to ReleaseQuesUtil, or
 * submits the text alone when there are no images. Showing and hiding the soft keyboard shifts the
 * bottom bar through its padding.
 */
package com.galmera.dailynews.question.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.ToastUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.question.adapter.NineImageAdapter;
import com.galmera.dailynews.question.entity.CommitEntity;
import com.galmera.dailynews.util.ReleaseQuesUtil;
import com.galmera.dailynews.util.SoftKeyBoardListener;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.UploadUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TxtPicFragment extends Fragment implements NineImageAdapter.OnItemClickListener {
    @BindView(R.id.mRecycleView)
    RecyclerView mRecycleView;
    @BindView(R.id.mHeadView)
    RelativeLayout mHeadView;
    @BindView(R.id.mBottomView)
    RelativeLayout mBottomView;
    @BindView(R.id.mEditText)
    EditText mEditText;
    private NineImageAdapter mImageAdapter;
    public static int REQUEST_CODE_CHOOSE = 1001;
    /**
     * Chosen image Uris, followed by a trailing null "add" placeholder whenever the count is below
     * nine. The adapter is built on this same list.
     */
    private List<Uri> mImageUrls = new ArrayList<>();
    private String parentContentId = "";
    /**
     * Starts at 9. After each change it is recomputed as 10 minus the list size, counting the
     * placeholder.
     */
    private int maxSelect = 9;

    @OnClick({R.id.mSelectImage, R.id.mSoftKey})
    void click(View view) {
        switch (view.getId()) {
            case R.id.mSelectImage:
                selectPic(maxSelect);
                break;
            case R.id.mSoftKey:

                toggleSoftInput(view);

                break;
            default:
                break;
        }
    }

    private void selectPic(int maxSelect) {

        // A value of 0 means nine images are already chosen.
        if(maxSelect==0){
            Toast.makeText(getActivity(), "最多上传9张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // The value can reach 10 after every image is deleted and the list is cleared (10 - 0), so
        // it is capped to nine here.
        if(maxSelect>9){
            maxSelect=9;
        }
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true) //显示选择的图片个数
                .showSingleMediaType(true)
                .maxSelectable(maxSelect)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    public static TxtPicFragment getInstance(String parentContentId) {
        TxtPicFragment txtPicFragment = new TxtPicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("parentContentId", parentContentId);
        txtPicFragment.setArguments(bundle);
        return txtPicFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_textpic, null);
        ButterKnife.bind(this, view);
        // Reads the argument set by getInstance.
        parentContentId = getArguments().getString("parentContentId");
        initRecycleView();
        // The commit button is looked up in the host activity's view tree, so that activity's
        // layout must already contain mTxtpicCommit.
        initRelease();
        initBottomView();
        return view;
    }

    private void initBottomView() {
        // The original bottom padding is captured once and reused on all four sides. A visible
        // keyboard adds its height to the bottom.
        int padding = mBottomView.getPaddingBottom();
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mBottomView.setPadding(padding, padding, padding, padding + height);
            }

            @Override
            public void keyBoardHide(int height) {
                mBottomView.setPadding(padding, padding, padding, padding);
            }
        });
    }

    private void initRelease() {

        (getActivity().findViewById(R.id.mTxtpicCommit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = mEditText.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    mEditText.setError("内容不能为空");
                    mEditText.requestFocus();
                } else {
                    HashMap<String, File> filesParams = new HashMap<>();
                    if (mImageUrls.size() > 0) {
                        // The null placeholder and any path that does not exist on disk are
                        // skipped. Keys keep the list index, e.g. "file0" and "file2" if index 1
                        // is dropped.
                        for (int i = 0; i < mImageUrls.size(); i++) {
                            if(mImageUrls.get(i) != null){
                                String path = FileUtil.getRealPathFromUri(getActivity(), mImageUrls.get(i));
                                File file = new File(path);
                                if(file.exists()){
                                    filesParams.put("file" + i, file);
                                }
                            }
                        }
                        // Images are uploaded first. The path string from the upload callback is
                        // then passed to releaseInfo together with the text.
                        new UploadUtil(getActivity()).getPicPath(filesParams, new UploadUtil.PathCallBack() {
                            @Override
                            public void success(String path) {
                                Log.i("tag", path);
                                new ReleaseQuesUtil(getActivity()).releaseInfo(content, "", path, parentContentId, new ReleaseQuesUtil.ReleaseListener() {
                                    @Override
                                    public void success(CommitEntity commitEntity) {
                                        ToastUtil.show("提交成功,等待审核");
                                        // On success the host activity is closed.
                                        getActivity().finish();
                                    }
                                });
                            }

                            @Override
                            public void failure(String message) {

                            }
                        });
                    } else {
                        // With no images, the text is submitted with an empty path.
                        new ReleaseQuesUtil(getActivity()).releaseInfo(content, "", "", parentContentId, new ReleaseQuesUtil.ReleaseListener() {
                            @Override
                            public void success(CommitEntity commitEntity) {
                                ToastUtil.show("提交成功,等待审核");
                                getActivity().finish();
                            }
                        });
                    }

                }
            }
        });
    }

    private void initRecycleView() {
        mRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mImageAdapter = new NineImageAdapter(getActivity(), mImageUrls);
        mRecycleView.setAdapter(mImageAdapter);
        mImageAdapter.setOnItemClickListener(this);
    }

    /**
     * Toggles the soft keyboard through InputMethodManager with no flags.
     */
    public static void toggleSoftInput(View view) {//切换软键盘显示状态
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.toggleSoftInput(0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
            if (mImageUrls.size() == 0) {//列表为空时追加'添加'按钮的占位项
                mImageUrls.add(null);
            }
            //直接获取的是Uri资源
            mImageUrls.addAll(0, Matisse.obtainResult(data));
            // Example: picking 3 gives [u1,u2,u3,null], size 4, maxSelect 6. Picking 6 more gives
            // size 10, maxSelect 0, and index 9 (the placeholder) is removed.
            maxSelect = 10 - mImageUrls.size();//此变量为记录可添加图片的数量，超出将移除‘添加’按钮
            if (maxSelect == 0) {
                mImageUrls.remove(9);//此时不必显示添加按钮
            }
            mImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickAdd(int position) {
        selectPic(maxSelect);
    }

    @Override
    public void onClickDelete(int position) {
        mImageUrls.remove(position);
        mImageAdapter.notifyItemRemoved(position);

        // A size of 1 here means only the placeholder is left, so the list is emptied and the grid
        // shows nothing.
        if (mImageUrls.size() == 1) {
            mImageUrls.clear();
            mImageAdapter.notifyDataSetChanged();
        }
            // maxSelect 0 means the list held nine images and no placeholder. After one removal
            // the placeholder is restored and one more pick is allowed.
            if(maxSelect==0){
                mImageUrls.add(null);
                mImageAdapter.notifyDataSetChanged();
                maxSelect = 1;
            }else{
                // Example: [u1,u2,null] minus u1 gives size 2, so maxSelect is 8. A cleared list
                // gives 10, which selectPic caps at 9.
                maxSelect = 10 - mImageUrls.size();
            }
    }

}
