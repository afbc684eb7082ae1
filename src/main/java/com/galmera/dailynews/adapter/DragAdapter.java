/*
 * Backs a draggable grid of news columns for editing the channel list. The grid's drag logic calls
 * setHideItem to blank the dragged cell and reorderItems to move an entry. Removal taps are
 * forwarded to a RemoveViewCallBack that must be set first. isEdit gates both reordering and the
 * visibility of the remove icons.
 */
package com.galmera.dailynews.adapter;

import android.app.UiModeManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.interfaces.DragGridInterface;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

public class DragAdapter extends BaseAdapter implements DragGridInterface {
	private ArrayList<Colum> list;
	private LayoutInflater mInflater;
	/**
	 * Index of the cell drawn invisible while it is being dragged; −1 matches no position, so
	 * nothing is hidden.
	 */
	private int mHidePosition = -1;
	boolean isEdit = false;

	Context mContext;

	public DragAdapter(Context context, ArrayList<Colum> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
		mContext = context;
    }

	private RemoveViewCallBack callBack;

	public void setCallBack(RemoveViewCallBack callBack) {
		this.callBack = callBack;
	}

	public interface RemoveViewCallBack{
		public void removeView(int position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Colum colum = list.get(position);
		// A new view is inflated for every call and convertView is not reused, so no state carries
		// over between positions.
		View view = mInflater.inflate(R.layout.grid_item, null);
		TextView mTextView = (TextView) view.findViewById(R.id.item_text);
		mTextView.setText(list.get(position).getName());
		final ImageView rl_remove = (ImageView) view.findViewById(R.id.rl_remove);
		View item_back = (View) view.findViewById(R.id.item_back);
		if (position == mHidePosition){
			view.setVisibility(View.INVISIBLE);
		}
		// The night and day branches differ only in the text color of fixed columns: black in
		// night mode, gray otherwise.
		UiModeManager uiModeManager = (UiModeManager)mContext.getSystemService(Context.UI_MODE_SERVICE);
		// the first column and columns marked "always" cannot be removed
		if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
			if (position == 0 || (!StringUtils.isEmpty(colum.getAlways()) && colum.getAlways().equals("1"))) {
				rl_remove.setVisibility(View.GONE);
				mTextView.setTextColor(mContext.getResources().getColor(R.color.black));
			} else {
				item_back.setBackgroundResource(R.drawable.news_sub_item_back);
				rl_remove.setVisibility(View.VISIBLE);
				// Removable columns show the delete icon only while editing.
				if(!isEdit)rl_remove.setVisibility(View.GONE);
			}
		} else {
			if (position == 0 || (!StringUtils.isEmpty(colum.getAlways()) && colum.getAlways().equals("1"))) {
				rl_remove.setVisibility(View.GONE);
				mTextView.setTextColor(mContext.getResources().getColor(R.color.gray));
			} else {
				item_back.setBackgroundResource(R.drawable.news_sub_item_back);
				rl_remove.setVisibility(View.VISIBLE);
				if(!isEdit)rl_remove.setVisibility(View.GONE);
			}
		}


		rl_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The captured position is the index at the time this view was built; after a
				// reorder the grid must rebuild its views for the index to stay current.
				callBack.removeView(position);
			}
		});
		return view;
	}

	@Override
	public void reorderItems(int oldPosition, int newPosition) {
		// Outside edit mode drag requests leave the list unchanged.
		if (isEdit) {
			Colum temp = list.get(oldPosition);
			if (oldPosition < newPosition) {
				// Adjacent swaps carry the moved entry forward: moving 1 to 3 in [a, b, c, d]
				// gives [a, c, b, d] and then [a, c, d, b].
				for (int i = oldPosition; i < newPosition; i++) {
					Collections.swap(list, i, i + 1);
				}
			} else if (oldPosition > newPosition) {
				for (int i = oldPosition; i > newPosition; i--) {
					Collections.swap(list, i, i - 1);
				}
			}
			list.set(newPosition, temp);
		}
	}

	@Override
	public void setHideItem(int hidePosition) {
		this.mHidePosition = hidePosition;
		// Redraws so the newly hidden cell becomes invisible and any previously hidden one
		// reappears.
		notifyDataSetChanged();
	}

	public void setEdit(boolean isEdit) {
		// Takes effect on the next getView, so callers must refresh the grid for the remove icons
		// to appear or disappear.
		this.isEdit = isEdit;
	}
}
