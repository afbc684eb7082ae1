/*
 * Runs a full-screen column editor with two grids: the user's columns, shown by DragAdapter, and
 * the addable ones, which refreshMore derives as liked columns not already present. In edit mode a
 * long press starts a drag that the touch listener turns into reorders, and the adapter's remove
 * callback sends a column back down. Tapping an addable column moves it up. The close button and
 * Back hand the ordered list and its liked ids to the listener. The grids are built on the first
 * show.
 */
package com.galmera.dailynews.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.DragAdapter;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;

import java.util.ArrayList;

/**
 * 栏目订阅：我的栏目（编辑时可删除、长按拖动排序），点击添加栏目
 */
public class DialogSubscribe extends Dialog implements DragAdapter.RemoveViewCallBack {

    public interface SubscribeOnclickListener {
        /**
         * 关闭时保存
         *
         * @param colums       排好序的我的栏目
         * @param likeColumnId 我的栏目里来自喜好栏目的id，逗号分隔
         */
        void closeBtnOnclick(ArrayList<Colum> colums, String likeColumnId);

        /**
         * 非编辑状态点击我的栏目：跳到该栏目
         */
        void itemNoEditOnclick(ArrayList<Colum> colums, int index);
    }

    private Activity activity;
    private SubscribeOnclickListener listener;
    /**
     * After setSubscribeListed this is the caller's list itself, so adds, removes and reorders
     * here change that list directly.
     */
    private ArrayList<Colum> myColums = new ArrayList<>();
    /**
     * A private copy, refilled by setColumnLike, that serves as the pool the addable columns come
     * from.
     */
    private ArrayList<Colum> columnLike = new ArrayList<>();
    private ArrayList<Colum> moreColums = new ArrayList<>();
    private GridView grid_my;
    private DragAdapter myAdapter;
    private MoreAdapter moreAdapter;
    private TextView tv_edit;
    private boolean isEdit = false;
    /**
     * Index of the item being dragged, or -1 when no drag is in progress; the touch listener
     * ignores events while it is -1.
     */
    private int dragPosition = -1;

    public DialogSubscribe(Activity activity) {
        super(activity, android.R.style.Theme_Material_Light_NoActionBar);
        this.activity = activity;
    }

    public void setNSubscribeOnclickListener(SubscribeOnclickListener listener) {
        this.listener = listener;
    }

    /**
     * No copy is taken, so the dialog and the caller share one list.
     */
    public void setSubscribeListed(ArrayList<Colum> colums) {
        myColums = colums;
        refreshMore();
    }

    public void setColumnLike(ArrayList<Colum> columnLike) {
        this.columnLike.clear();
        this.columnLike.addAll(columnLike);
        // refreshMore notifies the adapters only once onCreate has created them, so both setters
        // may run before the first show.
        refreshMore();
    }

    /**
     * show() runs onCreate on the first call, so grid_my exists only after it, and setSelection
     * must come second.
     */
    public void showDialog(int currPosition) {
        show();
        grid_my.setSelection(currPosition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_subscribe);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        tv_edit = findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is told the new mode and redrawn so each item can reflect it.
                isEdit = !isEdit;
                tv_edit.setText(isEdit ? "完成" : "编辑");
                myAdapter.setEdit(isEdit);
                myAdapter.notifyDataSetChanged();
            }
        });

        grid_my = findViewById(R.id.grid_my);
        myAdapter = new DragAdapter(activity, myColums);
        myAdapter.setCallBack(this);
        grid_my.setAdapter(myAdapter);
        grid_my.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode a tap reports the column and calls dismiss directly, so
                // closeBtnOnclick is not sent on this path.
                if (!isEdit && listener != null) {
                    listener.itemNoEditOnclick(myColums, position);
                    dismiss();
                }
            }
        });
        // 编辑状态长按后拖动排序
        grid_my.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unhandled when not editing or when the
                // item is fixed, so fixed items can never start a drag.
                if (!isEdit || isFixed(position)) {
                    return false;
                }
                dragPosition = position;
                myAdapter.setHideItem(position);
                return true;
            }
        });
        grid_my.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no drag active the event is not consumed, so normal scrolling and taps
                // continue.
                if (dragPosition == -1) {
                    return false;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    int position = grid_my.pointToPosition((int) event.getX(), (int) event.getY());
                    // For example, dragging the item at 3 over position 1 calls reorderItems(3, 1)
                    // and moves dragPosition to 1. Passing over position 0 or a fixed column does
                    // nothing.
                    if (position != AdapterView.INVALID_POSITION && position != dragPosition && !isFixed(position)) {
                        myAdapter.reorderItems(dragPosition, position);
                        dragPosition = position;
                        myAdapter.setHideItem(position);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    // Lifting or cancelling ends the drag and passes -1 so no item stays hidden.
                    dragPosition = -1;
                    myAdapter.setHideItem(-1);
                }
                // During a drag every event is consumed, which stops the grid from scrolling under
                // the finger.
                return true;
            }
        });

        GridView grid_more = findViewById(R.id.grid_more);
        moreAdapter = new MoreAdapter();
        grid_more.setAdapter(moreAdapter);
        grid_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The column leaves the addable list and is appended to the end of the user's
                // columns, so no refreshMore is needed.
                myColums.add(moreColums.remove(position));
                myAdapter.notifyDataSetChanged();
                moreAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back also goes through close, so leaving this way still reports the list.
        close();
    }

    /**
     * 编辑状态删除：移到下面的添加栏目
     */
    @Override
    public void removeView(int position) {
        if (isFixed(position)) {
            return;
        }
        myColums.remove(position);
        // The removed column reappears below only if it is in columnLike, because refreshMore
        // rebuilds from that list; any other column disappears from both grids.
        refreshMore();
    }

    // 第一个栏目和固定栏目不能移动、删除
    private boolean isFixed(int position) {
        // The "1".equals form makes a null getAlways count as not fixed. position must be a valid
        // index into myColums.
        return position == 0 || "1".equals(myColums.get(position).getAlways());
    }

    // 添加栏目 = 喜好栏目中不在我的栏目里的
    private void refreshMore() {
        // For example, liked A, B, C with mine A, C gives addable B, keeping the liked order.
        moreColums.clear();
        for (Colum colum : columnLike) {
            if (indexOf(myColums, colum.getId()) == -1) {
                moreColums.add(colum);
            }
        }
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
            moreAdapter.notifyDataSetChanged();
        }
    }

    private int indexOf(ArrayList<Colum> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            // Entries with a null id never match, and a null id argument matches nothing, so such
            // columns always count as absent.
            if (list.get(i).getId() != null && list.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private void close() {
        if (listener != null) {
            // For example, mine X, A, B with only A and B liked gives "A,B" in the user's order;
            // with no liked columns the string is empty.
            StringBuilder likeColumnId = new StringBuilder();
            for (Colum colum : myColums) {
                if (indexOf(columnLike, colum.getId()) != -1) {
                    if (likeColumnId.length() > 0) {
                        likeColumnId.append(",");
                    }
                    likeColumnId.append(colum.getId());
                }
            }
            listener.closeBtnOnclick(myColums, likeColumnId.toString());
        }
        // The dialog is dismissed whether or not a listener is set.
        dismiss();
    }

    class MoreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return moreColums.size();
        }

        @Override
        public Object getItem(int position) {
            return moreColums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the grid offers one and only resets its text.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(R.layout.grid_item, parent, false);
            ((TextView) view.findViewById(R.id.item_text)).setText("+ " + moreColums.get(position).getName());
            return view;
        }
    }
}
