/*
 * Holds the server endpoint strings the app calls, plus four lookups that turn a cached locality
 * value into display text or a share path. Most endpoints are a root constant joined to a path.
 * When both parts are literals and the field is static final, the result is a compile-time
 * constant that the compiler copies into every class that uses it, so changing a value means
 * recompiling those callers. Non-final statics, and finals built from them, are computed once when
 * the class initializes, in textual order. The methods read CacheManager under the keys
 * "localityCenterId" or "city1" and pass the value through equals chains, returning a default when
 * no branch matches.
 */
package com.ellalin.http;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.VersionUtil;
import com.galmera.dailynews.App;
import com.galmera.dailynews.util.StringUtils;

/**
 * All members are static and no field is tied to an instance, so creating an instance gives
 * nothing beyond the static values.
 */
public class HttpUrl {
	/**
	 * Root for most endpoints below. Endpoints written as full literals, such as the
	 * knowledge-base group, URL_TOKEN and the points endpoints, do not derive from it and stay put
	 * when it changes.
	 */
	public static final String ROOT_URL = "http://main.example:8360";
	public static final String ROOT_URL_BAOLIAO = "http://main.example:8075";
	public static final String ROOT_MEIZI_UPLOAD = "http://main.example:8064";
	public static final String ROOT_VOTE = "http://media.example";
	public static final String ROOT_URL_LOG = "http://main.example:9100";


	/**
	 * These knowledge-base endpoints are complete literals rather than root plus path, so none of
	 * the root constants above affect them.
	 */
	public static final String HUMAN_CHAT = "http://10.143.132.247:8091/customer_interface/knowledgeBase/chat";
	public static final String SEARCH_QUESTION = "http://10.143.132.247:8091/customer_interface/knowledgeBase/searchFullText";
	public static final String HINT_COUNT_ADD = "http://10.143.132.247:8091/customer_interface/knowledgeBase/addHitCount";
	public static final String SEARCH_COUNT_ADD = "http://10.143.132.247:8091/customer_interface/knowledgeBase/addSearchCount";
	public static final String CHAT_LOG_NEW = "http://10.143.132.247:8091/customer_interface/knowledgeBase/getNewChatLog";
	public static final String COMMENT_QUESTION = "http://10.143.132.247:8091/customer_interface/knowledgeBase/findListByFAQ";
	/**
	 * Ends with an empty userName query value, so the caller appends the name directly. Nothing in
	 * this class encodes that value.
	 */
	public static final String CHAT_URL = ROOT_URL + "/a/command/chat?userName=";



	public static final String ROOT_SHARE_URL = "http://share.example/fushun/hotnews";
	/**
	 * These share fields are String.format templates. Each needs one argument per %s: SHARE_URL
	 * takes 2, SHARE_URL_Author 1, SHARE_URL_QA 2, SHARE_LIVING_URL 3 and SHARE_URL_Images 3. Too
	 * few arguments throws MissingFormatArgumentException, and extra ones are ignored.
	 */
	public static final String SHARE_URL = ROOT_SHARE_URL + "/code/details.html?id=%s&userId=%s";
	public static final String SHARE_URL_Author = ROOT_SHARE_URL + "/code/shareBusinessCard.html?id=%s";
	public static final String SHARE_URL_QA = ROOT_SHARE_URL + "/code/QA.html?id=%s&answerId=%s";
	public static final String SHARE_LIVING_URL = ROOT_SHARE_URL + "/code/shareVideo.html?id=%s&userId=%s&modality=%s";
public static final String SHARE_URL_Images = ROOT_SHARE_URL + "/code/index.html?clumnId=%s&contentId=%s&isShare=%s";
	/**
	 * Also a three-argument format template, but it is built on ROOT_URL, not ROOT_SHARE_URL, so
	 * it follows the main root.
	 */
	public static final String SHARE = ROOT_URL + "/a/hFiveInfo/toNewsdetailJsp?id=%s&index=%s&share=%s";
	public static final String URL_RMH_EVENT = "http://media.example/api/event/app";

	/**
	 * Separate root for the statistics endpoints. Changing ROOT_URL does not move them.
	 */
	public static final String STATICS_ROOT_URL = "http://203.0.113.10:8071";
	public static final String STATISTICS_APP_START_ = STATICS_ROOT_URL + "/a/AppStatics/start";
	/**
	 * Same path as use_service further down but on STATICS_ROOT_URL, so the two constants point at
	 * different hosts despite the shared path.
	 */
	public static final String STATISTICS_APP_ADDSERVICECOUNT = STATICS_ROOT_URL + "/a/life/addServiceCount";
	public static final String TestCode = "1";
	/**
	 * Holds the same string as modifyTaskStatWorking further down. The two are separate constants,
	 * so editing one does not update the other.
	 */
	public static final String YinsiUrl = ROOT_URL + "/task/modifyTaskStatWorking";
	public static final String checkVersion = ROOT_URL + "/a/versionApi/checkVersion";
	public static final String addErrorLog = ROOT_URL_LOG + "/message-platform/api/appHeadlineLog/addErrorLog";
	public static final String URL_FIND_MY_MENU = ROOT_URL+"/a/appMenuManage/findMenuType";

	/**
	 * Ends in a slash, so appending an id yields the final path segment. live_get_detail,
	 * live_get_comment and the country *_Detail / *Detail endpoints follow the same pattern.
	 */
	public static final String URL_TV_GET_COMMENT = ROOT_URL + "/a/appLive/tvCommentcomments/";
	public static final String URL_TV_COMMENT = ROOT_URL + "/a/appLive/save/TVcomment";

