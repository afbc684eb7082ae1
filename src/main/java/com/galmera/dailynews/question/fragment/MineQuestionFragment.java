/*
 * Shows one of the user's paged lists, chosen by the "mineType" argument (collected questions,
 * asked questions or answers), in a RecyclerView that does not scroll by itself. onCreateView
 * binds the views, starts a loading animation, hides the header count and requests page 1. Each
 * success callback stops the animation, normalizes the rows and appends them to mRowEntitys, which
 * the adapter holds, then refreshes the header, the empty text and the "load more" footer. Tapping
 * the footer requests the next page. Tapping a row opens a detail screen, and agree counts
 * returned from the answer screen are written back into the matching rows.
 */
package com.galmera.dailynews.question.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.galmera.dailynews.R;
import com.galmera.dailynews.question.AnswerDetailsActivity;
import com.galmera.dailynews.question.QuestionDetailActivity;
import com.galmera.dailynews.question.adapter.MineQuestionAdapter;
import com.galmera.dailynews.question.entity.BaseQuestionEntity;
import com.galmera.dailynews.question.entity.BaseRowEntity;
import com.galmera.dailynews.question.entity.MineQuestionEntity;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的问题管理
 */

public class MineQuestionFragment extends Fragment implements MineQuestionAdapter.OnItemClickListener {

    /**
     * Views assigned by MineQuestionFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView; they are null before that call.
     */
    @BindView(R.id.mNumber)
    TextView mNumber;
    @BindView(R.id.mProgressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.mLoadMoreView)
    LinearLayout mLoadMoreView;
    @BindView(R.id.mNullView)
    TextView mNullView;
    @BindView(R.id.mNoMoreView)
    TextView mNoMoreView;
    @BindView(R.id.mAnimationView)
    ImageView mAnimationView;
    @BindView(R.id.mAnimationRoot)
    View mAnimationRoot;
    @BindView(R.id.mRecycleView)
    RecyclerView mRecycleView;
    private Context mContext;
    private MineQuestionAdapter mineQuestionAdapter;
    /**
     * The same list instance is given to the adapter, and pages are appended to it. Nothing in
     * this class clears it, so each loaded page grows it.
     */
    private List<BaseRowEntity> mRowEntitys = new ArrayList<>();
    /**
     * 1 = collected, 2 = asked, 3 = answered, 4 = drafts (initNullView has texts for 4, but no
     * request exists for it); overwritten from the arguments in onCreateView.
     */
    private int mineType = 1;
    /**
     * Becomes true when the server's lastPage string parses as true or a page has fewer than 10
     * rows; showNullView uses it for the footer text and clickability.
     */
    private boolean lastPage = false;
    /**
     * 1-based page index; only a footer tap increments it, and it does so before the request is
     * sent.
     */
    private int pageNo =1;
    /**
     * Static slot that each getInstance call overwrites with the newest instance.
     */
    private static MineQuestionFragment mFragment;
    /**
     * A single HttpProxy shared by every instance of this fragment.
     */
    private static HttpProxy httpProxy = new HttpProxy();

    /**
     * Builds a new fragment on each call and passes mineType through arguments, which Android
     * restores when it recreates the fragment.
     */
    public static MineQuestionFragment getInstance(int mineType) {

        mFragment = new MineQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mineType", mineType);
        mFragment.setArguments(bundle);

        return mFragment;
    }

    @OnClick(R.id.mNoMoreView)
    void click(View view) {

        switch (view.getId()) {
            case R.id.mNoMoreView:
                // Shows the progress footer while the next page loads; showNullView hides it again
                // after a successful response.
                startLoadAnimation();
                // For example, the first tap after page 1 requests pageNo 2.
                pageNo++;
                initDateInfo(pageNo);
                break;
        }
    }

    private void startLoadAnimation() {

        mNoMoreView.setVisibility(View.GONE);
        mLoadMoreView.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_question_mine, null);
        ButterKnife.bind(this, view);

        mContext = getActivity();
        // Requires arguments set by getInstance; without them getArguments returns null.
        mineType = getArguments().getInt("mineType");

        // Order matters: views are bound first, and the adapter is created in initRecycleView
        // before initDateInfo, so the callbacks can call notifyDataSetChanged. Passing "0" hides
        // the header until a count arrives.
        startAnimantion();
        initProgressBar();
        initNullView("0");
        initRecycleView();
        initDateInfo(pageNo);

