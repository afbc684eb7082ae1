/*
 * Shows members with a check box each and keeps the set of checked ones, for screens that pick
 * several members. Tapping a row toggles the member in mSelectedUser, and updateSelected then
 * rebuilds the avatar strip. It sizes the GridView to one fixed-width column per selection, hands
 * the members to SelectAddAdapter and scrolls the strip to its right end. Callers read the current
 * selection through getSelectedUser.
 */
package com.galmera.dailynews.im.jiguang.chat.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.GlideUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.im.jiguang.chat.model.Member;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 可多选的成员列表（删成员、拉好友进群）；选中的头像排在顶部横条里
 */
public class GroupAdapter extends BaseQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {
    private final HorizontalScrollView mScrollView;
    private final GridView mSelectedGrid;
    private final SelectAddAdapter mSelectAddAdapter;
    /**
     * Kept in tap order; Member defines no equals, so contains and remove match the exact objects
     * shown in the list.
     */
    private final ArrayList<HomeMultiItemEntity> mSelectedUser = new ArrayList<>();

    public GroupAdapter(List<HomeMultiItemEntity> data, HorizontalScrollView scrollView, GridView selectedGrid,
                        SelectAddAdapter selectAddAdapter) {
        super(R.layout.item_select_member, data);
        mScrollView = scrollView;
        mSelectedGrid = selectedGrid;
        mSelectAddAdapter = selectAddAdapter;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it affect the check marks.
     */
    public ArrayList<HomeMultiItemEntity> getSelectedUser() {
        return mSelectedUser;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeMultiItemEntity item) {
        Member member = (Member) item;
        final CheckBox checkBox = helper.getView(R.id.cb_select);
        CircleImageView avatar = helper.getView(R.id.iv_avatar);
        TextView name = helper.getView(R.id.tv_name);
        name.setText(StringUtil.isEmpty(member.getNickName()) ? "未知" : member.getNickName());
        if (StringUtil.isEmpty(member.getPhoto())) {
            avatar.setImageResource(R.drawable.rc_default_portrait);
        } else {
            GlideUtil.with(member.getPhoto(), avatar);
        }
        // Set on every bind because rows are recycled; otherwise a reused row would keep the
        // previous member's check state.
        checkBox.setChecked(mSelectedUser.contains(item));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedUser.contains(item)) {
                    mSelectedUser.remove(item);
                } else {
                    mSelectedUser.add(item);
                }
                // Read back from the list after the toggle, so the box matches the selection
                // exactly.
                checkBox.setChecked(mSelectedUser.contains(item));
                updateSelected();
            }
        });
    }

    // 顶部横条：一个头像一列，宽度随人数变，滚到最右
    private void updateSelected() {
        List<Member> selected = new ArrayList<>();
        for (HomeMultiItemEntity entity : mSelectedUser) {
            selected.add((Member) entity);
        }
        // 48dp per avatar in pixels; at density 3.0 each cell is 144 px, and three selections make
        // the grid 432 px wide.
        int cell = (int) (48 * mSelectedGrid.getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams params = mSelectedGrid.getLayoutParams();
        params.width = cell * selected.size();
        mSelectedGrid.setLayoutParams(params);
        // One column per member keeps every avatar on a single row; with no selection the width
        // becomes 0.
        mSelectedGrid.setNumColumns(selected.size());
        mSelectAddAdapter.setSelected(selected);
        // Posted so the scroll runs after the new width has been laid out; scrolling right away
        // would use the old width.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }
}
