/*
 * Turns UI requests into Android screen launches. Each static method builds an explicit Intent for
 * one target Activity, puts the values that screen reads under string keys as extras, and starts
 * it from the given Context. A few methods use startActivityForResult, so the reply goes to the
 * calling Activity's onActivityResult. The methods share no state except the request code
 * CHANGE_THEME and values read from LoginKeyUtil and App. Content rows go through the
 * startDetailActivity overloads, which pick a screen from the row's item type, live type or source
 * string. getServiceNameIntent maps a service name to a screen by substring matching and reports
 * whether any rule matched.
 */
package com.ellalin.BaseUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.android.camera.CameraActivity;
import com.ellalin.ui.AboutWebActivity;
import com.ellalin.ui.AdvertWebViewActivity;
import com.ellalin.ui.SimpleWebActivity;
import com.ellalin.ui.WelcomeActivity;
import com.galmera.dailynews.App;
import com.galmera.dailynews.MainActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.SearchActivity;
import com.galmera.dailynews.anwser.ActivityAnwser;
import com.galmera.dailynews.author.AuthorHomeActivity;
import com.galmera.dailynews.author.BaoMingActivity;
import com.galmera.dailynews.author.CountryActDetailActivity;
import com.galmera.dailynews.author.CountryHomeActivity;
import com.galmera.dailynews.author.CountryNewDetailActivity;
import com.galmera.dailynews.author.add.AddCountryActActivity;
import com.galmera.dailynews.author.add.AddCunZhiActivity;
import com.galmera.dailynews.author.add.AddGoodActivity;
import com.galmera.dailynews.author.add.AddProductActivity;
import com.galmera.dailynews.baoliao.BaoLiaoListActivity;
import com.galmera.dailynews.baoliao.HotKnockActivity;
import com.galmera.dailynews.baoliao.KnockActivity;
import com.galmera.dailynews.baoliao.KnockRankActivity;
import com.galmera.dailynews.baoliao.MyBaoliaoActivity;
import com.galmera.dailynews.baoliao.SeekHelpActivity;
import com.galmera.dailynews.baoliao.TopActivity;
import com.galmera.dailynews.city.CityChangeActivity;
import com.galmera.dailynews.collection.CollectionActivity;
import com.galmera.dailynews.content.ADLanuchDetailActivity;
import com.galmera.dailynews.content.ActyDetailActivity;
import com.galmera.dailynews.content.CommentActivity;
import com.galmera.dailynews.content.ImagesBrowserActivity;
import com.galmera.dailynews.content.NewDetailActivity;
import com.galmera.dailynews.content.PhotoBrowserActivity;
import com.galmera.dailynews.feedback.OnlineServiceActivity;
import com.galmera.dailynews.follow.FollowActivity;
import com.galmera.dailynews.follow.FollowAndFansActivity;
import com.galmera.dailynews.follow.RecommendFollowActivity;
import com.galmera.dailynews.group.GroupChatActivity;
import com.galmera.dailynews.im.jiguang.chat.activity.ChatActivity;
import com.galmera.dailynews.invite.InviteCodeActivity;
import com.galmera.dailynews.live.LiveActivity;
import com.galmera.dailynews.message.MessageListActivity;
import com.galmera.dailynews.promotionlist.PromotionListActivity;
import com.galmera.dailynews.publish.BaoliaoXuZhiActivity;
import com.galmera.dailynews.publish.PublishActyActivity;
import com.galmera.dailynews.publish.PublishAskActivity;
import com.galmera.dailynews.publish.PublishBaoLiaoActivity;
import com.galmera.dailynews.publish.PublishTuwenActivity;
import com.galmera.dailynews.publish.PublishVideoActivity;
import com.galmera.dailynews.publish.PublishVideoActivity2;
import com.galmera.dailynews.question.AnswerActivity;
import com.galmera.dailynews.question.CreateQuestionActivity;
import com.galmera.dailynews.question.MineQuestionActivity;
import com.galmera.dailynews.question.QuestionDetailActivity;
import com.galmera.dailynews.search.AdBean;
import com.galmera.dailynews.serviceintent.ServiceHelpActivity;
import com.galmera.dailynews.setting.AboutActivity;
import com.galmera.dailynews.setting.IntroduceActivity;
import com.galmera.dailynews.setting.SettingActivity;
import com.galmera.dailynews.setting.SettingThemeActivity;
import com.galmera.dailynews.setting.WoMenActivity;
import com.galmera.dailynews.special.SpecialHomeActivity;
import com.galmera.dailynews.spread.PhoneListActivity;
import com.galmera.dailynews.spread.SpreadActivity;
import com.galmera.dailynews.spread.TelListActivity;
import com.galmera.dailynews.task.MineTaskActivity;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.DirectMsgActivity;
import com.galmera.dailynews.ui.ydmain.HotColumnActivity;
import com.galmera.dailynews.ui.ydmain.HotListActivity;
import com.galmera.dailynews.ui.ydmain.OrderBusinessTypeActivity;
import com.galmera.dailynews.ui.ydmain.UserInfoQueryActivity;
import com.galmera.dailynews.ui.ydmain.ZxingActivity;
import com.galmera.dailynews.usercenter.BindMobileActivity;
import com.galmera.dailynews.usercenter.LoginActivity;
import com.galmera.dailynews.usercenter.ProfileActivity;
import com.galmera.dailynews.usercenter.RealNameActivity;
import com.galmera.dailynews.usercenter.UserCenterActivity;
import com.galmera.dailynews.util.AddSmallLogUtil;
import com.galmera.dailynews.util.GifSizeFilter;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.video.NewsPlayerActivity;
import com.galmera.dailynews.video.PicLiveActivity;
import com.galmera.dailynews.video.RecommendVideoActivity;
import com.galmera.dailynews.video.ScrollingPicLiveActivity;
import com.galmera.dailynews.video.SpecialPlayerNewActivity;
import com.galmera.dailynews.video.VideoActivity;
import com.galmera.dailynews.video.VideoLiveActivity;
import com.galmera.dailynews.video.VideoLiveFullActivity;
import com.galmera.dailynews.vote.VoteActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/**
 * Holds only static launchers. Each extra key here must match the key the target Activity reads,
 * so renaming one side alone makes the value arrive as null or as the receiver's default.
 */
public class UiNavigateUtil {

    /**
     * Request code shared by startSettingActivity and startThemeSettingActivity. The launching
     * Activity's onActivityResult sees 144 as requestCode for both, so the code alone does not
     * tell the two screens apart.
     */
    public static final int CHANGE_THEME = 144;//主题模式切换

    /**
     * Starts WelcomeActivity with the from extra set to inner. Launches that do not go through
     * this method carry no from extra at all.
     */
    public static void startWelcomeFromInnerActivity(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("from","inner");
        context.startActivity(intent);
    }

