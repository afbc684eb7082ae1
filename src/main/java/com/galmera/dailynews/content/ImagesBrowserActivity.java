/*
 * Shows the images of one photo-set article in a swipeable, zoomable pager, with an author bar on
 * top and an action bar below for follow, collect, share and comment. onCreate binds the views,
 * fills the bars from the Rows object passed in the intent under "row", and builds the pager
 * adapter. Each onResume runs loadData, which fetches the image list for that article and
 * refreshes the adapter. imageUrls, initialedPositions and curPosition are shared by the adapter,
 * its Glide callbacks and the page listener, and together they decide whether the centre spinner
 * is shown. The share and comment dialogs are built lazily and reused.
 */
package com.galmera.dailynews.content;

import android.animation.ObjectAnimator;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.umeng.socialize.UMShareAPI;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.entity.ImagesBean;
import com.galmera.dailynews.dialog.ShareDialog;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.listener.CustomShareListener;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.FileUtils;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.TypeUtil;
import com.galmera.dailynews.view.MarqueeTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagesBrowserActivity extends BasicActivity implements View.OnClickListener {

    private ViewPager mPager;
    private TextView photoOrderTv;
    PagerAdapter pagerAdapter;
    /**
     * Backing list for the pager adapter; loadData clears it and refills it in place, so the
     * adapter always reads this same instance.
     */
    private ArrayList<ImagesBean> imageUrls = new ArrayList<>();
    /**
     * Index of the page the user is on; the Glide callbacks compare their own position with it so
     * that only the visible page's load result changes the spinner.
     */
    private int curPosition = -1; //记录当前被选中的图片位置
    /**
     * One slot per image: a slot holds its own index once that image has loaded and -1 otherwise.
     * For example, after page 3 loads, initialedPositions[3] == 3, and after the pager destroys
     * page 3 it is -1 again. Stays null until loadData receives the first list.
     */
    private int[] initialedPositions = null; //标记已经加载过的位置
    /**
     * Rotation animator for centerIv, created on first use by showLoadingAnimation and reused
     * after that.
     */
    private ObjectAnimator objectAnimator;
    private ImageView centerIv;
    /**
     * Set by the adapter's setPrimaryItem; savePhotoToLocal reads the bitmap from it.
     */
    private View curPage; //当前显示的view
    private BottomDialog bottomDialog;
    private View bottom_bar_editable_ex;
    private EditText bottom_bar_edit_text;
    private TextView btn_release;
    /**
     * Content-type label sent with every ReportActionUtils event from this screen.
     */
    private String contentType = "图集";
    private List<NewDetailMultiItemEntity> commnets = new ArrayList<>();
    Rows row;
    ConstraintLayout toolbar;
    ConstraintLayout bottom_layout;
    ImageView image_left;
    CircleImageView image_portrait;
    TextView text_source;
    TextView text_fans_volume;
    TextView btn_follow;
    ImageView image_right;
    ImageView image_share;
    ImageView image_collect;
    MarqueeTextView textview_comment_desc;
    TextView text_comment_volume;
    LinearLayout layout_comment;
    ImageView image_zan;
    ImageView image_comment;
    FrameLayout fl_root;
    /**
     * Sends the collect, follow, unfollow and comment requests for this screen.
     */
    private CommonPresenter commonPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set, so this call
        // comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_images_detail_browser);
        toolbar = (ConstraintLayout) findViewById(R.id.toolbar);
        toolbar.setOnClickListener(this);
        bottom_layout = (ConstraintLayout) findViewById(R.id.bottom_layout);

        commonPresenter = new CommonPresenter(this);
        image_left = (ImageView) findViewById(R.id.image_left);
        image_left.setOnClickListener(this);
        image_portrait = (CircleImageView) findViewById(R.id.image_portrait);
        text_source = (TextView) findViewById(R.id.text_source);
        text_fans_volume = (TextView) findViewById(R.id.text_fans_volume);
        btn_follow = (TextView) findViewById(R.id.btn_follow);
        btn_follow.setClickable(true);
        btn_follow.setOnClickListener(this);
        image_right = (ImageView) findViewById(R.id.image_right);
        image_right.setOnClickListener(this);
        textview_comment_desc = (MarqueeTextView) findViewById(R.id.textview_comment_desc);
        layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
        layout_comment.setOnClickListener(this);
        image_share = (ImageView) findViewById(R.id.image_share);
        image_share.setOnClickListener(this);
        image_collect = (ImageView) findViewById(R.id.image_collect);
        image_collect.setOnClickListener(this);
        image_comment = (ImageView) findViewById(R.id.image_comment);
        image_comment.setOnClickListener(this);
        text_comment_volume = (TextView) findViewById(R.id.text_comment_volume);
        text_comment_volume.setOnClickListener(this);
        fl_root = (FrameLayout) findViewById(R.id.fl_root);

        // Every later step reads this Rows object, so the caller must pass it under the "row" key.
        row = (Rows) this.getIntent().getSerializableExtra("row");

        // The avatar is shown only when the creator photo is non-empty here; the block further
        // down can still show it using a fallback icon.
        if (!TextUtils.isEmpty(row.getCreateUserPhoto())) {
            GlideUtil.with(UriUtil.checkUri(row.getCreateUserPhoto()), image_portrait);
            image_portrait.setVisibility(View.VISIBLE);
        }
        image_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startAuthorActivity(ImagesBrowserActivity.this, row.getCreateById(), text_source.getText().toString());
            }
        });
        text_source.setText(row.getCreateUser());
        text_fans_volume.setText(row.getFollowNumber() + "粉丝");

        // Any value other than 1 counts as not followed, which matches the 2 that followOper
        // stores after an unfollow.
        if (row.getFollowedByMe() == 1) {
            setFollowView(true);
        } else {
            setFollowView(false);
        }

        // A collection flag of 0 means not collected; every other value shows the icon as
        // selected.
        if (row.getIsCollection() == 0) {
            image_collect.setSelected(false);
        } else {
            image_collect.setSelected(true);
        }

        if (row.getContentBehavior() != null) {
            text_comment_volume.setText("" + row.getContentBehavior().getCommentCount());
            text_comment_volume.setVisibility(View.VISIBLE);
        }
        // Builds the comment dialog now, so showBottomDialog and checkComment can rely on
        // bottomDialog and bottom_bar_edit_text being set.
        initDialog();

        String createById = row.getCreateById();
        String crateUser = row.getCreateUser();
        String userPhoto = row.getCreateUserPhoto();
        // When the creator has no photo, the data-source icon is used in its place, but only the
        // branch that lacks a creator id or name loads it.
        if (TextUtils.isEmpty(userPhoto)) {
            userPhoto = row.getDataSourceIcon();
        }
        // The follow button is hidden when the creator id or name is missing, and also when the
        // creator is the logged-in user; it is shown only in the remaining case.
        if (TextUtils.isEmpty(createById) || TextUtils.isEmpty(crateUser)) {
            btn_follow.setVisibility(View.INVISIBLE);
            image_portrait.setVisibility(View.VISIBLE);
            Glide.with(image_portrait.getContext()).load(UriUtil.checkUri(userPhoto)).into(image_portrait);
        } else {
            image_portrait.setVisibility(View.VISIBLE);
            if (createById.equals(LoginKeyUtil.getBizUserId())) {
                btn_follow.setVisibility(View.INVISIBLE);
            } else {
                btn_follow.setVisibility(View.VISIBLE);
            }
        }

        photoOrderTv = (TextView) findViewById(R.id.photoOrderTv);
        centerIv = (ImageView) findViewById(R.id.centerIv);
        mPager = (ViewPager) findViewById(R.id.pager);
        // Gap between pages in pixels, 15 dp converted by screen density; for example, a density
        // of 3.0 gives a 45 px margin.
        mPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                PhotoView photoView = null;
                if (imageUrls.get(position) != null && !"".equals(imageUrls.get(position))) {
                    photoView = new PhotoView(ImagesBrowserActivity.this);
                    photoView.enable();
                    photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    Glide.with(ImagesBrowserActivity.this).load(imageUrls.get(position).getTitleFilePath()).listener(new RequestListener<Drawable>() {
                        // On failure the spinner is stopped only if this is the visible page, but
                        // the error image is shown whichever page failed. Returning false lets
                        // Glide carry on with its default failure handling.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (position == curPosition){
                                hideLoadingAnimation();
                            }
                            showErrorLoading();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            occupyOnePosition(position);
                            if (position == curPosition){
                                hideLoadingAnimation();
                            }
                            return false;
                        }
                    }).into(photoView);
                    container.addView(photoView);

                    photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the photo shows or hides the top bar, counter and bottom bar
                            // together; it shares the isShowUi flag with the fl_root and pager
                            // branches of onClick.
                            isShowUi = !isShowUi;
                            if (isShowUi) {
                                toolbar.setVisibility(View.VISIBLE);
                                photoOrderTv.setVisibility(View.VISIBLE);
                                bottom_layout.setVisibility(View.VISIBLE);
                            } else {
                                toolbar.setVisibility(View.INVISIBLE);
                                photoOrderTv.setVisibility(View.INVISIBLE);
                                bottom_layout.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }

                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                releaseOnePosition(position);
                container.removeView((View) object);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // The pager calls this with the page it treats as current, and that keeps curPage
                // pointing at the view the save action should use.
                curPage = (View) object;
            }
        };

        // returnClickedPosition returns -1, so the pager opens on page 0.
        curPosition = returnClickedPosition() == -1 ? 0 : returnClickedPosition();
        mPager.setAdapter(pagerAdapter);
        mPager.setCurrentItem(curPosition);
        // The tag mirrors the current index; onPageSelected keeps it updated.
        mPager.setTag(curPosition);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A slot that does not hold its own index has not loaded yet, so the spinner is
                // shown; otherwise any leftover spinner is hidden. This reads initialedPositions,
                // which loadData only fills after the first response.
                if (initialedPositions[position] != position) {
                    showLoadingAnimation();
                } else {
                    hideLoadingAnimation();
                }
                curPosition = position;
                // The counter is 1-based; on page index 2 of 5 it reads "3/5" followed by two
                // spaces and that image's title.
                photoOrderTv.setText(position + 1 + "/" + imageUrls.size() + "  "+imageUrls.get(position).getTitle());
                mPager.setTag(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        fl_root.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The image list is fetched again on every resume, including the first one right after
        // onCreate.
        loadData();
    }

    /**
     * Requests the image list for the article using the article id as parentContentId. It does
     * nothing when the id is empty, and the failure callback is empty.
     */
    public void loadData() {
        if (!TextUtils.isEmpty(row.getId())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("parentContentId", row.getId());
            ResponsStringData responsStringData = new ResponsStringData() {
                @Override
                public void success(String jsonData) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // getJSONArray throws JSONException when "data" is missing or is not an
                        // array, and the catch below handles that, so the list and the adapter
                        // stay unchanged.
                        JSONArray array = jsonObject.getJSONArray("data");
                        if (array != null) {
                            Gson gson = new Gson();
                            ArrayList<ImagesBean> tmpList = gson.fromJson(array.toString(), new TypeToken<ArrayList<ImagesBean>>(){}.getType());
                            imageUrls.clear();
                            imageUrls.addAll(tmpList);
                            // The loaded markers are reset only when the size changes; a reload of
                            // the same size keeps the markers of pages that already loaded.
                            if (initialedPositions == null || initialedPositions.length != tmpList.size()) {
                                initialedPositions = new int[tmpList.size()];
                                initInitialedPositions();
                            }
                            // With an empty list no counter is set and the adapter is not
                            // notified.
                            if (initialedPositions.length != 0) {
                                if (initialedPositions[curPosition] != curPosition) {
                                    showLoadingAnimation();
                                }
                                // Unlike onPageSelected, this counter is always built from index 0
                                // and its title.
                                photoOrderTv.setText("1/" + imageUrls.size() + "  "+imageUrls.get(0).getTitle());
                                pagerAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(String s) {

                }
            };

            httpProxy.setFindImagesList(params, responsStringData);
        }
    }

    /**
     * Styles the follow button as followed or not followed; night mode picks different text
     * colours, while the backgrounds are the same in both modes.
     */
    private void setFollowView(boolean isFollowed) {
        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
            if (isFollowed) {
                btn_follow.setText("已关注");
                btn_follow.setTextColor(getResources().getColor(R.color.white));
                btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
            } else {
                btn_follow.setText("关注");
                btn_follow.setTextColor(getResources().getColor(R.color.black));
                btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
            }
        } else {
            if (isFollowed) {
                btn_follow.setText("已关注");
                btn_follow.setTextColor(getResources().getColor(R.color.textTitle));
                btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
            } else {
                btn_follow.setText("关注");
                btn_follow.setTextColor(getResources().getColor(R.color.color_white));
                btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
            }
        }
    }

    /**
     * Always returns -1, which onCreate maps to page 0.
     */
    private int returnClickedPosition() {
        //获取被点击的位置 这里没有做
        return -1;
    }

    /**
     * Shared visibility flag for the bars; the PhotoView click listener and the fl_root/pager
     * branch below both flip it.
     */
    boolean isShowUi = true;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_follow:
                followOper();
                break;
            case R.id.image_left:
                finish();
                break;
            case R.id.image_right:
                showSharedDlg();
                break;
            case R.id.image_share:
                showSharedDlg();
                break;
            case R.id.image_collect:
                // Sends the collect request, then flips the local flag and icon at once without
                // waiting for the server, and reports either the collect or the uncollect event.
                if (LoginKeyUtil.isLogin()) {
                    collectNews(row.getId());
                    if(row!=null ){
                        if(row.getIsCollection()==0){
                            row.setIsCollection(1);
                            image_collect.setSelected(true);
                            ReportActionUtils.reportNewDetail(row.getColumnId(), contentType, row.getId(), "收藏");
                        }else{
                            row.setIsCollection(0);
                            image_collect.setSelected(false);
                            ReportActionUtils.reportNewDetail(row.getColumnId(), contentType, row.getId(), "取消收藏");
                        }
                    }
                } else {
                    ToastUtil.show("亲，请先登录哟~");
                    UiNavigateUtil.startUserCenterActivity(this);
                }
                break;
            case R.id.image_comment:
            case R.id.text_comment_volume:
                // The comment list opens only when a behaviour record exists and its comment count
                // is above zero.
                if (row.getContentBehavior() != null && row.getContentBehavior().getCommentCount() > 0) {
                    UiNavigateUtil.starCommentActivity(this, this.row.getId());
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_int_from_left);
                }
                break;
            case R.id.layout_comment:
                showBottomDialog("添加评论");
                break;
            // The save case handles clicks from a view with id saveTv; onCreate does not register
            // a listener on such a view.
            case R.id.saveTv:
                savePhotoToLocal();
                break;
            case R.id.fl_root:
            case R.id.pager:
                isShowUi = !isShowUi;
                if (isShowUi) {
                    toolbar.setVisibility(View.VISIBLE);
                    photoOrderTv.setVisibility(View.VISIBLE);
                    bottom_layout.setVisibility(View.VISIBLE);
                } else {
                    toolbar.setVisibility(View.INVISIBLE);
                    photoOrderTv.setVisibility(View.INVISIBLE);
                    bottom_layout.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can complete flows that returned through
        // this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /*收藏文章*/
    private void collectNews(String newsId) {
        commonPresenter.collectNews(newsId);
    }

    /**
     * Shows the loading image and spins it one full turn every 2000 ms, repeating until cancelled.
     * On API 18 and above, auto-cancel stops any other animator running on the same target and
     * property when this one starts.
     */
    private void showLoadingAnimation() {
        centerIv.setVisibility(View.VISIBLE);
        centerIv.setImageResource(R.mipmap.loading);
        if (objectAnimator == null) {
            objectAnimator = ObjectAnimator.ofFloat(centerIv, "rotation", 0f, 360f);
            objectAnimator.setDuration(2000);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            if (Build.VERSION.SDK_INT >= 18) {
                objectAnimator.setAutoCancel(true);
            }
        }
        objectAnimator.start();
    }

    /**
     * Stops the rotation before hiding the view, so the animator does not keep running on a view
     * that is gone.
     */
    private void hideLoadingAnimation() {
        releaseResource();
        centerIv.setVisibility(View.GONE);
    }

    /**
     * Cancels the rotation first, so the error image stays still.
     */
    private void showErrorLoading() {
        centerIv.setVisibility(View.VISIBLE);
        releaseResource();
        centerIv.setImageResource(R.mipmap.load_error);
    }

    /**
     * Cancels the property animator and any view animation set on centerIv; it is safe to call
     * before the animator has been created.
     */
    private void releaseResource() {
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        if (centerIv.getAnimation() != null) {
            centerIv.getAnimation().cancel();
        }

    }

    /**
     * Both marker helpers index initialedPositions directly, so they need loadData to have sized
     * the array to cover the position.
     */
    private void occupyOnePosition(int position) {
        initialedPositions[position] = position;
    }

    private void releaseOnePosition(int position) {
        initialedPositions[position] = -1;
    }

    private void initInitialedPositions() {
        for (int i = 0; i < initialedPositions.length; i++) {
            initialedPositions[i] = -1;
        }
    }

    private void savePhotoToLocal() {
        // curPage is the page set by setPrimaryItem; the casts expect it to be a PhotoView whose
        // drawable is a BitmapDrawable.
        PhotoView photoViewTemp = (PhotoView) curPage;
        if (photoViewTemp != null) {
            BitmapDrawable glideBitmapDrawable = (BitmapDrawable) photoViewTemp.getDrawable();
            if (glideBitmapDrawable != null) {
                Bitmap bitmap = glideBitmapDrawable.getBitmap();
                if (bitmap != null) {
                    Toast.makeText(ImagesBrowserActivity.this, "保存中...", Toast.LENGTH_SHORT).show();
                    // The result callbacks post their toasts through runOnUiThread, so they show
                    // on the main thread whatever thread FileUtils calls them on.
                    FileUtils.savePhoto(this, bitmap, new FileUtils.SaveResultCallback() {
                        @Override
                        public void onSavedSuccess() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ImagesBrowserActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onSavedFailed() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ImagesBrowserActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the spinner, drops the page reference and clears the pager's views before the base
        // class tears down.
        releaseResource();
        curPage = null;
        if (mPager != null) {
            mPager.removeAllViews();
            mPager = null;
        }
        super.onDestroy();
    }

    ShareDialog shareDialog;

    /**
     * Builds the share text from the article body: HTML is turned into plain text, all whitespace
     * is removed, and the result is cut to at most 50 characters. A 120-character body, for
     * example, is shared as its first 50 characters. An empty body shares an empty string.
     */
    private void showSharedDlg() {
        if (this.row == null) {
            return;
        }
        if (this.row == null) {
            return;
        }
        String text = row.getContent();
        if (TextUtils.isEmpty(text)) {
            text = "";
        } else {
            text = StringUtils.Html2Text(text);
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(text);
            text = m.replaceAll("");
            if (text.length() > 50) {
                text = text.substring(0, 50);
            }
        }
        // Passes "1" as the share content type and includes the article image URL, so the
        // six-argument initSharedDlg overload is used.
        initSharedDlg(row.getId(), "1", row.getTitle(), text, row.getTitleFilePath(),
                String.format("http://share.example/hotnews/code/index.html?clumnId=%s&contentId=%s&isShare=%s", row.getColumnId(), row.getId(), "1", LoginKeyUtil.getBizUserId()));
    }

    @Override
    protected void initSharedDlg(String id, String contentType, String title, String content, String url) {
        if (mShareListener == null) {
            mShareListener = new CustomShareListener(this, id, contentType, url);
        }
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        TypeUtil.getContentStyle(this.row);
        shareDialog.showShareLocal();
        shareDialog.setShareData(id, title, content, url, contentType, mShareListener);
        shareDialog.show();
    }

    @Override
    protected void initSharedDlg(String id, String contentType, String title, String content, String imgUrl, String url) {
        if (mShareListener == null) {
            mShareListener = new CustomShareListener(this, id, contentType, url);
        }
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        TypeUtil.getContentStyle(this.row);
        shareDialog.showShareLocal();
        shareDialog.setShareData(id, title, content, url, imgUrl, contentType, mShareListener);
        shareDialog.show();
    }

    //底部弹出评论框
    public void showBottomDialog(String hint) {
        bottomDialog.show();
        bottom_bar_edit_text.setText("");
        if (!"添加评论".equals(hint)) {
            bottom_bar_edit_text.setHint(hint + " ");
        }
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    /**
     * Inflates the comment view and wires the release button only once, guarded by the null check;
     * closing the dialog by any path also closes the keyboard.
     */
    private void initDialog() {
        if (bottomDialog == null) {//底部评论输入框
            bottom_bar_editable_ex = LayoutInflater.from(this).inflate(com.galmera.dailynews.R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(this, true);
            bottomDialog.setContentView(bottom_bar_editable_ex);
            bottom_bar_edit_text = (EditText) bottom_bar_editable_ex.findViewById(R.id.edit_text);
            btn_release = (TextView) bottom_bar_editable_ex.findViewById(R.id.btn_release);
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkComment();
                }
            });
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TDevice.closeKeyboard(bottom_bar_edit_text);
                }
            });
        }
    }

    /**
     * Requires a login and a user name that is neither empty nor the literal "null"; when the name
     * fails, the user is sent to the profile screen. An empty comment only shows a toast.
     */
    private void checkComment() {
        if (LoginKeyUtil.isLogin()) {
            if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
                ToastUtil.show("亲，请先设置您的用户名哟~");
                UiNavigateUtil.startProfileActivity(this);
                return;
            }
            if (bottom_bar_edit_text != null) {
                String comment = bottom_bar_edit_text.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtil.show("评论点什么呢？");
                } else {
                    NewComents.Rows commentRow = new NewComents.Rows();
                    commentRow.setUserName(LoginKeyUtil.getBizUserName()); //userName
                    commentRow.setUserPortrait(LoginKeyUtil.getUserPhoto()); //icon
                    commentRow.setUserId(LoginKeyUtil.getBizUserId()); //userId
                    commentRow.setCommentContent(comment);
                    // The counter shows the cached count plus one at once, before the request
                    // returns; the cached count itself is not changed.
                    if (this.row.getContentBehavior() != null) {
                        text_comment_volume.setText("" + (this.row.getContentBehavior().getCommentCount() + 1));
                        text_comment_volume.setVisibility(View.VISIBLE);
                    }
                    // On success the dialog is closed and the comment list opens. The report event
                    // below is sent whether or not the request succeeds.
                    commonPresenter.sendComment(this.row.getId(), comment, "", new HttpResponeInterface() {
                        @Override
                        public void success() {
                            dismissBottomDialog();
                            UiNavigateUtil.starCommentActivity(ImagesBrowserActivity.this, ImagesBrowserActivity.this.row.getId());
                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_int_from_left);
                        }
                    });
                    ReportActionUtils.reportNewDetail(row.getColumnId(), contentType, row.getId(), "评论", comment);
                }
            }
        } else {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
        }
    }

    /**
     * Fetches page "1" of the article's comments and, when the status is 200, updates the prompt
     * text and counter from the total number of records. For example, 0 records shows the
     * first-comment prompt, 12 shows the "comments have arrived" prompt, and 30 or more shows the
     * "very lively" prompt.
     */
    private void loadComments(String contentId) {
        ResponsJsonObjectData<NewComents> jsonRespons = new ResponsJsonObjectData<NewComents>() {
            @Override
            public void success(NewComents data) {
                if (data.getStatus() == 200) {
                    int commentSize = data.getData().getRecords();
                    if (commentSize == 0) {
                        textview_comment_desc.setText("你抢到了沙发，快来发表你的观点");
                    } else {
                        text_comment_volume.setText(commentSize + "");
                        text_comment_volume.setVisibility(View.VISIBLE);
                        if (commentSize < 30) {
                            textview_comment_desc.setText("一大波评论已到，你的评论在哪里？");
                        } else {
                            textview_comment_desc.setText("评论太热闹，有很多评论可供你怼了");
                        }
                    }
                    // Page 1 replaces the cached comments and any later page appends to them.
                    if (data.getData().getPage() == 1) {
                        commnets.clear();
                        commnets.addAll(data.getData().getRows());
                    } else {
                        commnets.addAll(data.getData().getRows());
                    }
                }
            }

            @Override
            public void failure(String error) {
            }
        };
        httpProxy.httpGetNewsComments(contentId, "1", jsonRespons);
    }

    /*关注*/
    private void followOper() {
        // Toggles the follow state. The button is restyled at once, while row's flag changes only
        // when the request succeeds: 2 after an unfollow and 1 after a follow. A failed request
        // therefore leaves the flag as it was, and the next tap sends the same kind of request
        // again.
        if (row != null) {
            if (row.getFollowedByMe() == 1) {
                commonPresenter.unFollowMe(row.getCreateById(), row.getCreateUser(), new HttpResponeInterface() {
                    @Override
                    public void success() {
                        row.setFollowedByMe(2);
                    }
                });
                setFollowView(false);
            } else {
                commonPresenter.followMe(row.getCreateById(), row.getCreateUser(), new HttpResponeInterface() {
                    @Override
                    public void success() {
                        row.setFollowedByMe(1);
                    }
                });
                setFollowView(true);
            }
        }
    }

    /**
     * Closes the keyboard before dismissing; the dismiss listener from initDialog then asks to
     * close it again.
     */
    public void dismissBottomDialog() {
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }
}
