/*
 * Binds Person rows for the search list and turns a tap on a row into a recorded phone call. Each
 * row shows the name, an avatar or a default icon, and a call count whose badge is hidden at zero
 * or below. A tap opens a confirmation dialog, and confirming sends an add-record request with the
 * person id and the current biz user id. Only a status of 200 leads to diallPhone. That method
 * raises the count shown in the row, rewrites this person's entry in the tel_history JSON array
 * kept by CacheManager, and starts a direct call to the person's mobile number.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelClassifyAdapter extends BaseRecyclerAdapter<Person> {
    private Context context;
    private HttpProxy httpProxy;

    public TelClassifyAdapter(Context context) {
        this.context = context;
        // Each adapter creates its own HttpProxy and uses it only for the dial-record request.
        httpProxy = new HttpProxy();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tel_classify_view_item, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, final Person data, ArrayList<Person> datas) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        holder.cb_name.setText(data.getName());
        // A count of zero or less hides the whole badge, but the count text below is still set, so
        // diallPhone can read it later.
        if (data.getTotalNum() <= 0) {
            holder.ll_boda.setVisibility(View.GONE);
        } else {
            holder.ll_boda.setVisibility(View.VISIBLE);
        }
        // diallPhone later parses this text back with Integer.parseInt, so whatever judge returns
        // must be a plain integer string for a call to go ahead.
        holder.tv_phone.setText(CountUtil.judge(data.getTotalNum()));

        // An empty URL falls back to the bundled default avatar instead of loading from the
        // network.
        if (StringUtils.isEmpty(data.getUrl())) {
            holder.img_fenzu.setImageResource(R.mipmap.def_user);
        } else {
            ImageLoader.getInstance().disPlayImage(holder.img_fenzu, data.getUrl());
        }

        // The person is captured in a final local so the nested dialog and request callbacks can
        // use it after the row is rebound.
        final Person bean = data;
        holder.rl_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                        .title("提示")
                        .content("确定要拨打电话吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                //添加点击拨号的记录
                                HashMap<String, String> params = new HashMap<>();
                                params.put("corePhoneId", bean.getId());
                                params.put("createById", LoginKeyUtil.getBizUserId());

                                ResponsStringData callback = new ResponsStringData() {
                                    @Override
                                    public void success(String jsonData) {
                                        try {
                                            JSONObject json = new JSONObject(jsonData);
                                            String status = json.getString("status");
                                            // The call is placed only when the server answers
                                            // status 200; any other status, or a body that is not
                                            // valid JSON, places no call and leaves the count
                                            // unchanged.
                                            if ("200".equals(status)) {
                                                diallPhone(bean, bean.getMobile(), holder.tv_phone);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void failure(String s) {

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
    }

    /**
     * Adds one to the count shown in the row and rewrites tel_history so this person's entry
     * carries the new count. It then starts a call to phoneNum. The new count comes from the
     * TextView text, not from the Person, so the on-screen value is the one that counts.
     */
    public void diallPhone(Person person, String phoneNum, TextView view) {
        String num;
        // Empty text counts as 0, e.g. "" becomes 1 and "7" becomes 8, both on screen and as
        // totalNum in the saved entry.
        if (view.getText().toString().equals("")) {
            num = "0";
        } else {
            num = view.getText().toString();
        }
        view.setText((Integer.parseInt(num) + 1) + "");
        String history = CacheManager.getInstance().readNewByPageFlag("tel_history");
        try {
            // With no history yet, a new array is created holding just this person's entry.
            if (StringUtils.isEmpty(history)) {
                JSONArray arr = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put("master", person.getName());
                // Only the first character of the name is turned into pinyin, so the name must be
                // non-empty or substring throws.
                obj.put("pinyin", PinYinUtils.getPinYin(person.getName().substring(0, 1)));
                obj.put("mobile", person.getMobile() == null ? "" : person.getMobile());
                obj.put("telNum", person.getTelNum() == null ? "" : person.getTelNum());
                obj.put("id", person.getId());
                obj.put("totalNum", Integer.parseInt(num) + 1);
                obj.put("icon", person.getUrl());
                arr.put(obj);
                CacheManager.getInstance().saveNewByPageFlag("tel_history", arr.toString());
            } else {
                JSONArray arr = new JSONArray(history);
                // Entries whose id matches this person are removed before the new entry is added,
                // so the person is kept once with the latest count.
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
                obj.put("totalNum", Integer.parseInt(num) + 1);
                obj.put("icon", person.getUrl());
                // The new entry is appended at the end, so the most recently dialled person sits
                // last in the stored array.
                arr.put(obj);
                CacheManager.getInstance().saveNewByPageFlag("tel_history", arr.toString());
            }

            // ACTION_CALL dials at once without a dialer screen and needs the CALL_PHONE
            // permission; it is reached only if building the history raised no JSONException.
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setData(data);
            context.startActivity(intent);
        } catch (JSONException e) {
            // On a JSON error no call is placed, but the count on screen has already been raised
            // by one.
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's views from tel_classify_view_item so onBind can set them without looking
     * them up again.
     */
    class ViewHolder extends BaseRecyclerAdapter.Holder {
        TextView cb_name;
        TextView tv_phone;
        SimpleDraweeView img_fenzu;
        RelativeLayout rl_tel;
        LinearLayout ll_boda;

        public ViewHolder(View view) {
            super(view);
            cb_name = (TextView) view.findViewById(R.id.cb_name);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            img_fenzu = (SimpleDraweeView) view.findViewById(R.id.img_fenzu);
            rl_tel = (RelativeLayout) view.findViewById(R.id.rl_tel);
            ll_boda = (LinearLayout) view.findViewById(R.id.ll_boda);
        }
    }
}
