/*
 * Binds each visit record into a row with avatar, name, intro, verification badge, time and a
 * follow button. The rows read the list the activity owns, so rows appended there appear after
 * notifyDataSetChanged. A click on the follow button flips the record's follow flag between "1"
 * and "2" at once and sends a follow request; the button is restyled by setIsFollow only when that
 * request succeeds. Each request creates its own modal progress dialog, and it is dismissed when
 * either callback arrives. A tap on the row body passes the visitor id and shown name to the
 * OnItemClickListener.
 */
package com.galmera.dailynews.author;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.author.entity.VisitRecordBean;
import com.galmera.dailynews.dialog.LadingDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private Context mContext;
	private List<VisitRecordBean.VisitRecord> follows;
	private LayoutInflater inflater;
	private int index = -1;
	private HttpProxy httpProxy;
	/**
	 * Maps a position to a flag that defaults to false. It is filled for existing rows at
	 * construction and for new positions on first bind, and is exposed through getMap.
	 */
	private Map<Integer, Boolean> map = new HashMap<>();
	/**
	 * This must be set before any row is tapped, because the row click calls it with no null
	 * check.
	 */
	public OnItemClickListener mOnItemClickListener;
	protected LadingDialog dialog;

	public VisitRecordAdapter(Context mContext, List<VisitRecordBean.VisitRecord> persons) {
		this.mContext = mContext;
		// The caller's list is kept by reference, so later changes to it show here.
		this.follows = persons;
		inflater = LayoutInflater.from(mContext);
		httpProxy = new HttpProxy();
		// This only covers rows present now. The activity passes an empty list, so later positions
		// get their entry in onBindViewHolder.
		initMap();
	}

	private void initMap() {
		for (int i = 0; i < follows.size(); i++) {
			map.put(i, false);
		}
	}

	public Map<Integer, Boolean> getMap() {
		return this.map;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View root = inflater.inflate(R.layout.item_follow_and_fans_visit, parent, false);
		FollowHolder vh = new FollowHolder(root);
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		final VisitRecordBean.VisitRecord follow = follows.get(position);

		// Read on every bind so a changed preference applies to rebound rows. For example, 16
		// gives names at 16 and intros at 12.
		int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());

		final FollowHolder holder = (FollowHolder)viewHolder;
		holder.root.setTag(position);
		holder.tv_fans.setVisibility(View.GONE);
		holder.btn_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "1" means already followed, so a click sends "2"; any other value sends "1". The
				// record flag changes before the reply arrives, so a rebind shows the new state
				// even if the request fails.
				if("1".equals(follow.getFollow())){
					followMe(follow.getId() ,follow.getNickName() ,"2" , holder.btn_follow);
					follow.setFollow("2");
				}else{
					followMe(follow.getId() ,follow.getNickName() ,"1" , holder.btn_follow);
					follow.setFollow("1");
				}
			}
		});

		// INVISIBLE keeps the button's space on the user's own row, so the layout matches the
		// other rows.
		if(LoginKeyUtil.getUserID().equals(follow.getId())){
			holder.btn_follow.setVisibility(View.INVISIBLE);
		}else{
			holder.btn_follow.setVisibility(View.VISIBLE);
		}
		// Recycled holders keep the previous record's styling, so the button is restyled from this
		// record on every bind.
		setIsFollow(follow.getFollow(), holder.btn_follow);
		if (map.get(position) == null) {
			map.put(position, false);
		} 

		if (TextUtils.isEmpty(follow.getNickName())) {
			holder.tv_name.setText("未知");
		} else {
			holder.tv_name.setText(follow.getNickName());

		}
		holder.tv_name.setTextSize(fontSize);

		if (TextUtils.isEmpty(follow.getIdentifyInfo())) {
			holder.tv_remark.setText("暂无简介");
		} else {
			holder.tv_remark.setText(follow.getIdentifyInfo());
		}
		holder.tv_remark.setTextSize(fontSize-4);


		// The badge needs a role id that is non-empty and is not the literal string "null".
		if (( !"null".equals(follow.getIdentifyRoleId())) && (!TextUtils.isEmpty(follow.getIdentifyRoleId()))) {
			//V认证
			holder.img_v.setVisibility(View.VISIBLE);
		}else{
			holder.img_v.setVisibility(View.GONE);
		}
		holder.tv_tiem.setText(follow.getUpdateDate());

		RequestOptions options = new RequestOptions()
				.fallback(R.mipmap.aag)
				.error(R.mipmap.aag);

		// The aag image is shown when the checked URI is null or the load fails.
		Glide.with(holder.imageView.getContext())
				.load(UriUtil.checkUri(follow.getPhoto())).apply(options)
				.into(holder.imageView);

		holder.rl_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends getVisitUser, not the getId used for following, and the displayed text, so
				// "未知" is passed when the nickname is empty.
				mOnItemClickListener.onItemClick(follow.getVisitUser() ,holder.tv_name.getText().toString());
			}
		});
	}

	@Override
	public int getItemCount() {
		return follows == null ? 0 : follows.size();
	}

	/**
	 * A null nickname is sent as an empty string so the parameter is always present.
	 */
	private void followMe(String attentUserId ,String attentUserName ,final String attentType ,final TextView btn_follow) {
		initDialog("处理中...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("attentUserId", attentUserId);
		params.put("attentUserName", attentUserName==null?"":attentUserName);
		params.put("attentType", attentType);
		ResponsStringData callback = new ResponsStringData() {
			@Override
			public void success(String jsonData) {
				// Restyles using the requested type, not anything read from the reply.
				setIsFollow(attentType ,btn_follow);
				dismissProgress();
			}

			@Override
			public void failure(String msg) {
				dismissProgress();
			}
		};
		httpProxy.followMe(params, callback);
	}

	/**
	 * Only "1" gives the followed look, black text on a white-bordered shape. Null or any other
	 * value gives the red "关注" button.
	 */
	public void setIsFollow(String attentType ,TextView btn_follow){
		if (attentType!=null&&attentType.equals("1")){
			btn_follow.setText("已关注");
			btn_follow.setTextColor(mContext.getResources().getColor(R.color.black));
			btn_follow.setBackground(mContext.getResources().getDrawable(R.drawable.shape_4_radius_border_white));
		}else{
			btn_follow.setText("关注");
			btn_follow.setTextColor(mContext.getResources().getColor(R.color.item_white));
			btn_follow.setBackground(mContext.getResources().getDrawable(R.drawable.shape_4_radius_red));
		}
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public interface OnItemClickListener{
		void onItemClick(String userId ,String name);
	}

	/**
	 * Each call builds a new dialog and replaces the stored reference. Touching outside the dialog
	 * does not dismiss it.
	 */
	protected void initDialog(String msg) {
		dialog = new LadingDialog(mContext, R.style.progress_dialog ,msg);// 创建
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	protected void showProgress() {
		if (dialog != null) {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	/**
	 * Guarded so a callback arriving before any dialog exists, or after it closed, does nothing.
	 */
	protected void dismissProgress() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Looks up each row view once per inflated row, so binding does not repeat findViewById.
	 */
	public class FollowHolder extends RecyclerView.ViewHolder{
		private View root;
		private final CircleImageView imageView;
		private final TextView tv_name;
		private final TextView tv_remark;
		private final TextView tv_tiem;
		private final TextView tv_fans;
		private final TextView btn_follow;
		private final RelativeLayout rl_follow;
		private final ImageView img_v;

		public FollowHolder(View itemView) {
			super(itemView);
			imageView = (CircleImageView) itemView.findViewById(R.id.img_fans);
			img_v =  (ImageView) itemView.findViewById(R.id.img_v);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
			tv_fans = (TextView) itemView.findViewById(R.id.tv_fans);
			btn_follow = (TextView) itemView.findViewById(R.id.btn_follow);
			rl_follow = (RelativeLayout) itemView.findViewById(R.id.rl_follow);
			tv_tiem = (TextView) itemView.findViewById(R.id.tv_tiem);
			root = itemView;
		}
	}
}
