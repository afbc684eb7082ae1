/*
 * Shows a credit leaderboard built from two independent requests. The top-list response fills the
 * shared list field: its first three entries are drawn as a podium in layoutNo3, and the remainder
 * feeds the RecyclerView through the bind callback. The user-rank response either appends a
 * standalone row below the list when the rank is above 100, or passes the rank to the adapter so
 * that the matching list row turns red. Non-"200" statuses, failures and parse errors are dropped
 * silently, leaving that part of the screen unchanged.
 */
package com.galmera.dailynews.score;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.http.HttpUrl;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.score.adapter.ScoreRankingAdapter;
import com.galmera.dailynews.score.bean.ScoreRankingBean;
import com.galmera.dailynews.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 积分排名
 */
public class ScoreRankingActivity extends BasicActivity {
    private LinearLayout layoutBack;
    private TextView tvTitle;
    private LinearLayout llRight, layoutNo3, layoutContent, layoutOut100;
    private RecyclerView recy;
    private CardView cardView;
    /**
     * Replaced by each top-list response; after the first three entries are removed, index 0 holds
     * rank 4, and the bind callback reads names and credits from it by position.
     */
    private ArrayList<ScoreRankingBean> list;
    private ScoreRankingAdapter adapter;
    private int itemHeight = 0; //100 item 的高度
    /**
     * Avatar side length in pixels; the list rows and the self row are resized only while it is
     * positive.
     */
    private int itemImgHeight = 0; //item 头像的高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_ranking);
        // initView must run first because initRecy uses recy, and initData comes last because its
        // callbacks use the adapter.
        initView();
        initRecy();
        initData();
    }

    private void initRecy() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recy.setLayoutManager(manager);
        adapter = new ScoreRankingAdapter(this);
        adapter.setOnBindCallBack(new OnBindCallBack() {
            @Override
            public void onBind(RecyclerView.ViewHolder viewHolder, int pose, int ranking) {
                // The cast assumes the adapter only creates RankingHolder rows.
                ScoreRankingAdapter.RankingHolder holder = (ScoreRankingAdapter.RankingHolder) viewHolder;
                if (itemImgHeight > 0) {
                    ViewGroup.LayoutParams params = holder.imgHead.getLayoutParams();
                    params.height = itemImgHeight;
                    params.width = itemImgHeight;
                    holder.imgHead.setLayoutParams(params);
                }
                // A ranking of 0 or less leaves the row colors untouched.
                if (ranking > 0) {
                    // The row at pose shows rank pose + 4, so the user's own row is at ranking -
                    // 4; for ranking 10 that is pose 6, displayed as "10".
                    if (pose == ranking - 4) {
                        holder.tvName.setTextColor(getResources().getColor(R.color.red));
                        holder.tvRankNum.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        holder.tvName.setTextColor(getResources().getColor(R.color.black));
                        holder.tvRankNum.setTextColor(getResources().getColor(R.color.black));
                    }
                }
                // An empty account name shows "未知" (unknown).
                holder.tvName.setText(StringUtils.isEmpty(list.get(pose).getAccountName()) ? "未知" : list.get(pose).getAccountName());
                holder.tvScore.setText(list.get(pose).getTotalCredit());
                holder.tvRankNum.setText(pose + 4 + "");
            }
        });
        recy.setAdapter(adapter);
    }

    private void initView() {
        layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llRight = (LinearLayout) findViewById(R.id.ll_right);
        layoutNo3 = (LinearLayout) findViewById(R.id.layout_no3);
        recy = (RecyclerView) findViewById(R.id.recy);
        layoutOut100 = (LinearLayout) findViewById(R.id.layout_out100);
        layoutContent = (LinearLayout) findViewById(R.id.layout_content);
        cardView = (CardView) findViewById(R.id.cardview);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title is the coin name followed by "排名" (ranking).
        tvTitle.setText(HttpUrl.getCoinString() + "排名");
    }

    private void initData() {
        // The two requests are independent, and each callback updates only its own part of the
        // screen.
        getTop100View();
        getUserRanking();
    }

    private void getUserRanking() {
        HashMap<String, String> params = new HashMap<>();
        // The rank is looked up for the logged-in user.
        params.put("accountId", LoginKeyUtil.getBizUserId());
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (!StringUtils.isEmpty(jsonData)) {
                        JSONObject object = new JSONObject(jsonData);
                        String status = object.getString("status");
                        if ("200".equals(status)) {
                            Gson gson = new Gson();
                            ArrayList<ScoreRankingBean> listRanking = gson.fromJson(object.getString("data"), new TypeToken<ArrayList<ScoreRankingBean>>(){}.getType());
                            // Only the first returned entry is used, and its accountLevel is
                            // treated as the user's overall rank.
                            if (listRanking.size() > 0) {
                                ScoreRankingBean bean = listRanking.get(0);
                                // A rank above 100 falls outside the top list, so the user gets a
                                // separate row instead of a highlight.
                                if (bean.getAccountLevel() > 100) {
                                    addSelfRanking(bean);
                                } else {
                                    // The adapter must be redrawn so that the bind callback can
                                    // apply the red highlight.
                                    adapter.setRanking(bean.getAccountLevel());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.getUserRanking(params, callback);

    }

    private void getTop100View() {
        HashMap<String, String> params = new HashMap<>();
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (!StringUtils.isEmpty(jsonData)) {
                        JSONObject object = new JSONObject(jsonData);
                        String status = object.getString("status");
                        if ("200".equals(status)) {
                            Gson gson = new Gson();
                            // The parsed list replaces any earlier one, and its order is taken as
                            // the ranking order.
                            list = gson.fromJson(object.getString("data"), new TypeToken<ArrayList<ScoreRankingBean>>(){}.getType());
                            // This must run before the removals below because the podium reads
                            // indices 0 to 2.
                            addNO3Rank();
                            //去掉前三名
                            if (list.size() > 3) {
                                // Removing from the highest index down keeps the indices steady;
                                // removing index 0 first would shift the other two down and drop
                                // the wrong entries.
                                list.remove(2);
                                list.remove(1);
                                list.remove(0);
                            }
                            // The adapter receives the same list object that the bind callback
                            // indexes, so both see the same positions.
                            adapter.setmData(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.getScoreRank(params, callback);

    }

    /**
     * 当自己排名大于100时，在list后面添加自己的积分
     *
     * @param bean
     */
    private void addSelfRanking(ScoreRankingBean bean) {
        // Clears any earlier self row so that repeated responses do not stack rows.
        layoutOut100.removeAllViews();

        View view = LayoutInflater.from(this).inflate(R.layout.item_score_ranking_list_2, null);
        TextView tvRankNum = (TextView) view.findViewById(R.id.tv_rank_num);
        CircleImageView imgHead = (CircleImageView) view.findViewById(R.id.img_head);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvScore = (TextView) view.findViewById(R.id.tv_score);
        View line = view.findViewById(R.id.line);
        // The rank shown is the server's accountLevel for this user.
        tvRankNum.setText(bean.getAccountLevel() + "");
        // The avatar and name come from the local login state rather than from the bean.
        GlideUtil.with(LoginKeyUtil.getUserPhoto(), imgHead);
        tvName.setText(LoginKeyUtil.getUserName());
        tvScore.setText(bean.getTotalCredit() + "");
        // The divider is hidden because this row stands alone below the list.
        line.setVisibility(View.GONE);
        if (itemImgHeight > 0) {
            ViewGroup.LayoutParams params = imgHead.getLayoutParams();
            params.height = itemImgHeight;
            params.width = itemImgHeight;
            imgHead.setLayoutParams(params);
        }
        layoutOut100.addView(view);
    }

    /**
     * One podium slot inflated from item_score_ranking_list_1; its views are public so that
     * addNO3Rank can size and fill them directly.
     */
    private class RankItem {
        public ImageView imgHead;
        public TextView tvName, tvScore;
        public LinearLayout layoutImg, layout;

        private View view;

        public RankItem(Context context) {
            view = LayoutInflater.from(context).inflate(R.layout.item_score_ranking_list_1, null);
            initView(view);
        }

        public View getView() {
            return view;
        }

        private void initView(View view) {
            imgHead = (ImageView) view.findViewById(R.id.img_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvScore = (TextView) view.findViewById(R.id.tv_score);
            layoutImg = (LinearLayout) view.findViewById(R.id.layout_img);
            layout = (LinearLayout) view.findViewById(R.id.layout);
        }
    }

    /**
     * Rebuilds the three podium slots, each one third of the screen wide (1080 px gives 360 px
     * each). Insertion order puts first place in the middle: after i=0 the row is [1st]; i=1 is
     * inserted at index 0, giving [2nd, 1st]; i=2 is appended, giving [2nd, 1st, 3rd].
     */
    private void addNO3Rank() {
        layoutNo3.removeAllViews();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int w = metrics.widthPixels / 3;
        for (int i = 0; i < 3; i++) {
            RankItem item = new RankItem(this);
            // With fewer than three entries, the missing slots are still added but keep the
            // layout's default text.
            if (list.size() > i) {
                item.tvName.setText(StringUtils.isEmpty(list.get(i).getAccountName()) ? "未知" : list.get(i).getAccountName());
                item.tvScore.setText(list.get(i).getTotalCredit());
            }
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
            item.layout.setLayoutParams(p);
            // Bottom gravity lines up the slots along their base even though first place is
            // taller.
            item.layout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            ViewGroup.LayoutParams params = item.layoutImg.getLayoutParams();
            ViewGroup.LayoutParams params1 = item.imgHead.getLayoutParams();
            // First place gets the larger frame (width_80dp by width_100dp) with a width_70dp
            // avatar; second and third place get width_70dp by width_90dp with a width_60dp
            // avatar.
            if (i == 0) {
                params.width = getResources().getDimensionPixelSize(R.dimen.width_80dp);
                params.height = getResources().getDimensionPixelSize(R.dimen.width_100dp);
                item.layoutImg.setLayoutParams(params);
                item.layoutImg.setBackgroundResource(R.mipmap.icon_score_one);

                params1.width = getResources().getDimensionPixelSize(R.dimen.width_70dp);
                params1.height = getResources().getDimensionPixelSize(R.dimen.width_70dp);
                item.imgHead.setLayoutParams(params1);
                layoutNo3.addView(item.getView());
            }
            if (i == 1) {
                params.width = getResources().getDimensionPixelSize(R.dimen.width_70dp);
                params.height = getResources().getDimensionPixelSize(R.dimen.width_90dp);
                item.layoutImg.setLayoutParams(params);
                item.layoutImg.setBackgroundResource(R.mipmap.icon_score_two);

                params1.width = getResources().getDimensionPixelSize(R.dimen.width_60dp);
                params1.height = getResources().getDimensionPixelSize(R.dimen.width_60dp);
                item.imgHead.setLayoutParams(params1);

                // Inserting at index 0 places second place to the left of first.
                layoutNo3.addView(item.getView(), 0);
            }
            if (i == 2) {
                params.width = getResources().getDimensionPixelSize(R.dimen.width_70dp);
                params.height = getResources().getDimensionPixelSize(R.dimen.width_90dp);
                item.layoutImg.setLayoutParams(params);
                item.layoutImg.setBackgroundResource(R.mipmap.icon_score_three);

                params1.width = getResources().getDimensionPixelSize(R.dimen.width_60dp);
                params1.height = getResources().getDimensionPixelSize(R.dimen.width_60dp);
                item.imgHead.setLayoutParams(params1);
                // Appending places third place to the right of first.
                layoutNo3.addView(item.getView());
            }
        }
    }
}
