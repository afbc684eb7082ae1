package cn.zensaro.biz.group;

import cn.jpush.im.android.api.model.UserInfo;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.store.ContactStore;

/**
 * A user as the SDK keeps it, with the note name the logged-in user gave him.
 */
public class InternalUserInfo extends UserInfo {

    public InternalUserInfo(long userID, String userName, String appKey) {
        this.userID = userID;
        this.userName = userName;
        this.appKey = appKey;
        this.mTime = System.currentTimeMillis();
    }

    /** The note name the logged-in user gave this friend, or null. */
    public String getNotename() {
        JsonModels.ContactInfoEntity contact = ContactStore.getInstance().getContactInfo(userID);
        return contact == null ? null : contact.memo_name;
    }

    /** The note name (if wanted and given), else the nickname, else the user name. */
    public String getDisplayName(boolean withNotename) {
        String notename = withNotename ? getNotename() : null;
        return notename != null && !notename.isEmpty() ? notename : getDisplayName();
    }
}
