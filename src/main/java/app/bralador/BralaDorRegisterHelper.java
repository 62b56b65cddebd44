/*
 * Keeps the wid registration flag in MusicPreferences in step with the server. registerBralaDor
 * first copies a nonzero wid that has changed from the network engine into preferences and clears
 * the flag. It then sends a bind request unless the flag is set and a wid is stored.
 * unregisterBralaDor sends an unbind only when the flag is set. Both requests are asynchronous,
 * and the flag changes only when a response carries code 0.
 */
package app.bralador;

import android.os.RemoteException;

import app.di.UseCaseProvider;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.Network;
import com.tencent.qqmusic.innovation.network.NetworkEngineManager;
import com.tencent.qqmusic.innovation.network.listener.OnResultListener;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiclite.network.request.BralaDorRegisterRequest;
import com.tencent.qqmusiclite.network.response.model.RawDataInfo;

import org.json.JSONObject;

public class BralaDorRegisterHelper {
    public static volatile BralaDorRegisterHelper instance;
    /**
     * Guards writes to the flag; it is separate from the class monitor that getInstance locks.
     */
    public static final Object lock = new Object();

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance.
     */
    public static BralaDorRegisterHelper getInstance() {
        if (instance == null) {
            synchronized (BralaDorRegisterHelper.class) {
                if (instance == null) {
                    instance = new BralaDorRegisterHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns -1 when the text is not a JSON object or has no integer "code", so an unparsable
     * reply counts as a failure. For example, {"code":0} gives 0 and plain non-JSON text gives -1.
     */
    public final int parseRegisterCode(String result) {
        int code = -1;
        try {
            JSONObject res = new JSONObject(result);
            code = res.getInt("code");
            MLog.d("BralaDorRegisterHelper", "result code: " + code);
        } catch (Exception e) {
            MLog.e("BralaDorRegisterHelper", "WnsRegisterData parse error:" + e.getMessage());
        }
        return code;
    }

    public boolean isWidRegistered() {
        return MusicPreferences.getInstance().getWidRegistered();
    }

    /**
     * 上报wns wid到服务器
     */
    public final void bindWnsWidToServer() {
        // 没有有效的wid时不上报
        if (MusicPreferences.getInstance().getWnsWid() == 0) {
            return;
        }
        // Type 1 is the bind request; unbindWnsWidFromServer sends 2.
        BralaDorRegisterRequest req =
                new BralaDorRegisterRequest(1);
        // Returns at once. Until the callback runs the flag is unchanged, so a second call in that
        // window sends another bind.
        Network.getInstance().sendRequest(req, new OnResultListener.Stub() {
            @Override
            public void onError(int errorCode, String errorMsg) throws RemoteException {
                // Errors are only logged and leave the flag as it was.
                MLog.e("BralaDorRegisterHelper",
                        "bindWnsWidToServer Error:" + errorCode + "---" + errorMsg);
            }

            @Override
            public void onSuccess(CommonResponse response) throws RemoteException {
                MLog.d("BralaDorRegisterHelper",
                        "bindWnsWidToServer response:" + ((RawDataInfo) response.getData())
                                .getRawData());

                // Only code 0 marks the wid registered and records the current user. Any other
                // code leaves the flag unchanged, so the next registerBralaDor sends the bind
                // again.
                if (parseRegisterCode(((RawDataInfo) response.getData()).getRawData()) == 0) {
                    setWidRegistered(true);
                    // The id is read when the response arrives, so it belongs to the account
                    // current at that moment, not at request time.
                    MusicPreferences.getInstance().setLastWidUin(
                            UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().getId());
                }
            }
        });
    }

    /**
     * 从服务器解绑wns wid
     */
    public final void unbindWnsWidFromServer() {
        // Unlike the bind path, this does not check for a stored wid; the request is sent on every
        // call.
        BralaDorRegisterRequest req =
                new BralaDorRegisterRequest(2);
        Network.getInstance().sendRequest(req, new OnResultListener.Stub() {
            @Override
            public void onError(int errorCode, String errorMsg) throws RemoteException {
                MLog.e("BralaDorRegisterHelper",
                        "unbindWnsWidFromServer Error:" + errorCode + "---" + errorMsg);
            }

            @Override
            public void onSuccess(CommonResponse response) throws RemoteException {
                MLog.d("BralaDorRegisterHelper",
                        "unbindWnsWidFromServer response:" + ((RawDataInfo) response.getData())
                                .getRawData());

                // The flag is cleared only on code 0. On failure it stays set, so
                // unregisterBralaDor can try again.
                if (parseRegisterCode(((RawDataInfo) response.getData()).getRawData()) == 0) {
                    setWidRegistered(false);
                }
            }
        });
    }

    public void setWidRegistered(boolean registered) {
        // Writes go through one lock so that the callbacks and registerBralaDor do not interleave
        // their updates.
        synchronized (lock) {
            MusicPreferences.getInstance().setWidRegistered(registered);
        }
    }

    /**
     * Example: with engine wid 7 and stored wid 3, stored becomes 7, the flag is cleared and a
     * bind is sent. With engine wid 0 the cache is kept as it is. A set flag with a nonzero stored
     * wid then returns early, and with stored wid 0 bindWnsWidToServer is reached but returns
     * without sending.
     */
    public void registerBralaDor() {
        // wid变化时刷新缓存并清除注册状态
        if (NetworkEngineManager.get().getWid() != 0
                && NetworkEngineManager.get().getWid() != MusicPreferences.getInstance()
                .getWnsWid()) {
            MLog.d("BralaDorRegisterHelper", "registerBralaDor need refresh cache!");
            MusicPreferences.getInstance().setWnsWid(NetworkEngineManager.get().getWid());
            setWidRegistered(false);
        }
        // 已注册且有wid时无需重复注册
        if (isWidRegistered()
                && MusicPreferences.getInstance().getWnsWid() != 0) {
            MLog.i("BralaDorRegisterHelper", "[registerBralaDor] not quick login and has bind wns push,return");
            return;
        }
        //上报wns push
        bindWnsWidToServer();
    }

    /**
     * Depends only on the local flag; while an earlier bind is still waiting for its response the
     * flag is false and nothing is sent.
     */
    public void unregisterBralaDor() {
        if (isWidRegistered()) {
            MLog.i("BralaDorRegisterHelper", "[unregisterBralaDor]  has bind wns push");
            unbindWnsWidFromServer();
        }
    }
}
