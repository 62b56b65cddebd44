/*
 * Handles push payloads that arrive as JSON strings and picks a model by substring. Text
 * containing "msgs" is read as a batch of folder action messages, text containing "short_msg"
 * becomes a ShortMsg handed to ShortMsgManager, and anything else is parsed as a folder check
 * result. For a batch, each item's msgId is broadcast on the ChannelBus and then matched against
 * known ids. A few ids trigger account refreshes, playlist reloads or a dialog through the
 * combined account manager, and the rest are only logged or ignored. Exceptions are caught and
 * logged rather than passed to the caller.
 */
package app.bralador;

import android.text.TextUtils;

import app.di.UseCaseProvider;
import app.shortmsg.ShortMsg;
import app.shortmsg.ShortMsgManager;

import com.tencent.qqmusic.core.folder.FolderInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.GsonUtils;
import com.tencent.qqmusiccommon.channelbus.ChannelBus;
import com.tencent.qqmusiccommon.channelbus.Event;
import com.tencent.qqmusiclite.activity.BaseActivity;
import com.tencent.qqmusiclite.manager.PlayListRefreshManager;
import com.tencent.qqmusiclite.network.response.model.SocketFolderActionItemJson;
import com.tencent.qqmusiclite.network.response.model.SocketFolderActionJson;
import com.tencent.qqmusiclite.network.response.model.SocketFolderActionMsgJson;
import com.tencent.qqmusiclite.network.response.model.SocketFolderCheckJson;

import java.util.ArrayList;

/**
 * Implements Consumer so it can be installed as the push parser of BralaDorJsonDataParserHelper.
 */
public class BralaDorCommonParser implements Consumer<String> {

    @Override
    public void accept(String jsondata) {
        parse(jsondata);
    }

