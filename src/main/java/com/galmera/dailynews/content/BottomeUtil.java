/*
 * Sends the bottom-bar actions for a content item (favourite, unfavourite, like or dislike,
 * comment like) through HttpProxy and builds the HTML used to show reposts. The click helpers
 * choose a request from the current flag, and only in the success callback do they change the
 * ImageView's selected state and notify the caller's BaseListener. Failure callbacks do nothing,
 * so the view keeps its old state. Favourite and like responses with status 200 store reward
 * points in Common and show its integral dialog. The static helpers wrap image paths and user
 * names in anchors that call androidIntent.intentAtlas or androidIntent.intentAuthorInfo, and
 * getHtml joins a repost chain with "//" into a styled page.
 */
package com.galmera.dailynews.content;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.content.entity.BottomEntity;
import com.galmera.dailynews.entity.BaseNullEntity;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.ui.ydmain.BizEntity.ContentRelayEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.RelayUserList;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 底部点击工具类
 */

public class BottomeUtil {

    /**
     * The context is kept for the reward dialog that the favourite and like callbacks show.
     */
    public BottomeUtil(Context context) {
        this.context = context;
        httpProxy = new HttpProxy();
    }

    private Context context;
    private HttpProxy httpProxy;
    //点击收藏
    public void clickCollect(boolean flag, String id, final ImageView view) {
        // A true flag means the item is already a favourite, so the request cancels it and the
        // icon is deselected after the server answers.
        if (flag) {
            bottomCollectCancle(id, new BaseListener() {
                @Override
                public void success() {
                    view.setSelected(false);
                }
            });
        } else {
            bottomCollect(id, new BaseListener() {
                @Override
                public void success() {
                    view.setSelected(true);
                }
            });
        }
    }

    //点击点赞反对
    public void clickAgree(boolean flag, String id, String operType, final ImageView view, final BaseListener
            baseListener) {
        // Both branches send the same bottomAgree request with the same operType; the flag only
        // decides whether the icon ends up deselected (true) or selected (false).
        if (flag) {
            bottomAgree(id, operType, new BaseListener() {
                @Override
                public void success() {
                    view.setSelected(false);
                    baseListener.success();
                }
            });
        } else {
            bottomAgree(id, operType, new BaseListener() {
                @Override
                public void success() {
                    view.setSelected(true);
                    baseListener.success();
                }
            });
        }
    }

    /**
     * Calls the listener on every success callback, whatever the status; the points and dialog
     * step runs only when the status is 200.
     */
    public void bottomCollect(String coreContentId, final BaseListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("coreContentId", coreContentId);
        ResponsJsonObjectData<BottomEntity> callback = new ResponsJsonObjectData<BottomEntity>() {
            @Override
            public void success(BottomEntity bottomEntity) {
                if (bottomEntity.getStatus() == 200) {
                    // When the status is 200, getData() is read without a null check, so a 200
                    // response is expected to carry data with points.
                    Common.task_number_collect = Common.getPoints(bottomEntity.getData().getPoints());
                    Common.integralDialog(context, "TASK_COLLECT");
                }
                mListener.success();
            }

            @Override
            public void failure(String tip) {

            }
        };
        httpProxy.baseCollect(params, callback);
    }

    /**
     * Removes the favourite; any success response triggers the listener, and the body is not
     * inspected.
     */
    public void bottomCollectCancle(String coreContentId, final BaseListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("coreContentId", coreContentId);
        ResponsJsonObjectData<BaseNullEntity> callback = new ResponsJsonObjectData<BaseNullEntity>() {
            @Override
            public void success(BaseNullEntity bottomEntity) {
                mListener.success();
            }

            @Override
            public void failure(String tip) {

            }
        };
        httpProxy.baseCollecnCancel(params, callback);
    }

    public void bottomAgree(String coreContentId, String operType, final BaseListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("coreContentId", coreContentId);
        params.put("operType", operType);
        // The type is fixed at "1" for every like or dislike sent from here.
        params.put("type", "1");
        ResponsJsonObjectData<BottomEntity> callback = new ResponsJsonObjectData<BottomEntity>() {
            @Override
            public void success(BottomEntity bottomEntity) {
                if (bottomEntity.getStatus() == 200) {
                    Common.task_number_like = Common.getPoints(bottomEntity.getData().getPoints());
                    Common.integralDialog(context, "TASK_LIKE");
                }
                mListener.success();
            }

            @Override
            public void failure(String tip) {

            }
        };
        httpProxy.baseAgree(params, callback);
    }

    /**
     * flags becomes zanType; the content id is sent as both coreContentId and newId, and the
     * comment id as both coreContentCommentId and commentId. The raw string response is ignored,
     * and only the listener is called.
     */
    public void zanAndcai(String id, int flags, String commentId, final BaseListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("zanType", flags + "");
        params.put("coreContentId", id);
        params.put("coreContentCommentId", commentId);
        params.put("commentId", commentId);
        params.put("newId", id);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                mListener.success();
            }