	public static final String URL_TOKEN = "http://10.143.132.247:8080/test-auth-web/test/getUser";
	public static final String URL_HOME_SERVICE_SMALL = ROOT_URL + "/a/contentApi/findShowInHomePage";
	public static final String URL_GET_SERVICE_smallProgram = ROOT_URL + "/a/appMenuFunction/getSmallMenuByColumnId";
	public static final String URL_SERVICE_MENU = ROOT_URL + "/a/life/getServiceType";
	public static final String URL_SERVICE_TYPE = ROOT_URL + "/a/life/getServiceListByType1";
	public static final String URL_SERVICE_LIST = ROOT_URL + "/a/life/getServiceList";
	public static final String URL_QUESTION_BANNER = ROOT_URL + "/a/contentApi/getBanner";
	public static final String URL_DETAILS_SERVICE_SMALL = ROOT_URL + "/a/contentApi/getRecommendSmalls";

	public static final String CenterId = "1";
	public static final String VER = "2";
	public static final String hot_service = ROOT_URL + "/a/life/getTopService";
	public static final String use_service = ROOT_URL + "/a/life/addServiceCount";
	/**
	 * Non-final and public, so any code can reassign it. getCoinString never reads this field; its
	 * default is a separate literal with the same text, so assigning COIN does not change what
	 * getCoinString returns.
	 */
	public static String COIN = "\u679c\u5e01";
	/**
	 * These two are non-final statics with full literals. They can be reassigned at runtime,
	 * readers see the latest assignment, and no other constant is derived from them.
	 */
	public static String ADDRESS_URL = "http://ads.example/a/appInterfaceInfo/getAppInterfaceInfoList";
	public static String URL_CITY_CHANGE = "http://ads.example/a/appInterfaceInfo/getCities";

	public static final String URL_GETISREALNAME = ROOT_URL + "/a/appUserReal/findList";;
	public static final String URL_GET_REALNAME = ROOT_URL + "/a/appUserReal/verifyRealName";
	public static final String URL_REALNAME = ROOT_URL + "/a/appUserReal/add";

	public static final String URL_Count_UserOper = ROOT_URL + "/a/contentApi/updateBehaviorCount";


	public static final String URL_GET_LIVING_URL_S = ROOT_URL + "/a/live/url";
	public static final String URL_GET_LIVING_URL = ROOT_URL + "/a/programme/findList";

	public static final String URL_GET_LIVING_PROGRAM = ROOT_URL + "/a/programme/selectListComuln";

	public static final String URL_PERSNOL_LIST = ROOT_URL + "/a/contentApi/findListCreateByMe";
	public static final String URL_DNS_IP = ROOT_URL + "/a/appDns/findList";
	public static final String URL_NEW_LIST = ROOT_URL + "/a/contentApi/findNewList";
	public static final String URL_HOME_NEW_LIST = ROOT_URL + "/a/contentApi/newFindList";
	public static final String URL_RECOMMED_ANSWER_PEOPLE = ROOT_URL + "/a/contentApi/findUserToAnwser";
	public static final String URL_SEARCH_ANSWER_PEOPLE = ROOT_URL + "/a/contentApi/searchUserToAnswer";

	public static final String URL_SERVICE_HELP = ROOT_URL + "/a/appHelpSuggest/save";
	public static final String URL_HELP_HISTORY = ROOT_URL + "/a/appHelpSuggest/findListByUserId";

	public static final String URL_HISTORY = ROOT_URL + "/a/contentApi/history/content";

	public static final String URL_ACTIVITY_HTML = ROOT_URL + "/a/sendMsg/getLastAvailableActivityHtml";

	/**
	 * The four upload endpoints share ROOT_MEIZI_UPLOAD, so moving uploads to another host only
	 * needs that root changed.
	 */
	public static final String URL_UPLOAD_IMAGES = ROOT_MEIZI_UPLOAD +"/a/material/pic/save";
	
	public static final String URL_UPLOAD_AUDIO = ROOT_MEIZI_UPLOAD +"/a/material/audio/upload";
	
	public static final String URL_UPLOAD_FILES = ROOT_MEIZI_UPLOAD +"/a/material/fileUpload";

	public static final String URL_UPLOAD_VIDEO = ROOT_MEIZI_UPLOAD +"/a/material/video/upload";
	

	public static final String URL_SEARCH = ROOT_URL + "/a/contentApi/searchHighlight";
	/**
	 * This endpoint and the other KoApp / koRecord / KoAds endpoints are built on
	 * ROOT_URL_BAOLIAO, not ROOT_URL.
	 */
	public static final String URL_BLCOUNT = ROOT_URL_BAOLIAO + "/prize/a/KoApp/selectKoAdsStatisticsApp";
	public static final String URL_CODE_LOAD = ROOT_URL + "/a/guide/pageUrl";
	public static final String URL_CODE_SUBMIT = ROOT_URL + "/a/appShareLog/save/shareCode";
	@Deprecated
	public static final String URL_HOME_LIST = ROOT_URL + "/a/contentApi/findList";
	public static final String URL_HOME_HOT_LIST = ROOT_URL + "/a/contentApi/findHotList";
	public static final String URL_RECOMMEND = ROOT_URL + "/a/contentApi/findRecommend";
	
