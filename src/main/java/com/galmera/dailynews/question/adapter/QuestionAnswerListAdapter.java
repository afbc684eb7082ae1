/*
 * Binds question-answer rows in a list. convert sends each item of view type 405 to fillAnswer,
 * which casts it to NewDetail.Data and fills several parts of the row: the author header, the
 * follow button, the HTML content, a video cover or up to three thumbnails, the share/comment/like
 * counters, a liker line and up to two comment previews. Most optional views are hidden or reset
 * on every bind because a recycled holder still shows the previous row. Taps on the header,
 * counters and liker names go to the base adapter's child-click listener, while thumbnail and
 * comment taps open screens directly. The adapter also serves as the WebViewIntent callback target
 * for setWebView, which renders an author link and a title as an HTML page.
 */
package com.galmera.dailynews.question.adapter;

import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class QuestionAnswerListAdapter extends BaseMultiItemQuickAdapter<NewDetailMultiItemEntity,BaseViewHolder> implements WebViewIntent.ScanInterface {
    /**
     * Registers layout item_question_detail for items whose getItemType returns 405.
     */
    public QuestionAnswerListAdapter(List<NewDetailMultiItemEntity> data) {
        super(data);
        addItemType(405, R.layout.item_question_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewDetailMultiItemEntity item) {
        int type=item.getItemType();
        switch (type){
            case 405:

                fillAnswer(helper,item);
                break;
        }
    }

    private void setWebView(WebView webView, NewDetail.Data n, String fontSize){
        WebViewSettingUtil.WebViewSetting(App.getInstance().getActivity(),webView);
        webView.setBackgroundColor(App.getInstance().getActivity().getResources().getColor(R.color.item_white));
        // This adapter is passed as the ScanInterface, and the page reaches the bridge under the
        // name androidIntent used in the onclick handler.
        webView.addJavascriptInterface(new WebViewIntent(App.getInstance().getActivity(), this,""), "androidIntent");
        String _userName = ""+n.getCreateUser();
        String _userId = ""+n.getCreateById();
        String _comment = ""+n.getTitle();
        StringBuilder sb = new StringBuilder();
        sb.append("<html><body>");
        sb.append("<style type='text/css'>img {max-width: 100% !important; max-height:auto !important;}body{color:"+App.getInstance().getActivity().getResources().getString(R.string.webview_txt_color)+";font-size:" +  fontSize + " !important;color:"+App.getInstance().getActivity().getResources().getString(R.string.webview_color)+"!important;word-wrap:break-word;font-family:Arial}video::-webkit-media-controls-enclosure {overflow:hidden;}video::-webkit-media-controls-panel {width: calc(100% + 32px);}video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}a{color:#406599}</style>");//自动换行设置
        sb.append("<p>");
        // Two escapes are layered here. The id and name go through jsString because they sit
        // inside single-quoted JavaScript literals within a double-quoted onclick attribute. The
        // visible text and the id attribute go through htmlEncode. For a name like O'Neil, the
        // quote is written as a backslash-u escape of 0027, so it cannot end the literal.
        sb.append("<a id='").append(TextUtils.htmlEncode(_userId)).append("' onclick=\"androidIntent.intentAuthorInfo('").append(jsString(_userId)).append("','").append(jsString(_userName)).append("')\">").append("@" + TextUtils.htmlEncode(_userName)).append("</a>:").append(TextUtils.htmlEncode(_comment));
        sb.append("</p>");
        sb.append("</body></html>");
        String html = sb.toString();
        Log.i("html", html);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

    }

    /**
     * Escapes a string for a single-quoted JavaScript literal nested in an HTML attribute. A
     * backslash is doubled. Control characters below 0x20, both quote marks, less-than,
     * greater-than, ampersand and the line and paragraph separators U+2028 and U+2029 become
     * backslash-u escapes, so none of them can end the literal, the attribute or a line. Every
     * other character passes through unchanged, and an empty input gives an empty output.
     */
    private static String jsString(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                out.append("\\\\");
            } else if (c < 0x20 || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029') {
                // Always four lowercase hex digits, e.g. a less-than sign (0x3c) is written as
                // backslash, u, 003c.
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
    /**
     * The ScanInterface callbacks have empty bodies, so any of them triggered from the page has no
     * effect here.
     */
    @Override
    public void scanCallBack() {

    }

    @Override
    public void smallVideoCallBack() {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void createVoteCallBack() {

    }

    @Override
    public void cancleActivity() {

    }

    /**
     * Order matters. The image, video and more-count views are hidden first, and only the matching
     * branch shows them again. isShowBottom collects whether the liker line or comment previews
     * were filled, and it is applied only after both have been decided.
     */
    private void fillAnswer(BaseViewHolder helper, NewDetailMultiItemEntity item){
        String s = App.getInstance().getActivity().getResources().getDimensionPixelSize(R.dimen.textsiz_14px)+"px";
        // Every type-405 item must be a NewDetail.Data; any other class throws ClassCastException
        // here.
        NewDetail.Data row= (NewDetail.Data) item;
        CircleImageView image_portrait=helper.getView(R.id.image_portrait);
        CircleImageView img_ver=helper.getView(R.id.img_ver);
        TextView text_name = helper.getView(R.id.text_name);
        TextView text_tag = helper.getView(R.id.text_tag);
        TextView followTxt  = helper.getView(R.id.follow);
        TextView txt_content=helper.getView(R.id.txt_content);

        LinearLayout layout_img =helper.getView(R.id.layout_img);
        ImageView img1 = helper.getView(R.id.img1);
        ImageView img2 = helper.getView(R.id.img2);
        ImageView img3 = helper.getView(R.id.img3);
        RelativeLayout l_img3 = helper.getView(R.id.l_img3);
        TextView txt_imgmore = helper.getView(R.id.txt_imgmore);

        ImageView image_video_bg = helper.getView(R.id.image_video_bg);
        ImageView image_play = helper.getView(R.id.image_play);

        TextView text_zhuanfa=helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun=helper.getView(R.id.text_pinglun);
        TextView text_dianzan=helper.getView(R.id.text_dianzan);
        TextView txt_zanfirst=helper.getView(R.id.txt_zanfirst);
        TextView txt_zansecend=helper.getView(R.id.txt_zansecend);
        ConstraintLayout layout_bottom=helper.getView(R.id.layout_bottom);

        // The verification badge and the identity tag appear together, and only when the identify
        // info is non-empty.
        if (StringUtils.isEmpty(row.getIdentifyInfo())) {
            text_tag.setVisibility(View.GONE);
            img_ver.setVisibility(View.GONE);
        } else {
            text_tag.setVisibility(View.VISIBLE);
            text_tag.setText(row.getIdentifyInfo());
            img_ver.setVisibility(View.VISIBLE);
        }

        int follow=row.getFollowedByMe();
        // Only the value 1 counts as followed. Any other value shows the follow label in the
        // highlight color.
        if (follow == 1) {
            followTxt.setText("已关注");
            followTxt.setTextColor(App.getInstance().getActivity().getResources().getColor(R.color.gray));
        } else {
            followTxt.setText("关注");
            followTxt.setTextColor(App.getInstance().getActivity().getResources().getColor(R.color.tab_font_color_select));
        }

        // On the user's own posts the follow button is made INVISIBLE rather than GONE, so it
        // still takes its space in the header.
        if (LoginKeyUtil.getUserID().equals(row.getCreateById())){
            followTxt.setVisibility(View.INVISIBLE);
        }else {
            followTxt.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(row.getCreateUser())){
            text_name.setText("未知");
        }else {
            text_name.setText(row.getCreateUser());
        }
        txt_content.setText(Html.fromHtml(row.getContent()));

        layout_img.setVisibility(View.GONE);
        txt_imgmore.setVisibility(View.GONE);
        image_play.setVisibility(View.GONE);
        image_video_bg.setVisibility(View.GONE);

        // A file type of 3011 takes the video branch: the cover and play icon are shown, and the
        // thumbnails stay hidden even if title file paths exist.
        if (row.getFileType() == 3011){
            GlideUtil.with(row.getVideoCover(),image_video_bg);
            image_play.setVisibility(View.VISIBLE);
            image_video_bg.setVisibility(View.VISIBLE);
        }else if (!StringUtils.isEmpty(row.getTitleFilePath())){
            // Paths are comma-separated. split drops trailing empty strings, so a value that is
            // only a comma yields zero entries, and the len != 0 check below then skips the strip.
            final String[] urls = row.getTitleFilePath().split(",");
            int len = urls.length;
            // Only three thumbnails fit, and the rest are shown as a count: five paths give +2.
            if (len > 3){
                txt_imgmore.setText("+"+(len-3));
                txt_imgmore.setVisibility(View.VISIBLE);
            }
            if (len != 0){
                layout_img.setVisibility(View.VISIBLE);
                // Placeholders are set before the Glide loads so a recycled row does not keep the
                // previous pictures. img2, img3 and the img3 wrapper are hidden until the length
                // checks show them again.
                img1.setImageResource(R.mipmap.def_bg);
                img2.setImageResource(R.mipmap.def_bg);
                img3.setImageResource(R.mipmap.def_bg);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
                l_img3.setVisibility(View.GONE);
                if (len > 0){
                    img1.setVisibility(View.VISIBLE);
                    GlideUtil.with(UriUtil.checkUri(urls[0]),img1);
                }
                if (len > 1){
                    img2.setVisibility(View.VISIBLE);
                    GlideUtil.with(UriUtil.checkUri(urls[1]),img2);
                }
                if (len > 2){
                    img3.setVisibility(View.VISIBLE);
                    GlideUtil.with(UriUtil.checkUri(urls[2]),img3);
                    l_img3.setVisibility(View.VISIBLE);
                }
                // Each thumbnail opens the photo browser with the full path list, including paths
                // past the third, starting at its own URL.
                img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiNavigateUtil.startPhotoBrowserActivity(App.getInstance().getActivity(), urls, urls[0]);
                    }
                });
                img2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiNavigateUtil.startPhotoBrowserActivity(App.getInstance().getActivity(), urls, urls[1]);
                    }
                });
                img3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiNavigateUtil.startPhotoBrowserActivity(App.getInstance().getActivity(), urls, urls[2]);
                    }
                });
            }
        }

        // A count of 0 shows the label text instead of the digit; 12 shares shows 12.
        if (row.getContentBehavior()!=null){
            text_zhuanfa.setText(row.getContentBehavior().getShareCount() == 0?"转发":row.getContentBehavior().getShareCount()+"");
            text_pinglun.setText(row.getContentBehavior().getCommentCount() == 0?"评论":row.getContentBehavior().getCommentCount()+"");
            text_dianzan.setText(row.getContentBehavior().getAgreeWithCount() == 0?"点赞":row.getContentBehavior().getAgreeWithCount()+"");
        }
        boolean isShowBottom=false;

        if (row.getIsAgreeByMe() == 1){
            Drawable drawableLeftRed = App.getInstance().getActivity().getResources().getDrawable( R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds( drawableLeftRed, null, null, null);
        }else {
            Drawable drawableLeft = App.getInstance().getActivity().getResources().getDrawable( R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds( drawableLeft, null, null, null);
        }

        // The liker line is built only for a logged-in user. If the user liked, their own name
        // goes first, and the parent creator goes second after a separator when they also liked
        // and have a different id. Otherwise the parent creator alone goes first if they liked.
        // Each name view's tag holds that user's id for the child-click handlers registered at the
        // end.
        if (LoginKeyUtil.isLogin()) {
            if (row.getIsAgreeByMe() == 1) {
                isShowBottom=true;
                txt_zanfirst.setText(LoginKeyUtil.getBizUserName());
                txt_zanfirst.setVisibility(View.VISIBLE);
                txt_zanfirst.setTag(LoginKeyUtil.getBizUserId());
                if (row.getAgreeByParentCreater() == 1) {
                    if (!row.getParentCreatByid().equals(LoginKeyUtil.getBizUserId())) {
                        txt_zansecend.setText("、"+row.getParentCreater());
                        txt_zansecend.setVisibility(View.VISIBLE);
                        txt_zansecend.setTag(row.getParentCreatByid());
                    }
                } else {
                    txt_zansecend.setVisibility(View.GONE);
                }
            } else {
                if (row.getAgreeByParentCreater() == 1) {
                    isShowBottom=true;
                    txt_zanfirst.setText(row.getParentCreater());
                    txt_zanfirst.setVisibility(View.VISIBLE);
                    txt_zansecend.setVisibility(View.GONE);
                    txt_zanfirst.setTag(row.getParentCreatByid());
                } else {
                    txt_zanfirst.setVisibility(View.GONE);
                    txt_zansecend.setVisibility(View.GONE);
                }
            }
        }
        GlideUtil.with(row.getCreateUserPhoto(),image_portrait);
        // At most two comments are previewed. The container is emptied first so re-binding a
        // recycled row does not stack old previews.
        if (row.getContentComments()!= null&&row.getContentComments().size()>0) {
            isShowBottom=true;
            LinearLayout ll_comments_contain=helper.getView(R.id.ll_comments_contain);
            ll_comments_contain.removeAllViews();
            for (int i = 0; i < row.getContentComments().size() && i < 2; i++) {
                View v = LayoutInflater.from(App.getInstance().getActivity()).inflate(R.layout.item_commment, null);
                TextView txt_comment=v.findViewById(R.id.txt_content);
                // Concatenating the parsed HTML with a String keeps only its plain text. The color
                // span starts after the name and the full-width colon: for user Ann, start is 4
                // and the span runs to the end, so only the comment body is tinted.
                String comment=row.getContentComments().get(i).getUserName()+"："+Html.fromHtml(row.getContentComments().get(i).getCommentContent());
                SpannableString spannableString = new SpannableString(comment);
                int start = (row.getContentComments().get(i).getUserName()+"：").length();
                int end = comment.length();
                spannableString.setSpan(new ForegroundColorSpan(App.getInstance().getActivity().getResources().getColor(R.color.textTitle)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_comment.setText(spannableString);
                final String createid=row.getContentComments().get(i).getCommentUserId();
                final String commentName=row.getContentComments().get(i).getUserName();
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiNavigateUtil.startAuthorActivity(App.getInstance().getActivity(),createid,commentName);
                    }
                });
                ll_comments_contain.addView(v);
            }
        } else {
            LinearLayout ll_comments_contain=helper.getView(R.id.ll_comments_contain);
            ll_comments_contain.removeAllViews();
        }
        if (isShowBottom){
            layout_bottom.setVisibility(View.VISIBLE);
        }else {
            layout_bottom.setVisibility(View.GONE);
        }

        // Taps on these child views go to the adapter's item-child-click listener along with the
        // view id and position, and whoever sets that listener handles them.
        helper.addOnClickListener(R.id.image_right);
        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);
        helper.addOnClickListener(R.id.image_portrait);
        helper.addOnClickListener(R.id.follow);
        helper.addOnClickListener(R.id.txt_zanfirst);
        helper.addOnClickListener(R.id.txt_zansecend);
    }


}