    /**
     * 首页
     */
    public static void starMainActivity(Context context)   {
        // Opens MainActivity with no extras and default flags.
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 评论activity
     */
    public static void starCommentActivity(Context context,String newId){
        // The id goes under the key newId here, while the detail screens below use ID, so each key
        // must stay as written.
        Intent intent = new Intent(context,CommentActivity.class);
        intent.putExtra("newId",newId);
        context.startActivity(intent);
    }

    /**
     * 爆料须知activity
     */
    public static void starBaoliaoXuZhiActivity(Context context){
        // Opens the notice screen with no extras, so remark and name are absent when it reads
        // them.
        Intent intent = new Intent(context,BaoliaoXuZhiActivity.class);
        context.startActivity(intent);
    }

    /**
     * 问政须知activity
     */
    public static void starWenZhengXuZhiActivity(Context context,String remark,String  name){
        // Reuses BaoliaoXuZhiActivity and adds remark and name extras. It differs from
        // starBaoliaoXuZhiActivity only by these two keys.
        Intent intent = new Intent(context,BaoliaoXuZhiActivity.class);
        intent.putExtra("remark",remark);
        intent.putExtra("name",name);
        context.startActivity(intent);
    }

    /**
     * 跳转到常用webactivity
     */
    public static void startWebActivity(Context context, String serviceName, String serviceUrl,String type,String contentId,String payUrl){
        // payUrl travels under the key referer, not under its own name. The FragmentActivity
        // overload below sends the same five keys plus two more.
        Intent intent = new Intent(context, SimpleWebActivity.class);
        intent.putExtra("title",serviceName);
        intent.putExtra("url",serviceUrl);
        intent.putExtra("type",type);
        intent.putExtra("contentId",contentId);
        intent.putExtra("referer",payUrl);
        context.startActivity(intent);
    }

    /**
     * 跳转到常用webactivity
     */
    public static void startWebActivity(FragmentActivity context,String serviceName,String serviceUrl,String type,String contentId,int isShareClose,String shareImgUrl,String payUrl){
        // Same keys as the Context overload, plus isShareClose as an int and shareImgUrl. Java
        // picks this overload only when the caller passes a FragmentActivity and all eight
        // arguments.
        Intent intent = new Intent(context, SimpleWebActivity.class);
        intent.putExtra("title",serviceName);
        intent.putExtra("url",serviceUrl);
        intent.putExtra("type",type);
        intent.putExtra("contentId",contentId);
        intent.putExtra("isShareClose",isShareClose);
        intent.putExtra("shareImgUrl",shareImgUrl);
        intent.putExtra("referer",payUrl);
        context.startActivity(intent);
    }


    /**
     * 跳转到关于页的web界面
     */
    public static void startAboutWebActivity(Activity context, String serviceName, String serviceUrl){
        // AboutWebActivity receives only title and url, with no type, contentId or referer.
        Intent intent = new Intent(context, AboutWebActivity.class);
        intent.putExtra("title",serviceName);
        intent.putExtra("url",serviceUrl);
        context.startActivity(intent);
    }

    /**
     * 未登陆提示
     */
    public static void toastLoginActivity(Context context){
        // Shows the please-login toast and then opens UserCenterActivity rather than
        // LoginActivity, so nothing comes back to the caller as a result.
        ToastUtil.show("亲，请先登录哟~");
        startUserCenterActivity(context);
    }
    /**
     * 个人中心
     */
    public static void startUserCenterActivity(Context context){
        // Also the target for the login-page and personal-info entries of getServiceNameIntent,
        // and for a logged-out question request.
        Intent intent = new Intent(context,UserCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * 城市切换
     */
    public static void startCityChangeActivity(Context context){
        Intent intent = new Intent(context,CityChangeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 求帮助
     */
    public static void startSeekHelpActivity(Context context){
        Intent intent = new Intent(context,SeekHelpActivity.class);
        context.startActivity(intent);
    }

    /**
     * 登陆界面
     */
    public static void startLoginActivity(Activity context, int code){
        // Started for a result under the caller's code, so the login outcome reaches the caller's
        // onActivityResult; the parameter type forces an Activity.
        Intent intent = new Intent(context,LoginActivity.class);
        context.startActivityForResult(intent,code);
    }

    /**
     * 绑定手机
     */
    public static void startBindMobileActivity(Activity context){
        // Takes an Activity but starts the screen normally, so no result is delivered back.
        Intent intent = new Intent(context,BindMobileActivity.class);
        context.startActivity(intent);
    }

    /**
     * 便民黄页
     */
    public static void startTelListActivity(Context context){
        // Opens TelListActivity with no extras; getServiceNameIntent reaches it for its
        // yellow-pages entry.
        Intent intent = new Intent(context,TelListActivity.class);
        context.startActivity(intent);
    }

    /**
     * context is cast to Activity so the screen can be started for a result with CHANGE_THEME.
     * Passing an Application or Service context throws ClassCastException. getServiceNameIntent
     * calls this with flag false and an empty downloadUri.
     */
    public static void startSettingActivity(Context context,boolean flag,String downloadUri){
        Intent intent = new Intent(context,SettingActivity.class);
        intent.putExtra("flag",flag);
        intent.putExtra("downloadUri",downloadUri);
        ((Activity)context).startActivityForResult(intent,CHANGE_THEME);
    }

    /**
     * 设置
     */
    public static void startThemeSettingActivity(Activity context){
        // Uses the same CHANGE_THEME code, so a return from this screen reaches the same
        // onActivityResult branch as a return from the settings screen.
        Intent intent = new Intent(context,SettingThemeActivity.class);
        context.startActivityForResult(intent,CHANGE_THEME);
    }

    /**
     * 关于我们
     */
    public static void startAboutActivity(Context context){
        // Opens AboutActivity. The about-us entry of getServiceNameIntent opens IntroduceActivity
        // instead of calling this.
        Intent intent = new Intent(context,AboutActivity.class);
        context.startActivity(intent);
    }

    /**
     * 意见反馈
     */
    public static void startFeedbackActivity(Context context){
        // Opens OnlineServiceActivity. The online customer service entry of getServiceNameIntent
        // reuses it without a login check.
        Intent intent = new Intent(context,OnlineServiceActivity.class);
        context.startActivity(intent);
    }

    /**
     * 消息列表
     */
    public static void startMessageListActivity(Context context){
        // getServiceNameIntent calls this for its message notification entry, but only after its
        // login check.
        Intent intent = new Intent(context,MessageListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens FollowActivity without a from extra, unlike the fans and follow-list methods below,
     * which always set one.
     */
    public static void startFllowListActivity(Context context){
        Intent intent = new Intent(context,FollowActivity.class);
        context.startActivity(intent);
    }

    /**
     * 开始推广
     */
    public static void startSpreadActivity(Context context){
        // Opens SpreadActivity with no extras; the APP promotion entry of getServiceNameIntent
        // reaches it without a login check.
        Intent intent = new Intent(context,SpreadActivity.class);
        context.startActivity(intent);
    }

    //开始邀请码
    public static void startInviteCodeActivity(Context context){
        // Opens InviteCodeActivity with no extras.
        Intent intent = new Intent(context,InviteCodeActivity.class);
        context.startActivity(intent);
    }

    //便民电话
    public static void startPhoneListActivity(Context context){
        // Opens PhoneListActivity with no extras.
        Intent intent = new Intent(context,PhoneListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 私信界面
     */
    public static void startDirectMsgActivity(Context context){
        // Reached from getServiceNameIntent's private message entry once the user is logged in.
        Intent intent = new Intent(context,DirectMsgActivity.class);
        context.startActivity(intent);
    }

    /**
     * 我的粉丝
     */
    public static void startFansMeListActivity(Context context) {
        // Sets the fans label as from but leaves out isMe, so the receiver sees that key absent.
        // The userId overload below sets isMe to false.
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra("from","我的粉丝");
        context.startActivity(intent);
    }

    /**
     * Lists another user's fans: isMe is false and that user's id and name are sent, with from
     * fixed to the fans label.
     */
    public static void startFansMeListActivity(Context context,String userId,String userName) {
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra("from","我的粉丝");
        intent.putExtra("isMe",false);
        intent.putExtra("userId",userId);
        intent.putExtra("userName",userName);
        context.startActivity(intent);
    }
    /**
     * 我的关注
     */
    public static void startFllowMeListActivity(Context context) {
        // Same screen and keys as startFansMeListActivity; only the from label differs.
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra("from","我的关注");
        context.startActivity(intent);
    }

    /**
     * Mirrors the userId fans overload with the follow label in from.
     */
    public static void startFllowMeListActivity(Context context,String userId,String userName) {
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra("from","我的关注");
        intent.putExtra("isMe",false);
        intent.putExtra("userId",userId);
        intent.putExtra("userName",userName);
        context.startActivity(intent);
    }

    /**
     * 收藏历史
     */
    public static void startCollectionActivity(Context context, int type) {
        // type goes under the uppercase key TYPE. getServiceNameIntent passes 0 for its collection
        // entry and 1 for its history entry.
        Intent intent = new Intent(context, CollectionActivity.class);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }

    /**
     * 我的主页
     */
    public static void startProfileActivity(Context context) {
        // Opens ProfileActivity with no extras.
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }

    /**
     * 根据Rows设置跳转路径
     */
    public static void startDetailActivity(FragmentActivity context, Rows row,String from){
        // Dispatches on the row's item type. row must not be null, since its item type is read
        // before anything else.
        switch (row.getItemType()){
            // Item type 10000 starts nothing.
            case 10000:
                break;
            case 0:
                // For type 0 the source string picks the screen. An empty from, 1, 2 or any value
                // other than 3 opens NewDetailActivity with FROM, ID and COLUMNID. Only 3 opens
                // ActyDetailActivity, and COLUMNID is not sent. For example, from=3 with id 42
                // starts ActyDetailActivity with FROM=3 and ID=42.
                if (TextUtils.isEmpty(from)||"1".equalsIgnoreCase(from)||"2".equalsIgnoreCase(from)){
                    Intent intent = new Intent(context, NewDetailActivity.class);
                    intent.putExtra("FROM", from);
                    intent.putExtra("ID", row.getId());
                    intent.putExtra("COLUMNID", row.getColumnId());
                    context.startActivity(intent);
                } else if ("3".equalsIgnoreCase(from)){
                    Intent intent = new Intent(context, ActyDetailActivity.class);
                    intent.putExtra("FROM", from);
                    intent.putExtra("ID", row.getId());
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, NewDetailActivity.class);
                    intent.putExtra("FROM", from);
                    intent.putExtra("ID", row.getId());
                    intent.putExtra("COLUMNID", row.getColumnId());
                    context.startActivity(intent);
                }
                break;
            // Types 1 and 6001 open the news detail with the same three extras as type 0.
            case 1:
            case 6001:
                // This declaration is scoped to the whole switch block, which is why later cases
                // assign intent without declaring it again. Moving it inside braces would stop
                // those cases from compiling.
                Intent intent = new Intent(context, NewDetailActivity.class);
                intent.putExtra("FROM", from);
                intent.putExtra("ID", row.getId());
                intent.putExtra("COLUMNID", row.getColumnId());
                context.startActivity(intent);
                break;
            case 2:
            case 4:
                    intent = new Intent(context, NewDetailActivity.class);
                    intent.putExtra("FROM", from);
                    intent.putExtra("ID", row.getId());
                    intent.putExtra("COLUMNID", row.getColumnId());
                    context.startActivity(intent);
                break;
            // Video types 3, 14, 18 and 6002 open the player. from is sent twice, as FROM and as
            // tabId, and only types 14 and 18 also carry the title.
            case 3://视频
            case 14:
            case 18:
            case 6002:
                 intent = new Intent(context, NewsPlayerActivity.class);
                intent.putExtra("FROM", from);
                intent.putExtra("ID", row.getId());
                intent.putExtra("COLUMNID", row.getColumnId());
                intent.putExtra("tabId", from);
                if(null !=row) {
                    if (row.getItemType() == 14 || row.getItemType() == 18) {
                        intent.putExtra("title", row.getTitle());
                    }
                    // Author name, author photo, creation date, follow number (as isFoll) and the
                    // title file path (as url) are sent for every video type in this case.
                    intent.putExtra("createUserName",row.getCreateUser());
                    intent.putExtra("userIcon",row.getCreateUserPhoto());
                    intent.putExtra("createDate",row.getCreateDate());
                    intent.putExtra("isFoll",row.getFollowNumber());
                    intent.putExtra("url",row.getTitleFilePath());
                }
                context.startActivity(intent);
                break;
            // Types 5, 6 and 7 start nothing, and neither do 9 and 10000 below.
            case 5:
            case 6:
            case 7:
                break;
            // Live rows of type 8 open LiveActivity with FROM, ID and COLUMNID.
            case 8://直播
                intent = new Intent(context,LiveActivity.class);
                intent.putExtra("FROM", from);
                intent.putExtra("ID", row.getId());
                intent.putExtra("COLUMNID", row.getColumnId());
                context.startActivity(intent);
                break;
            case 9:
                break;
            // Type 10 opens the row's own url in the plain web screen with only title and url, so
            // type, contentId and referer are absent there.
            case 10://网页连接
                intent = new Intent(context, SimpleWebActivity.class);
                intent.putExtra("title",row.getTitle());
                intent.putExtra("url",row.getUrl());
                context.startActivity(intent);
                break;
            // Type 32 sends title and url to ActivityAnwser in the same way.
            case 32:
                intent = new Intent(context, ActivityAnwser.class);
                intent.putExtra("title",row.getTitle());
                intent.putExtra("url",row.getUrl());
                context.startActivity(intent);
                break;
            // Gallery types pass the whole Rows object under row. Rows must therefore be
            // Serializable or Parcelable for this putExtra call to compile.
            case 39:
            case 6004://图集
                intent = new Intent(context, ImagesBrowserActivity.class);
                intent.putExtra("row", row);
                context.startActivity(intent);
                break;
            // Advertising types 2001 to 2008 call getAdvetiseContent(), which must be non-null
            // here. Content type 2 opens SimpleWebActivity with the link url; any other content
            // type opens AdvertWebViewActivity with the content field as url. Both send type 6.
            // Both add the first title image as shareImgUrl only when that list is non-empty, so
            // an empty list leaves the key absent.
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case 2006:
            case 2007:
            case 2008:
                if (row.getAdvetiseContent().getContentType()==2) {
                    Intent intent1 = new Intent(context, SimpleWebActivity.class);
                    intent1.putExtra("title",row.getAdvetiseContent().getTitle());
                    intent1.putExtra("url",row.getAdvetiseContent().getLinkUrl());
                    intent1.putExtra("type","6");//6 展示广告
                    intent1.putExtra("contentId",row.getAdvetiseContent().getId());
                    if (row.getAdvetiseContent().getTitleFilepath().size()>0) {
                        intent1.putExtra("shareImgUrl", row.getAdvetiseContent().getTitleFilepath().get(0));
                    }
                    context.startActivity(intent1);
                }else {
                    Intent intent1 = new Intent(context, AdvertWebViewActivity.class);
                    intent1.putExtra("title",row.getAdvetiseContent().getTitle());
                    intent1.putExtra("url",row.getAdvetiseContent().getContent());
                    intent1.putExtra("type","6");//6 展示广告
                    intent1.putExtra("contentId",row.getAdvetiseContent().getId());
                    if (row.getAdvetiseContent().getTitleFilepath().size()>0) {
                        intent1.putExtra("shareImgUrl", row.getAdvetiseContent().getTitleFilepath().get(0));
                    }
                    context.startActivity(intent1);
                }
                break;
            // The default branch runs its tests in order, and the first match wins: vote range,
            // player types, live types, advertising link types, then the news detail fallback.
            default:
                 // The range takes 3001 through 3101, because the upper bound is excluded. So 3001
                 // and 3101 go to QuestionDetailActivity, while 3102 falls through to the next
                 // tests. No case label covers this range, which is why it sits in the default
                 // branch.
                 if (row.getItemType() >= 3001 && row.getItemType() < 3102){//投票
                     QuestionDetailActivity.getInstance(context,row.getId());
                 }else if (row.getItemType()==3||row.getItemType()==14||row.getItemType()==15||row.getItemType()==18){
                     Intent intent1 = new Intent(context,NewsPlayerActivity.class);
                     intent1.putExtra("Progress",1);
                     intent1.putExtra("COLUMNID",row.getColumnId());//栏目Id
                     intent1.putExtra("ID",row.getId());
                     context.startActivity(intent1);
                 }else if (row.getLiveType()==1||row.getLiveType()==2 || row.getLiveType()==0){
                     startScrollingPicLiveActivity(context,row.getId(),row.getTitle(),row.getVideoCover(),row.getModality(),row.getImRoomId(),row.getArticleImRoomId(),row.getLiveType());
                 }else if (row.getItemType() == 7001 || row.getItemType() == 7002 || row.getItemType() == 8001 || row.getItemType() == 8002 || row.getItemType() == 9001){
                     if (null !=row.getAdvetiseContent()&&!StringUtils.isEmpty(row.getAdvetiseContent().getLinkUrl())){//广告添加小日志
                         new AddSmallLogUtil().addSmallLog(row.getId(),row.getTitle(),row.getColumnId(),"","2","1");
                         Intent intent1 = new Intent(context, SimpleWebActivity.class);
                         intent1.putExtra("title",row.getTitle());
                         intent1.putExtra("url",row.getAdvetiseContent().getLinkUrl());
                         context.startActivity(intent1);
                     }
                 }else {
                     // Any other item type falls back to the news detail with FROM, ID and
                     // COLUMNID.
                     Intent intent2 = new Intent(context, NewDetailActivity.class);
                     intent2.putExtra("FROM", from);
                     intent2.putExtra("ID", row.getId());
                     intent2.putExtra("COLUMNID", row.getColumnId());
                     context.startActivity(intent2);
                 }
        }
    }

    /**
     * Handles only ad item types 2001 to 2008, with the same content-type choice as
     * startDetailActivity; any other item type returns without starting anything. The fields are
     * read straight from AdBean, so getTitleFilepath() must return a list, which may be empty.
     */
    public static void startAdActivity(Activity context, AdBean row) {
        switch (row.getItemType()){
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case 2006:
            case 2007:
            case 2008:
                // Content type 2 uses the link url; any other content type sends the content field
                // as url to AdvertWebViewActivity.
                if (row.getContentType()==2) {
                    Intent intent1 = new Intent(context, SimpleWebActivity.class);
                    intent1.putExtra("title",row.getTitle());
                    intent1.putExtra("url",row.getLinkUrl());
                    intent1.putExtra("type","6");//6 展示广告
                    intent1.putExtra("contentId",row.getId());
                    if (row.getTitleFilepath().size()>0) {
                        intent1.putExtra("shareImgUrl", row.getTitleFilepath().get(0));
                    }
                    context.startActivity(intent1);
                }else {
                    Intent intent1 = new Intent(context, AdvertWebViewActivity.class);
                    intent1.putExtra("title",row.getTitle());
                    intent1.putExtra("url",row.getContent());
                    intent1.putExtra("type","6");//6 展示广告
                    intent1.putExtra("contentId",row.getId());
                    if (row.getTitleFilepath().size()>0) {
                        intent1.putExtra("shareImgUrl", row.getTitleFilepath().get(0));
                    }
                    context.startActivity(intent1);
                }
                break;
        }
    }

    /**
     * Opens the special player. from doubles as tabId, and the title file path is sent twice, as
     * url and as imageUrl. Unlike the video case of startDetailActivity, the title is always
     * included here, along with the file type.
     */
    public static void startSpecialActivity(FragmentActivity context, Rows row, String from) {
        Intent intent = new Intent(context, SpecialPlayerNewActivity.class);
        intent.putExtra("FROM", from);
        intent.putExtra("ID", row.getId());
        if(null !=row) {
            intent.putExtra("title", row.getTitle());
            intent.putExtra("tabId", from);
            intent.putExtra("createUserName",row.getCreateUser());
            intent.putExtra("userIcon",row.getCreateUserPhoto());
            intent.putExtra("createDate",row.getCreateDate());
            intent.putExtra("isFoll",row.getFollowNumber());
            intent.putExtra("url",row.getTitleFilePath());
            intent.putExtra("filetype",row.getFileType());
            intent.putExtra("imageUrl",row.getTitleFilePath());
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到 详情页
     */
    public static void startDetailActivity(FragmentActivity context, Rows row,boolean isScroll){
        // Type 26 opens the player and every other type opens the news detail, both with only ID.
        // scroll is added only when isScroll is true, so a false call leaves the key absent
        // instead of storing false.
        if(row.getItemType() == 26){
            Intent intent = new Intent(context,NewsPlayerActivity.class);
            intent.putExtra("ID",row.getId());
            if(isScroll) {
                intent.putExtra("scroll",true);
            }
            context.startActivity(intent);
        }else {
            Intent intent = new Intent(context,NewDetailActivity.class);
            intent.putExtra("ID",row.getId());
            if(isScroll) {
                intent.putExtra("scroll",true);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到搜索页面
     * @param content 搜索内容
     */
    public static void startSearchActivity(Context context,String content){
        // content is the initial search text; getServiceNameIntent passes an empty string for its
        // search-page entry.
        Intent intent = new Intent(context,SearchActivity.class);
        intent.putExtra("content",content);
        context.startActivity(intent);
    }

    /**
     * 图文发布界面
     */
    public static void startPublisTuwenActivity(Context context){
        // Opens the publishing screen with no task attached; the overload below adds taskId.
        Intent intent = new Intent(context,PublishTuwenActivity.class);
        context.startActivity(intent);
    }

    /**
     * 图文发布界面
     */
    public static void startTaskPublisTuwenActivity(Context context,String taskId){
        // Same publishing screen as startPublisTuwenActivity, tagged with taskId.
        Intent intent = new Intent(context,PublishTuwenActivity.class);
        intent.putExtra("taskId",taskId);
        context.startActivity(intent);
    }

    /**
     * 视频发布界面
     */
    public static void startTaskPulbishVideoActivity(Context context,String from,String url,String taskId){
        // The from extra is the literal shortvideo. url goes under path, with taskId alongside.
        // startTaskPulbishVideoActivity2 builds the identical Intent.
        Intent intent = new Intent(context,PublishVideoActivity2.class);
        intent.putExtra("from", "shortvideo");
        intent.putExtra("path", url);
        intent.putExtra("taskId",taskId);
        context.startActivity(intent);
    }

    /**
     * 视频发布界面
     */
    public static void startTaskPulbishVideoActivity2(Context context,String from,String url,String taskId){
        Intent intent = new Intent(context,PublishVideoActivity2.class);
        intent.putExtra("from", "shortvideo");
        intent.putExtra("path", url);
        intent.putExtra("taskId",taskId);
        context.startActivity(intent);
    }

    /**
     * 视频录制界面
     */
    public static void startPulbishVideoActivity(Context context){
        // Opens PublishVideoActivity with no extras, while the other video launchers here target
        // PublishVideoActivity2.
        Intent intent = new Intent(context,PublishVideoActivity.class);
        context.startActivity(intent);
    }

    /**
     * 视频录制界面
     */
    public static void startPulbishVideoActivity2(Context context,String from,String url){
        // Like the task variant but without taskId: the from extra is the literal shortvideo and
        // url goes under path.
        Intent intent = new Intent(context,PublishVideoActivity2.class);
        intent.putExtra("from","shortvideo");
        intent.putExtra("path", url);
        context.startActivity(intent);
    }

    /**
     * 视频录制界面
     */
    public static void releaseVideo(Context context,String from,String url,String id){
        // Unlike the shortvideo launchers, passes the caller's from unchanged and ties the video
        // to a parent content through parentContentId.
        Intent intent = new Intent(context,PublishVideoActivity2.class);
        intent.putExtra("from",from);
        intent.putExtra("path", url);
        intent.putExtra("parentContentId",id);
        context.startActivity(intent);
    }

    /**
     * 发布问答界面
     */
    public static void startPulbishAskActivity(Context context){
        // getServiceNameIntent opens this screen for its image-and-text entry.
        Intent intent = new Intent(context,PublishAskActivity.class);
        context.startActivity(intent);
    }
    /**
     * 发布活动界面
     */
    public static void startPulbishActyActivity(Context context){
        // Opens PublishActyActivity with no extras.
        Intent intent = new Intent(context,PublishActyActivity.class);
        context.startActivity(intent);
    }
    /**
     * 发布爆料界面
     */
    public static void startPulbishBaoLiaoActivity(Context context,String name){
        // name is shown as sent; getServiceNameIntent passes either the report label or the
        // inquiry label from its two publish entries.
        Intent intent = new Intent(context,PublishBaoLiaoActivity.class);
        intent.putExtra("name",name);
        context.startActivity(intent);
    }
    /**
     * 跳转到 详情页
     */
    public static void startDetailActivityFromDetail(Context context, Rows row, String from){
        // A narrower version of the Rows dispatch. For types 0 and 1, a from other than empty, 1,
        // 2 or 3 starts nothing; for example, from=5 with type 0 returns without a screen. Types
        // outside the listed cases start nothing, including the advertising, vote and live types
        // that startDetailActivity handles. Only type 2 sends COLUMNID.
        switch (row.getItemType()){
            case 0:
                if (TextUtils.isEmpty(from)||"1".equalsIgnoreCase(from)||"2".equalsIgnoreCase(from)){
                    Intent intent = new Intent(context, NewDetailActivity.class);
                    intent.putExtra("FROM", from);
                    intent.putExtra("ID", row.getId());
                    context.startActivity(intent);
                } else if ("3".equalsIgnoreCase(from)){
                    Intent intent = new Intent(context, ActyDetailActivity.class);
                    intent.putExtra("FROM", from);
                    intent.putExtra("ID", row.getId());
                    context.startActivity(intent);
                }
                break;
            case 1:
                if (TextUtils.isEmpty(from)||"1".equalsIgnoreCase(from)||"2".equalsIgnoreCase(from)){
                    Intent intent = new Intent(context, NewDetailActivity.class);
                    intent.putExtra("FROM", from);
                    intent.putExtra("ID", row.getId());
                    context.startActivity(intent);
                } else if ("3".equalsIgnoreCase(from)){
                    Intent intent = new Intent(context, ActyDetailActivity.class);
                    intent.putExtra("FROM", from);
                    intent.putExtra("ID", row.getId());
                    context.startActivity(intent);
                }
                break;
            case 2:
                // Declared at switch scope, so cases 3, 4, 8 and 10 can assign intent without
                // declaring it again.
                Intent intent = new Intent(context, NewDetailActivity.class);
                intent.putExtra("FROM", from);
                intent.putExtra("ID", row.getId());
                intent.putExtra("COLUMNID", row.getColumnId());
                context.startActivity(intent);
                break;
            // Type 3 opens the player with FROM and ID only, without the author or title extras
            // the main dispatch sends.
            case 3://视频
                intent = new Intent(context, NewsPlayerActivity.class);
                intent.putExtra("FROM", from);
                intent.putExtra("ID", row.getId());
                context.startActivity(intent);
                break;
            case 4:
                intent = new Intent(context, NewDetailActivity.class);
                intent.putExtra("FROM", from);
                intent.putExtra("ID", row.getId());
                context.startActivity(intent);
                break;
            case 5:
            case 6:
                break;
            case 7:
                break;
            case 8://直播
                intent = new Intent(context,LiveActivity.class);
                intent.putExtra("FROM", from);
                intent.putExtra("ID", row.getId());
                context.startActivity(intent);
                break;
            case 9:
                break;
            case 10://网页连接
                intent = new Intent(context, SimpleWebActivity.class);
                intent.putExtra("title",row.getTitle());
                intent.putExtra("url",row.getUrl());
                context.startActivity(intent);
                break;
            default:
        }
    }

    public static void startPulbishShortVideoActivity(Context context) {
        // Starts CameraActivity with no extras.
        Intent intent = new Intent(context, CameraActivity.class);
        context.startActivity(intent);
    }

    public static void startRealNameActivity(Context context) {
        // Reached from getServiceNameIntent's real-name entry once the user is logged in.
        Intent intent = new Intent(context, RealNameActivity.class);
        context.startActivity(intent);
    }


    public static void startCountryHomeActivity(Context context,String userId) {
        // Only the userId is sent; the add-item screens below take the same key.
        Intent intent = new Intent(context, CountryHomeActivity.class);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }

    /**
     * Logs the user id at info level under the tag userId before launching. The overload below
     * adds a follow string.
     */
    public static void startAuthorActivity(Context context, String userId, String userName) {
        Intent intent = new Intent(context, AuthorHomeActivity.class);
        intent.putExtra("userId", userId);
        Log.i("userId","userId = "+userId);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    public static void startAuthorActivity(Context context, String userId, String userName,String follow) {
        // Same as the two-argument version, plus follow under its own key.
        Intent intent = new Intent(context, AuthorHomeActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        Log.i("userId","userId = "+userId);
        intent.putExtra("follow",follow);
        context.startActivity(intent);
    }

    public static void startRecommendFollowActivity(Context context) {
        // Opens RecommendFollowActivity with no extras.
        Intent intent = new Intent(context, RecommendFollowActivity.class);
        context.startActivity(intent);
    }

    /**
     * The add screens here each receive the owner's userId; the activity variant also sends a type
     * string.
     */
    public static void startAddGoodActivity(Context context,String userId) {
        Intent intent = new Intent(context, AddGoodActivity.class);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }

    public static void startAddCountryActActivity(Context context,String userId,String type) {
        Intent intent = new Intent(context, AddCountryActActivity.class);
        intent.putExtra("userId",userId);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    public static void startAddProductActivity(Context context,String userId) {
        Intent intent = new Intent(context, AddProductActivity.class);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }

    public static void startAddCunZhiActivity(Context context,String userId) {
        Intent intent = new Intent(context, AddCunZhiActivity.class);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }

    /**
     * The id goes under ID here but under newId in startBaoMingActivity, so each screen's key must
     * be kept as written.
     */
    public static void startCountryActDetailActivity(Context context,String newId) {
        Intent intent = new Intent(context, CountryActDetailActivity.class);
        intent.putExtra("ID",newId);
        context.startActivity(intent);
    }

    public static void startBaoMingActivity(Context context,String newId) {
        Intent intent = new Intent(context, BaoMingActivity.class);
        intent.putExtra("newId",newId);
        context.startActivity(intent);
    }

    public static void startCountryNewDetailActivity(Context context,String newId,String type) {
        // The detail id goes under ID and the caller's type string under newType.
        Intent intent = new Intent(context, CountryNewDetailActivity.class);
        intent.putExtra("ID",newId);
        intent.putExtra("newType",type);
        context.startActivity(intent);
    }

    /**
     * Column id, parent content id and special name are each sent under their own key.
     */
    public static void startSpecialHomeActivity(Context context,String columnId,String parentContentId,String specialName) {
        Intent intent = new Intent(context, SpecialHomeActivity.class);
        intent.putExtra("columnId",columnId);
        intent.putExtra("parentContentId",parentContentId);
        intent.putExtra("specialName",specialName);
        context.startActivity(intent);
    }

    public static void startVideoActivity(Context context,String newId) {
        // Opens VideoActivity with the id under ID.
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("ID",newId);
        context.startActivity(intent);
    }

    /**
     * videoType is sent as an int, and columnId and title as strings.
     */
    public static void startRecommendVideoActivity(Context context,String columnId,int videoType,String title) {
        Intent intent = new Intent(context, RecommendVideoActivity.class);
        intent.putExtra("columnId",columnId);
        intent.putExtra("videoType",videoType);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    public static void startQuestionDetailActivity(Context context,String newId) {
        // Opens the question detail by Intent with ID. The vote range in startDetailActivity uses
        // QuestionDetailActivity.getInstance instead.
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("ID",newId);
        context.startActivity(intent);
    }

    public static void startVideoLiveActivity(Context context,String newId) {
        // Opens VideoLiveActivity with only ID; the full-screen variant below also sends liveType
        // as an int.
        Intent intent = new Intent(context, VideoLiveActivity.class);
        intent.putExtra("ID",newId);
        context.startActivity(intent);
    }

    public static void startFullVideoLiveActivity(Context context,String newId,int liveType) {
        Intent intent = new Intent(context, VideoLiveFullActivity.class);
        intent.putExtra("ID",newId);
        intent.putExtra("liveType",liveType);
        context.startActivity(intent);
    }

    public static void startTopActivity(Context context) {
        // Opens TopActivity with no extras.
        Intent intent = new Intent(context, TopActivity.class);
        context.startActivity(intent);
    }

    public static void startMyBaoliaoActivity(Context context) {
        // Opens MyBaoliaoActivity with no extras.
        Intent intent = new Intent(context, MyBaoliaoActivity.class);
        context.startActivity(intent);
    }

    /**
     * modality is an int extra. startScrollingPicLiveActivity sends the same four extras plus the
     * two IM room ids and liveType.
     */
    public static void startPicLiveActivity(Context context,String newId,String title,String url,int modality) {
        Intent intent = new Intent(context, PicLiveActivity.class);
        intent.putExtra("ID",newId);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        intent.putExtra("modality",modality);
        context.startActivity(intent);
    }

    /**
     * startDetailActivity calls this for rows with live type 0, 1 or 2. The two IM room ids are
     * sent as strings and liveType as an int.
     */
    public static void startScrollingPicLiveActivity(Context context,String newId,String title,String url,int modality,String imRoomId,String articleImRoomId,int liveType) {
        Intent intent = new Intent(context, ScrollingPicLiveActivity.class);
        intent.putExtra("ID",newId);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        intent.putExtra("modality",modality);
        intent.putExtra("imRoomId",imRoomId);
        intent.putExtra("articleImRoomId",articleImRoomId);
        intent.putExtra("liveType",liveType);
        context.startActivity(intent);
    }

    /**
     * The urls go as a String[] extra under imageUrls, so the receiver reads them with
     * getStringArrayExtra. The current image url is sent separately.
     */
    public static void startPhotoBrowserActivity(Context context,String[] urls,String curImageUrl) {
        Intent intent = new Intent(context, PhotoBrowserActivity.class);
        intent.putExtra("imageUrls",urls);
        intent.putExtra("curImageUrl",curImageUrl);
        context.startActivity(intent);
    }

    /**
     * tabId travels under FROM, the same key the Rows dispatch uses for its from argument.
     */
    public static void startNewDetailActivity(Context context,String tabId,String newId) {
        Intent intent1 = new Intent(context, NewDetailActivity.class);
        intent1.putExtra("FROM", tabId);
        intent1.putExtra("ID", newId);
        context.startActivity(intent1);
    }

    /**
     * fileType 3 opens the player with ID only; null or any other value opens the news detail with
     * FROM and ID. The null test comes first, so equals is never called on null.
     */
    public static void startDetailActivity(Context context,String fileType,String tabId,String newId) {
        Intent intent1;
        if (null!=fileType&&fileType.equals("3")){
            intent1 = new Intent(context, NewsPlayerActivity.class);
            intent1.putExtra("ID", newId);
        }else {
            intent1 = new Intent(context, NewDetailActivity.class);
            intent1.putExtra("FROM", tabId);
            intent1.putExtra("ID", newId);
        }
        context.startActivity(intent1);
    }

    public static void startWoMenActivity(Context context) {
        // Opens WoMenActivity with no extras.
        Intent intent1 = new Intent(context, WoMenActivity.class);
        context.startActivity(intent1);
    }

    public static void startInviteDetailActivity(Context context) {
        // Opens PromotionListActivity. getServiceNameIntent reaches it for the promotion ranking
        // entry after its login check.
        Intent intent1 = new Intent(context, PromotionListActivity.class);
        context.startActivity(intent1);
    }

    /**
     * Opens a one-to-one chat, logging in to JMessage first when getMyInfo() returns null. The
     * login uses the business user id with hyphens removed as both user name and password; for
     * example, an id a-b-c logs in as abc. On that path the callback runs later, so this method
     * returns before the chat opens.
     */
    public static void startMsgChatActivity(Context context,String friendId,String friendName,String friendPhoto,String yidahaoId) {
        UserInfo myInfo = JMessageClient.getMyInfo();
        if (myInfo == null){
            JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String LoginDesc) {
                    // Response code 0 means the login succeeded and the chat opens; any other code
                    // shows the failure toast and no screen starts.
                    if (responseCode == 0) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("conv_title", friendName);
                        intent.putExtra("targetId", friendId);
                        intent.putExtra("targetAppKey", App.mTargetAppKey);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an
                        // Activity, such as an Application context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        ToastUtil.show("用户im系统登录失败");
                    }
                }
            });
        }else {
            // Already logged in, so the chat opens at once with the same extras and flag as the
            // callback path.
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("conv_title", friendName);
            intent.putExtra("targetId", friendId);
            intent.putExtra("targetAppKey", App.mTargetAppKey);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startSimpleWebActivity(Context context,String title,String url) {
        // The plain web screen with only title and url, without the type, contentId or referer
        // keys that startWebActivity adds.
        Intent intent1 = new Intent(context, SimpleWebActivity.class);
        intent1.putExtra("title",title);
        intent1.putExtra("url",url);
        context.startActivity(intent1);
    }

    public static void startADLanuchDetailActivity(Context context,String url) {
        // The launch ad detail receives only url.
        Intent intent1 = new Intent(context, ADLanuchDetailActivity.class);
        intent1.putExtra("url",url);
        context.startActivity(intent1);
    }


    /**
     * 根据服务名称跳转到对应界面
     * @return 是否匹配到对应界面
     */
    public static boolean getServiceNameIntent(Context context,String name,String smallId,String title,String columId) {
        // Starts false and is set true by every matching branch, including branches that only show
        // the login toast or start nothing. A true result therefore means the name was recognised,
        // not that a screen opened.
        boolean isfind = false;
        // Names that are empty or contain http skip all matching and return false.
        if (!StringUtils.isEmpty(name)&&!name.contains("http")) {
            // Matching uses contains and stops at the first hit, so the order of the checks
            // decides the result. For example, a name like 收藏历史 matches 收藏 first and opens the
            // collection list with type 0, never the history list; 我的关注 likewise lands on the 关注
            // rule.
            if (name.contains("热门爆料")) {
                // Several targets here start through their own static getInstance helpers instead
                // of an Intent built in this class.
                HotKnockActivity.getInstance(context);
                isfind = true;
            } else if (name.contains("排行榜")) {
                KnockRankActivity.getInstance(context);
                isfind = true;
            } else if (name.contains("我的爆料")) {
                KnockActivity.getInstance(context, "我的爆料");
                isfind = true;
            } else if (name.contains("我的问政")) {
                KnockActivity.getInstance(context, "我的问政");
                isfind = true;
            } else if(name.contains("爆料须知")){
                UiNavigateUtil.starBaoliaoXuZhiActivity(context);
                isfind = true;
            }else if (name.contains("收藏")){
                // The login-gated entries follow one pattern: when logged out, the toast is shown
                // and true is still returned; when logged in, the screen opens.
                if (!LoginKeyUtil.isLogin()){
                    ToastUtil.show("亲，请先登录哟~");
                    isfind = true;
                }else {
                    UiNavigateUtil.startCollectionActivity(context,0);
                    isfind = true;
                }
            }else if (name.contains("历史")){
                if (!LoginKeyUtil.isLogin()){
                    ToastUtil.show("亲，请先登录哟~");
                    isfind = true;
                }else {
                    UiNavigateUtil.startCollectionActivity(context,1);
                    isfind = true;
                }
            }else if (name.contains("关注")){
                if (!LoginKeyUtil.isLogin()){
                    ToastUtil.show("亲，请先登录哟~");
                    isfind = true;
                }else {
                    // Follow and fans share FollowAndFansActivity. type is 0 here and 1 in the
                    // fans entry, and both labels and the current business user id are always
                    // sent.
                    Intent intent = new Intent(context, FollowAndFansActivity.class);
                    intent.putExtra("follow","我的关注");
                    intent.putExtra("fans","我的粉丝");
                    intent.putExtra("type",0);
                    intent.putExtra("userId",LoginKeyUtil.getBizUserId());
                    context.startActivity(intent);
                    isfind = true;
                }
            }else if (name.contains("粉丝")){
                if (!LoginKeyUtil.isLogin()){
                    ToastUtil.show("亲，请先登录哟~");
                    isfind = true;
                }else {
                    Intent intent = new Intent(context, FollowAndFansActivity.class);
                    intent.putExtra("follow","我的关注");
                    intent.putExtra("fans","我的粉丝");
                    intent.putExtra("type",1);
                    intent.putExtra("userId",LoginKeyUtil.getBizUserId());
                    context.startActivity(intent);
                    isfind = true;
                }
            }else if (name.contains("作者详情")){
                if (!LoginKeyUtil.isLogin()){
                    ToastUtil.show("亲，请先登录哟~");
                    isfind = true;
                }else {
                    // Opens the author page with the logged-in user's own id and name.
                    UiNavigateUtil.startAuthorActivity(context,LoginKeyUtil.getUserID(),LoginKeyUtil.getUserName());
                    isfind = true;
                }
            }else if (name.contains("我的二维码")||name.contains("二维码")){
                // Either name form opens ZxingActivity without a login check.
                Intent intent = new Intent(context,ZxingActivity.class);
                context.startActivity(intent);
                isfind = true;
            }else if (name.contains("我的任务")){
                if (!LoginKeyUtil.isLogin()){
                    ToastUtil.show("亲，请先登录哟~");
                    isfind = true;
                }else {
                    Intent intent = new Intent(context, MineTaskActivity.class);
                    context.startActivity(intent);
                    isfind = true;
                }
            }else if (name.contains("我的私信")){
                if (!LoginKeyUtil.isLogin()){
                    ToastUtil.show("亲，请先登录哟~");
                    isfind = true;
                }else {
                    UiNavigateUtil.startDirectMsgActivity(context);
                    isfind = true;
                }
            }else if (name.contains("我的投票")){
                if (!LoginKeyUtil.isLogin()){
                    ToastUtil.show("亲，请先登录哟~");
                    isfind = true;
                }else {
                    Intent intent = new Intent(context, VoteActivity.class);
                    context.startActivity(intent);
                    isfind = true;
                }
            }else if (name.contains("实名认证")){
                if (!LoginKeyUtil.isLogin()){
                    ToastUtil.show("亲，请先登录哟~");
                    isfind = true;
                }else {
                    UiNavigateUtil.startRealNameActivity(context);
                    isfind = true;
                }
            }else if (name.contains("消息通知")){
                if (!LoginKeyUtil.isLogin()){
                    ToastUtil.show("亲，请先登录哟~");
                    isfind = true;
                }else {
                    UiNavigateUtil.startMessageListActivity(context);
                    isfind = true;
                }
            }else if (name.contains("在线客服")){
                UiNavigateUtil.startFeedbackActivity(context);
                isfind = true;
            }else if (name.contains("推广榜单")){
                if (!LoginKeyUtil.isLogin()){
                    ToastUtil.show("亲，请先登录哟~");
                    isfind = true;
                }else {
                    UiNavigateUtil.startInviteDetailActivity(context);
                    isfind = true;
                }
            }else if (name.contains("主题设置")){
                // context must be an Activity here, because the theme screen is started for a
                // result; any other context throws ClassCastException.
                UiNavigateUtil.startThemeSettingActivity((Activity) context);
                isfind = true;
            }else if (name.contains("APP推广")) {
                UiNavigateUtil.startSpreadActivity(context);
                isfind = true;
            }else if (name.contains("邀请码")){
                UiNavigateUtil.startInviteCodeActivity(context);
                isfind = true;
            }else if (name.contains("系统设置")){
                // Settings open with flag false and an empty download uri.
                UiNavigateUtil.startSettingActivity(context,false,"");
                isfind = true;
            }else if (name.contains("关于我们")){
                // The about-us entry opens IntroduceActivity, not AboutActivity.
                Intent intent = new Intent(context,IntroduceActivity.class);
                context.startActivity(intent);
                isfind = true;
            }else if(name.contains("语音设置")){
                // This entry, like the 扫一扫, 新闻详情, 拍小视频 and 创建投票 entries, returns true without
                // starting anything.
                isfind = true;
            }else if(name.contains("便民黄页")){
                UiNavigateUtil.startTelListActivity(context);
                isfind = true;
            }else if(name.contains("扫一扫")){
                isfind = true;
            }else if(name.contains("搜索页")){
                UiNavigateUtil.startSearchActivity(context,"");
                isfind = true;
            }else if(name.contains("登录页")){
                UiNavigateUtil.startUserCenterActivity(context);
                isfind = true;
            }else if(name.contains("新闻详情")){
                isfind = true;
            }else if(name.contains("个人信息")){
                UiNavigateUtil.startUserCenterActivity(context);
                isfind = true;
            }else if(name.contains("发图文")){
                // This entry opens PublishAskActivity through startPulbishAskActivity.
                UiNavigateUtil.startPulbishAskActivity(context);
                isfind = true;
            }else if(name.contains("发视频")){
                // Opens the Matisse picker for a single video, with context cast to Activity. The
                // selection comes back through that Activity's onActivityResult with request code
                // 125.
                Matisse.from((Activity) context)
                        .choose(MimeType.ofVideo())
                        .countable(true)
                        .showSingleMediaType(true)
                        .maxSelectable(1)
                        .addFilter(new GifSizeFilter(320, 320, 314572800))
                        .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new Glide4Engine())
                        .forResult(125);
                isfind = true;
            }else if(name.contains("拍小视频")){
                isfind = true;
            }else if(name.contains("我要爆料")){
                // The two publish entries pass their own label as name, so the publishing screen
                // receives which kind was chosen.
                UiNavigateUtil.startPulbishBaoLiaoActivity(context,"我要爆料");
                isfind = true;
            }else if(name.contains("我要问政")){
                UiNavigateUtil.startPulbishBaoLiaoActivity(context,"我要问政");
                isfind = true;
            }else if(name.contains("创建投票")){
                isfind = true;
            }else if(name.contains("推荐用户")){
                UiNavigateUtil.startRecommendFollowActivity(context);
                isfind = true;
            }else if(name.contains("在线帮助")){
                // smallId+"" turns the id into a string, so a null smallId arrives as the text
                // null.
                BaoLiaoListActivity.getInstance(context,smallId+"",name,"6d46137b-28b0-4e13-8fc4-c7777e141dae","");//固定栏目id
                isfind = true;
            }else if(name.contains("在线建议")){
                ServiceHelpActivity.getInstance(context, smallId+"",2);
                isfind = true;
            }else if(name.contains("群组")){
                if (!LoginKeyUtil.isLogin()){
                    ToastUtil.show("亲，请先登录哟~");
                    isfind = true;
                }else {
                    // Opens the group chat through its getInstance helper with smallId and title.
                    GroupChatActivity.getInstance(context,smallId,title);
                    isfind = true;
                }
            }else if(name.contains("群组列表")){
                if (!LoginKeyUtil.isLogin()){
                    ToastUtil.show("亲，请先登录哟~");
                    isfind = true;
                }else {
                    GroupChatActivity.getInstance(context,smallId,title);
                    isfind = true;
                }
            }else if(name.contains("我要帮助")){
                // 我要帮助 passes the int 1 to ServiceHelpActivity, while 我的帮助 and 在线建议 pass 2.
                ServiceHelpActivity.getInstance(context, smallId+"",1);
                isfind = true;
            }else if(name.contains("我的帮助")){
                ServiceHelpActivity.getInstance(context, smallId+"",2);
                isfind = true;
            }else if(name.contains("查询")){
                // The query and appointment entries check login; appointment starts with an empty
                // business type string.
                if (!LoginKeyUtil.isLogin()){
                    ToastUtil.show("亲，请先登录哟~");
                    isfind = true;
                }else {
                    UserInfoQueryActivity.getInstance(context);
                    isfind = true;
                }
            }else if(name.contains("预约")){
                if (!LoginKeyUtil.isLogin()){
                    ToastUtil.show("亲，请先登录哟~");
                    isfind = true;
                }else {
                    OrderBusinessTypeActivity.getInstance(context,"");
                    isfind = true;
                }
            }else if(name.contains("我的问答")){
                // The my-questions and answer entries open without a login check.
                MineQuestionActivity.getInstance(context);
                isfind = true;
            }else if(name.contains("答题")){
                AnswerActivity.getInstance(context);
                isfind = true;
            }else if(name.contains("提问")){
                // Unlike the other gated entries, a logged-out user asking a question is sent to
                // the user centre instead of only seeing the toast.
                if (!LoginKeyUtil.isLogin()){
                    UiNavigateUtil.startUserCenterActivity(context);
                    isfind = true;
                }else {
                    CreateQuestionActivity.getInstance(context);
                    isfind = true;
                }
            }else if(name.contains("城市切换")){
                UiNavigateUtil.startCityChangeActivity(context);
                isfind = true;
            }else if(name.contains("求帮助")||title.contains("求帮助")){
                SeekHelpActivity.getInstance(context, smallId+"", title);
                isfind = true;
            }else if(name.contains("栏目最新")||title.contains("栏目最新")) {
                // The last argument is 1 for 栏目最新 and 0 for 栏目最热; both pass columId and title.
                HotColumnActivity.getInstance(context,columId,title,"1");
                isfind = true;
            } else if(name.contains("栏目最热")||title.contains("栏目最热")) {
                HotColumnActivity.getInstance(context,columId,title,"0");
                isfind = true;
            }else if(name.contains("热榜")||title.contains("热榜")){
                // The hot list receives the column id and the raw name. A name that matches none
                // of the rules leaves isfind false.
                Intent intent1 = new Intent(context, HotListActivity.class);
                intent1.putExtra("columnId",columId);
                intent1.putExtra("name",name);
                context.startActivity(intent1);
                isfind = true;
            }
        }
        // Returns false when name was empty, contained http, or matched no rule.
        return isfind;
    }
}
