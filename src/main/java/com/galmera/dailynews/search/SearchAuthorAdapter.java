/*
 * Binds the horizontal strip of a matched author's content at the top of search results, where a
 * row with an empty id stands for the trailing entry to the author page. onCreate inflates one
 * layout for every view type, and onBind switches that layout between two modes by toggling
 * ll_content and tv_more. Content rows show the HTML-decoded title and an optional image and open
 * the detail screen. The entry row opens the author page using its createById and createUser. The
 * context given to the constructor is kept for both navigations.
 */
package com.galmera.dailynews.search;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BaseRecyclerAdapter;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;

/**
 * 描   述：搜索结果头部，匹配作者的内容（横向），末尾是进入作者主页的入口
 */
public class SearchAuthorAdapter extends BaseRecyclerAdapter<Rows> {

    private Context context;

    public SearchAuthorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_author_content, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, final Rows data, ArrayList<Rows> datas) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Both branches set the visibility of both views because holders are recycled; without the
        // reset below, a holder last used for the entry row would keep its content hidden.
        if (StringUtils.isEmpty(data.getId())) {
            //作者入口
            holder.ll_content.setVisibility(View.GONE);
            holder.tv_more.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiNavigateUtil.startAuthorActivity(context, data.getCreateById(), data.getCreateUser());
                }
            });
            return;
        }
        holder.tv_more.setVisibility(View.GONE);
        holder.ll_content.setVisibility(View.VISIBLE);
        // Titles may carry HTML markup; a null title becomes an empty string so fromHtml is never
        // given null.
        holder.text_title.setText(Html.fromHtml(data.getTitle() == null ? "" : data.getTitle()));

        // The video cover wins; otherwise the first item of the comma-separated titleFilePath is
        // used, e.g. "a.jpg,b.jpg" gives "a.jpg"; with neither, the image view is hidden.
        String image = data.getVideoCover();
        if (StringUtils.isEmpty(image) && !StringUtils.isEmpty(data.getTitleFilePath())) {
            image = data.getTitleFilePath().split(",")[0];
        }
        if (StringUtils.isEmpty(image)) {
            holder.image_view.setVisibility(View.GONE);
        } else {
            holder.image_view.setVisibility(View.VISIBLE);
            GlideUtil.with(UriUtil.checkUri(image), holder.image_view);
        }
        // Listener is set on every bind so a recycled holder never keeps the entry row's
        // author-page click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's context to be a FragmentActivity; the row's data
                // is passed so the detail screen opens for this item.
                UiNavigateUtil.startDetailActivity((FragmentActivity) context, data, "");
            }
        });
    }

    class ViewHolder extends Holder {

        LinearLayout ll_content;
        ImageView image_view;
        TextView text_title;
        TextView tv_more;

        public ViewHolder(View view) {
            super(view);
            ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            image_view = (ImageView) view.findViewById(R.id.image_view);
            text_title = (TextView) view.findViewById(R.id.text_title);
            tv_more = (TextView) view.findViewById(R.id.tv_more);
        }
    }
}