	/**
	 * Contains a literal {id} template segment. The string itself does no substitution, so whoever
	 * builds the request must replace it.
	 */
	public static final String URL_NEW_DETAIL = ROOT_URL + "/a/contentApi/getBy/{id}";
	public static final String URL_SET_DISLIKE = ROOT_URL + "/a/contentApi/save/dislike";
	public static final String URL_NEW_VIDEO_INFO = ROOT_URL + "/a/live/get";
	public static final String URL_DELETE_PHOTO = ROOT_URL + "/a/chatGroupAlbum/deletePhoto";
	public static final String URL_FIND_PHOYO_LIST = ROOT_URL + "/a/chatGroupAlbum/findPhotoPageByDate";
	public static final String URL_NEW_PRAISE = ROOT_URL + "/a/contentApi/praise";
	public static final String URL_NEW_COMMNET_PRAISE = ROOT_URL + "/a/contentApi/zanComment";
	public static final String URL_LIVE_ZAN = ROOT_URL + "/a/live/addLiveAgreeOrDisagree";
	public static final String URL_SEND_COMMENT_LIVE = ROOT_URL + "/a/live/addLiveComment";
	public static final String URL_FIND_IMAGES_LIST = ROOT_URL + "/a/content/findImgsList";

	public static final String URL_HUODONG_LIST = ROOT_URL + "/a/activityApi/findList";
	public static final String URL_ZHIBO_LIST = ROOT_URL + "/a/live/findList";
	@Deprecated
	public static final String URL_ZHIBO_FLLOW_ADD_LIST = ROOT_URL + "/a/live/addLiveFlolow";
	@Deprecated
	public static final String URL_ZHIBO_FLLOW_DEL_LIST = ROOT_URL + "/a/live/deleteLiveFlolow";
	
	public static final String URL_VOTE = ROOT_VOTE + "/ydmedia/ydmedia/vote/findAppList";
	public static final String URL_VOTE_DELETE = ROOT_VOTE + "/ydmedia/ydmedia/vote/delete";
	public static final String URL_VOTE_STOP = ROOT_VOTE + "/ydmedia/ydmedia/vote/editVote";
	/**
	 * Ends with an empty userId query value for the caller to append. It sits under
	 * ROOT_SHARE_URL's page tree, not the vote root.
	 */
	public static final String URL_CREATE_VOTE = ROOT_SHARE_URL + "/activity/code/creatTemplate.html?userId=";
	public static final String URL_LIVE_COMMENT = ROOT_URL + "/a/live/findLiveCommentList";
	public static final String URL_LIVE_LIVE_ROOM = ROOT_URL + "/api/live/closeRoom";
	/**
	 * Same string as URL_LIVE_COMMENT just above, and the deprecated URL_LIVE_DETAIL_ADD_COMMENT
	 * below matches URL_SEND_COMMENT_LIVE. Each is an independent copy.
	 */
	public static final String URL_LIVE_DETAIL_COMMENT = ROOT_URL + "/a/live/findLiveCommentList";
	@Deprecated
	public static final String URL_LIVE_DETAIL_ADD_COMMENT = ROOT_URL + "/a/live/addLiveComment";
	public static final String URL_LIVE_CREATE_ROOM = ROOT_URL + "/api/live/createRoom";

	public static final String URL_LIVE_DETAIL = ROOT_URL + "/a/live/get";

	/**
	 * URL_PUBLISH_COMMON and URL_PUBLISH_STH hold identical strings. Only the names differ.
	 */
	public static final String URL_PUBLISH_COMMON = ROOT_URL + "/a/content/save";
	public static final String URL_PUBLISH_STH = ROOT_URL + "/a/content/save";
	public static final String URL_PUBLISH_ASK = ROOT_URL + "/a/contentApi/publish/publishAsk";
	public static final String URL_PUBLISH_VIDEO = ROOT_URL + "/a/contentApi/publish/publishVideo";
	public static final String URL_PUBLISH_TUWEN = ROOT_URL + "/a/contentApi/publish/publishTuwen";
	public static final String URL_PUBLISH_ACTY= ROOT_URL + "/a/contentApi/publish/publishActy";
	public static final String UPLOAD_GAOJIAN = ROOT_URL + "/mediaAssets/uploadArtical";
	public static final String URL_MINE_TASK = ROOT_URL + "/a/userApi/findUserEveryDayOpPoints";

	public static final String URL_PUBLISH_BAOLIAO = ROOT_URL_BAOLIAO + "/prize/a/KoApp/addKoAdsApp";
	/**
	 * Identical to URL_GETBLTYPE further down, both on ROOT_URL_BAOLIAO.
	 */
	public static final String getPublishBaoliaoColums = ROOT_URL_BAOLIAO + "/prize/a/KoApp/getType";

	public static final String URL_CREATE_QUESTION = ROOT_URL + "/a/contentApi/saveQuestion";
	public static final String URL_INVITE_ANSWER = ROOT_URL + "/a/contentApi/invite";
	public static final String URL_FIND_ANSWER = ROOT_URL + "/a/contentApi/findAnswerList";