        return view;
    }

    private void initProgressBar() {

        mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.refresh_load_animation));
    }

    private void initDateInfo(int pageNo) {

        // Any other value, including 4, sends no request, so the loading animation started in
        // onCreateView keeps running.
        switch (mineType) {
            case 1:
                //收藏
                initCollectData(pageNo);
                break;
            case 2:
                //问题
                initQuestionData(pageNo);
                break;
            case 3:
                //答案
                initAnswerData(pageNo);
                break;
        }
    }

    /**
     * Loads a page of the user's answers. Unlike the other loaders, it shows the parent question's
     * title in place of the row's own title.
     */
    private void initAnswerData(int pageNo) {
        Log.i("question","initAnswerData");

        HashMap<String, String> params = new HashMap<>();
        // pageSize is fixed at 10, and the "fewer than 10 rows" check below depends on it.
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "10");

        httpProxy.getAnswerList(params, new ResponsJsonObjectData<BaseQuestionEntity>() {
            @Override
            public void success(BaseQuestionEntity baseEntity) {
                Log.i("question","success");
                // The animation stops on any successful callback, whatever the status inside the
                // body.
                cancelAnimation();

                if (baseEntity.getStatus() == 200) {

                    MineQuestionEntity mineQuestionEntity = baseEntity.getData();
                    // lastPage and records arrive as strings. Boolean.parseBoolean is true only
                    // for "true", ignoring case, so any other non-empty value sets lastPage to
                    // false.
                    String _last = mineQuestionEntity.getLastPage();
                    String record = mineQuestionEntity.getRecords();

                    if (!StringUtils.isEmpty(_last)) {

                        lastPage = Boolean.parseBoolean(_last);
                    }

                    List<BaseRowEntity> _list = mineQuestionEntity.getRows();

                    if (_list != null && _list.size() > 0) {

                        // A short page ends paging even if the server said otherwise. For example,
                        // 7 rows set lastPage true, while exactly 10 rows with lastPage "false"
                        // leave the footer clickable.
                        if (_list.size() < 10) {

                            lastPage = true;
                        }

                        // Rows without a title image get type 1 and rows with one get type 2. A
                        // comma-separated path keeps only its first entry, so "a.jpg,b.jpg"
                        // becomes "a.jpg".
                        for (int index = 0; index < _list.size(); index++) {
                            //设置标签
                            if (StringUtils.isEmpty(_list.get(index).getTitleFilePath())) {

                                _list.get(index).setType(1);
                            } else {

                                _list.get(index).setType(2);

                                if (_list.get(index).getTitleFilePath().contains(",")) {

                                    String[] _t = _list.get(index).getTitleFilePath().split(",");

                                    _list.get(index).setTitleFilePath(_t[0]);
                                }
                            }

                            if (!StringUtils.isEmpty(_list.get(index).getParentTitle())) {

                                _list.get(index).setTitle(_list.get(index).getParentTitle());
                            }

                            // Tags each row with the list type it was loaded for.
                            _list.get(index).setFragmentMenu(mineType);
                            mRowEntitys.add(_list.get(index));
                        }
                    }

                    // The header count comes from the server's records string, not from the number
                    // of rows loaded.
                    initNullView(record);
                } else {

                    // A non-200 status hides the header. The empty text then appears only if no
                    // rows were loaded earlier.
                    initNullView("0");
                }

                showNullView();
                mineQuestionAdapter.notifyDataSetChanged();
            }

            // On failure, the rows, header and footer are left as they were.
            @Override
            public void failure(String message) {

                cancelAnimation();
            }
        });
    }

    /**
     * Loads a page of the user's questions. The processing matches the answers loader, except that
     * titles are not replaced.
     */
    private void initQuestionData(int pageNo) {
        Log.i("question","initQuestionData");

        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "10");

        httpProxy.getQuesList(params, new ResponsJsonObjectData<BaseQuestionEntity>() {
            @Override
            public void success(BaseQuestionEntity baseEntity) {
                Log.i("question","success");
                cancelAnimation();

                if (baseEntity.getStatus() == 200) {

                    MineQuestionEntity mineQuestionEntity = baseEntity.getData();
                    String _last = mineQuestionEntity.getLastPage();
                    String record = mineQuestionEntity.getRecords();

                    if (!StringUtils.isEmpty(_last)) {

                        lastPage = Boolean.parseBoolean(_last);
                    }

                    List<BaseRowEntity> _list = mineQuestionEntity.getRows();

                    if (_list != null && _list.size() > 0) {

                        if (_list.size() < 10) {

                            lastPage = true;
                        }

                        for (int index = 0; index < _list.size(); index++) {
                            //设置标签
                            if (StringUtils.isEmpty(_list.get(index).getTitleFilePath())) {

                                _list.get(index).setType(1);
                            } else {

                                _list.get(index).setType(2);

                                if (_list.get(index).getTitleFilePath().contains(",")) {

                                    String[] _t = _list.get(index).getTitleFilePath().split(",");

                                    _list.get(index).setTitleFilePath(_t[0]);
                                }
                            }

                            _list.get(index).setFragmentMenu(mineType);
                            mRowEntitys.add(_list.get(index));
                        }
                    }

                    initNullView(record);
                } else {

                    initNullView("0");
                }

                showNullView();
                mineQuestionAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(String message) {

                cancelAnimation();
            }
        });
    }

    /**
     * Loads a page of collected questions. Unlike the other loaders, it does not set fragmentMenu,
     * applies the short-page check after the loop, and skips an empty first path segment.
     */
    private void initCollectData(int pageNo) {
        Log.i("question","initCollectData");

        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "10");

        httpProxy.getQuesCollect(params, new ResponsJsonObjectData<BaseQuestionEntity>() {
            @Override
            public void success(BaseQuestionEntity baseEntity) {
                Log.i("question","success");
                cancelAnimation();

                if (baseEntity.getStatus() == 200) {

                    MineQuestionEntity mineQuestionEntity = baseEntity.getData();
                    String _last = mineQuestionEntity.getLastPage();
                    String record = mineQuestionEntity.getRecords();

                    if (!StringUtils.isEmpty(_last)) {

                        lastPage = Boolean.parseBoolean(_last);
                    }

                    List<BaseRowEntity> _list = mineQuestionEntity.getRows();

                    if (_list != null && _list.size() > 0) {

                        for (int index = 0; index < _list.size(); index++) {

                            if (StringUtils.isEmpty(_list.get(index).getTitleFilePath())) {

                                _list.get(index).setType(1);
                            } else {

                                _list.get(index).setType(2);

                                if (_list.get(index).getTitleFilePath().contains(",")) {

                                    String[] _t = _list.get(index).getTitleFilePath().split(",");

                                    // ",b.jpg".split(",") yields ["", "b.jpg"]; the empty first
                                    // entry leaves the full path unchanged.
                                    if (!StringUtils.isEmpty(_t[0])) {

                                        _list.get(index).setTitleFilePath(_t[0]);
                                    }
                                }
                            }

                            mRowEntitys.add(_list.get(index));
                        }

                        if (_list.size() < 10) {

                            lastPage = true;
                        }
                    }

                    initNullView(record);
                } else {

                    initNullView("0");
                }

                showNullView();
                mineQuestionAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(String message) {
                Log.i("question","failure");
                cancelAnimation();
            }
        });
    }

    private void initRecycleView() {

        // Vertical scrolling is turned off in the layout manager, so the list does not scroll on
        // its own.
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext) {

            @Override
            public boolean canScrollVertically() {
                return false; //禁止滑动
            }
        });

        // The adapter receives mRowEntitys itself, so rows appended later appear after
        // notifyDataSetChanged.
        mineQuestionAdapter = new MineQuestionAdapter(mContext, mRowEntitys);
        mRecycleView.setAdapter(mineQuestionAdapter);

        mineQuestionAdapter.setOnItemClickListener(this);
    }

    /**
     * Shows record verbatim. Only the exact string "0" hides the header, so a null record shows as
     * "(null)" and stays visible.
     */
    public void initNullView(String record) {

        switch (mineType) {
            case 1:
                mNullView.setText("你还没有收藏问题");
                mNumber.setText("收藏问题(" + record + ")");
                break;
            case 2:
                mNullView.setText("你还没有提出问题");
                mNumber.setText("我的提问(" + record + ")");
                break;
            case 3:
                mNullView.setText("你还没有回答问题");
                mNumber.setText("我的回答(" + record + ")");
                break;
            case 4:
                mNullView.setText("你还没有草稿");
                mNumber.setText("我的草稿(" + record + ")");
                break;
        }

        if ("0".equals(record)) {

            mNumber.setVisibility(View.GONE);
        } else {

            mNumber.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The progress footer is always hidden here. With no rows, only the empty text shows.
     * Otherwise the footer reads either "no more" (not clickable) or "tap to load more".
     */
    public void showNullView() {

        mLoadMoreView.setVisibility(View.GONE);

        if (mRowEntitys.size() == 0) {

            mNullView.setVisibility(View.VISIBLE);
            mNoMoreView.setVisibility(View.GONE);
        } else {

            mNullView.setVisibility(View.GONE);
            mNoMoreView.setVisibility(View.VISIBLE);

            if(lastPage) {

                mNoMoreView.setText("没有更多了");
                // Turning clickable off stops the bound click handler from firing on the
                // end-of-list footer.
                mNoMoreView.setClickable(false);
            } else {

                mNoMoreView.setClickable(true);
                mNoMoreView.setText("点击加载更多");
            }
        }
    }

    /**
     * 开始执行动画
     */
    private void startAnimantion() {

        Log.i("question","startAnimantion");
        mAnimationRoot.setVisibility(View.VISIBLE);

        // Loads the animation resource again on each call and starts it on the placeholder image.
        Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.no_data_style);
        mAnimationView.startAnimation(anim2);
    }

    /**
     * 取消动画执行
     */
    private void cancelAnimation() {

        Log.i("question","cancelAnimation");
        mAnimationRoot.setVisibility(View.GONE);
        mAnimationView.clearAnimation();
    }

    /**
     * position indexes mRowEntitys directly. Types 1 and 2 open question details by id; type 3
     * opens answer details and expects a result.
     */
    @Override
    public void onClickItem(int position) {

        switch (mineType) {

            case 1:

                QuestionDetailActivity.getInstance(mContext, mRowEntitys.get(position).getId()+"");
                break;
            case 2:

                QuestionDetailActivity.getInstance(mContext, mRowEntitys.get(position).getId()+"");
                break;
            case 3:

                Intent intent = new Intent(mContext, AnswerDetailsActivity.class);
                intent.putExtra("title",  mRowEntitys.get(position).getTitle()+"");
                // parseInt throws NumberFormatException if the answer count is null or not
                // numeric.
                intent.putExtra("answer", Integer.parseInt(mRowEntitys.get(position).getSubContentCount()));
                intent.putExtra("questionId", mRowEntitys.get(position).getParentContentId()  + "");
                intent.putExtra("zanNum", mRowEntitys.get(position).getContentBehavior().getAgreeWithCount()  + "");
                intent.putExtra("id", mRowEntitys.get(position).getId()  + "");
                // QuestionDetailActivity.RESULT_OK serves as the request code, and
                // onActivityResult matches on that same value while ignoring resultCode.
                startActivityForResult(intent, QuestionDetailActivity.RESULT_OK);

                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if (requestCode == QuestionDetailActivity.RESULT_OK) {

            if (data == null) {

                return;
            }

            // Unchecked cast of the "barRow" extra to a list of Rows.
            List<Rows> listRows = (List<Rows>) data.getSerializableExtra("barRow");

            if (listRows == null || listRows.size() <= 0) {

                return;
            }

            for (Rows Arows : listRows) {

                // Entries with an empty id are skipped, as is the whole update when the adapter
                // does not exist.
                if ("".equals(Arows.getId()) || null == mineQuestionAdapter) {

                    continue;
                }

                for (int i = 0; i < mRowEntitys.size(); i++) {

                    BaseRowEntity rows = mRowEntitys.get(i);

                    // Ids are compared with equals, so a row's id must be non-null and of the same
                    // type as the returned one.
                    if (rows.getId().equals(Arows.getId())) {

                        Arows.getIsAgreeByMe();
                        int zan = Arows.getAgreeCount();
                        Arows.getFollowedByMe();

                        // Negative counts are ignored. A count of 5 is stored as "5" and the whole
                        // list is refreshed.
                        if (zan >= 0) {
                            rows.getContentBehavior().setAgreeWithCount(zan + "");
                            mineQuestionAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }
}
