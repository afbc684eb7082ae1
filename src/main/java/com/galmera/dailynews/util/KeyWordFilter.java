/*
 * An input filter that masks listed keywords in inserted text: each occurrence is replaced by as
 * many asterisks as the keyword has characters, so "a bad day" with keyword "bad" becomes "a ***
 * day".
 */
package com.galmera.dailynews.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.HashSet;
import java.util.Set;

/*
    关键字过滤器
 */
public class KeyWordFilter implements InputFilter {


    private Set<String> list=new HashSet<>();

    public KeyWordFilter(final Set<String> list) {
        this.list = list;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The whole source is scanned and returned as plain text, and start and end are not used.
        // A keyword split between the new input and the existing text is not matched. Replacements
        // follow the set's iteration order.
        String content=source.toString();
        for(String s:list){
            int l=s.length();
            String s_s="";
            for(int i=0;i<l;i++){
                s_s+="*";
            }
            content=content.replace(s, s_s);
        }
        return content;
    }
}
