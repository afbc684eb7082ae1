/*
 * Lets the user choose up to three tags for the group named by the gid extra and saves the choice.
 * Loading runs in a chain: initTagData shows a dialog and fetches every available tag, initTag
 * builds the flow layout from their remarks, and findTags then fetches the group's current tags
 * and preselects their positions. editTags does nothing until that preselection has arrived. It
 * then sends the chosen tag ids and finishes with RESULT_OK on success.
 */
package com.galmera.dailynews.group;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.group.entity.TagEntity;
import com.galmera.dailynews.im.jiguang.chat.model.GroupTag;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupTagActivity extends BasicActivity {

    private String gid;

    @BindView(R.id.jmui_cancel_btn)
    ImageButton jmui_cancel_btn;
    @BindView(R.id.txt_oper)
    TextView txt_oper;
    @BindView(R.id.mTagLayout)
    TagFlowLayout mTagLayout;

    /**
     * Created by show and closed by cancel; it stays null until show runs.
     */
    private Dialog newDialog;

    /**
     * Index i here is position i in the flow layout, so selected positions map straight back to
     * tag ids.
     */
    private List<TagEntity.TagBean> mTagBeans = new ArrayList<>();
    private TagAdapter<String>      mTagAdapter;
    /**
     * Set only after findTags has applied the group's current selection; it keeps a save from
     * overwriting tags that haven't loaded yet.
     */
    private boolean mTagsLoaded;

    public static void getInstance(Context context, String gid) {
        Intent intent = new Intent(context, GroupTagActivity.class);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_tag);
        ButterKnife.bind(this);
        gid = getIntent().getStringExtra("gid");
        initViewEvent();
        initTagData();
    }

    public void initViewEvent() {
        jmui_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_oper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTags();
            }
        });
    }

    // 查询已有标签
    public void findTags() {
        // Matches each returned GroupTag to mTagBeans by id and collects the matching positions.
        // Example: if the group's tags sit at positions 1 and 4 of mTagBeans, the set {1, 4} is
        // preselected. The callback writes into mTagAdapter, so it must run after initTag, and a
        // failure leaves editing disabled.
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {

                try {
                    JSONObject json = new JSONObject(jsonData);
                    if (json.optInt("status") == 200) {
                        JSONArray dataArray = json.getJSONArray("data");
                        if (dataArray != null) {
                            Gson gson = new Gson();
                            List<GroupTag> tmp = gson
                                    .fromJson(dataArray.toString(),
                                            new TypeToken<List<GroupTag>>() {
                                            }.getType());
                            int isize = tmp.size();
                            int jsize = mTagBeans.size();
                            Set<Integer> _set = new HashSet<>();
                            for (int i = 0; i < isize; i++) {
                                for (int j = 0; j < jsize; j++) {
                                    if (tmp.get(i).getId()
                                            .equals(mTagBeans.get(j).getId())) {
                                        _set.add(j);
                                    }
                                }
                            }
                            mTagAdapter.setSelectedList(_set);
                            mTagAdapter.notifyDataChanged();
                            mTagsLoaded = true;
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.findTags(gid,callback);
    }


    @Override
    public void show(Context context) {
        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(context,
                R.style.NewBaseDialog);//加载自定义的style;
        View view = LayoutInflater.from(this).inflate(
                R.layout.base_dialog_new, null);
        alterDiaglog.setView(view);
        newDialog = alterDiaglog.create();
        newDialog.setCancelable(true);
        newDialog.show();

    }


    @Override
    public void cancel() {
        if (newDialog != null) {
            newDialog.cancel();
        }
    }


    private void initTagData() {
        show(this);
        // An empty params map asks for all tags. Only a non-empty list builds the layout and looks
        // up the group's tags; otherwise the screen stays empty and editing stays disabled.
        httpProxy.getAllTag(new HashMap<String, String>(), new ResponsJsonObjectData<TagEntity>() {
            @Override
            public void success(TagEntity tagEntity) {
                cancel();
                if (tagEntity.getStatus() == 200) {
                    List<TagEntity.TagBean> tagBeans = tagEntity.getData();
                    if (tagBeans != null && tagBeans.size() > 0) {
                        mTagBeans.addAll(tagBeans);
                        initTag();
                        findTags();
                    }
                }
            }

            @Override
            public void failure(String s) {
                cancel();
            }
        });
    }

    private void initTag() {
        final List<String> mtags = new ArrayList<>();
        for (int i = 0; i < mTagBeans.size(); i++) {
            // Adding to an empty string turns a null remark into the text "null" instead of
            // failing.
            mtags.add("" + mTagBeans.get(i).getRemarks());
        }

        mTagAdapter = new TagAdapter<String>(mtags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView view = (TextView) LayoutInflater.from(GroupTagActivity.this).inflate(R.layout.itme_tag, null);
                view.setText(s);
                return view;
            }
        };

        mTagLayout.setAdapter(mTagAdapter);
        // The layout itself enforces at most three selected tags, so editTags never sends more
        // than three ids.
        mTagLayout.setMaxSelectCount(3);
        mTagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                                           @Override
                                           public void onSelected(Set<Integer> selectPosSet) {
                                           }
                                       }
        );
    }

    // 编辑标签
    public void editTags() {
        if (!mTagsLoaded) {
            return;
        }
        // Turns selected positions into tag ids through mTagBeans.
        Set<Integer> _set = mTagLayout.getSelectedList();
        List<String> setList = new ArrayList<>();
        for (Integer index : _set) {
            setList.add("" + mTagBeans.get(index).getId());
        }


        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject json = new JSONObject(jsonData);
                    // Only status 200 closes the screen and reports RESULT_OK to the caller;
                    // otherwise the screen stays open.
                    if (json.optInt("status") == 200) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        // The list's toString with its brackets stripped gives comma-separated ids: ids 3 and 7
        // become "3, 7", and no selection sends an empty string.
        httpProxy.editTags(gid,setList.toString().substring(1, setList.toString().length() - 1)
                .trim(),callback);

    }
}