    public final void parse(String jsondata) {
        MLog.i("BralaDorCommonParser", jsondata);
        try {
            // The "msgs" test runs first, so any payload holding that text anywhere, even inside a
            // value, takes this branch instead of the short_msg one. A null payload throws here
            // and lands in the outer catch.
            if (jsondata.contains("msgs")) {
                SocketFolderActionJson json = GsonUtils
                        .fromJson(jsondata.getBytes(), SocketFolderActionJson.class);
                json.getRet();
                // A missing account id becomes "0" so that Long.parseLong in the 10001 case yields
                // 0 instead of throwing; a non-numeric id would still throw there.
                String wxOpenId = UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().getId();
                if (wxOpenId == null) {
                    wxOpenId = "0";
                }
                ArrayList<SocketFolderActionItemJson> msgs = json.getMsgs();
                if (msgs != null && msgs.size() > 0) {
                    // msgIdsStr collects the nonzero ids separated by commas, and preMsgId only
                    // marks whether the first one has been written. For ids 10001, 0, 70001 it
                    // ends as "10001,70001".
                    String msgIdsStr = "";
                    long preMsgId = 0;
                    try {
                        for (SocketFolderActionItemJson msg : msgs) {
                            MLog.i("BralaDorCommonParser",
                                    "long connect " + msg.getMsgs() + " " + msg.getType() + " " + msg.getSeqId() + " " + msg.getMsgId());
                            int msgId = msg.getMsgId();

                            if (msgId != 0) {
                                if (preMsgId == 0) {
                                    preMsgId = msgId;
                                    msgIdsStr = msgIdsStr + preMsgId;
                                } else {
                                    msgIdsStr = msgIdsStr + "," + msgId;
                                }
                            }
                            MLog.d("BralaDorCommonParser", "msgId=" + msgId);
                            // The event goes out for every item, including id 0 and ids with no
                            // branch below, before any per-id handling.
                            ChannelBus.Companion.getInstance().send(
                                    new Event(msgId, null));

                            if (msgId == 40001) {
                                MLog.d("BralaDorCommonParser", "uploadLog");

                            } else if (msgId == 40004) {
                                // 不处理
                            } else if (msgId == 10001) {
                                SocketFolderActionMsgJson socketFolderActionMsgJson = GsonUtils.fromJson(msg.getMsgs().getBytes(),
                                        SocketFolderActionMsgJson.class);
                                // Directory id 201 is skipped; any other id fills a FolderInfo
                                // with the pushed dirid, disstid and name, the account id as uin,
                                // and dir type 1.
                                if (socketFolderActionMsgJson.getDirid() == 201) {
                                    // 不处理
                                } else {
                                    FolderInfo folderInfo = new FolderInfo();
                                    folderInfo.setId(socketFolderActionMsgJson.getDirid());
                                    folderInfo.setDisstId(socketFolderActionMsgJson.getDisstid());
                                    folderInfo.setName(socketFolderActionMsgJson.getDirname());
                                    // Throws NumberFormatException for a non-numeric account id;
                                    // the inner catch logs it and the remaining items are skipped.
                                    folderInfo.setUin(Long.parseLong(wxOpenId));
                                    folderInfo.setDirType(1);
                                }
                            } else if (msgId >= 10002 && msgId <= 10004
                                    || msgId >= 10201 && msgId <= 10301
                                    || msgId == 10006 || msgId == 10009 || msgId == 10402
                                    || msgId == 10007 || msgId == 10008 || msgId == 10403) {
                                // 不处理
                            } else if (msgId == 10005) {
                                SocketFolderActionMsgJson socketFolderActionMsgJson = GsonUtils.fromJson(msg.getMsgs().getBytes(),
                                        SocketFolderActionMsgJson.class);
                                MLog.i("BralaDorCommonParser", "MSG_ID_USER_FAVOR_REFRESH");
                            } else if (msgId == 70001 || msgId == 70004) {
                                MLog.i("BralaDorCommonParser", "MSG_ID_USER_INFO_REFRESH");
                                // The refresh reason carries the id, for example "wns_push_70004",
                                // and the playlist reload runs after the account refresh has been
                                // requested.
                                UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().refreshQQMusicAccountInfo("wns_push_" + msgId);
                                PlayListRefreshManager.INSTANCE.refreshPlayList();
                            } else if (msgId == 70002) {
                                MLog.i("BralaDorCommonParser",
                                        "MSG_ID_PURCHASE_ALBUM " + msg.getMsgs());
                            } else if (msgId == 70003) {
                                MLog.i("BralaDorCommonParser",
                                        "MSG_ID_PURCHASE_SONG " + msg.getMsgs());
                            } else if (msgId == 40006) {
                                MLog.i("BralaDorCommonParser",
                                        "get SongDataCopyright: " + msg.getMsgs());
                            } else if (msgId == 10010 || msgId == 10011 || msgId == 10012
                                    || msgId == 10013 || msgId == 10014) {
                                // 不处理
                            } else if (msgId == 90001) {
                                //显示第三方用户绑定成功弹框
                                BaseActivity.showThirdUserTransResultDialog();
                                UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().onReceivedUserAssetsTransPush();
                            } else if (msgId == 90002) {
                                UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().onReceivedBindingPush();
                            }
                        }
                    } catch (Exception e) {
                        // One failing item ends the loop, so the later items in the same batch are
                        // neither broadcast nor handled.
                        MLog.e("BralaDorCommonParser", e);
                    }

                }
            } else if (jsondata.contains("short_msg")) {
                // Parsed from the string itself, while the other branches parse its bytes.
                ShortMsg shortMsg = GsonUtils.fromJson(jsondata, ShortMsg.class);
                MLog.i("BralaDorCommonParser", "receive short msg:" + shortMsg);
                ShortMsgManager.INSTANCE.sendShortMsg(shortMsg);
            } else {
                SocketFolderCheckJson json = GsonUtils
                        .fromJson(jsondata.getBytes(), SocketFolderCheckJson.class);
                json.getRet();
                // Returns early when msgs is null or empty; when it has content the method ends
                // the same way, since nothing follows.
                if (TextUtils.isEmpty(json.getMsgs())) {
                    return;
                }
            }
        } catch (Exception e) {
            // Catches a failed parse of the whole payload, the null case and failures in the
            // short_msg path.
            MLog.e("BralaDorCommonParser", e);
        }
    }

}
