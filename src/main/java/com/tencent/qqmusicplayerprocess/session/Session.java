/*
 * Holds the user's and device's session values (account id, uuid, imsi, login flags, URL prefixes,
 * extra parameters and playback settings) and carries them between processes as a Parcelable. The
 * no-argument constructor fills the device fields from UrlConfig. The Parcel constructor instead
 * fills each written field through readFromParcel, which must read values in exactly the order
 * writeToParcel writes them. The getters for accountId, imsi and uuid ask the SessionManager2 held
 * by InstanceManager to refresh the session when their field is null, then return whatever the
 * field holds afterwards.
 */
package com.tencent.qqmusicplayerprocess.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.device.SessionManager2;
import app.device.UrlConfig;
import app.locator.InstanceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有关于用户的信息都在这里
 */
public class Session implements Parcelable {

    public int count = 0;
    public String deviceModel;
    public int loginType;
    public boolean loggedIn = false;
    public boolean autoLogin = false;
    public boolean mobileAllowed = false;
    public boolean pushEnabled = false;
    public int type = 0;
    public String accountId;
    public String androidId;
    public int channel = 0;
    public int version = 0;
    public int level = 0;
    /**
     * A fresh Session starts with these prefix defaults; readFromParcel overwrites all eight
     * prefixes with whatever the sender wrote.
     */
    public String singerUrlPrefix = "http://www.player.example/w/singer.html?singermid=";
    public String albumUrlPrefix = "http://www.player.example/w/album.html?albumId=";
    public String topicUrlPrefix = "http://www.player.example/w/topic.html?id=";
    public String mvUrlPrefix = "http://www.player.example/w/mv.html?vid=";
    public String toplistUrlPrefix = "http://www.player.example/w/toplist.html?type=(2rpl)&amp;id=(2rpl)|2-0_4,3-0_6,4-0_7,5-0_2,6-0_1,101-1_1,102-1_2,104-1_3,105-1_4,106-1_5,107-1_6,108-1_7,113-1_8,114-1_13,117-1_9,123-1_12";
    public String tagUrlPrefix = "http://www.player.example/w/taoge.html?id=";
    public String songUrlPrefix = "http://songs.player.example/playsong.html?songid=";
    public String songShareUrlPrefix = "http://songs.player.example/playsong.html?hostuin=(3rpl)&sharefrom=(4rpl)&from_id=(5rpl)&from_idtype=(6rpl)&from_name=(7rpl)&songid=(1rpl)#p=(2rpl)";
    public String nickname;
    /**
     * Stays null on a new Session; writeToParcel then writes a count of 0, so the receiving side
     * gets an empty map rather than null.
     */
    public HashMap<String, String> extraParams;
    public String imsi;
    public String uuid;
    public String cookie;
    public String loginKey;
    public String osVersion;
    public String channelId;
    public String appVersion;
    /**
     * ticket, nonce, sign, salt and lastUpdate are not written to the parcel, so a Session rebuilt
     * from a Parcel keeps these initial values for them.
     */
    public String extraInfo = "";
    public String ticket = "";
    public String nonce = "";
    public String sign = "";
    public String salt = "";
    public long lastUpdate = 0L;
    public int protocol = 1 ;
    public long timestamp = 0;
    public int flags = 1 ;

    /**
     * These four playback values are the last in the stream, after flags, and must stay last in
     * both readFromParcel and writeToParcel.
     */
    public int sourceType;
    public int playMode;
    public int quality;
    public int bitrate;

    /**
     * Only androidId, deviceModel, uuid, imsi, osVersion, appVersion and channelId come from
     * UrlConfig; every other field keeps its initializer until it is set or read from a parcel.
     */
    public Session() {
        androidId = UrlConfig.getSourceUrlAlt();
        deviceModel = UrlConfig.getSourceUrl();
        uuid = UrlConfig.getDefaultUserId();
        imsi = UrlConfig.getBlankValue();
        osVersion =  UrlConfig.getMusicUrl();
        appVersion = UrlConfig.getVocUrl();
        channelId = UrlConfig.getMusicLogUrl();
    }


    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * The refresh is requested again on every call for as long as accountId stays null.
     */
    public String getAccountId() {
        // refresh the session when the value is missing
        if (accountId == null) {
            ((SessionManager2) InstanceManager.getInstance(13))
                    .refreshSession();
        }
        return accountId;
    }

    public int getCount() {
        return count;
    }

    public String getImsi() {
        // Same refresh-on-null rule as getAccountId; imsi starts from UrlConfig.getBlankValue(),
        // so a refresh happens only when that gave null or the field was later set or parcelled to
        // null.
        if (imsi == null) {
            ((SessionManager2) InstanceManager.getInstance(13))
                    .refreshSession();
        }
        return imsi;
    }

    public String getUuid() {
        if (uuid == null) {
            ((SessionManager2) InstanceManager.getInstance(13))
                    .refreshSession();
        }
        return uuid;
    }