	public static final String URL_TIME_LINE = ROOT_URL + "/a/userApi/upOnLineTime";
	public static final String URL_FOLLOW_AND_FANS = ROOT_URL + "/a/userApi/getFollowerListWithFollowState";
	public static final String URL_FOLLOW_LIST = ROOT_URL + "/a/userApi/getFollowerList";
	public static final String URL_FOLLOW_AGREE = ROOT_URL + "/a/contentAgreeWithApi/getRelay";
	public static final String URL_USER_FOLLOW = ROOT_URL + "/a/userApi/attentionUser";
	public static final String URL_FOLLOW_OFTEN = ROOT_URL + "/a/userApi/getFollowedList";
	public static final String URL_FOLLOW_RECOMMEND = ROOT_URL + "/a/userApi/userRecommend";
	public static final String URL_FOLLOW_LIKE = ROOT_URL + "/a/userApi/userLabelRecommend";
	public static final String URL_FOLLOW_OTHER = ROOT_URL + "/a/userApi/userRecommendGroupByRoleId";
	public static final String URL_FOLLOW_SEARCH = ROOT_URL + "/a/userApi/userSearch";
	public static final String URL_UserRecommend = ROOT_URL + "/a/userApi/newUserRecommend";
	public static final String URL_SHOW_LIMIT = ROOT_URL + "/a/contentApi/showLimit";
	public static final String URL_ANSWER_COMMIT = ROOT_URL + "/a/contentApi/saveAnswer";
	/**
	 * Same string as URL_FIND_ANSWER, just as URL_QUESTION_MINELIST below matches
	 * URL_QUESTION_LIST. Callers may use either name and reach the same endpoint.
	 */
	public static final String URL_ANSWER_MINELIST = ROOT_URL + "/a/contentApi/findAnswerList";
	public static final String URL_ANSWER_COMMEND = ROOT_URL + "/a/contentApi/recommendQuetions";
	public static final String URL_ANSWER_VISIT = ROOT_URL + "/a/contentApi/invitedQuestions";

	public static final String URL_CULUMN_LIKE = ROOT_URL + "/a/appUserColumnLike/findListByUserId";

	public static final String URL_ADD_ALBUM = ROOT_URL + "/a/chatGroupAlbum/addPhoto";
	public static final String URL_DELETE_DATA = ROOT_URL + "/a/contentApi/deleteContent";
	public static final String URL_ALBUM_INFO = ROOT_URL + "/a/chatGroupAlbum/albumInfo";

	public static final String URL_BIZ_LIST = ROOT_URL + "/a/userApi/getAllFolloweds";
	/**
	 * This bottom-menu endpoint uses ROOT_VOTE, while URL_BOTTOM_MENU further down uses ROOT_URL.
	 * Changing one root leaves the other menu endpoint where it was.
	 */
	public static final String URL_ALL_BOTTOM_MENU = ROOT_VOTE + "/api/synInvoke/getMenu";
	public static final String URL_COLLECTION = ROOT_URL + "/a/contentApi/collection/findList";
	public static final String URL_SHARE_MENU = ROOT_URL + "/a/appShareMenu/findAll";
	public static final String URL_USER_ACTION_REPORT = ROOT_URL + "/a/appHeadlineLog/add";
	public static final String URL_QUESTION_LIST = ROOT_URL + "/a/contentApi/findQuestionList";
	public static final String URL_QUESTION_MINELIST = ROOT_URL + "/a/contentApi/findQuestionList";
	public static final String URL_QUESTION_DETAIL = ROOT_URL + "/a/contentApi/getQuestion";
	public static final String URL_QUESTION_COLLECT = ROOT_URL + "/a/contentApi/findQuestionCollections";
	public static final String URL_QUESTION_IGNORE = ROOT_URL + "/a/contentApi/ignoreInvite";

	public static final String URL_SHARE_AD = ROOT_URL + "/a/appAdvetiseInfo/getAdvetiseByPosition";
	/**
	 * A full literal on a host separate from ROOT_URL, unlike URL_SHARE_AD just above.
	 */
	public static final String URL_GET_APP_ADS = "http://ads.example/a/appAdvetiseInfo/findListByPosition";
	public static final String URL_QUESTION_HEAD = ROOT_URL + "/a/contentApi/getAnswerData";
	public static final String URL_SEND_PERSON = ROOT_URL + "/a/appShareLog/save";
	public static final String URL_DELETE_HISTORY = ROOT_URL + "/a/contentApi/deleteHistroySee";
	public static final String URL_SEARCH_AD = ROOT_URL + "/a/appAdvetiseInfo/getAdveInfoByConId";
	public static final String URL_DETAIL_BAOLIAO = ROOT_URL_BAOLIAO + "/prize/a/KoApp/selectKoAdsDetailsApp";
	public static final String URL_DELETE_BAOLIAO = ROOT_URL_BAOLIAO + "/prize/a/KoApp/removeKoAds";
	public static final String URL_MyBL = ROOT_URL_BAOLIAO + "/prize/a/KoApp/selectKoAdsMyApp";
	public static final String URL_IntegrationRank = ROOT_URL_BAOLIAO + "/prize/a/KoApp/selectIntegralRankingList";
	public static final String URL_SEE_PROGRESS = ROOT_URL_BAOLIAO + "/prize/a/koRecord/findRecordList";
	public static final String URL_SEND_APPRAISE = ROOT_URL_BAOLIAO + "/prize/a/KoAds/appraise";
	public static final String URL_SEND_MESSAGE = ROOT_URL + "/opinion-monitor/api/message/send";
	public static final String URL_ACTY_JOIN = ROOT_URL + "/a/activityApi/joinActy";
	public static final String URL_BIND_MOBILE = ROOT_URL + "/a/userApi/bindMobile";
	public static final String URL_Signature_SAVE = ROOT_URL + "/a/appUserPromise/save";

