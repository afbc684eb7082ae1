/*
 * Lets the user tick phone contacts and send them an SMS invitation carrying the promotion link.
 * onCreate wires the list and invite button, then loads contacts at once if READ_CONTACTS is
 * granted or requests it; onRequestPermissionsResult loads them or shows the empty view. persons
 * is the single list shared by ContactAdapter, the counter in updateInvite and invite, and ticking
 * a row flips Person.check then recounts. invite opens the SMS app for the ticked numbers and then
 * reports those numbers to the server, ignoring the reply.
 */
package com.galmera.dailynews.spread;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.PhoneUtil;
import com.galmera.dailynews.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录推广：勾选手机联系人，用短信发送 App 的推广链接
 */
public class PhoneListActivity extends BasicActivity {
    /**
     * Any value works as long as it matches the check in onRequestPermissionsResult.
     */
    private static final int REQUEST_CONTACTS = 0x21;

    private RelativeLayout rl_no_data;
    private TextView tv_invite;
    private ContactAdapter adapter;
    /**
     * Final and changed in place, because ContactAdapter reads it directly through the outer
     * instance.
     */
    private final List<Person> persons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_list);
        setBackClick();
        setBizTitle("通讯录推广");
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        tv_invite = (TextView) findViewById(R.id.tv_invite);
        RecyclerView rv_contacts = (RecyclerView) findViewById(R.id.rv_contacts);
        rv_contacts.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactAdapter();
        rv_contacts.setAdapter(adapter);
        tv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invite();
            }
        });
        // Runs before any contacts load, so the button starts disabled with the plain label.
        updateInvite();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CONTACTS) {
            // Only the first result is checked because exactly one permission was requested; an
            // empty array, as from a cancelled request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                ToastUtil.show("没有读取通讯录的权限");
                rl_no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadContacts() {
        // Cleared first so reloading never duplicates entries.
        persons.clear();
        persons.addAll(new PhoneUtil(this).getPhone());
        adapter.notifyDataSetChanged();
        rl_no_data.setVisibility(persons.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void updateInvite() {
        // Counts ticked rows: three ticked gives the label with "(3)" and an enabled button, none
        // gives the plain label and disables it.
        int count = 0;
        for (Person person : persons) {
            if (person.isCheck()) {
                count++;
            }
        }
        tv_invite.setText(count > 0 ? "短信邀请(" + count + ")" : "短信邀请");
        tv_invite.setEnabled(count > 0);
    }

    /**
     * 推广链接（推广页取到的 "spreadcode1"）发给勾选的联系人，并记录发给了谁
     */
    private void invite() {
        // Ticked numbers are joined with ";" for the smsto recipient list, e.g. two contacts give
        // "a;b".
        StringBuilder mobiles = new StringBuilder();
        for (Person person : persons) {
            if (person.isCheck()) {
                if (mobiles.length() > 0) {
                    mobiles.append(";");
                }
                mobiles.append(person.getMobile());
            }
        }
        // The link is the "data" field of the cached JSON plus "?userId="; if the cache is empty
        // or not valid JSON the SMS goes out with an empty link.
        String url = "";
        String spreadCode = CacheManager.getInstance().readNewByPageFlag("spreadcode1");
        if (!StringUtils.isEmpty(spreadCode)) {
            try {
                url = new JSONObject(spreadCode).optString("data") + "?userId=" + LoginKeyUtil.getBizUserId();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // ACTION_SENDTO with an smsto: URI opens the SMS app addressed to every ticked number,
        // with sms_body prefilling the text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobiles));
        intent.putExtra("sms_body", "邀请你使用" + getString(R.string.app_name) + "：" + url);
        startActivity(intent);

        // Reported right after the SMS app is started, whether or not the user sends; the list is
        // comma-joined for the server, so "a;b" becomes "a,b".
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("mobiles", mobiles.toString().replace(";", ","));
        httpProxy.getSendPerson(params, new ResponsStringData() {
            @Override
            public void success(String jsonData) {
            }

            @Override
            public void failure(String errorMsg) {
            }
        });
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactHolder> {

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_contact, parent, false));
        }

        @Override
        public void onBindViewHolder(final ContactHolder holder, int position) {
            final Person person = persons.get(position);
            // Letter headers group correctly only when persons arrive ordered by pinyin, since
            // each row compares just with its predecessor.
            String letter = person.getPinyin().substring(0, 1);
            // 同一首字母的第一个显示字母
            boolean first = position == 0 || !persons.get(position - 1).getPinyin().substring(0, 1).equals(letter);
            // Every bind sets header, text and checked state afresh because holders are recycled;
            // pinyins A, A, B show headers on rows 0 and 2.
            holder.tv_top.setVisibility(first ? View.VISIBLE : View.GONE);
            holder.tv_top.setText(letter);
            holder.tv_name.setText(person.getName());
            holder.tv_mobile.setText(person.getMobile());
            holder.cb_select.setChecked(person.isCheck());
            // The click updates the Person, then the checkbox directly instead of rebinding, then
            // the invite count.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    person.setCheck(!person.isCheck());
                    holder.cb_select.setChecked(person.isCheck());
                    updateInvite();
                }
            });
        }

        @Override
        public int getItemCount() {
            return persons.size();
        }
    }

    private static class ContactHolder extends RecyclerView.ViewHolder {
        final TextView tv_top;
        final TextView tv_name;
        final TextView tv_mobile;
        final CheckBox cb_select;

        ContactHolder(View view) {
            super(view);
            tv_top = (TextView) view.findViewById(R.id.tv_top);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
            cb_select = (CheckBox) view.findViewById(R.id.cb_select);
        }
    }
}
