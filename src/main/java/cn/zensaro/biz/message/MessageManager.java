/*
 * Receives chat and event messages from the protocol layer, turns them into InternalMessage
 * objects, fetches their media, updates the matching conversation, posts events on the EventBus
 * and shows Android status-bar notifications. Messages with image, voice or compound content go
 * through downloadMedia, whose MediaDownloadCallback calls dispatchMessage once the download ends;
 * other messages go to dispatchMessage directly. dispatchMessage queues a PendingMessage while the
 * manager is stopped, and otherwise calls processMessage, which fetches missing contact or group
 * data, updates the conversation, posts a MessageEvent and calls showNotification. start drains
 * that queue on a new thread; stop cancels all notifications and drops the queue.
 */
package cn.zensaro.biz.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import cn.zensaro.common.event.EventBus;
import cn.zensaro.common.log.Logger2;
import cn.zensaro.common.queue.WorkQueue;
import cn.zensaro.common.task.TaskContinuation;
import cn.zensaro.common.task.TaskExecutor;
import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.BizGroups;
import cn.zensaro.biz.cache.AnnouncementCache;
import cn.zensaro.biz.store.ContactStore;
import cn.zensaro.biz.cache.ConversationStore;
import cn.zensaro.biz.download.MediaDownloader;
import cn.zensaro.biz.group.GroupInfoImpl;
import cn.zensaro.biz.group.InternalMessage;
import cn.zensaro.biz.group.InternalUserInfo;
import cn.zensaro.biz.group.LocalConversation;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.biz.protocol.parse.message.MessageParser;
import cn.zensaro.biz.protocol.pb.MessagePb;
import cn.zensaro.biz.protocol.pb.ReceiptPb;
import cn.zensaro.biz.protocol.pb.event.EventMessage;
import cn.zensaro.biz.util.CallbackUtil;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageBaseEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.helpers.IMReceiver;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton reached through getInstance; its running flag and pending queue are
 * shared by the receive paths, the download callbacks and the worker thread started by start.
 */
public final class MessageManager
{
  /**
   * Created lazily under the class lock in getInstance and never reset.
   */
  private static MessageManager instance = null;
  /**
   * False until start is called and again after stop; while false, dispatchMessage parks messages
   * in messageQueue instead of processing them.
   */
  private AtomicBoolean running = new AtomicBoolean(false);
  /**
   * Time of the last notification that was allowed sound, vibration or light; showNotification
   * compares against it to throttle alerts to one per 5 seconds.
   */
  private long lastNotifyTime = 0L;
  /**
   * Holds PendingMessage entries offered while the manager is not running; the thread started by
   * start polls them in order.
   */
  private WorkQueue messageQueue = new WorkQueue();
  /**
   * Resolved from BizContext.appContext during construction, so the app context must already be
   * set before the first getInstance call.
   */
  private NotificationManager notificationManager = (NotificationManager)BizContext.appContext
    .getSystemService(android.content.Context.NOTIFICATION_SERVICE);