	public static final String URL_GET_TAG_LIST = ROOT_URL + "/a/coreColumnTags/getTagsByColumnId";
	public static final String URL_SEND_COMMENT_NORMAL = ROOT_URL + "/a/contentApi/save/comment";
	public static final String URL_KNOCK_HOT = ROOT_URL + "/a/contentApi/findAllHotKoAds";
	public static final String URL_SEND_collection = ROOT_URL + "/a/contentApi/save/collection";
	public static final String URL_DELETE_collection = ROOT_URL + "/a/contentApi/cancle/collection";
	public static final String URL_FORWARD_COMMIT = ROOT_URL + "/a/contentRelayAPI/saveRelay";
	public static final String URL_FORWARD_DETAIL = ROOT_URL + "/a/contentRelayAPI/getRelay";
	public static final String URL_GETBLTYPE = ROOT_URL_BAOLIAO + "/prize/a/KoApp/getType";

	public static final String URL_DELETE_ALBUM = ROOT_URL + "/a/chatGroupAlbum/deleteAlbum";
	public static final String URL_CREATE_ALBUM = ROOT_URL + "/a/chatGroupAlbum/createAlbum";
	public static final String URL_EDIT_ALBUM = ROOT_URL + "/a/chatGroupAlbum/editAlbum";
	public static final String URL_GET_ALBUM_LIST = ROOT_URL + "/a/chatGroupAlbum/findAlbumPage";

	public static final String URL_Group_groupInfo = ROOT_URL + "/a/chatGroup/info";
	public static final String URL_Group_create = ROOT_URL + "/a/chatGroup/create";
	public static final String URL_Group_findAllGroups = ROOT_URL + "/a/chatGroup/findAllGroups";
	public static final String URL_Group_findTags = ROOT_URL + "/a/chatGroup/findTags";
	public static final String URL_Group_joinApply = ROOT_URL + "/a/chatGroup/joinApply";
	public static final String URL_Group_joinGroup = ROOT_URL + "/a/chatGroup/joinGroup";
	public static final String URL_Group_findJoinedGroups = ROOT_URL + "/a/chatGroup/findJoinedGroups";
	public static final String URL_Group_findMyGroups = ROOT_URL + "/a/chatGroup/findMyGroups";
	public static final String URL_Group_findMembers = ROOT_URL + "/a/chatGroup/findMembers";
	public static final String URL_Group_silence = ROOT_URL + "/a/chatGroup/silence";
	public static final String URL_Group_disbandGroup = ROOT_URL + "/a/chatGroup/disbandGroup";
	public static final String URL_Group_exitGroup = ROOT_URL + "/a/chatGroup/exitGroup";
	public static final String URL_Group_createrExitGroup = ROOT_URL + "/a/chatGroup/createrExitGroup";
	public static final String URL_Group_findAllTags = ROOT_URL + "/a/chatGroup/findAllTags";
	public static final String URL_Group_removeMember = ROOT_URL + "/a/chatGroup/removeMember";
	public static final String URL_Group_edit = ROOT_URL + "/a/chatGroup/edit";
	public static final String URL_Group_addMembers = ROOT_URL + "/a/chatGroup/addMembers";
	public static final String URL_Group_memberInfo = ROOT_URL + "/a/chatGroup/memberInfo";
	public static final String URL_Group_checkAdmin = ROOT_URL + "/a/chatGroupAdmin/checkAdmin";
	public static final String URL_Group_setManager = ROOT_URL + "/a/chatGroupAdmin/addAdmin";
	public static final String URL_Group_delManager = ROOT_URL + "/a/chatGroupAdmin/removeAdmin";

	public static final String URL_Group_editTags = ROOT_URL + "/a/chatGroup/editTags";

	public static final String URL_GET_COMULN = ROOT_URL + "/a/Comuln/get";

	public static final String URL_GET_WEATHER = ROOT_URL + "/a/weather/getByCity";

	public static final String URL_GET_HOTRANK= ROOT_URL + "/a/contentApi/hotContentRank";
	public static final String URL_GET_RENQI= ROOT_URL + "/a/appHeadlineLog/getCountByTabId";

	public static final String URL_GUESS = ROOT_URL + "/a/contentApi/getSearchHot";

	public static final String URL_USER_ONLY_ID = ROOT_URL + "/api/user/checkByDeviceToken";
	public static final String URL_BOTTOM_MENU = ROOT_URL + "/a/appUserMenu/findMenuList";
	public static final String URL_LOGIN = ROOT_URL + "/api/user/regist";
	public static final String URL_SEND_SMSCODE = ROOT_URL + "/api/user/sendSmsCode";
	public static final String URL_EDIT_USERINFO = ROOT_URL + "/a/userApi/user/editUserInfo";
	public static final String URL_EDIT_PORTRAIT = ROOT_URL + "/a/userApi/user/editPortrait";
	public static final String URL_USER_LOGOUT = ROOT_URL + "/a/userApi/user/logout";
	public static final String URL_CLONE_LOGIN = ROOT_URL + "/api/user/cloneUser";
	public static final String URL_GETUSERINFO = ROOT_URL + "/a/userApi/getUserInfo";
	public static final String URL_CLICK_MENU = ROOT_VOTE + "/ydmedia/menu/click";

	public static final String URL_USER_BY_COMULN = ROOT_URL + "/a/Comuln/findRoleColunmByUserId";
	public static final String URL_GET_EDIT_NAME = ROOT_URL + "/a/littleAuthor/getSettingData";
	public static final String URL_TAB = ROOT_URL + "/a/columnType/findNewAllList";
	public static final String URL_THREE_LOGIN = ROOT_URL + "/api/user/threeLogin";
	public static final String URL_Top_Menu = ROOT_URL + "/a/appMenuFunction/getMenuByColumnType1";
	public static final String URL_PHONE_HOTTEST = ROOT_URL + "/a/corePhone/hottest";
	public static final String URL_PHONE_NEWTEST = ROOT_URL + "/a/corePhone/newest";
	public static final String URL_PHONE_RECOMMENT = ROOT_URL + "/a/corePhone/recommend";
	public static final String URL_PHONE_SEARCHH = ROOT_URL + "/a/corePhone/search";
	public static final String URL_PHONE_BY_GROUP = ROOT_URL + "/a/corePhone/corePhoneByGroup";
	public static final String URL_GET_SAVE_FILES = ROOT_URL + "/a/chatGroupfile/saveFiles";
	public static final String URL_GET_FILE_LIST = ROOT_URL + "/a/chatGroupfile/findList";
	public static final String URL_GET_DELETE_FILES = ROOT_URL + "/a/chatGroupfile/removeFile";
	
