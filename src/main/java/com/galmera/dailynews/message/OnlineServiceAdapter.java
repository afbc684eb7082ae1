/*
 * Renders a chat screen's rows from a list of ChatMsgEntity, using each entity's getType() value
 * to pick one of three layouts. A sent message shows the user's photo and a progress wheel. A
 * received message shows a fixed icon. A list or status row shows either a list of questions or
 * yes/no feedback buttons. Each new row caches its looked-up views in a ViewHolder stored as the
 * view's tag, and recycled rows reuse that holder. Subclasses supply onUserChat and onFeedBack,
 * which run when a question is tapped or a feedback button is pressed.
 */
package com.galmera.dailynews.message;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.im.jiguang.chat.utils.dialog.ProgressWheel;
import com.galmera.dailynews.view.MyListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public abstract class OnlineServiceAdapter extends BaseAdapter {
    /**
     * These constants must equal the values ChatMsgEntity.getType() returns. ITEM_LIST (0) and
     * ITEM_STATUS (3) share one layout and differ only in which parts are shown.
     */
    private static final int ITEM_SENT = 1;
    private static final int ITEM_RECEIVED = 2;
    private static final int ITEM_STATUS = 3;
    private static final int ITEM_LIST = 0;
    private LayoutInflater mInflater;
    /**
     * The adapter keeps the caller's list itself, so positions index straight into it and the
     * caller's later changes show up after a data-set change notice.
     */
    private List<ChatMsgEntity> coll;
    private Context ctx;

    public OnlineServiceAdapter(Context context, List<ChatMsgEntity> coll) {
        ctx = context;
        this.coll = coll;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return coll.size();
    }

    public Object getItem(int position) {
        return coll.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMsgEntity entity = coll.get(position);
        return entity.getType();
    }

    @Override
    public int getViewTypeCount() {
        // Four covers the type values 0 to 3 used by the constants above.
        return 4;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatMsgEntity entity = coll.get(position);
        OnlineServiceAdapter.ViewHolder viewHolder = null;
        // Because rows are recycled per view type, a non-null convertView carries a holder whose
        // fields match this entity's layout.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            switch (entity.getType()) {
                case ITEM_LIST:
                case ITEM_STATUS:
                    // The layout is inflated with a null parent, so the layout's root layout
                    // parameters are not applied from a parent.
                    convertView = mInflater.inflate(R.layout.item_comment_question, null);
                    viewHolder.mQuestionList = (MyListView) convertView.findViewById(R.id.mQuestionList);
                    viewHolder.mFeedLL = (LinearLayout) convertView.findViewById(R.id.mFeedLL);
                    viewHolder.mFeedYesTv = (TextView) convertView.findViewById(R.id.mFeedYesTv);
                    viewHolder.mFeedNoTv = (TextView) convertView.findViewById(R.id.mFeedNoTv);
                    viewHolder.mThanksTv = (TextView) convertView.findViewById(R.id.mThanksTv);
                    break;
                case ITEM_SENT:
                    convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
                    viewHolder.image_portrait = (CircleImageView) convertView.findViewById(R.id.image_portrait);
                    viewHolder.mProgressBar = (com.galmera.dailynews.im.jiguang.chat.utils.dialog.ProgressWheel) convertView.findViewById(R.id.mProgressBar);

                    break;

                case ITEM_RECEIVED:
                    convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
                    viewHolder.image_portrait = (CircleImageView) convertView.findViewById(R.id.image_portrait);

                    break;

            }
            // Every one of the three layouts is expected to contain tv_chatcontent and
            // tv_sendtime. These two lookups run for every type.
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OnlineServiceAdapter.ViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so each branch sets every visibility and
        // listener it relies on rather than trusting the row's previous state.
        switch (entity.getType()) {
            case ITEM_LIST:
            case ITEM_STATUS:
                Log.d("111","aaaaaaaaa111: "+entity.toString());
                viewHolder.tvSendTime.setText(DateUtil.getTimestampString(entity.getDate()));
                viewHolder.tvContent.setText(entity.getText());
                // Type 0 is ITEM_LIST. A new CommentQuestionAdapter is built on each bind. A tap
                // maps the tapped position to its DataListBean and hands it to onUserChat.
                if (entity.getType() == 0) {
                    viewHolder.mQuestionList.setVisibility(View.VISIBLE);
                    viewHolder.mFeedLL.setVisibility(View.GONE);
                    viewHolder.mThanksTv.setVisibility(View.GONE);
                    final CommentQuestionAdapter adapter = new CommentQuestionAdapter(ctx, entity.getDataList());
                    viewHolder.mQuestionList.setAdapter(adapter);
                    viewHolder.mQuestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            onUserChat((ChatMsgEntity.DataListBean) adapter.getItem(position));
                        }
                    });

                } else {
                    // Status rows hide the question list. While entity.isFeed() is false the
                    // yes/no buttons show and the thanks text is hidden. Once it is true the two
                    // swap.
                    viewHolder.mQuestionList.setVisibility(View.GONE);
                    viewHolder.mFeedLL.setVisibility(entity.isFeed()?View.GONE:View.VISIBLE);
                    viewHolder.mThanksTv.setVisibility(entity.isFeed()?View.VISIBLE:View.GONE);
                    try {
                        // The listeners capture this bind's final entity, so a recycled row's
                        // earlier listeners are replaced and never report the wrong message.
                        viewHolder.mFeedYesTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onFeedBack(entity, true);
                            }
                        });
                        viewHolder.mFeedNoTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onFeedBack(entity, false);
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            case ITEM_SENT:
                // The wheel's spinning and its visibility both follow isLoading. INVISIBLE keeps
                // the wheel's space so the bubble does not shift when loading ends.
                if (entity.isLoading()) {
                    viewHolder.mProgressBar.spin();
                } else {
                    viewHolder.mProgressBar.stopSpinning();
                }
                viewHolder.mProgressBar.setVisibility(entity.isLoading() ? View.VISIBLE : View.INVISIBLE);
                Log.d("111","aaaaaaaaa222: "+entity.toString());
                viewHolder.tvSendTime.setText(DateUtil.getTimestampString(entity.getDate()));
                viewHolder.tvContent.setText(entity.getText());
                // Clearing compound drawables resets any icon left on a recycled TextView.
                viewHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // The same drawable serves as placeholder and error image, so a failed or empty
                // photo URL still shows an avatar.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.mipmap.aag)
                        .error(R.mipmap.aag);
                Glide.with(viewHolder.image_portrait.getContext()).load(LoginKeyUtil.getUserPhoto()).apply(requestOptions).into(viewHolder.image_portrait);

                break;
            case ITEM_RECEIVED:
                Log.d("111","aaaaaaaaa333: "+entity.toString());
                viewHolder.tvSendTime.setText(DateUtil.getTimestampString(entity.getDate()));
                viewHolder.tvContent.setText(entity.getText());
                viewHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Received rows always show the launcher icon instead of a loaded photo.
                viewHolder.image_portrait.setImageResource(R.mipmap.ic_launcher);

                break;
        }
        return convertView;
    }

    /**
     * Called when a question in an ITEM_LIST row is tapped, with that question's DataListBean.
     */
    public abstract void onUserChat(ChatMsgEntity.DataListBean entity);

    /**
     * Called with true for the yes button and false for the no button. This class never sets
     * isFeed itself, so the row changes only after the data changes and the list is rebound.
     */
    public abstract void onFeedBack(ChatMsgEntity entity, boolean yesOrNo);


    /**
     * Only the fields belonging to the row's layout are filled in. For example, mProgressBar is
     * set only for sent rows and mQuestionList only for list and status rows.
     */
    static class ViewHolder {
        public LinearLayout mFeedLL;
        public TextView mFeedYesTv;
        public TextView mFeedNoTv;
        public TextView mThanksTv;
        public TextView tvSendTime;
        public TextView tvContent;
        public CircleImageView image_portrait;
        public ProgressWheel mProgressBar;
        public MyListView mQuestionList;

    }
}
