/*
 * Shows a list of people grouped under the first letter of their pinyin, each row with an avatar,
 * a name and a call count. Tapping a row opens a confirm dialog. Confirming posts a call record
 * through httpProxy.addRecord, and only a reply with status "200" leads to diallPhone. diallPhone
 * bumps the row's count, rewrites the cached "tel_history" JSON array and starts an ACTION_CALL
 * intent. The letter headers in onBind rely on the data list already being ordered by pinyin,
 * because each row is compared only with the row before it.
 */
package com.galmera.dailynews.spread;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.ImageLoader;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BaseRecyclerAdapter;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：
 * 电话列表适配器
 */
public class TelListAdapter extends BaseRecyclerAdapter<Person> {
    /**
     * Created once in the constructor and shared by the click handlers of every bound row.
     */
    protected HttpProxy httpProxy;
    private int index = -1;
    private LayoutInflater inflater;
    private Context mContext;

    public TelListAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        httpProxy = new HttpProxy();
    }

    public Map<Integer, Boolean> getMap() {
        return this.map;
    }

    /**
     * Maps bind position to a flag. onBind adds false for a position only the first time it is
     * bound and never overwrites an existing entry. getMap hands out this same map.
     */
    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the item gets the RecyclerView's layout
        // params while RecyclerView itself attaches the view.
        View root = inflater.inflate(R.layout.tel_list_view_item, parent, false);
        LinkHolder vh = new LinkHolder(root);
        return vh;

    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int position, final Person person, ArrayList<Person> datas) {
        // Takes the first character of the pinyin, so an empty pinyin throws
        // StringIndexOutOfBoundsException here.
        String substring = person.getPinyin().substring(0, 1);
        final LinkHolder holder = (LinkHolder) viewHolder;
        // For example, with pinyins "Li", "Liu", "Ma", row 0 shows header "L", row 1 matches "L"
        // so it hides the header and shows the divider, and row 2 differs ("M" vs "L") so it shows
        // header "M".
        if (position == 0) {   //如果第一个，显示顶部字母， 隐藏下连接线段
            holder.tvTop.setVisibility(View.VISIBLE);
            holder.viewLine.setVisibility(View.GONE);
        } else {
            String pinYinq = datas.get(position - 1).getPinyin().substring(0, 1);
            if (pinYinq.equals(substring)) {
                holder.tvTop.setVisibility(View.GONE);
                holder.viewLine.setVisibility(View.VISIBLE);
            } else {
                holder.tvTop.setVisibility(View.VISIBLE);
                holder.viewLine.setVisibility(View.GONE);
            }
        }
        holder.root.setTag(position);
        final Person bean = person;
        holder.rl_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
                        .title("提示")
                        .content("确定要拨打电话吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The server records the call against this person's id and the
                                // logged-in business user before any call is placed.
                                HashMap<String, String> params = new HashMap<>();
                                params.put("corePhoneId", bean.getId());
                                params.put("createById", LoginKeyUtil.getBizUserId());
                                ResponsStringData callback = new ResponsStringData() {
                                    @Override
                                    public void success(String jsonData) {
                                        try {
                                            JSONObject object = new JSONObject(jsonData);
                                            String status = object.getString("status");
                                            // Any other status does nothing visible, and a
                                            // malformed reply only prints the JSONException.
                                            if ("200".equals(status)) {
                                                // Passes the row's count TextView so diallPhone can
                                                // read its current text and write the incremented
                                                // value back.
                                                diallPhone(bean, bean.getMobile(), holder.tvPhone);

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void failure(String s) {
                                        Toast.makeText(mContext, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();

                                    }

                                };
                                httpProxy.addRecord(params, callback);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        });
                MaterialDialog clearDlg = builder.build();
                if (!clearDlg.isShowing()) {
                    clearDlg.show();
                }

            }
        });

        // Only fills positions that are still missing, so earlier values survive rebinding.
        if (map.get(position) == null) {
            map.put(position, false);
        }

        // An empty URL falls back to the bundled default avatar instead of asking ImageLoader to
        // load it.
        if (StringUtils.isEmpty(person.getUrl())) {
            holder.img_fenzu.setImageResource(R.mipmap.def_user);
        } else {
            ImageLoader.getInstance().disPlayImage(holder.img_fenzu, person.getUrl());
        }


        holder.tvTop.setText(substring);
        holder.tvName.setText(person.getName());
        // The count container is hidden for a total of zero or less, but tvPhone still receives
        // the formatted value below.
        if (person.getTotalNum() <= 0) {
            holder.ll_boda.setVisibility(View.GONE);

        } else {
            holder.ll_boda.setVisibility(View.VISIBLE);

        }
        holder.tvPhone.setText(CountUtil.judge(person.getTotalNum()));


    }

    /**
     * Derives the new count from the TextView text, not from person. For example, text "4" becomes
     * "5", and empty text counts as "0" and becomes "1". Any non-numeric text makes
     * Integer.parseInt throw NumberFormatException before the cache is touched.
     */
    public void diallPhone(final Person person, final String phoneNum, TextView view) {
        String num;
        if (view.getText().toString().equals("")) {
            num = "0";
        } else {
            num = view.getText().toString();
        }
        view.setText((Integer.parseInt(num) + 1) + "");
        // An empty history starts a fresh one-element array. Otherwise the stored array is parsed
        // and extended.
        String history = CacheManager.getInstance().readNewByPageFlag("tel_history");
        try {
            if (StringUtils.isEmpty(history)) {
                JSONArray arr = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put("master", person.getName());
                // The pinyin key comes from the first character of the name, so an empty name
                // throws here.
                obj.put("pinyin", PinYinUtils.getPinYin(person.getName().substring(0, 1)));
                obj.put("mobile", person.getMobile() == null ? "" : person.getMobile());
                obj.put("telNum", person.getTelNum() == null ? "" : person.getTelNum());
                obj.put("id", person.getId());
                obj.put("icon", person.getUrl());
                // Stores the same incremented value that was just shown in the row.
                obj.put("totalNum", (Integer.parseInt(num) + 1));
                arr.put(obj);
                CacheManager.getInstance().saveNewByPageFlag("tel_history", arr.toString());
            } else {
                // Entries whose id matches this person are removed before the fresh entry is
                // appended, which moves the person to the end of the history.
                JSONArray arr = new JSONArray(history);
                for (int i = 0; i < arr.length(); i++) {
                    if (((JSONObject) arr.get(i)).getString("id").equals(person.getId())) {
                        arr.remove(i);
                    }
                }
                JSONObject obj = new JSONObject();
                obj.put("master", person.getName());
                obj.put("pinyin", PinYinUtils.getPinYin(person.getName().substring(0, 1)));
                obj.put("mobile", person.getMobile() == null ? "" : person.getMobile());
                obj.put("telNum", person.getTelNum() == null ? "" : person.getTelNum());
                obj.put("id", person.getId());
                obj.put("icon", person.getUrl());
                obj.put("totalNum", (Integer.parseInt(num) + 1));
                arr.put(obj);
                CacheManager.getInstance().saveNewByPageFlag("tel_history", arr.toString());
            }
            // The call starts only after the history is saved, and a JSONException in either
            // branch skips the call entirely. ACTION_CALL dials directly without a confirm screen,
            // which is why the dialog in onBind asks first.
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setData(data);
            mContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the row's views once per inflated item so onBind can reuse them across rebinds.
     */
    public class LinkHolder extends BaseRecyclerAdapter.Holder {
        private final TextView tvTop;
        private final TextView tvName;
        private final TextView tvPhone;
        private final View viewLine;
        private final RelativeLayout rl_tel;
        private final SimpleDraweeView img_fenzu;
        private final LinearLayout ll_boda;
        private View root;

        public LinkHolder(View itemView) {
            super(itemView);
            tvTop = (TextView) itemView.findViewById(R.id.tv_top);
            tvName = (TextView) itemView.findViewById(R.id.cb_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            viewLine = itemView.findViewById(R.id.view_line);
            rl_tel = (RelativeLayout) itemView.findViewById(R.id.rl_tel);
            img_fenzu = (SimpleDraweeView) itemView.findViewById(R.id.img_fenzu);
            ll_boda = (LinearLayout) itemView.findViewById(R.id.ll_boda);
            root = itemView;
        }
    }
}