	public static final String URL_PHONE_GROUPS = ROOT_URL + "/a/corePhone/getPhoneGroups";
	public static final String URL_PHONE_ADD_RECORD = ROOT_URL + "/a/corePhone/addRecord";
	public static final String URL_PHONE_LIST = ROOT_URL + "/a/corePhone/findList";

	public static final String URL_PROMOTION_LOGS= ROOT_URL + "/a/appShareLog/logs";
	public static final String URL_PROMOTION_LIST = ROOT_URL + "/a/appShareLog/rank";
	public static final String URL_LIST_BY_CODE= ROOT_URL + "/a/appBasicInfo/getListByCode";
	public static final String URL_ZXING_INVITATION =  ROOT_URL + "/a/shareCode/getByUserId";
	/**
	 * Points at the same page as SHARE_URL_Author, but by plain concatenation: the id is appended
	 * after the empty id value instead of filled in with String.format.
	 */
	public static final String ZXING_SHARE = ROOT_SHARE_URL + "/code/shareBusinessCard.html?id=";

	public static final String URL_RMH_CHECK = ROOT_URL + "/a/userList/checkYidahao";
	public static final String URL_RMH_OPEN = ROOT_URL + "/a/userList/applyYidahao";
	public static final String URL_RMH_BIND = ROOT_URL + "/a/userList/bindPhone";
	public static final String URL_USER_ADD_LOG = ROOT_URL + "/interfacebus";
	public static final String URL_saveColumnSort = ROOT_URL + "/a/userApi/saveColumnSort";



	public static final String live_room_detail_list = ROOT_URL + "/a/appLiveArticle/page";
	public static final String live_get_list = ROOT_URL + "/a/appLive/liveList";
	public static final String live_get_detail = ROOT_URL + "/a/appLive/info/";
	public static final String live_get_comment = ROOT_URL + "/a/appLive/comments/";
	public static final String live_room_id = ROOT_URL + "/a/appLiveArticle/getRoomId";
	public static final String live_comment = ROOT_URL + "/a/appLive/save/comment";
	public static final String live_click_count = ROOT_URL + "/a/appLive/addClickCount";


	/**
	 * Root for the country_* endpoints. Changing ROOT_URL does not affect them.
	 */
	public static final String country_root_url="http://village.example";
	public static final String country_new_dianzan = country_root_url + "/a/likeApi/like";
	public static final String country_new_undianzan = country_root_url + "/a/likeApi/unlike";
	public static final String country_new_comment = country_root_url + "/a/commentApi/save";

	public static final String country_colums = country_root_url + "/a/channel/findParentList";
	public static final String country_child_colum = country_root_url + "/a/channel/findList";
	/**
	 * Despite the country_ prefix, this one is built on ROOT_URL, so changing country_root_url
	 * leaves it unchanged.
	 */
	public static final String country_buttom_menu = ROOT_URL + "/a/appUserMenu/findList";
	public static final String country_home_infor = country_root_url + "/a/countryUser/userInfo";
	public static final String country_user_group = country_root_url + "/a/countryUser/group";
	public static final String country_union_list = country_root_url + "/a/union/list";
	public static final String country_cunzhi_list_infor = country_root_url + "/a/note/page";
	public static final String country_cunzhi_Detail = country_root_url + "/a/note/info/";
	public static final String country_cunzhi_add = country_root_url + "/a/note/save";
	public static final String country_good_Add = country_root_url + "/a/deed/publish";
	public static final String country_good_list = country_root_url + "/a/deed/page";
	public static final String country_good_Detail = country_root_url + "/a/deed/info/";
	public static final String country_good_rank = country_root_url + "/a/deed/rank/list";
	public static final String country_CunYouXiShi = country_root_url + "/a/event/page";
	public static final String country_CunYouXiShi_baoming = country_root_url + "/a/signup/save";
	public static final String country_CunYouXiShi_baoming_list = country_root_url + "/a/signup/page";
	public static final String country_CunYouXiShiDetail = country_root_url + "/a/event/info/";
	public static final String country_zczx_add_goods = country_root_url + "/a/shop/goods/publish";
	public static final String country_zczx_list_infor = country_root_url + "/a/shop/goods/userList";
	public static final String country_zczx_rank_infor = country_root_url + "/a/shop/rankList";

	public static final String country_add_act =country_root_url+"/a/event/publish";
	public static final String country_cqcm_infor =country_root_url+"/a/countryUser/countryData";
	public static final String creater_infor = ROOT_URL + "/a/userRelation/getStatisticsByUserId";
	public static final String creater_colums = ROOT_URL + "/a/Comuln/findByUserId";

