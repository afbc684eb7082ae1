/*
 * Turns a list of Entity records into one styled line of text: each entry adds an optional
 * "//@name:" prefix, its content and a placeholder followed by WATCH_INFO when it has a file path.
 * The combined string goes through showImageFace, which swaps every placeholder for an icon.
 * ClickableSpans then link each name and each WATCH_INFO label to the ClickWatchPic callback.
 * Names and labels are matched to entries in list order through search cursors carried across the
 * loop, so the text must be built from the same list in the same order. A separate span class
 * raises text above the baseline.
 */
package com.galmera.dailynews.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.MetricAffectingSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.galmera.dailynews.R;

import java.util.ArrayList;
import java.util.List;

public class EditPicUtil {

    /**
     * Placeholder that showImageFace replaces with an icon; its three characters are why spans end
     * at partStart+3.
     */
    public static final String INDEX="AAA";
    /**
     * Label made clickable for entries with a file path; its four characters are why spans end at
     * partStart+4.
     */
    public static final String WATCH_INFO="查看图片";
    /**
     * Prefix written before each user name; the user span starts one character before the name so
     * it also covers the trailing '@'.
     */
    public static final String SPLITE="//@";

    //点击查看修饰
    public static void clickWatchEdit(final Context context,final List<Entity> mWatchEntitys, ClickWatchPic clickWatchPic){
        // For entries (Ann, id1, path p, "hi") then (no name, "x", no path), the text becomes
        // "//@Ann:hi" then INDEX, WATCH_INFO, then "x".
        StringBuilder info=new StringBuilder();
        for (int i = 0; i < mWatchEntitys.size(); i++) {
            if(!StringUtils.isEmpty(mWatchEntitys.get(i).getUserId()) && !StringUtils.isEmpty(mWatchEntitys.get(i).getUserName())){
                info.append(SPLITE+mWatchEntitys.get(i).getUserName()+":");
            }
            if( !StringUtils.isEmpty(mWatchEntitys.get(i).getContent())){
                info.append(""+mWatchEntitys.get(i).getContent());
            }
            if( !StringUtils.isEmpty(mWatchEntitys.get(i).getTitleFilePath())){
                info.append(INDEX+WATCH_INFO);
            }
        }

        // The text is built in list order, which the span pass relies on to match the n-th name
        // and label to the n-th entry.
        clickWatchEdit(context,info.toString(),mWatchEntitys,clickWatchPic);
    }

    //点击查看修饰
    public static void clickWatchEdit(final Context context,final EditText mEditText,final List<Entity> mWatchEntitys, ClickWatchPic clickWatchPic){
        StringBuilder info=new StringBuilder();
        for (int i = 0; i < mWatchEntitys.size(); i++) {
            if(!StringUtils.isEmpty(mWatchEntitys.get(i).getUserId()) && !StringUtils.isEmpty(mWatchEntitys.get(i).getUserName())){
                info.append(SPLITE+mWatchEntitys.get(i).getUserName()+":");
            }
            if( !StringUtils.isEmpty(mWatchEntitys.get(i).getContent())){
                info.append(""+mWatchEntitys.get(i).getContent());
            }
            if( !StringUtils.isEmpty(mWatchEntitys.get(i).getTitleFilePath())){
                info.append(INDEX+WATCH_INFO);
            }
        }

        // Same text as the list-only overload, but the span pass also writes the result into
        // mEditText.
        clickWatchEdit(context,mEditText,info.toString(),mWatchEntitys,clickWatchPic);
    }

    //点击评论修饰
    public static void clickCommenEdit(final Context context,final EditText mEditText,String commentData,final List<Entity> mWatchEntitys, ClickWatchPic clickWatchPic){
        // Null or empty comment text yields nothing and logs nothing.
        if(TextUtils.isEmpty(commentData)){
            return;
        }

        // Walks the text, taking each piece from a "//@" up to the next ':' and then dropping
        // everything through that colon; for "//@Ann:hi//@Bob:yo" the list is ["//@Ann",
        // "//@Bob"].
        List<String> nameList=new ArrayList<>();
        int start=0;
        while (start!=-1){
            start=commentData.indexOf(SPLITE);
            if (start==-1){
                break;
            }
            int endUser=commentData.indexOf(":",start);
            // A "//@" with no colon after it ends the scan, so that trailing fragment is not
            // collected.
            if (endUser==-1){
                break;
            }
            String userName=commentData.substring(start,endUser);
            nameList.add(userName);
            commentData=commentData.substring(endUser+1);
        }
        Log.i("user",nameList.toString());

    }