            @Override
            public void failure(String tip) {

            }
        };
        httpProxy.zanComment(params, callback);
    }


    /**
     * Wraps a path as an anchor whose id, onclick argument and link text are all the path, for
     * example P becomes <a id='P' onclick="androidIntent.intentAtlas('P')">P</a>; subImage relies
     * on this layout.
     */
    public static String pinJieImage(String path) {
        StringBuilder sb = new StringBuilder();
        sb.append("<a id='" + path + "'" + " onclick=\"androidIntent.intentAtlas('" + path + "')\">")
                .append(path + "</a>");
        return sb.toString();
    }


    /**
     * Turns the visible link text into an icon plus "查看图片". The path is recovered by stripping the
     * anchor tags, and the original HTML is split on that literal path. For pinJieImage output
     * this gives four pieces: "<a id='", "' onclick=\"androidIntent.intentAtlas('", "')\">" and
     * "</a>". These are rejoined with the path in the id and onclick, while the link text is
     * swapped for the image. Empty input, or fewer than four pieces, yields "".
     */
    public static String subImage(String html) {
        if (!StringUtils.isEmpty(html)) {
            String path = html.replaceAll("<a .*?>", "")
                    .replaceAll("</a>", "");
            // Pattern.quote makes the split literal, so regex characters in the path, such as
            // dots, are not treated as patterns.
            String[] imgpath = html.split(java.util.regex.Pattern.quote(path.trim()));

            StringBuilder sb = new StringBuilder();
            if (imgpath.length >= 4) {
                String p = "<img height='16' width='20' align='absmiddle' src='file:///android_asset/html_img1.png' />";
                sb.append(imgpath[0])
                        .append(path)
                        .append(imgpath[1])
                        .append(path)
                        .append(imgpath[2])
                        .append(" " + p + "查看图片")
                        .append(imgpath[3]);
                Log.e("subImage", sb.toString());
                return sb.toString();
            }
        }
        return "";
    }


    /**
     * String.valueOf turns a null name into "null". For the JavaScript argument, backslashes and
     * single quotes are escaped first and the result is then HTML-encoded, because it sits inside
     * a double-quoted attribute. For example, O'Neil becomes O\'Neil and is then encoded, so the
     * browser decodes it back to a valid JS string. The visible text is "@", the encoded name and
     * a trailing space.
     */
    public static String subString(String id, String name) {
        String rawName = String.valueOf(name);
        String jsName = TextUtils.htmlEncode(rawName.replace("\\", "\\\\").replace("'", "\\'"));
        StringBuilder sb = new StringBuilder();
        sb.append("<a id='").append(id)
                .append("' onclick=\"androidIntent.intentAuthorInfo('").append(id)
                .append("','").append(jsName).append("')\">")
                .append("@" + TextUtils.htmlEncode(rawName) + " ")
                .append("</a>");
        return sb.toString();
    }

    /**
     * Both textColor and color are written as body colour; the later color declaration carries
     * !important, so it wins.
     */
    public static String getHtml(Rows rows, List<RelayUserList> lists, String textColor,String color,String size) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><body>");
        sb.append("<style type='text/css'>img {max-width: 100% !important; max-height:auto !important;}body{color:" +
                textColor+ ";font-size:" + size+" !important;color:"+color+"!important;word-wrap:break-word;font-family:Arial}" +
                "video::-webkit-media-controls-enclosure {overflow:hidden;}video::-webkit-media-controls-panel " +
                "{width: calc(100% + 32px);}video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}a{color:#406599}</style>");
        sb.append("<p>");

        // Each repost entry adds its comment (or "转发了" when empty) followed by its image link.
        // From the second entry on, the comment is prefixed with an @name link unless it already
        // contains "//", and entries are separated by "//". For example, entries A "hi" and B ""
        // give hi, A's image, //, @B, :转发了 and B's image.
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                String comment = lists.get(i).getRelayComment();
                if (StringUtils.isEmpty(comment)) {
                    comment = "转发了";
                }
                if (i != 0 && !comment.contains("//")) {
                    //@符号处理
                    sb.append(subString(lists.get(i).getId(), lists.get(i).getNickName()) + ":");
                }

                sb.append(comment);
                sb.append(subImage(lists.get(i).getRelayFilePath()));
                if (i < lists.size() - 1) {
                    sb.append("//");
                }
            }
        } else {
            // Without a repost list, rows supplies the single relay. A file path that is already
            // an intentAtlas anchor goes straight to subImage, and a plain path is wrapped by
            // pinJieImage first, so both take the same four-piece form.
            if (rows.getContentRelay() != null) {
                ContentRelayEntity entity = rows.getContentRelay();
                sb.append(entity.getComment());

                if (!StringUtils.isEmpty(entity.getFilePath())) {
                    sb.append("//");
                    if (entity.getFilePath().contains("androidIntent.intentAtlas")) {
                        sb.append(subImage(entity.getFilePath()));
                    } else {
                        sb.append(subImage(pinJieImage(entity.getFilePath())));
                    }
                }
            } else {
                sb.append("转发了");
            }
        }
        sb.append("</p>");
        sb.append("</body></html>");
        String html = sb.toString();
        return html;
    }


    /**
     * Only success is reported; no failure path reaches callers of this class.
     */
    public interface BaseListener {
        void success();
    }
}