	public static final String feedbackurl = ROOT_URL + "/a/customerOnlineService/addComments";
	public static final String replybackurl = ROOT_URL + "/a/customerOnlineService/findReplyList";
	/**
	 * This endpoint and upload_file further down are full literals that embed their own query or
	 * host, independent of every root constant here.
	 */
	public static final String ADD_RECOMMENTD_LOG = "http://10.143.132.123:8078/appBack-web/interfacebus?serviceName=addRecommLog";
	public static final String modifyTaskStatWorking = ROOT_URL + "/task/modifyTaskStatWorking";
	public static final String share_count = ROOT_URL + "/a/contentApi/share";
	public static final String upload_file = "http://10.143.132.242:8064/mediaAssets/uploadFile";
	public static final String programme_Comments_add = ROOT_URL + "/a/programmeComments/add";
	public static final String getPublishColums=ROOT_URL+"/a/Comuln/findRoleColunmByUserId";
	public static final String URL_getUserTotalScore="http://10.143.132.247:8080/pointsWeb/a/points/getAccPoint";
	/**
	 * The points endpoints (URL_getUserTotalScore and the URL_JIFEN / URL_USER_RANK ones) write
	 * their host out in full rather than referencing this field, so changing it does not move
	 * them.
	 */
	public static final String Score_URl_root = "http://10.143.132.247:8080";
	/**
	 * ROOT_SEEK_HELP is non-final, so URL_SEEK_HELP and URL_HELP are not compile-time constants.
	 * They are set once during class initialization, and reassigning ROOT_SEEK_HELP afterwards
	 * leaves them unchanged.
	 */
	public static String ROOT_SEEK_HELP = "http://help.example:8079";
	public static final String URL_SEEK_HELP = ROOT_SEEK_HELP + "/a/leaveMsg/findPublishMessagePageList";
	public static final String URL_HELP = ROOT_SEEK_HELP + "/a/leaveMsg/save";
	public static String REAL_ESTATE = "http://estate.example:8082";
	/**
	 * All three estate endpoints are non-final and computed once from REAL_ESTATE at class
	 * initialization. FAND_ESTATE carries its own serviceName query, while FAND_ALL_Business is
	 * the same path with no query, so the caller supplies it.
	 */
	public static String FAND_ESTATE = REAL_ESTATE + "/education-web/estate?serviceName=find_estate";
	public static String FAND_ALL_Business = REAL_ESTATE + "/education-web/estate";
	public static String COMMIT_ORDER_INFO = REAL_ESTATE + "/education-web/a/make_appointment_i/yu_subfile";
	public static String URL_JIFEN_Detailed="http://10.143.132.247:8080/pointsWeb/a/points/getPointDetailByAccountId";
	public static String URL_JIFEN_RANK="http://10.143.132.247:8080/pointsWeb/a/points/getAccPointTop100View";
	public static String URL_USER_RANK="http://10.143.132.247:8080/pointsWeb/a/points/getAccPointByAccount";

	public static String URL_SOCIALIZE = "http://social.example:8081/social";

	public static final String URL_UserRecommendContentList = ROOT_URL + "/a/contentApi/findFollowedContents";

	public static String URL_VISIT_SAVE = ROOT_URL + "/a/appVisitLog/visitSave";
	public static String URL_VISIT_RECORD = ROOT_URL+ "/a/appVisitLog/findList";


	/**
	 * This declaration must stay above the Url_* friend fields: naming a static field by simple
	 * name in an initializer before its declaration is an illegal forward reference. The Url_*
	 * values are computed once, so reassigning Friend_URl later does not change them.
	 */
	private static String Friend_URl = ROOT_URL;
	public static String Url_addFriend = Friend_URl + "/admin/appFriends/addfriend";
	public static String Url_deleteFriends = Friend_URl + "/admin/appFriends/delfriend";
	public static String Url_getFriendsList = Friend_URl + "/admin/appFriends/findfriend";
	public static String Url_requestFriendsAgree = Friend_URl + "/admin/appFriends/agree";
	public static String Url_requestFriendsRefuse = Friend_URl + "/admin/appFriends/anagree";
	public static String Url_judgeIsFriend = Friend_URl + "/admin/appFriends/checkfriend";

	public static final String find_Users_LastestMsg =  ROOT_URL + "/a/appUserMsg/findUsersLastestMsg";

	public static final String find_Users_history_Msg =  ROOT_URL + "/a/appUserMsg/findList";

	public static final String find_USERS_CHAT_LIST =  ROOT_URL + "/a/appUserMsg/chatList";

	public static final String Push_Users_Msg = ROOT_URL + "/a/appUserMsg/addAndPush";