    //点击查看修饰
    public static void clickWatchEdit(final Context context,String mEditTextInfo, final List<Entity> mWatchEntitys, ClickWatchPic clickWatchPic){
        // partStart/partEnd track the next WATCH_INFO occurrence and partUserStart the last
        // matched name; both carry over between loop iterations.
        int partStart=0;
        int partEnd =0;

        int partUserStart=0;
        int partUserEnd=0;
        SpannableString spannableString=showImageFace(context,mEditTextInfo);

        if(spannableString!=null) {
            partStart = spannableString.toString().indexOf(WATCH_INFO);
            // WATCH_INFO spans four characters, hence the fixed +4.
            partEnd =partStart+4;
            for (int i = 0; i < mWatchEntitys.size(); i++) {
                //1.找出用户名
                final int finalI=i;
                // Entries without both a name and an id get no span; they also do not advance the
                // WATCH_INFO cursor, even if they have a file path.
                if(!StringUtils.isEmpty(mWatchEntitys.get(finalI).getUserName()) && !StringUtils.isEmpty(mWatchEntitys.get(finalI).getUserId())) {
                    String _userName=mWatchEntitys.get(finalI).getUserName();
                    //解决重名的问题
                    if (i==0){
                        //第一次进来
                        partUserStart = spannableString.toString().indexOf(_userName);
                    }else {
                        // Searching from just after the previous match keeps two entries with the
                        // same name from linking the same text; if an entry was skipped, the
                        // search starts from the last matched name.
                        partUserStart = spannableString.toString().indexOf(_userName,partUserStart+1);
                    }
                    partUserEnd = partUserStart + _userName.length();
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // finalI is captured so each span calls back with its own entry's id
                            // and name.
                            clickWatchPic.clickUser(mWatchEntitys.get(finalI).getUserId(),mWatchEntitys.get(finalI).getUserName());
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(context.getResources().getColor(R.color.blue_day));//设置文件颜色
                            ds.setUnderlineText(false);
                        }
                    }, partUserStart-1, partUserEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    //2.找出查看文件名称
                    if (partStart != -1 && !StringUtils.isEmpty(mWatchEntitys.get(finalI).getTitleFilePath())) {
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                clickWatchPic.clickWatch(mWatchEntitys.get(finalI).getTitleFilePath());
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(context.getResources().getColor(R.color.blue_day));//设置文件颜色
                                ds.setUnderlineText(false);
                            }
                        }, partStart, partEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        partStart=spannableString.toString().indexOf(WATCH_INFO,partStart+1);
                        partEnd =partStart+4;
                    }
                }
            }
        }
    }
    /**
     * Same span pass as the overload above, with the spans applied to the passed text and then
     * shown in mEditText.
     */
    public static void clickWatchEdit(final Context context,final EditText mEditText,String mEditTextInfo, final List<Entity> mWatchEntitys, ClickWatchPic clickWatchPic){
        int partStart=0;
        int partEnd =0;

        int partUserStart=0;
        int partUserEnd=0;
        SpannableString spannableString=showImageFace(context,mEditTextInfo);

        if(spannableString!=null) {
            partStart = spannableString.toString().indexOf(WATCH_INFO);
            partEnd =partStart+4;
            for (int i = 0; i < mWatchEntitys.size(); i++) {
                //1.找出用户名
                final int finalI=i;
                if(!StringUtils.isEmpty(mWatchEntitys.get(finalI).getUserName()) && !StringUtils.isEmpty(mWatchEntitys.get(finalI).getUserId())) {
                    String _userName=mWatchEntitys.get(finalI).getUserName();
                    //解决重名的问题
                    if (i==0){
                        //第一次进来
                        partUserStart = spannableString.toString().indexOf(_userName);
                    }else {
                        // Searching from one past the previous match lets repeated names map to
                        // successive occurrences in list order.
                        partUserStart = spannableString.toString().indexOf(_userName,partUserStart+1);
                    }
                    partUserEnd = partUserStart + _userName.length();
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            clickWatchPic.clickUser(mWatchEntitys.get(finalI).getUserId(),mWatchEntitys.get(finalI).getUserName());
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(context.getResources().getColor(R.color.blue_day));//设置文件颜色
                            ds.setUnderlineText(false);
                        }
                    }, partUserStart-1, partUserEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    //2.找出查看文件名称
                    if (partStart != -1 && !StringUtils.isEmpty(mWatchEntitys.get(finalI).getTitleFilePath())) {
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                clickWatchPic.clickWatch(mWatchEntitys.get(finalI).getTitleFilePath());
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(context.getResources().getColor(R.color.blue_day));//设置文件颜色
                                ds.setUnderlineText(false);
                            }
                        }, partStart, partEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Looks for the next label after the current one; -1 stops any further
                        // file links.
                        partStart=spannableString.toString().indexOf(WATCH_INFO,partStart+1);
                        partEnd =partStart+4;
                    }
                }
            }
            // Replaces the whole content of the EditText, including the icons added by
            // showImageFace.
            mEditText.setText(spannableString);
        }
    }

    private static SpannableString showImageFace(Context context,String mEditTextInfo) {
        SpannableString spannableString=new SpannableString(mEditTextInfo);
        // Each INDEX occurrence is covered by an ImageSpan, so the letters are drawn as the
        // forward icon; the underlying string is left unchanged.
        int partStart =mEditTextInfo.indexOf(INDEX);
        int partEnd=partStart+3;

        // 每个占位符替换为转发图片图标
        while (partStart!=-1){
            // A fresh bitmap and span are created for each placeholder, because one span object
            // cannot cover two ranges.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_forward_pic);
            ImageSpan imageSpan = new ImageSpan(context, bitmap);
            spannableString.setSpan(imageSpan, partStart, partEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching from partStart+1 finds the next placeholder. Because the search runs on
            // the unchanged source string, the offsets stay valid for the SpannableString.
            partStart=mEditTextInfo.indexOf(INDEX,partStart+1);
            partEnd=partStart+3;
        }
        return spannableString;
    }

    /**
     * Callback that receives the entry's file path when a WATCH_INFO label is tapped, and its id
     * and name when a user name is tapped.
     */
    public interface ClickWatchPic{
        void clickWatch(String titleFilePath);
        void clickUser(String userId,String userName);
    }

    //为Edit修饰
    public static class Entity{
        private String userName;
        private String userId;
        private String titleFilePath;
        private String content;
        private String relayId;
        public Entity(String userName, String userId, String titleFilePath, String content,String relayId) {
            this.userName = userName;
            this.userId = userId;
            this.titleFilePath = titleFilePath;
            this.content = content;
            this.relayId = relayId;
        }
        /**
         * This constructor leaves relayId null.
         */
        public Entity(String userName, String userId, String titleFilePath, String content) {
            this.userName = userName;
            this.userId = userId;
            this.titleFilePath = titleFilePath;
            this.content = content;
        }

        public String getRelayId() {
            return relayId;
        }

        public void setRelayId(String relayId) {
            this.relayId = relayId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getTitleFilePath() {
            return titleFilePath;
        }

        public void setTitleFilePath(String titleFilePath) {
            this.titleFilePath = titleFilePath;
        }
    }

    /**
     * Raises spanned text by a fraction of the font ascent; the shift is applied both when drawing
     * and when measuring.
     */
    public static class SuperscriptSpanAdjuster extends MetricAffectingSpan {

        /**
         * Half the ascent by default.
         */
        double ratio = 0.5;

        public SuperscriptSpanAdjuster() {
        }

        public SuperscriptSpanAdjuster(double ratio) {
            this.ratio = ratio;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // Ascent is negative, so the shift moves text up: with an ascent of -20 and a ratio of
            // 0.5, baselineShift drops by 10.
            tp.baselineShift += (int) (tp.ascent() * ratio);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            // Applying the same shift during measuring keeps the line layout consistent with the
            // drawn position.
            paint.baselineShift += (int) (paint.ascent() * ratio);
        }
    }
}
