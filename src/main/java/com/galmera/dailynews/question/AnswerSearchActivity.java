package com.galmera.dailynews.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.question.adapter.AnsweCommendAdapter;
import com.galmera.dailynews.question.adapter.SearchMoreAdapter;
import com.galmera.dailynews.question.entity.BaseQuestionEntity;
import com.galmera.dailynews.question.entity.BaseRowEntity;
import com.galmera.dailynews.question.entity.MineQuestionEntity;
import com.galmera.dailynews.question.entity.SearchEntity;
import com.galmera.dailynews.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 答题：搜索问题
 */
public class AnswerSearchActivity extends BasicActivity implements OnRefreshLoadmoreListener,
        AnsweCommendAdapter.OnItemClickListener, SearchMoreAdapter.OnItemQuickClickListener {

    @BindView(R.id.mAnimationView)
    ImageView mAnimationView;
    @BindView(R.id.mAnimationRoot)
    View mAnimationRoot;
    @BindView(R.id.mDelete)
    ImageView mDelete;
    @BindView(R.id.mCancel)
    TextView mCancel;
    @BindView(R.id.mSearch)
    EditText mSearch;
    @BindView(R.id.mNoMoreView)
    TextView mNoMoreView;//没有更多数据时显示
    @BindView(R.id.mNullView)
    LinearLayout mNullView;//没有搜索到问题时显示
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.mRecycleView)
    RecyclerView mRecycleView;//搜索到的问题
    @BindView(R.id.mSearchList)
    RecyclerView mSearchList;//列表下方的“快速提问”

    private AnsweCommendAdapter mAnswerAdapter;
    private List<BaseRowEntity> mRowEntitys = new ArrayList<>();
    private List<SearchEntity> mSearchEntities = new ArrayList<>();
    private SearchMoreAdapter mSearchMoreAdapter;

    /**
     * Holds the last submitted search, not the text being typed. Refresh and load more always use
     * this value.
     */
    private String key = "";
    private boolean lastPage = false;
    private int pageNo = 1;

    public static void getInstance(Context context) {
        Intent intent = new Intent(context, AnswerSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_search);
        ButterKnife.bind(this);
        initRecycleView();
        initSearchView();
    }

    @OnClick({R.id.mDelete, R.id.mCancel, R.id.back_can, R.id.mQuickQuestion})
    void click(View view) {
        switch (view.getId()) {
            case R.id.mDelete:
                mSearch.setText("");
                break;
            case R.id.mCancel:
            case R.id.back_can:
                finish();
                break;
            case R.id.mQuickQuestion:
                onQuickQuestion();
                break;
            default:
                break;
        }
    }

    private void initRecycleView() {
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);
        mAnswerAdapter = new AnsweCommendAdapter(this, mRowEntitys);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setAdapter(mAnswerAdapter);
        mAnswerAdapter.setOnItemClickListener(this);

        // The quick-question list always holds exactly one entry. It is shown only while there are
        // results.
        mSearchEntities.add(new SearchEntity(SearchEntity.TYPE_QUICK_QUESTION));
        mSearchMoreAdapter = new SearchMoreAdapter(this, mSearchEntities);
        mSearchList.setLayoutManager(new LinearLayoutManager(this));
        mSearchList.setAdapter(mSearchMoreAdapter);
        mSearchMoreAdapter.setOnItemQuickClickListener(this);
        mSearchList.setVisibility(View.GONE);
    }

    private void initSearchView() {
        mDelete.setVisibility(View.GONE);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mDelete.setVisibility(StringUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Some keyboards send Enter instead of the search action, so both start a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        key = mSearch.getText().toString().trim();
        // Blank or whitespace-only input starts no request.
        if (StringUtils.isEmpty(key)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
        }
        // Paging and the old results are reset before page 1 is requested, so rows from an earlier
        // search never mix in.
        mRowEntitys.clear();
        mAnswerAdapter.notifyDataSetChanged();
        mNullView.setVisibility(View.GONE);
        mNoMoreView.setVisibility(View.GONE);
        mSearchList.setVisibility(View.GONE);
        mSmartRefreshLayout.setLoadmoreFinished(false);
        lastPage = false;
        pageNo = 1;
        startAnimantion();
        initDateInfo(pageNo);
    }

    private void initDateInfo(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("page", "" + page);
        // The page size of 10 must match the short-page check in success.
        params.put("pageSize", "10");
        httpProxy.getAnswerSearch(params, new ResponsJsonObjectData<BaseQuestionEntity>() {
            @Override
            public void success(BaseQuestionEntity baseEntity) {
                cancelAnimation();
                // On a status other than 200, or when there is no data, the list is left as it
                // was. The views and refresh states are still updated below.
                if (baseEntity.getStatus() == 200 && baseEntity.getData() != null) {
                    MineQuestionEntity mineQuestionEntity = baseEntity.getData();
                    String _last = mineQuestionEntity.getLastPage();
                    // If the server gives no lastPage flag, the earlier value is kept.
                    if (!StringUtils.isEmpty(_last)) {
                        lastPage = Boolean.parseBoolean(_last);
                    }
                    List<BaseRowEntity> _list = mineQuestionEntity.getRows();
                    if (_list != null) {
                        mRowEntitys.addAll(_list);
                        // A short page or missing rows also ends paging. For example, pages of 10,
                        // 10 and 4 rows: the third page sets lastPage.
                        if (_list.size() < 10) {
                            lastPage = true;
                        }
                    } else {
                        lastPage = true;
                    }
                }
                // Both finish calls are made whether this load came from a refresh or a load more.
                showNullView();
                mAnswerAdapter.notifyDataSetChanged();
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.finishRefresh();
            }

            @Override
            public void failure(String s) {
                cancelAnimation();
                showNullView();
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }

    private void showNullView() {
        if (mRowEntitys.size() == 0) {
            mNullView.setVisibility(View.VISIBLE);
            mNoMoreView.setVisibility(View.GONE);
            mSearchList.setVisibility(View.GONE);
        } else {
            mNullView.setVisibility(View.GONE);
            mSearchList.setVisibility(View.VISIBLE);
            if (lastPage) {
                mNoMoreView.setVisibility(View.VISIBLE);
                // This stops further load more. A new search or a refresh turns it back on.
                mSmartRefreshLayout.setLoadmoreFinished(true);
            } else {
                mNoMoreView.setVisibility(View.GONE);
            }
        }
    }

    private void startAnimantion() {
        mAnimationRoot.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.no_data_style);
        mAnimationView.startAnimation(anim);
    }

    private void cancelAnimation() {
        mAnimationRoot.setVisibility(View.GONE);
        mAnimationView.clearAnimation();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Before any search has been made there is nothing to reload, so only the spinner is
        // stopped.
        if (StringUtils.isEmpty(key)) {
            mSmartRefreshLayout.finishRefresh();
            return;
        }
        mRowEntitys.clear();
        mAnswerAdapter.notifyDataSetChanged();
        lastPage = false;
        mSmartRefreshLayout.setLoadmoreFinished(false);
        pageNo = 1;
        initDateInfo(pageNo);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (StringUtils.isEmpty(key) || lastPage) {
            mSmartRefreshLayout.finishLoadmore();
            return;
        }
        // pageNo advances before the request is answered and is not changed on failure.
        pageNo++;
        initDateInfo(pageNo);
    }

    @Override
    public void onClickItem(int position) {
        // Positions outside the current list are ignored.
        if (position < 0 || position >= mRowEntitys.size()) {
            return;
        }
        QuestionDetailActivity.getInstance(this, "" + mRowEntitys.get(position).getId());
    }

    @Override
    public void onDeleteItem(int adapterPosition) {
        if (adapterPosition < 0 || adapterPosition >= mRowEntitys.size()) {
            return;
        }
        mRowEntitys.remove(adapterPosition);
        // Only the removed row is refreshed, not the whole list. showNullView then switches to the
        // empty view when the last row is removed.
        mAnswerAdapter.notifyItemRemoved(adapterPosition);
        showNullView();
    }

    @Override
    public void onClickQuickItem(int position) {
        onQuickQuestion();
    }

    /**
     * 没有合适的问题：快速提问
     */
    @Override
    public void onQuickQuestion() {
        // Asking a question requires login. Without it, the user is sent to the login page
        // instead.
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
        } else {
            CreateQuestionActivity.getInstance(this);
        }
    }
}
