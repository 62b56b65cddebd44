/*
 * Builds and sends one group-list request through the shared connection service and parses the
 * JSON reply into a RadioListResponse. sendRequest gathers the current user's auth token and music
 * uin and writes them into a GroupListXmlRequest, along with the group id and the fixed type "2".
 * It then hands the resulting text to the service with the inherited callback and returns the
 * request id. The base class's callback later passes the reply body to parseResponse, which keeps
 * the reply's allnum as the server code. getKey yields the string that RequestTask.equals
 * compares.
 */
package app.request;

import android.os.Handler;

import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.login.manager.SingletonHolder;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.NewUser;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusiccommon.util.parser.Response2;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;

import app.connection.ConnectionServiceHolder;
import app.request.xml.GroupListXmlRequest;
import app.response.RadioListResponse;

public class GroupListRequest extends RequestTask {
    public long groupListId;
    public final String requestType = "2";

    public GroupListRequest(Handler handler, long groupId, String name) {
        super(handler, name);
        groupListId = groupId;
    }

    @Override
    public String getKey() {
        // The key is "Ol_" followed by the name hash, 223, the group id and the type, joined by
        // underscores. A negative hash or id is written positive, with an extra underscore in
        // front; for example, name hash -5 and id 7 give "Ol__5_223_7_2".
        StringBuffer buffer = new StringBuffer("Ol_");

        int hash = this.name.hashCode();
        if (hash < 0) {
            buffer.append("_");
            hash *= -1;
        }
        buffer.append(hash);

        buffer.append("_");
        buffer.append(223);

        buffer.append("_");
        long gid = this.groupListId;
        if (gid < 0) {
            buffer.append("_");
            gid *= -1;
        }
        buffer.append(gid);
        buffer.append("_");
        buffer.append(requestType);
        return buffer.toString();
    }

    @Override
    public int sendRequest(int startSong) {
        SingletonHolder holder = UserManager.Companion;
        NewUser user = ((UserManager) holder.getInstance(Global.getContext())).getUser();
        // 1. 组装httpxml数据

        GroupListXmlRequest httpXml = new GroupListXmlRequest(Integer.toString(223));
        // Without a user no authst field is added at all; a user with a null token sends an empty
        // authst.
        if (user != null)
            httpXml.setAuthst(user.getAuthToken() != null ? user.getAuthToken() : "");
        httpXml.setUdid(QQMusicConfig.UUID);
        httpXml.setGroupListId(groupListId + "");
        httpXml.setGroupListType(requestType);
        httpXml.setJson(1);
        httpXml.setQQNum(((UserManager) holder.getInstance(Global.getContext())).getMusicUin());
        String request = httpXml.getRequestXml();
        // Returning -1 makes requestNext report the task as failed.
        if (request == null)
            return -1;

        if (ConnectionServiceHolder.service == null)
            return -1;

        // 2. 请求数据
        int id = -1;
        // Any exception while building or sending the message leaves id at -1, so it is treated as
        // a send failure.
        try {
            RequestMsg msg = new RequestMsg(this.name, request, true, getEncryptType());

            // The returned id becomes requestId, which the callback uses to drop replies to other
            // requests.
            id = ConnectionServiceHolder.service.sendRequestWithId(msg, 3, callback);

        } catch (Exception e) {
        }

        return id;
    }

    @Override
    public Response2 parseResponse(byte[] body) {
        RadioListResponse response = new RadioListResponse();
        response.parse(body);
        // The allnum field becomes the server code, with 0 passed as decodeInteger's fallback.
        setServerCode(response.getAllNum());
        return response;
    }

    public int getEncryptType() {
        return 1;
    }
}
