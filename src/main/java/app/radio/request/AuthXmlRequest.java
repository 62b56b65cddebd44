/*
 * Base for XML requests that carry the user's identity: it sets the command ID and adds "qq" and
 * "authst" fields. A music uin longer than one character with a current user sends that uin and
 * the auth token, or "" if the token is null. A shorter uin sends an empty authst and uin 0, and a
 * long uin with no user adds neither field.
 */
package app.radio.request;

import com.tencent.qqmusic.login.manager.SingletonHolder;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.NewUser;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;

public class AuthXmlRequest extends XmlRequest {
    public final String uinParam = "qq";
    public final String authKeyParam = "authst";
    public long musicUin;
    public AuthXmlRequest (int cmd) {
        super();
        SingletonHolder holder = UserManager.Companion;
        // Long.valueOf runs before the length check and throws NumberFormatException for a uin
        // string that is not a decimal number.
        musicUin = Long.valueOf(((UserManager) holder.getInstance(Global.getContext())).getMusicUin());
        this.setCID(cmd);

        // A one-character uin is treated like no login.
        if (((UserManager) holder.getInstance(Global.getContext())).getMusicUin().length() > 1) {
            NewUser user = ((UserManager) holder.getInstance(Global.getContext())).getUser();
            if (user != null) {
                this.addRequestXml(uinParam, musicUin);
                this.addRequestXml(authKeyParam, user.getAuthToken() != null ? user.getAuthToken():"", false);
            }
        }else{
            this.addRequestXml(authKeyParam, "", false);
            this.addRequestXml(uinParam, 0);
        }
    }
}
