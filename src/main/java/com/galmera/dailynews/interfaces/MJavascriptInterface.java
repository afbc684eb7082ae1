/*
 * Bridge object exposed to web page script on a news page, holding the page's image URL list and
 * optional detail data. openImage forwards a tapped image to the photo browser along with the full
 * list, getmsg fills a JsDataEntity from the NewDetail and the logged-in user, and getSource
 * extracts paragraph text from page HTML. The constructor used decides which optional field is
 * set: only the first sets newDetail and only the third sets newsDetail.
 */
package com.galmera.dailynews.interfaces;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.content.PhotoBrowserActivity;
import com.galmera.dailynews.content.entity.JsDataEntity;
import com.galmera.dailynews.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MJavascriptInterface {
    private NewDetail newDetail;
    private Context context;
    private String[] imageUrls;
    private String newsDetail;

    public MJavascriptInterface(NewDetail newDetail, Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.newDetail = newDetail;
    }

    public MJavascriptInterface(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    public MJavascriptInterface(Context context, String[] imageUrls, String newsDetail) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.newsDetail = newsDetail;
    }

    @JavascriptInterface
    public void openImage(String img) {

        Intent intent = new Intent();
        // The whole list goes along with the tapped URL so the browser can page through every
        // image of the article.
        intent.putExtra("imageUrls", imageUrls);
        intent.putExtra("curImageUrl", img);
        // Added only when StringUtils reports the text non-empty; the first two constructors never
        // set it.
        if (!StringUtils.isEmpty(newsDetail)) {
            intent.putExtra("newsDetail", newsDetail);
        }
        intent.setClass(context, PhotoBrowserActivity.class);
        context.startActivity(intent);
    }


    @JavascriptInterface
    public void getmsg(String _data) {
        JsDataEntity data = new JsDataEntity();
        // Relies on newDetail, which only the constructor taking a NewDetail sets; the entity is
        // filled only when that detail has data.
        NewDetail.Data nData = newDetail.getData();
        if (nData != null) {
            data.setContentId("" + nData.getId());
            data.setCloumnId(nData.getColumnId());
            data.setSubjectId("");
            data.setUserId(LoginKeyUtil.getBizUserId());
            data.setUserName(LoginKeyUtil.getBizUserName());
            data.setTel(LoginKeyUtil.getUserMobile());
            data.setPlatfrom("app");
            data.setPosition("1");
            data.setClient("ANDROID");
            // The string passed from script is stored unchanged as the question id list.
            data.setQuestionIdList(_data);
        }
    }

    @JavascriptInterface
    public void getSource(String html) {
        // Non-greedy groups capture the inner text of each p element in order, and since the dot
        // does not match line breaks a paragraph spanning lines is skipped; for "<p class=a>Hi
        // <b>x</b></p><p>y</p>" the matches give "Hi <b>x</b>" and "y".
        Pattern pattern = Pattern.compile("<p.*?>(.*?)</p>");
        Matcher matcher = pattern.matcher(html);

        StringBuffer sb = new StringBuffer();

        while (matcher.find()) {
            String text = matcher.group(1); // 分组获取
            sb.append(text);
        }
        String mHtmlText = sb.toString();
        // Removes any tags left inside the joined text, turning the example into "Hi xy".
        String regMatchTag = "<[^>]*>";
        Pattern p = Pattern.compile(regMatchTag);
        Matcher m = p.matcher(mHtmlText);
        mHtmlText = m.replaceAll("");
    }

}