	/**
	 * Maps the cached locality center id to its city name.
	 * @return the city name, or an empty string for an unknown id
	 */
	public static String getCityName() {
		// Stays empty unless an id matches, so an unrecognised id yields an empty string rather
		// than null.
		String city = "";
		// Defaults to "1", so a missing or empty cache entry resolves like center id "1" and takes
		// the first branch.
		String ccId = "1";
		// The cached value replaces the default only when StringUtils.isEmpty reports it as
		// non-empty. The cache is then read a second time for the assignment.
		if (!StringUtils.isEmpty(CacheManager.getInstance()
				.readNewByPageFlag("localityCenterId"))){
			ccId = CacheManager.getInstance().
					readNewByPageFlag("localityCenterId");
		}
		// Matching is exact string equality on ids 1, 2, 3, 4 and 100. For example, a cached "3"
		// returns the third literal, and "6" or " 1" return an empty string here even though
		// getAppName() recognises "6".
		if (ccId.equals("1")){
			city = "\u5bcc\u987a";
		} else if (ccId.equals("2")){
			city = "\u5ba3\u6c49";
		} else if (ccId.equals("3")){
			city = "\u4ec1\u5bff";
		} else if (ccId.equals("4")){
			city = "\u53e4\u853a";
		}else if (ccId.equals("100")){
			city = "\u6210\u90fd";
		}
		return city;
	}
	/**
	 * Maps the cached locality center id to its app name.
	 * @return the app name, or an empty string for an unknown id
	 */
	public static String getAppName() {
		// Uses the same cache key, default id and empty fallback as getCityName, so an empty cache
		// again resolves as "1".
		String city = "";
		String ccId = "1";
		if (!StringUtils.isEmpty(CacheManager.getInstance()
				.readNewByPageFlag("localityCenterId"))){
			ccId = CacheManager.getInstance().
					readNewByPageFlag("localityCenterId");
		}
		// Recognises ids 1, 2, 3, 4, 6 and 100. For 1 to 4 the returned literals differ from
		// getCityName's, while id 100 returns the same literal in both methods. An unknown id such
		// as "5" returns an empty string, unlike the one-argument overload.
		if (ccId.equals("1")){
			city = "\u8c46\u82b1\u57ce";
		} else if (ccId.equals("2")){
			city = "\u5ba3\u6c49\u878d\u5a92";
		} else if (ccId.equals("3")){
			city = "\u5927\u7f8e\u4ec1\u5bff";
		} else if (ccId.equals("4")){
			city = "\u53e4\u853a\u878d\u5a92";
		} else if (ccId.equals("6")){
			city = "\u60a6\u5ea6\u8363\u53bf";
		} else if (ccId.equals("100")){
			city = "\u6210\u90fd";
		}
		return city;
	}
	/**
	 * Maps the given center id to its app name.
	 * @return the app name, or the installed app's name for an unknown id
	 */
	public static String getAppName(String ccId) {
		// The installed app name is fetched before the chain on every call, even when an id later
		// overrides it, and is the result for any unmatched id. ccId must not be null, because
		// ccId.equals would throw a NullPointerException.
		String city = VersionUtil.getAppName(App.getInstance());
		// Covers ids 1, 2, 3, 4, 6, 7, 8, 9, 11, 12 and 100, agreeing with the no-argument
		// getAppName on the ids both handle. For example, "5" or "10" keep the installed app name,
		// and "12" returns the tenth literal.
		if (ccId.equals("1")){
			city = "\u8c46\u82b1\u57ce";
		} else if (ccId.equals("2")){
			city = "\u5ba3\u6c49\u878d\u5a92";
		} else if (ccId.equals("3")){
			city = "\u5927\u7f8e\u4ec1\u5bff";
		} else if (ccId.equals("4")){
			city = "\u53e4\u853a\u878d\u5a92";
		} else if (ccId.equals("6")){
			city = "\u60a6\u5ea6\u8363\u53bf";
		} else if (ccId.equals("7")){
			city = "\u4e91\u4e0a\u9ad8\u576a";
		} else if (ccId.equals("8")){
			city = "\u96f7\u6ce2\u878d\u5a92";
		} else if (ccId.equals("9")){
			city = "\u5357\u5145\u89c1";
		} else if (ccId.equals("11")){
			city = "\u6613\u56ed\u533a";
		} else if (ccId.equals("12")){
			city = "\u5feb\u4e50\u4e1c\u5761";
		} else if (ccId.equals("100")){
			city = "\u6210\u90fd";
		}
		return city;
	}

	/** Share page path prefix for the cached city. */
	public static String getShareUrl() {
		// Reads the "city1" key, not "localityCenterId", so this result can disagree with
		// getCityName. The value may be null: every comparison calls equals on the literal, so
		// null falls through to the default without throwing.
		String name = CacheManager.getInstance().readNewByPageFlag("city1");
		// This default equals the path suffix that ROOT_SHARE_URL ends with and the branch further
		// down that reassigns it. An unknown or missing city name gets the same prefix as that
		// city. Only a path is returned; the caller must supply the host.
		String url = "/fushun/hotnews";
		// Two different cached names, this one and the last branch, both map to the same html
		// prefix. Changing one mapping does not change the other.
		if ("\u4ec1\u5bff".equals(name)) {
			url = "/html/hotnews";
		} else if ("\u53e4\u853a".equals(name)) {
			url = "/gl_html/hotnews";
		} else if ("\u5bcc\u987a".equals(name)) {
			url = "/fushun/hotnews";
		} else if ("\u5ba3\u6c49".equals(name)) {
			url = "/xh_html/hotnews";
		} else if ("\u8363\u53bf".equals(name)) {
			url = "/html/hotnews";
		}
		return url;
	}

	/** Name of the points currency for the cached city. */
	public static String getCoinString() {
		// Same "city1" key and null-safe literal-first comparisons as getShareUrl. The default
		// here is the same text as COIN, but it is a separate literal.
		String name = CacheManager.getInstance().readNewByPageFlag("city1");
		String url = "\u679c\u5e01";
		// Every branch except the one that follows the second comparison assigns the same text as
		// the default, so only that single cached name yields a different currency string. Any
		// other or missing name returns the default.
		if ("\u4ec1\u5bff".equals(name)) {
			url = "\u679c\u5e01";
		} else if ("\u53e4\u853a".equals(name)) {
			url = "\u79ef\u5206";
		} else if ("\u5bcc\u987a".equals(name)) {
			url = "\u679c\u5e01";
		} else if ("\u5ba3\u6c49".equals(name)) {
			url = "\u679c\u5e01";
		} else if ("\u8363\u53bf".equals(name)) {
			url = "\u679c\u5e01";
		}
		return url;
	}
}
