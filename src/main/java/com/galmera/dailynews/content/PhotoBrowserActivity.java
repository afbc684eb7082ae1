/*
 * Shows a swipeable gallery of image URLs passed in the launching intent, opening at the page
 * whose URL matches a given current image. Each page is a zoomable PhotoView filled by Glide. A
 * centre image rotates while the shown page has not loaded and switches to an error image on
 * failure. The initialedPositions array is shared by the adapter, the Glide callbacks and the page
 * listener to record which pages have loaded. A tap on a page closes the activity, and a long
 * press opens a bottom dialog to save the image or, when news detail JSON was passed, to share
 * that article.
 */
package com.galmera.dailynews.content;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.FileUtils;
import com.galmera.dailynews.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhotoBrowserActivity extends BasicActivity implements View.OnClickListener {
	private ViewPager mPager;

	private ImageView centerIv;
	private TextView saveTv;

	private View curPage;
	/**
	 * Starts empty, but onCreate overwrites it with the intent extra, which is null when that
	 * extra is absent.
	 */
	private String curImageUrl="";
	private String[] imageUrls=new String[0];
	/**
	 * Index of the page on screen. The Glide callbacks compare against it so that only the visible
	 * page's load result touches the spinner.
	 */
	private int curPosition=-1;
	/**
	 * Slot i holds i once page i has loaded and -1 otherwise. The value -1 rather than 0 is needed
	 * so that page 0 is not taken as loaded before it is.
	 */
	private int[] initialedPositions=null;
    private TextView photoOrderTv;
    private String newsDetail;
    private ObjectAnimator objectAnimator;
    FrameLayout fl_root;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
		setContentView(R.layout.activity_photo_browser);
        fl_root = (FrameLayout) findViewById(R.id.fl_root);
		imageUrls=getIntent().getStringArrayExtra("imageUrls");
		curImageUrl=getIntent().getStringExtra("curImageUrl");

        if(getIntent().hasExtra("newsDetail")){
            newsDetail = getIntent().getStringExtra("newsDetail");
        }

		// With no URLs there is nothing to page through, so the activity closes and none of the
		// views below are set up.
		if(imageUrls==null||imageUrls.length==0){
			finish();
		}else{
			initialedPositions=new int[imageUrls.length];
			
			initialedPositions=new int[imageUrls.length];
			// The array is sized to match imageUrls and then filled with -1, so every page starts
			// as not loaded.
			initInitialedPositions();
			photoOrderTv=(TextView) findViewById(R.id.photoOrderTv);
			saveTv=(TextView) findViewById(R.id.saveTv);
			saveTv.setOnClickListener(this);
			centerIv=(ImageView) findViewById(R.id.centerIv);

			mPager=(ViewPager) findViewById(R.id.pager);
			// Sets a 15 dp gap between pages, converted to pixels; at a density of 2.0 that is 30
			// px.
			mPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
			mPager.setAdapter(pagerAdapter = new PagerAdapter(){
				@Override
				public int getCount() {
					return imageUrls.length;
				}
				
				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view==object;
				}
				
				@Override
				public Object instantiateItem(ViewGroup container, final int position) {
				    PhotoView view=null;
					if(imageUrls[position]!=null&&!"".equals(imageUrls[position])){
						view=new PhotoView(PhotoBrowserActivity.this);
						view.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View view) {
								Log.i("tag","--------");
								show(view);
								return false;
							}
						});
						// enable turns on the PhotoView's zoom gestures.
						view.enable();
                        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
						Glide.with(PhotoBrowserActivity.this)
                                .load(imageUrls[position])
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(
                                            @Nullable GlideException e,
                                            Object model,
                                            Target<Drawable> target,
                                            boolean isFirstResource) {
                                        // Only the page currently shown controls the spinner, so a
                                        // neighbouring page that finishes off screen does not hide
                                        // it.
                                        if (position == curPosition) {
                                            hideLoadingAnimation();
                                        }
                                        showErrorLoading();
                                        // Returning false leaves Glide to carry out its normal
                                        // failure handling on the target.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(
                                            Drawable resource,
                                            Object model,
                                            Target<Drawable> target,
                                            DataSource dataSource,
                                            boolean isFirstResource) {
                                        // Marks the page as loaded so that returning to it later
                                        // does not show the spinner.
                                        occupyOnePosition(position);
                                        if (position == curPosition) {
                                            hideLoadingAnimation();
                                        }
                                        // Returning false lets Glide place the drawable into the
                                        // PhotoView as usual.
                                        return false;
                                    }
                                })
								.into(view);
						container.addView(view);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}

					return view;
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					// The loaded mark is cleared when a page is destroyed because its PhotoView is
					// rebuilt and reloaded on return, so the spinner shows again for it.
					releaseOnePosition(position);
					container.removeView((View) object);
				}

				@Override
				public void setPrimaryItem(ViewGroup container, int position, Object object) {
					// Remembers the view the pager treats as current; savePhotoToLocal reads it to
					// get the image.
					curPage=(View) object;
				}

			});

			// Example: with URLs a, b, c and curImageUrl b, the position is 1 and the label reads
			// 2/3. An unmatched or missing current URL falls back to page 0.
			curPosition=returnClickedPosition()==-1?0:returnClickedPosition();
			mPager.setCurrentItem(curPosition);
			mPager.setTag(curPosition);


			// Right after setup no slot has been marked yet, so this normally starts the spinner;
			// it stops when that page's load ends.
			if(initialedPositions[curPosition]!=curPosition){//没有加载过
				showLoadingAnimation();
			}

			photoOrderTv.setText((curPosition+1)+"/"+imageUrls.length);


			mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageSelected(int position) {
					// The spinner follows the newly selected page: it is shown if the page has not
					// loaded and hidden if it has.
					if(initialedPositions[position]!=position){//没有加载过
						showLoadingAnimation();
					}else{
						hideLoadingAnimation();
					}
					
					// Updated after the check so that later Glide callbacks compare against the
					// new page.
					curPosition=position;
					
					photoOrderTv.setText((position+1)+"/"+imageUrls.length);
					
					mPager.setTag(position);
					
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});

		}

	}

	/**
	 * 获取点击位置
	 */
	private int returnClickedPosition(){
		// Does a linear search for the first exact string match. It returns -1 when either input
		// is null or nothing matches.
		if(imageUrls!=null&&curImageUrl!=null){
			for(int i=0;i<imageUrls.length;i++){
				if(curImageUrl.equals(imageUrls[i])){
					return i;
				}
			}
		}

		return -1;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.saveTv:
				savePhotoToLocal();
				break;
			default:
				break;

		}
	}

	/**播放动画**/
    private void showLoadingAnimation() {
        centerIv.setVisibility(View.VISIBLE);
        // Resets the loading icon each time, since showErrorLoading may have left the error image
        // in place.
        centerIv.setImageResource(
                com.galmera.dailynews.R.mipmap.loading
        );
        if (objectAnimator == null) {
            // Builds a 0 to 360 degree rotation over 2000 ms that repeats without end, since -1 is
            // the infinite repeat count. It is built once and reused.
            objectAnimator = ObjectAnimator.ofFloat(centerIv, "rotation", new float[]{0.0F, 360.0F});
            objectAnimator.setDuration(2000);
            objectAnimator.setRepeatCount(-1);
            if (Build.VERSION.SDK_INT >= 18) {
                // setAutoCancel exists from API 18 onward; it cancels other animators on the same
                // target and property when this one starts.
                objectAnimator.setAutoCancel(true);
            }
        }
        objectAnimator.start();
    }
 

	private void hideLoadingAnimation() {
        releaseResource();
        centerIv.setVisibility(View.GONE);
	}

	private void showErrorLoading() {
		// The error image replaces the spinner image once the rotation has been stopped.
		centerIv.setVisibility(View.VISIBLE);
		releaseResource();
		//错误显示加载失败
        centerIv.setImageResource(com.galmera.dailynews.R.mipmap.load_error);
	}
 

	private void releaseResource() {
        // Cancels the rotation animator and any view animation on centerIv. Both checks avoid
        // acting on something not created yet.
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
		if (centerIv != null && centerIv.getAnimation() != null) {
			centerIv.getAnimation().cancel();
		}
	}

 
	private void occupyOnePosition(int position){
		initialedPositions[position]=position; 
	}
	
	private void releaseOnePosition(int position){
		initialedPositions[position]=-1;
	}
	
	private void initInitialedPositions(){
		for(int i=0;i<initialedPositions.length;i++){
			initialedPositions[i]=-1;
		}
	}

	/** 保存图片到本地 **/
	private void savePhotoToLocal() {
		// curPage is set only once the pager has picked a primary item; before that it is null and
		// nothing is saved.
		PhotoView photoViewTemp = (PhotoView) curPage;
		if(photoViewTemp !=null){
			Drawable drawable = photoViewTemp.getDrawable();
			// Only bitmap drawables can be saved; any other drawable type is skipped without a
			// message.
			BitmapDrawable glideBitmapDrawable= drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;
			if(glideBitmapDrawable!=null){
				Bitmap bitmap = glideBitmapDrawable.getBitmap();
				if (bitmap != null) {
					Toast.makeText(this, "保存中...", Toast.LENGTH_SHORT).show();
					FileUtils.savePhoto(this,bitmap, new FileUtils.SaveResultCallback() {
						@Override
						public void onSavedSuccess() {
							// The toasts are posted to the UI thread so they work whichever thread
							// the save callbacks arrive on.
							PhotoBrowserActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(PhotoBrowserActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
								}
							});
						}

						@Override
						public void onSavedFailed() {
							PhotoBrowserActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(PhotoBrowserActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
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
		// Stops the spinner animation and drops the page views so the destroyed activity does not
		// keep them.
		releaseResource();
		curPage=null;
		if(mPager!=null){
			mPager.removeAllViews();
			mPager=null;
		}
		super.onDestroy();
	}

	PagerAdapter pagerAdapter ;

	public void show(View v){
        final Dialog dialog = new Dialog(this, R.style._dialog_bg);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_layout_bottom, null);
        final TextView tv_share=dialogView.findViewById(R.id.tv_share);
        TextView tv_save=dialogView.findViewById(R.id.tv_save);
        TextView tv_cancel =dialogView.findViewById(R.id.tv_cancel);
        // The share row appears only when news detail JSON was passed in the intent.
        if(!StringUtils.isEmpty(newsDetail)){
            tv_share.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            // Parsed once when the dialog opens; the share click reads the id, title, content and
            // image path from its data.
            final NewDetail newDetail = gson.fromJson(newsDetail, NewDetail.class);
            tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = newDetail.getData().getContent();
                    dialog.cancel();
                    if(TextUtils.isEmpty(content)){
                        content="";
                    }else{
                        content = StringUtils.Html2Text(content);
                        // The pattern strips all whitespace, because replaceAll replaces each
                        // match of \s*, including empty ones, with nothing. For example, "Big news
                        // today" becomes "Bignewstoday".
                        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                        Matcher m = p.matcher(content);
                        content = m.replaceAll("");
                        // The share text is cut to its first 50 characters.
                        if(content.length()>50){
                            content = content.substring(0, 50);
                        }
                    }
                    // The last argument is the article page address, filled with the article id
                    // and the logged-in user's id.
                    initSharedDlg(
                            newDetail.getData().getId()
                            , "1"
                            , newDetail.getData().getTitle()
                            , content,
                            newDetail.getData().getTitleFilePath()
                            , String.format(
                            "http://news.example/hotnews/code/details.html?id=%s&userId=%s",
                         newDetail.getData().getId(), LoginKeyUtil.getBizUserId())
                    );
                }
            });
        }else{
            tv_share.setVisibility(View.GONE);
        }
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves before closing the dialog; savePhotoToLocal reads curPage, not the pressed
                // view.
                savePhotoToLocal();
                dialog.cancel();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        //将布局设置给Dialog
        dialog.setContentView(dialogView);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.getDecorView().setPadding(30, 0, 30, 30);
        // Decor padding of 30 px on the left, right and bottom keeps the sheet off the screen
        // edges. Full width and bottom gravity pin the dialog along the bottom of the screen.
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(params);
        dialog.show();

	}
}