    /**
     * A Parcel carries no field names, so a read added, removed or moved without the matching
     * write in writeToParcel shifts every later value. Booleans arrive as ints, and only 1 means
     * true.
     */
    public void readFromParcel(final Parcel in) {
        version = in.readInt();
        autoLogin = in.readInt() == 1 ? true : false;
        mobileAllowed = in.readInt() == 1 ? true : false;
        pushEnabled = in.readInt() == 1 ? true : false;
        type = in.readInt();
        deviceModel = in.readString();
        androidId = in.readString();
        loginType = in.readInt();
        loggedIn = in.readInt() == 1 ? true : false;
        accountId = in.readString();
        count = in.readInt();
        albumUrlPrefix = in.readString();
        mvUrlPrefix = in.readString();
        songUrlPrefix = in.readString();
        tagUrlPrefix = in.readString();
        topicUrlPrefix = in.readString();
        toplistUrlPrefix = in.readString();
        songShareUrlPrefix = in.readString();
        singerUrlPrefix = in.readString();
        // A new map is built on each read, so a size of 0 leaves it empty. A repeated key keeps
        // its last value.
        extraParams = new HashMap<String, String>();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            extraParams.put(key, value);
        }
        imsi = in.readString();
        uuid = in.readString();
        cookie = in.readString();
        loginKey = in.readString();
        nickname = in.readString();
        osVersion = in.readString();
        channelId = in.readString();
        appVersion = in.readString();
        channel = in.readInt();
        extraInfo = in.readString();
        level = in.readInt();
        protocol = in.readInt();
        timestamp = in.readLong();
        flags = in.readInt();

        sourceType = in.readInt();
        playMode = in.readInt();
        quality = in.readInt();
        bitrate = in.readInt();
    }


    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * 设置设置UUID
     *
     * @param newUuid 新UUID
     */
    public void setUuid(String newUuid) {
        // Example: "12345" is kept, while "0", "-7" and "2147483647" (Integer.MAX_VALUE) fall back
        // to the default id. "abc" or null makes parseLong throw NumberFormatException, which is
        // logged before the same fallback.
        try {
            Long time = Long.parseLong(newUuid);
            // a non-positive value or 2147483647 resets the UUID
            if (time != null && time > 0 && time != 2147483647) {
                uuid = newUuid;
            } else {
                uuid = UrlConfig.getDefaultUserId();
            }
        } catch (Exception e) {
            MLog.e("Session", e);
            uuid = UrlConfig.getDefaultUserId();
        }
        // Logged at error level on every call, whichever branch ran.
        MLog.e("INITUUID", "SETUUID: " + uuid);
    }

    /**
     * createFromParcel goes through the Parcel constructor, not the no-argument one, so UrlConfig
     * is not consulted on the receiving side.
     */
    public static final Creator<Session> CREATOR = new Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel source) {
            return new Session(source);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeInt(autoLogin ? 1 : 0);
        dest.writeInt(mobileAllowed ? 1 : 0);
        dest.writeInt(pushEnabled ? 1 : 0);
        dest.writeInt(type);
        dest.writeString(deviceModel);
        dest.writeString(androidId);
        dest.writeInt(loginType);
        dest.writeInt(loggedIn ? 1 : 0);
        dest.writeString(accountId);
        dest.writeInt(count);
        dest.writeString(albumUrlPrefix);
        dest.writeString(mvUrlPrefix);
        dest.writeString(songUrlPrefix);
        dest.writeString(tagUrlPrefix);
        dest.writeString(topicUrlPrefix);
        dest.writeString(toplistUrlPrefix);
        dest.writeString(songShareUrlPrefix);
        dest.writeString(singerUrlPrefix);
        // A null map and an empty map both write a count of 0, so the reader cannot tell them
        // apart.
        if (extraParams == null) {
            dest.writeInt(0);
        } else {
            int size = extraParams.size();
            dest.writeInt(size);
            if (size > 0) {
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    dest.writeString(entry.getKey());
                    dest.writeString(entry.getValue());
                }
            }
        }
        dest.writeString(imsi);
        dest.writeString(uuid);
        dest.writeString(cookie);
        dest.writeString(loginKey);
        dest.writeString(nickname);
        dest.writeString(osVersion);
        dest.writeString(channelId);
        dest.writeString(appVersion);
        dest.writeInt(channel);
        dest.writeString(extraInfo);
        dest.writeInt(level);
        dest.writeInt(protocol);
        dest.writeLong(timestamp);
        // this.flags is needed because the method parameter named flags shadows the field.
        dest.writeInt(this.flags);

        dest.writeInt(sourceType);
        dest.writeInt(playMode);
        dest.writeInt(quality);
        dest.writeInt(bitrate);
    }

    /**
     * Field initializers still run first, so any field the stream does not carry keeps its
     * declared default.
     */
    public Session(final Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }
}