  /**
   * On API 26 and above, builds and registers a notification channel through reflection, so the
   * class loads on platforms that lack the channel types.
   */
  private MessageManager()
  {
    // Channel id and name both come from strings[1], the same id showNotification later applies to
    // each builder, so notifications land in the channel created here.
    String channelId = strings[1];
    String channelName = strings[1];
    if (Build.VERSION.SDK_INT >= 26) {
      Object channel = null;
      try {
        Class mChannelClass = Class.forName(strings[2]);
        Constructor con = mChannelClass.getConstructor(new Class[] { String.class, 
          CharSequence.class, int.class });
        channel = con.newInstance(new Object[] { channelId, 
          channelName, Integer.valueOf(NotificationManager.IMPORTANCE_DEFAULT) });
        // The channel class is looked up by name and the registering method is found on the
        // manager by name with that class as its parameter type.
        Method createNotificationChannel = notificationManager.getClass().getMethod(strings[0], new Class[] { mChannelClass });
        createNotificationChannel.invoke(notificationManager, new Object[] { channel });
      }
      catch (NoSuchMethodException e) {
        // Each reflective failure is only printed; construction still completes, leaving
        // notifications without a registered channel.
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
      catch (ClassNotFoundException e)
      {
        e.printStackTrace();
      } catch (InstantiationException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Runs receiveMessage off the caller's thread, always requesting a notification and a
   * conversation update with an unread count of 1; the returned message is discarded.
   */
  public final void receiveMessageAsync(final EventMessage msg) {
    TaskExecutor.callInBackground(new Callable<InternalMessage>()
    {
      @Override
      public InternalMessage call() {
        return receiveMessage(msg, true, true, 1);
      }
    });
  }

  /**
   * Synchronized so two threads calling at once cannot create two managers with separate queues
   * and running flags.
   */
  public static synchronized MessageManager getInstance()
  {
    if (instance == null) {
      instance = new MessageManager();
    }
    return instance;
  }

  /**
   * Background form of parseMessage that always asks for a notification; the parsed result is not
   * returned to the caller.
   */
  public final void parseMessageAsync(final MessagePb.ChatMessage msg, final int unreadMsgCount) {
    TaskExecutor.callInBackground(new Callable<InternalMessage>()
    {
      @Override
      public InternalMessage call() {
        return parseMessage(msg, true, unreadMsgCount);
      }
    });
  }

  /**
   * Returns null without parsing when the CallbackUtil precondition check fails; otherwise returns
   * the parsed message, whose dispatch may still be pending on a media download.
   */
  private InternalMessage parseMessage(MessagePb.ChatMessage msgPb, boolean needNotify, int unreadMsgCount)
  {
    if (!CallbackUtil.checkPrecondition(strings[4])) {
      Logger2.info(strings[10],
        strings[6]);
      return null;
    }
    MessagePb.ContentBody body = msgPb.getContent();
    String contentPBStr = body.getData().toStringUtf8();
    Logger2.debug(strings[10], strings[5] + contentPBStr);

    Logger2.debug(strings[10], strings[9] + msgPb
      .getMeta()
      .getTimestamp() + strings[7] + msgPb
      .getMeta()
      .getSequence() + strings[8] + msgPb
      .getMeta()
      .getMessageId());

    // A null parse result is returned as is and never dispatched.
    InternalMessage imMsg = (InternalMessage)MessageParser.parseChatMessage(msgPb, unreadMsgCount);

    // downloadMedia returns true when it started a download whose callback will dispatch the
    // message, so dispatching here as well would process the message twice.
    if ((imMsg != null) && (!downloadMedia(imMsg, needNotify, true, false))) {
      dispatchMessage(imMsg, needNotify, true);
    }

    return imMsg;
  }

  /**
   * Same flow as parseMessage for an EventMessage, but the caller chooses whether to notify and
   * whether to update the conversation.
   */
  public final InternalMessage receiveMessage(EventMessage msg, boolean needNotify, boolean needUpdateConv, int unreadMsgCnt) {
    if (!CallbackUtil.checkPrecondition(strings[15])) {
      Logger2.info(strings[10],
        strings[16]);
      return null;
    }

    String contentStr = msg.getContentData().toStringUtf8();
    Logger2.debug(strings[10], strings[14] + contentStr);

    // The parse result is passed to downloadMedia without a null check, so downloadMedia reads its
    // content directly.
    InternalMessage imMsg = (InternalMessage)MessageParser.parseEventMessage(msg, unreadMsgCnt);

    if (!downloadMedia(imMsg, needNotify, needUpdateConv, false)) {
      dispatchMessage(imMsg, needNotify, needUpdateConv);
    }
    return imMsg;
  }

  /**
   * Parses an offline batch asynchronously and returns the task; when the precondition fails, it
   * returns a task already completed with a null result.
   */
  public final TaskExecutor<Collection<InternalMessage>> receiveMessages(long serverCursor, List<MessagePb.ChatMessage> pbOfflines, Map<Long, ReceiptPb.ReceiptInfo> offlineReceiptsMap, final Collection<Long> offlineRevokedMsgIds, Collection<Long> prompts) {
    if (!CallbackUtil.checkPrecondition(strings[13])) {
      Logger2.info(strings[10],
        strings[12]);
      return TaskExecutor.forResult(null);
    }

    // The continuation runs after parsing and returns the same collection, so callers of the
    // returned task get the parsed messages.
    return MessageParser.parseOfflineMessages(serverCursor, pbOfflines, offlineReceiptsMap, offlineRevokedMsgIds, prompts)
      .continueWith(new TaskContinuation()
      {
        @Override
        public final Object then(TaskExecutor task) throws Exception {
          Collection messages = (Collection)task
            .getResult();

          // A null result skips all downloads and dispatches and is passed through unchanged.
          if (messages != null)
          {
            InternalMessage notifyMessage = null;
            // For the batch, a notification is requested only when the revoked-id collection
            // passed in is non-empty.
            boolean needNotify = !offlineRevokedMsgIds.isEmpty();
            Object[] toArray = messages.toArray();
            int length = toArray.length;

            boolean isLastMsg = false;

            // Only the last message of the batch may trigger a notification; earlier messages
            // either start their media download with notification off or are not dispatched here
            // at all.
            for (int i = 0; i < length; i++)
            {
              InternalMessage presentMsg = (InternalMessage)toArray[i];

              // notifyMessage ends as the last message in the batch whose sending options allow a
              // notification, and stays null when none do.
              if (presentMsg.getMessageSendingOptions().isShowNotification()) {
                notifyMessage = presentMsg;
              }

              // Only the last 20 messages of a large batch download their media automatically.
              boolean isAutoDownloadMedia = ((length > 20) && (length - 20 > i)) || 
                (!presentMsg.getContent().needAutoDownloadWhenRecv()) ? false : true;

              isLastMsg = length - 1 == i;
              // Downloaded messages are dispatched later by the callback without updating the
              // conversation, because the offline path passes false for that flag.
              if (isAutoDownloadMedia) {
                MessageManager.this.downloadMedia(presentMsg, (needNotify) && (isLastMsg), false, true);
              }
              else if ((needNotify) && (isLastMsg)) {
                // When the last message has no automatic download, notifyMessage is dispatched
                // instead; if it is null, processMessage only logs an error.
                MessageManager.this.dispatchMessage(notifyMessage, true, false);
              }
            }

            messages = (Collection)task
              .getResult();
          }
          return messages;
        } } );
  }

  /**
   * Starts a download only for image, voice and compound content and returns true in those cases;
   * the callback then dispatches with the given notify and update flags. The offline flag is
   * passed through to the downloader.
   */
  private boolean downloadMedia(InternalMessage imMsg, boolean needNotify, boolean needUpdateConv, boolean offline)
  {
    boolean flag = false;
    MediaDownloader downloader = new MediaDownloader();
    MediaDownloadCallback callback = new MediaDownloadCallback(imMsg, 
      needNotify, needUpdateConv);
    if ((imMsg.getContent() instanceof ImageContent)) {
      flag = true;
      ImageContent imgContent = (ImageContent)imMsg.getContent();
      downloader.downloadImage(imMsg, imgContent.getWidth(), imgContent.getHeight(), imgContent.getMediaID(), callback, offline);
    } else if ((imMsg.getContent() instanceof VoiceContent)) {
      flag = true;
      VoiceContent audioContent = (VoiceContent)imMsg.getContent();
      downloader.downloadVoice(imMsg, audioContent.getMediaID(), callback, offline);
    } else if ((imMsg.getContent() instanceof CompoundContent)) {
      flag = true;
      CompoundContent compoundContent = (CompoundContent)imMsg.getContent();
      // Compound content decides for itself what to fetch and reports through the same callback.
      compoundContent.autoDownloadWhenMsgReceived(imMsg, callback);
    }
    return flag;
  }

  /**
   * Shows a notification for a non-null message through the same checks used for incoming
   * messages, such as do-not-disturb and the conversation currently open.
   */
  public final void showMessageNotification(InternalMessage msg) {
    if (msg != null)
      showNotification(msg);
    
  }

  /**
   * Queued messages keep their notify and update flags, so they are handled by processMessage
   * exactly as if they had arrived while running.
   */
  private void dispatchMessage(InternalMessage msg, boolean willNotify, boolean needUpdateConv)
  {
    if (!running.get()) {
      Logger2.debug(strings[10], strings[17] + messageQueue.size);

      this.messageQueue
        .offer(new MessageManager.PendingMessage(msg, 
        willNotify, needUpdateConv));
    }
    else {
      Logger2.debug(strings[10], strings[18]);
      processMessage(msg, willNotify, needUpdateConv);
    }
  }

  /**
   * Requires the message's conversation to already exist in ConversationStore; if it is missing,
   * the message is only logged and no event or notification follows.
   */
  private void processMessage(InternalMessage msg, boolean needNotify, boolean needUpdateConv) {
    if (msg != null) {
      LocalConversation localCv = 
        ConversationStore.getInstance()
        .getConversation(msg.getTargetType(), 
        msg.getTargetID(), msg
        .getTargetAppKey());
      if (localCv != null) {
        long gid;
        GroupInfoImpl gInfo;
        switch (localCv.getType())
        {
        case single:
          // For a single chat with no cached contact, a user-info fetch is started; the fetch runs
          // apart from this method, which continues at once.
          if (ContactStore.getInstance()
            .getUserInfo(localCv
            .getTargetId(), localCv
            .getTargetAppKey()) == null) {
            new GetUserInfoTask(localCv
              .getTargetId(), localCv
              .getTargetAppKey(), 
              null, false, false, true)
              .execute();
          }
          break;
        case group:
          try {
            // Group ids are numeric; an id that fails to parse ends processing with no
            // conversation update, event or notification.
            gid = Long.parseLong(localCv
              .getTargetId());
          } catch (NumberFormatException e) {
            Logger2.fatal(strings[10], 
              strings[51]);

            return;
          }
          gInfo = 
            AnnouncementCache.getInstance().getGroupInfo(gid);
          // A missing group record triggers a group-info fetch; a cached group with an empty
          // member list triggers a member fetch instead.
          if (gInfo == null) {
            new GetGroupInfoTask(gid, null, 
              false, false).execute();

          }
          else if (gInfo.getMemberIds().isEmpty()) {
            new GetGroupMembersTask(gid, 
              false, true).execute();
          }
          break;
        default:
          break;
        }

        if (needUpdateConv) {
          UserInfo sender = msg.getFromUser();
          // The sender is refetched only when the message carries a newer user-info modification
          // time than the cached sender, for example 1700 against a cached 1500.
          if ((sender != null) && (msg
            .getSenderUserInfoMTime() > sender
            .getmTime())) {
            Logger2.debug(strings[10], 
              strings[54]);
            new GetUserInfoTask(sender
              .getUserID(), null, 
              true, false, false).execute();

          }

          // Unboxes the server message id, so a message reaching this point must carry one.
          localCv.updateLatestMessage(msg
            .getServerMessageId().longValue(), msg
            .getCreateTime());

          // Posted with code 0 only when the conversation was updated, so offline messages
          // dispatched without an update post no event here.
          postMessageEvent(0, strings[53], msg);
        }

        // Messages sent by this user are never notified, even when notification was requested.
        if ((needNotify) && (msg.getDirect() == MessageDirect.receive)) {
          showNotification(msg);
        }
      } else {
        Logger2.debug(strings[10], 
          strings[52]);
      }
    } else {
      Logger2.error(strings[10], strings[50]);
    }
  }

  /**
   * Chatroom messages are wrapped in a one-element list inside a ChatRoomMessageEvent; every other
   * message, or a null one, goes out as a MessageEvent.
   */
  public static void postMessageEvent(int code, String desc, Message msg)
  {
    EventBus bus = EventBus.getInstance();MessageBaseEvent event;
    if ((msg != null) && (msg.getTargetType() == ConversationType.chatroom))
    {
      List msgs = Collections.singletonList(msg);
      event = new ChatRoomMessageEvent(code, desc, msgs);
    } else {
      event = new MessageEvent(code, desc, msg);
    }
    bus.post(event);
  }

  /**
   * Uses the same targetId plus appKey hash that showNotification uses as the notification id, so
   * it removes exactly that conversation's notification.
   */
  public final void cancelNotification(String targetId, String targetAppkey) {
    if ((targetId != null) && (targetAppkey != null))
      notificationManager
        .cancel((targetId + targetAppkey)
        .hashCode());
  }

  /**
   * Posts nothing when notifications are disabled globally, the app-wide or per-conversation
   * do-not-disturb is on, the sending options turn notification off, the conversation is the one
   * open on screen, the silence bit is set, or a custom-content message lacks custom notification
   * text.
   */
  private void showNotification(InternalMessage imMessage)
  {
    if (BizContext.notificationDisabled) {
      Logger2.debug(strings[10], strings[22]);
      return;
    }
    // Global do-not-disturb counts as on only when the stored value is exactly 1.
    boolean isGlobalNoDisturb = 1 == BizGroups.getNoDisturbGlobal();
    int noDisturb = 0;
    boolean needShow = true;
    ConversationType convType = imMessage.getTargetType();
    // For single chats the key combines target id and app key; for other types it is the target id
    // alone, and it is compared with the chatting target to find the open conversation.
    String targetId = 
      ConversationType.single == convType ? imMessage.getTargetID() + imMessage.getTargetAppKey() : 
      imMessage.getTargetID();
    if (ConversationType.single == convType)
    {
      // The target info is cast to UserInfo for single chats and to GroupInfo for every other
      // type, so a chatroom message here must carry group target info.
      noDisturb = 1 == ((UserInfo)imMessage
        .getTargetInfo()).getNoDisturb() ? 1 : 
        0;
    } else {
      noDisturb = 1 == ((GroupInfo)imMessage
        .getTargetInfo()).getNoDisturb() ? 1 : 
        0;
    }
    if ((imMessage.getMessageSendingOptions() != null) && (!imMessage
      .getMessageSendingOptions().isShowNotification())) {
      needShow = false;
    }
    // Skips the notification when the user is already viewing this conversation.
    boolean isPresentConv = targetId
      .equals(BizContext.chattingTarget);

    // The highest bit of the notification flags silences all notifications.
    boolean isSetWindowsSilent = (
      BizGroups.getNotificationFlags() & 0x80000000) != 0;

    // Custom-type messages notify only when their sending options enable a custom notification.
    boolean isNeedCustomNotification = (imMessage
      .getContentType() != ContentType.custom) || (
      (imMessage.getMessageSendingOptions() != null) && (imMessage
      .getMessageSendingOptions()
      .isCustomNotficationEnabled()));
    boolean needShowMsg = (!isGlobalNoDisturb) && (noDisturb == 0) && 
      (needShow) && (!isPresentConv) && (!isSetWindowsSilent) && 
      (isNeedCustomNotification);

    if (needShowMsg) {
      // The throttle keeps its timestamp from the last loud alert: with lastNotifyTime at 10000
      // and now at 13000 the gap is 3000, so the alert is silent and the timestamp stays; at 15500
      // the gap is 5500, so it alerts and the timestamp becomes 15500.
      long nowTime = System.currentTimeMillis();
      int flashType = BizGroups.getNotificationFlags();
      long warnTimeSpan = 5000L;
      // No sound, vibration or light if the previous notification was less than 5 s ago.
      if (Math.abs(nowTime - this.lastNotifyTime) < warnTimeSpan)
        flashType = 0;
      else {
        this.lastNotifyTime = nowTime;
      }

      // Without a stored conversation no notification is built, and the null check before notify
      // skips posting.
      LocalConversation conversation = 
        ConversationStore.getInstance()
        .getConversation(imMessage
        .getTargetType(), imMessage
        .getTargetID(), imMessage
        .getTargetAppKey());
      Notification notification = null;
      if (conversation == null) {
        Logger2.warn(strings[10], 
          strings[47]);
      } else {
        int unReadMsgCnt = conversation
          .getUnReadMsgCnt();
        InternalUserInfo fromUser = 
          (InternalUserInfo)imMessage.getFromUser();
        String fromName = imMessage.getFromName();
        // A sender name carried by the message is kept only when its name mode is 1; otherwise a
        // contact note name wins, then the sender's display name, then the raw sender id.
        if ((TextUtils.isEmpty(fromName)) || 
          (imMessage.getFromNameMode().intValue() != 1))
        {
          if ((fromUser != null) && 
            (!TextUtils.isEmpty(fromUser
            .getNotename())))
          {
            fromName = fromUser.getNotename();
          }
          else if (TextUtils.isEmpty(fromName)) {
            fromName = (fromUser != null) ? fromUser
              .getDisplayName(false) : 
              imMessage.getFromID();
          }
        }
        // The unread suffix is added only for two or more unread messages, for example a count of
        // 3 formats the count into strings[35].
        String unreadTip = 
          (unReadMsgCnt > 1) ? String.format(Locale.CHINA, strings[35], 
          new Object[] { Integer.valueOf(unReadMsgCnt) }) : "";

        GroupInfoImpl groupInfo = ConversationType.group == conversation.getType() ? 
          (GroupInfoImpl)conversation.getTargetInfo() : null;
        // Group titles prefer the group name, then the conversation title, then strings[24], each
        // followed by the unread suffix; other conversations use the sender name.
        String any = 
          ConversationType.group == conversation.getType() ? ((groupInfo != null) 
          && (!TextUtils.isEmpty(groupInfo.getGroupName())) ? groupInfo.getGroupName() + unreadTip : 
          !TextUtils.isEmpty(conversation
          .getTitle()) ? conversation
          .getTitle() + unreadTip : 
          strings[24] + unreadTip) : fromName + unreadTip;

        CharSequence title = any;
        CharSequence content = null;
        CharSequence tickerText = null;
        // Prompt messages show their prompt text with no sender prefix, ahead of any custom
        // notification settings.
        if (ContentType.prompt == imMessage
          .getContentType()) {
          content = ((PromptContent)imMessage
            .getContent())
            .getPromptText();
          tickerText = content;
        }
        else if ((imMessage.getMessageSendingOptions() != null) && 
          (imMessage.getMessageSendingOptions()
          .isCustomNotficationEnabled())) {
          title = imMessage
            .getMessageSendingOptions()
            .getNotificationTitle();
          // With custom notification enabled, the title and text come from the sending options,
          // and the at-prefix is added only when the message mentions this user or everyone.
          String prefix = "";
          if ((imMessage.isAtMe()) || (imMessage.isAtAll())) {
            prefix = prefix + 
              imMessage
              .getMessageSendingOptions()
              .getNotificationAtPrefix();
          }
          Logger2.debug(strings[10], 
            strings[20] + imMessage.isAtMe() + strings[37] + imMessage
            .isAtAll() + strings[46] + imMessage
            .getMessageSendingOptions()
            .getNotificationAtPrefix());

          content = prefix + 
            imMessage.getMessageSendingOptions().getNotificationText();
          Logger2.debug(strings[10], 
            strings[34] + 
            content);
          tickerText = content;
        } else {
          String userName = fromName;
          String atStr = "";
          if ((imMessage.isAtMe()) || (imMessage.isAtAll()))
          {
            atStr = imMessage.isAtMe() ? strings[28] : "";
            // When both flags are set, the mention-everyone text replaces the mention-me text.
            atStr = (imMessage.isAtAll()) ? strings[39] : atStr ;
          }
          userName = atStr + userName + "";

          switch (imMessage
          .getContentType()) {
          case text:
            content = userName + 
              ((TextContent)imMessage
              .getContent())
              .getText();

            tickerText = content;
            break;
          case image:
            content = userName + 
              strings[44];
            tickerText = userName + 
              strings[26];
            break;
          case location:
            content = userName + 
              strings[42];
            tickerText = userName + 
              strings[40];
            break;
          case file:
            content = userName + strings[19];
            tickerText = userName + strings[38];
            break;
          case voice:
            content = userName + strings[49];
            tickerText = userName + strings[27];
            break;
          // Any content type without its own case gets generic texts, and each case fills both the
          // expanded content and the shorter ticker text.
          default:
            content = userName + 
              strings[41];
            tickerText = userName + 
              strings[21];
            break;
          case video:
            content = userName + strings[29];
            tickerText = userName + strings[43];
          }

        }

        ApplicationInfo appInfo = 
          BizContext.appContext.getApplicationInfo();

        // The broadcast goes to IMReceiver, with the package name as category and extras naming
        // the target, app key, conversation type and server message id, so a tap can open the
        // right conversation.
        Intent notificationIntent = new Intent(BizContext.appContext, 
          IMReceiver.class);
        notificationIntent.addCategory(BizContext.appContext.getPackageName());
        notificationIntent.putExtra(strings[30], 
          strings[33]);

        notificationIntent.putExtra(strings[25], 
          imMessage.getTargetID());
        notificationIntent.putExtra(strings[31], 
          imMessage.getTargetAppKey());

        notificationIntent.putExtra(strings[45], 
          conversation.getType().toString());

        notificationIntent.putExtra(strings[32], 
          imMessage.getServerMessageId());

        // The request code is the same per-conversation hash as the notification id, and 134217728
        // is FLAG_UPDATE_CURRENT, so a newer message replaces the extras of the conversation's
        // earlier intent.
        PendingIntent pendingIntent = 
          PendingIntent.getBroadcast(BizContext.appContext, 
          (imMessage.getTargetID() + imMessage.getTargetAppKey()).hashCode(), 
          notificationIntent, 134217728);

        if (Build.VERSION.SDK_INT < 11) {
          notification = new Notification();
          notification.setLatestEventInfo(BizContext.appContext, 
            title, content, pendingIntent);

          notification.icon = appInfo.icon;
          notification.when = System
            .currentTimeMillis();
          notification.tickerText = tickerText;
          // 16 is FLAG_AUTO_CANCEL, matching setAutoCancel on the builder path.
          notification.flags = 16;
        }
        else {
          // A drawable looked up by the names in strings[23] and strings[48] is used as the small
          // icon, falling back to the app icon when the lookup returns 0.
          int iconId = BizContext.appContext.getResources()
            .getIdentifier(strings[23],
            strings[48],
            BizContext.appContext
            .getPackageName());
          if (iconId == 0) {
            iconId = appInfo.icon;
          }
          Notification.Builder builder = new Notification.Builder(BizContext.appContext)
            .setContentTitle(title)
            .setContentText(content)
            .setTicker(tickerText)
            .setSmallIcon(iconId)
            .setLargeIcon(BitmapFactory.decodeResource(BizContext.appContext
            .getResources(), appInfo.icon))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent);
          // Applied through reflection on API 26 and above, with the channel id registered in the
          // constructor; failures are printed and the notification is still built.
          String channelId = strings[1]; 
          if (Build.VERSION.SDK_INT >= 26) {
            try {
              Method setChannelId = builder.getClass().getMethod(strings[36], new Class[] { String.class });
              setChannelId.invoke(builder, new Object[] { channelId });
            } catch (NoSuchMethodException e) {
              e.printStackTrace();
            } catch (IllegalAccessException e) {
              e.printStackTrace();
            } catch (InvocationTargetException e) {
              e.printStackTrace();
            }
          }

          // getNotification is used below API 16, and build from API 16.
          if (Build.VERSION.SDK_INT < 16)
            notification = builder.getNotification();
          else {
            notification = builder.build();
          }

        }

        // Bits 1, 2 and 4 of the flags add default sound, default vibration and lights; the
        // throttle above clears all three by setting flashType to 0.
        if ((flashType & 0x1) != 0) {
          notification.defaults |= 1;
        }

        if ((flashType & 0x2) != 0) {
          notification.defaults |= 2;
        }

        if ((flashType & 0x4) != 0) {
          notification.flags |= 1;
          notification.defaults |= 4;
        }
      }

      // Nothing is posted while the stored user id is 0.
      if ((notification != null) && 
        (BizGroups.getUid() != 0L))
        notificationManager.notify((imMessage.getTargetID() + imMessage.getTargetAppKey())
          .hashCode(), notification);
    }
  }

  /**
   * Messages still queued are discarded, and later ones queue until start is called again.
   */
  public final void stop() {
    this.notificationManager.cancelAll();

    this.running.set(false);

    this.messageQueue.clear();
  }

  /**
   * Sets running first so new messages are processed at once while the worker drains whatever
   * queued while stopped.
   */
  public final void start()
  {
    this.running.set(true);

    if (this.running.get()) {
      Logger2.debug(strings[10], 
        strings[11] + this.messageQueue.size);
      new Thread(new Runnable()
      {
        @Override
        public final void run() {
          // The thread ends as soon as the queue is empty and is not restarted until the next
          // start call.
          while (MessageManager.this.messageQueue.hasNext()) {
            Logger2.debug(WORKER_STRINGS[0], 
              WORKER_STRINGS[1] + MessageManager.this.messageQueue.size);

            MessageManager.PendingMessage msg = (MessageManager.PendingMessage)MessageManager.this.messageQueue.poll();

            // Queued messages are processed on this worker thread, with the flags captured when
            // they were queued.
            MessageManager.this.processMessage(msg.message, msg.notify, msg.updateConversation);
          }
        }

      }).start();
    }
  }

  /**
   * Finishes a message after its media download and hands it back to dispatchMessage with the
   * flags from downloadMedia.
   */
  private final class MediaDownloadCallback extends DownloadCompletionCallback
  {
    private boolean notifyOnReceive = true;
    private boolean updateConversation = true;
    private InternalMessage message;

    /**
     * The super call passes false to DownloadCompletionCallback.
     */
    MediaDownloadCallback(InternalMessage message, boolean notifyOnReceive, boolean updateConversation)
    {
      super(false);
      this.message = message;
      this.notifyOnReceive = notifyOnReceive;
      this.updateConversation = updateConversation;
    }

    @Override
    public final void onComplete(int status, String desc, File file) {
      String targetId = this.message.getTargetID();
      ConversationType type = this.message.getTargetType();
      LocalConversation localCv = ConversationStore.getInstance().getConversation(type, 
        targetId, this.message
        .getTargetAppKey());

      // If the conversation is gone, the message is only logged and never dispatched.
      if (localCv == null) {
        Logger2.warn(CALLBACK_STRINGS[0], CALLBACK_STRINGS[1]);
      }
      else
      {
        // Compound content keeps its own state, so its local paths and status are not changed
        // here; it is still dispatched below.
        if (!(this.message.getContent() instanceof CompoundContent)) {
          MessageStatus newStatus = MessageStatus.receive_success;
          // Status 0 means success: a voice file becomes the local path and an image file the
          // local thumbnail path, then the stored content is updated; any other status marks the
          // message as receive_fail.
          if (status == 0) {
            switch (this.message
              .getContentType()) {
            case voice:
              File audioFile = file;
              ((VoiceContent)this.message.getContent())
                .setLocalPath(audioFile.getAbsolutePath());

              break;
            case image:
              File imgFile = file;
              ((ImageContent)this.message.getContent())
                .setLocalThumbnailPath(imgFile
                .getAbsolutePath());

              break;
            default:
              break;
            }

            localCv.updateMessageContent(this.message, 
              this.message.getContent());
          } else {
            newStatus = MessageStatus.receive_fail;
          }
          // Only received messages get their status changed.
          if (MessageDirect.receive == this.message.getDirect())
            localCv.updateMessageStatus(this.message, newStatus);
        }
        // Dispatched whether the download succeeded or failed, so a failed download still updates
        // the conversation and may notify.
        MessageManager.this.dispatchMessage(this.message, this.notifyOnReceive, this.updateConversation);
      }
    }
  }

  /**
   * Queue entry holding a message and the notify and update flags it was dispatched with.
   */
  private final class PendingMessage
  {
    public InternalMessage message;
    boolean notify;
    boolean updateConversation;

    public PendingMessage(InternalMessage entity, boolean notify, boolean updateConversation)
    {
      this.message = entity;
      this.notify = notify;
      this.updateConversation = updateConversation;
    }
  }

  /**
   * Lookup tables for log tags, log texts, intent extra keys, resource names, reflective member
   * names and notification texts, indexed by position throughout the class.
   */
  private static final String[] strings;
  private static final String[] WORKER_STRINGS;
  private static final String[] CALLBACK_STRINGS;

  static
  {
    // strings needs all 55 slots, because code reads indices up to 54.
    String[] encoded = new String[55];
    Arrays.fill(encoded, "");
    strings = decodeStrings(encoded, new int[] { 119, 97, 81, 59, 97 });
    WORKER_STRINGS = decodeStrings(new String[] { "", "" }, new int[] { 6, 96, 56, 40, 23 });
    CALLBACK_STRINGS = decodeStrings(new String[] { "", "" }, new int[] { 61, 14, 66, 48, 37 });
  }

  // Each character is XOR-ed with the key value at its position modulo the key length.
  private static String[] decodeStrings(String[] encoded, int[] key)
  {
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        chars[pos] = (char)(key[pos % key.length] ^ chars[pos]);
      }
      // Each result is interned, and the decoded array has the same length as the input.
      decoded[index] = new String(chars).intern();
    }
    return decoded;
  }
}
