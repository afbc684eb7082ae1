/*
 * Reads every phone row from the contacts provider into Person objects. Each holds the display
 * name, the number with spaces removed, an unchecked flag and a pinyin key taken from the first
 * character. The list is then sorted by that key, with names that have no key ("#") placed last.
 * The query needs the contacts read permission, and the returned list is new on each call.
 */
package com.galmera.dailynews.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.galmera.dailynews.spread.Person;
import com.galmera.dailynews.spread.PinYinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 手机联系人处理类
 */
public class PhoneUtil {
    public final static String NAME = "display_name";
    public final static String NUM = ContactsContract.CommonDataKinds.Phone.NUMBER;

    private Context context;
    private Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

    public PhoneUtil(Context context) {
        this.context = context;
    }

    public List<Person> getPhone() {
        List<Person> phoneDtos = new ArrayList<Person>();
        ContentResolver cr = context.getContentResolver();// 获取联系人信息到cr
        // 查询联系人电话的号码和姓名字段
        Cursor cursor = cr.query(phoneUri, new String[]{NUM, NAME}, null,
                null, null);
        // There is one Person per phone row, so a contact with two numbers appears twice.
        while (cursor.moveToNext()) {
            Person phoneDto = new Person();
            phoneDto.setName(cursor.getString(cursor.getColumnIndex(NAME)));
            // Only spaces are removed; dashes and other separators stay in the number.
            phoneDto.setMobile(cursor.getString(cursor.getColumnIndex(NUM)).replace(" ", ""));//去除空格
            phoneDto.setCheck(false);
            // A null or empty name gets the key "#". Otherwise only the first character is
            // converted, so names that start with the same character tie, and because the sort is
            // stable they keep the order of the query.
            phoneDto.setPinyin(phoneDto.getName() == null || phoneDto.getName().isEmpty() ? "#" : PinYinUtils.getPinYin(phoneDto.getName().substring(0, 1)));
            phoneDtos.add(phoneDto);
        }
        cursor.close();
        // 拼音排序
        Collections.sort(phoneDtos, new Comparator<Person>() {

            @Override
            public int compare(Person lhs, Person rhs) {
                // "#" always sorts after any other key, and two "#" entries compare as equal.
                if (lhs.getPinyin().equals("#") && !rhs.getPinyin().equals("#")) {
                    return 1;
                } else if (!lhs.getPinyin().equals("#") && rhs.getPinyin().equals("#")) {
                    return -1;
                } else {
                    return lhs.getPinyin().compareTo(rhs.getPinyin());
                }
            }
        });
        return phoneDtos;
    }
}
