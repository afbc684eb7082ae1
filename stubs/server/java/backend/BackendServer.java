/*
 * Backend stand-in (not app code): one small HTTP server on 127.0.0.1 that answers the app's servers.
 *
 * The app's plain-HTTP calls (OkHttp, Retrofit, Glide) reach it as a proxy: with the JVM settings
 * http.proxyHost=127.0.0.1 and http.proxyPort=port() every request arrives with its absolute URI,
 * e.g. "POST http://api.example:8360/a/contentApi/newFindList". It routes on the URI's path (and the host
 * where two hosts share a path), keeps its data in memory (Store, starting from backend/data.json) and
 * answers from what it holds and what it is sent (Api). Stored files (pictures) are served by path;
 * anything else gets a 404 and a log line. Nothing leaves the machine.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class BackendServer {

    /** Set -Dbackend.verbose=true to log every request, not only the unanswered ones. */
    private static final boolean VERBOSE = Boolean.getBoolean("backend.verbose");

    private final HttpServer http;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final AppTokens tokens;
    /** The servers of the other city editions, by the hosts of their interfaces (data.json "cities"). */
    private final Map<String, BackendServer> editions = new LinkedHashMap<>();

    private BackendServer(HttpServer http, Store store, AppTokens main) {
        this.http = http;
        this.store = store;
        Api api = new Api(store);
        FeedMoreApi feedMore = new FeedMoreApi(store, api);
        VideoApi video = new VideoApi(store, api);
        QaApi qa = new QaApi(store, api);
        PublishApi publish = new PublishApi(store, api);
        AuthorApi authors = new AuthorApi(store, api);
        tokens = main == null ? new AppTokens(store) : main; // one app token serves every city's server
        UserApi users = new UserApi(store, api);
        ImApi imApi = new ImApi(store, api, authors);
        ServiceApi services = new ServiceApi(store, api);
        CountryApi villages = new CountryApi(store, api, authors);

        // ---- router table: [host,] path → handler (host null = any host; {name} = path variable) ----
        // start chain
        route("/a/appDns/findList", api::dnsList);                                 // getAppNDSIp
        route("/a/columnType/findNewAllList", api::tabs);                          // getTab
        route("/a/appMenuFunction/getMenuByColumnType1", api::topMenus);           // getTopMenu
        route("/a/appAdvetiseInfo/getAdveInfoByConId", api::adsByPosition);        // loadSearchAd (splash pos 7, detail pos 1)
        route("/a/appAdvetiseInfo/getAdvetiseByPosition", api::adsByPosition);     // loadShareAd (pos 16)
        route("/a/appShareMenu/findAll", api::shareMenus);                         // getShareMenu
        route("/a/appBasicInfo/getListByCode", api::basicInfo);                    // loadSearch (search tips, comment tips)
        route("/api/user/checkByDeviceToken", api::guestId);                       // loadUserOnlyId
        route("/a/appHeadlineLog/add", api::reportAction);                         // reportAction
        route("/a/sendMsg/getLastAvailableActivityHtml", api::lastActivity);       // MainPresenter.getActivityMsg
        route("/a/versionApi/checkVersion", api::checkVersion);                    // checkVersion
        // columns
        route("/a/Comuln/sortListByUser", api::columns);                           // httpGetColums(type)
        route("/a/userApi/saveColumnSort", api::saveColumnSort);                   // httpSaveColums
        route("/a/appUserColumnLike/findListByUserId", api::likedColumns);         // loadColumnLike
        // home feed and its cards
        route("/a/contentApi/newFindList", api::homeList);                         // loadHomeList
        route("/a/appMenuFunction/getSmallMenuByColumnId", api::smallPrograms);    // getGetServiceSmallProgram
        route("/a/coreColumnTags/getTagsByColumnId", api::columnTags);             // loadTagsList
        route("/a/contentApi/showLimit", api::showLimit);                          // getShowLimit
        route("/a/weather/getByCity", api::weather);                               // loadWeather
        route("/interfacebus", api::interfaceBus);                                 // addSmallLog (serviceName=addSmallLog)
        route("/appBack-web/interfacebus", api::interfaceBus);                     // addRecommendLog (serviceName=addRecommLog)
        // article detail and reactions
        route("/a/contentApi/getBy/{id}", api::contentDetail);                     // httpGetNews, httpgetContentById
        route("/a/contentApi/praise", api::praise);                                // newsPraise (toggles)
        route("/a/contentApi/save/collection", api::collect);                      // collectNews, baseCollect
        route("/a/contentApi/cancle/collection", api::cancelCollect);              // cancleCollectNews, baseCollecnCancel
        // hot lists, city editions, share and forward, listen, events, comments (jobs 5, 6, 9-12)
        route("/a/appInterfaceInfo/getCities", feedMore::cities);                  // getCityList (ads.example)
        route("/a/appInterfaceInfo/getAppInterfaceInfoList", feedMore::cityInterfaces); // byLocalityGetUrl (ads.example)
        route("/api/user/cloneUser", feedMore::cloneUser);                         // cloneUser
        route("/a/contentApi/hotContentRank", feedMore::hotRank);                  // loadHotRankList
        route("/a/contentApi/findHotList", feedMore::columnHottest);               // loadHotList
        route("/a/contentApi/findNewList", feedMore::columnNewest);                // loadNewList
        route("/a/contentApi/dislike/list", feedMore::dislikeReasons);             // loadDislikeList
        route("/a/contentApi/save/dislike", feedMore::dislike);                    // setDislike
        route("/a/contentApi/comment/reply", feedMore::commentReplies);            // httpGetCommentReply
        route("/a/contentApi/comment/{contentId}", feedMore::comments);            // httpGetNewsComments
        route("/a/contentApi/save/comment", feedMore::saveComment);                // sendCommentForNews, commitForward_
        route("/a/contentApi/zanComment", feedMore::likeComment);                  // zanComment
        route("/a/contentApi/share", feedMore::share);                             // set_share_count (CommonPresenter.shareCount)
        route("/a/contentRelayAPI/saveRelay", feedMore::saveRelay);                // commitForward
        route("/a/contentRelayAPI/getRelay", feedMore::relayDetail);               // frowardDetail
        route("/a/contentAgreeWithApi/getRelay", feedMore::agreeList);             // getAgreeList
        route("/a/activityApi/get/{id}", feedMore::eventDetail);                   // httpGetActyNews
        route("/a/activityApi/joinActy", feedMore::joinEvent);                     // joinActy

        // video news, short videos, live events, TV and radio (jobs 13-16)
        route("/a/contentApi/findRecommend", video::recommend);                    // findRecommend
        route("/a/Comuln/get", video::column);                                     // getColums
        route("/a/live/get", video::liveInfo);                                     // loadLiveInfo
        route("/a/live/findLiveCommentList", video::liveComments);                 // loadLiveCommnets
        route("/a/live/addLiveComment", video::addLiveComment);                    // sendCommentForLive
        route("/a/live/addLiveAgreeOrDisagree", video::liveAgree);                 // zanLive
        route("/a/appLive/info/{id}", video::liveDetail);                          // getLiveDetail
        route("/a/appLive/addClickCount", video::liveClick);                       // liveClickCount
        route("/a/appLiveArticle/page", video::liveArticles);                      // getLiveArticleList
        route("/a/appLive/comments/{id}", video::liveCommentPage);                 // getLiveComment
        route("/a/appLive/save/comment", video::addLiveComment);                   // liveComment
        route("/a/programme/selectListComuln", video::programmes);                 // getLivingProgramList
        route("/a/live/url", video::channelStream);                                // getLivingProgramUrl_S
        route("/a/appHeadlineLog/getCountByTabId", video::audience);               // getLivingProgramRenqi
        route("/a/appLive/save/TVcomment", video::addTvComment);                   // tvComment
        route("/a/appLive/tvCommentcomments/{id}", video::tvComments);             // getTvComment

        // questions and answers, my Q&A, votes (jobs 17-20, 26)
        route("/a/contentApi/findQuestionList", qa::questionList);                 // loadQuestionList, getQuesList
        route("/a/contentApi/getBanner", qa::banners);                             // loadQuestionBanner, answerBanner
        route("/a/contentApi/getQuestion", qa::question);                          // getQuestion
        route("/a/contentApi/saveQuestion", qa::saveQuestion);                     // saveQuestion
        route("/a/contentApi/publish/publishTuwen", r -> qa.publishQuestion(r, publish)); // publishTuwen
        route("/a/contentApi/findAnswerList", qa::answerList);                     // findAnswer, getAnswerList
        route("/a/contentApi/getAnwserBy/{id}", qa::answer);                       // httpGetAnwser
        route("/a/contentApi/saveAnswer", qa::saveAnswer);                         // commitQues
        route("/a/contentApi/findUserToAnwser", qa::answerers);                    // recommendAnswerList
        route("/a/contentApi/searchUserToAnswer", qa::searchAnswerers);            // searchAnswerList
        route("/a/contentApi/invite", qa::invite);                                 // inviteAnswer
        route("/a/contentApi/getAnswerData", qa::myAnswerCounts);                  // getQuesHead
        route("/a/contentApi/findQuestionCollections", qa::myCollectedQuestions);  // getQuesCollect
        route("/a/contentApi/invitedQuestions", qa::invitedQuestions);             // getAnswerVisit
        route("/a/contentApi/recommendQuetions", qa::recommendedQuestions);        // getAnswerCommend
        route("/a/contentApi/ignoreInvite", qa::ignoreInvite);                     // ignoreVisit
        route("/a/userList/checkYidahao", qa::checkMediaAccount);                  // rmhCheck
        route("/a/userList/applyYidahao", qa::openMediaAccount);                   // rmhOpen
        route("/a/userList/bindPhone", qa::bindPhone);                             // rmhBind
        route("/ydmedia/ydmedia/vote/findAppList", qa::votes);                     // getVote
        route("/ydmedia/ydmedia/vote/editVote", qa::editVote);                     // getStopVote
        route("/ydmedia/ydmedia/vote/delete", qa::deleteVote);                     // getDeleteVote

        // tip-offs, tracking, help, picture-text and video posts (jobs 21-25)
        route("/a/material/pic/save", publish::uploadPictures);                    // uploadImages (UploadUtil.getPicPath)
        route("/a/material/video/upload", publish::uploadVideo);                   // uploadVideos (UploadUtil.getVideoPath)
        route("/prize/a/KoApp/getType", publish::knockTypes);                      // getPublishBaoliaoColums
        route("/prize/a/KoApp/addKoAdsApp", publish::publishKnock);                // publishBaoliao
        route("/prize/a/KoApp/selectKoAdsMyApp", publish::myKnocks);               // getMyBaoLiaoList
        route("/prize/a/KoApp/removeKoAds", publish::deleteKnocks);                // deleteKnock
        route("/prize/a/KoApp/selectKoAdsDetailsApp", publish::knockDetail);       // detialKnock
        route("/prize/a/koRecord/findRecordList", publish::knockRecords);          // recordList
        route("/prize/a/KoAds/appraise", publish::appraiseKnock);                  // sendEvaluate
        route("/prize/a/KoApp/selectIntegralRankingList", publish::knockRank);     // getIntegrationRank
        route("/a/contentApi/findAllHotKoAds", publish::hotKnocks);                // hotKnock
        route("/a/leaveMsg/save", publish::saveHelp);                              // commitHelp
        route("/a/leaveMsg/findPublishMessagePageList", publish::helpList);        // loadSeekHelp
        route("/a/appHelpSuggest/save", publish::saveSuggestion);                  // commitService
        route("/a/Comuln/findRoleColunmByUserId", publish::publishColumns);        // getUserByComuln, getPublishColums
        route("/a/content/save", publish::savePost);                               // publishTuwen2WithProgress, publishTuwen2
        route("/a/contentApi/publish/publishVideo", publish::publishVideo);        // publishVideoWithProgress, publishVideo
        route("/a/contentApi/publish/publishAsk", publish::publishAsk);            // publishAsk

        // author page, follow, friends, QR codes, village pages (jobs 27-33)
        route("/a/userRelation/getStatisticsByUserId", authors::creator);          // getCreaterInfor
        route("/a/Comuln/findByUserId", authors::authorColumns);                   // getAuthorColums
        route("/a/contentApi/findListCreateByMe", authors::authorContents);        // loadAuthorList
        route("/a/contentApi/findShowInHomePage", authors::homeSmalls);            // getHomeRecommendSmalls
        route("/a/appVisitLog/visitSave", authors::visitSave);                     // visitSave
        route("/a/appVisitLog/findList", authors::visitList);                      // loadVisitRecord
        route("media.example", "/api/synInvoke/getMenu", authors::mediaMenus);     // getBottomMenu
        route("media.example", "/ydmedia/menu/click", authors::menuClick);         // clickMenu
        route("media.example", "/api/event/app", authors::mediaEvent);             // rmhEvent (CommonPresenter.rmh*)
        route("/a/userApi/attentionUser", authors::followMe);                      // followMe
        route("/a/userApi/getFollowerList", authors::followList);                  // loadFollow, loadFollowAuthor
        route("/a/userApi/getAllFolloweds", authors::followedAll);                 // loadBizBanner
        route("/a/userApi/getFollowedList", authors::followedRows);                // often
        route("/a/userApi/getFollowerListWithFollowState", authors::followAndFans); // loadFollowAndFans
        route("/a/userApi/userRecommend", authors::recommended);                   // recommendList
        route("/a/userApi/userLabelRecommend", authors::guessLike);                // gussLike
        route("/a/userApi/userRecommendGroupByRoleId", authors::byRole);           // otherList
        route("/a/userApi/userSearch", authors::search);                           // searchList
        route("/a/contentApi/findFollowedContents", authors::followedContents);    // getRecommendFollowContentList
        route("/admin/appFriends/addfriend", authors::addFriend);                  // addFriend
        route("/admin/appFriends/agree", authors::agreeFriend);                    // agreeFriendrequest
        route("/admin/appFriends/anagree", authors::refuseFriend);                 // refuseFriendrequest
        route("/admin/appFriends/checkfriend", authors::checkFriend);              // judgeIsFriend
        route("/admin/appFriends/delfriend", authors::deleteFriend);               // deleteFriend
        route("/admin/appFriends/findfriend", authors::friendList);                // getFriendsList
        route("rural.example", "/a/countryUser/userInfo", villages::village);      // getCountryInfor
        route("rural.example", "/a/countryUser/countryData", villages::facts);     // getCountryCQCMInfor
        route("rural.example", "/a/channel/findParentList", villages::columns);    // getCountryColums
        route("/a/appUserMenu/findList", villages::menus);                         // getCountryButtomMenu
        route("rural.example", "/a/union/list", villages::union);                  // getCountryUnionList
        route("rural.example", "/a/deed/page", villages::deeds);                   // getCountryGoodList
        route("rural.example", "/a/deed/rank/list", villages::deedRank);           // getCountryGoodRank
        route("rural.example", "/a/event/page", villages::events);                 // getCountryCunYouXiShi
        route("rural.example", "/a/note/page", villages::notes);                   // getCountryCunZhiList
        route("rural.example", "/a/shop/goods/userList", villages::products);      // getCountryZCZXList
        route("rural.example", "/a/shop/rankList", villages::productRank);         // getCountryZCZXRank
        route("rural.example", "/a/deed/info/{id}", villages::deed);               // getCountryGoodDetail
        route("rural.example", "/a/note/info/{id}", villages::note);               // getCountryCunZhiDetail
        route("rural.example", "/a/event/info/{id}", villages::event);             // getCountryXishiDetail
        route("rural.example", "/a/signup/save", villages::signUp);                // countryEventBaoming
        route("rural.example", "/a/signup/page", villages::signUps);               // countryBaoMingList
        route("rural.example", "/a/countryUser/group", villages::group);           // countryUserGroup
        route("rural.example", "/a/deed/publish", villages::publishDeed);          // publishCountryGood
        route("rural.example", "/a/event/publish", villages::publishEvent);        // publishCountryEvent
        route("rural.example", "/a/note/save", villages::publishNote);             // publishCountryCunZhi
        route("rural.example", "/a/shop/goods/publish", villages::publishProduct); // publishCountryProduct

        // update, log in, user centre, profile, real name, settings, about, invite, tasks, points (jobs 2, 34-39, 45-47)
        route("/api/user/sendSmsCode", users::sendSmsCode);                         // sendSmsCode
        route("/api/user/regist", users::login);                                   // login
        route("/a/userApi/getUserInfo", users::userInfo);                          // loadUserInfo
        route("/a/userApi/user/editUserInfo", users::editUserInfo);                // editUserInfo
        route("/a/userApi/user/editPortrait", users::editPortrait);                // editPortrait
        route("/a/userApi/user/logout", users::logout);                            // logout
        route("/a/appUserReal/add", users::setRealName);                           // setRealName
        route("/a/appUserReal/findList", users::isRealName);                       // getIsRealName
        route("/a/appUserReal/verifyRealName", users::verifyRealName);             // getVerifyRealName
        route("/a/userApi/bindMobile", users::bindMobile);                         // bindMobile
        route("/a/appAdvetiseInfo/findListByPosition", users::appAds);              // getAPPADs
        route("/a/guide/pageUrl", users::invitePageUrl);                           // getLoadCodeUrl
        route("/a/appShareLog/save/shareCode", users::submitCode);                 // submitCode
        route("/a/appShareLog/rank", users::inviteRank);                           // getInviteRank
        route("/a/appShareLog/logs", users::inviteLogs);                           // getInvitelogs
        route("/a/userApi/findUserEveryDayOpPoints", users::dailyTasks);           // getMineTask
        route("/a/userApi/upOnLineTime", users::onlineTime);                       // getTaskNumber
        route("/pointsWeb/a/points/getAccPoint", users::totalPoints);              // getUserTotalScore
        route("/pointsWeb/a/points/getPointDetailByAccountId", users::pointDetails); // getScoreDetailed
        route("/pointsWeb/a/points/getAccPointTop100View", users::pointRanking);   // getScoreRank
        route("/pointsWeb/a/points/getAccPointByAccount", users::userRanking);     // getUserRanking
        route("/social", users::social);                                           // the task centre: getNewTask, receiveTask, findMyTaskList, saveTaskContent, findUserType, addAppUser, findTaskType, findContentList, UpAppUser

        // notifications, private messages, groups, yellow pages (jobs 40-44)
        route("/a/appUserMsg/addAndPush", imApi::sendPrivate);                      // push_Users_Msg
        route("/a/appUserMsg/findList", imApi::privateHistory);                    // find_Users_history_Msg
        route("/a/appUserMsg/chatList", imApi::privateChats);                      // loadPrivateChat
        route("/a/corePhone/findList", imApi::phoneList);                          // getPhoneList
        route("/a/corePhone/getPhoneGroups", imApi::phoneGroups);                  // getPhoneGroups
        route("/a/corePhone/corePhoneByGroup", imApi::phonesOfGroup);              // getPhoneByGroup
        route("/a/corePhone/search", imApi::searchPhones);                         // searchTel
        route("/a/corePhone/hottest", imApi::hottestPhones);                       // getPhoneHottest
        route("/a/corePhone/newest", imApi::newestPhones);                         // getPhoneNewtest
        route("/a/corePhone/recommend", imApi::recommendedPhones);                 // getPhoneRecommend
        route("/a/corePhone/addRecord", imApi::addCall);                           // addRecord
        route("/a/littleAuthor/getSettingData", imApi::editorName);                 // getEditName
        route("/a/chatGroup/findAllGroups", imApi::allGroups);                     // findAllGroups
        route("/a/chatGroup/findJoinedGroups", imApi::joinedGroups);               // findJoinedGroups
        route("/a/chatGroup/joinGroup", imApi::joinGroup);                         // joinGroup
        route("/a/chatGroup/info", imApi::groupInfo);                              // groupInfo
        route("/a/chatGroup/create", imApi::createGroup);                          // groupCreate
        route("/a/chatGroup/edit", imApi::editGroup);                              // groupEdit
        route("/a/chatGroup/exitGroup", imApi::exitGroup);                         // exitGroup
        route("/a/chatGroup/disbandGroup", imApi::disbandGroup);                   // disbandGroup
        route("/a/chatGroup/findMembers", imApi::groupMembers);                    // findMembers
        route("/a/chatGroup/memberInfo", imApi::memberInfo);                       // memberInfo
        route("/a/chatGroup/removeMember", imApi::removeMembers);                  // removeMember
        route("/a/chatGroupAdmin/checkAdmin", imApi::checkAdmin);                  // checkAdmin
        route("/a/chatGroup/findAllTags", imApi::allTags);                         // getAllTag
        route("/a/chatGroup/findTags", imApi::groupTags);                          // findTags
        route("/a/chatGroup/editTags", imApi::editTags);                           // editTags
        route("/a/material/fileUpload", imApi::uploadFiles);                       // uploadFiles
        route("/a/chatGroupfile/saveFiles", imApi::saveFiles);                     // saveFile
        route("/a/chatGroupfile/findList", imApi::groupFiles);                     // findFileList
        route("/a/chatGroupfile/removeFile", imApi::removeFile);                   // deleteFile
        route("/a/chatGroupAlbum/createAlbum", imApi::createAlbum);                // createAlbum
        route("/a/chatGroupAlbum/findAlbumPage", imApi::albums);                   // findAlbumList
        route("/a/chatGroupAlbum/albumInfo", imApi::albumInfo);                    // albumInfo
        route("/a/chatGroupAlbum/addPhoto", imApi::addPhotos);                     // uploadPhoto
        route("/a/chatGroupAlbum/findPhotoPageByDate", imApi::photosByDate);       // findPhotoList

        // city services, estate, bill pay, search, favourites, customer service (jobs 48-53)
        route("/a/life/getServiceType", services::serviceMenu);                    // getServiceMenu
        route("/a/life/getServiceListByType1", services::servicesOfType);         // getServicetType
        route("/a/life/getTopService", services::hotServices);                    // getHotService
        route("203.0.113.10", "/a/life/addServiceCount", services::serviceVisit); // addServiceCount (statistics host)
        route("/a/life/addServiceCount", services::serviceUse);                   // addUsedService
        route("/education-web/estate", services::estate);                         // findAllBusiness, findOrderType, findInfo
        route("/education-web/a/make_appointment_i/yu_subfile", services::makeAppointment); // commitOrderInfo
        route("/a/contentApi/searchHighlight", services::search);                 // search (AnswerSearchActivity's getAnswerSearch calls it too)
        route("/a/contentApi/collection/findList", services::collections);        // loadCollection
        route("/a/contentApi/history/content", services::history);               // loadHistory
        route("/a/contentApi/deleteHistroySee", services::deleteHistory);         // deleteHistory
        route("/customer_interface/knowledgeBase/findListByFAQ", services::commonQuestions); // commentQuestion
        route("/customer_interface/knowledgeBase/searchFullText", services::searchQuestion); // searchQuestion
        route("/customer_interface/knowledgeBase/chat", services::chat);          // humanChat
        route("/customer_interface/knowledgeBase/getNewChatLog", services::newChatLog); // chatLogNew
        route("/customer_interface/knowledgeBase/reply", services::agentReply);   // the desk's console (no app call)
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks any free port. */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer server = new BackendServer(http, Store.load(), null);
        server.openEditions();
        http.createContext("/", server::handle);
        http.setExecutor(null); // one dispatcher thread: requests are answered one at a time
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The server's RSA public key (X.509, Base64), the setting RsaUtil.PUBLIC_KEY of an app that calls it. */
    public String publicKey() {
        return tokens.publicKey();
    }

    /** The data it holds, for a caller that wants to look at or add to it. */
    public Store store() {
        return store;
    }

    /** The server of the city edition that answers this host, or null. */
    public BackendServer edition(String host) {
        return editions.get(host);
    }

    /** Each city with its own data answers the hosts of its interfaces from a server of its own. */
    private void openEditions() throws IOException {
        for (JsonElement e : store.list("cities")) {
            JsonObject city = e.getAsJsonObject();
            if (!city.has("edition")) {
                continue;
            }
            BackendServer edition = new BackendServer(http, Store.load(city.get("edition").getAsString()), tokens);
            for (JsonElement i : city.getAsJsonArray("interfaces")) {
                editions.put(URI.create(i.getAsJsonObject().get("interfaceUrl").getAsString()).getHost(), edition);
            }
        }
    }

    /** Runs it alone: {@code java backend.BackendServer [port]}. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in on 127.0.0.1:" + server.port());
    }

    // ---- routing ----

    private void route(String path, Handler handler) {
        route(null, path, handler);
    }

    private void route(String host, String path, Handler handler) {
        StringBuilder regex = new StringBuilder();
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(path.substring(last)));
        routes.add(new Route(host, Pattern.compile(regex.toString()), names, handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        Request req = null;
        try {
            req = Request.read(ex);
            reply = dispatch(req);
        } catch (Exception e) {
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " failed: " + e);
            reply = Reply.error(500, "服务器错误");
        }
        if (VERBOSE && req != null && reply.code != 404) {
            log(req.method + " " + req.url() + " -> " + reply.code);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.code, head ? -1 : (reply.body.length == 0 ? -1 : reply.body.length));
        if (!head && reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private Reply dispatch(Request req) {
        if (editions.containsKey(req.host)) {
            return editions.get(req.host).dispatch(req);
        }
        for (Route route : routes) {
            if (route.host != null && !route.host.equalsIgnoreCase(req.host)) {
                continue;
            }
            Matcher m = route.path.matcher(req.path);
            if (m.matches()) {
                for (int i = 0; i < route.names.size(); i++) {
                    req.pathVars.put(route.names.get(i), m.group(i + 1));
                }
                synchronized (store) {
                    Reply refused = tokens.check(req);
                    return refused != null ? refused : route.handler.handle(req);
                }
            }
        }
        if ("GET".equals(req.method) || "HEAD".equals(req.method)) {
            Store.StoredFile file = store.file(req.path);
            if (file != null) {
                return new Reply(200, file.type, file.bytes);
            }
        }
        log("no answer for " + req.method + " " + req.url() + " -> 404");
        return Reply.error(404, "没有这个接口或文件");
    }

    static void log(String line) {
        System.err.println("[backend] " + line);
    }

    // ---- small types ----

    interface Handler {
        Reply handle(Request req);
    }

    private static final class Route {
        final String host;
        final Pattern path;
        final List<String> names;
        final Handler handler;

        Route(String host, Pattern path, List<String> names, Handler handler) {
            this.host = host;
            this.path = path;
            this.names = names;
            this.handler = handler;
        }
    }

    /** What the app sent: method, host, path, and the query, form, JSON or multipart fields as one map. */
    static final class Request {
        final String method;
        final String host;
        final int port;
        final String path;
        final String query;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> pathVars = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        private Request(String method, String host, int port, String path, String query) {
            this.method = method;
            this.host = host;
            this.port = port;
            this.path = path;
            this.query = query;
        }

        static Request read(HttpExchange ex) throws IOException {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            int port = uri.getPort();
            if (host == null) { // not proxied: take the Host header
                String h = ex.getRequestHeaders().getFirst("Host");
                host = h == null ? "" : h.replaceFirst(":\\d+$", "");
                port = h != null && h.matches(".*:\\d+$") ? Integer.parseInt(h.replaceFirst(".*:", "")) : -1;
            }
            Request req = new Request(ex.getRequestMethod().toUpperCase(Locale.ROOT), host, port,
                    uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath(),
                    uri.getRawQuery());
            parseForm(uri.getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && type != null) {
                String t = type.toLowerCase(Locale.ROOT);
                if (t.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), req.params);
                } else if (t.startsWith("application/json")) {
                    parseJson(new String(body, StandardCharsets.UTF_8), req.params);
                } else if (t.startsWith("multipart/")) {
                    parseMultipart(body, type, req);
                }
            }
            return req;
        }

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        String get(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String url() {
            return "http://" + host + (port > 0 ? ":" + port : "") + path + (query == null ? "" : "?" + query);
        }

        private static void parseForm(String form, Map<String, String> into) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private static void parseJson(String json, Map<String, String> into) {
            JsonElement root = new JsonParser().parse(json);
            if (!root.isJsonObject()) {
                return;
            }
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                into.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }

        /** Text parts go into params, file parts into files (by field name; a repeated name gets #2, #3...). */
        private static void parseMultipart(byte[] body, String type, Request req) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!b.find()) {
                return;
            }
            String all = new String(body, StandardCharsets.ISO_8859_1); // byte-for-byte
            for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) {
                    continue;
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=")) {
                    String key = name.group(1); // several files may share one field name: keep each
                    for (int n = 2; req.files.containsKey(key); n++) {
                        key = name.group(1) + "#" + n;
                    }
                    req.files.put(key, bytes);
                } else {
                    req.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** An HTTP answer. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(JsonElement json) {
            return new Reply(200, "application/json;charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** An HTTP-level error (unknown path, broken request), with a JSON body saying why. */
        static Reply error(int code, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("status", code);
            o.addProperty("message", message);
            return new Reply(code, "application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
